/*
 * Ties a parameter type to one route object, as a row of lst_sheetobjectparam. It has no
 * accessors.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_sheetobjectparam")
public class SheetObjectParam {

    /**
     * Primary key supplied by the data.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int sheetobjectparam_lid;

    //объект маршрута
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int sheetobject_lid;

    //ссылка на параметр
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int paramtype_lid;

    //признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Used by ORMLite and Jackson, which set the fields reflectively.
     */
    SheetObjectParam() {
    }
}
