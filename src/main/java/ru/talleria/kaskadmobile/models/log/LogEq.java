/*
 * Holds one row of the log_eq table, and the same record as JSON, tied to an operation both by
 * logoper_lid and by logoper_guid. OrmLite reads and writes the package-private fields directly.
 * Jackson picks up each field that carries @JsonSerialize or @JsonDeserialize, along with the
 * public getters. The setters serve code that builds or edits a record before it is stored.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_eq")
public class LogEq
{
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float count;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int deleted;
    @JsonDeserialize
    @DatabaseField
    float factcount;
    @JsonDeserialize
    @DatabaseField
    int flag_new;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    /**
     * Primary key that OrmLite does not generate, so each row must be given its logeq_lid; two
     * objects left at the same value, for example both at 0, collide on one row.
     */
    @JsonDeserialize
    @DatabaseField(id=true)
    int logeq_lid;
    @JsonDeserialize
    @DatabaseField
    int logoper_lid;
    @JsonDeserialize
    @DatabaseField
    int eqtype_lid;
    @JsonDeserialize
    @DatabaseField
    int object_lid;
    @JsonDeserialize
    @DatabaseField
    int count_unit_lid;
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonDeserialize
    @DatabaseField
    String logoper_guid;


    public void setLogeq_lid(int logeq_lid) {
        this.logeq_lid = logeq_lid;
    }

    public int getLogeq_lid(){ return logeq_lid; }

    public void setLogoper_lid(int logoper_lid) {
        this.logoper_lid = logoper_lid;
    }

    public int getLogoper_lid(){return logoper_lid;}

    public void setEqtype_lid(int eqtype_lid) {
        this.eqtype_lid = eqtype_lid;
    }

    public int getEqtype_lid(){return eqtype_lid;}

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public int getObject_lid(){return object_lid;}


    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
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
