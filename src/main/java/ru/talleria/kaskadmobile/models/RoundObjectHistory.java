/*
 * Records the check result for one object within one round history entry. The row id is generated
 * by the database on insert, and the caller fills the rest through setters. That makes this one of
 * the few models here created on the device rather than received.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "lst_roundobjecthistory")
public class RoundObjectHistory {
    /**
     * Generated by the database on create, so it stays 0 on a new instance until ORMLite inserts
     * the row.
     */
    @DatabaseField(canBeNull = false, generatedId = true)
    @JsonDeserialize
    int roundobjecthistory_lid;

    //обход
    @DatabaseField
    @JsonDeserialize
    int roundhistory_lid;

    //ссылка на объект
    @DatabaseField
    @JsonDeserialize
    int object_lid;

    //Флаг проверки
    //0 - не проверен, 1 - проверен, 2 - проблемы
    @DatabaseField
    @JsonDeserialize
    int flag_check;

    /**
     * The time of the check is persisted, but this class offers no accessor for it.
     */
    @DatabaseField
    DateTime time_check;

    public int getRoundhistory_lid() {
        return roundhistory_lid;
    }

    /**
     * Returns the stored status code; see the field comment for the meaning of its values.
     */
    public int getFlag_check() {
        return flag_check;
    }

    /**
     * Accepts any integer without checking it against the three documented codes.
     */
    public void setFlag_check(int flag_check) {
        this.flag_check = flag_check;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public void setRoundhistory_lid(int roundhistory_lid) {
        this.roundhistory_lid = roundhistory_lid;
    }
}
