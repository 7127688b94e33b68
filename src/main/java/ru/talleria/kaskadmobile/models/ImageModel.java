package ru.talleria.kaskadmobile.models;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the tables whose rows carry an image that SyncService loads separately. It holds no
 * fields, so ORMLite and Jackson see only the subclass columns.
 */
public abstract class ImageModel {

    public ImageModel() {
    }

    public abstract int getId();

    /**
     * Stores the loaded image bytes in the row. Photo tables (DefectPhoto, LogOperPhoto) are
     * saved by SyncService.saveImage instead and keep this no-op; the others override it.
     */
    public void setImage(Context context, byte[] image) {
    }

    /**
     * A new empty file "JPEG_yyyyMMdd_HHmmss_*.jpg" in the app's pictures folder.
     */
    protected File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Reads the whole content behind the URI into memory, in 1 KB chunks.
     */
    protected byte[] readBytesFromUri(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } finally {
            inputStream.close();
        }
    }
}
