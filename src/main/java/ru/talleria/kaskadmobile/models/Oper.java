/*
 * ORMLite entity for lst_oper describing an operation of a job type on an object, with its number,
 * name, material and busy value. It is filled from JSON and exposed read-only through getters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_oper")
public class Oper {
    /**
     * Local surrogate key generated by ORMLite and excluded from JSON, so it differs from the
     * oper_lid that arrives in the data.
     */
    @DatabaseField(generatedId = true)
    @JsonIgnore
    int id;

    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int oper_lid;

    @DatabaseField
    @JsonDeserialize
    int opernum;

    @DatabaseField
    @JsonDeserialize
    String opername;

    @DatabaseField
    @JsonDeserialize
    float busy;

    @DatabaseField
    @JsonDeserialize
    String matname;

    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int object_lid;

    /**
     * Excluded from JSON and never set here, so it stays 0 unless written elsewhere.
     */
    @DatabaseField
    @JsonIgnore
    int flag_del;

    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int jobtype_id;

    /**
     * Package-private no-argument constructor, so instances cannot be created with new outside
     * this package.
     */
    Oper() {
    }

    public int getId() {
        return id;
    }

    public int getOper_lid() {
        return oper_lid;
    }

    public int getOpernum() {
        return opernum;
    }

    public String getOpername() {
        return opername;
    }

    public float getBusy() {
        return busy;
    }

    public String getMatname() {
        return matname;
    }
}
