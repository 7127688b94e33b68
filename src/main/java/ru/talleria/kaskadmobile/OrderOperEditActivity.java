/*
 * Edits one operation of an order together with its first resource row, and creates both when the
 * operation is new. onCreate loads or builds the LogOper and LogRes, setControls binds the views,
 * listeners and two lookup spinners, and setContent then copies the records into the fields, so
 * setContent must come after the other two. Save parses the fields back, writes the operation and
 * then the resource with ORMLite's createOrUpdate, and returns ORDER_OPER_REFRESH_CODE so the list
 * reloads. Save is enabled only while a resource type is selected.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.UUID;

import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogRes;

public class OrderOperEditActivity extends ToirActivity {

    public int orderId;
    public int operId;
    public String orderGUID;

    LogOper oper;
    /**
     * The operation's resource with the lowest logres_lid, or a new one when the operation has
     * none; only this one resource is edited here.
     */
    LogRes res;

    Spinner orderOperUnitSpinner;
    Spinner orderOperSpecSpinner;

    EditText orderOperNumEdit;
    EditText orderOperExtCodeEdit;
    EditText orderOperNameEdit;
    EditText orderOperDescEdit;
    EditText orderOperCountEdit;
    EditText orderOperTeamEdit;
    EditText orderOperWorkEdit;
    EditText orderOperPriceEdit;

    Button btnSave;
    Button btnClose;
    Button btnEq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.oper_header));
        setContent(R.layout.activity_order_oper_edit);

        // Cleared before loading, so the null check below can tell whether an existing resource
        // was found.
        res = null;

        orderId = getIntent().getIntExtra(ORDER_ID_EXTRA, 0);
        // -1, as sent by the list's add button, means a new operation.
        operId = getIntent().getIntExtra(ORDER_OPER_ID_EXTRA, -1);
        orderGUID = getIntent().getStringExtra(ORDER_GUID_EXTRA);

        if (operId == -1)
        {
            oper = new LogOper();

            // The new operation is numbered 10 past the highest live number in the order: with 10,
            // 20 and 30 present it gets 40.
            int npp = getIntField("select max (npp) from log_oper where deleted = 0 and logjob_lid = " + Integer.toString(orderId));
            oper.setNpp(npp + 10);
            oper.setJobcount(1);
            // A lookup result of 0 is taken as not found, which leaves the unit unset.
            int unit_lid = getIntField("select unit_lid from spr_unit where code = 'шт'");
            if (unit_lid != 0)
                oper.setUnit_lid(unit_lid);
            oper.setLogjob_lid(orderId);
            oper.setFlag_new(1);

            // The new id comes from getNextId over log_oper.logoper_lid, and the guid is a fresh
            // random UUID.
            oper.setLogoper_lid(getNextId("log_oper", "logoper_lid"));
            oper.setLogoper_guid(UUID.randomUUID().toString());
        }
        else
        {
            try {

                // Explicit type arguments make getDao return a Dao typed for LogOper, so
                // queryForId yields a LogOper.
                oper = getHelper().<com.j256.ormlite.dao.Dao<LogOper,Integer>,LogOper>getDao(LogOper.class).queryForId(operId);
                // queryForFirst gives null when the operation has no resource, which sends control
                // into the creation branch below.
                res = getHelper().getDao(LogRes.class).queryBuilder()
                        .orderBy("logres_lid", true).where()
                        .eq("logoper_lid", operId).queryForFirst();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // On a load failure onCreate stops here, before setControls, so no fields are
                // filled and no buttons get listeners.
                return;
            }
        }

        // Reached for a new operation and for an existing one without resources; the new resource
        // is linked by the operation's id and guid, has count 1 and a default type found by code.
        if (res == null)
        {
            res = new LogRes();
            res.setLogoper_lid(oper.getLogoper_lid());
            res.setLogoper_guid(oper.getLogoper_guid());
            res.setCount(1);
            int restype_lid = getIntField("select restype_lid from spr_restype where code = 'СЛ'");
            if (restype_lid != 0)
                res.setRestype_lid(restype_lid);
            res.setFlag_new(1);
            res.setLogres_lid(getNextId("log_res", "logres_lid"));
        }

        // setContent writes into the view fields that setControls looks up, so this order is
        // required.
        setControls();
        setContent();
    }

    private void setControls()
    {
        orderOperNumEdit = (EditText)findViewById(R.id.orderOperNumEdit);
        orderOperExtCodeEdit = (EditText)findViewById(R.id.orderOperExtCodeEdit);
        orderOperNameEdit = (EditText)findViewById(R.id.orderOperNameEdit);
        orderOperDescEdit = (EditText)findViewById(R.id.orderOperDescEdit);
        orderOperCountEdit = (EditText)findViewById(R.id.orderOperCountEdit);
        orderOperTeamEdit = (EditText)findViewById(R.id.orderOperTeamEdit);
        orderOperWorkEdit = (EditText)findViewById(R.id.orderOperWorkEdit);
        orderOperPriceEdit = (EditText)findViewById(R.id.orderOperPriceEdit);

        orderOperUnitSpinner = (Spinner)findViewById(R.id.orderOperUnitSpinner);

        btnSave = (Button)findViewById(R.id.orderOperEditSaveBtn);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // NumberFormatException from a field that is not a number shows number_wrong;
                    // any other RuntimeException, including wrapped DAO errors, shows its message.
                    // Either way the screen stays open for correction.
                    saveContent();
                }
                catch (NumberFormatException ex)
                {
                    Toast.makeText(OrderOperEditActivity.this, getString(R.string.number_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                catch (RuntimeException ex)
                {
                    Toast.makeText(OrderOperEditActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(OrderOperEditActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();

                // This code is what makes OrderOperActivity reload its table.
                setResult(ToirActivity.ORDER_OPER_REFRESH_CODE);

                finish();
            }
        });

        btnClose = (Button)findViewById(R.id.orderOperEditCloseBtn);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnEq = (Button)findViewById(R.id.orderOperEditEqBtn);

        btnEq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(OrderOperEditActivity.this, LogEqActivity.class);
                i.putExtra(LogEqActivity.ORDER_OPER_ID_EXTRA, oper.getLogoper_lid());

                startActivity(i);
            }
        });

        orderOperSpecSpinner = (Spinner)findViewById(R.id.orderOperSpecSpinner);

        orderOperSpecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each change of resource type re-checks whether saving is allowed.
                enableButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                enableButton();
            }
        });

        SQLiteDatabase db = getHelper().getWritableDatabase();
        // A row with _id 0 and an empty code is added; sorting by the second column puts the empty
        // string first, so it heads the list and stands for no unit.
        Cursor cursor = db.rawQuery("select 0 as _id, '' as code " +
                "union all select unit_lid as _id, code from spr_unit order by 2", null);

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_item, cursor, new String[]{"code"},
                new int[]{android.R.id.text1}, 0);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderOperUnitSpinner.setAdapter(adapter);

        db = getHelper().getWritableDatabase();
        // Same pattern for resource types, shown as code - name with nulls as empty text; the _id
        // 0 row means no type.
        cursor = db.rawQuery("select 0 as _id, '' as codename " +
                "union all select restype_lid as _id, ifnull(code, '') || ' - ' || ifnull(name, '') as codename from spr_restype order by 2", null);

        adapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_item, cursor, new String[]{"codename"},
                new int[]{android.R.id.text1}, 0);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderOperSpecSpinner.setAdapter(adapter);

    }

    private void setContent()
    {
        orderOperNumEdit.setText(Integer.toString(oper.getNpp()));
        orderOperExtCodeEdit.setText(oper.getExtCode());
        orderOperNameEdit.setText(oper.getName());
        orderOperDescEdit.setText(oper.getLong_name());
        // Float.toString renders 1 as 1.0.
        orderOperCountEdit.setText(Float.toString(oper.getJobcount()));
        orderOperTeamEdit.setText(Float.toString(res.getCount()));
        orderOperWorkEdit.setText(Float.toString(res.getBusy()));
        orderOperPriceEdit.setText(Float.toString(oper.getBusy()));

        setSpinnerPosById(orderOperUnitSpinner, oper.getUnit_lid());
        setSpinnerPosById(orderOperSpecSpinner, res.getRestype_lid());
    }

    private void saveContent()
    {
        // Integer.parseInt also throws on an empty field, so the number must be filled in.
        oper.setNpp(Integer.parseInt(orderOperNumEdit.getText().toString()));
        oper.setName(orderOperNameEdit.getText().toString());
        oper.setLong_name(orderOperDescEdit.getText().toString());
        oper.setExtCode(orderOperExtCodeEdit.getText().toString());

        float periodEdit = Float.parseFloat(orderOperCountEdit.getText().toString());
        // A count of 0 is stored as 1; 2.5 stays 2.5.
        oper.setJobcount(periodEdit == 0 ? 1 : periodEdit);

        // Choosing the empty first row stores unit id 0.
        oper.setUnit_lid((int)orderOperUnitSpinner.getSelectedItemId());
        oper.setBusy(Float.parseFloat(orderOperPriceEdit.getText().toString()));
        oper.setFlagOrder(1);
        oper.setFlag_done(1);
        oper.setFlag_edit(1);
        // Parsed before anything is written, so a field that is not a number saves nothing.
        res.setCount(Float.parseFloat(orderOperTeamEdit.getText().toString()));
        res.setBusy(Float.parseFloat(orderOperWorkEdit.getText().toString()));

        try {

            getHelper().getDao(LogOper.class).createOrUpdate(oper);
        }
        catch (Exception ex)
        {
            // A failed operation save is logged and rethrown, so the resource save does not run.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

        // Set after the operation has been saved; enableButton keeps Save disabled while this id
        // is 0.
        res.setRestype_lid((int)orderOperSpecSpinner.getSelectedItemId());
        res.setFlag_edit(1);

        try {

            // The two saves share no transaction: if this one fails, the operation saved above
            // stays written.
            getHelper().getDao(LogRes.class).createOrUpdate(res);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the cursors behind the two spinner adapters before the activity goes away.
        closeSpinnerCursor(orderOperUnitSpinner);
        closeSpinnerCursor(orderOperSpecSpinner);
        super.onDestroy();
    }

    private void enableButton() {

        // The empty first row has id 0, so Save stays off until a real resource type is chosen.
        int restypeId = (int)orderOperSpecSpinner.getSelectedItemId();

        btnSave.setEnabled(restypeId > 0);
    }
}
