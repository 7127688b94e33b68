/*
 * Describes a diagnostic parameter of an object: network node, defect, parameter name and a
 * min/max range, as read from lst_tndparam.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_tndparam")
public class TndParam {

    /**
     * Not marked as the primary key, so several rows may share one tndparam_lid.
     */
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int tndparam_lid;

    //объект обхода
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int object_lid;

    /**
     * Local key generated by the database and kept out of JSON; it lets rows with equal
     * tndparam_lid coexist.
     */
    @DatabaseField(generatedId = true)
    @JsonIgnore
    int id;

    //узел сети ТО
    @DatabaseField
    @JsonDeserialize
    String nodename;

    //дефект
    @DatabaseField
    @JsonDeserialize
    String defectname;

    //параметр (наименование)
    @DatabaseField
    @JsonDeserialize
    String paramname;

    //минимальное значение
    @DatabaseField
    @JsonDeserialize
    float minvalue;

    //максимальное значение
    @DatabaseField
    @JsonDeserialize
    float maxvalue;

    //признак удаления
    @DatabaseField
    @JsonIgnore
    int flag_del;

    /**
     * Required for ORMLite and Jackson to create instances reflectively.
     */
    TndParam() {
    }

    public int getTndparam_lid() {
        return tndparam_lid;
    }

    public String getNodename() {
        return nodename;
    }

    public String getDefectname() {
        return defectname;
    }

    public String getParamname() {
        return paramname;
    }

    /**
     * Primitive float, so a value missing from the JSON reads as 0.
     */
    public float getMinvalue() {
        return minvalue;
    }

    /**
     * Same as getMinvalue: a value missing from the JSON comes back as 0.
     */
    public float getMaxvalue() {
        return maxvalue;
    }
}
