/*
 * Lists the open defects covered by the signed-in user's sys_usersdefect rows, oldest registration
 * first, and tints each row by the colour of the defect's urgency. Open here means status 1,
 * flag_new 0 and not a checklist defect. onCreate wires the close button and row taps, then calls
 * reloadContent. reloadContent runs the SQL query, reads each defect and its Urgency through
 * ORMLite DAOs to build a map from row position to colour, and hands the map and cursor to the
 * TableView. A tap opens DefectEditActivity and remembers the row; a REFRESH result rebuilds the
 * list and selects the row after the tapped one.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Urgency;
import ru.talleria.kaskadmobile.utils.TableView;

public class DefectListActivity extends ToirActivity {

    /**
     * Position of the row tapped last; it stays -1 until a tap, and onActivityResult adds one to
     * it to choose the row to select after a reload.
     */
    int lastPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(this.getString(R.string.defectlist_header));
        setContent(R.layout.activity_defect_list);

        findViewById(R.id.defectListCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TableView tabview = (TableView) findViewById(R.id.defectListTable);

        tabview.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
            {
                // Saved before the editor starts, because reloadContent rebuilds the table and the
                // position would otherwise be lost.
                lastPos = i;
                Intent intent = new Intent(DefectListActivity.this, DefectEditActivity.class);
                // The list row id arrives as a long and is narrowed to int for the defectId extra;
                // readonly is sent as 0 here, while DefectListOwnActivity sends 1.
                intent.putExtra("defectId", (int)id);
                intent.putExtra("readonly", 0);
                // Request code 0 is never checked; onActivityResult looks only at the result code.
                startActivityForResult(intent, 0);
            }
        });

        reloadContent();
    }

    /**
     * Rebuilds the table from scratch on every call, so the same method serves both the first load
     * and each refresh after editing.
     */
    void reloadContent() {

        try {
            TableView tabview = (TableView) findViewById(R.id.defectListTable);
            // A sys_usersdefect row whose class_lid is null or 0 covers every class in its
            // department. registerDate is held as dd.mm.yyyy or, as the app writes it, as
            // yyyy-mm-ddThh:mm:ss; the ORDER BY rebuilds the first as yyyy-mm-dd for DATE and takes
            // the second as it is. regDate keeps only the dd.mm part.
            String query =
                    "select l.defectlist_lid as _id, d.code as deptCode, l.number, o.name || char(13) || char(10) || '---------' || char(13) || char(10) || l.description as defectName, case when substr(l.registerDate, 3, 1) = '.' then substr(l.registerDate, 1, 5) else substr(l.registerDate, 9, 2) || '.' || substr(l.registerDate, 6, 2) end as regDate " +
                            "from lst_defectlist l join lst_object o on l.object_lid = o.object_lid " +
                            "join spr_dept d on o.dept_lid = d.dept_lid " +
                            "join sys_usersdefect u on u.dept_lid = o.dept_lid and ((o.class_lid = u.class_lid) or " +
                            "(u.class_lid is null) or (u.class_lid = 0)) where (coalesce(l.flag_checklist, 0) = 0) " +
                            "and l.status = 1 and l.flag_new = 0 and " +
                            "u.users_lid = " + Integer.toString(this.getUserID()) + " " +
                            "order by coalesce(DATE(substr(l.registerDate,7,4)\n" +
                            "||'-'\n" +
                            "||substr(l.registerDate,4,2)\n" +
                            "||'-'\n" +
                            "||substr(l.registerDate,1,2)), l.registerDate), l.number ";
            Cursor records = this.getCursor(query);

            // Keys are 0-based cursor positions counted by current_Id in query order, so each
            // entry lines up with the row the table shows at that position.
            HashMap<Integer, Integer> listColorsMap = new HashMap<>();

            try {
                int current_Id = 0;
                Dao<DefectList, Integer> dDao = (Dao<DefectList, Integer>) getHelper().getDao(DefectList.class);

                Dao<Urgency, Integer> uDao = (Dao<Urgency, Integer>) getHelper().getDao(Urgency.class);

                if (records.moveToFirst()) {
                    do {
                        // Each row needs one DAO lookup by its _id, and a second one for its
                        // urgency, because the SQL does not select the urgency link.
                        DefectList defectrecord = dDao.queryBuilder().where().eq("defectlist_lid", records.getInt(records.getColumnIndex("_id"))).queryForFirst();

                        // A defect whose urgency_lid is 0 or less is painted white; one whose
                        // urgency has a colormask of 0 gets no map entry at all.
                        if (defectrecord.getUrgency_lid() > 0) {
                            Urgency urgRecord = uDao.queryBuilder().where().eq("urgency_lid", defectrecord.getUrgency_lid()).queryForFirst();

                            if (urgRecord.getColormask() > 0) {
                                // colormask is stored as RRRGGGBBB in decimal digits
                                int colorVal = urgRecord.getColormask();
                                int red, green, blue;
                                // Worked example: colormask 255128000 gives red 255, leaving
                                // 128000, then green 128, leaving 0 for blue, so the row colour is
                                // Color.rgb(255, 128, 0).
                                red = colorVal / 1000000;
                                colorVal = colorVal - red * 1000000;
                                green = colorVal / 1000;
                                colorVal = colorVal - green * 1000;
                                blue = colorVal;
                                listColorsMap.put(current_Id, Color.rgb(red, green, blue));
                            }
                        } else {
                            listColorsMap.put(current_Id, Color.rgb(255, 255, 255));
                        }

                        current_Id++;
                    } while (records.moveToNext());
                }

                // The loop leaves the cursor past its last row, so it is rewound before the table
                // reads it.
                records.moveToFirst();
            } catch (Exception ex) {
                // An error during colouring ends the loop early but the table is still filled;
                // rows not reached yet have no colour entry.
                ex.printStackTrace();
            }

            // The four headers follow the query's columns after _id in order: deptCode, number,
            // defectName, regDate. Wrap index 2 is the multi-line defectName built with CR LF
            // separators, which also gets the largest weight.
            tabview.setHeaders(new String[] {
                    this.getString(R.string.defectlist_dept),
                    this.getString(R.string.defectedit_number),
                    this.getString(R.string.defectlist_eqname),
                    getString(R.string.defectlist_datereg)})
                    .setWeights("1:1:4:2")
                    .setWrapTextIndexes(new int[] {2})
                    .setColor(listColorsMap, new int[] {1,2,3,4,5})
                    .setCursor(records);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the list as it was.
        if(resultCode == DefectEditActivity.REFRESH){
            reloadContent();
            TableView tabview = (TableView) findViewById(R.id.defectListTable);
            // Selects the row after the one just edited; for example, editing the row at position
            // 3 selects position 4 of the reloaded list.
            tabview.setCurrentPos(lastPos+1);
        }
    }
}
