/*
 * Shows the TndParam rows of the object passed in the eqId extra as a table with an editable value
 * column. The table is built in memory from a MatrixCursor instead of a database query cursor. The
 * save button shows a done message and closes the screen.
 */
package ru.talleria.kaskadmobile;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import ru.talleria.kaskadmobile.models.TndParam;
import ru.talleria.kaskadmobile.utils.TableView;

public class DefectParamRegActivity extends ToirActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader("Параметры дефекта");
        setContent(R.layout.activity_defectparamreg);

        // The five columns match, in order, the five view ids given to setTemplateRow, so _ID
        // lands in hiddenText and val in defparamValueEdit.
        MatrixCursor mc = new MatrixCursor(new String[] {
                BaseColumns._ID,
                "param_defect",
                "minval",
                "maxval",
                "val"
        });

        try {
            Dao<TndParam, Integer> pDao = (Dao<TndParam, Integer>) getHelper().getDao(TndParam.class);
            // With no eqId extra, the lookup matches object_lid 0.
            List<TndParam> prs = pDao.queryBuilder().where().eq("object_lid", getIntent().getIntExtra("eqId", 0)).query();

            for(TndParam p : prs) {
                // The description joins node, defect and parameter names with spaces and ends in a
                // newline; val starts empty.
                mc.addRow(new Object[] {
                        p.getTndparam_lid(),
                        p.getNodename() + " " + p.getDefectname() + " " + p.getParamname() + "\n",
                        p.getMinvalue(),
                        p.getMaxvalue(),
                        ""
                });
            }
        } catch (Exception dbEx) {
            // A failed read leaves the cursor holding the rows added so far, possibly none, and
            // the table is still shown.
            dbEx.printStackTrace();
        }

        TableView tv = (TableView) findViewById(R.id.defectparamregTable);
        // There are four weights for the four headers; the hiddenText view that holds _ID has no
        // header of its own.
        tv.setHeaders(getResources().getStringArray(R.array.DefectParamRegColumns_array))
                .setWeights("6:1:1:1")
                .setTemplateRow(R.layout.item_defectparamrow, new int[] {
                        R.id.hiddenText,
                        R.id.defparamTxt,
                        R.id.defparamMinvalTxt,
                        R.id.defparamMaxvalTxt,
                        R.id.defparamValueEdit
                })
                .setCursor(mc);

        findViewById(R.id.defectparamregSaveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DefectParamRegActivity.this, getResources().getString(R.string.DefectParamReg_Done), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
