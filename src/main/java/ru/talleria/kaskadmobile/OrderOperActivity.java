/*
 * Lists the operations of one order in a table and lets the user add, open or delete them. The
 * order id comes in as an intent extra and is kept in orderId, and reloadContent queries that
 * order's operations and binds the cursor to the table. A tap, or the add button with -1, starts
 * OrderOperEditActivity for a result, and a return with ORDER_OPER_REFRESH_CODE reloads the table.
 * A long press asks for confirmation, then flags the operation and its material, resource and
 * equipment rows as deleted in one transaction.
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

public class OrderOperActivity extends ToirActivity {

    public static String ORDER_ID_EXTRA = "ORDER_ID_EXTRA";
    /**
     * Order whose operations are listed; -1 when the intent carries no order id, so the query then
     * matches logjob_lid = -1.
     */
    public int orderId;
    /**
     * Id of the long-pressed row, read later by the confirmation dialog's Yes handler.
     */
    public int operId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.order_oper_list_header));
        setContent(R.layout.activity_order_oper);

        orderId = getIntent().getIntExtra(ORDER_ID_EXTRA, -1);

        findViewById(R.id.orderOperCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.orderOperAddBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 tells the edit screen to build a new operation instead of loading one.
                editOper(-1);
            }
        });

        TableView ttw = (TableView)findViewById(R.id.orderOperTable);
        ttw.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the row's _id, which reloadContent's query takes from logoper_lid.
                editOper((int)id);
            }
        });

        ttw.getListview().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                operId = (int)id;

                new AlertDialog.Builder(OrderOperActivity.this)
                        .setTitle(getResources().getString(R.string.order_oper_del_caption))
                        .setMessage(getResources().getString(R.string.order_oper_del_confirm))
                        .setPositiveButton(getResources().getString(R.string.btnYes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    SQLiteDatabase db = getHelper().getWritableDatabase();
                                    // All four updates commit together: if any throws,
                                    // setTransactionSuccessful is skipped and endTransaction rolls
                                    // all of them back.
                                    db.beginTransaction();

                                    try {

                                        // Rows are only flagged, not removed; reloadContent shows
                                        // operations with deleted = 0 only, so the flagged one
                                        // drops out of the list.
                                        db.execSQL("update log_oper set deleted = 1 " +
                                                " where logoper_lid = " + Integer.toString(operId));

                                        db.execSQL("update log_mat set deleted = 1 " +
                                                " where logoper_lid = " + Integer.toString(operId));

                                        db.execSQL("update log_res set deleted = 1 " +
                                                " where logoper_lid = " + Integer.toString(operId));

                                        db.execSQL("update log_eq set deleted = 1 " +
                                                " where logoper_lid = " + Integer.toString(operId));

                                        db.setTransactionSuccessful();

                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }

                                    // Runs after both the normal and the catch path, committing
                                    // only when setTransactionSuccessful was reached.
                                    db.endTransaction();

                                    // Reloads even after a failure, so the list shows whatever
                                    // state the database actually holds.
                                    reloadContent();
                                }
                        })
                        .setNegativeButton(getResources().getString(R.string.btnNo),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                        .show();

                // Returning true consumes the long press, so no item click fires for the same
                // touch.
                return true;
            }
        });

        reloadContent();
    }

    /**
     * The parameter shadows the operId field, so a long-pressed id is never sent here by mistake.
     */
    protected void editOper(int operId) {

        Intent i = new Intent(OrderOperActivity.this, OrderOperEditActivity.class);

        i.putExtra(OrderOperEditActivity.ORDER_ID_EXTRA, orderId);
        i.putExtra(OrderOperEditActivity.ORDER_OPER_ID_EXTRA, operId);

        // The request code is not checked in onActivityResult; only the result code matters.
        startActivityForResult(i, 0);

    }

    void reloadContent()
    {
        try
        {
            TableView opersTable = (TableView) findViewById(R.id.orderOperTable);

            // busy adds the operation's own busy to the sum of price times count over its
            // resources, with nulls as 0. Example: busy 100 with resources at price 50 count 2 and
            // price 10 count 3 gives 100 + 100 + 30 = 230. An operation without resources gets
            // null from the left join, which ifnull turns into 0.
            String sql = "select o.logoper_lid as _id, o.npp, o.name, ifnull(o.busy, 0) + ifnull(resPrice, 0) as busy " +
                    "from log_oper o left join (select sum (ifnull(rt.price, 0) * ifnull(lr.count, 0)) as resPrice, logoper_lid   " +
                    "from log_res lr join spr_restype rt on lr.restype_lid = rt.restype_lid   " +
                    "group by lr.logoper_lid) r on o.logoper_lid = r.logoper_lid " +
                    "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId) +
                    " order by o.npp";

            SQLiteDatabase db = getHelper().getWritableDatabase();

            // The cursor is handed to the table and not closed here.
            Cursor cursor = db.rawQuery(sql, new String[]{});

            // Three headers for npp, name and busy; _id is not shown as a column.
            opersTable
                    .setHeaders(new String[]{getString(R.string.order_oper_num), getString(R.string.order_oper_name), getString(R.string.order_oper_price)})
                    .setWeights("2:6:2")
                    .setCursor(cursor);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the edit screen's refresh code reloads; closing it with its close button sets no
        // result, so nothing is reloaded.
        if (resultCode == ORDER_OPER_REFRESH_CODE)
        {
            reloadContent();
        }

    }
}
