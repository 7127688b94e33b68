/*
 * Shows the maintenance plan for one piece of equipment, chosen by the "eqId" extra. It fills
 * read-only fields from that Equipment row, loads its Job rows sorted by period and shows them in
 * a TableView. Tapping a row opens TechCardActivity with the equipment and job ids, and the back
 * button finishes with RESULT_BACK_TO_EQ.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Job;
import ru.talleria.kaskadmobile.utils.TableView;

public class ToirRegulationActivity extends ToirActivity {

    /**
     * Equals Activity.RESULT_CANCELED, as Back gives, so the equipment card stays open.
     */
    public static final int RESULT_BACK_TO_EQ = RESULT_CANCELED;
    /**
     * Loaded in onCreate and read again later by the row-click handler.
     */
    Equipment mEq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_toirregulation);
        try{
            // The first Equipment whose object_lid matches the extra, which defaults to 0 when it
            // is missing.
            mEq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid",
                    getIntent().getIntExtra("eqId",0)).queryForFirst();
            Log.d(getClass().getName(), (mEq == null) ? "true" : "false");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The cost and busy fields are formatted with String.format, so the decimal separator
        // follows the device's default locale.
        setHeader(getString(R.string.toirreg)+" ("+mEq.getName()+")");
        ((EditText)findViewById(R.id.eqObjectTypeEdit)).setText(mEq.getObjecttype());
        ((EditText)findViewById(R.id.eqStrategyEdit)).setText(mEq.getStrategy());
        ((EditText)findViewById(R.id.eqKtiEdit)).setText(String.format("%.3f",mEq.getKti()));
        ((EditText)findViewById(R.id.eqYearCostsEdit)).setText(String.format("%.1f",mEq.getYearcosts()));
        ((EditText)findViewById(R.id.eqYearBusyEdit)).setText(String.format("%.1f",mEq.getYearbusy()));

        // The "_id" column carries the job id, which cursor-based list adapters expose as the item
        // id.
        String[] columns = {"_id","code", "period", "costs", "yearcosts"};
        MatrixCursor cursor = new MatrixCursor(columns);
        try {
            List<Job> jobs = getHelper().getDao(Job.class).queryBuilder().where().eq("object_lid",mEq.getId()).query();
            // Order jobs by period converted to hours (days * 24, km at 430 km per day)
            Collections.sort(jobs, new Comparator<Job>() {
                @Override
                public int compare(Job job, Job t1) {
                    // Identical period strings return 0 right away; otherwise each string is split
                    // into "<number> <unit>" and the first token is parsed as an int.
                    if (!job.getPeriod().equals(t1.getPeriod())) {
                        String[] s1 = job.getPeriod().split(" ");
                        String[] s2 = t1.getPeriod().split(" ");
                        int l1 = Integer.parseInt(s1[0]);
                        int l2 = Integer.parseInt(s2[0]);
                        // Periods in "дней" are multiplied by 24; periods in "км" use the
                        // conversion in the comment above; any other unit keeps its number as it
                        // is. For example, "5 дней" becomes 120 and "1000 км" becomes
                        // (int)(1000/430.0*24) = 55, so the km job sorts first.
                        if(s1[1].equals("дней")) {
                            l1 *= 24;
                        } else if(s1[1].equals("км")){
                            l1 = (int)(l1/430.0 * 24);
                        }
                        if(s2[1].equals("дней")) {
                            l2 *= 24;
                        } else if(s2[1].equals("км")){
                            l2 = (int)(l2/430.0 * 24);
                        }
                        if(l1<l2){
                            return -1;
                        }
                        // Different strings that convert to the same number of hours compare as
                        // equal and keep their relative order, since Collections.sort is stable.
                        return (l1 > l2) ? 1 : 0;
                    }
                    return 0;
                }
            });
            // Costs are shown with one decimal place; if anything in the query, sort or formatting
            // throws, the catch below leaves the table with only the rows added so far, or none.
            for (Job j : jobs) {
                cursor.addRow(new Object[]{j.getId(),j.getCode(), j.getPeriod(), String.format("%.1f",j.getCosts()),
                        String.format("%.1f", j.getYearcosts())});
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        TableView jobTable = findViewById(R.id.jobTable);
        jobTable.setHeaders(new String[]{getString(R.string.toirreg_kind), getString(R.string.toirreg_period), getString(R.string.toirreg_costs),
                getString(R.string.toirreg_yearcosts)}).setWeights("1:2:2:2").setCursor(cursor);
        jobTable.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ToirRegulationActivity.this, TechCardActivity.class);
                intent.putExtra("eqId",mEq.getId());
                // The item id from the list, cast to int, is sent as jobId together with the
                // equipment's id.
                intent.putExtra("jobId", (int) l);
                startActivity(intent);
            }
        });

        View backToEqBtn = findViewById(R.id.backToEqBtn);
        backToEqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the caller the same result code that the system Back button would give.
                setResult(RESULT_BACK_TO_EQ);
                finish();
            }
        });

    }
}
