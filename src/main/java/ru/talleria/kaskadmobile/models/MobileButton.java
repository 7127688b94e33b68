/*
 * Maps rows of sys_usergroupmobilebutton for ORMLite and Jackson, each naming a button for a
 * usergroup_lid together with an int available value. The button column may not be null, and the
 * key is supplied with the data rather than generated. Only the user group getter and the
 * flag_edit setter are exposed.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_usergroupmobilebutton")
public class MobileButton {
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int usergroupmobilebutton_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int usergroup_lid;

    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    String button;

    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    int available;

    @JsonDeserialize
    @DatabaseField
    int flag_del;

    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    public int getUserGroup_lid() {
        return usergroup_lid;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }
}
