/*
 * Shows the technology card of one job for one piece of equipment. The Equipment and Job are
 * loaded by the eqId and jobId intent extras, which default to 0 when absent. Their object type,
 * code and period fill the text fields, and the equipment's operations of the job's type fill the
 * table in opernum order.
 */
package ru.talleria.kaskadmobile;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Job;
import ru.talleria.kaskadmobile.models.Oper;
import ru.talleria.kaskadmobile.utils.TableView;

public class TechCardActivity extends ToirActivity {
    Equipment mEq;
    Job mJob;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.techcard_header));
        setContent(R.layout.activity_techcard);
        try{
            Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
            Dao<Job, Integer> daoJ = getHelper().getDao(Job.class);
            mEq = dao.queryForId(getIntent().getIntExtra("eqId", 0));
            mJob = daoJ.queryForId(getIntent().getIntExtra("jobId", 0));
        } catch (Exception e) {
            // A failed lookup is only printed, so mEq or mJob can be null when the fields below
            // are filled.
            e.printStackTrace();
        }
        ((EditText)findViewById(R.id.jobObjectTypeEdit)).setText(mEq.getObjecttype());
        ((EditText)findViewById(R.id.jobCodeEdit)).setText(mJob.getCode());
        ((EditText)findViewById(R.id.jobPeriodEdit)).setText(mJob.getPeriod());
        try {
            String[] header = new String[] {"_id", "num", "operation", "busy"};
            MatrixCursor matrixCursor = new MatrixCursor(header);
            Dao<Oper, Integer> daoOp = getHelper().getDao(Oper.class);
            // Operations are matched on both the equipment id and the job's job type, then ordered
            // by operation number.
            List<Oper> list = daoOp.queryBuilder().orderBy("opernum", true).where().eq("object_lid", mEq.getId()).and().eq("jobtype_id", mJob.getJobtype_lid()).query();
            for(Oper o : list) {
                matrixCursor.addRow(new Object[]{o.getId(), o.getOpernum(), o.getOpername(), o.getBusy()});
            }
            TableView tv = (TableView)findViewById(R.id.techCardtable);
            // Three headers for number, operation and busy with widths in the ratio 1:7:2, and
            // index 1 is set to wrap.
            tv.setHeaders(new String[] {getString(R.string.num), getString(R.string.techcard_oper), getString(R.string.techcard_busy)})
                    .setWeights("1:7:2")
                    .setWrapTextIndexes(new int[] {1})
                    .setCursor(matrixCursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
