/*
 * Links a user and a department to an object id and a class id as a row of sys_usersdefect,
 * exchanged as JSON through the same fields. Setters cover everything except class_lid and
 * flag_del.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_usersdefect")

public class UsersDefect {
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int usersdefect_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int object_lid;
    /**
     * class_lid has neither getter nor setter, so it is reached only through ORMLite and Jackson
     * field access.
     */
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int class_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int users_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int dept_lid;
    /**
     * flag_del is marked for deserialization only, while flag_edit and flag_new below are marked
     * for serialization only and get 0 as the column default.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    public UsersDefect() {

    }

    public int getId() {
        return usersdefect_lid;
    }

    /**
     * Sets the primary key; ORMLite picks the row for updates by this value, so reassigning it on
     * a loaded object points later updates at another row.
     */
    public void setId (int usersdefect_lid) {
        this.usersdefect_lid = usersdefect_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public void setObject_lid (int object_lid) {
        this.object_lid = object_lid;
    }

    public int getUsers_lid() {
        return users_lid;
    }

    public void setUsers_lid (int users_lid) {
        this.users_lid = users_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }

    public void setDept_lid (int dept_lid) {
        this.dept_lid = dept_lid;
    }

    public void setFlag_edit (int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new (int flag_new) {
        this.flag_new = flag_new;
    }
}
