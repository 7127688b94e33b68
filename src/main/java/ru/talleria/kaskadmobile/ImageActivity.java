/*
 * Shows, full screen, the image of the first ReportImage row whose report_lid equals the
 * "idReport" extra.
 */
package ru.talleria.kaskadmobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.j256.ormlite.dao.Dao;

import ru.talleria.kaskadmobile.models.ReportImage;

public class ImageActivity extends ToirActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        try {
            Bitmap bmp = null;
            Dao<ReportImage, Integer> imageDao = getHelper().getDao(ReportImage.class);
            // A missing extra searches for report_lid -1.
            ReportImage img = imageDao.queryBuilder().where().eq("report_lid", getIntent().getIntExtra("idReport", -1)).queryForFirst();
            byte[] buf = img.getImage(this);
            // With no image bytes, or on any error, the ImageView is still set as content but
            // stays empty.
            if (buf != null) {
                bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                imageView.setImageBitmap(bmp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(imageView);
    }
}
