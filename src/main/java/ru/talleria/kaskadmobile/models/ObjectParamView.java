/*
 * Maps, in lst_objectparamview, whether a parameter type is shown for an object. flag_view and
 * flag_del are marked only for JSON reading. flag_new and flag_edit are marked only for JSON
 * writing and default to 0.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lst_objectparamview")
public class ObjectParamView {

    /**
     * No setter exists, so this key is filled only by JSON reading or by ORMLite when loading a
     * row.
     */
    @DatabaseField(id = true)
    @JsonDeserialize
    int objectparamview_lid;

    @DatabaseField
    @JsonDeserialize
    int object_lid;

    @DatabaseField
    @JsonDeserialize
    int paramtype_lid;

    @DatabaseField
    @JsonDeserialize
    int flag_view;

    @DatabaseField
    @JsonDeserialize
    int flag_del;

    /**
     * Set through setFlag_new and setFlag_edit; there are no getters for these two fields.
     */
    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_new;

    @DatabaseField(defaultValue = "0")
    @JsonSerialize
    int flag_edit;

    public ObjectParamView() {
    }

    public int getObjectparamview_lid() {
        return objectparamview_lid;
    }

    public int getObject_lid() {
        return object_lid;
    }

    public void setObject_lid(int object_lid) {
        this.object_lid = object_lid;
    }

    public int getParamtype_lid() {
        return paramtype_lid;
    }

    public void setParamtype_lid(int paramtype_lid) {
        this.paramtype_lid = paramtype_lid;
    }

    public int getFlag_view() {
        return flag_view;
    }

    public void setFlag_view(int flag_view) {
        this.flag_view = flag_view;
    }

    public void setFlag_new(int flag_new) {
        this.flag_new = flag_new;
    }

    public void setFlag_edit(int flag_edit) {
        this.flag_edit = flag_edit;
    }

}
