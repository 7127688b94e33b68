/*
 * ORMLite entity and JSON model for one row of lst_defectlistphoto, a photo tied to a defect list
 * entry by both defectlist_lid and defectlist_guid. Its key defectlistphoto_lid is not generated,
 * so it must come from JSON or setId; Jackson ignores the thumbnail string, which is kept only in
 * the local row.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_defectlistphoto")
public class DefectPhoto extends ImageModel {

    /**
     * The caller supplies this primary key, not the database: an object made with DefectPhoto(int)
     * keeps 0 here until setId runs, so two such objects stored unchanged would both claim key 0.
     */
    @JsonDeserialize
    @DatabaseField(canBeNull = false, id = true)
    int defectlistphoto_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int defectlist_lid;

    @JsonDeserialize
    @JsonSerialize
    @DatabaseField
    String defectlist_guid;

    @JsonSerialize
    @DatabaseField
    String filename;

    @JsonIgnore
    @DatabaseField
    String thumbnail;

    /**
     * Filled from JSON or from the row; this class defines no getter or setter for it.
     */
    @JsonDeserialize
    @DatabaseField
    int flag_del;

    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_new;

    @JsonSerialize
    @DatabaseField(defaultValue = "0")
    int flag_edit;


    public DefectPhoto(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }

    public DefectPhoto(){};

    @Override
    public int getId() {
        return defectlistphoto_lid;
    }

    public void setId(int defectlistphoto_lid) {
        this.defectlistphoto_lid = defectlistphoto_lid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public void setDefectlist_lid(int defectlist_lid) {
        this.defectlist_lid = defectlist_lid;
    }

    public String getDefectlist_guid() {
        return defectlist_guid;
    }

    public void setDefectlist_guid(String defectlist_guid) {
        this.defectlist_guid = defectlist_guid;
    }
}
