/*
 * Reference-book ware entry for spr_ware, filled from JSON and stored by ORMLite, that overrides
 * RefBookElement's id, name and code accessors and exposes its parent, firm and department ids.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_ware")
public class Ware extends RefBookElement {
    @JsonDeserialize
    @DatabaseField(id = true, canBeNull = false)
    int ware_lid;
    /**
     * topparent_lid, firm_lid and dept_lid each get a database index, which speeds up queries that
     * filter wares by those ids at some cost to inserts.
     */
    @JsonDeserialize
    @DatabaseField(index = true)
    int topparent_lid;
    @JsonDeserialize
    @DatabaseField(index = true)
    int firm_lid;
    @JsonDeserialize
    @DatabaseField
    String name;
    @JsonDeserialize
    @DatabaseField
    String code;
    @JsonDeserialize
    @DatabaseField
    String extcode;
    @JsonDeserialize
    @DatabaseField
    String extcode2;
    @JsonDeserialize
    @DatabaseField
    int flag_del;
    @JsonDeserialize
    @DatabaseField(index = true)
    int dept_lid;

    @Override
    public String getName() { return name; }

    @Override
    public String getCode() { return code; }

    @Override
    public int getId() {
        return ware_lid;
    }

    public int getTopparent_lid() {
        return topparent_lid;
    }

    public int getFirm_lid() {
        return firm_lid;
    }

    public int getDept_lid() {
        return dept_lid;
    }
}
