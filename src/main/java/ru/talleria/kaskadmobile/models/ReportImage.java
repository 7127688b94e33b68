/*
 * Stores a picture attached to a report in a local file rather than in the table. Only the file's
 * content URI is kept in filename, and getImage reads the bytes back through that URI. Report id
 * and value arrive from JSON, while the image data and the filename are set on the device.
 */
package ru.talleria.kaskadmobile.models;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@DatabaseTable(tableName = "sys_reportimage")
public class ReportImage extends ImageModel {
    @DatabaseField(canBeNull = false, id = true)
    @JsonDeserialize
    int reportimage_lid;
    // Картинка
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    @JsonIgnore
    byte[] image;
    /**
     * Holds the FileProvider content URI as a string, not a file system path, so getImage can hand
     * it straight to Uri.parse.
     */
    @DatabaseField
    @JsonIgnore
    String filename;
    // Отчет
    @DatabaseField(canBeNull = false)
    @JsonDeserialize
    int report_lid;
    @DatabaseField
    @JsonDeserialize
    int value;

    ReportImage() {
    }

    @Override
    public int getId() {
        return reportimage_lid;
    }

    public int getReportId(){
        return report_lid;
    }

    public int getValue() {
        return value;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Writes the bytes to a new file instead of the image field and records that file's URI in
     * filename; the filename is set before the write, so it can point to an empty file if writing
     * fails.
     */
    @Override
    public void setImage(Context context, byte[] image) {
        File file = null;
        try {
            // If creating the file throws, the exception is only printed; when file is still null
            // the block below is skipped and filename keeps its previous value.
            file = createImageFile(context);
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            // The authority string must match the provider declared for the app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, "ru.talleria.kaskadmobile.provider", file);
            filename = uri.toString();

            BufferedOutputStream os = null;
            try {
                // FileOutputStream truncates an existing file, so a second call replaces the
                // earlier picture rather than appending to it.
                os = new BufferedOutputStream(new FileOutputStream(file));
                os.write(image);
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally so the file handle is released even when the
                // write throws.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null when readBytesFromUri throws, so callers must be ready for a missing picture.
     */
    public byte[] getImage(Context mContext) {
        byte[] bytes = null;

        Uri imageUri = Uri.parse(filename);
        try {
            bytes = readBytesFromUri(mContext, imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
