/*
 * Row of lst_index for ORMLite, filled from JSON by Jackson. It exposes only getters, so the rest
 * of the app reads the code, name, owning department and both bands without changing them. Each
 * band is a float pair, yellowmin to yellowmax and redmin to redmax, and flag_del has no getter.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Index of technical state (lst_index) for a department. Its value is compared with the yellow
 * and red bands.
 */
@DatabaseTable(tableName = "lst_index")
public class Index {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int index_lid;
    @DatabaseField
    @JsonDeserialize
    int dept_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    @DatabaseField
    @JsonDeserialize
    float yellowmin;
    @DatabaseField
    @JsonDeserialize
    float yellowmax;
    @DatabaseField
    @JsonDeserialize
    float redmin;
    @DatabaseField
    @JsonDeserialize
    float redmax;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Package-private, so only code in this package can call it, while ORMLite and Jackson reach
     * it by reflection.
     */
    Index() {
    }

    public int getIndex_lid() {
        return index_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public float getYellowmin() {
        return yellowmin;
    }

    public float getYellowmax() {
        return yellowmax;
    }

    public float getRedmin() {
        return redmin;
    }

    public float getRedmax() {
        return redmax;
    }
}
