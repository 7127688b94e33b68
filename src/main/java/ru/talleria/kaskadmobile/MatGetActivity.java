/*
 * Screen for issuing instruments from a stock object to a work order's object, and for returning
 * them. setControls fills three spinners from SQLite: stock, order and receiver. setGrid then
 * lists, per equipment type, how many the order needs against how many already sit under the
 * order's object. After a row is picked, a scan or a pick in MatGetChooseActivity delivers an
 * object id to onActivityResult, which checks it and calls moveObject to reparent it and log the
 * move. enableButton runs after every spinner change, row click and move, and rereads the order
 * status and row counts to decide which action buttons are active.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.utils.TableView;

public class MatGetActivity extends ToirActivity {


    /**
     * Request codes passed to startActivityForResult by the choose buttons; also stored in
     * scanType to record which scan button was pressed.
     */
    public static final int MAT_GET_REQUEST_CODE = 1;
    public static final int MAT_RETURN_REQUEST_CODE = 2;

    /**
     * eqtype_lid of the selected grid row (the row's _id), -1 when no row is selected.
     */
    int selectedEqTypeId = -1;
    /**
     * List position of the selected row; enableButton reads the row's counts through it, and
     * moveObject uses it to reselect the row after the grid reloads.
     */
    int selectedEqTypePos = -1;
    /**
     * -1 until a scan button is pressed. The scan result comes back under the scanner's own
     * request code, so this field is what tells onActivityResult whether the scan was an issue or
     * a return.
     */
    int scanType = -1;

    // контролы
    TableView tv;
    RadioGroup matGetRadioGroup;
    Spinner matGetStockSpinner;
    Spinner matGetOrderSpinner;
    Spinner matGetReceiverSpinner;
    Button matGetScanBtn;
    Button matGetChooseBtn;
    Button matReturnScanBtn;
    Button matReturnChooseBtn;
    Button matGetCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.mat_get));
        setContent(R.layout.activity_mat_get);

        // enableButton reads the spinners, buttons and table, so setControls has to bind them
        // first.
        setControls();
        enableButton();
    }

    private void setControls() {

        tv = (TableView)findViewById(R.id.matGetTable);
        HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
        // Weights 4:1:1 make the name column four times as wide as each count column; the columns
        // are name, orderCount and getCount from setGrid's query.
        tv.setHeaders(new String[]{getString(R.string.instruments), getString(R.string.mat_get_total), getString(R.string.mat_get_receipt)})
                .setColor(colorMap, new int[] {1, 2, 3, 4})
                .setWeights("4:1:1")
                .setSelectedColor(Color.LTGRAY)
                .setUsualColor(Color.TRANSPARENT);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // After the toggle, a selected position of -1 means the click cleared the
                // selection, so both fields go back to -1; otherwise the row's _id and position
                // are kept.
                tv.switchSelectedPos(i);
                if (tv.getSelectedPos() == -1) {
                    selectedEqTypeId = -1;
                    selectedEqTypePos = -1;
                } else {
                    selectedEqTypeId = (int)id;
                    selectedEqTypePos = i;
                }
                enableButton();
            }
        });

        matGetRadioGroup = (RadioGroup)findViewById(R.id.matGetRadioGroup);

        // склад
        matGetStockSpinner = (Spinner)findViewById(R.id.matGetStockSpinner);
        matGetStockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // A new stock clears the row selection because the grid is rebuilt. setGrid only
                // queries once both stock and order are past the blank first row.
                selectedEqTypePos = -1;
                selectedEqTypeId = -1;
                enableButton();
                setGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                enableButton();
            }
        });

        // заказ/наряд
        matGetOrderSpinner = (Spinner)findViewById(R.id.matGetOrderSpinner);
        matGetOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // A new order changes which types and counts the grid shows, so the previous row
                // selection no longer applies.
                selectedEqTypePos = -1;
                selectedEqTypeId = -1;
                enableButton();
                setGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                enableButton();
            }
        });

        // Ответственный
        matGetReceiverSpinner = (Spinner)findViewById(R.id.matGetReceiverSpinner);
        // The receiver is not part of the grid query; it only gates the buttons and is read by
        // moveObject as users_lid.
        matGetReceiverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                enableButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                enableButton();
            }
        });

        matGetScanBtn = (Button)findViewById(R.id.matGetScanBtn);
        matGetScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // проверка разрешений
                if (!isCheckCameraPermission()) {
                    return;
                }

                // Marks this scan as an issue for the default branch of onActivityResult.
                scanType = MAT_GET_REQUEST_CODE;

                new ZxingOrient(MatGetActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        matGetChooseBtn = (Button)findViewById(R.id.matGetChooseBtn);
        matGetChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getSelectedItemId is the _id column of the order cursor, i.e. logjob_lid, or 0
                // for the blank row.
                int orderId = (int)matGetOrderSpinner.getSelectedItemId();
                Intent intent = new Intent(MatGetActivity.this, MatGetChooseActivity.class);
                intent.putExtra(MatGetChooseActivity.ORDER_ID_EXTRA, orderId);
                intent.putExtra(MatGetChooseActivity.EQTYPE_ID_EXTRA, selectedEqTypeId);
                intent.putExtra(MatGetChooseActivity.DIRECTION_EXTRA, MatGetChooseActivity.MAT_GET_DIRECTION);
                // The picked object returns to onActivityResult under MAT_GET_REQUEST_CODE as the
                // "object_lid" extra.
                startActivityForResult(intent, MAT_GET_REQUEST_CODE);
            }
        });

        matReturnScanBtn = (Button)findViewById(R.id.matReturnScanBtn);
        matReturnScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // проверка разрешений
                if (!isCheckCameraPermission()) {
                    return;
                }

                // Marks this scan as a return; the result is routed the same way as an issue scan.
                scanType = MAT_RETURN_REQUEST_CODE;

                new ZxingOrient(MatGetActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        matReturnChooseBtn = (Button)findViewById(R.id.matReturnChooseBtn);
        matReturnChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int orderId = (int)matGetOrderSpinner.getSelectedItemId();
                Intent intent = new Intent(MatGetActivity.this, MatGetChooseActivity.class);
                intent.putExtra(MatGetChooseActivity.ORDER_ID_EXTRA, orderId);
                intent.putExtra(MatGetChooseActivity.EQTYPE_ID_EXTRA, selectedEqTypeId);
                intent.putExtra(MatGetChooseActivity.DIRECTION_EXTRA, MatGetChooseActivity.MAT_RETURN_DIRECTION);
                // Same extras as the issue pick, but with the return direction, so the chooser
                // lists only objects already under the order's object.
                startActivityForResult(intent, MAT_RETURN_REQUEST_CODE);
            }
        });

        matGetCloseBtn = (Button)findViewById(R.id.matGetCloseBtn);
        matGetCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // грузим склад
        String sql = "select 0 as _id, '' as name union all " +
                "select object_lid as _id, name from lst_object " +
                "where flag_stock = 1 " +
                "order by 2";

        // Each spinner query prepends a row with _id 0 and an empty name. setGrid and enableButton
        // compare the selected position with 0 to detect that nothing real is chosen. Stocks are
        // lst_object rows flagged as stock.
        SQLiteDatabase q =  getHelper().getWritableDatabase();
        Cursor cursor = q.rawQuery(sql, null);
        SimpleCursorAdapter stockAdapter = new SimpleCursorAdapter(MatGetActivity.this,
                android.R.layout.simple_spinner_item,
                cursor,
                new String[]{"name"},
                new int[]{android.R.id.text1},
                0);
        stockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        matGetStockSpinner.setAdapter(stockAdapter);

        // грузим заказы/наряды
        sql = "select * from (select 0 as _id, '' as name, null as fullDate union all " +
                " select l.logjob_lid as _id, " +
                            "case when l.factstartdate = '' " +
                                " then substr(l.planstartdate, 9, 2) || '.' || substr(l.planstartdate, 6, 2) " +
                                " else substr(l.factstartdate, 9, 2) || '.' || substr(l.factstartdate, 6, 2) " +
                            "end || ' - ' || cast(l.logjob_lid as text) || ' - ' || o.name as name, " +
                            "case when l.factstartdate = '' " +
                            " then substr(l.planstartdate, 1, 4) || substr(l.planstartdate, 6, 2) || substr(l.planstartdate, 9, 2) " +
                            " else substr(l.factstartdate, 1, 4) || substr(l.factstartdate, 6, 2) || substr(l.factstartdate, 9, 2) " +
                                "end as fullDate " +
                        "from log_job l " +
                        "left join spr_firm f on l.firm_lid = f.firm_lid " +
                        "left join lst_object o on l.object_lid = o.object_lid " +
                "where l.status in(3,4,5,6,8)" +

                ") ll " +
                "order by 1";
        // The order label is "DD.MM - logjob_lid - object name". It takes the date from
        // factstartdate, or from planstartdate when the fact date is an empty string, and
        // substr(…,9,2) and substr(…,6,2) pick the day and month out of a yyyy-MM-dd prefix.
        // fullDate is computed, but the outer query orders by _id. Only orders with status 3, 4,
        // 5, 6 or 8 are listed, which is the same set enableButton accepts for returns.
        q =  getHelper().getWritableDatabase();
        cursor = q.rawQuery(sql, null);
        SimpleCursorAdapter orderAdapter = new SimpleCursorAdapter(MatGetActivity.this,
                android.R.layout.simple_spinner_item,
                cursor,
                new String[]{"name"},
                new int[]{android.R.id.text1},
                0);
        orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        matGetOrderSpinner.setAdapter(orderAdapter);

        // грузим ответственных
        sql = "select 0 as _id, '' as name union all " +
                "select users_lid as _id, comments from sys_users " +
                "where users_lid > 0 " +
                " and ((enddate is null) or (enddate = '') or (enddate > current_timestamp)) " +
                "order by 2";

        // Receivers are users with a positive id whose enddate is null, empty or later than
        // current_timestamp; the comparison is textual. The label shown is the comments column.
        q =  getHelper().getWritableDatabase();
        cursor = q.rawQuery(sql, null);
        SimpleCursorAdapter receiverAdapter = new SimpleCursorAdapter(MatGetActivity.this,
                android.R.layout.simple_spinner_item,
                cursor,
                new String[]{"name"},
                new int[]{android.R.id.text1},
                0);
        receiverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        matGetReceiverSpinner.setAdapter(receiverAdapter);
    }

    private void setGrid() {

        try {
            // Leaves the table's current contents untouched when either stock or order is still on
            // the blank row.
            if ((matGetStockSpinner.getSelectedItemPosition() == 0) ||
                    (matGetOrderSpinner.getSelectedItemPosition() == 0)) {
                return;
            }

            int orderLid = (int)matGetOrderSpinner.getSelectedItemId();
            // orderCount sums log_eq.count over undeleted equipment rows of the order's undeleted
            // operations, grouped by type. The inner join drops types the order does not require.
            // getCount counts objects of each type whose parent is the order's object, with 0 when
            // there are none. Example: the order needs 3 of a type and 1 is already attached, so
            // the row reads 3 and 1. The stock spinner is only checked for the blank row; it does
            // not filter the query.
            String sql =
                    "select et.eqtype_lid as _id, " +
                            "   et.name, " +
                            "   orderCount, " +
                            "   ifnull(getCount, 0) as getCount " +
                            "from spr_eqtype et " +
                            "join (select sum (ifnull(e.count, 0)) as orderCount, e.eqtype_lid " +
                            "   from log_eq e " +
                            "   join log_oper o on e.logoper_lid = o.logoper_lid " +
                            "   where e.deleted = 0 and o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderLid) +
                            "   group by e.eqtype_lid) eq on eq.eqtype_lid = et.eqtype_lid " +
                            "left join (select count(o.object_lid) as getCount, o.eqtype_lid from lst_object o " +
                            "   where parentobject_lid = " +
                            "(select object_lid from log_job " +
                            "    where logjob_lid = " + Integer.toString(orderLid) + ")" +
                            "   group by o.eqtype_lid) g on g.eqtype_lid = et.eqtype_lid " +
                            " order by et.name";

            SQLiteDatabase q =  getHelper().getWritableDatabase();
            Cursor cursor = q.rawQuery(sql, new String[]{});
            // задаем настроечные данные
            tv.setCursor(cursor);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The object attached to the selected order: the destination for issues and the source for
        // returns.
        int orderStockId = getIntField("select object_lid from log_job where logjob_lid = " + Integer.toString((int)matGetOrderSpinner.getSelectedItemId()));
        // _id of the chosen stock, i.e. its object_lid.
        int stockId = (int)matGetStockSpinner.getSelectedItemId();

        switch (requestCode) {
            case MAT_GET_REQUEST_CODE: {
                // object_lid comes from MatGetChooseActivity and is 0 if absent. An issue moves
                // the object from where it lies to the order's object.
                if (resultCode == RESULT_OK) {

                    // код объекта
                    int objectId = intent.getIntExtra("object_lid", 0);
                    // переместить
                    moveObject(objectId, (int) DatabaseUtils.longForQuery(getHelper().getWritableDatabase(),
                            "select parentobject_lid from lst_object where object_lid = ?", new String[]{Integer.toString(objectId)}), orderStockId);
                }
                break;
            }
            case MAT_RETURN_REQUEST_CODE: {
                // A return moves the picked object from the order's object back to the chosen
                // stock.
                if (resultCode == RESULT_OK) {

                    // код объекта
                    int objectId = intent.getIntExtra("object_lid", 0);
                    // переместить
                    moveObject(objectId, orderStockId, stockId);
                }
                break;
            }

            // Any other request code is treated as a scanner result. A null result or null
            // contents, for example a cancelled scan, does nothing.
            default: {
                // проверим сканирование
                ZxingOrientResult orientResult =
                        ZxingOrient.parseActivityResult(requestCode, resultCode, intent);

                if ((orientResult != null) && (orientResult.getContents() != null)){
                    // Code
                    String code=orientResult.getContents();
                    try {
                        // ищем код
                        Dao<Equipment, Integer>  daoEquipment = getHelper().getDao(Equipment.class);
                        // Finds the first Equipment whose codekks equals the scanned text exactly.
                        QueryBuilder qb = daoEquipment.queryBuilder();
                        Where where = qb.where();
                        where.eq("codekks", code);
                        // объект найден
                        Equipment eq = (Equipment)qb.queryForFirst();
                        if (eq == null) {
                            Toast.makeText(MatGetActivity.this,
                                    String.format(getString(R.string.mat_scan_not_found), code),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                        else {

                            // проверим что объект является оборудованием
                            if (eq.getEqtype_lid() == 0) {
                                Toast.makeText(MatGetActivity.this,
                                        String.format(getString(R.string.object_not_eqtype), code),
                                        Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }

                            // For an issue, an object already under the order's object is rejected
                            // first, then any object not lying in the chosen stock; only a stock
                            // object is moved to the order. The scanned object's type is not
                            // compared with the selected row's type.
                            if (scanType == MAT_GET_REQUEST_CODE) {
                                // проверяем, что объект сейчас находится на складе и не привязан к другому заказу
                                if (eq.getParentobject_lid() == orderStockId) {
                                    Toast.makeText(MatGetActivity.this,
                                            getString(R.string.object_already_get),
                                            Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }

                                if (eq.getParentobject_lid() != stockId) {
                                    Toast.makeText(MatGetActivity.this,
                                            getString(R.string.object_not_in_stock),
                                            Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }

                                moveObject(eq.getId(), stockId, orderStockId);
                            }
                            else if (scanType == MAT_RETURN_REQUEST_CODE) {
                                // проверяем, что объект ещё не возвращён на склад
                                if (eq.getParentobject_lid() == stockId) {
                                    Toast.makeText(MatGetActivity.this,
                                            getString(R.string.object_already_return),
                                            Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }

                                // For a return, only an object already in the chosen stock is
                                // rejected. Any other object is moved to the stock and logged as
                                // coming from the order's object.
                                moveObject(eq.getId(), orderStockId, stockId);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Reparents the object and appends a move record in one transaction. If either statement
     * throws, setTransactionSuccessful is skipped and endTransaction rolls both back. Either way,
     * the grid, the selection and the buttons are then refreshed.
     */
    private void moveObject(int objectId, int objectFromId, int objectToId) {
        // The receiver spinner's _id (users_lid) is stored as the user of the move.
        int usersId = (int)matGetReceiverSpinner.getSelectedItemId();
        int moveReasonId = 1;
        // Local time as text in the form yyyy-MM-ddTHH:mm:ss, without a zone.
        String changeDate = DateTime.now().toString("yyyy-MM-dd\'T\'HH:mm:ss");
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            String sql = "update lst_object set parentobject_lid = " +
                    Integer.toString(objectToId) +
                    " where object_lid = " + Integer.toString(objectId);
            db.execSQL(sql);

            // The new objectmove_lid is one more than the largest existing id. On an empty table
            // max() yields NULL, and so does NULL + 1.
            sql = "insert into lst_objectmove ( " +
                    "objectmove_lid, " +
                    "object_lid, " +
                    "objectfrom_lid, " +
                    "objectto_lid, " +
                    "movedate, " +
                    "movereason_lid, " +
                    "users_lid, " +
                    "flag_edit, " +
                    "flag_new) " +
                    "select max(objectmove_lid) + 1, %1$d, %2$d, %3$d, '%4$s', %5$d, %6$d, 1, 1 " +
                    "from lst_objectmove";

            // The arguments fill the placeholders in order: object, from, to, the date (quoted in
            // the SQL), reason (always 1) and user. flag_edit and flag_new are written as 1.
            sql = String.format(sql, objectId, objectFromId, objectToId, changeDate, moveReasonId, usersId);
            db.execSQL(sql);
            db.setTransactionSuccessful();;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        db.endTransaction();

        // The reload keeps the order by name, so the same position normally points back to the
        // same type with updated counts.
        setGrid();
        tv.setSelectedPos(selectedEqTypePos);

        enableButton();
    }

    private void enableButton() {

        // Status of the selected order. Issuing needs status 3 or 4; returning accepts 3, 4, 5, 6
        // or 8.
        int orderStatusId = getIntField("select status from log_job where logjob_lid = " + Integer.toString((int)matGetOrderSpinner.getSelectedItemId()));
        Boolean getEnable = ((orderStatusId == 3) || (orderStatusId == 4));
        Boolean returnEnable = ((orderStatusId == 3) || (orderStatusId == 4) || (orderStatusId == 5) || (orderStatusId == 6) || (orderStatusId == 8));
        // All three spinners must be past their blank first row.
        Boolean spinnersSelected = (matGetStockSpinner.getSelectedItemPosition() > 0) &&
                (matGetOrderSpinner.getSelectedItemPosition() > 0) &&
                (matGetReceiverSpinner.getSelectedItemPosition() > 0);
        float orderCount = 0;
        // The counts come as strings from the table. orderCount is a float because it is a SUM of
        // log_eq.count; an empty string leaves the value at 0.
        if (selectedEqTypePos > -1) {
            String v = tv.getColValue(selectedEqTypePos, "orderCount");
            if (!v.isEmpty()) {
                orderCount = Float.parseFloat(v);
            }
        }

        int getCount = 0;
        if (selectedEqTypePos > -1) {
            String v = tv.getColValue(selectedEqTypePos, "getCount");
            if (!v.isEmpty()) {
                getCount = Integer.parseInt(v);
            }
        }

        // Example: orderCount 3, getCount 1 and status 4 enable all four buttons. Once getCount
        // reaches 3, the issue buttons turn off. With status 5, only the return buttons can be on,
        // and they need getCount > 0.
        matGetScanBtn.setEnabled(spinnersSelected && (selectedEqTypeId != -1) && (orderCount > getCount) && getEnable);
        matGetChooseBtn.setEnabled(spinnersSelected && (selectedEqTypeId != -1) && (orderCount > getCount) && getEnable);
        matReturnScanBtn.setEnabled(spinnersSelected && (selectedEqTypeId != -1) && (getCount > 0) && returnEnable);
        matReturnChooseBtn.setEnabled(spinnersSelected && (selectedEqTypeId != -1) && (getCount > 0)  && returnEnable);
    }
}
