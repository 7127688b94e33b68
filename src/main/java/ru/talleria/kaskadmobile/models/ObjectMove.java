/*
 * Maps rows of lst_objectmove for ORMLite storage and for Jackson in both directions. Each row
 * links an object to an objectfrom and an objectto, with a movereason_lid, a users_lid and a
 * movedate. The object, the from side and the to side are each held twice, as an int lid and as a
 * string guid, and setters let all of them be filled in on the device. The two flags default to 0
 * in the table and change only through their setters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectmove")
public class ObjectMove {
    /**
     * Because id = true, the key is not generated, so a new move keeps key 0 unless setId is
     * called before saving.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(id = true, canBeNull = false)
    int objectmove_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int object_lid;
    /**
     * Each link is kept as a lid and a guid with separate getters and setters. The class does not
     * keep the two in step, so callers set whichever values they have.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String object_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int objectfrom_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String objectfrom_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int objectto_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String objectto_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int movereason_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int users_lid;
    /**
     * movedate is a plain string, and the class applies no format to it.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String movedate;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    /**
     * flag_del is stored but ignored by JSON, and it has no accessors here.
     */
    @JsonIgnore
    @DatabaseField
    int flag_del;

    public ObjectMove() {

    }

    public int getId() {
        return objectmove_lid;
    }

    public void setId(int objectmove_lid) {
        this.objectmove_lid = objectmove_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public int getObjectfrom_lid() {
        return objectfrom_lid;
    }

    public void setObjectfrom_lid(int objectfrom_lid) {
        this.objectfrom_lid = objectfrom_lid;
    }

    public int getObjectto_lid() {
        return objectto_lid;
    }

    public void setObjectto_lid(int objectto_lid) {
        this.objectto_lid = objectto_lid;
    }

    public int getMovereason_lid() {
        return movereason_lid;
    }

    public void setMovereason_lid(int movereason_lid) {
        this.movereason_lid = movereason_lid;
    }

    public int getUsers_lid() {
        return users_lid;
    }

    public void setUsers_lid(int users_lid) {
        this.users_lid = users_lid;
    }

    public String getMovedate() {
        return movedate;
    }

    public void setMovedate(String movedate) {
        this.movedate = movedate;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public String getObject_guid() {
        return object_guid;
    }

    public void setObject_guid(String object_guid) {
        this.object_guid = object_guid;
    }

    public String getObjectfrom_guid() {
        return objectfrom_guid;
    }

    public void setObjectfrom_guid(String objectfrom_guid) {
        this.objectfrom_guid = objectfrom_guid;
    }

    public String getObjectto_guid() {
        return objectto_guid;
    }

    public void setObjectto_guid(String objectto_guid) {
        this.objectto_guid = objectto_guid;
    }
}
