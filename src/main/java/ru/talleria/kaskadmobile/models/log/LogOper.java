/*
 * Holds one operation of a job as a log_oper row and as a JSON record. It is tied to its job by
 * the NOT NULL logjob_lid and by logjob_guid, and identified by the caller-set logoper_lid and by
 * logoper_guid. It keeps planned and actual start and end times as strings, planned and actual
 * busy figures, and a job count with its unit. It also holds order, done, accept and cancel flags
 * and the cancellation details. The name, extcode and time getters turn a null field into an empty
 * string, while the guid getters return the raw value.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_oper")
public class LogOper
{
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String begtime;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String begtimefact;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float busy;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float busy_fact;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String cancel_comment;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int cancel_do;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int cancel_sour;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int deleted;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String endtime;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String endtimefact;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String extcode;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_accept;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_cancel;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_done;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_new;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_order;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int unit_lid;
    /**
     * Paired with unit_lid and stored as a float, so it can hold fractional quantities.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float jobcount;
    /**
     * Primary key supplied through setLogoper_lid; OrmLite does not generate it, so every new
     * operation needs a distinct value before it is saved.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(id=true)
    int logoper_lid;
    /**
     * NOT NULL ties each operation to a job, but as a primitive an unset link is stored as 0
     * rather than refused.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int logjob_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String logjob_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String logoper_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int npp;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float time;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String name;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String long_name;

    public int getLogoper_lid()
    {
        return logoper_lid;
    }

    public void setLogoper_lid(int logoper_lid)
    {
        this.logoper_lid = logoper_lid;
    }

    public int getNpp()
    {
        return npp;
    }

    public int getFlagOrder(){return flag_order;}

    /**
     * A null from the database or JSON comes back as an empty string, so callers never get null;
     * the setter still stores null as given.
     */
    public String getName(){return name == null ? "" : name;}

    public void setName(String name) {
        this.name = name;
    }

    public String getExtCode(){return extcode == null ? "" : extcode;}

    public void setExtCode(String extcode) {
        this.extcode = extcode;
    }

    public int getUnit_lid(){return unit_lid;}
    public void setUnit_lid(int unit_lid){this.unit_lid = unit_lid;}


    public float getJobcount(){return jobcount;}

    /**
     * The four time getters apply the same null-to-empty rule, so an operation with no recorded
     * actual start reports an empty begtimefact rather than null.
     */
    public String getBegtime() {
        return begtime == null ? "" : begtime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public String getBegtimefact() {
        return begtimefact == null ? "" : begtimefact;
    }

    public String getEndtimefact() {
        return endtimefact == null ? "" : endtimefact;
    }

    public float getBusy(){return busy;}

    public void setJobcount(float count){jobcount=count;}

    public void setBegtime(String begtime) {
        this.begtime = begtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setBegtimefact(String begtimefact) {
        this.begtimefact = begtimefact;
    }

    public void setEndtimefact(String endtimefact) {
        this.endtimefact = endtimefact;
    }


    public void setLogjob_lid(int logjob_lid){this.logjob_lid = logjob_lid;}

    public void setNpp(int npp) {
        this.npp = npp;
    }

    public void setFlagOrder(int flag_order)
    {
        this.flag_order = flag_order;
    }

    public void setBusy(float busy) {
        this.busy = busy;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setBusy_fact(float busy_fact) {
        this.busy_fact = busy_fact;
    }

    public float getBusy_fact() {
        return busy_fact;
    }

    /**
     * Same null-to-empty rule for the long name.
     */
    public String getLong_name(){ return long_name == null ? "" : long_name;}
    public void setLong_name(String long_name) {this.long_name = long_name;}

    public int getFlag_done() {
        return flag_done;
    }
    public void setFlag_done(int flag_done) {this.flag_done = flag_done;}

    public int getFlag_accept() {
        return flag_accept;
    }
    public void setFlag_accept(int flag_accept) {this.flag_accept = flag_accept;}

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }


    public int getFlag_cancel(){return flag_cancel;   }
    public void setFlag_cancel(int flag_cancel){this.flag_cancel = flag_cancel;   }

    /**
     * flag_cancel can be both read and set, while cancel_sour, cancel_do and cancel_comment have
     * setters only. Their values leave this class only through OrmLite and the JSON mapping.
     */
    public void setCancel_sour(int cancel_sour) {this.cancel_sour = cancel_sour;}

    public void setCancel_do(int cancel_do) {this.cancel_do = cancel_do;}

    public void setCancel_comment(String cancel_comment) {this.cancel_comment = cancel_comment;}

    public void setDeleted(int deleted) {this.deleted = deleted;}



    /**
     * The guid getters return the stored value unchanged, so they may give null, unlike the name
     * and time getters.
     */
    public String getLogjob_guid() {
        return logjob_guid;
    }

    public void setLogjob_guid(String logjob_guid) {
        this.logjob_guid = logjob_guid;
    }

    public String getLogoper_guid() {
        return logoper_guid;
    }

    public void setLogoper_guid(String logoper_guid) {
        this.logoper_guid = logoper_guid;
    }
}
