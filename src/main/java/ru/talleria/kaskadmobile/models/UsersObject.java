/*
 * Row of sys_usersobject joining a user to an object id with an access flag. ORMLite persists and
 * Jackson maps the same package-private fields, while the accessors cover the key, both link ids
 * and the two local flags.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_usersobject")

public class UsersObject {
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int usersobject_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int users_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int object_lid;
    /**
     * Like flag_del, flag_access is only marked for deserialization and has no accessor, so its
     * value arrives from JSON or the stored row.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_access;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    /**
     * Serialize-only flags with 0 as the column default; setFlag_edit and setFlag_new are the only
     * code here that changes them.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    public UsersObject() {

    }

    public int getId() {
        return usersobject_lid;
    }

    /**
     * Changing the key on a loaded object makes later ORMLite updates target the row with the new
     * id.
     */
    public void setId (int usersobject_lid) {
        this.usersobject_lid = usersobject_lid;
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

    public void setFlag_edit (int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new (int flag_new) {
        this.flag_new = flag_new;
    }
}
