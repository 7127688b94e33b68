/*
 * Shows parameter sheets in a table: all of them, or only those linked to one equipment object
 * when an eqId extra is given. Sheets are loaded through ORMLite, each gets its department name in
 * code, and the rows are copied into an in-memory MatrixCursor for the TableView. A tap opens
 * ParamRegActivity for a result in the all-sheets mode, or EqParamEditActivity in the equipment
 * mode. A RESULT_OK return from the register screen closes this list as well.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.Sheet;
import ru.talleria.kaskadmobile.models.SheetObject;
import ru.talleria.kaskadmobile.utils.TableView;

public class ParamActivity extends ToirActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.param_sheet_header));
        setContent(R.layout.activity_param);

        MatrixCursor cursor = null;

        String[] col = new String[] {"_id", "dept", "code", "name"};
        // The cursor exists even if loading fails below, so the table then shows no rows instead
        // of failing.
        cursor = new MatrixCursor(col);

        // -1, when the extra is absent, means no equipment filter.
        int eqId = getIntent().getIntExtra("eqId", -1);

        try
        {
            Dao<Sheet, Integer> sheetDao = getHelper().getDao(Sheet.class);
            Dao<Dept, Integer> deptDao = getHelper().getDao(Dept.class);

            List<Sheet> sheets;

            if (eqId == -1)
            {
                sheets = sheetDao.queryForAll();
            }
            else
            {
                // Subquery giving the sheet_lid of every sheet linked to this object; it feeds the
                // IN filter below.
                QueryBuilder<SheetObject, Integer> qb = getHelper().<Dao<SheetObject,Integer>,SheetObject>getDao(SheetObject.class).queryBuilder();
                qb.selectColumns("sheet_lid").where().eq("object_lid", eqId);

                QueryBuilder<Sheet, Integer> qb2 = sheetDao.queryBuilder();
                sheets = qb2.where().in("sheet_lid", qb).query();
            }

            for (Sheet s : sheets)
            {
                // One lookup per sheet; a sheet whose department is not found gets an empty name.
                Dept dept = deptDao.queryForId(s.getDept_lid());

                // Values follow the col order; _id is sheet_lid, which the click handler receives
                // as id.
                cursor.addRow(new Object[] {s.getSheet_lid(),
                        dept != null ? dept.getName() : "",
                        s.getCode(),
                        s.getName()});
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        TableView ttw = (TableView)findViewById(R.id.sheetTable);

        // Three headers for dept, code and name; _id is not shown.
        ttw
                .setHeaders(new String [] { getString(R.string.index_dept), getString(R.string.eq_fcode), getString(R.string.eq_name)})
                .setWeights("2:1:2")
                .setWrapTextIndexes(new int[] { 2 })
                .setCursor(cursor);

        ttw.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String sheetName = ((TextView)view.findViewById(R.id.col2)).getText().toString();

                if (eqId == -1)
                {
                    Intent i = new Intent(ParamActivity.this, ParamRegActivity.class);

                    i.putExtra("sheetName", sheetName);
                    i.putExtra("sheetId", (int)id);

                    // Only the result code is checked on return, not this request code.
                    startActivityForResult(i, 1);
                }
                else
                {

                    Intent i = new Intent(ParamActivity.this, EqParamEditActivity.class);

                    i.putExtra("sheetName", sheetName);
                    i.putExtra("sheetId", (int)id);
                    i.putExtra("jobId", 0);
                    i.putExtra("operId", 0);
                    i.putExtra("defectId", 0);

                    startActivity(i);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK)
        {
            // RESULT_OK from the register screen closes this list too, going back to the screen
            // that opened it.
            finish();
        }
    }
}
