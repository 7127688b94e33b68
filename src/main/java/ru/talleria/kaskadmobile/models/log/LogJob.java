/*
 * Holds one job as a row of the log_job table and as a JSON record, keyed by the caller-set
 * logjob_lid and also carrying logjob_guid. It links by lid to an object, firm, priority, job type
 * and defect list, and also holds guids for the object and the defect list. Text fields start as
 * empty strings, but a row or JSON can still put null into them. So getName and getChangereason
 * turn null back into an empty string, while the date getters return the stored value as is.
 * OrmLite maps the fields directly; the getters and setters are what other code goes through.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_job")
public class LogJob
{
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String defectlist_guid;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String logjob_guid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String object_guid;
    /**
     * Primary key set by the caller through setLogjob_lid; OrmLite does not generate it, so a
     * fresh job left at 0 would share key 0 with any other job whose key was never set.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(id = true)
    int logjob_lid;
    /**
     * Indexed in the database, like firm_lid, object_lid and flag_order, so filtering or sorting
     * on these columns can use an index.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(index = true)
    int priority_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_done;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_accept;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int status;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_new;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(index = true)
    int firm_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(index = true)
    int object_lid;
    @JsonDeserialize
    @DatabaseField
    int objectto_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int defectlist_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int defectusers_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int responce_users_lid;
    @JsonSerialize
    @DatabaseField
    int responce_dept_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int exploit_lid;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(index = true)
    int flag_order;
    /**
     * NOT NULL in the table, but as a primitive int it is never null in Java, so an unset job type
     * is stored as 0 rather than rejected.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int jobtype_lid;
    /**
     * Starts as an empty string so a newly built job holds no null text; loading a null column or
     * a JSON null still replaces it with null.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String code = "";
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String name = "";
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String changereason = "";
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String planstartdate = "";
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String planfinishdate = "";
    /**
     * Stored as a float, so prices carry single-precision rounding; for example, 0.1f is held as
     * about 0.100000001.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    float price;
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String factstartdate = "";
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String factfinishdate = "";


    public int getLogjob_lid() { return logjob_lid; }

    public void setLogjob_lid(int id){logjob_lid=id;}

    public int getPriority_lid(){return priority_lid;}

    public void setPriority_lid(int priority_lid){this.priority_lid=priority_lid;}

    public int getObject_lid(){return object_lid;}

    public void setObject_lid(int object_lid){this.object_lid=object_lid;}

    public int getObjectto_lid(){return objectto_lid;}

    public void setExploit_lid(int exploit_lid){this.exploit_lid=exploit_lid;}

    public int getExploit_lid(){return exploit_lid;}

    public void setJobtype_lid(int jobtype_lid){this.jobtype_lid=jobtype_lid;}
    public int getJobtype_lid(){return jobtype_lid;}

    public int getFlagOrder() {
        return flag_order;
    }

    public void setFlagOrder(int flag_order) {
        this.flag_order = flag_order;
    }

    public int getFirm_lid() {return firm_lid;}

    public String getCode(){return code;}

    /**
     * Returns an empty string in place of null, so callers can compare or concatenate without a
     * null check; setChangereason still stores null as given.
     */
    public String getChangereason()
    {
        return changereason == null ? "" : changereason;
    }

    public void setChangereason(String changereason) {
        this.changereason = changereason;
    }

    /**
     * Same null-to-empty rule as getChangereason.
     */
    public String getName()
    {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirm_lid(int firm_lid) {
        this.firm_lid = firm_lid;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    /**
     * Returns the stored value unchanged: empty for a newly built job, but null if a null came
     * from the database or JSON.
     */
    public String getPlanstartdate() {
        return planstartdate;
    }

    public void setPlanstartdate(String planstartdate) {
        this.planstartdate = planstartdate;
    }

    public String getPlanfinishdate() {
        return planfinishdate;
    }

    public void setPlanfinishdate(String planfinishdate) {
        this.planfinishdate = planfinishdate;
    }

    public void setFlag_done(int flag_done) {
        this.flag_done = flag_done;
    }

    public int getFlag_done() {return flag_done;}

    public void setFlag_accept(int flag_accept) {
        this.flag_accept = flag_accept;
    }

    public int getFlag_accept() {return flag_accept;}


    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }


    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }



    public String getFactstartdate() {
        return factstartdate;
    }

    public void setFactstartdate(String factstartdate) {
        this.factstartdate = factstartdate;
    }

    public String getFactfinishdate() {
        return factfinishdate;
    }

    public void setFactfinishdate(String factfinishdate) {
        this.factfinishdate = factfinishdate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResponce_users_lid() {
        return responce_users_lid;
    }

    public void setResponce_users_lid(int responce_users_lid) {
        this.responce_users_lid = responce_users_lid;
    }

    public int getDefectusers_lid() {
        return defectusers_lid;
    }

    public void setDefectusers_lid(int defectusers_lid) {
        this.defectusers_lid = defectusers_lid;
    }

    public int getResponce_dept_lid() {
        return responce_dept_lid;
    }

    public void setResponce_dept_lid(int responce_dept_lid) {
        this.responce_dept_lid = responce_dept_lid;
    }

    public int getDefectlist_lid() {
        return defectlist_lid;
    }

    public void setDefectlist_lid(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }


    public String getLogjob_guid() {
        return logjob_guid;
    }

    public void setLogjob_guid(String logjob_guid) {
        this.logjob_guid = logjob_guid;
    }

    public String getObject_guid() {
        return object_guid;
    }

    public void setObject_guid(String object_guid) {
        this.object_guid = object_guid;
    }

    public String getDefectlist_guid() {
        return defectlist_guid;
    }

    public void setDefectlist_guid(String defectlist_guid) {
        this.defectlist_guid = defectlist_guid;
    }

}
