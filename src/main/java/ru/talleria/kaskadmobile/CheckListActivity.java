/*
 * Shows a checklist of parameters for one piece of equipment and records the entered values
 * against an open checklist defect list. onCreate reads the equipment and context ids from the
 * intent, takes a location fix, then loads or creates the equipment's open checklist list, and
 * finally fills the group spinner. Choosing a spinner group or typing in the filter box rebuilds
 * the table through reloadTable, which keeps the current group and text in lastGroup and
 * lastFilter. Tapping a row opens CheckListValueActivity for that parameter and list GUID, and a
 * refresh result rebuilds the table at the same row. The complete button, after confirmation,
 * marks the list complete and closes the screen.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectParamHistory;
import ru.talleria.kaskadmobile.models.ObjectParamLastVal;
import ru.talleria.kaskadmobile.models.ObjectParamView;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.TechCateg;
import ru.talleria.kaskadmobile.models.TechCategParam;
import ru.talleria.kaskadmobile.utils.TableView;

public class CheckListActivity extends ToirActivity {
    /**
     * Only the value 7 makes the complete button require every displayed row to have a value.
     */
    int flNotPersonal; // признак нетехнологического оборудования

    Equipment mEq;
    int eqId;
    int jobId;
    int operId;
    int defectId;
    /**
     * Both ids are matched against techcateg_lid when choosing which parameters and groups appear.
     */
    int classId; // тип эу - вид
    int subclassId; // тех категория

    TableView tvParam;
    Spinner groupSpinner;

    List<Param> params;
    /**
     * Holds one entry per row of the last built table, in row order, pairing the paramtype_lid
     * with its value, or an empty string when no value is saved.
     */
    List<EqParamEditActivity.IdString> filledValues = new ArrayList<>();

    int checkListDefectId = 0;
    /**
     * Empty until setCheckListDefect finds or creates an open checklist list; reloadTable uses it
     * to find values saved against that list.
     */
    String checkListDefectGUID = "";
    Integer idFirstParam = -1;

    /**
     * Stays null when eqId is 0, because setCheckListDefect is then skipped; row taps are ignored
     * in that case.
     */
    DefectList newDefectList = null;

    /**
     * Stay 0 unless getCurLocation reads a last-known fix before a new list is built.
     */
    double latitude = 0;
    double longitude = 0;

    /**
     * lastPos restores the tapped row after a refresh; lastGroup starts at -2, the id of the
     * all-parameters spinner entry.
     */
    int lastPos = -1;
    int lastGroup = -2;
    String lastFilter = "";

    /**
     * onActivityResult checks only the result code, not this request code.
     */
    private static final int REQUEST_CHECKLIST_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.checklist_header));
        setContent(R.layout.activity_check_list);

        Intent lastIntent = getIntent();

        eqId = lastIntent.getIntExtra("eqId", 0);
        classId = lastIntent.getIntExtra("eqClassId", 0);
        subclassId = lastIntent.getIntExtra("eqSubclassId", 0);

        jobId = lastIntent.getIntExtra("jobId", 0); // ЕПО наряд-задания или регламенты
        operId = lastIntent.getIntExtra("operId", 0);    // ЕПО операция наряда
        defectId = lastIntent.getIntExtra("defectId", 0);// ЕПО дефект

        // Runs before setCheckListDefect so that a newly created list gets the coordinates;
        // without permission it only asks for it, and the coordinates stay 0 on this screen.
        requestCurLocation();

        // оборудование нужно до создания дефекта чек-листа
        try {
            // If no TechCateg row matches, flNotPersonal stays 0.
            TechCateg techCateg = getHelper().getDao(TechCateg.class).queryBuilder().where().eq("techcateg_lid", subclassId).queryForFirst();
            if (techCateg != null)
                flNotPersonal = techCateg.getFlNotPersonal();
            // Errors here are only logged, so mEq can stay null, and a new list then gets no
            // object GUID, node or defect.
            mEq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid", eqId).queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (eqId != 0)
            setCheckListDefect();

        fillGroupSpinner();

        // The spinner's selection event builds the table for the first time; position 0 is the
        // all-parameters entry with id -2.
        groupSpinner.setSelection(0);

        findViewById(R.id.checklistCloseBtn).setOnClickListener(v -> finish());
        findViewById(R.id.checklistCompleteBtn).setOnClickListener(v ->
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.eq_param_confirm_caption))
                        .setMessage(getResources().getString(R.string.eq_param_confirm_message))
                        .setPositiveButton(getResources().getString(R.string.btnYes), (dialog, which) -> {
                            // checkFilled has already shown the first empty parameter, so
                            // returning here just leaves the list open.
                            if (flNotPersonal == 7)
                                if (!checkFilled())
                                    return;
                            completeCheckList();
                        })
                        .setNegativeButton(getResources().getString(R.string.btnNo), (dialog, which) -> {

                        }).show());

        ((EditText) findViewById(R.id.paramFilterEdit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the current group and replaces only the text filter.
                reloadTable(lastGroup, s.toString());
            }
        });
    }

    /**
     * Looks up the equipment's open checklist list (flag_complete 0, flag_checklist 1) and reuses
     * it, or builds, saves and numbers a new one, leaving its id and GUID in the fields that
     * reloadTable and row taps read.
     */
    protected void setCheckListDefect() {
        checkListDefectGUID = getStringField("select defectlist_guid from lst_defectlist where flag_complete = 0 and flag_checklist = 1 and object_lid = " + Integer.toString(eqId));
        // The id is fetched by the GUID just found, so both refer to the same row.
        checkListDefectId = getIntField("select defectlist_lid from lst_defectlist where defectlist_guid = '" + checkListDefectGUID +"'" );

        SQLiteDatabase dbw = getHelper().getWritableDatabase();
        dbw.beginTransaction();

        try {

            if(checkListDefectGUID != "") {
                // An existing open list is loaded as it is, and none of its fields are changed.
                newDefectList = getHelper().getDao(DefectList.class).queryBuilder().where().eq("defectlist_guid", checkListDefectGUID).queryForFirst();
            }
            else {
                // A new list is marked new, edited, a checklist and not complete, with status 5
                // and no failure.
                newDefectList = new DefectList(getUserID());
                newDefectList.setDefectlist_guid(UUID.randomUUID().toString());

                newDefectList.setDescription(getString(R.string.paramreg_defect_desc));
                newDefectList.setStatus(5);

                newDefectList.setFlag_failure(0);
                newDefectList.setFlag_new(1);
                newDefectList.setFlag_edit(1);
                newDefectList.setFlag_checklist(1);
                newDefectList.setFlag_complete(0);

                newDefectList.setRegisterUser(getUserID());
                newDefectList.setObject_lid(eqId);
                newDefectList.setLatitude(latitude);
                newDefectList.setLongitude(longitude);

                // Local time without a zone, as year-month-day, a literal T, then hours, minutes
                // and seconds.
                String curDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
                newDefectList.setRegisterDate(curDate);

                if (mEq != null) {
                    newDefectList.setObject_guid(mEq.getObject_guid());

                    // The node must belong to the equipment's tech category and match its model or
                    // model 0; the defect is then taken from that node.
                    int nodeId = getIntField(String.format("select node_lid from spr_node where techcateg_lid = %d and (model_lid = %d or model_lid = 0)", mEq.getSubclass_lid(), mEq.getModel_lid()));
                    int defectLid = getIntField(String.format("select defect_lid from spr_defect where node_lid = %d", nodeId));

                    // A lookup that finds nothing leaves node and defect unset, since only ids
                    // above 0 are stored.
                    if (nodeId > 0)
                        newDefectList.setNode_lid(nodeId);

                    if (defectLid > 0)
                        newDefectList.setDefect_lid(defectLid);
                }

                try {
                    Dao<DefectList, Integer> defectListDao = getHelper().getDao(DefectList.class);
                    // The first save assigns defectlist_lid, which the number is then copied from,
                    // so a second update is needed to store the number.
                    defectListDao.createOrUpdate(newDefectList);

                    // номер ведомости равен её идентификатору
                    newDefectList.setNumber(newDefectList.getDefectlist_lid());
                    defectListDao.update(newDefectList);

                } catch (Exception ex) {
                    // A save error is shown and logged, and the method then goes on with the rest
                    // of the branch.
                    String errorMessage = ex.getMessage();
                    showError("Defect create error:\n" + (errorMessage == null ? "" : errorMessage));
                    ex.printStackTrace();
                }

                // Copies the new id and GUID back so that later lookups and row taps use this
                // list.
                checkListDefectId = newDefectList.getDefectlist_lid();
                checkListDefectGUID = newDefectList.getDefectlist_guid();

                // Only the branch that builds a new list marks the transaction successful; the
                // reuse branch only reads.
                dbw.setTransactionSuccessful();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
        }

        // Placed after the catch, so the transaction is ended whether or not an exception was
        // thrown.
        dbw.endTransaction();
    }

    /**
     * Marks the current checklist list complete and edited, stamps it with the completion time,
     * saves it and closes the activity; errors are shown, but the activity still finishes.
     */
    protected void completeCheckList() {
        SQLiteDatabase dbw = getHelper().getWritableDatabase();
        dbw.beginTransaction();

        try {
            String curDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
            // The register date is overwritten with the moment of completion.
            newDefectList.setRegisterDate(curDate);

            newDefectList.setFlag_complete(1);
            newDefectList.setFlag_edit(1);

            try {
                Dao<DefectList, Integer> defectListDao = getHelper().getDao(DefectList.class);
                defectListDao.update(newDefectList);

            } catch (Exception ex) {
                String errorMessage = ex.getMessage();
                showError("Checklist completing error:\n" + (errorMessage == null ? "" : errorMessage));
                ex.printStackTrace();
            }

            dbw.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
        }

        dbw.endTransaction();

        finish();
    }

    /**
     * Returns false and shows the parameter name for the first row whose value is empty; only rows
     * of the last built table are checked, so rows hidden by the group or text filter are never
     * looked at.
     */
    protected boolean checkFilled() {
        try {
            Dao<Param, Integer> paramDao = getHelper().getDao(Param.class);

            for (EqParamEditActivity.IdString pair : filledValues){
                if (pair.s.equals("")){
                    // The name comes from spr_param by paramtype_lid, because filledValues keeps
                    // only the id and the value.
                    Param sprParam = paramDao.queryBuilder().where().eq("paramtype_lid", pair.id).queryForFirst();
                    showError(getString(R.string.paramreg_fill_empty) + ": " + sprParam.getParamname());
                    return false;
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
            showError(ex.getMessage());
            // Any lookup failure also counts as not filled.
            return false;
        }

        return true;
    }

    void fillGroupSpinner(){
        try {
            groupSpinner = (Spinner) findViewById(R.id.paramGroupChoice);

            SQLiteDatabase db = getHelper().getWritableDatabase();
            // Builds the spinner list: entry -2 for all parameters, entry -1 for no group, then
            // each parent of a parameter linked to either tech category with flag_tech 1; sorting
            // on flagOrder then name keeps the two fixed entries first and the groups in
            // alphabetical order.
            Cursor cursor = db.rawQuery(String.format("select * from (select -2 as _id, '-- Все параметры --' as paramname, 1 as flagOrder union select -1 as _id, '-- Нет группы --' as paramname, 2 as flagOrder union select g.paramtype_lid as _id, g.paramname, 3 as flagOrder from spr_param g join (select p.parent_lid from spr_param p join lst_techcategparam tp on p.paramtype_lid = tp.paramtype_lid   where tp.techcateg_lid in (%d, %d) and tp.flag_tech = 1 group by p.parent_lid) p on p.parent_lid = g.paramtype_lid ) t order by 3, 2",
                    classId, subclassId), null);

            // The cursor's _id column becomes the spinner item id, which onItemSelected receives.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor, new String[] { "paramname" }, new int[] { android.R.id.text1 }, 0);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            groupSpinner.setAdapter(adapter);

            groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id is -2, -1 or a group's paramtype_lid; the text filter is kept.
                    reloadTable((int)id, lastFilter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the table from scratch for one group and one text filter: it selects the
     * tech-category parameters, drops those outside the group, not matching the text or hidden for
     * this equipment, and adds one row per remaining parameter with its saved value and a
     * background colour.
     */
    void reloadTable(int fltGroup, String fltText){
        // Cleared first so that filledValues lines up with the rows built below.
        filledValues.clear();

        lastGroup = fltGroup;
        lastFilter = fltText;

        fltText = fltText.toLowerCase();
        // Quoting makes characters such as "." or "(" match literally; the filter "Pres" becomes
        // "pres" and matches "oil pressure".
        final Pattern fltPattern = Pattern.compile(".*" + Pattern.quote(fltText) + ".*");

        tvParam = (TableView) findViewById(R.id.eqParamTable);
        tvParam.setHeaderVisibility(View.GONE);
        tvParam.setTemplateRow(R.layout.item_checklistrow,
                new int[]{R.id.checklistItemId, R.id.checklistItemParam, R.id.checklistItemValue, R.id.checklistItemComment});

        // _id is the history row id or the negated paramtype_lid; _realId is always the
        // paramtype_lid.
        String[] colNames = new String[] {"_id", "param", "value", "strvalue", "_realId"};

        try {
                            SQLiteDatabase db = getHelper().getWritableDatabase();
                            db.beginTransaction();

                            // Detaches the old rows before the new cursor is built.
                            tvParam.getListview().setAdapter(null);

                            Dao<ObjectParamLastVal, Integer> lastValDao = getHelper().getDao(ObjectParamLastVal.class);
                            QueryBuilder<ObjectParamLastVal, Integer> lastValQb = lastValDao.queryBuilder();

                            Dao<ObjectParamView, Integer> paramViewDao = getHelper().getDao(ObjectParamView.class);
                            Dao<ObjectParamHistory, Integer> paramHistoryDao = getHelper().getDao(ObjectParamHistory.class);
                            Dao<TechCategParam, Integer> techCParamDao = getHelper().getDao(TechCategParam.class);
                            Dao<Param, Integer> paramDao = getHelper().getDao(Param.class);


                            QueryBuilder<TechCategParam, Integer> tcp = techCParamDao.queryBuilder();
                            // Subquery of distinct paramtype_lid values linked to either tech
                            // category with flag_tech 1.
                            tcp.distinct().selectColumns("paramtype_lid").where().in("techcateg_lid", classId, subclassId).and().eq("flag_tech", 1);

                            params = paramDao.queryBuilder()
                                    .orderBy("paramname", true).where().in("paramtype_lid", tcp).query();


                            HashMap<Integer, Integer> rowColors = new HashMap<>();

                            MatrixCursor testCursor = new MatrixCursor(colNames);

                            int rowId = 0;

                            for (Param param : params){
                                // Group -2 passes every parameter, -1 only those with parent_lid
                                // 0, and any other id only its direct children.
                                if ((lastGroup == -2 || (lastGroup == -1 && param.getParent_lid() == 0) || param.getParent_lid() == lastGroup) &&
                                        fltPattern.matcher(param.getParamname().toLowerCase()).find()) {
                                    ObjectParamView tmpParamView = paramViewDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).queryForFirst();
                                    // A parameter with no view row for this equipment is shown; a
                                    // view row hides it unless flag_view is 1.
                                    if (tmpParamView == null || tmpParamView.getFlag_view() == 1) {

                                        // Заполняем таблицу
                                        ObjectParamLastVal lastParam = lastValQb.where().eq("paramtype_lid", param.getParamtype_lid())
                                                .and().eq("object_lid", eqId)
                                                .queryForFirst();
                                        String paramName = param.getParamname();

                                        if(lastParam != null && !"".equals(lastParam.getValue_param())) {
                                            // With last value "12", the label reads "[12] " then
                                            // the value's date, then the parameter name on a new
                                            // line; an empty last value leaves the bare name.
                                            paramName = "[" + lastParam.getValue_param() + "] " + lastParam.getDate_param() + "\n" + paramName;
                                        }

                                        ObjectParamHistory paramHistory = null;
                                        // Each later non-zero key replaces the earlier lookup, so
                                        // the checklist GUID wins over the defect id, which wins
                                        // over the operation id.
                                        if (operId != 0) {
                                            // Параметры наряд-задания
                                            paramHistory = paramHistoryDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid())
                                                    .and().eq("object_lid", eqId).and().eq("logoper_lid", operId).queryForFirst();
                                        }

                                        if (defectId != 0) {
                                            // для строки дефектной ведомости
                                            paramHistory = paramHistoryDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid())
                                                    .and().eq("object_lid", eqId).and().eq("defectlist_lid", defectId).queryForFirst();
                                        }

                                        if (checkListDefectGUID != "") {
                                            // для чек-листа
                                            paramHistory = paramHistoryDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid())
                                                    .and().eq("object_lid", eqId).and().eq("defectlist_guid", checkListDefectGUID).queryForFirst();
                                        }

                                        if(paramHistory != null) {
                                            // A saved value is keyed by its history row id.
                                            testCursor.addRow(new Object[]{(paramHistory.getObjectParamHistory_id()), paramName, paramHistory.getValue(), paramHistory.getStrValue(), param.getParamtype_lid()});

                                            filledValues.add(new EqParamEditActivity.IdString(param.getParamtype_lid(), paramHistory.getValue()));
                                        } else {
                                            // Without a saved value the row id is the negated
                                            // paramtype_lid, so the two kinds of id do not
                                            // collide.
                                            testCursor.addRow(new Object[]{-(param.getParamtype_lid()), paramName, "", "", param.getParamtype_lid()});

                                            filledValues.add(new EqParamEditActivity.IdString(param.getParamtype_lid(), ""));
                                        }

                                        // rowId counts only the rows added, so each colour key
                                        // equals that row's position in the cursor.
                                        if (paramHistory == null)
                                            rowColors.put(rowId++, Color.rgb(220, 220, 220));
                                        else {
                                            boolean lowValue;
                                            try {
                                                // "" and "3" give the pink shade, "7" gives white.
                                                lowValue = paramHistory.getValue().equals("") || Integer.parseInt(paramHistory.getValue()) < 5;
                                            } catch (Exception ex) {
                                                // нечисловое значение не выделяется
                                                lowValue = false;
                                            }
                                            if (lowValue)
                                                rowColors.put(rowId++, Color.rgb(251, 201, 201));
                                            else
                                                rowColors.put(rowId++, Color.rgb(255, 255, 255));
                                        }

                                        // Set only once for the activity's lifetime, because it is
                                        // never reset between rebuilds.
                                        if(idFirstParam == -1)
                                            idFirstParam = param.getParamtype_lid();
                                    }
                                }
                            }

                            tvParam.setCursor(testCursor);

                            tvParam.setColor(rowColors, new int[]{1, 2, 3, 4, 5, 6, 7});

                            // The rows are only read here, so marking success changes no data.
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

        // The listener is replaced on every rebuild.
        tvParam.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saved so onActivityResult can scroll back to this row.
                lastPos = position;
                // The id passed on is whatever tvParam reports for the tapped row.
                int realId = (int)tvParam.getRealId(position);

                Intent i = new Intent(CheckListActivity.this, CheckListValueActivity.class);
                i.putExtra("eqId", eqId);
                i.putExtra("paramId", realId);
                // Without a checklist list there is no GUID to save a value against, so nothing is
                // opened.
                if (newDefectList == null)
                    return;
                i.putExtra("defectGUID", newDefectList.getDefectlist_guid());
                startActivityForResult(i, REQUEST_CHECKLIST_VALUE);
            }
        });
    }

    /**
     * With the permission granted, it reads a fix at once; otherwise it only asks for it with
     * request code 0.
     */
    void requestCurLocation(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 0);
        } else {
            getCurLocation();
        }
    }

    @SuppressLint("MissingPermission")
    void getCurLocation(){
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationListener onLocationChange=new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {}
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}
                @Override
                public void onProviderEnabled(String provider) {}
                @Override
                public void onProviderDisabled(String provider) {}
            };

            // Reset first, so that when no provider has a last-known fix both stay 0, and a new
            // list then gets 0, 0.
            latitude = 0;
            longitude = 0;

            // Zero time and distance limits; the listener ignores updates. A last-known GPS fix is
            // preferred over the network one. Updates are removed once the last-known fixes are read,
            // and later fixes are never copied into latitude and longitude.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, onLocationChange);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, onLocationChange);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if(location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if(location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            try {
                locationManager.removeUpdates(onLocationChange);
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        } catch (SecurityException se){
            // A missing permission is only logged and leaves the coordinates at 0.
            se.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner's adapter holds the raw cursor opened in fillGroupSpinner; it is passed on
        // before the superclass teardown.
        closeSpinnerCursor(groupSpinner);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_REFRESH, whatever the request, rebuilds with the same group and filter and
        // scrolls back to the last tapped row.
        if (resultCode == CheckListValueActivity.RESULT_REFRESH){
            reloadTable(lastGroup, lastFilter);
            tvParam.setCurrentPos(lastPos);
        }
    }
}
