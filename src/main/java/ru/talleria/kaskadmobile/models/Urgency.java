/*
 * Read-only urgency reference entry stored in SPR_Urgency and filled from JSON, exposing its id,
 * code, name and colormask through getters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SPR_Urgency")
public class Urgency extends RefBookElement {
    /**
     * columnName maps this field to the Urgency_lid column, so raw queries must use that column
     * name rather than the field name.
     */
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false, columnName = "Urgency_lid")
    int urgency_lid;
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    @JsonDeserialize
    @DatabaseField
    int colormask;

    /**
     * Package-private no-argument constructor used by ORMLite and Jackson, which create the object
     * first and then fill its fields.
     */
    Urgency() {

    }

    public Urgency(int urgency_lid, String code, String name) {
        this.urgency_lid = urgency_lid;
        this.code = code;
        this.name = name;
    }

    public int getId() { return urgency_lid; }

    public String getCode() { return code; }

    public int getColormask() { return colormask; }

    public String getName() { return name; }
}
