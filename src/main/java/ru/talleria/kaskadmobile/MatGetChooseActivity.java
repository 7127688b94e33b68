/*
 * Lists objects of one equipment type so MatGetActivity can pick one to issue or return. onCreate
 * reads the order, type and direction extras, and reloadContent queries lst_object to match.
 * Tapping a row finishes with RESULT_OK and the row's _id in the "object_lid" extra. The close
 * button finishes without setting a result, so the caller receives RESULT_CANCELED and moves
 * nothing.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.talleria.kaskadmobile.utils.TableView;

public class MatGetChooseActivity extends ToirActivity {

    /**
     * Extra keys and direction values filled in by MatGetActivity; the direction picks which query
     * reloadContent runs.
     */
    public static String ORDER_ID_EXTRA = "ORDER_ID_EXTRA";
    public static String EQTYPE_ID_EXTRA = "EQTYPE_ID_EXTRA";
    public static String DIRECTION_EXTRA = "DIRECTION_EXTRA";
    public static int MAT_GET_DIRECTION = 1;
    public static int MAT_RETURN_DIRECTION = 2;

    public int orderId;
    public int eqtypeId;
    public int direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.choose_instruments_title));
        setContent(R.layout.activity_mat_get_choose);

        // A missing extra defaults to -1, which is put as-is into the SQL.
        orderId = getIntent().getIntExtra(ORDER_ID_EXTRA, -1);
        eqtypeId = getIntent().getIntExtra(EQTYPE_ID_EXTRA, -1);
        direction = getIntent().getIntExtra(DIRECTION_EXTRA, -1);
        View closeBtn = findViewById(R.id.matGetChooseCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TableView tv = (TableView)findViewById(R.id.matGetChooseTable);
        tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent();
                // The row id is the _id column, i.e. object_lid.
                int itemId = (int)id;
                setResult(RESULT_OK, intent);
                intent.putExtra("object_lid", itemId);
                finish();
            }
        });

        reloadContent();
    }

    void reloadContent() {

        try {
            TableView tv = (TableView) findViewById(R.id.matGetChooseTable);

            // грузим объекты

            String sql = direction == MAT_GET_DIRECTION ?

                    "select object_lid as _id, codekks, name from lst_object " +
                            "where eqtype_lid = " + Integer.toString(eqtypeId) +
                            " and parentobject_lid not in " +
                            "   (select object_lid from log_job where logjob_lid = " + Integer.toString(orderId) +
                            " )" +
                            "order by 2, 3" :

                    "select object_lid as _id, codekks, name from lst_object " +
                            "where eqtype_lid = " + Integer.toString(eqtypeId) +
                            " and parentobject_lid = " +
                            "  (select object_lid from log_job where logjob_lid = " + Integer.toString(orderId) +
                            " )" +
                            "order by 2, 3";

            SQLiteDatabase q = getHelper().getWritableDatabase();
            Cursor cursor = q.rawQuery(sql, new String[]{});

            // задаем настроечные данные
            tv.setHeaders(new String[]{getString(R.string.eq_kks), getString(R.string.eq_name)})
                    .setWeights("1:4")
                    .setCursor(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
