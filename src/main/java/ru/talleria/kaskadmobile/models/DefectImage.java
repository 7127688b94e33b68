/*
 * ORMLite entity, stored in the table ORMLite names defectimage after the class, that ties a
 * picture to a defect list entry by defectlist_lid. The database assigns id on insert, while
 * thumbnail and image are hidden from JSON and kept only in the local row.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DefectImage {

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int defectlist_lid;

    /**
     * Generated by the database on insert, so it stays 0 on a new object until the object is
     * created; Jackson ignores it.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    int id;

    @JsonIgnore
    @DatabaseField
    String thumbnail;

    @JsonIgnore
    @DatabaseField
    String image;

    @JsonSerialize
    @DatabaseField
    String filename;

    @JsonSerialize
    @DatabaseField
    int flag_new;

    /**
     * The column default of 0 applies when the table is created; unlike flag_new, this field has
     * no Jackson annotation.
     */
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    public DefectImage(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }

    public DefectImage() {

    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setDefectlist_lid(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }

    public int getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getFilename() {
        return filename;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }
}
