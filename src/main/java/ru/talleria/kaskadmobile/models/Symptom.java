/*
 * Maps a symptom from the SPR_Symptom reference table as a RefBookElement, supplying the id, code
 * and name that the base type declares.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SPR_Symptom")
public class Symptom extends RefBookElement {
    /**
     * The column name is given with a capital S, so the column differs in case from the field
     * name.
     */
    @DatabaseField(columnName = "Symptom_lid", canBeNull = false, id = true)
    @JsonDeserialize
    int symptom_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Used by ORMLite and Jackson for reflective creation.
     */
    Symptom() {
    }

    /**
     * Builds a symptom in code; flag_del keeps its default of 0.
     */
    public Symptom(int symptom_lid, String code, String name) {
        this.symptom_lid = symptom_lid;
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the key that the column annotation maps.
     */
    @Override
    public int getId() {
        return symptom_lid;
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
