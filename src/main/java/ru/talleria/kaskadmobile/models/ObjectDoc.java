/*
 * Maps rows of lst_objectdoc, each tying a file name and a thumbnail to an object through
 * object_lid and object_guid. Objects are built through the constructors and setters, and the
 * database assigns objectdoc_lid. The thumbnail is kept out of JSON, while the file name, the
 * object link and flag_new are annotated for serialization.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectdoc")
public class ObjectDoc {

    @DatabaseField(generatedId = true)
    int objectdoc_lid;

    @JsonSerialize
    @DatabaseField(canBeNull = false)
    int object_lid;

    @JsonSerialize
    @DatabaseField
    String filename;

    @JsonIgnore
    @DatabaseField
    String thumbnail;

    @JsonSerialize
    @DatabaseField
    int flag_new;

    /**
     * flag_edit defaults to 0 in the table, whereas flag_new has no column default and holds
     * whatever the setter or the int default of 0 gives.
     */
    @DatabaseField(defaultValue = "0")
    int flag_edit;

    @JsonSerialize
    @DatabaseField
    String object_guid;

    public ObjectDoc(int object_lid) {
        this.object_lid = object_lid;
    }

    public ObjectDoc(){

    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public int getId() {
        return objectdoc_lid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns "" in place of a null name, so callers need no null check.
     */
    public String getFilename() {
        return filename==null?"":filename;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

    public String getObject_guid() {
        return object_guid;
    }

    public void setObject_guid(String object_guid) {
        this.object_guid = object_guid;
    }

}
