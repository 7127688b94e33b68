/*
 * Maps one spr_firm row for ORMLite and its JSON form for Jackson. The class has setters but no
 * getters, so code fills a Firm and passes it on for storage or serialization without reading it
 * back here. flag_edit and flag_new carry only @JsonSerialize and a column default of 0, while
 * flag_del carries only @JsonDeserialize and has no setter.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Firm (customer) of spr_firm. FirmActivity lists firmtype 1 and adds or edits them here.
 */
@DatabaseTable(tableName = "spr_firm")
public class Firm {
    /**
     * Not generated: a new firm takes getNextId("spr_firm", "firm_lid").
     */
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int firm_lid;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String code;
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String name;
    // Описание
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String text1;
    // Тип фирмы
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    int firmtype;
    // Признак редактирования
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    // Признак новой записи
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads, and Jackson uses it as
     * well.
     */
    public Firm() {
    }

    public void setId(int id) {
        this.firm_lid = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setFirmtype(int firmtype) {
        this.firmtype = firmtype;
    }

    /**
     * Both flags default to 0 in the column definition, so a row saved without calling these
     * setters keeps 0.
     */
    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }
}
