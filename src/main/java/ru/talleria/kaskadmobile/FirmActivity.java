/*
 * Lists the firms of type 1 from spr_firm and lets the user either pick one to hand back to the
 * calling screen or add or change one in a dialog. reloadContent runs the query and binds its
 * cursor to the table. A tap returns the row's firm_lid under FIRM_RESULT_ID and closes the
 * screen. A long tap or the add button opens editFirm, where -1 means a new firm. editFirm stores
 * the id in idFirm, and the dialog's OK handler reads it to choose between create and update, then
 * reloads the list.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import ru.talleria.kaskadmobile.models.Firm;
import ru.talleria.kaskadmobile.utils.TableView;

public class FirmActivity extends ToirActivity {
    /**
     * Extra key under which the picked firm's firm_lid goes back to the caller.
     */
    public static String FIRM_RESULT_ID = "firm_lid";
    /**
     * Firm being edited, or -1 for a new one. Set by editFirm and read later by the dialog's OK
     * handler, so it must hold the same value until that handler runs.
     */
    public int idFirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.firm_header));
        setContent(R.layout.activity_firm);

        findViewById(R.id.firmCloseBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.firmAddBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editFirm(-1);
            }
        });

        TableView tv = (TableView)findViewById(R.id.firmTable);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is the query's _id column, which is firm_lid, so the caller receives
                // the firm's key.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                data.putExtra(FIRM_RESULT_ID, (int)id);
                finish();
            }
        });
        tv.getListview().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                editFirm((int) id);
                return true;
            }
        });

        // Fills the table as soon as the screen is built.
        reloadContent();
    }

    void reloadContent(){
        try {
            final TableView tableView = (TableView)findViewById(R.id.firmTable);
            SQLiteDatabase db = getHelper().getWritableDatabase();
            // firm_lid is aliased to _id because the row id handed to the click listeners comes
            // from that column. Only firmtype 1 rows are shown, the same type the save handler
            // writes, so saved firms appear here.
            Cursor cursor = db.rawQuery("select firm_lid as _id, name from spr_firm where firmtype = 1 order by name", new String[0]);
            tableView.setHeaders(new String[]{getString(R.string.firm_name)})
                     .setCursor(cursor);
        } catch (Exception ex) {
            // On failure the table keeps whatever it showed before.
            ex.printStackTrace();
        }
    }

    void editFirm(int id){
        idFirm = id;
        String code = "";
        String name = "";
        String descr = "";

        // An existing firm is loaded with three single-column queries. A new firm starts with all
        // three fields empty.
        if (idFirm != -1) {
            code = getStringField("select code from spr_firm where firm_lid = " + Integer.toString(id) );
            name = getStringField("select name from spr_firm where firm_lid = " + Integer.toString(id) );
            descr = getStringField("select text1 from spr_firm where firm_lid = " + Integer.toString(id) );
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        tv.setText(R.string.firm_input_code);
        layout.addView(tv);
        final EditText codeView = new EditText(this);
        codeView.setMinLines(1);
        codeView.setMaxLines(1);
        codeView.setText(code);
        layout.addView(codeView);
        tv = new TextView(this);
        tv.setText(R.string.firm_input_name);
        layout.addView(tv);
        final EditText nameView = new EditText(this);
        nameView.setMinLines(1);
        nameView.setMaxLines(2);
        nameView.setText(name);
        layout.addView(nameView);
        tv = new TextView(this);
        tv.setText(R.string.firm_input_descr);
        layout.addView(tv);
        final EditText descrView = new EditText(this);
        descrView.setMinLines(2);
        descrView.setMaxLines(3);
        descrView.setText(descr);
        layout.addView(descrView);

        // The header strings are chosen by idFirm: -1 gives the "new" text and any other id the
        // "edit" text.
        new AlertDialog.Builder(this).setMessage(getString(idFirm == -1 ? R.string.customer_input_header_new : R.string.customer_input_header_edit))
        .setView(layout)
        .setPositiveButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Firm firm = new Firm();
                // A new firm gets its key from getNextId for spr_firm.firm_lid. An edited one
                // keeps its id, so update targets the same row.
                if (idFirm == -1){
                    firm.setId(getNextId("spr_firm", "firm_lid"));
                } else {
                    firm.setId(idFirm);
                }
                firm.setCode(codeView.getText().toString());
                firm.setName(nameView.getText().toString());
                firm.setText1(descrView.getText().toString());
                // Type 1 keeps the firm visible in reloadContent's query. flag_new and flag_edit
                // are set to 1 on every save, edits included.
                firm.setFirmtype(1);
                firm.setFlag_new(1);
                firm.setFlag_edit(1);
                try {
                    Dao<Firm, Integer> firmDao = getHelper().getDao(Firm.class);
                    if (idFirm == -1){
                        firmDao.create(firm);
                    } else {
                        firmDao.update(firm);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs even when the save threw, so the list always reflects what is actually
                // stored.
                reloadContent();
            }
        })
        .setNegativeButton(getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            // Cancel does nothing beyond closing the dialog, and idFirm stays as set.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }

}
