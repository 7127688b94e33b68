/*
 * Maps a room from the spr_room reference table. Unlike most models here it has public setters,
 * including setId, so rooms can be created or changed on the device. The flag_edit and flag_new
 * fields default to 0 in the database and are set through their setters to mark rows changed or
 * added locally.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spr_room")
public class Room {
    /**
     * Primary key; it is marked for both serialization and deserialization because it travels in
     * both directions.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    @JsonSerialize
    int room_lid;
    // Наименование комнаты
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String name;
    // ВП код
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String code;
    // Внешний код
    @DatabaseField
    @JsonDeserialize
    @JsonSerialize
    String extcode;
    // Признак редактирования
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;
    // Признак новой записи
    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;
    // Переключатель
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    public int getId() {
        return room_lid;
    }

    /**
     * Lets the caller assign the key itself, since the field is not generated by the database; a
     * duplicate value makes the row collide with an existing room.
     */
    public void setId(int id) {
        this.room_lid = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtCode() {
        return extcode;
    }

    public void setExtCode(String code) {
        this.extcode = code;
    }

    /**
     * Stored with a database default of 0, so it stays 0 until a caller sets it here.
     */
    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    /**
     * Like flag_edit, it defaults to 0 in the database and changes only through this setter.
     */
    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }
}
