/*
 * Lists work orders (LogJob rows with flag_order 0) chosen by the MENU_JOB intent extra and
 * colours each row by status or priority. When a row is tapped, it either fills a second table
 * with that job's operation times or materials, or hands the job to another activity, depending on
 * MENU_EXTRA. reloadJobs builds a MatrixCursor plus a map from row position to colour and binds
 * both to jobTV. Its click listener stores curJobId and lastPos, then calls reloadContent, which
 * dispatches on curMenu and jobMenu. fillWithChron and fillWithMaterials both rebind the shared
 * jobContentTV and replace the listeners of the shared save and add buttons. onActivityResult
 * reloads the list when child activities return.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.MatType;
import ru.talleria.kaskadmobile.models.Priority;
import ru.talleria.kaskadmobile.models.Unit;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.UsersDefect;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogMat;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogRes;
import ru.talleria.kaskadmobile.utils.TableView;

public class JobActivity extends ToirActivity {

    /**
     * Values of the MENU_EXTRA extra; each selects the header and what a tapped job shows in
     * reloadContent.
     */
    public static final String MENU_ARG_OPER = "MENU_ARG_OPER";
    public static final String MENU_ARG_MATERIALS = "MENU_ARG_MATERIALS";
    public static final String MENU_ARG_CHRON = "MENU_ARG_CHRON";

    public static final String MENU_EXTRA = "MENU_EXTRA";

    /**
     * Filled from the MENU_JOB extra inside reloadJobs, so reloadContent relies on reloadJobs
     * having run first.
     */
    protected String jobMenu = "";
    public static final String MENU_JOB_EXEC = "MENU_JOB_EXEC";
    public static final String MENU_JOB_ACCEPT = "MENU_JOB_ACCEPT";
    public static final String MENU_JOB = "MENU_JOB";
    public static final String MENU_JOB_TRANSFER = "MENU_JOB_TRANSFER";
    public static final String MENU_JOB_CONTROL = "MENU_JOB_CONTROL";

    /**
     * REQUEST_OPER_EDIT equals the literal 0 passed to startActivityForResult for OperEditActivity
     * and OperListActivity, so those results reach its branch in onActivityResult.
     */
    private static final int REQUEST_OPER_EDIT = 0;
    private static final int REQUEST_JOB_TRANSFER = 1;
    private static final int REQUEST_JOB_CONTROL = 2;

    /**
     * Result code sent to the caller by onBackPressed.
     */
    public static int RESULT_BACK = 11;

    /**
     * curJobId holds the tapped row's id, which is the job's logjob_lid. lastPos holds its list
     * position and stays -1 until the first tap.
     */
    int curJobId, lastPos = -1;
    String curMenu;

    TableView jobTV, jobContentTV;
    Button jobContentAddBtn, jobContentBrigadeBtn, jobContentSaveBtn;
    /**
     * Operation with the lowest npp, set by fillWithMaterials; materials added through the dialog
     * are attached to it.
     */
    LogOper firstOper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A switch on a null String throws NullPointerException, so MENU_EXTRA must be supplied.
        // An unknown value leaves the header unset.
        curMenu = getIntent().getStringExtra(MENU_EXTRA);
        switch (curMenu) {
            case MENU_ARG_MATERIALS:
                setHeader(getString(R.string.header_mat));
                break;
            case MENU_ARG_OPER:
                setHeader(getString(R.string.job_header_oper));
                break;
            case MENU_ARG_CHRON:
                setHeader(getString(R.string.job_header_chron));
                break;
        }

        // The layout must be in place before any of the findViewById calls below.
        setContent(R.layout.activity_job);

        jobTV = (TableView)findViewById(R.id.jobTable);
        reloadJobs();

        jobContentAddBtn = (Button)findViewById(R.id.jobContentAddBtn);
        jobContentBrigadeBtn = (Button)findViewById(R.id.jobContentBrigadeBtn);

        // Single choice with a light grey selector keeps the tapped job highlighted while its
        // content is shown.
        jobTV.getListview().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        jobTV.getListview().setSelector(new ColorDrawable(Color.rgb(238, 238, 238)));
        jobTV.setSelectedColor(Color.rgb(238, 238, 238));

        jobContentTV = (TableView)findViewById(R.id.jobContentTable);
        // The content table and save button stay hidden until fillWithChron or fillWithMaterials
        // binds them after a job is tapped.
        jobContentTV.setVisibility(View.GONE);

        jobContentSaveBtn = (Button)findViewById(R.id.jobContentSaveBtn);
        jobContentSaveBtn.setVisibility(View.GONE);

    }

    void reloadJobs() {

        try {

            List<LogJob> jobs;
            Dao<LogJob, String> jobDao = getHelper().getDao(LogJob.class);
            Dao<Equipment, Integer> equipDao = getHelper().getDao(Equipment.class);
            Dao<Priority, Integer> priorityDao = getHelper().getDao(Priority.class);
            Dao<UsersDefect, String> userDfDao = getHelper().getDao(UsersDefect.class);
            Dao<User, Integer> userDao = getHelper().getDao(User.class);

            // A missing MENU_JOB extra makes the equals calls below throw. The outer catch then
            // only prints it, and no cursor is bound.
            jobMenu = getIntent().getStringExtra(MENU_JOB);

            // Control mode queries only status 4, oldest plan start first. Every other mode loads
            // all statuses, newest first, and filters them in the loop.
            if (jobMenu.equals(MENU_JOB_CONTROL)) {
                jobs = jobDao.queryBuilder().orderBy("planstartdate", true).where()
                        .eq("flag_order", 0).and().eq("status", 4).query();
            }
            else
                jobs = jobDao.queryBuilder().orderBy("planstartdate", false).where().eq("flag_order", 0).query();

            // The responsible-person column and its divider are shown only in control mode.
            if (!jobMenu.equals(MENU_JOB_CONTROL)) {

                findViewById(R.id.jobRespLine).setVisibility(View.GONE);
                findViewById(R.id.jobRespView).setVisibility(View.GONE);

            }

            // The _id column carries logjob_lid, which the click listener receives as the row id
            // and stores in curJobId.
            MatrixCursor jobsCur = new MatrixCursor(new String[]{"_id", "date", "number", "dept",
                    "priority", "object", "name", "resp"});
            // Keys are row positions in jobsCur (modelInd), not indices into jobs, because skipped
            // jobs add no row.
            HashMap<Integer,Integer> jobsColorMapping = new HashMap<Integer, Integer>();

            int i, modelInd;
            // i walks every loaded job; modelInd counts only the rows actually added.
            for (i = 0, modelInd = 0; i < jobs.size(); i++) {

                boolean jobFits = false;

                LogJob job = jobs.get(i);
                // Exec and transfer keep status 4 jobs whose responsible user is the current user.
                // Accept keeps status 5 jobs where the current user is the exploit user or
                // registered the job's defect list. Control keeps every job the query returned.
                if (
                    (jobMenu.equals(MENU_JOB_EXEC) && job.getStatus() == 4 && job.getResponce_users_lid() == getUserID())
                    || job.getStatus() == 5 && jobMenu.equals(MENU_JOB_ACCEPT)
                    || (jobMenu.equals(MENU_JOB_CONTROL))
                    || (jobMenu.equals(MENU_JOB_TRANSFER)  && job.getStatus() == 4 && job.getResponce_users_lid() == getUserID())
                    )

                    if (!jobMenu.equals(MENU_JOB_ACCEPT)
                            || (jobMenu.equals(MENU_JOB_ACCEPT)
                               && ( job.getExploit_lid() == getUserID()
                                 || getIntField("select registerUser from lst_defectlist where number = " + Integer.toString(job.getDefectlist_lid())) == getUserID())))

                    jobFits = true;

                if (jobFits) {

                    // A job dropped by a later continue may already have stored a colour at this
                    // index; clearing it here stops that stale colour from painting the next job
                    // that takes the same position.
                    jobsColorMapping.remove(modelInd);
                    String jobName = "", jobNumber, jobObject,
                           jobPriority = "", jobDept, jobResp;

                    // A null name is shown as an empty cell.
                    if (job.getName() == null) jobName = ""; else jobName = job.getName();

                    // A missing priority leaves the cell empty and, in exec and transfer, the row
                    // transparent.
                    Priority jobPriorityModel = priorityDao.queryForId(job.getPriority_lid());
                    if (jobPriorityModel != null) jobPriority = jobPriorityModel.getCode() + " - " + jobPriorityModel.getName();

                    if (jobMenu.equals(MENU_JOB_ACCEPT)) {
                        // 0 is the int value of Color.TRANSPARENT, so accepted rows get no tint.
                        jobsColorMapping.put(modelInd, 0);
                    } else {
                        if (jobMenu.equals (MENU_JOB_CONTROL)) {
                            // Subordinate filtering applies only when getSubordList has more than
                            // one entry; ids are compared as strings.
                            if (getSubordList().size() > 1 && !getSubordList().contains(Integer.toString(job.getResponce_users_lid())))
                                continue;
                            // A 19-character value matches yyyy-MM-dd'T'HH:mm:ss exactly. Any
                            // other length is parsed with milliseconds and a zone offset, and a
                            // value in neither shape throws, ending the whole reload in the outer
                            // catch.
                            String dtString = job.getPlanstartdate();
                            if (!dtString.isEmpty()) {
                                DateTime startDate;
                                if (dtString.length() == 19)
                                    startDate = DateTime.parse(dtString, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
                                else {
                                    startDate = DateTime.parse(dtString, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ"));
                                }
                                // Jobs whose planned start has passed are tinted light red.
                                if (startDate.isBeforeNow()) {
                                    jobsColorMapping.put(modelInd, Color.rgb(255, 205, 205));
                                }
                            }
                        }
                        else {

                            // Outside accept and control: a done status 4 job is green, and a
                            // status 5 job is green when accepted or grey otherwise. Other rows in
                            // exec or transfer take the priority colour.
                            if (job.getStatus() == 4 && job.getFlag_done() == 1) {
                                jobsColorMapping.put(modelInd, Color.GREEN);
                            } else if (job.getStatus() == 5) {
                                if (job.getFlag_accept() == 1) {
                                    jobsColorMapping.put(modelInd, Color.GREEN);
                                }
                                else jobsColorMapping.put(modelInd, Color.rgb(195,195,195));
                            } else if (jobMenu.equals(MENU_JOB_TRANSFER) || jobMenu.equals(MENU_JOB_EXEC)) {
                                // For example, a colormask of 255128064 gives cm1 = 255, cm2 =
                                // (255128064 - 255000000) / 1000 = 128 and cm3 = 255128064 -
                                // 255000000 - 128000 = 64, so the colour is rgb(255, 128, 64).
                                if (jobPriorityModel != null && jobPriorityModel.getColormask() > 0) {
                                    // colormask packs the colour as RRRGGGBBB in decimal digits
                                    int cm = jobPriorityModel.getColormask();
                                    int cm1 = cm/1000000;
                                    int cm2 = (cm - cm1 * 1000000) / 1000;
                                    int cm3 = cm - cm1 * 1000000 - cm2 * 1000;
                                    jobsColorMapping.put(modelInd, Color.rgb(cm1, cm2, cm3));
                                } else jobsColorMapping.put(modelInd, Color.TRANSPARENT);
                            }
                        }
                    }

                    String jobDate = "";

                    // The responsible column shows the user's comments field, or stays empty if
                    // the user is not found.
                    User newJobResp = userDao.queryForId(job.getResponce_users_lid());
                    if (newJobResp != null) jobResp = newJobResp.getComments(); else jobResp = "";

                    Equipment jobEquip = equipDao.queryForId(job.getObject_lid());
                    // Without matching equipment no row is added and modelInd does not advance.
                    if (jobEquip != null) {

                        if (jobMenu.equals(MENU_JOB_CONTROL)) {
                            UsersDefect ud = userDfDao.queryBuilder().where()
                                    .eq("users_lid", getUserID()).and()
                                    .eq("object_lid", jobEquip.getTopparent_lid()).and()
                                    .eq("dept_lid", jobEquip.getDept_lid()).queryForFirst();
                            if (ud == null) continue;
                        }

                        // The plan start is shown as day.month and uses the same two formats as
                        // above; an empty string leaves the date blank.
                        String planStart = job.getPlanstartdate();
                        if (!planStart.isEmpty()) {
                            if (planStart.length() == 19)
                                jobDate = DateTime.parse(planStart, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).toString("dd.MM");
                            else {
                                jobDate = DateTime.parse(planStart, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ")).toString("dd.MM");
                            }
                        }

                        jobDept = jobEquip.getDeptcode();
                        jobObject = jobEquip.getShortcode() + " - " + jobEquip.getName();

                        // Inventory and serial numbers are appended in brackets: only the
                        // inventory number gives (A1), only the serial gives (Z2), and both give
                        // (A1 / Z2).
                        String jobInvNum = jobEquip.getInv_num();
                        String jobZavNum = jobEquip.getZav_num();
                        if (!jobInvNum.equals("") || !jobZavNum.equals("")) {
                            jobObject += " (";
                            if (!jobInvNum.equals("")) {
                                jobObject += jobInvNum;
                                if (!jobZavNum.equals("")) {
                                    jobObject += " / " + jobZavNum;
                                }
                            } else jobObject += jobZavNum;
                            jobObject += ")";
                        }

                        // When a parent object exists, its fcode and name go on a first line above
                        // the equipment text.
                        Equipment jobParEquip = equipDao.queryBuilder().where().eq("object_lid", jobEquip.getParentobject_lid()).queryForFirst();
                        if (jobParEquip != null) jobObject = jobParEquip.getFcode() + " - " + jobParEquip.getName() + "\n" + jobObject;

                        jobNumber = Integer.toString(job.getLogjob_lid());

                        // Values follow the column order given to jobsCur, which rowViewIds
                        // mirrors one-to-one.
                        jobsCur.addRow(new Object[]{job.getLogjob_lid(), jobDate, jobNumber, jobDept, jobPriority, jobObject, jobName, jobResp});
                        modelInd++;
                    }
                }

            }

            // hiddenText receives _id, so every visible field is offset by one column.
            int[] rowViewIds = new int[]{R.id.hiddenText, R.id.tableJobDate, R.id.tableJobNumber, R.id.tableJobDept,
                    R.id.tableJobPriority, R.id.tableJobObject, R.id.tableJobName, R.id.tableJobResp};

            jobTV.setTemplateRow(R.layout.item_jobtablerow, rowViewIds)
                    .setHeaderVisibility(View.GONE)
                    .setColor(jobsColorMapping, new int[]{1,2,3,4,5,6,7,8})
                    .setCursor(jobsCur);

            // Hides the responsible cells in each row to match the header views hidden earlier.
            if (!jobMenu.equals(MENU_JOB_CONTROL)) jobTV.setColInvisible(new int[]{R.id.tableJobResp, R.id.tableJobRespLine});

            jobTV.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    curJobId = (int)l;
                    lastPos = i;
                    // curJobId and lastPos must be set before reloadContent, which reads them.
                    reloadContent();
                }
            });

        } catch (Exception e) {
            // On any failure the table keeps whatever it was last bound to.
            e.printStackTrace();
        }

    }

    void reloadContent() {

        // Chron and materials ignore jobMenu. In oper mode, transfer and control open
        // JobEditActivity, and every other mode goes through fillWithOper.
        switch (curMenu) {
            case MENU_ARG_CHRON:
                fillWithChron(curJobId);
                break;
            case MENU_ARG_OPER:
                if (jobMenu.equals(MENU_JOB_TRANSFER))
                    transferJob(curJobId);
                else {
                    if (jobMenu.equals(MENU_JOB_CONTROL))
                        controlJob(curJobId);
                    else fillWithOper(curJobId);
                }
                break;
            case MENU_ARG_MATERIALS:
                fillWithMaterials(curJobId);
                break;
        }
    }

    /**
     * Opens the job editor under REQUEST_JOB_TRANSFER; a RESULT_OK return only reloads the list.
     */
    void transferJob(int id) {
        Intent trIntent = new Intent(this, JobEditActivity.class);
        trIntent.putExtra("logjobId", id);
        startActivityForResult(trIntent, REQUEST_JOB_TRANSFER);
    }

    /**
     * Opens the same editor as transferJob but under REQUEST_JOB_CONTROL, whose RESULT_OK also
     * moves the selection on.
     */
    void controlJob(int id) {
        Intent cntIntent = new Intent(this, JobEditActivity.class);
        cntIntent.putExtra("logjobId", id);
        startActivityForResult(cntIntent, REQUEST_JOB_CONTROL);
    }

    /**
     * Shows the job's operations in npp order, each with its planned count, the count of its first
     * LogRes and its actual start and end times. The save button writes edits back, and the add
     * button opens a blank operation editor.
     */
    void fillWithChron(final int jobId) {

        try {

            List<LogOper> defOpers;
            final Dao<LogOper, Integer> defOperDao = getHelper().getDao(LogOper.class);
            final Dao<LogRes, String> logResDao = getHelper().getDao(LogRes.class);

            defOpers = defOperDao.queryBuilder().orderBy("npp", true).where().eq("logjob_lid", jobId).query();

            MatrixCursor jobContentCur = new MatrixCursor(new String[]{"_id", "num", "descr", "count", "ech", "timeBeg", "timeEnd"});
            for (int i = 0; i < defOpers.size(); i++) {

                LogOper ds = defOpers.get(i);

                // Only the first LogRes per operation is read, here and when saving.
                LogRes lr = logResDao.queryBuilder().where().eq("logoper_lid", ds.getLogoper_lid()).queryForFirst();

                // An empty string fills the ech cell when the operation has no LogRes.
                jobContentCur.addRow(new Object[]{ds.getLogoper_lid(), ds.getNpp(), ds.getName(), ds.getJobcount(), (lr != null) ? lr.getCount() : "",
                        ds.getBegtimefact(), ds.getEndtimefact()});
            }

            jobContentTV.setHeaders(new String[]{getString(R.string.num), getString(R.string.job_descr),
                    getString(R.string.job_count), getString(R.string.job_ech),
                    getString(R.string.job_start), getString(R.string.job_finish)});

            // Six weights cover the six headers; the hidden _id column takes no share.
            jobContentTV.setWeights("1:3:1:1:2:2");

            jobContentTV.setTemplateRow(R.layout.item_operchronrow, new int[]{R.id.hiddenText, R.id.chronNumTxt, R.id.chronDescrTxt, R.id.chronCountTxt,
                    R.id.chronEchTxt, R.id.chronTimeBegEdit, R.id.chronTimeEndEdit});
            jobContentTV.setCursor(jobContentCur);

            jobContentTV.setVisibility(View.VISIBLE);

            jobContentTV.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent opEditIntent = new Intent(JobActivity.this, OperEditActivity.class);
                    opEditIntent.putExtra("ID_EXTRA", (int)l);
                    opEditIntent.putExtra("JOB_ID_EXTRA", jobId);
                    opEditIntent.putExtra("MENU_JOB", jobMenu);
                    // Request code 0 routes the result to the REQUEST_OPER_EDIT branch, which
                    // flags the job on RESULT_CANCELED.
                    startActivityForResult(opEditIntent, 0);
                }
            });

            jobContentSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Outer keys are row ids, used directly as LogOper ids; inner keys are view
                    // ids of the edited fields.
                    SparseArray<SparseArray<String>> changedEdits = jobContentTV.getChangedEditState();
                    try {

                        for (int i = 0; i < changedEdits.size(); i++) {
                            LogOper ch = defOperDao.queryForId(changedEdits.keyAt(i));
                            LogRes ch2 = logResDao.queryBuilder().where().eq("logoper_lid", ch.getLogoper_lid()).queryForFirst();
                            // A non-numeric count makes parseFloat throw, which ends the loop.
                            // Rows after it are left unsaved, and an error is shown instead of the
                            // toast and finish.
                            if (changedEdits.valueAt(i).indexOfKey(R.id.chronCountTxt) >= 0)
                                ch.setJobcount(Float.parseFloat(changedEdits.valueAt(i).get(R.id.chronCountTxt)));
                            // The ech value is saved only when the operation already has a LogRes.
                            // With none, the edit is silently dropped.
                            if (changedEdits.valueAt(i).indexOfKey(R.id.chronEchTxt) >= 0 && ch2 != null) {
                                ch2.setCount(Float.parseFloat(changedEdits.valueAt(i).get(R.id.chronEchTxt)));
                                ch2.setFlag_edit(1);
                                logResDao.update(ch2);
                            }
                            // Entered times are stored as today's date plus the typed text plus
                            // ":00", so typing 08:30 gives today's date followed by T08:30:00.
                            if (changedEdits.valueAt(i).indexOfKey(R.id.chronTimeBegEdit) >= 0)
                                ch.setBegtimefact(DateTime.now().toString("yyyy-MM-dd'T'") + changedEdits.valueAt(i).get(R.id.chronTimeBegEdit) + ":00");
                            if (changedEdits.valueAt(i).indexOfKey(R.id.chronTimeEndEdit) >= 0)
                                ch.setEndtimefact(DateTime.now().toString("yyyy-MM-dd'T'") + changedEdits.valueAt(i).get(R.id.chronTimeEndEdit) + ":00");
                            // The LogOper is flagged and updated even when only its ech field
                            // changed.
                            ch.setFlag_edit(1);
                            defOperDao.update(ch);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(e.getMessage());
                        return;
                    }
                    Toast.makeText(JobActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
                    // A successful save closes the activity and returns to the caller with no
                    // result set.
                    finish();

                }
            });
            jobContentSaveBtn.setVisibility(View.VISIBLE);

            // Without ID_EXTRA the editor receives only the job id and menu, unlike a row tap.
            jobContentAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent opEditIntent = new Intent(JobActivity.this, OperEditActivity.class);
                    opEditIntent.putExtra("JOB_ID_EXTRA", jobId);
                    opEditIntent.putExtra("MENU_JOB", jobMenu);
                    startActivityForResult(opEditIntent, 0);
                }
            });

            jobContentAddBtn.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With exactly one operation the editor opens on it directly; with zero or several,
     * OperListActivity is shown. Both use request code 0.
     */
    void fillWithOper(final int jobId) {

        try {

            int opCount = getIntField("select count(*) from log_oper where logjob_lid = " + Integer.toString(jobId));
            if (opCount == 1) {
                int operId = getIntField("select logoper_lid from log_oper where logjob_lid = " + Integer.toString(jobId));
                Intent opIntent = new Intent(JobActivity.this, OperEditActivity.class);
                opIntent.putExtra("ID_EXTRA", operId);
                opIntent.putExtra("JOB_ID_EXTRA", jobId);
                opIntent.putExtra("MENU_JOB", jobMenu);
                startActivityForResult(opIntent, 0);

            } else {
                Intent opIntent = new Intent(JobActivity.this, OperListActivity.class);
                opIntent.putExtra("JOB_ID_EXTRA", jobId);
                opIntent.putExtra("MENU_JOB", jobMenu);
                startActivityForResult(opIntent, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the materials of all of the job's operations sorted by name, with editable fact counts
     * and read-only plan counts. Adding a material creates it under the lowest-npp operation.
     */
    void fillWithMaterials(final int jobId) {

        try {
            Dao<MatType, Integer> matTypeDao = getHelper().getDao(MatType.class);
            Dao<Unit, Integer> unitDao = getHelper().getDao(Unit.class);
            Dao<LogMat, String> logMatDao = getHelper().getDao(LogMat.class);
            Dao<LogOper, String> logOpDao = getHelper().getDao(LogOper.class);
            List<LogOper> opers = logOpDao.queryForEq("logjob_lid", jobId);
            // collect the job's operation ids and find the operation with the lowest npp
            List<Integer> operIndList = new ArrayList<>();
            // 999999 is the starting minimum, so an operation with npp at or above it never
            // becomes firstOper. With no operations, firstOper stays null.
            Integer minOperNpp = 999999;
            firstOper = null;
            for (LogOper op : opers) {
                operIndList.add(op.getLogoper_lid());
                if (op.getNpp() < minOperNpp) {
                    minOperNpp = op.getNpp();
                    firstOper = op;
                }
            }

            List<LogMat> operMats = logMatDao.queryBuilder().orderBy("name", true).where().in("logoper_lid", operIndList).query();
            MatrixCursor operMatCur = new MatrixCursor(new String[]{"_id", "name", "factcount", "count"});
            for (int i = 0; i < operMats.size(); i++) {
                LogMat mat = operMats.get(i);
                String unit = "";
                MatType cMatType = matTypeDao.queryForId(mat.getMattype_lid());
                // A unit code is appended only when the material type has a non-zero unit_lid that
                // resolves, giving text such as name, code.
                if (cMatType != null && cMatType.getUnit_lid() != 0) {

                    Unit cUnit = unitDao.queryForId(cMatType.getUnit_lid());
                    if (cUnit != null) unit = cUnit.getCode();
                }

                operMatCur.addRow(new Object[]{mat.getLogmat_lid(), "".equals(unit) ? mat.getName() : mat.getName() + ", " + unit,
                                                mat.getFactcount(), mat.getCount()});
            }

            jobContentTV.setHeaders(new String[]{getString(R.string.job_descr), getString(R.string.job_fact), getString(R.string.job_plan)});
            jobContentTV.setWeights("7:2:2");
            jobContentTV.setTemplateRow(R.layout.item_materialrow, new int[]{R.id.hiddenText, R.id.matNameTxt, R.id.matFactCountEdit, R.id.matCountTxt});
            jobContentTV.setCursor(operMatCur);

            jobContentTV.setVisibility(View.VISIBLE);

            jobContentSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every changed row is assumed to have edited the fact count field. parseFloat
                    // failing on any row stops the loop, and the error is shown instead of the
                    // toast.
                    SparseArray<SparseArray<String>> changedEdits = jobContentTV.getChangedEditState();
                    try {

                        // This local Dao hides the outer one and is typed with Integer keys,
                        // matching the int row ids from changedEdits.
                        Dao<LogMat, Integer> logMatDao = getHelper().getDao(LogMat.class);
                        for (int i = 0; i < changedEdits.size(); i++) {
                            LogMat ch = logMatDao.queryForId(changedEdits.keyAt(i));
                            ch.setFactcount(Float.parseFloat(changedEdits.valueAt(i).get(R.id.matFactCountEdit)));
                            ch.setFlag_edit(1);
                            logMatDao.update(ch);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(e.getMessage());
                        return;
                    }
                    Toast.makeText(JobActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            jobContentSaveBtn.setVisibility(View.VISIBLE);

            jobContentAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's name and unit fields are built in code rather than from a
                    // layout.
                    LinearLayout inputMatLayout = new LinearLayout(JobActivity.this);
                    inputMatLayout.setOrientation(LinearLayout.VERTICAL);                    TextView nameTxt = new TextView(JobActivity.this);
                    nameTxt.setText(R.string.mat_input_name);
                    inputMatLayout.addView(nameTxt);
                    final EditText nameEdit = new EditText(JobActivity.this);
                    inputMatLayout.addView(nameEdit);
                    TextView unitTxt = new TextView(JobActivity.this);
                    unitTxt.setText(R.string.mat_input_unit);
                    inputMatLayout.addView(unitTxt);
                    final EditText unitEdit = new EditText(JobActivity.this);
                    inputMatLayout.addView(unitEdit);

                    new AlertDialog.Builder(JobActivity.this).setMessage(getString(R.string.mat_input_header))
                        .setView(inputMatLayout)
                        .setPositiveButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // firstOper is read when OK is pressed, so it reflects the latest
                                // fillWithMaterials call.
                                if (firstOper == null) { showError(getString(R.string.mat_no_oper)); return; }
                                String newMatName = nameEdit.getText().toString();
                                LogMat newMat = new LogMat();
                                // The new id comes from getNextId on log_mat. The row is flagged
                                // both new and edited, with fact count 0 and no plan count set.
                                newMat.setLogmat_lid(getNextId("log_mat", "logmat_lid"));
                                newMat.setName(newMatName);
                                newMat.setFactcount(0);
                                newMat.setFlag_new(1);
                                newMat.setFlag_edit(1);
                                newMat.setCount_unit(unitEdit.getText().toString());
                                newMat.setLogoper_lid(firstOper.getLogoper_lid());
                                newMat.setLogoper_guid(firstOper.getLogoper_guid());
                                try {
                                    Dao<LogMat, String> logMatDao = getHelper().getDao(LogMat.class);
                                    logMatDao.create(newMat);
                                }
                                catch (Exception e) {
                                    // A failed insert is only printed; the table still reloads
                                    // below.
                                    e.printStackTrace();
                                }
                                // reloadContent re-runs fillWithMaterials through curMenu,
                                // rebuilding the table and rewiring both buttons.
                                reloadContent();

                            }
                        }).setNegativeButton(getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                }
            });

            jobContentAddBtn.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED return from the operation editor or list sets flag_edit on the
        // current job; RESULT_OK from them changes nothing.
        if (requestCode == REQUEST_OPER_EDIT) {
            if (resultCode == RESULT_CANCELED) {
                try {
                    Dao<LogJob, String> logJobDao = getHelper().getDao(LogJob.class);
                    final UpdateBuilder<LogJob, String> ub = logJobDao.updateBuilder();
                    ub.where().eq("logjob_lid", curJobId);
                    ub.updateColumnValue("flag_edit", 1);
                    ub.update();
                } catch (Exception e) {
                       e.printStackTrace();
                }
                reloadJobs();
            }
        }
        else
        if (requestCode == REQUEST_JOB_TRANSFER) {
            if (resultCode == RESULT_OK) {
                reloadJobs();
            }
        }
        else
        if (requestCode == REQUEST_JOB_CONTROL) {
            if (resultCode == RESULT_OK) {
                reloadJobs();
                // After reloading, the selection moves to the row after the one last tapped, so
                // lastPos 2 selects position 3.
                jobTV.setCurrentPos(lastPos + 1);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Gives the caller RESULT_BACK (11) instead of the default cancelled result.
        setResult(RESULT_BACK);
        finish();
    }

}
