package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Inventory (lst_invent) of a ware; its lines are in lst_inventline.
 */
@DatabaseTable(tableName = "lst_invent")
public class Invent {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int invent_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String extcode2;
    /**
     * Date as text starting "yyyy-MM-dd"; the list cuts day and month out of it.
     */
    @DatabaseField
    @JsonDeserialize
    String dateend;
    // Склад
    @DatabaseField
    @JsonDeserialize
    int ware_lid;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    Invent() {
    }

    public String getCode() {
        return code;
    }

    public int getWare_lid() {
        return ware_lid;
    }
}
