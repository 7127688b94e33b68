/*
 * Maps spr_jobtype rows into RefBookElement. Its three overrides return jobtype_lid, code and
 * name, so job types work wherever code takes a RefBookElement.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// Вид работ
@DatabaseTable(tableName = "spr_jobtype")
public class JobType extends RefBookElement {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int jobtype_lid;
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

    JobType() {
    }

    @Override
    public int getId() {
        return jobtype_lid;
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
