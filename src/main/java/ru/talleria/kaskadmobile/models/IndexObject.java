/*
 * ORMLite and Jackson mapping of a link row. index_lid and object_lid are both indexed, so lookups
 * from either side can use an index. Only the row id has a getter.
 */
package ru.talleria.kaskadmobile.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link of an object (lst_object) to an index (lst_index).
 */
@DatabaseTable(tableName = "lst_indexobject")
public class IndexObject {
    @DatabaseField(id = true, canBeNull = false)
    @JsonDeserialize
    int indexobject_lid;
    @DatabaseField(index = true)
    @JsonDeserialize
    int index_lid;
    @DatabaseField(index = true)
    @JsonDeserialize
    int object_lid;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    IndexObject() {
    }

    public int getIndexobject_lid() {
        return indexobject_lid;
    }
}
