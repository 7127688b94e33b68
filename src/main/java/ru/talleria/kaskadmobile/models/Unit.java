/*
 * Maps one row of the spr_unit table through ORMLite and one JSON object through Jackson, using
 * the same package-private fields for both, with plain get and set accessors for callers.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_unit")

public class Unit {
    /**
     * Primary key of the row and the value behind getId and setId; ORMLite uses it to find the row
     * on update or delete.
     */
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int unit_lid;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonSerialize
    @JsonDeserialize
    @DatabaseField
    String extcode;
    /**
     * flag_del carries only the deserialize marker and has no accessor, so within this class it is
     * never assigned by code and comes only from JSON or the stored row.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    /**
     * flag_edit and flag_new carry only the serialize marker and get 0 as the column default when
     * ORMLite creates the table; here only their setters change them.
     */
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    public Unit() {

    }

    public int getId() {
        return unit_lid;
    }

    public void setId (int unit_lid) {
        this.unit_lid = unit_lid;
    }

    public String getName() {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode (String code) {
        this.code = code;
    }

    public String getExtCode() {
        return extcode;
    }

    public void setExtCode (String extcode) {
        this.extcode = extcode;
    }

    public void setFlag_edit (int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new (int flag_new) {
        this.flag_new = flag_new;
    }
}
