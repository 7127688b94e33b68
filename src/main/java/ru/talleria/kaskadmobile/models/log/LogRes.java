/*
 * ORMLite entity for the log_res table whose fields Jackson fills from JSON. LocalSyncService
 * converts each parsed JSON node into this class and inserts it through a DAO. Each field name is
 * both a column name and a JSON key, so renaming a field changes both the schema and the expected
 * input.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_res")
public class LogRes {
    /**
     * Primary key of the row. Creating a second row with the same value through the DAO fails, so
     * the source data must not repeat it.
     */
    @DatabaseField(id = true)
    @JsonDeserialize
    @JsonSerialize
    int logres_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int restype_lid;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    float count;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    float busy;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    float factcount;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String logoper_guid;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int logoper_lid;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int flag_new;
    /**
     * Stored with a database default of 0. SendSyncService uses this kind of marker: it selects
     * rows with flag_edit = 1 and resets them to 0 for the tables it sends.
     */
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int deleted;

    public void setLogres_lid(int logres_lid) {
        this.logres_lid = logres_lid;
    }

    public void setLogoper_lid(int logoper_lid) {
        this.logoper_lid = logoper_lid;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public float getBusy() {
        return busy;
    }

    public void setBusy(float busy) {
        this.busy = busy;
    }

    public int getRestype_lid() {
        return restype_lid;
    }

    public void setRestype_lid(int restype_lid) {
        this.restype_lid = restype_lid;
    }

    public int getFlag_new() {
        return flag_new;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getLogoper_guid() {
        return logoper_guid;
    }

    public void setLogoper_guid(String logoper_guid) {
        this.logoper_guid = logoper_guid;
    }
}
