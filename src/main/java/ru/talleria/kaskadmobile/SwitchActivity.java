/*
 * Lets the user record a change of operating status for a piece of equipment. reloadTable fills a
 * list of the user's equipment with each item's open status, its start time and a status color.
 * Tapping a row loads that Equipment into mEq, shows the date, time and status controls and sets
 * them to now. The spinner lists statuses and stores the chosen id in idStatus. The OK button
 * closes the item's open switch record and opens a new one in a single database transaction, then
 * finishes the activity.
 */
package ru.talleria.kaskadmobile;

import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectCounter;
import ru.talleria.kaskadmobile.models.ObjectOperStatus;
import ru.talleria.kaskadmobile.models.ObjectSwitch;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TableView;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public class SwitchActivity extends ToirActivity {
    /**
     * Equipment chosen by tapping a table row; it stays null until a row is tapped and its lookup
     * succeeds.
     */
    Equipment mEq;
    TimeEdit te;
    DateEdit de;
    Button okBtn;
    Spinner spinner;
    TableView tv;
    /**
     * Id of the status picked in the spinner, taken from the cursor's _id column, which holds
     * ObjectOperStatus ids.
     */
    int idStatus;
    int eqId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.switch_header));
        setContent(R.layout.activity_switch);
        te=(TimeEdit)findViewById(R.id.timeEdit);
        de=(DateEdit)findViewById(R.id.dateEdit);
        okBtn=(Button)findViewById(R.id.switchOkBtn);
        tv=(TableView)findViewById(R.id.eqSwitchTable);
        // Filled before the status spinner is built, since reloadTable reads no spinner state.
        reloadTable();
        tv.getListview().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tv.getListview().setSelector(new ColorDrawable(Color.argb(128, 238, 238, 238)));
        // The row id comes from reloadTable's _id column, which holds the equipment id, so it is
        // passed straight to queryForId; a failed lookup is only printed and leaves mEq as it was.
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                te.setVisibility(View.VISIBLE);
                de.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.timeLabel).setVisibility(View.VISIBLE);
                findViewById(R.id.dateLabel).setVisibility(View.VISIBLE);
                findViewById(R.id.statusLabel).setVisibility(View.VISIBLE);
                try{
                    Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
                    mEq = dao.queryForId((int) id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Presets the date and time fields to the current moment, which the OK handler
                // will later parse.
                de.setToNow();
                te.setToNow();
            }
        });
        te.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        de.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        try{
            Dao<ObjectOperStatus, Integer> dao = getHelper().getDao(ObjectOperStatus.class);
            // Statuses are ordered by code; each row shows "code. name" and carries the status id
            // in _id, so onItemSelected receives that id as its id argument.
            List<ObjectOperStatus> list = dao.queryBuilder().orderBy("code", true).query();
            spinner = (Spinner)findViewById(R.id.statusChoose);
            SimpleCursorAdapter adapter;
            String[] from = new String[] { "_id", "name" };
            int[] to = new int[] { R.id.hiddenText, android.R.id.text1 };
            MatrixCursor matrixCursor = new MatrixCursor(from);
            for (ObjectOperStatus d: list)
            {
                matrixCursor.addRow(new Object[] {d.getId(), d.getCode() +". "+d.getName()+"\n"});
            }
            adapter = new SimpleCursorAdapter(this, R.layout.item_spinner, matrixCursor, from, to, 0);
            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This refreshes the list, but the rows and colors reloadTable builds do not
                    // depend on the chosen status.
                    idStatus = (int)id;
                    reloadTable();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All writes run in one transaction: setTransactionSuccessful is reached only if
                // every step passes, and endTransaction in finally then commits or rolls back, so
                // the old record is not closed unless its successor is also created.
                SQLiteDatabase db = getHelper().getWritableDatabase();
                db.beginTransaction();
                try{
                    // Joins the two fields as date, "T", time and parses them with
                    // dd.MM.yyyy'T'HH:mm, then stores the result as yyyy-MM-dd'T'HH:mm:ss with
                    // zero seconds; a malformed field throws and lands in the catch.
                    DateTime d = DateTime.parse(de.getText().toString()+"T"+te.getText().toString(), DateTimeFormat.forPattern("dd.MM.yyyy'T'HH:mm"));
                    String dateStr = d.toString("yyyy-MM-dd'T'HH:mm:ss");
                    Dao<ObjectSwitch, Integer> dao = getHelper().getDao(ObjectSwitch.class);
                    // The open switch record is the one whose dateto is the empty string; it is
                    // closed at the new start time so the old and new intervals meet. If mEq is
                    // null, getId throws and the error is shown.
                    ObjectSwitch last = dao.queryBuilder().where().eq("object_lid", mEq.getId()).and().eq("dateto", "").queryForFirst();
                    if(last != null) {
                        last.setFlag_edit(1);
                        last.setDateTo(dateStr);
                        dao.update(last);
                    }
                    ObjectSwitch os = new ObjectSwitch();
                    // The new id is one above the current maximum objectswitch_lid; flag_edit and
                    // flag_new are both set to 1.
                    os.setId(getIntField("select max(objectswitch_lid) from lst_objectswitch") + 1);
                    os.setFlag_edit(1);
                    os.setFlag_new(1);
                    os.setObjectLid(mEq.getId());
                    os.setObjectOperStatusLid(idStatus);
                    os.setDateFrom(dateStr);
                    // An empty dateto marks this as the open record that the next switch and
                    // reloadTable look for.
                    os.setDateTo("");
                    dao.create(os);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(e.getMessage());
                    // Returning skips the toast and finish and leaves the screen open; finally
                    // still runs, so the transaction is rolled back.
                    return;
                } finally {
                    db.endTransaction();
                }
                Toast.makeText(SwitchActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
    /**
     * Builds the table cursor with columns _id (the equipment id), name, status, disp and
     * lastdate, plus a map from row index to background color.
     */
    void reloadTable() {
        String[] header = new String[] {"_id", "name", "status", "disp", "lastdate"};
        MatrixCursor matrixCursor = new MatrixCursor(header);
        HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
        try {
            Dao<ObjectCounter, Integer> daoCnt = getHelper().getDao(ObjectCounter.class);
            Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
            Dao<UsersObject, Integer> daoUo = getHelper().getDao(UsersObject.class);
            QueryBuilder<UsersObject, Integer> uoQb = daoUo.queryBuilder();
            uoQb.selectColumns("object_lid").where().eq("users_lid", getUserID());
            QueryBuilder<ObjectCounter, Integer> ocQb = daoCnt.queryBuilder();
            ocQb.selectColumns("object_lid").where().eq("flag_increase", 0);
            // Equipment is kept only if it has a counter with flag_increase 0 and its top parent
            // is among the current user's objects; rows are ordered by codekks.
            List<Equipment> eqs = dao.queryBuilder().orderBy("codekks", true).where().in("object_lid", ocQb).and().in("topparent_lid", uoQb).query();
            int i=0;
            for (Equipment e : eqs) {
                // Both raw queries read this item's open switch record, the one whose dateto is
                // empty.
                int statId = getIntField("select objectoperstatus_lid from lst_objectswitch  where dateto = '' and object_lid = " + Integer.toString(e.getId()));
                String sDate = getStringField("select datefrom from lst_objectswitch  where dateto = '' and object_lid = " + Integer.toString(e.getId()));
                if(!"".equals(sDate)) {
                    // A 19-character value matches yyyy-MM-dd'T'HH:mm:ss exactly, which is the
                    // form the OK handler writes; a longer value is parsed as carrying
                    // milliseconds and a zone offset. Both are shown as dd.MM.yyyy HH:mm, and an
                    // empty value stays empty.
                    if(sDate.length()==19)
                        sDate = DateTime.parse(sDate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).toString("dd.MM.yyyy HH:mm");
                    else
                        sDate = DateTime.parse(sDate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ")).toString("dd.MM.yyyy HH:mm");
                }
                String status = "";
                ObjectOperStatus os = getHelper().getDao(ObjectOperStatus.class).queryBuilder().where().eq("objectoperstatus_lid", statId).queryForFirst();
                if(os != null)
                    status = os.getCode() + ". " + os.getName();
                matrixCursor.addRow(new Object[] {e.getId(), e.getName(), status, e.getDispname(), sDate});
                // Colors are keyed by i, which equals the cursor row position because each row is
                // added before i is incremented. The checks run in order and the first match wins:
                // working and not failed gives light green, failed and not working light red,
                // reserve grey, repair pale yellow, otherwise 0. For example, flagWork 1, flagFail
                // 1 and flagReserv 1 give grey.
                if (os != null) {
                    if(os.getFlagWork()==1 && os.getFlagFail() == 0)
                        colors.put(i, Color.rgb(205,255,205));
                    else if(os.getFlagWork()==0 && os.getFlagFail() == 1)
                        colors.put(i, Color.rgb(255,205,205));
                    else if (os.getFlagReserv() == 1)
                        colors.put(i, Color.rgb(205, 205, 205));
                    else if (os.getFlagRepair() == 1)
                        colors.put(i, Color.rgb(255, 252, 191));
                    else colors.put(i,0);
                }
                else colors.put(i,0);
                i++;
            }
        } catch (Exception e) {
            // On failure the rows added so far are still passed to the table.
            e.printStackTrace();
        }
        // The color map is passed with column indexes 1 and 2, and the header row is hidden.
        tv.setTemplateRow(R.layout.item_switchtablerow,
                new int[] {R.id.hiddenText, R.id.tableSwitchName, R.id.tableSwitchStatus, R.id.tableSwitchDisp, R.id.tableSwitchLastDate})
                .setHeaderVisibility(View.GONE)
                .setWrapTextIndexes(new int []{0, 1, 2})
                .setColor(colors, new int[]{1, 2})
                .setCursor(matrixCursor);
    }
}
