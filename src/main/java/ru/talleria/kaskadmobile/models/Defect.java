/*
 * ORMLite entity and JSON model for one row of the spr_defect reference table, keyed in the
 * database by the string defect_sid while getId reports the integer defect_lid.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_defect")
public class Defect extends RefBookElement {

    /**
     * Ignored by Jackson, so JSON never sets it; it only holds what the database row stores.
     */
    @JsonIgnore
    @DatabaseField
    int flag_del;

    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    String defect_sid;

    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int defect_lid;

    @JsonDeserialize
    @DatabaseField(canBeNull = false)
    int node_lid;

    @JsonDeserialize
    @DatabaseField
    String code;

    @JsonDeserialize
    @DatabaseField
    String name;

    @JsonDeserialize
    @DatabaseField
    int techcateg_lid;

    @JsonDeserialize
    @DatabaseField
    int model_lid;

    Defect() {
    }

    /**
     * Sets no defect_lid, so getId returns 0 for an object built here until that field is filled
     * from a row or from JSON.
     */
    public Defect(String defect_sid, int node_lid, String code, String name) {
        this.defect_sid = defect_sid;
        this.node_lid = node_lid;
        this.code = code;
        this.name = name;
    }

    @Override
    public int getId() {
        return defect_lid;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}
