/*
 * Lets the user pick an equipment type from the spr_eqtype table and hands the choice back to the
 * activity that started it for a result. onCreate fills the table through reloadContent. A row tap
 * then returns RESULT_OK with the chosen key, and the cancel button returns RESULT_CANCELED; both
 * close the screen.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.talleria.kaskadmobile.utils.TableView;

public class EqTypeActivity extends ToirActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.eqtype_choose_header));
        setContent(R.layout.activity_eq_type);
        reloadContent();
        TableView table = (TableView) findViewById(R.id.eqTypeChooseTable);
        table.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                // The query aliases eqtype_lid as _id, the column cursor adapters take row ids
                // from, so id is expected to carry the type's key. The cast to int keeps only the
                // low 32 bits of the long.
                data.putExtra("eqtype_lid", (int)id);
                finish();
            }
        });
        findViewById(R.id.eqTypeChooseCancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
    }

    void reloadContent() {
        try {
            TableView table = (TableView) findViewById(R.id.eqTypeChooseTable);
            SQLiteDatabase db = getHelper().getWritableDatabase();
            // Rows are sorted by code and then by name. The three data columns line up with the
            // three headers and the three weights below.
            Cursor cur = db.rawQuery("select eqtype_lid as _id, code, name, power from spr_eqtype order by code, name", new String[]{});
            table
                    .setHeaders(new String[]{getString(R.string.log_eq_code), getString(R.string.log_eq_name), getString(R.string.log_eq_power)})
                    .setWeights("2:5:2")
                    .setCursor(cur);
        } catch (Exception e) {
            // Any failure, including a query error, is only logged, and the table keeps whatever
            // it showed before this call.
            e.printStackTrace();
        }
    }

}
