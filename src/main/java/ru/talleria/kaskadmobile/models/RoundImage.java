/*
 * Holds a picture belonging to a round. Unlike ReportImage, it keeps the bytes in memory and in a
 * BYTE_ARRAY column rather than in a file.
 */
package ru.talleria.kaskadmobile.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// Таблица картинок обхода
@DatabaseTable(tableName = "lst_roundimage")
public class RoundImage extends ImageModel {
    /**
     * Primary key supplied by the data, not generated.
     */
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int roundimage_lid;
    //обход
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int round_lid;
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    @JsonIgnore
    byte[] image;
    // Признак удаления
    @DatabaseField
    @JsonDeserialize
    int flag_del;

    RoundImage() {
    }

    @Override
    public int getId() {
        return roundimage_lid;
    }

    /**
     * The context is unused; the array reference is kept as passed, so later changes to it by the
     * caller show up here.
     */
    @Override
    public void setImage(Context context, byte[] image) {
        this.image = image;
    }

    /**
     * Returns the stored array itself, or null when no image was set.
     */
    public byte[] getImage() {
        return image;
    }
}
