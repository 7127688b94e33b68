/*
 * ORMLite entity for an image attached to an operation, linked by both the operation id and its
 * guid. The thumbnail and full image are stored locally but excluded from JSON. The filename,
 * operation link and flag_new are marked for writing, so the record can be sent with the flag.
 * With no table name given, ORMLite derives the table name from the class name.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Изображение, прикреплённое к операции
 */
@DatabaseTable()
public class OperImage {

    /**
     * Generated by ORMLite on insert, so it stays 0 until the row is created. It is also marked
     * for JSON reading.
     */
    @DatabaseField(generatedId = true)
    @JsonDeserialize
    int id;

    @DatabaseField
    @JsonIgnore
    String thumbnail;

    @DatabaseField
    @JsonIgnore
    String image;

    @DatabaseField
    @JsonSerialize
    String filename;

    //ID связанной операции
    @DatabaseField(canBeNull = false)
    @JsonSerialize
    int logoper_lid;


    //Гуид связанной операции
    @DatabaseField
    @JsonSerialize
    String logoper_guid;

    //Флаги для отправки изображения на сервер
    @JsonSerialize
    @DatabaseField
    int flag_new;

    /**
     * Kept only in the database; new rows default to 0 unless setFlag_edit is called.
     */
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    /**
     * Binds the image to an operation at creation; a NOT NULL logoper_lid is always present as an
     * int.
     */
    public OperImage(int logoper_lid) {
        this.logoper_lid = logoper_lid;
    }

    public OperImage(){
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFilename(String fname) {
        this.filename = fname;
    }

    public void setLogoper_lid(int logoper_lid) {
        this.logoper_lid = logoper_lid;
    }

    public int getId() {return id;}

    public String getThumbnail() {return thumbnail;}

    public String getImage() {
        return image;
    }

    public String getFilename() {
        return filename;
    }

    public void setFlag_new(int i) {
        this.flag_new = i;
    }

    public void setFlag_edit(int i) {
        this.flag_edit = i;
    }

    public String getLogoper_guid() {
        return logoper_guid;
    }

    public void setLogoper_guid(String logoper_guid) {
        this.logoper_guid = logoper_guid;
    }
}
