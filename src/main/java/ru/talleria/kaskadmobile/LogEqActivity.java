/*
 * Lists the equipment rows of one operation, whose id is passed in the intent, by joining log_eq
 * with spr_eqtype, and lets the user add, edit or delete them. A tap opens LogEqEditActivity with
 * the row id, and the add button opens it with -1. A long press asks for confirmation and then
 * marks the row deleted. The list is reloaded after a delete and whenever the editor returns
 * LOG_EQ_REFRESH_CODE.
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

import ru.talleria.kaskadmobile.utils.TableView;

public class LogEqActivity extends ToirActivity {

    /**
     * Falls back to -1 when the extra is missing; the list query then looks for rows with
     * logoper_lid -1.
     */
    public int operId;
    /**
     * Set by the long-press handler and read later by the dialog's Yes handler, after the
     * long-press callback has already returned.
     */
    public int eqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.log_eq_list_header));
        setContent(R.layout.activity_log_eq);

        operId = getIntent().getIntExtra(ToirActivity.ORDER_OPER_ID_EXTRA, -1);

        findViewById(R.id.logEqCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogEqActivity.this.finish();
            }
        });

        findViewById(R.id.logEqAddBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editEq(-1);
            }
        });

        TableView tableView = (TableView) findViewById(R.id.logEqTable);
        tableView.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long id is the row's _id, which reloadContent takes from logeq_lid.
                editEq((int) l);
            }
        });

        tableView.getListview().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                eqId = (int) l;

                // The equipment type name is looked up only to show it in the confirmation
                // message.
                String eqName = getStringField("select et.name from spr_eqtype et join log_eq e on et.eqtype_lid = e.eqtype_lid " +
                                                  "where e.logeq_lid = " + Integer.toString(eqId));

                new AlertDialog.Builder(LogEqActivity.this)
                    .setTitle(getResources().getString(R.string.log_eq_del_caption))
                    .setMessage(String.format(getResources().getString(R.string.log_eq_del_confirm), eqName))
                    .setPositiveButton(getResources().getString(R.string.btnYes), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){

                            SQLiteDatabase db = getHelper().getWritableDatabase();

                            // endTransaction sits outside the try so it runs even after an
                            // exception. Without setTransactionSuccessful the update is rolled
                            // back.
                            db.beginTransaction();
                            try {

                                // A soft delete: the row stays in the table and is hidden by the
                                // deleted = 0 filter in reloadContent.
                                String sql = "update log_eq set deleted = 1  where logeq_lid = " + Integer.toString(eqId);
                                db.execSQL(sql);

                                db.setTransactionSuccessful();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            db.endTransaction();

                            reloadContent();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.btnNo), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){
                        }
                    })
                .show();

                // Returning true consumes the long press so the item click does not also open the
                // editor.
                return true;
            }
        });

        reloadContent();
    }

    protected void editEq(int eqId) {

        Intent intent = new Intent(this, LogEqEditActivity.class);
        intent.putExtra(ORDER_OPER_ID_EXTRA, operId);
        intent.putExtra(LOG_EQ_ID_EXTRA, eqId);
        // Request code 0 is not checked on return; onActivityResult looks only at the result code.
        startActivityForResult(intent, 0);
    }

    /*************************************************************************
     *                       Reloading contents of a activity
     *************************************************************************/
    void reloadContent() {

        try {

            TableView tableView = (TableView) findViewById(R.id.logEqTable);

            // logeq_lid is aliased to _id, the column name Android cursor adapters need for row
            // ids. Only rows that are not deleted and belong to this operation are listed, sorted
            // by equipment code.
            String sql =
                    "select e.logeq_lid as _id, et.code, et.name, et.price, e.count " +
                    "from log_eq e join spr_eqtype et on e.eqtype_lid = et.eqtype_lid " +
                    "where e.deleted = 0 and e.logoper_lid = " + Integer.toString(operId) + " " +
                    "order by et.code";

            SQLiteDatabase db = getHelper().getWritableDatabase();

            Cursor cur = db.rawQuery(sql, new String[0]);

            // The four headers and the 1:6:2:2 weights correspond to the code, name, price and
            // count columns; _id is not given a header.
            tableView.setHeaders(new String[]{
                    getString(R.string.log_eq_code),
                    getString(R.string.log_eq_name),
                    getString(R.string.log_eq_price),
                    getString(R.string.log_eq_count_brief)})
                    .setWeights("1:6:2:2")
                    .setCursor(cur);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result code, including cancel, leaves the list as it is.
        if(resultCode == LOG_EQ_REFRESH_CODE) {

            reloadContent();
        }
    }
}
