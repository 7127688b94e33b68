/*
 * Places one object on a route at a given position; SheetObjectParam rows refer back to it through
 * sheetobject_lid.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//Модель Объекты маршрута
@DatabaseTable(tableName = "lst_sheetobject")
public class SheetObject {

    /**
     * Primary key supplied by the data; SheetObjectParam points to it.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int sheetobject_lid;

    //маршрут
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int sheet_lid;

    //ссылка на объект
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int object_lid;

    //порядковый номер объекта
    @DatabaseField
    @JsonDeserialize
    int step;

    //признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Reflective construction only.
     */
    SheetObject() {
    }

    public int getObject_lid() {
        return object_lid;
    }

    /**
     * Ordering value as delivered; the class does not enforce uniqueness.
     */
    public int getStep() {
        return step;
    }
}
