/*
 * Maps rows of spr_objectoperstatus for ORMLite storage and Jackson reading. Each entry is a
 * status with a name, a code and four int flags: work, fail, reserv and repair. The key comes with
 * the data. Every field except flag_del has a getter, and none has a setter, so an entry can't be
 * changed through the class once loaded.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_objectoperstatus")
public class ObjectOperStatus {

    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int objectoperstatus_lid;

    @JsonDeserialize
    @DatabaseField
    String name;

    @JsonDeserialize
    @DatabaseField
    String code;

    @JsonDeserialize
    @DatabaseField
    int flag_work;

    @JsonDeserialize
    @DatabaseField
    int flag_fail;

    @JsonDeserialize
    @DatabaseField
    int flag_reserv;

    @JsonDeserialize
    @DatabaseField
    int flag_repair;

    @JsonDeserialize
    @DatabaseField
    int flag_del;

    public int getId() {
        return objectoperstatus_lid;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getFlagWork() {
        return flag_work;
    }

    public int getFlagFail() {
        return flag_fail;
    }

    public int getFlagReserv() {
        return flag_reserv;
    }

    public int getFlagRepair() {
        return flag_repair;
    }
}
