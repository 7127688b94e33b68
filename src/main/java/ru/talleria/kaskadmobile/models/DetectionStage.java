/*
 * Maps rows of spr_detectionstage, filled from JSON, and exposes them through RefBookElement's id,
 * code and name.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// Стадия обнаружения дефекта
@DatabaseTable(tableName = "spr_detectionstage")
public class DetectionStage extends RefBookElement {
    /**
     * Assigned from the loaded data, not generated by the database.
     */
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int detectionstage_lid;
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
     * No-argument constructor for ORMLite and Jackson, which build instances by reflection.
     */
    DetectionStage() {
    }

    @Override
    public int getId() {
        return detectionstage_lid;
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
