/*
 * Lists the defects tied to the signed-in user, newest registration first, with each row tinted by
 * status, and opens DefectEditActivity on a tap. reloadContent picks one of two queries. Users
 * with any sys_usersdefect row also see defects reached through their role 6 assignments, and
 * these rows get the department name in the description. Other users see only defects they
 * registered themselves. The cursor is then walked once to build a map from row position to colour
 * from the stat column, and the map and cursor go to the TableView. A REFRESH result from the
 * editor runs reloadContent again.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import ru.talleria.kaskadmobile.utils.TableView;

public class DefectListOwnActivity extends ToirActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(this.getString(R.string.defectlist_header));
        setContent(R.layout.activity_defect_list_own);

        // Closing finishes the screen without setting a result.
        findViewById(R.id.defectListOwnCloseBtn).setOnClickListener(v -> finish());

        TableView tabview = (TableView) findViewById(R.id.defectListOwnTable);

        // Unlike DefectListActivity, the tapped position is not kept, so a refresh does not move
        // the selection to any particular row.
        tabview.getListview().setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long id) -> {
            Intent intent = new Intent(DefectListOwnActivity.this, DefectEditActivity.class);
            intent.putExtra("defectId", (int)id);
            // readonly is 1 here, where DefectListActivity sends 0 with the same extras.
            intent.putExtra("readonly", 1);
            startActivityForResult(intent, 0);
        });

        reloadContent();
    }

    /**
     * Called from onCreate and again after each refresh; every call builds a new query, cursor and
     * colour map and hands them to the same TableView.
     */
    void reloadContent() {

        String query = null;

        try {
            // Looked up again on each call, so a reload works even after the layout has been
            // re-inflated.
            TableView tabview = (TableView) findViewById(R.id.defectListOwnTable);

            // The probe yields 1 when the user has at least one sys_usersdefect row. That choice
            // decides whether the query joins the department and role tables or only matches
            // defects the user registered. The user id is an int concatenated into the SQL, so it
            // can only add digits and a sign to the text.
            if(getIntField("select 1 from sys_usersdefect where users_lid = " + Integer.toString(this.getUserID())) == 1){
                // DISTINCT is needed because one defect can match several sys_usersdefect rows,
                // and the left join repeats it for each of the user's roles. A defect qualifies
                // when the user registered it and its status is 1, 2, 3, 5 or 8. It also qualifies
                // when the user has role 6 and the defect's object matches an assigned topparent
                // and department, with class 0 or null meaning any class. regDate accepts two
                // formats: with '.' as the third character it is dd.mm.yyyy and the first five
                // characters are kept. Otherwise it is read as yyyy-mm-dd, and day and month are
                // rearranged into dd.mm. jobDate shows the plan date for status 3, the fact date
                // for 5 and 6, the cancel date for 8, and is empty otherwise. For status 8,
                // defectName gains a third block: cancel_comment, or when that is null or empty,
                // the fixed reason matched on cancel_sour, or '' when none matches. The stat
                // values must match the switch cases below exactly. Newest registrations come
                // first, with registerDate read in either format for ordering.
                query =
                "select distinct l.defectlist_lid as _id, l.number || '\n' || case when l.status = 1 then '1.Сзд' when l.status = 2 then '2.Одб' " +
                "  when l.status = 3 then '3.Зап' when l.status = 4 then '4.Нач' " +
                "  when l.status = 5 then '5.Вып' when l.status = 6 then '6.Уст' " +
                "  when l.status = 7 then '7.Мер' when l.status = 8 then '8.Отм' end  as number, " +
                "case when substr(l.registerDate, 3, 1) = '.' then substr(l.registerDate, 1, 5) else substr(l.registerDate, 9, 2) || '.' || substr(l.registerDate, 6, 2) end as regDate, " +
                "d.name || char(13) || char(10) || '---------' || char(13) || char(10) || o.name || char(13) || char(10) || '---------' || char(13) || char(10) || l.description " +
                "|| case when l.status = 8 then char(13) || char(10) || '---------' || char(13) || char(10) " +
                "||   case when ((l.cancel_comment is null) or (l.cancel_comment = '')) then coalesce(cs.cancelName, '') else l.cancel_comment end " +
                "  else '' end as defectName " +
                ", case when l.status = 1 then '' " +
                "  when l.status = 2 then '' " +
                "  when l.status = 3 then case when l.jobplandate is null then '' else " +
                "       substr(l.jobplandate, 9, 2) || '.' || substr(l.jobplandate, 6, 2) end " +
                "  when l.status = 4 then '' " +
                "  when l.status = 5 then case when l.jobfactdate is null then '' else " +
                "       substr(l.jobfactdate, 9, 2) || '.' || substr(l.jobfactdate, 6, 2) end " +
                "  when l.status = 6 then case when l.jobfactdate is null then '' else " +
                "       substr(l.jobfactdate, 9, 2) || '.' || substr(l.jobfactdate, 6, 2) end " +
                "  when l.status = 7 then '' " +
                "  when l.status = 8 then case when l.canceldate is null then '' else " +
                "       substr(l.canceldate, 9, 2) || '.' || substr(l.canceldate, 6, 2) end " +
                "  end as jobDate, " +
                "case when l.status = 1 then '1.Сзд' when l.status = 2 then '2.Одб' " +
                "  when l.status = 3 then '3.Зап' when l.status = 4 then '4.Нач' " +
                "  when l.status = 5 then '5.Вып' when l.status = 6 then '6.Уст' " +
                "  when l.status = 7 then '7.Меропр' when l.status = 8 then '8.Отм' end as stat " +
                "from lst_defectlist l " +
                "join lst_object o on l.object_lid = o.object_lid " +
                "join spr_dept d on o.dept_lid = d.dept_lid " +
                "left join sys_usersdefect u on u.object_lid = o.topparent_lid and u.dept_lid = o.dept_lid " +
                "  and ((u.class_lid = 0) or (u.class_lid is null) or (u.class_lid = o.class_lid)) " +
                "left join sys_usersroles ur on u.users_lid = ur.users_lid " +
                "left join " +
                "( " +
                "select '1. Технологические ограничения' as cancelName, 1 as cancelId " +
                "union all " +
                "select '2. Не требуется по состоянию' as cancelName, 2 as cancelId " +
                "union all " +
                "select '3. Запланированная технология неприменима' as cancelName, 3 as cancelId " +
                "union all " +
                "select '4. Недостаточная квалификация исполнителя' as cancelName, 4 as cancelId " +
                "union all " +
                "select '5. Отсутствие материалов' as cancelName, 5 as cancelId " +
                "union all " +
                "select '6. Отсутствие машин и механизмов' as cancelName, 6 as cancelId " +
                "union all " +
                "select '7. Прочее' as cancelName, 7 as cancelId " +
                ") cs on cs.cancelId = l.cancel_sour " +
                "where (coalesce(l.flag_checklist, 0) = 0) and ((l.status in (1, 2, 3, 5, 8) and l.registerUser = " + this.getUserID() + ") " +
                " or (ur.roles_lid = 6 and u.users_lid = " + this.getUserID() + "))  order by coalesce(DATE(substr(l.registerDate,7,4)\n" +
                "||'-'\n" +
                "||substr(l.registerDate,4,2)\n" +
                "||'-'\n" +
                "||substr(l.registerDate,1,2)), l.registerDate) desc, l.number ";
            }
            else {
                // For users with no sys_usersdefect row, only their own registrations with status
                // 1, 2, 3, 5 or 8 qualify. Neither spr_dept nor the role tables are joined, so
                // defectName starts with the object name instead of the department name. The other
                // columns, the cancel reason lookup and the ordering are the same as in the first
                // query.
                query =
                    "select distinct l.defectlist_lid as _id, l.number || '\n' || case when l.status = 1 then '1.Сзд' when l.status = 2 then '2.Одб' " +
                    "  when l.status = 3 then '3.Зап' when l.status = 4 then '4.Нач' " +
                    "  when l.status = 5 then '5.Вып' when l.status = 6 then '6.Уст' " +
                    "  when l.status = 7 then '7.Мер' when l.status = 8 then '8.Отм' end  as number, " +
                    "case when substr(l.registerDate, 3, 1) = '.' then substr(l.registerDate, 1, 5) else substr(l.registerDate, 9, 2) || '.' || substr(l.registerDate, 6, 2) end as regDate, " +
                        "o.name || char(13) || char(10) || '---------' || char(13) || char(10) || l.description " +
                        "|| case when l.status = 8 then char(13) || char(10) || '---------' || char(13) || char(10) " +
                        "||   case when ((l.cancel_comment is null) or (l.cancel_comment = '')) then coalesce(cs.cancelName, '') else l.cancel_comment end " +
                        "  else '' end as defectName " +
                    ", case when l.status = 1 then '' " +
                        "  when l.status = 2 then '' " +
                        "  when l.status = 3 then case when l.jobplandate is null then '' else " +
                        "       substr(l.jobplandate, 9, 2) || '.' || substr(l.jobplandate, 6, 2) end " +
                        "  when l.status = 4 then '' " +
                        "  when l.status = 5 then case when l.jobfactdate is null then '' else " +
                        "       substr(l.jobfactdate, 9, 2) || '.' || substr(l.jobfactdate, 6, 2) end " +
                        "  when l.status = 6 then case when l.jobfactdate is null then '' else " +
                        "       substr(l.jobfactdate, 9, 2) || '.' || substr(l.jobfactdate, 6, 2) end " +
                        "  when l.status = 7 then '' " +
                        "  when l.status = 8 then case when l.canceldate is null then '' else " +
                        "       substr(l.canceldate, 9, 2) || '.' || substr(l.canceldate, 6, 2) end " +
                        "  end as jobDate, " +
                    "case when l.status = 1 then '1.Сзд' when l.status = 2 then '2.Одб' " +
                        "  when l.status = 3 then '3.Зап' when l.status = 4 then '4.Нач' " +
                        "  when l.status = 5 then '5.Вып' when l.status = 6 then '6.Уст' " +
                        "  when l.status = 7 then '7.Меропр' when l.status = 8 then '8.Отм' end as stat " +
                    "from lst_defectlist l " +
                    "join lst_object o on l.object_lid = o.object_lid " +
                    "left join " +
                    "( " +
                        "select '1. Технологические ограничения' as cancelName, 1 as cancelId " +
                        "union all " +
                        "select '2. Не требуется по состоянию' as cancelName, 2 as cancelId " +
                        "union all " +
                        "select '3. Запланированная технология неприменима' as cancelName, 3 as cancelId " +
                        "union all " +
                        "select '4. Недостаточная квалификация исполнителя' as cancelName, 4 as cancelId " +
                        "union all " +
                        "select '5. Отсутствие материалов' as cancelName, 5 as cancelId " +
                        "union all " +
                        "select '6. Отсутствие машин и механизмов' as cancelName, 6 as cancelId " +
                        "union all " +
                        "select '7. Прочее' as cancelName, 7 as cancelId " +
                    ") cs on cs.cancelId = l.cancel_sour " +
                "where (coalesce(l.flag_checklist, 0) = 0) and (l.status in (1, 2, 3, 5, 8) and l.registerUser = " + this.getUserID() + ") " +
                " order by coalesce(DATE(substr(l.registerDate,7,4)\n" +
                "||'-'\n" +
                "||substr(l.registerDate,4,2)\n" +
                "||'-'\n" +
                "||substr(l.registerDate,1,2)), l.registerDate) desc, l.number ";

	        }

            // Both branches return the same columns: _id, number, regDate, defectName, jobDate and
            // stat. The colour pass and the table setup below therefore work the same whichever
            // query ran.
            Cursor records = this.getCursor(query);

            // Maps 0-based row position to a colour; rows with no entry are left to whatever
            // default the TableView applies.
            HashMap<Integer, Integer> listColorsMap = new HashMap<>();

            // The loop can start with moveToNext because a freshly returned cursor sits before its
            // first row.
            int current_Id = 0;
            while (records.moveToNext()){
                // stat repeats the status label that is also folded into number, so the colour can
                // be picked without splitting number on its newline.
                String stat = records.getString(records.getColumnIndex("stat"));

                // Colour by status: 1 pale yellow, 2 white, 3 and 4 light blue, 5 light green, 6
                // light grey, 8 mid grey. The status 7 label matches no case and adds no entry.
                // Statuses 4, 6 and 7 can only appear through the role 6 route, because the
                // registered-by-user route admits only 1, 2, 3, 5 and 8.
                switch (stat){
                    case "1.Сзд":
                        // For example, a freshly created defect with status 1 at the top of the
                        // list gets key 0 and colour (255, 255, 208).
                        listColorsMap.put(current_Id, Color.rgb(255, 255, 208));
                        break;
                    case "2.Одб":
                        listColorsMap.put(current_Id, Color.rgb(255, 255, 255));
                        break;
                    case "3.Зап":
                    case "4.Нач":
                        listColorsMap.put(current_Id, Color.rgb(200, 237, 255));
                        break;
                    case "5.Вып":
                        listColorsMap.put(current_Id, Color.rgb(201, 251, 201));
                        break;
                    case "6.Уст":
                        listColorsMap.put(current_Id, Color.rgb(235, 235, 235));
                        break;
                    case "8.Отм":
                        listColorsMap.put(current_Id, Color.rgb(127, 127, 127));
                        break;
                }

                // Incremented for every row, including rows that got no colour, so later keys stay
                // aligned with cursor positions.
                current_Id++;
            }

            // There are four headers but five weights. The weights follow the five columns after
            // _id, so stat, which only drives the colours, gets weight 0 and has no header. Wrap
            // index 2 is defectName, the multi-line column with the largest weight.
            tabview.setHeaders(new String[]{
                    getString(R.string.defectedit_number),
                    getString(R.string.defectlist_datereg),
                    getString(R.string.defectlist_eqname),
                    getString(R.string.defectlist_datejob)
            })
                    .setWeights("2:2:5:2:0")
                    .setWrapTextIndexes(new int[]{2})
                    .setColor(listColorsMap, new int[]{1,2,3,4,5})
                    .setCursor(records);
        } catch (Exception ex) {
            // A failure in the probe, the query or the colour pass is only printed, and the table
            // keeps whatever it showed before, which is nothing on the first load.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, and the request code, are ignored.
        if(resultCode == DefectEditActivity.REFRESH){
            reloadContent();
        }
    }
}
