/*
 * Maps one row of sys_reportgroup, the group a Report points to through reportgroup_lid, and
 * exposes the group's id and name.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sys_reportgroup")
public class ReportGroup {
    /**
     * Primary key supplied by the data; it is the value a Report's reportgroup_lid refers to.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int reportgroup_lid;
    // Наименование группы
    @DatabaseField
    @JsonDeserialize
    String name;
    // Переключатель
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Left empty because ORMLite and Jackson fill the fields after construction.
     */
    ReportGroup() {

    }

    public int getId() {
        return reportgroup_lid;
    }

    public String getName() {
        return name;
    }

}
