/*
 * Records operating time for equipment counters on a chosen date. On creation, a spinner is filled
 * with the departments the user may access that contain at least one object with a counter.
 * Selecting one stores its id in idDept and calls reloadTable, which lists the permitted
 * equipment's counters with their last value and date, plus two empty inputs. The OK button turns
 * each edited row into a counter-history entry for the date and updates the counter's last value,
 * all in one database transaction, and then closes the screen.
 */
package ru.talleria.kaskadmobile;

import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectCounter;
import ru.talleria.kaskadmobile.models.ObjectCounterHistory;
import ru.talleria.kaskadmobile.models.UsersDept;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TableView;

public class OpTimeActivity extends ToirActivity {
    TableView tv;
    Spinner spinner;
    /**
     * Department chosen in the spinner. At 0, reloadTable ignores the department and shows all
     * permitted equipment.
     */
    int idDept = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.op_time));
        setContent(R.layout.activity_op_time);

        tv = (TableView)findViewById(R.id.opTimeTable);
        try {
            getHelper().getReadableDatabase();
            try {
                QueryBuilder<UsersDept, Integer> builder =
                        getHelper().<Dao<UsersDept,Integer>,UsersDept>getDao(UsersDept.class).queryBuilder();
                spinner = (Spinner) findViewById(R.id.deptChoose);
                String[] cols = new String[]{"_id", "name"};
                int[] rows = new int[]{R.id.hiddenText, android.R.id.text1};
                MatrixCursor cursor = new MatrixCursor(cols);
                Dao<Dept, Integer> deptDao = getHelper().getDao(Dept.class);
                QueryBuilder<Dept, Integer> qb = deptDao.queryBuilder();
                List<Dept> depts = deptDao.queryBuilder().orderBy("code", true).query();
                for (Dept dept : depts) {
                    // A department is listed only if the user has a UsersDept row for it with
                    // flag_access exactly 1.
                    UsersDept ud = builder.where().eq("users_lid", getUserID()).and().eq("dept_lid", dept.getId()).and().eq("flag_access", 1).queryForFirst();
                    // It also needs the max object id over its objects joined to counters to be
                    // above 0, which means at least one of its objects has a counter.
                    if (ud != null && getIntField("select max(o.object_lid) from lst_object o join lst_objectcounter oc on o.object_lid = oc.object_lid where o.dept_lid = " + Integer.toString(dept.getId())) > 0) {
                        cursor.addRow(new Object[]{dept.getId(), dept.getCode() + " - " + dept.getName()});
                    }
                }
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, cols, rows, 0);
                adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The id passed here comes from the cursor's _id column, which holds the
                        // department id.
                        idDept = (int) l;
                        reloadTable();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final DateEdit dateEdit = (DateEdit)findViewById(R.id.dateEdit);
        dateEdit.setToNow();
        Button okBtn = (Button)findViewById(R.id.opTimeOkBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sd = "";
                try {
                    // The field's day.month.year text is written back out as a midnight timestamp,
                    // the form stored in value_date. If parsing fails, sd stays empty and history
                    // rows are matched and saved under an empty date.
                    Date date = new SimpleDateFormat("dd.MM.yyyy").parse(dateEdit.getText().toString());
                    sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SparseArray<SparseArray<String>> changedEdits = tv.getChangedEditState();
                SQLiteDatabase db = getHelper().getWritableDatabase();
                // All changed rows commit together. Any exception skips setTransactionSuccessful,
                // so endTransaction rolls back every row, an error is shown and the screen stays
                // open with the input.
                db.beginTransaction();
                try {
                    Dao<ObjectCounterHistory, Integer> counterHistoryDao = getHelper().getDao(ObjectCounterHistory.class);
                    Dao<ObjectCounter, Integer> counterDao = getHelper().getDao(ObjectCounter.class);
                    for (int i = 0; i<changedEdits.size(); i++) {
                        // Keys of the changed-edit array are row _id values, which reloadTable
                        // fills with objectcounter_lid.
                        ObjectCounter objectCounter = counterDao.queryForId(changedEdits.keyAt(i));
                        QueryBuilder<ObjectCounterHistory,Integer> qb = counterHistoryDao.queryBuilder();
                        // Only the first history row for this counter and date is used. Saving
                        // twice for the same date overwrites that row's value instead of adding
                        // another.
                        List<ObjectCounterHistory> list =
                                qb.where().eq("objectcounter_lid",objectCounter.getObjectCounter_lid())
                                        .and().eq("value_date",sd).query();
                        String value = changedEdits.valueAt(i).get(R.id.eqCountEdit);
                        String optime = changedEdits.valueAt(i).get(R.id.eqOpTimeEdit);
                        // With no counter reading typed, the reading is derived from the operating
                        // time. A last value of 120 and 8 typed hours give 128, and with no last
                        // value the hours alone are stored. A non-numeric last value, or empty
                        // hours next to a last value, throws here and rolls back the batch.
                        if (value == null || value.equals("")) {
                            if (objectCounter.getLastValue() != null && !objectCounter.getLastValue().isEmpty()) {
                                value = String.valueOf(Integer.parseInt(objectCounter.getLastValue()) + Integer.parseInt(optime));
                            } else {
                                value = optime;
                            }
                        }
                        ObjectCounterHistory counterHistory = null;
                        // One history row per counter and date: a new one is flagged new and
                        // edited, an existing one only gets its value replaced.
                        if (list.isEmpty()) {
                            counterHistory = new ObjectCounterHistory();
                            counterHistory.setObjectCounter_lid(objectCounter.getObjectCounter_lid());
                            counterHistory.setFlag_edit(1);
                            counterHistory.setFlag_new(1);
                            counterHistory.setValueDate(sd);
                            counterHistory.setValue(value);
                            counterHistoryDao.create(counterHistory);
                        } else {
                            counterHistory = list.get(0);
                            counterHistory.setValue(value);
                            counterHistoryDao.update(counterHistory);
                        }

                        // The counter keeps the value just saved, and its date in the typed
                        // day.month.year form rather than the timestamp used for history.
                        objectCounter.setLastValue(counterHistory.getValue());
                        objectCounter.setLastDate(dateEdit.getText().toString());
                        counterDao.update(objectCounter);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    db.endTransaction();
                    showError(e.getMessage());
                    return;
                }
                db.endTransaction();
                Toast.makeText(OpTimeActivity.this,getString(R.string.changes_saved),Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Rebuilds the counter table for idDept. Two subqueries limit equipment to objects that have
     * counter rows and whose top parent the user may access (flag_access above 0), sorted by
     * codekks. Every counter is then scanned for each piece of equipment, and only counters with
     * flagIncrease 0 get a row, so an item with two such counters shows twice.
     */
    public void reloadTable() {
        String[] cols = new String[]{"_id", "name", "optime", "count", "optimeedit"};
        MatrixCursor cursor = new MatrixCursor(cols);
        try {
            List<Equipment> eqs;
            List<ObjectCounter> counters = null;
            Dao<ObjectCounter, Integer> counterDao = getHelper().getDao(ObjectCounter.class);
            Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
            getHelper().getReadableDatabase();

            QueryBuilder<ObjectCounter, Integer> counterBuilder = counterDao.queryBuilder();
            counterBuilder.selectColumns("object_lid");

            QueryBuilder<UsersObject,Integer> qbPerm = getHelper().<Dao<UsersObject,Integer>,UsersObject>getDao(UsersObject.class).queryBuilder();
            qbPerm.selectColumns("object_lid").where().eq("users_lid",getUserID()).and().gt("flag_access",0);

            if (idDept == 0) {
                eqs = eqDao.queryBuilder().orderBy("codekks", true).where().in("object_lid", counterBuilder)
                        .and().in("topparent_lid",qbPerm).query();
            } else {
                eqs = eqDao.queryBuilder().orderBy("codekks", true).where()
                        .in("object_lid", counterBuilder).and().eq("dept_lid", idDept)
                        .and().in("topparent_lid",qbPerm).query();
            }

            counters = counterDao.queryBuilder().query();

            for (Equipment eq : eqs) {
                for (ObjectCounter oc : counters) {
                    if (oc.getObject_lid() == eq.getId() && oc.getFlagIncrease() == 0) {
                        cursor.addRow(
                                new Object[]{
                                        oc.getObjectCounter_lid(),
                                        (oc.getUnitCode().isEmpty() ? eq.getName() + "\n" : eq.getName() + " - " + oc.getUnitCode() + "\n")
                                                + eq.getDispname() + "\n",
                                        oc.getLastValue() + "\n" + oc.getLastDate(),
                                        "",
                                        ""
                                });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so even after a query failure the table is reset, showing
        // whatever rows were added before it.
        tv  .setHeaders(new String [] {getString(R.string.job_object), getString(R.string.job_optime), getString(R.string.job_counter), getString(R.string.job_optime)})
            .setWeights("4:1:1:1")
            .setTemplateRow(R.layout.item_optimeactivityrow, new int[]{R.id.idCol, R.id.eqName, R.id.eqOpTime, R.id.eqCountEdit, R.id.eqOpTimeEdit})
            .setCursor(cursor);
    }
}
