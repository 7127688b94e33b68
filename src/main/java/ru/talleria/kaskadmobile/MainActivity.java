/*
 * Main menu screen: it wires each menu button to its activity, decides which buttons are enabled
 * from the user id or from the user group's rows in sys_usergroupmobilebutton, and labels the
 * enabled buttons with counts read from the local database. onResume does one of two things. It
 * starts LocalSyncService to load a bundled asset database, or it runs enableButtons and then
 * refreshButtons, in that order, because refreshButtons skips disabled buttons. While the screen
 * is started, a Timer reads a per-user interval from sys_users, and on each tick it registers a
 * local receiver and starts SyncService on the UI thread. The shared receiver field, the Timer
 * field and flagSync keep one sync at a time: a tick cancels the timer, and SYNC_FINISHED clears
 * the flag and schedules it again.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.talleria.kaskadmobile.models.Round;
import ru.talleria.kaskadmobile.models.RoundUser;
import ru.talleria.kaskadmobile.models.Sheet;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.services.LocalSyncService;
import ru.talleria.kaskadmobile.services.SyncService;

/**
 * Calls inherited members getUserID, getUserGroupId, isDbLoaded, getHelper, getIntField,
 * setHeader, setContent and mLogout, none of which are declared in this class.
 */
public class MainActivity extends ToirActivity {

    /**
     * Menu buttons, looked up once in onCreate; each button's enabled state, set by enableButtons,
     * decides whether refreshButtons rewrites its label.
     */
    Button shiftInBtn;
    Button opTimeBtn;
    Button switchBtn;
    Button prBtn;
    Button defectRegBtn;
    Button paramRegBtn;
    Button eqCorrBtn;
    Button eqMoveBtn;
    Button operBtn;
    Button chronBtn;
    Button materialsBtn;
    Button accessBtn;
    Button orderBtn;
    Button matGetBtn;
    Button inventBtn;
    Button reportBtn;
    Button utilsBtn;
    Button machinesBtn;

    /**
     * One progress dialog shared by the asset load and the server sync; onCreate makes it
     * non-cancelable, so only the receivers' hide calls close it.
     */
    ProgressDialog pd;
    /**
     * The LocalBroadcastManager receiver in current use: fillWithDemo sets it for LOCAL_SYNC_*
     * events and initSync replaces it for SYNC_* events; onDestroy unregisters whichever it holds
     * at that point.
     */
    BroadcastReceiver receiver;

    /**
     * Non-null only while a periodic sync is scheduled; startSyncTimer checks it to avoid creating
     * a second Timer, and stopSyncTimer cancels it and sets it back to null.
     */
    Timer syncTimer = null;
    /**
     * True from the moment startSync launches the service until SYNC_FINISHED arrives; while it is
     * true, further startSync calls return at once.
     */
    boolean flagSync = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.main_header));
        setContent(R.layout.activity_main);

        Intent i = getIntent();
        // NeedSync is forwarded to UtilsActivity as StartSync only for a positive user id, so ids
        // such as -9 or -10 never trigger it here. startActivity is asynchronous, so the rest of
        // onCreate still runs and this screen stays under the new one.
        boolean needSync = i.getBooleanExtra("NeedSync", false);
        if (needSync && getUserID() > 0) {
            Intent intent = new Intent(this, UtilsActivity.class);
            intent.putExtra("StartSync", true);
            startActivity(intent);
        }

        IntentFilter serviceFilter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY only affects the delivery order of ordered broadcasts; for normal
        // broadcasts it changes nothing.
        serviceFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The package name and "ACTION_REFRESH_MAIN" are joined with no separator, giving
        // "ru.talleria.kaskadmobileACTION_REFRESH_MAIN". Senders must build the same string and send it
        // as a context broadcast, not through LocalBroadcastManager.
        serviceFilter.addAction (getPackageName() + "ACTION_REFRESH_MAIN");
        // Any matching broadcast only re-reads the labels and counters; it does not rerun
        // enableButtons, so changes to group rights take effect on the next onResume.
        BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshButtons();
            }
        };
        registerReceiver(serviceReceiver, serviceFilter);

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so no sync tick fires after the user keys are
                // removed. apply writes the removal asynchronously, and finish removes this screen
                // so that Back from the login screen does not return to it.
                stopSyncTimer();
                SharedPreferences pref = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor ed = pref.edit();
                ed.remove("user_id");
                ed.remove("user_name");
                ed.apply();

                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);

                finish();
            }
        });

        // Every handler below follows the same steps: cancel the sync timer so it cannot fire
        // while another screen is in front, then open the target activity. onStart schedules the
        // timer again when this screen returns.
        shiftInBtn = (Button) findViewById(R.id.shiftInBtn);
        shiftInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, ShiftActivity.class);
                intent.putExtra("IS_SHIFT_IN", true);
                startActivity(intent);
            }
        });

        opTimeBtn = (Button) findViewById(R.id.opTimeBtn);
        opTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, OpTimeActivity.class);
                startActivity(intent);
            }
        });

        switchBtn = (Button) findViewById(R.id.switchBtn);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, SwitchActivity.class);
                startActivity(intent);
            }
        });

        prBtn = (Button) findViewById(R.id.prBtn);
        prBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, RoundActivity.class);
                startActivity(intent);
            }
        });

        defectRegBtn = (Button) findViewById(R.id.defectRegBtn);
        defectRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, DefectRegActivity.class);
                startActivity(intent);
            }
        });

        paramRegBtn = (Button) findViewById(R.id.paramRegBtn);
        paramRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, ParamActivity.class);
                startActivity(intent);
            }
        });

        eqCorrBtn = (Button) findViewById(R.id.eqCorrBtn);
        eqCorrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, EquipmentActivity.class);
                startActivity(intent);
            }
        });

        eqMoveBtn = (Button) findViewById(R.id.eqMoveBtn);
        eqMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, EqMoveActivity.class);
                startActivity(intent);
            }
        });

        operBtn = (Button) findViewById(R.id.operBtn);
        operBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, JobButtonActivity.class);
                startActivity(intent);
            }
        });

        chronBtn = (Button) findViewById(R.id.chronBtn);
        chronBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                // chronBtn and materialsBtn open the same JobActivity and differ only in the
                // MENU_EXTRA value; both pass MENU_JOB_EXEC.
                Intent intent = new Intent(MainActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_CHRON");
                intent.putExtra("MENU_JOB", "MENU_JOB_EXEC");
                startActivity(intent);
            }
        });

        materialsBtn = (Button) findViewById(R.id.materialsBtn);
        materialsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_MATERIALS");
                intent.putExtra("MENU_JOB", "MENU_JOB_EXEC");
                startActivity(intent);
            }
        });

        matGetBtn = (Button) findViewById(R.id.matGetBtn);
        matGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, MatGetActivity.class);
                startActivity(intent);
            }
        });

        utilsBtn = (Button) findViewById(R.id.utilsBtn);
        utilsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, UtilsActivity.class);
                startActivity(intent);
            }
        });
        // The group branch of enableButtons never touches utilsBtn, so this keeps it usable
        // whatever the group rows say; the -9 and -10 branches also set it to true.
        utilsBtn.setEnabled(true);

        orderBtn = (Button) findViewById(R.id.orderBtn);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                startActivity(intent);
            }
        });

        reportBtn = (Button) findViewById(R.id.reportBtn);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, ReportActivity.class);
                startActivity(intent);
            }
        });

        accessBtn = (Button) findViewById(R.id.accessBtn);
        accessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, DefectListActivity.class);
                startActivity(intent);
            }
        });

        inventBtn = (Button) findViewById(R.id.inventBtn);
        inventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSyncTimer();
                Intent intent = new Intent(MainActivity.this, InventActivity.class);
                startActivity(intent);
            }
        });

        machinesBtn = (Button) findViewById(R.id.machinesBtn);

        // Runs before pd exists, which is fine because enableButtons does not use it; onResume
        // repeats it unless it takes the asset-load path instead.
        enableButtons();

        // pd is created here, before fillWithDemo (from onResume) or initSync (from a timer tick)
        // can register a receiver that shows or hides it.
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The asset load runs only when the local database is not loaded and the user id is -10.
        // In that case the buttons keep the states onCreate gave them, and LOCAL_SYNC_FINISHED
        // refreshes the labels once loading is done.
        if (!isDbLoaded() && getUserID() == -10) {
            fillWithDemo();
        } else {
            enableButtons();
            refreshButtons();
        }
    }

    /**
     * Loads a database bundled under assets/demo_dbs/<db_num> through LocalSyncService and shows
     * its progress in pd. Example: db_num 3 gives the path demo_dbs/3, and the load starts only if
     * assets/demo_dbs lists an entry named 3.
     */
    void fillWithDemo() {
        // db_num comes from the common settings file, not from PREFS_NAME; an unset value reads as
        // 0.
        SharedPreferences pref = getSharedPreferences("kaskadmobilecommon.settings", MODE_PRIVATE);
        int db_num = pref.getInt("db_num", 0);
        String demoPath = "demo_dbs" + "/" + String.valueOf(db_num);

        try {
            // AssetManager.list returns the entry names under demo_dbs. If no name matches db_num,
            // or the listing throws, the method returns before it registers a receiver or starts
            // the service, so nothing is loaded and no dialog appears.
            String[] dirs = getAssets().list("demo_dbs");
            List<String> list = Arrays.asList(dirs);
            if (!list.contains(String.valueOf(db_num))) {
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Follows the service's local broadcasts: STARTED shows pd, UPDATE_PROGRESS replaces its
        // text, FINISHED refreshes labels and hides it, and ERROR hides it and shows the message
        // carried in LOCAL_SYNC_ERROR_MSG.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "LOCAL_SYNC_STARTED":
                        pd.show();
                        break;
                    case "LOCAL_SYNC_FINISHED":
                        // Only refreshButtons runs here, not enableButtons, so enabled states stay
                        // as they were before the load and only the counts change.
                        refreshButtons();
                        pd.hide();
                        break;
                    case "LOCAL_SYNC_ERROR":
                        pd.hide();
                        // The OK listener is empty; an AlertDialog button closes its dialog by
                        // itself when pressed.
                        AlertDialog errDlg = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("Ошибка!")
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setMessage(intent.getStringExtra("LOCAL_SYNC_ERROR_MSG")).show();
                        break;
                    // Last case, so the missing break lets nothing fall through.
                    case "LOCAL_SYNC_UPDATE_PROGRESS":
                        pd.setMessage(intent.getStringExtra("LOCAL_SYNC_UPDATE_PROGRESS_MSG"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCAL_SYNC_STARTED");
        filter.addAction("LOCAL_SYNC_FINISHED");
        filter.addAction("LOCAL_SYNC_ERROR");
        filter.addAction("LOCAL_SYNC_UPDATE_PROGRESS");
        filter.addAction("SYNC_SUCCESS");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same manager
        // in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // The asset path is passed with LOCAL_SYNC_IS_QUICK false and LOCAL_SYNC_FROM_ASSETS true;
        // the service reads these extras.
        Intent intent = new Intent(this, LocalSyncService.class);
        intent.putExtra("LOCAL_SYNC_PATH", demoPath);
        intent.putExtra("LOCAL_SYNC_IS_QUICK", false);
        intent.putExtra("LOCAL_SYNC_FROM_ASSETS", true);
        startService(intent);
    }

    /**
     * Makes the menu buttons visible and rewrites the label of each enabled one, adding counts
     * from the local database; disabled buttons keep whatever text enableButtons left. utilsBtn
     * and machinesBtn are not part of the visibility pass. All queries share one try, so an
     * exception stops the labels after it from updating and is only printed.
     */
    void refreshButtons() {
        ///// Видимость кнопки
        shiftInBtn.setVisibility(View.VISIBLE);
        opTimeBtn.setVisibility(View.VISIBLE);
        switchBtn.setVisibility(View.VISIBLE);
        prBtn.setVisibility(View.VISIBLE);
        defectRegBtn.setVisibility(View.VISIBLE);
        paramRegBtn.setVisibility(View.VISIBLE);
        eqCorrBtn.setVisibility(View.VISIBLE);
        eqMoveBtn.setVisibility(View.VISIBLE);
        operBtn.setVisibility(View.VISIBLE);
        chronBtn.setVisibility(View.VISIBLE);
        materialsBtn.setVisibility(View.VISIBLE);
        accessBtn.setVisibility(View.VISIBLE);
        orderBtn.setVisibility(View.VISIBLE);
        matGetBtn.setVisibility(View.VISIBLE);
        inventBtn.setVisibility(View.VISIBLE);
        reportBtn.setVisibility(View.VISIBLE);

        try {
            if (shiftInBtn.isEnabled())
                shiftInBtn.setText(R.string.shift_in);

            if (accessBtn.isEnabled()) {
                // Counts defects with status 1 and flag_new 0 whose object's department has a
                // sys_usersdefect row for this user, where that row's class_lid equals the
                // object's class or is null or 0, so a row with no class covers every class in the
                // department. The inner join on spr_dept drops objects whose dept_lid has no row
                // there.
                int defectForReg = getIntField("select count(*) " +
                        "from lst_defectlist l " +
                        "join lst_object o on l.object_lid = o.object_lid " +
                        "join spr_dept d on o.dept_lid = d.dept_lid " +
                        "join sys_usersdefect u on u.dept_lid = o.dept_lid and ((o.class_lid = u.class_lid) " +
                        "or (u.class_lid is null) or (u.class_lid = 0)) " +
                        "where l.status = 1 and l.flag_new = 0 and u.users_lid = " + Integer.toString(getUserID()));
                accessBtn.setText(getString(R.string.access) + " (" + String.valueOf(defectForReg) + ")");
            }

            if (prBtn.isEnabled()) {
                // The RoundUser query becomes a subquery of this user's round_lid values, and
                // Round rows in that set with a null dtEnd are counted. Example: rounds 1, 2 and 3
                // are assigned and only round 2 has dtEnd set, so the label shows 2.
                Dao<Round, Integer> daoRound = getHelper().getDao(Round.class);

                Dao<RoundUser, Integer> roundUserDao = getHelper().getDao(RoundUser.class);
                QueryBuilder query = roundUserDao.queryBuilder();
                query.selectColumns("round_lid").where().eq("users_lid", getUserID());

                int opRoundNum = (int) daoRound.queryBuilder().where().in("round_lid", query).and().isNull("dtEnd").countOf();
                prBtn.setText(getString(R.string.round) + " (" + String.valueOf(opRoundNum) + ")");
            }

            if (opTimeBtn.isEnabled()) {
                opTimeBtn.setText(R.string.op_time);
            }

            if (paramRegBtn.isEnabled()) {
                Dao<Sheet, Integer> daoSheet = getHelper().getDao(Sheet.class);
                // Counts every Sheet row, with no per-user filter.
                int sheetnumber = (int)daoSheet.countOf();
                paramRegBtn.setText(getString(R.string.param_reg) + " (" + String.valueOf(sheetnumber) + ")");
            }

            if (materialsBtn.isEnabled()) {
                materialsBtn.setText(R.string.materials);
            }

            if (operBtn.isEnabled()) {
                Dao<LogJob, String> loJobDao = getHelper().getDao(LogJob.class);

                // Status-4 jobs whose responce_users_lid is this user.
                int jobNum = getIntField("select count(*) from log_job " +
                        "where (status = 4)" +
                        " and (responce_users_lid = " + Integer.toString(getUserID()) + ")");

                // Status-5 jobs either linked to a defect this user registered, joined on the
                // defect's number, or with exploit_lid equal to the user. UNION drops duplicate
                // logjob_lid values, so a job matching both tests counts once. Example: jobs 10
                // and 11 match through the defect and 10 also through exploit_lid, giving 2, not
                // 3.
                int jobDefNum = getIntField("select count(*) " +
                        "from (" +
                        "      select l.logjob_lid " +
                        "      from log_job l " +
                        "      join lst_defectlist d on l.defectlist_lid = d.number " +
                        "      where l.status = 5 " +
                        "         and d.registerUser = " + Integer.toString(getUserID()) +
                        "      union " +
                        "      select l.logjob_lid " +
                        "      from log_job l " +
                        "      where l.status = 5 " +
                        "        and l.exploit_lid = " + Integer.toString(getUserID()) + ") t ");
                // The label shows the sum of both counts, e.g. 3 status-4 jobs and 2 status-5 jobs
                // show 5.
                operBtn.setText(getString(R.string.jobs) + " (" + String.valueOf(jobNum + jobDefNum) + ")");
            }
            if (switchBtn.isEnabled()) {
                switchBtn.setText(R.string.equipment_switch);
            }
            if (eqMoveBtn.isEnabled()) {
                eqMoveBtn.setText(R.string.equipment_move);
            }
            if (orderBtn.isEnabled()) {
                // The start is now minus one calendar month in local time, with no zone in the
                // text; Calendar.add clamps the day to the end of a shorter month. SQLite compares
                // it as text, which follows time order only when factstartdate and planstartdate
                // hold the same fixed-width format.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MONTH, -1);
                String startDate = dateFormat.format(calendar.getTime());

                // Counts order jobs (flag_order 1) in status 1, 3 or 4 where either the fact start
                // or the plan start is later than that date; a null date fails only its own test,
                // so one later date is enough.
                int orderNum = getIntField("select count(*) from log_job where flag_order = 1 and status in(1,3,4) and ((factstartdate > '" + startDate + "') or (planstartdate > '" + startDate + "'))");
                orderBtn.setText(getString(R.string.order) + " (" + String.valueOf(orderNum) + ")");
            }

            if (defectRegBtn.isEnabled()) {
                // Counts every defect with flag_edit 1, with no per-user filter.
                int defectForReg = getIntField("select count(*) from lst_defectlist where flag_edit = 1 ");
                defectRegBtn.setText(getString(R.string.defects_reg) + " (" + String.valueOf(defectForReg) + ")");
            }

            if (chronBtn.isEnabled()) {
                chronBtn.setText(R.string.chron);
            }

            if (eqCorrBtn.isEnabled()) {
                eqCorrBtn.setText(R.string.equipment_corr);
            }

            if (machinesBtn.isEnabled()) {
                machinesBtn.setText(R.string.log_eq_list_header);
            }

            if (matGetBtn.isEnabled()) {
                ///// Получено ОЗ
                int sumDelivered = getIntField("select sum (ifnull(e.count, 0)) " +
                        "  from log_eq e join log_oper o on e.logoper_lid = o.logoper_lid " +
                        "  join log_job j on o.logjob_lid = j.logjob_lid " +
                        "  where e.deleted = 0 and o.deleted = 0 and j.status in(1,3,4)");

                ///// Необходимое количество
                int sumEq = getIntField("select count(o.object_lid) from lst_object o " +
                        "  where o.parentobject_lid in (select object_lid from log_job " +
                        "    where status in(1,3,4)) " +
                        "  and o.eqtype_lid is not null");

                ///// Возвращено ОЗ
                int eqReturn = getIntField("select count(o.object_lid) from lst_object o " +
                        "  where o.parentobject_lid in (select object_lid from log_job " +
                        "    where status in(5,6,7,8)) " +
                        "  and o.eqtype_lid is not null");

                // A negative difference is shown as 0: 5 delivered against 8 needed shows 0, while
                // 10 delivered shows 2. The label reads currEq/eqReturn, e.g. (2/4).
                int currEq = sumDelivered - sumEq;
                currEq = currEq >= 0 ? currEq : 0;
                matGetBtn.setText(getString(R.string.instruments) + " (" + String.valueOf(currEq) + "/" + String.valueOf(eqReturn) + ")");
            }

            if (inventBtn.isEnabled()) {
                inventBtn.setText(R.string.invent);
            }

            // Unlike the other buttons, this label is set whatever the button's enabled state.
            if (KaskadApplication.newServerDataFlag) {
                utilsBtn.setText(getString(R.string.settingsNewData));
            } else {
                utilsBtn.setText(getString(R.string.settings));
            }

            if (reportBtn.isEnabled()) {
                reportBtn.setText(R.string.inventory);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets which menu buttons can be used. User id -9 disables all but utilsBtn, -10 shows and
     * enables all, and any other id follows its group's rows. An exception stops the method
     * wherever it has got to, and the error is only printed.
     */
    void enableButtons() {
        try {
            int user_id = getUserID();

            if (user_id == -9) {
                shiftInBtn.setEnabled(false);
                opTimeBtn.setEnabled(false);
                switchBtn.setEnabled(false);
                prBtn.setEnabled(false);
                defectRegBtn.setEnabled(false);
                paramRegBtn.setEnabled(false);
                eqCorrBtn.setEnabled(false);
                eqMoveBtn.setEnabled(false);
                operBtn.setEnabled(false);
                chronBtn.setEnabled(false);
                materialsBtn.setEnabled(false);
                accessBtn.setEnabled(false);
                orderBtn.setEnabled(false);
                matGetBtn.setEnabled(false);
                inventBtn.setEnabled(false);
                reportBtn.setEnabled(false);
                utilsBtn.setEnabled(true);
                machinesBtn.setEnabled(false);

                return;
            } else if (user_id == -10) {
                shiftInBtn.setVisibility(View.VISIBLE);
                opTimeBtn.setVisibility(View.VISIBLE);
                switchBtn.setVisibility(View.VISIBLE);
                prBtn.setVisibility(View.VISIBLE);
                defectRegBtn.setVisibility(View.VISIBLE);
                paramRegBtn.setVisibility(View.VISIBLE);
                eqCorrBtn.setVisibility(View.VISIBLE);
                eqMoveBtn.setVisibility(View.VISIBLE);
                operBtn.setVisibility(View.VISIBLE);
                chronBtn.setVisibility(View.VISIBLE);
                materialsBtn.setVisibility(View.VISIBLE);
                accessBtn.setVisibility(View.VISIBLE);
                orderBtn.setVisibility(View.VISIBLE);
                matGetBtn.setVisibility(View.VISIBLE);
                inventBtn.setVisibility(View.VISIBLE);
                reportBtn.setVisibility(View.VISIBLE);

                shiftInBtn.setEnabled(true);
                opTimeBtn.setEnabled(true);
                switchBtn.setEnabled(true);
                prBtn.setEnabled(true);
                defectRegBtn.setEnabled(true);
                paramRegBtn.setEnabled(true);
                eqCorrBtn.setEnabled(true);
                eqMoveBtn.setEnabled(true);
                operBtn.setEnabled(true);
                chronBtn.setEnabled(true);
                materialsBtn.setEnabled(true);
                accessBtn.setEnabled(true);
                orderBtn.setEnabled(true);
                matGetBtn.setEnabled(true);
                inventBtn.setEnabled(true);
                reportBtn.setEnabled(true);
                utilsBtn.setEnabled(true);
                machinesBtn.setEnabled(true);

                return;
            }

            int userGroupId = getUserGroupId();
            // Group 0 returns before any query, so every button keeps the state it already had.
            if (userGroupId == 0)
                return;

            // The group id is placed into the SQL text, and the empty argument array only
            // satisfies rawQuery's signature.
            String query = "select button, available from sys_usergroupmobilebutton where usergroup_lid = " + Integer.toString(userGroupId);
            SQLiteDatabase openHelper = getHelper().getReadableDatabase();
            Cursor c = openHelper.rawQuery(query, new String[] {});

            try {
                // Buttons are disabled only when the group has at least one row, so an empty
                // result changes nothing. utilsBtn is not in this list and stays as it was.
                if (c.moveToFirst()) {
                    shiftInBtn.setEnabled(false);
                    opTimeBtn.setEnabled(false);
                    switchBtn.setEnabled(false);
                    prBtn.setEnabled(false);
                    defectRegBtn.setEnabled(false);
                    paramRegBtn.setEnabled(false);
                    eqCorrBtn.setEnabled(false);
                    eqMoveBtn.setEnabled(false);
                    operBtn.setEnabled(false);
                    chronBtn.setEnabled(false);
                    materialsBtn.setEnabled(false);
                    accessBtn.setEnabled(false);
                    orderBtn.setEnabled(false);
                    matGetBtn.setEnabled(false);
                    inventBtn.setEnabled(false);
                    reportBtn.setEnabled(false);
                    machinesBtn.setEnabled(false);
                    // Each row enables its button only when available is 1; any other value leaves
                    // it disabled. Names not listed in the switch are ignored, and if a name
                    // appears twice the later row decides.
                    do {
                        String btn = c.getString(c.getColumnIndex("button"));
                        int available = c.getInt(c.getColumnIndex("available"));

                        // Имена кнопок в БД; matReturnBtn и inventoryBtn относятся к inventBtn и reportBtn
                        switch (btn) {
                            case "shiftInBtn":  shiftInBtn.setEnabled(available == 1 ? true : false);   break;
                            case "opTimeBtn": opTimeBtn.setEnabled(available == 1 ? true : false); break;
                            case "switchBtn": switchBtn.setEnabled(available == 1 ? true : false); break;
                            case "prBtn": prBtn.setEnabled(available == 1 ? true : false); break;
                            case "defectRegBtn": defectRegBtn.setEnabled(available == 1 ? true : false); break;
                            case "paramRegBtn": paramRegBtn.setEnabled(available == 1 ? true : false); break;
                            case "eqCorrBtn": eqCorrBtn.setEnabled(available == 1 ? true : false); break;
                            case "eqMoveBtn": eqMoveBtn.setEnabled(available == 1 ? true : false); break;
                            case "operBtn": operBtn.setEnabled(available == 1 ? true : false); break;
                            case "chronBtn": chronBtn.setEnabled(available == 1 ? true : false); break;
                            case "materialsBtn": materialsBtn.setEnabled(available == 1 ? true : false); break;
                            case "accessBtn": accessBtn.setEnabled(available == 1 ? true : false); break;
                            case "orderBtn": orderBtn.setEnabled(available == 1 ? true : false); break;
                            case "matGetBtn": matGetBtn.setEnabled(available == 1 ? true : false); break;
                            case "matReturnBtn": inventBtn.setEnabled(available == 1 ? true : false); break;
                            case "inventoryBtn": reportBtn.setEnabled(available == 1 ? true : false); break;
                            case "machinesBtn": machinesBtn.setEnabled(available == 1 ? true : false); break;
                        }
                    } while (c.moveToNext());

                    // Blanks the labels of disabled buttons. refreshButtons skips disabled
                    // buttons, so the blank text stays until the group enables them again; the -9
                    // branch does not blank anything.
                    if (!shiftInBtn.isEnabled())
                        shiftInBtn.setText("");
                    if (!opTimeBtn.isEnabled())
                        opTimeBtn.setText("");
                    if (!switchBtn.isEnabled())
                        switchBtn.setText("");
                    if (!prBtn.isEnabled())
                        prBtn.setText("");
                    if (!defectRegBtn.isEnabled())
                        defectRegBtn.setText("");
                    if (!paramRegBtn.isEnabled())
                        paramRegBtn.setText("");
                    if (!eqCorrBtn.isEnabled())
                        eqCorrBtn.setText("");
                    if (!eqMoveBtn.isEnabled())
                        eqMoveBtn.setText("");
                    if (!operBtn.isEnabled())
                        operBtn.setText("");
                    if (!chronBtn.isEnabled())
                        chronBtn.setText("");
                    if (!materialsBtn.isEnabled())
                        materialsBtn.setText("");
                    if (!accessBtn.isEnabled())
                        accessBtn.setText("");
                    if (!orderBtn.isEnabled())
                        orderBtn.setText("");
                    if (!matGetBtn.isEnabled())
                        matGetBtn.setText("");
                    if (!inventBtn.isEnabled())
                        inventBtn.setText("");
                    if (!reportBtn.isEnabled())
                        reportBtn.setText("");
                    if (!machinesBtn.isEnabled())
                        machinesBtn.setText("");
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row or setting
                // text throws; the outer catch then prints the error.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the local receiver currently held in the field, from fillWithDemo or
        // initSync.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    ///////////////////////// sync

    @Override
    protected void onStart() {
        // Runs on every start; startSyncTimer returns at once if a timer already exists.
        startSyncTimer();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The timer is cancelled so no tick runs while the screen is hidden. A sync already under
        // way keeps its receiver until onDestroy, so its SYNC_FINISHED can still schedule a new
        // timer.
        stopSyncTimer();
        super.onStop();
    }

    /**
     * Runs on the UI thread. Cancelling the timer first stops further ticks during this sync, and
     * the schedule resumes only when SYNC_FINISHED calls startSyncTimer. initSync comes before
     * startSync so the receiver is registered before the service can broadcast SYNC_STARTED.
     */
    private final Runnable doSync = new Runnable() {
        @Override
        public void run() {
            stopSyncTimer();
            initSync();
            startSync(true);
        }
    };

    /**
     * A cancelled Timer cannot schedule new tasks, so the field is cleared to let startSyncTimer
     * create a fresh one.
     */
    private void stopSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    /**
     * Reads syncpersec for the current user and, if it is positive, ticks at that period, with the
     * first tick one period after scheduling. Example: syncpersec 30 gives 30000 ms, so ticks come
     * at 30 s, 60 s and so on. A zero, negative or failing read leaves syncTimer null, so no
     * periodic sync runs.
     */
    private void startSyncTimer() {
        if (syncTimer != null)
            return;

        int interval = 0;
        try {
            int userID = this.getUserID();
            String query = "select syncpersec from sys_users where users_lid = " + Integer.toString(userID);
            interval = getIntField(query) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interval > 0) {
            syncTimer = new Timer();
            TimerTask syncTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, while doSync touches
                    // views and the dialog, so it is posted to the UI thread.
                    runOnUiThread(doSync);
                }
            };
            syncTimer.schedule(syncTimerTask, interval, interval);
        }
    }

    void initSync() {
        // SYNC_FINISHED clears flagSync and restarts the timer. SYNC_ERROR only hides the dialog
        // and shows the message. The receiver registered before, if any, is unregistered first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "SYNC_STARTED":
                        pd.show();
                        break;
                    case "SYNC_FINISHED":
                        pd.hide();
                        refreshButtons();
                        flagSync = false;
                        startSyncTimer();
                        break;
                    case "SYNC_ERROR":
                        pd.hide();
                        Toast.makeText(getApplicationContext(),
                                intent.getStringExtra("SYNC_ERROR_MSG"),
                                Toast.LENGTH_LONG).show();
                        break;
                    case "SYNC_UPDATE_PROGRESS":
                        pd.setMessage(intent.getStringExtra("SYNC_UPDATE_PROGRESS_MSG"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SYNC_STARTED");
        filter.addAction("SYNC_FINISHED");
        filter.addAction("SYNC_ERROR");
        filter.addAction("SYNC_UPDATE_PROGRESS");
        filter.addAction("SYNC_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * isQuick is passed to the service as SYNC_IS_QUICK; the timer path always passes true.
     */
    void startSync(boolean isQuick) {
        if (flagSync)
            return;

        String ip;
        String port;

        // Set before the service starts, so a later tick or call cannot launch a second sync until
        // SYNC_FINISHED clears it.
        flagSync = true;
        SharedPreferences settingsPref = getSharedPreferences("kaskadmobilecommon.settings", MODE_PRIVATE);
        int db_num = settingsPref.getInt("db_num", 0);

        SharedPreferences pref = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE);
        // Server keys carry db_num as a suffix, e.g. db_num 2 reads ip2 and port2 from PREFS_NAME;
        // a missing port falls back to 27720.
        ip = pref.getString("ip" + Integer.toString(db_num), "");
        port = pref.getString("port" + Integer.toString(db_num), "27720");
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra("SYNC_IP", ip);
        intent.putExtra("SYNC_PORT", port);
        intent.putExtra("SYNC_IS_QUICK", isQuick);
        startService(intent);
    }
}
