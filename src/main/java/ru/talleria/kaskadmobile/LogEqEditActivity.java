/*
 * onCreate either loads the log_eq row named by the intent or builds a new one for the given
 * operation, binds the views and buttons, and ends by calling setEqType with the row's current
 * type. setEqType is the one place where the type changes. It runs for the loaded row, for a reply
 * from EqTypeActivity and for a pick from the frequent list, and each time it decides whether Save
 * is enabled. saveContent reads back only the count, stores the shared logEq field and returns a
 * result code to the caller.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import ru.talleria.kaskadmobile.models.log.LogEq;
import ru.talleria.kaskadmobile.models.log.LogOper;

/**
 * Adds or edits one equipment row (log_eq) of an order operation. The equipment type is picked
 * from the dictionary (EqTypeActivity) or from the types most used in log_eq.
 */
public class LogEqEditActivity extends ToirActivity {

    /**
     * Order operation id from the intent, -1 when the extra is missing; it is written only into a
     * new row's logoper_lid.
     */
    public int operId;
    public int eqId;

    /**
     * The row the whole screen edits: setEqType writes its type, saveContent writes its count and
     * flag_edit, and saveContent stores it.
     */
    LogEq logEq;

    /**
     * Only the count field is read back on save; code, name, power and price are just shown from
     * spr_eqtype by setEqType.
     */
    EditText logEqCodeEdit;
    EditText logEqNameEdit;
    EditText logEqPowerEdit;
    EditText logEqPriceEdit;
    EditText logEqCountEdit;

    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.log_eq_list_header));
        setContent(R.layout.activity_log_eq_edit);

        operId = getIntent().getIntExtra(ORDER_OPER_ID_EXTRA, -1);
        // -1 means a new row.
        eqId = getIntent().getIntExtra(LOG_EQ_ID_EXTRA, -1);

        try {
            Dao<LogEq, Integer> logEqDao = getHelper().getDao(LogEq.class);
            if (eqId == -1) {
                logEq = new LogEq();
                // The id is set here, so createOrUpdate in saveContent finds no row with it and
                // inserts one.
                logEq.setLogeq_lid(getNextId("log_eq", "logeq_lid"));
                logEq.setLogoper_lid(operId);
                // The operation row may not be saved yet; its GUID is then left empty.
                Dao<LogOper, Integer> operDao = getHelper().getDao(LogOper.class);
                LogOper oper = operDao.queryForId(operId);
                if (oper != null)
                    logEq.setLogoper_guid(oper.getLogoper_guid());
                // A new row starts with a count of 1, shown as "1.0" by Float.toString below.
                logEq.setCount(1);
                // Marks the row as new; an edited row keeps the flag_new it was loaded with.
                logEq.setFlag_new(1);
            } else {
                logEq = logEqDao.queryForId(eqId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        logEqCodeEdit = (EditText) findViewById(R.id.logEqCodeEdit);
        logEqNameEdit = (EditText) findViewById(R.id.logEqNameEdit);
        logEqPowerEdit = (EditText) findViewById(R.id.logEqPowerEdit);
        logEqPriceEdit = (EditText) findViewById(R.id.logEqPriceEdit);
        logEqCountEdit = (EditText) findViewById(R.id.logEqCountEdit);

        findViewById(R.id.logEqEditDictBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is not checked in onActivityResult, so any RESULT_OK reply is
                // taken as a chosen type.
                startActivityForResult(new Intent(LogEqEditActivity.this, EqTypeActivity.class), 0);
            }
        });

        findViewById(R.id.logEqEditFrequentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFrequent();
            }
        });

        btnSave = (Button) findViewById(R.id.logEqEditSaveBtn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContent();
            }
        });

        findViewById(R.id.logEqEditCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Float.toString gives text such as "1.0" or "2.5", which saveContent parses back with
        // Float.parseFloat.
        logEqCountEdit.setText(Float.toString(logEq.getCount()));
        // Must stay after btnSave and the four fields are bound, since setEqType writes into all
        // of them.
        setEqType(logEq.getEqtype_lid());
    }

    /**
     * Shows the type's code, name, power and price; save is possible only with a type chosen.
     */
    void setEqType(int eqTypeId) {
        // The id is stored before the lookup, so it is kept even when spr_eqtype has no such row;
        // the four fields then keep their old text.
        logEq.setEqtype_lid(eqTypeId);
        SQLiteDatabase db = getHelper().getWritableDatabase();
        Cursor cursor = db.rawQuery("select code, name, power, price from spr_eqtype where eqtype_lid = ?",
                new String[]{Integer.toString(eqTypeId)});
        if (cursor.moveToFirst()) {
            logEqCodeEdit.setText(cursor.getString(0));
            logEqNameEdit.setText(cursor.getString(1));
            logEqPowerEdit.setText(cursor.getString(2));
            logEqPriceEdit.setText(cursor.getString(3));
        }
        cursor.close();
        // Any id of 0 or below, such as the 0 that onActivityResult gets when the extra is
        // missing, keeps the row from being saved without a type.
        btnSave.setEnabled(eqTypeId > 0);
    }

    /**
     * Offers the types already used in log_eq, most used first.
     */
    void chooseFrequent() {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // Counts the uses of each type over log_eq rows with deleted = 0 and labels each as "code
        // - name"; ifnull keeps a missing code or name from making the whole label null. Example:
        // a type used three times comes before one used once, and two types used twice each are
        // ordered by code.
        Cursor cursor = db.rawQuery("select et.eqtype_lid, ifnull(et.code, '') || ' - ' || ifnull(et.name, '') " +
                "from log_eq e join spr_eqtype et on e.eqtype_lid = et.eqtype_lid where e.deleted = 0 " +
                "group by et.eqtype_lid order by count(*) desc, et.code", new String[]{});
        // Both arrays are sized from the row count before the walk; ids is final so the dialog's
        // listener can read it.
        final int[] ids = new int[cursor.getCount()];
        String[] names = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getInt(0);
            names[i] = cursor.getString(1);
        }
        cursor.close();

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.log_eq_frequent))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setEqType(ids[which]);
                    }
                })
                .setNegativeButton(getString(R.string.btnCancel), null)
                .show();
    }

    void saveContent() {
        try {
            // Float.parseFloat takes "3" or "2.5"; an empty or non-numeric count throws, so
            // nothing is marked or saved.
            logEq.setCount(Float.parseFloat(logEqCountEdit.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.log_eq_count_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        logEq.setFlag_edit(1);

        try {
            Dao<LogEq, Integer> logEqDao = getHelper().getDao(LogEq.class);
            // Inserts when no log_eq row has this logeq_lid yet, otherwise updates that row.
            logEqDao.createOrUpdate(logEq);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
            return;
        }

        Toast.makeText(this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
        // This result code makes LogEqActivity reload its list.
        setResult(LOG_EQ_REFRESH_CODE);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the type as it was; a reply without eqtype_lid gives 0, which
        // disables Save.
        if (resultCode == RESULT_OK) {
            setEqType(data.getIntExtra("eqtype_lid", 0));
        }
    }
}
