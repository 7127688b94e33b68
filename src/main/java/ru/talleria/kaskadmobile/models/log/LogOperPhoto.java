/*
 * Represents a photo attached to an operation, stored in log_operphoto and exchanged as JSON,
 * building on ImageModel and reporting logoperphoto_lid as its id. The one-argument constructor
 * links a new photo to an operation. The no-argument constructor serves OrmLite and Jackson, which
 * create the object first and fill in its fields afterwards.
 */
package ru.talleria.kaskadmobile.models.log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.talleria.kaskadmobile.models.ImageModel;

@DatabaseTable(tableName = "log_operphoto")
public class LogOperPhoto extends ImageModel
{
    @DatabaseField
    @JsonSerialize
    String filename;
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int logoperphoto_lid;
    @DatabaseField
    @JsonIgnore
    String thumbnail;
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    @JsonSerialize
    int logoper_lid;
    /**
     * Column default 0, as for flag_edit; flag_del below is only read from JSON and has no
     * accessor.
     */
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_new;
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;
    @DatabaseField
    @JsonDeserialize
    int flag_del;
    @DatabaseField
    @JsonSerialize
    @JsonDeserialize
    String logoper_guid;

    public LogOperPhoto(int logoper_lid)
    {
        this.logoper_lid = logoper_lid;
    }

    public LogOperPhoto()
    {
        super();
    }

    /**
     * Overrides ImageModel's getId so that the image id is this row's own key, not the key of the
     * operation it belongs to.
     */
    @Override
    public int getId()
    {
        return logoperphoto_lid;
    }

    public void setId(int logoperphoto_lid){this.logoperphoto_lid = logoperphoto_lid;}

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumbnail() { return thumbnail; }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public void setFlag_new(int flag_new) {this.flag_new = flag_new;}


    public void setFlag_edit(int flag_edit) { this.flag_edit = flag_edit; }

    public int getFlag_edit() {return flag_edit;}


    public void setLogoper_lid(int logoper_lid){this.logoper_lid = logoper_lid;}

    public String getLogoper_guid() {return logoper_guid;}

    public void setLogoper_guid(String logoper_guid) {this.logoper_guid = logoper_guid;}

}
