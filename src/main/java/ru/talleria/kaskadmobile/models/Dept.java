/*
 * ORMLite entity and JSON model for one spr_dept row, keyed by dept_lid, which getId also returns,
 * with an indexed object_lid column for lookups by object.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_dept")
public class Dept extends RefBookElement {

    @JsonDeserialize
    @DatabaseField(canBeNull = false, id = true)
    int dept_lid;

    @JsonDeserialize
    @DatabaseField
    String code;

    @JsonDeserialize
    @DatabaseField
    String name;

    @JsonDeserialize
    @DatabaseField
    int flag_del;

    /**
     * index = true makes ORMLite create a database index on this column when it creates the table.
     */
    @JsonDeserialize
    @DatabaseField(index = true)
    int object_lid;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public int getId() {
        return dept_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }
}
