/*
 * Maps rows of lst_inventusers, each linking a users_lid to an invent_lid together with a
 * users_type, for ORMLite storage and Jackson reading. The key inventusers_lid comes with the
 * data, and users_lid and invent_lid are indexed for lookup. The class exposes getters only, so
 * instances are filled by deserialization or by the ORM.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_inventusers")
public class InventUsers {

    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int inventusers_lid;

    @JsonDeserialize
    @DatabaseField
    String code;

    @JsonDeserialize
    @DatabaseField
    String extcode;

    @JsonDeserialize
    @DatabaseField
    String extcode2;

    @JsonDeserialize
    @DatabaseField
    int npp;

    @JsonDeserialize
    @DatabaseField
    int users_type;

    @JsonDeserialize
    @DatabaseField(index = true)
    int users_lid;

    @JsonDeserialize
    @DatabaseField(index = true)
    int invent_lid;

    @JsonDeserialize
    @DatabaseField
    int flag_del;

    public int getInventusers_lid() {
        return inventusers_lid;
    }

    public String getCode() {
        return code;
    }

    public int getUsers_type() {
        return users_type;
    }

    public int getUsers_lid() {
        return users_lid;
    }

}
