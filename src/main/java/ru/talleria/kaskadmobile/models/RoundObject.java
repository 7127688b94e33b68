/*
 * Links a round to one object in the lst_roundbject table, with the object's position in the round
 * and a flag that marks it as a control point.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is spelled as given and must match the existing table, or ORMLite queries will
 * miss it.
 */
@DatabaseTable(tableName = "lst_roundbject")
public class RoundObject {
    /**
     * Primary key taken from the data.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int roundobject_lid;

    //обход
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int round_lid;

    //ссылка на объект
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int object_lid;

    //порядковый номер объекта
    @DatabaseField
    @JsonDeserialize
    int step;

    //признак: проверять или нет в этом обходе
    //0 - обход, 1 - контроль(без проверки)
    @DatabaseField
    @JsonDeserialize
    int control;

    //признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Required by ORMLite and Jackson for reflective creation.
     */
    RoundObject() {
    }

    public int getRoundobject_lid() {
        return roundobject_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    /**
     * Position of the object within its round, as delivered by the data.
     */
    public int getStep() {
        return step;
    }

    /**
     * Returns the flag as stored; the class does not check its range.
     */
    public int getControl(){
        return control;
    }
}
