/*
 * Lists the lines of one inventory, whose id arrives as the "inventId" intent extra, in a colored
 * table that can be filtered by parent object and by count2. Filter changes from the radio buttons
 * and the parent spinner all go through reloadTable, which rebuilds the SQL from current field
 * state and redraws the table and the radio labels. Tapping a row or scanning a code opens
 * InventLineEditActivity through editLine. Its result returns to onActivityResult under REFRESH,
 * and that reloads the table. Scan results return to the same method, and scanType, set by
 * whichever scan button was pressed, decides how the scanned code is handled.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Invent;
import ru.talleria.kaskadmobile.utils.TableView;

public class InventLineListActivity extends ToirActivity {

    /**
     * Request code for the line editor; onActivityResult treats any other request code as a
     * possible scanner result.
     */
    public static final int REFRESH = 1;
    static final int REQUEST_LINE_EDIT = 1;
    static final int SCAN_OS = 1;
    static final int SCAN_EO = 2;

    /**
     * Stays -1 when the intent has no "inventId" extra, so every query filtered by it would match
     * no lines.
     */
    int inventId = -1;
    /**
     * Row position of the last tapped line, restored after the editor returns; -1 means nothing to
     * restore.
     */
    int lastPos = -1;
    int scanType = -1;
    Button scanOsBtn,scanEoBtn,findOsBtn;
    RadioButton allRadioBtn, treatRadioBtn;
    TableView tv;

    /**
     * Parent filter read by reloadTable: -1 shows all lines, 0 shows lines with no object, and a
     * positive value shows lines whose object has that parent.
     */
    int parentId = -1;
    Spinner parentSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.inventline_header));
        setContent(R.layout.activity_invent_line_list);

        inventId = getIntent().getIntExtra("inventId", -1);
        try {
            // If the lookup throws, or returns null so that getCode throws, the catch leaves the
            // generic header from the string resource in place.
            Invent invent = (Invent) getHelper().<com.j256.ormlite.dao.Dao<Invent,Integer>,Invent>getDao(Invent.class).queryForId(inventId);
            setHeader(invent.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        scanOsBtn = (Button)findViewById(R.id.inventLineScanOsBtn);
        scanEoBtn = (Button)findViewById(R.id.inventLineScanEoBtn);
        findOsBtn = (Button)findViewById(R.id.inventLineFindOsBtn);
        allRadioBtn = (RadioButton)findViewById(R.id.inventLineRadioAll);
        treatRadioBtn = (RadioButton)findViewById(R.id.inventLineRadioTreat);

        scanOsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner only starts when the permission check returns true; otherwise
                // scanType is left unchanged.
                if (!isCheckCameraPermission()) return;
                // Recorded before starting the scan because the result comes back later in
                // onActivityResult, which reads this field to pick the handling.
                scanType = SCAN_OS;
                new ZxingOrient(InventLineListActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        scanEoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheckCameraPermission()) return;
                scanType = SCAN_EO;
                new ZxingOrient(InventLineListActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        // Both radio buttons only trigger a reload; reloadTable reads treatRadioBtn.isChecked()
        // itself to decide the filter.
        allRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadTable();
            }
        });
        treatRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadTable();
            }
        });

        tv = (TableView) findViewById(R.id.inventLineTable);
        tv.getListview().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Kept so onActivityResult can restore the selection after a refresh.
                lastPos = i;
                // The adapter row id is the query's _id column, inventline_lid, so it can go
                // straight to the editor.
                editLine((int)l);
            }
        });

        parentSpinner = (Spinner) findViewById(R.id.lineParentSpinner);
        try {
            // The two fixed rows, -1 for all and 0 for empty, get flags 0 and 1, so "order by 3,
            // 2" keeps them first and sorts the distinct parent objects of this inventory's lines
            // by their "code - name" text after them.
            String sql = String.format("select -1 as _id, '%1$s' as codename, 0 as flag " +
                    "union all " +
                    "select 0 as _id, '%2$s' as codename, 1 as flag " +
                    "union all " +
                    "select distinct p.object_lid as _id, p.fcode || ' - ' || p.name as codename, 2 as flag " +
                    "from lst_object o " +
                    "join lst_inventline l on l.object_lid = o.object_lid " +
                    "join lst_object p on p.object_lid = o.parentobject_lid " +
                    "where l.invent_lid = " + Integer.toString(inventId) + " order by 3, 2",
                    getString(R.string.inventline_parent_all), getString(R.string.inventline_parent_empty));
            // The cursor stays open because the adapter reads from it for as long as the spinner
            // shows it.
            Cursor adapterCursor = getHelper().getWritableDatabase().rawQuery(sql, new String[]{});
            String[] columnsToBind = new String[]{"_id", "codename"};
            int[] columnIds = new int[]{R.id.hiddenText, android.R.id.text1};
            SimpleCursorAdapter spinnerAdapter = new SimpleCursorAdapter(this, R.layout.item_spinner, adapterCursor, columnsToBind, columnIds, 0);
            spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            parentSpinner.setAdapter(spinnerAdapter);
            // Position 0 is the -1 row, so the spinner starts with no parent filter.
            parentSpinner.setSelection(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item id is the _id column, so it maps directly to the -1, 0 or parent object
                // id meaning of parentId.
                parentId = (int)l;
                reloadTable();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Draws the initial table and radio counts even if building the spinner failed.
        reloadTable();
    }

    void reloadTable() {
        //Состояние – вычисляемое поле режима работы (1.Раб; 2.Рез; 3.Отк; 4.ТО)
        //по флагам FLAG_WORK, FLAG_RESERV, FLAG_FAIL, FLAG_REPAIR
        String sql = "select   lil.inventline_lid as _id, " +
                "lil.npp, " +
                "  case when lo2.cnt_ > 1 then os.name || ' / ' || lo.name else os.name end as name, " +
                "  os.inv, " +
                "  coalesce(lo.zav_num,'') as zav_num, " +
                "  case when los.flag_work   = 1 then '1.Раб' else " +
                "  case when los.flag_fail   = 1 then '3.Отк' else " +
                "  case when los.flag_reserv = 1 then '2.Рез' else " +
                "  case when los.flag_repair = 1 then '4.ТО' else '' end end end end as Stat, " +
                "  lil.count1, lil.count2 " +
                "from LST_InventLine lil " +
                "left join LST_Object lo on lil.object_lid = lo.Object_LId " +
                "left join LST_Os os on os.os_lid = lil.os_lid " +
                "left join SPR_ObjectOperStatus los on los.ObjectOperStatus_lid = lo.objectoperstatus_lid " +
                "left join (select os_lid, count(os_lid) as cnt_ from LST_Object group by os_lid) lo2 " +
                "on lo2.os_lid = os.os_lid " +
                "where lil.invent_lid = " + Integer.toString(inventId) + " ";

        // A parent filter of 0 matches lines whose left join found no object.
        if (treatRadioBtn.isChecked()) sql += "and lil.count2 = 0 ";
        if (parentId == 0) sql += "and lo.object_lid is null ";
        else if (parentId > 0) sql += "and lo.parentobject_lid = " + Integer.toString(parentId);

        sql+= " order by lil.npp";
        Cursor c = getCursor(sql);

        //Цвета элементов таблицы:
        //Нефункциональные - красный
        //Обработанные - зеленый
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        // Column indexes are looked up once by alias, outside the row loop.
        int iStat = c.getColumnIndex("Stat");
        int iCount1 = c.getColumnIndex("count1");
        int iCount2 = c.getColumnIndex("count2");
        int iRowNum = 0, color;
        String failedStatus;

        failedStatus = getString(R.string.inventline_status3);
        // This first pass walks the whole cursor to build the row-index-to-color map. A row whose
        // Stat equals the failed status string gets pink; otherwise equal count1 and count2 give
        // light green, and any other row stays 0.
        while (c.moveToNext()) {
            color = 0;
            if (c.getString(iStat).equals(failedStatus)) color = Color.rgb(255,204,204);
            else if (c.getInt(iCount1) == c.getInt(iCount2)) color = Color.rgb(204,255,204);
            colorMap.put(iRowNum, color);
            iRowNum++;
        }

        // Rewinds the cursor consumed by the coloring pass before the table reads it.
        c.moveToFirst();
        tv
                .setTemplateRow(R.layout.item_inventlinetablerow, new int[]{
                        R.id.hiddenText, R.id.tableInventLineNum, R.id.tableInventLineName,
                        R.id.tableInventLineInv, R.id.tableInventLineZav, R.id.tableInventLineStatus
                })
                .setHeaderVisibility(View.GONE)
                .setWrapTextIndexes(new int[]{1})
                .setColor(colorMap, new int[]{1,2})
                .setCursor(c);

        // Both counts ignore the parent and radio filters, so the labels always show totals for
        // the whole inventory.
        int itemListCount = getIntField("select count(*) from lst_inventline where invent_lid = " + Integer.toString(inventId));
        int treatCount = getIntField("select count(*) from lst_inventline " +
                "where count2 = 0 and invent_lid = " + Integer.toString(inventId));
        allRadioBtn.setText(getString(R.string.inventline_radio_all, itemListCount));
        treatRadioBtn.setText(getString(R.string.inventline_radio_treat, treatCount));
    }

    void editLine(int itemId) {
        // The request code is REFRESH, which routes the editor's result to the first branch of
        // onActivityResult.
        Intent intent = new Intent(this, InventLineEditActivity.class);
        intent.putExtra("lineId", itemId);
        startActivityForResult(intent, REFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //КОД 1 - ЭТО ВОЗВРАТ ИЗ РЕДАКТИРОВАНИЯ СТРОКИ
        if (requestCode == REFRESH) {
            // The table is reloaded only when the editor reports RESULT_OK; the position restore
            // below runs either way.
            if (resultCode == Activity.RESULT_OK) {
                reloadTable();
            }
            if (lastPos > -1) {
                ((TableView)findViewById(R.id.inventLineTable)).setCurrentPos(lastPos);
                lastPos = -1;
            }
        }
        //ИНАЧЕ - РЕЗУЛЬТАТ СКАНИРОВАНИЯ
        else {
            // Only the scanner's own request code gives a non-null result here; other codes fall
            // through to the super call.
            ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                if (scanResult.getContents() != null) {

                    String QRCode = scanResult.getContents();
                    Equipment eq = null;
                    try {
                        // The scanned text is matched against the equipment's codekks column. A
                        // query failure leaves eq null, which the branches below treat as not
                        // found.
                        eq = (Equipment) getHelper().getDao(Equipment.class).queryBuilder().where().eq("codekks", QRCode).queryForFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Сканируем ОС
                    if (scanType == SCAN_OS) {
                        if (eq == null) Toast.makeText(this, getResources().getString(R.string.inventline_not_found), Toast.LENGTH_SHORT).show();
                        else {
                            String sql = "select inventline_lid from lst_inventline " +
                                    "where invent_lid = %1$d and object_lid = %2$d";
                            // The equipment id is matched against the line's object_lid within the
                            // current inventory, and only a positive line id counts as found.
                            sql = String.format(Locale.getDefault(), sql, inventId, eq.getId());
                            int lineId = getIntField(sql);
                            //Если в данной инвентаризации
                            if (lineId > 0) {
                                String sql2 = "select count2 from lst_inventline where inventline_lid = %1$d";
                                sql2 = String.format(Locale.getDefault(), sql2, lineId);
                                //То открываем ее на редактирование
                                //Но сначала проверяем, нужно ли это
                                int count = getIntField(sql2);
                                // Any nonzero count2 blocks reopening the line. Only zero
                                // opens the edit screen.
                                if (count != 0) Toast.makeText(this, getResources().getString(R.string.inventline_already), Toast.LENGTH_SHORT).show();
                                else {
                                    // Cleared because a scanned line has no tapped row position to
                                    // restore.
                                    lastPos = -1;
                                    editLine(lineId);
                                }
                            } else {
                                // Looks for the same object in another inventory that lists the
                                // current user in lst_inventusers, using the id from getUserID().
                                sql = "select il.inventline_lid from lst_inventline il " +
                                        "join lst_inventusers iu on il.invent_lid = iu.invent_lid " +
                                        "where il.invent_lid <> %1$d and il.object_lid = %2$d and iu.users_lid = %3$d";
                                sql = String.format(Locale.getDefault(), sql, inventId, eq.getId(), getUserID());
                                //Ищем строку в другой инвентаризации пользователя
                                //и открываем ее на редактирование
                                int lineId2 = getIntField(sql);
                                if (lineId2 == 0) Toast.makeText(this, getResources().getString(R.string.inventline_not_found), Toast.LENGTH_SHORT).show();
                                else {
                                    String sql3 = "select i.code from lst_invent i " +
                                            "join lst_inventline il on i.invent_lid = il.invent_lid " +
                                            "where il.inventline_lid = " + Integer.toString(lineId2);
                                    // The other inventory's code is shown in the toast so the user
                                    // knows the line being opened belongs elsewhere.
                                    String otherInvent = getStringField(sql3);
                                    Toast.makeText(this, getResources().getString(R.string.inventline_other_invent, otherInvent), Toast.LENGTH_SHORT).show();
                                    lastPos = -1;
                                    editLine(lineId2);
                                }
                            }
                        }
                    } else if (scanType == SCAN_EO) {
                        // An unknown code in this mode is ignored without a message, and equipment
                        // properties open with no result expected.
                        if (eq != null) {
                            Intent intent = new Intent(this, EquipmentPropsActivity.class);
                            intent.putExtra("eqId", eq.getId());
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        // Runs for both branches after this class's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
