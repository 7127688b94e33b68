package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Equipment type of spr_eqtype, referenced by log_eq.eqtype_lid and lst_object.eqtype_lid. The
 * screens read it only through SQL.
 */
@DatabaseTable(tableName = "spr_eqtype")
public class EqType {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int eqtype_lid;
    @DatabaseField
    @JsonDeserialize
    String code;
    @DatabaseField
    @JsonDeserialize
    String name;
    // Мощность
    @DatabaseField
    @JsonDeserialize
    float power;
    // Цена
    @DatabaseField
    @JsonDeserialize
    float price;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    EqType() {
    }
}
