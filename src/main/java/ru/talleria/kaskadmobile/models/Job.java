/*
 * Maps rows of lst_job for ORMLite and Jackson, each tying a jobtype_lid to an object_lid with
 * costs, yearly costs, a period string and a code. Values arrive through deserialization and are
 * read through getters only.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_job")
public class Job{

    @JsonIgnore
    @DatabaseField(generatedId = true)
    int id;
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int jobtype_lid;
    @JsonDeserialize
    @DatabaseField
    float costs;
    @JsonDeserialize
    @DatabaseField
    float yearcosts;
    @JsonDeserialize
    @DatabaseField
    String period;
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int object_lid;
    @JsonIgnore
    @DatabaseField
    int flag_del;

    Job(){}

    public int getId(){
        return id;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public int getJobtype_lid() {
        return jobtype_lid;
    }

    public float getCosts() {
        return costs;
    }

    public  String getPeriod() {
        return period;
    }

    public String getCode() {
        return code;
    }

    public float getYearcosts() {
        return yearcosts;
    }
}
