/*
 * ORMLite entity and JSON model for one row of lst_defectlist, a defect record linked to a job, an
 * object and reference entries through integer lid fields and string guid fields. Rows get their
 * integer key from the database on insert; all other fields are filled through setters, from a
 * stored row or from JSON. The two constructors leave different starting values, so code that
 * reads dates or comments must know which constructor built the object. Getters return stored
 * values unchanged, except getDescription, which maps null to an empty string.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_defectlist")
public class DefectList {

    /**
     * Assigned by the database on insert and read through getDefectlist_lid; there is no setter,
     * so it is 0 on any new object not yet stored or read from JSON.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(generatedId = true, canBeNull = false)
    int defectlist_lid;

    /**
     * Each guid string sits beside a matching integer lid field (logjob_guid with logjob_lid,
     * object_guid with object_lid). Nothing here keeps a pair in step, so a caller that changes a
     * link must set each field itself.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String logjob_guid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String defectlist_guid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String object_guid;

    /**
     * The cancel fields (cancelUser, cancel_sour, cancel_comment, cancelDate) have setters but no
     * getters; cancel_comment and cancelDate start as empty strings only with the no-argument
     * constructor.
     */
    @JsonSerialize
    @DatabaseField
    int cancelUser;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int cancel_sour;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String cancel_comment;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String cancelDate;

    /**
     * Plan and fact dates, like registerDate and cancelDate, are plain strings; no format is
     * checked or parsed here, so a setter stores any value it receives as is.
     */
    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String jobplandate;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int paramtype_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String jobfactdate;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int dept_lid;

    @JsonSerialize
    @DatabaseField
    int node_lid;

    @JsonSerialize
    @DatabaseField
    int detectionstage_lid;

    @JsonDeserialize
    @DatabaseField
    int number;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int status;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int object_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String description;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String fio;

    @JsonSerialize
    @DatabaseField
    int reviewUser;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_complete;

    @JsonSerialize
    @DatabaseField
    int jobsource_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String jobsource_guid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String registerDate;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int registerUser;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_failure;

    /**
     * Coordinates stay 0.0 until setLatitude and setLongitude are called, so a stored 0.0 cannot
     * be told apart from a position that was never set.
     */
    @JsonSerialize
    @DatabaseField
    double latitude;

    @JsonSerialize
    @DatabaseField
    double longitude;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    double idletime;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int flag_checklist;

    /**
     * Both flags get a column default of 0 and have setters only; no getter is defined for either.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int defect_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int logjob_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int symptom_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    int urgency_lid;

    /**
     * Starts the three string fields as empty strings rather than null; values from a stored row
     * or from JSON then replace them. Example: new DefectList().getRegisterDate() returns "".
     */
    public DefectList() {
        cancel_comment = "";
        cancelDate = "";
        registerDate = "";
    }

    /**
     * Sets registerUser and sets flag_failure to -1 but, unlike the no-argument constructor,
     * leaves cancel_comment, cancelDate and registerDate null. Example: new DefectList(7) gives
     * getRegisterUser() 7, getFlag_failure() -1 and getRegisterDate() null, while new DefectList()
     * gives 0, 0 and "".
     */
    public DefectList(int registerUser) {
        this.registerUser = registerUser;
        flag_failure = -1;
    }

    public int getDefectlist_lid() {
        return defectlist_lid;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setJobsource_lid(int jobsource_lid) {
        this.jobsource_lid = jobsource_lid;
    }

    public void setJobsource_guid(String jobsource_guid) {
        this.jobsource_guid = jobsource_guid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNode_lid(int node_lid) {
        this.node_lid = node_lid;
    }

    public void setDefect_lid(int defect_lid) {
        this.defect_lid = defect_lid;
    }

    public void setDetectionstage_lid(int detectionstage_lid) {
        this.detectionstage_lid = detectionstage_lid;
    }

    public void setUrgency_lid(int urgency_lid) {
        this.urgency_lid = urgency_lid;
    }

    public void setSymptom_lid(int symptom_lid) {
        this.symptom_lid = symptom_lid;
    }

    public void setDept_lid(int dept_lid) {
        this.dept_lid = dept_lid;
    }

    public void setLogjob_lid(int logjob_lid) {
        this.logjob_lid = logjob_lid;
    }

    public void setParamtype_lid(int paramtype_lid) {
        this.paramtype_lid = paramtype_lid;
    }

    public void setFlag_failure(int flag_failure) {
        this.flag_failure = flag_failure;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setIdletime(double idletime) {
        this.idletime = idletime;
    }

    /**
     * Maps a null description to "", so callers never get null here; getFio, by contrast, returns
     * null when fio is unset.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getFio() {
        return fio;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public int getRegisterUser() {
        return registerUser;
    }

    public int getNode_lid() {
        return node_lid;
    }

    public int getDefect_lid() {
        return defect_lid;
    }

    public int getDetectionstage_lid() {
        return detectionstage_lid;
    }

    public int getUrgency_lid() {
        return urgency_lid;
    }

    public int getSymptom_lid() {
        return symptom_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }

    public int getLogjob_lid() {
        return logjob_lid;
    }

    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public int getFlag_failure() {
        return flag_failure;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getIdletime() {
        return idletime;
    }

    public int getFlag_checklist() {
        return flag_checklist;
    }

    public void setRegisterUser(int registerUser) {
        this.registerUser = registerUser;
    }

    public void setJobPlanDate(String jobplandate) {
        this.jobplandate = jobplandate;
    }

    public void setJobFactDate(String jobfactdate) {
        this.jobfactdate = jobfactdate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setCancelUser(int cancelUser) {
        this.cancelUser = cancelUser;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCancel_sour(int cancel_sour) {
        this.cancel_sour = cancel_sour;
    }

    public void setCancel_comment(String cancel_comment) {
        this.cancel_comment = cancel_comment;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    public void setReviewUser(int reviewUser) {
        this.reviewUser = reviewUser;
    }

    public void setFlag_checklist(int flag_checklist) {
        this.flag_checklist = flag_checklist;
    }

    /**
     * flag_complete is stored as a plain int; no range is checked, so any value passed in is kept.
     */
    public void setFlag_complete(int flag_complete) {
        this.flag_complete = flag_complete;
    }

    public int getFlag_complete() {
        return flag_complete;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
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
