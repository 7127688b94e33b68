/*
 * Holds a user account row of sys_users, shared between ORMLite persistence and Jackson JSON
 * exchange through package-private fields. Two constructors build accounts in code: one with just
 * id, login and password, and one that also takes group, department, parent and resource-type ids,
 * comments and flag_temp. Text getters turn nulls into empty strings, and only password, flag_temp
 * and flag_edit have setters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_users")
public class User extends RefBookElement{
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int users_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int usergroup_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int dept_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int topparent_lid;
    @JsonDeserialize
    @DatabaseField
    int restype_lid;
    /**
     * Besides the key, login is the only column declared NOT NULL, so inserting a User whose login
     * is null fails in the database.
     */
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    String login;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String password;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String comments;
    @JsonDeserialize
    @DatabaseField
    String enddate;
    @JsonDeserialize
    @DatabaseField
    int photo_size;
    /**
     * Stored in the table but marked JsonIgnore, so JSON neither fills nor carries it; its value
     * only ever comes from the database row.
     */
    @JsonIgnore
    @DatabaseField
    String code;
    @JsonDeserialize
    @DatabaseField
    String phone;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int flag_temp;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    @JsonDeserialize
    @DatabaseField
    int parentusers_lid;
    /**
     * flag_edit is marked for serialization only, while flag_new below is marked for both
     * directions and can also be set from JSON; both get 0 as the column default.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    @JsonDeserialize
    @DatabaseField
    int syncpersec;

    User() {
    }

    /**
     * Leaves group, department, parent, comments and the other flags at zero or null; the text
     * getters still return empty strings for a user built this way.
     */
    public User(int users_lid, String login, String password) {
        this.users_lid = users_lid;
        this.login = login;
        this.password = password;
        this.parentusers_lid = 0;
    }

    public User(int users_lid, int usergroup_lid, int dept_lid, int topparent_lid, String login,
                String password, String comments, int flag_temp, int restype_lid) {
        this.users_lid = users_lid;
        this.usergroup_lid = usergroup_lid;
        this.dept_lid = dept_lid;
        this.topparent_lid = topparent_lid;
        this.login = login;
        this.password = password;
        this.comments = comments;
        this.flag_temp = flag_temp;
        this.restype_lid = restype_lid;
        this.parentusers_lid = 0;
    }

    public int getId() {
        return users_lid;
    }

    public int getDeptId() { return dept_lid; }

    public int getResTypeId() { return restype_lid; }

    public int getParentusers_lid() { return parentusers_lid; }

    public int getPhoto_size() { return photo_size; }

    public String getLogin() { return login; }

    public String getPassword() { return password; }

    /**
     * Returns an empty string when comments is null, for example for a User built with the
     * three-argument constructor.
     */
    public String getComments() {
        if (comments == null) {
            return "";
        } else {
            return comments;
        }
    }

    /**
     * Uses comments as the display name, since no separate name field exists; comments "X" give
     * name "X", and null comments give "".
     */
    public String getName() {
        if (comments == null) {
            return "";
        } else {
            return comments;
        }
    }

    /**
     * phone is never set in this class, so it is null unless it comes from JSON or the database,
     * and then this returns an empty string.
     */
    public String getPhone() {
        if (phone == null) {
            return "";
        } else {
            return phone;
        }
    }

    /**
     * Same null-to-empty rule as above, applied to code, which only ever comes from the database.
     */
    public String getCode() {
        if (code == null) {
            return "";
        } else {
            return code;
        }
    }

    public int getFlagTemp() {
        return flag_temp;
    }

    public int getTopparent_lid() {
        return topparent_lid;
    }

    public int getUserGroup_lid() {
        return usergroup_lid;
    }

    public void setPassword(String password) { this.password = password; }

    public void setFlagTemp(int flag_temp) {
        this.flag_temp = flag_temp;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }
}
