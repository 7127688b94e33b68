/*
 * Read-only ORMLite entity for lst_objectparamlastval holding the latest value and date of one
 * parameter type for one object. Every field is marked only for JSON reading and there are no
 * setters, so rows arrive from incoming data and are only read locally.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectparamlastval")
public class ObjectParamLastVal {

    /**
     * Primary key taken from incoming data, since nothing here generates or sets it.
     */
    @DatabaseField(id = true)
    @JsonDeserialize
    int objectparamhistory_lid;

    @DatabaseField
    @JsonDeserialize
    int object_lid;

    @DatabaseField
    @JsonDeserialize
    int paramtype_lid;

    @DatabaseField
    @JsonDeserialize
    String value_param;

    @DatabaseField
    @JsonDeserialize
    String value_str;

    @DatabaseField
    @JsonDeserialize
    String date_param;

public ObjectParamLastVal() {
    }

    public int getObjectparamhistory_lid() {
        return objectparamhistory_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public String getValue_param() {
        return value_param;
    }

    public String getValue_str() {
        return value_str;
    }

    public String getDate_param() {
        return date_param;
    }
}
