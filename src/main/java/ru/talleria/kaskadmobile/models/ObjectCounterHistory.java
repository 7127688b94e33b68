/*
 * Maps rows of lst_objectcounterhistory, each holding a reading value and its value_date for one
 * objectcounter_lid, stored by ORMLite and sent through Jackson. Records are built through
 * setters, and the database assigns each one its own id.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectcounterhistory")
public class ObjectCounterHistory {

    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int objectcounter_lid;

    /**
     * generatedId lets the database assign this id on insert. The setter can overwrite it, which
     * changes the row that a later update targets.
     */
    @DatabaseField(generatedId = true)
    int objectcounterhistory_id;

    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    String value_date;

    @JsonSerialize
    @DatabaseField
    String value;

    @DatabaseField(defaultValue = "0")
    int flag_edit;

    /**
     * Unlike the flag_new columns of the other models here, this one defaults to 1 in the table.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "1")
    int flag_new;

    @JsonIgnore
    @DatabaseField
    int flag_del;

    public int getObjectCounterHistory_id() {
        return objectcounterhistory_id;
    }

    public void setObjectCounterHistory_id(int objectcounterhistory_id) {
        this.objectcounterhistory_id = objectcounterhistory_id;
    }

    public String getValue() {
        // Replaces decimal commas with points, so "3,75" gives "3.75"; value must be set before
        // this is called.
        return value.replace(',','.');
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getObjectCounter_lid() {
        return objectcounter_lid;
    }

    public void setObjectCounter_lid(int objectcounter_lid) {
        this.objectcounter_lid = objectcounter_lid;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setValueDate(String value_date) {
        this.value_date = value_date;
    }
}
