/*
 * Maps a standard value for a parameter type, with its text value, an optional numeric value and a
 * display order. Public setters and the flag_edit and flag_new fields, which default to 0 in the
 * database, let entries be edited or added on the device and marked for sending back.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No constructor is declared, so the implicit public no-argument one serves ORMLite, Jackson and
 * callers alike.
 */
@DatabaseTable(tableName = "spr_stdvalue")
public class StdValue {
    // Идентификатор
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int stdvalue_lid;
    // Значение
    @DatabaseField
    @JsonDeserialize
    String value;
    // Числовое значение
    @DatabaseField
    @JsonDeserialize
    Float valuenum;
    // Порядок отображение
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int npp;
    // Тип параметра
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int paramtype_lid;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;
    // Признак редактирования
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    // Признак новой записи
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    /**
     * Returns the primary key.
     */
    public int getStdvalue_lid() {
        return stdvalue_lid;
    }

    /**
     * The key is not generated, so a caller adding a new value must pick one that does not clash.
     */
    public void setStdvalue_lid(int stdvalue_lid) {
        this.stdvalue_lid = stdvalue_lid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Boxed Float, so it returns null when no numeric value was stored.
     */
    public Float getValueNum() {
        return valuenum;
    }

    /**
     * Accepts null to clear the numeric value.
     */
    public void setValueNum(Float valuenum) {
        this.valuenum = valuenum;
    }

    /**
     * Display order; the column is non-null, so every stored row has one.
     */
    public int getNpp() {
        return npp;
    }

    public void setNpp(int npp) {
        this.npp = npp;
    }

    /**
     * Parameter type this value belongs to.
     */
    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public void setParamtype_lid(int paramtype_lid) {
        this.paramtype_lid = paramtype_lid;
    }

    /**
     * Returns the same field as getStdvalue_lid; the two differ only in case.
     */
    public int getStdValue_lid() {
        return stdvalue_lid;
    }

    /**
     * Defaults to 0 in the database until set here.
     */
    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    /**
     * Defaults to 0 in the database until set here.
     */
    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }
}
