/*
 * Maps one recorded value of a parameter type for an object to the ORMLite table
 * lst_objectparamhistory, along with links to a sheet, job, defect list and operation and the GPS
 * coordinates where it was taken. Jackson annotations on each field mark which direction of JSON
 * it takes part in. Fields with only @JsonSerialize, such as the sheet, job and operation ids, the
 * flags, valueDate and the coordinates, are marked for writing but not for reading. flag_edit
 * carries no Jackson annotation at all. The getters normalise text values, so callers see a
 * cleaned form of what is stored.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectparamhistory")
public class ObjectParamHistory {

    /**
     * Primary key set by the caller through setObjectParamHistory_id, not generated by ORMLite.
     * New local rows must be given a value that does not collide with existing ones.
     */
    @DatabaseField(id = true)
    @JsonDeserialize
    @JsonSerialize
    int objectparamhistory_id;

    /**
     * Raw value as stored or received; read it through getValue to get the normalised form.
     */
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String value;

    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String strvalue;

    /**
     * canBeNull = false only adds a NOT NULL constraint; as a primitive int it defaults to 0 when
     * never set.
     */
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int object_lid;

    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int paramtype_lid;

    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String objectparamhistory_guid;

    @DatabaseField
    @JsonSerialize
    int sheet_lid;

    @DatabaseField
    @JsonSerialize
    int logjob_lid;

    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int defectlist_lid;

    @DatabaseField
    @JsonSerialize
    int logoper_lid;

    /**
     * Kept only in the database and never marked for JSON. New rows get 0 unless setFlag_edit is
     * called.
     */
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    @JsonSerialize
    @DatabaseField
    int flag_new;

    /**
     * Text column whose database default is the string "0", not a parsed date.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    String valueDate;

    /**
     * Primitive doubles, so an unset position is stored as 0.0 rather than null.
     */
    @JsonSerialize
    @DatabaseField
    double latitude;

    @JsonSerialize
    @DatabaseField
    double longitude;

    @JsonSerialize
    @DatabaseField
    String object_guid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField()
    String defectlist_guid;

    @JsonSerialize
    @DatabaseField()
    String logjob_guid;

    @JsonSerialize
    @DatabaseField()
    String logoper_guid;

    public ObjectParamHistory() {
    }

    public int getObjectParamHistory_id() {
        return objectparamhistory_id;
    }

    public void setObjectParamHistory_id(int id) {
        this.objectparamhistory_id = id;
    }


    /**
     * Never returns null: a null value becomes "". Every comma is replaced by a dot, so "12,5" is
     * returned as "12.5". The stored field itself is left unchanged.
     */
    public String getValue() {
        if (this.value == null) {
            return "";
        }
        String str = "";
        str = this.value;
        str = str.replace(',', '.');
        return str;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the field as is, so it can still be null when the row was filled without going
     * through setStrValue.
     */
    public String getStrValue() {
        return this.strvalue;
    }

    /**
     * Replaces null with "", so values set through here never read back as null.
     */
    public void setStrValue(String strValue) {
        if (strValue == null){
            this.strvalue = "";
        } else{
            this.strvalue = strValue;
        }

    }

    public int getObject_lid() {
        return object_lid;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public void setParamtype_lid(int paramtype_lid) {
        this.paramtype_lid = paramtype_lid;
    }

    public int getSheet_lid() {
        return sheet_lid;
    }

    public void setSheet_lid(int sheet_lid) {
        this.sheet_lid = sheet_lid;
    }

    public int getLogjob_lid() {
        return logjob_lid;
    }

    public void setLogjob_lid(int logjob_lid) {
        this.logjob_lid = logjob_lid;
    }

    public int getDefectlist_lid() {
        return defectlist_lid;
    }

    public void setDefectlist_lid(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }

    public int getLogoper_lid() {
        return logoper_lid;
    }

    public void setLogoper_lid(int logoper_lid) {
        this.logoper_lid = logoper_lid;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getObjectParamHistory_guid() {
        return objectparamhistory_guid;
    }

    public void setObjectParamHistory_guid(String objectparamhistory_guid) {
        this.objectparamhistory_guid = objectparamhistory_guid;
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

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setLongitude(double lon) {
        this.longitude = lon;
    }
}
