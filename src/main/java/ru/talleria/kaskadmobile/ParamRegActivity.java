/*
 * Shows a parameter-registration screen for one sheet, identified by the sheetId and sheetName
 * extras. The upper table lists equipment that is both on the sheet and under an object the
 * current user may access. Tapping an equipment row fills the lower table with that object's
 * parameters. Each parameter row's button opens StdValueActivity, and onActivityResult writes the
 * returned values into that row's edit fields. The save button turns every edited row into a new
 * ObjectParamHistory record inside one database transaction, then closes the screen with
 * RESULT_OK.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.ObjectParamHistory;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.SheetObject;
import ru.talleria.kaskadmobile.models.SheetObjectParam;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.utils.TableView;

public class ParamRegActivity extends ToirActivity {

    TableView tvParam;
    List<Param> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sheetName = getIntent().getStringExtra("sheetName");
        // sheetId falls back to 0 when the extra is missing; the listeners below capture it for
        // their queries and for the saved history rows.
        final int sheetId = getIntent().getIntExtra("sheetId", 0);
        setHeader(getString(R.string.param_reg) + " (" + sheetName + ")");

        setContent(R.layout.activity_param_reg);
        String[] fromColumns = {"_id", "step", "name", "kks"};
        MatrixCursor cursor = new MatrixCursor(fromColumns);

        // Columns of each parameter row. _realId carries paramtype_lid so onActivityResult can
        // find a row by parameter type.
        String[] fromColumnsForPtv = {"_id", "param", "value", "std", "nominal", "strvalue", "_realId"};

        try {
            Dao<SheetObject, Integer> sheetObjectDao = getHelper().getDao(SheetObject.class);
            Dao<Equipment, Integer> equipmentDao = getHelper().getDao(Equipment.class);
            QueryBuilder<SheetObject, Integer> qbSheetObject = sheetObjectDao.queryBuilder();
            // Subquery giving the object ids listed on this sheet.
            qbSheetObject.selectColumns("object_lid").where().eq("sheet_lid", sheetId);

            QueryBuilder<UsersObject, Integer> qbUserObjects = getHelper().<Dao<UsersObject,Integer>,UsersObject>getDao(UsersObject.class).queryBuilder();
            // Subquery giving the objects this user may access; a flag_access of 0 or below denies
            // access.
            qbUserObjects.selectColumns("object_lid").where().eq("users_lid", getUserID())
                    .and().gt("flag_access", 0);

            QueryBuilder<Equipment, Integer> qb = equipmentDao.queryBuilder();
            // eqList is ordered by fcode, but the rows added below follow sheetObjects, so the
            // table is ordered by step.
            List<Equipment> eqList = qb.orderBy("fcode", true).where().in("object_lid", qbSheetObject)
                    .and().in("topparent_lid", qbUserObjects).query();

            List<SheetObject> sheetObjects = sheetObjectDao.queryBuilder().orderBy("step", true)
                    .where().eq("sheet_lid", sheetId).query();

            for (SheetObject sheetObject : sheetObjects) {

                Equipment eq = null;
                for (Equipment e : eqList) {
                    // No break here, so if several equipment entries match, the last one in eqList
                    // is kept.
                    if (sheetObject.getObject_lid() == e.getId()) {
                        eq = e;
                    }
                }
                // Sheet objects the user may not access, or with no equipment, get no row.
                if (eq == null) {
                    continue;
                }

                // _id holds the equipment id; the item click handler below uses its id argument as
                // object_lid.
                Object[] values = new Object[]{
                        eq.getId(),
                        sheetObject.getStep(),
                        eq.getName(),
                        eq.getCodekks(),
                };
                cursor.addRow(values);

            }

        } catch (Exception e) {
            // On a query failure the rows added so far are still shown.
            e.printStackTrace();
        }

        View.OnClickListener buttonPressedHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view's id is sent as the standard-value id, with position -1. The
                // reply arrives in onActivityResult, which does not check request code 0.
                int rowId = v.getId();

                Intent intent = new Intent( ParamRegActivity.this, StdValueActivity.class );

                intent.putExtra(STD_VALUE_ID_EXTRA,  rowId);
                intent.putExtra(STD_VALUE_POSITION_EXTRA,  -1);

                startActivityForResult(intent, 0);
            }
        };

        tvParam = (TableView)findViewById(R.id.sheetParamTable);
        // The six view ids are listed in the same order as the first six columns of
        // fromColumnsForPtv; _realId has no view.
        tvParam.setHeaderVisibility(View.GONE)
                .setTemplateRow(R.layout.item_sheetparamrow, new int[]{ R.id.idCol, R.id.sheetParamTableParam, R.id.sheetParamTableValue, R.id.sheetParamTableStd, R.id.sheetParamTableNominal, R.id.sheetParamTableStrValue })
                .setBtnClick(buttonPressedHandler);

        // Отображаем информацию
        TableView tvSheetEq = (TableView)findViewById(R.id.sheetEqTable);

        // Weights split the width 1:4:2 across step, name and code, and only the name column
        // (index 1) wraps.
        tvSheetEq.setHeaders(new String[]{getString(R.string.paramreg_step), getString(R.string.eq_name), getString(R.string.eq_kks)})
                .setWeights("1:4:2").setWrapTextIndexes(new int[]{ 1 }).setCursor(cursor);

        tvSheetEq.getListview().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The light-grey selector combined with single choice keeps the tapped equipment row
        // marked.
        ColorDrawable myColor = new ColorDrawable(Color.rgb( 238, 238, 238));
        tvSheetEq.getListview().setSelector(myColor);

        tvSheetEq.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // The old adapter is cleared first, so a failed query leaves the table empty
                    // rather than showing the previous object's parameters.
                    tvParam.getListview().setAdapter(null);

                    Dao<ObjectParam, Integer> objectParamDao = getHelper().getDao(ObjectParam.class);
                    Dao<ObjectParamHistory, Integer> objectParamHistoryDao = getHelper().getDao(ObjectParamHistory.class);
                    Dao<SheetObject, Integer> sheetObjectDao = getHelper().getDao(SheetObject.class);
                    Dao<SheetObjectParam, Integer> sheetObjectParamDao = getHelper().getDao(SheetObjectParam.class);

                    QueryBuilder<SheetObject, Integer> qbSheetObject = sheetObjectDao.queryBuilder();
                    QueryBuilder<SheetObjectParam, Integer> qbSheetParams = sheetObjectParamDao.queryBuilder();

                    // Finds the sheet-object entry linking this equipment to this sheet. The
                    // parameter types attached to it then select the Param rows, which are sorted
                    // by name.
                    qbSheetObject.selectColumns("sheetobject_lid").where().eq("object_lid", (int) id).and().eq("sheet_lid", sheetId);
                    qbSheetParams.selectColumns("paramtype_lid").where().in("sheetobject_lid", qbSheetObject);

                    Dao<Param, Integer> paramDao = getHelper().getDao(Param.class);
                    QueryBuilder<Param, Integer> qbSheetObjectParams = paramDao.queryBuilder();
                    // params is a field, so the most recent tap's list replaces the previous one.
                    params = qbSheetObjectParams.orderBy("paramname", true).where().in("paramtype_lid", qbSheetParams).query();

                    MatrixCursor paramCursor  = new MatrixCursor(fromColumnsForPtv);

                    for (Param p:
                         params) {

                        ObjectParam currPar = objectParamDao.queryBuilder()
                                .where()
                                .eq("paramtype_lid", p.getParamtype_lid())
                                .and()
                                .eq("object_lid", (int) id)
                                .queryForFirst();

                        // A parameter type with no ObjectParam for this object gets no row, so
                        // table rows and params positions can differ.
                        if (currPar == null) {
                            continue;
                        }

                        ObjectParamHistory lastHistory = objectParamHistoryDao.queryBuilder()
                                .where()
                                .eq("paramtype_lid", p.getParamtype_lid())
                                .and()
                                .eq("object_lid", (int) id)
                                .queryForFirst();

                            // _id is the ObjectParam id, which the save handler uses as the key
                            // for queryForId. The value and text fields start empty, and std shows
                            // a fixed "...".
                            Object[] vals = new Object[]{
                                    currPar.getObjectparam_id(),
                                    p.getParamname() + "\n",
                                    "",
                                    "...",
                                    currPar.getNominal(),
                                    "",
                                    currPar.getParamtype_lid()
                            };

                        paramCursor.addRow(vals);
                    }

                    tvParam.setCursor(paramCursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        View saveBtn = findViewById(R.id.paramregSaveBtn);

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The outer key is used as an ObjectParam id. Each inner array maps an edit-field
                // view id to the text typed into it.
                SparseArray<SparseArray<String>> changedState = tvParam.getChangedEditState();
                SQLiteDatabase mydb = getHelper().getWritableDatabase();
                // Everything created in the loop commits together. Unless setTransactionSuccessful
                // is reached, endTransaction rolls the whole save back.
                mydb.beginTransaction();

                try {
                    Dao<ObjectParamHistory, Integer> objectParamHistoryDao = getHelper().getDao(ObjectParamHistory.class);
                    Dao<ObjectParam, Integer> objectParamDao = getHelper().getDao(ObjectParam.class);

                    for (int i = 0; i < changedState.size(); i++) {

                        // If a key has no ObjectParam, the next line throws; control then goes to
                        // the catch, which shows the error toast and rolls back.
                        ObjectParam paramHistory = objectParamDao.queryForId(changedState.keyAt(i));

                        ObjectParamHistory newParamHistory = new ObjectParamHistory();
                        // flag_new and flag_edit are both set to 1 on every record created here.
                        newParamHistory.setObjectParamHistory_id(getNextId("lst_objectparamhistory", "objectparamhistory_id"));
                        newParamHistory.setObject_lid(paramHistory.getObject_lid());
                        newParamHistory.setParamtype_lid(paramHistory.getParamtype_lid());
                        newParamHistory.setSheet_lid(sheetId);
                        newParamHistory.setFlag_new(1);

                        String paramVal = changedState.valueAt(i).get(R.id.sheetParamTableValue);
                        // A single "-" in the value field is stored as an empty value.
                        if ("-".equals(paramVal)) {
                            paramVal = "";
                        }
                        newParamHistory.setValue(paramVal);
                        newParamHistory.setStrValue(changedState.valueAt(i).get(R.id.sheetParamTableStrValue));
                        newParamHistory.setFlag_edit(1);
                        // The timestamp is local time to the second, with no zone offset.
                        newParamHistory.setValueDate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                        int historyId = objectParamHistoryDao.create(newParamHistory);
                        newParamHistory.setObjectParamHistory_id(historyId);
                    }

                    mydb.setTransactionSuccessful();

                    Toast.makeText(ParamRegActivity.this, "Параметры успешно зарегистрированы",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ParamRegActivity.this, "Ошибка регистрации параметров",
                            Toast.LENGTH_SHORT).show();
                    // Returning here keeps the screen open with no result set; finally still ends
                    // the transaction first.
                    return;
                } finally {
                    mydb.endTransaction();
                }

                // RESULT_OK is returned and the screen closes only when the save above succeeded.
                Intent intent =  new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        // Only a RESULT_OK reply that carries an intent is applied; the request code is not
        // checked.
        if (intent != null) {
            if (resultCode == RESULT_OK) {
                try {
                    int row_id = 0;
                    // A missing paramtype_lid extra gives 0.
                    int id = intent.getIntExtra("paramtype_lid", row_id);
                    String strVal = intent.getStringExtra("value");
                    String numVal = intent.getStringExtra("valuenum");

                    View pv = null;
                    int paramCount = 0;
                    // Row position is that of the first shown row whose _realId is that
                    // paramtype_lid; parameters without a row are not counted.
                    while (tvParam.getRealId(paramCount) != id) {
                        paramCount++;
                    }

                    ListAdapter myadapter = tvParam.getListview().getAdapter();
                    // The view is fetched at the found position, and its two edit fields receive
                    // the returned text and number.
                    pv = myadapter.getView(paramCount, null, tvParam.getListview());

                    EditText editText = pv.findViewById(R.id.sheetParamTableStrValue);

                    editText.setText(strVal);

                    editText = pv.findViewById(R.id.sheetParamTableValue);

                    editText.setText(numVal);


                    // Redraws the table after the fields change.
                    tvParam.refresh();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
