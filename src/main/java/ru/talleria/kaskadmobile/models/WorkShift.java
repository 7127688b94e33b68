/*
 * Shift record from spr_workshift whose code, name, start time and finish time are kept as
 * strings; only getName is exposed, so the other fields are reached through ORMLite or Jackson
 * field access.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_workshift")
public class WorkShift {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int workshift_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    @DatabaseField
    @JsonDeserialize
    String timestart;
    @DatabaseField
    @JsonDeserialize
    String timefinish;

    public String getName() { return name; }
}
