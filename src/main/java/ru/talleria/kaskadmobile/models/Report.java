/*
 * Maps one row of the sys_report table, filled from JSON by Jackson and stored through ORMLite,
 * and exposes the report's id, its group id and its caption through getters.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_report")
public class Report {
    /**
     * Primary key taken as delivered in the data rather than generated locally, so a record with
     * the same value replaces the earlier one on update.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int report_lid;
    // Группа отчетов
    @DatabaseField
    @JsonDeserialize
    int reportgroup_lid;
    // Название отчета
    @DatabaseField
    @JsonDeserialize
    String caption;
    // Переключатель
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * No-argument constructor kept for ORMLite and Jackson, which build instances reflectively.
     */
    Report() {
    }

    public int getId() {
        return report_lid;
    }

    public int getGroupId() {
        return reportgroup_lid;
    }

    public String getCaption() {
        return caption;
    }
}
