/*
 * Row of sys_usersroles assigning a role id to a user id, kept in the local database by ORMLite
 * and converted to and from JSON by Jackson.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_usersroles")

public class UsersRoles {
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int usersroles_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int users_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int roles_lid;
    /**
     * flag_del is the only field without the serialize marker, and it has no accessor here.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    /**
     * Both flags get 0 as the column default and carry only the serialize marker; their setters
     * are the only code here that changes them.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    public UsersRoles() {

    }

    public int getId() {
        return usersroles_lid;
    }

    /**
     * ORMLite matches rows by this key on update and delete, so setting it decides which row those
     * calls affect.
     */
    public void setId (int usersroles_lid) {
        this.usersroles_lid = usersroles_lid;
    }

    public int getUsers_lid() {
        return users_lid;
    }

    public void setUsers_lid (int users_lid) {
        this.users_lid = users_lid;
    }

    public int getRoles_lid() {
        return roles_lid;
    }

    public void setRoles_lid (int roles_lid) {
        this.roles_lid = roles_lid;
    }

    public void setFlag_edit (int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new (int flag_new) {
        this.flag_new = flag_new;
    }
}
