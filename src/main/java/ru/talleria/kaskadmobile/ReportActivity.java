/*
 * Browses reports in two levels. showGroups lists report groups, and showReports lists the reports
 * of the tapped group. Tapping a report opens its image in an external viewer through showReport.
 * flagReport records which list is shown, so the shared item-click handler and onBackPressed know
 * whether a tap means a group or a report. Each row's indicator colour comes from calcImageColor,
 * fed with the value of the report's first ReportImage.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.HashMap;
import java.util.List;

import ru.talleria.kaskadmobile.models.Report;
import ru.talleria.kaskadmobile.models.ReportGroup;
import ru.talleria.kaskadmobile.models.ReportImage;
import ru.talleria.kaskadmobile.utils.TableView;

public class ReportActivity extends ToirActivity {

    int flagReport = 0; // 0 - список групп, 1 - список отчетов

    /**
     * Group last opened by showReports; -1 until one is opened.
     */
    int currGroup = -1;
    int currReport = -1;

    TableView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.report_header));
        setContent(R.layout.activity_report);

        tv = (TableView)findViewById(R.id.reportTable);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(flagReport == 0)
                    showReports((int)id);
                else
                    showReport((int)id);

            }
        });

        showGroups();
    }

    void showGroups(){
        String[] fromColumns = {"_id", "name"};
        MatrixCursor cursor = new MatrixCursor(fromColumns);

        // Both maps are keyed by row position, matching the order of cursor rows. color holds the
        // row background and imageColor the indicator; 0 is used where no colour applies.
        HashMap<Integer, Integer> color = new HashMap<>();
        HashMap<Integer, Integer> imageColor = new HashMap<>();

        try {
            Dao<ReportGroup, Integer> groupDao = getHelper().getDao(ReportGroup.class);
            Dao<Report, Integer> reportDao = getHelper().getDao(Report.class);
            QueryBuilder<ReportGroup, Integer> qbGroup = groupDao.queryBuilder();
            QueryBuilder<Report, Integer> qbProtocols;
            List<ReportGroup> groupList = qbGroup.orderBy("name", true).query();

            int row = 0;
            for (ReportGroup group : groupList) {
                Object[] values = new Object[]{
                        group.getId(),
                        group.getName(),
                };

                cursor.addRow(values);

                color.put(row, 0);

                qbProtocols = reportDao.queryBuilder();
                List<Report> reportList = qbProtocols.orderBy("caption", true)
                        .where()
                        .eq("reportgroup_lid", group.getId())
                        .query();

                // 101 is a sentinel above the 0–100 scale; only image values below it lower the
                // minimum. For example, reports with values 90 and 60 give 60, shown yellow. A
                // group with no images, or with only values of 101 and above, keeps 101 and gets
                // no indicator.
                int minVal = 101;

                for (Report report: reportList
                     ) {

                    // The image DAO and query builder are created again for each report.
                    Dao<ReportImage, Integer> imageReportDao = getHelper().getDao(ReportImage.class);
                    QueryBuilder<ReportImage, Integer> imageReportQb = imageReportDao.queryBuilder();

                    // Only the first ReportImage of each report is considered.
                    ReportImage imageReport = imageReportQb.where().eq("report_lid", report.getId())
                            .queryForFirst();

                    if (imageReport != null)
                        if (minVal > imageReport.getValue())
                            minVal = imageReport.getValue();

                }

                if (minVal == 101) {
                    imageColor.put(row, 0);
                } else {
                    imageColor.put(row, calcImageColor(minVal));
                }
                row++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReportActivity.this.tv
                .setHeaders(new String[]{"Группы отчетов"})
                .setTemplateRow(R.layout.item_reportrow, new int[]{ R.id.colReportId, R.id.colReportName})
                .setWrapTextIndexes(new int[]{0})
                .setColor(color, new int[]{0})
                .setImageColor(imageColor, R.id.reportIndicator)
                .setCursor(cursor);

        // Reset here as well, since back navigation from the report list arrives through this
        // method.
        flagReport = 0;
    }

    /**
     * Maps a 0–100 score to a traffic-light colour: 85–100 green, 70–84 light green, 50–69 yellow,
     * 25–49 orange, 0–24 red, and anything above 100 red. A negative value gives white. For
     * example, 72 gives rgb(188, 238, 104).
     */
    int calcImageColor(int minValue){

        int result = Color.WHITE;

        if (minValue >= 0) {

            if ((minValue <= 100) && (minValue >= 85)) {
                result = Color.GREEN;
            } else if ((minValue < 85) && (minValue >= 70)) {
                result = Color.rgb(188, 238, 104);
            } else if ((minValue < 70) && (minValue >= 50)) {
                result = Color.YELLOW;
            } else if ((minValue < 50) && (minValue >= 25)) {
                result = Color.rgb(255, 128, 0);
            } else if ((minValue < 25) && (minValue >= 0)) {
                result = Color.RED;
            } else if (minValue > 100) {
                result = Color.RED;
            }
        }

        return result;

    }

    void showReports(int groupId){

        String[] fromColumns = {"_id", "name"};
        MatrixCursor cursor = new MatrixCursor(fromColumns);

        HashMap<Integer, Integer> color = new HashMap<>();
        HashMap<Integer, Integer> imageColor = new HashMap<>();

        ReportGroup group = null;

        try {
            Dao<ReportGroup, Integer> groupDao = getHelper().getDao(ReportGroup.class);
            Dao<Report, Integer> reportDao = getHelper().getDao(Report.class);
            QueryBuilder<Report, Integer> qbProtocols;

            // Used only for the header; when no group is found or a query fails, the header is
            // "Список отчетов".
            group = groupDao.queryBuilder()
                    .where()
                    .eq("reportgroup_lid", groupId)
                    .queryForFirst();

            qbProtocols = reportDao.queryBuilder();
            List<Report> reportList = qbProtocols.orderBy("caption", true)
                    .where()
                    .eq("reportgroup_lid", groupId)
                    .query();

            int row = 0;
            for (Report report : reportList) {
                Object[] values = new Object[]{
                        report.getId(),
                        report.getCaption(),
                };

                cursor.addRow(values);

                Dao<ReportImage, Integer> imageReportDao = getHelper().getDao(ReportImage.class);
                QueryBuilder<ReportImage, Integer> imageReportQb = imageReportDao.queryBuilder();

                ReportImage imageReport = imageReportQb.where().eq("report_lid", report.getId())
                        .queryForFirst();

                // Reports without an image get a grey background and no indicator. Reports with an
                // image get no background and an indicator coloured from their own value rather
                // than a minimum.
                if (imageReport == null) {
                    color.put(row, Color.rgb(238, 238, 238));
                    imageColor.put(row, 0);
                } else {
                    color.put(row, 0);
                    imageColor.put(row, calcImageColor(imageReport.getValue()));
                }
                row++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.tv
                .setHeaders(new String[]{group != null ? group.getName() : "Список отчетов"})
                .setTemplateRow(R.layout.item_reportrow, new int[]{ R.id.colReportId, R.id.colReportName})
                .setWrapTextIndexes(new int[]{0})
                .setColor(color, new int[]{0})
                .setImageColor(imageColor, R.id.reportIndicator)
                .setCursor(cursor);

        // Switches the click handler to report mode.
        flagReport = 1;
        currGroup = groupId;
    }

    /**
     * Opens the first image recorded for the report, parsing its filename as a URI, in any app
     * that views images, with read permission granted. A report with no image does nothing, and
     * any exception while starting the viewer is only printed.
     */
    void showReport(int reportId){

        try {

            Dao<ReportImage, Integer> imageReportDao = getHelper().getDao(ReportImage.class);
            QueryBuilder<ReportImage, Integer> imageReportQb = imageReportDao.queryBuilder();

            ReportImage imageReport = imageReportQb.where().eq("report_lid", reportId)
                    .queryForFirst();

            if (imageReport != null) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(imageReport.getFilename()), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // In report mode, back rebuilds the group list instead of leaving the activity.
        if (flagReport == 0) {
            super.onBackPressed();
        } else if (flagReport == 1) {
            showGroups();
        }
    }

}
