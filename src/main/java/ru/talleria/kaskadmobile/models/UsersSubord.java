/*
 * Read-only row of sys_userssubord relating a user to a parent user with a subordination type and
 * a date range. Every field carries only the deserialize marker and there are no setters, so
 * values come from JSON or the database.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_userssubord")
public class UsersSubord {
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int subord_lid;
    @JsonDeserialize
    @DatabaseField
    int users_lid;
    @JsonDeserialize
    @DatabaseField
    int parentusers_lid;
    @JsonDeserialize
    @DatabaseField
    int subordtype;
    /**
     * Dates are kept as strings exactly as received; getDateFrom and getDateTo return them
     * unparsed and possibly null.
     */
    @JsonDeserialize
    @DatabaseField
    String datefrom;
    @JsonDeserialize
    @DatabaseField
    String dateto;
    @JsonDeserialize
    @DatabaseField
    int flag_del;


    public UsersSubord() {

    }

    public int getId() {
        return subord_lid;
    }

    public int getUsers_lid() {
        return users_lid;
    }

    public int getParentUsers_lid() {
        return parentusers_lid;
    }

    public int getSubordType() {
        return subordtype;
    }

    public String getDateFrom() {
        return datefrom;
    }

    public String getDateTo() {
        return dateto;
    }
}
