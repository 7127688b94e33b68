/*
 * Edits one operation of a job through ORMLite. onCreate loads the job (LogJob) and either loads
 * the operation (LogOper) with its first resource row (LogRes) or inserts a new operation and
 * prepares an unsaved resource row; it then fills the fields and wires every button. Photos flow
 * from DoPicture through the camera app into onActivityResult, which appends them to
 * logOperPhotos, and the save and confirm handlers later write only those not in storedPhotos.
 * Confirm, save, the cancel dialog callback and the equipment status switch each run their writes
 * inside one SQLite transaction on the helper's writable database. After confirm or cancel,
 * setJobDone or setJobAccept closes the whole job and its linked defect once no operation of the
 * job is left open. The click handlers read fields set in onCreate (logJob, logOper, res, eq,
 * status), so they depend on onCreate having set them first.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectOperStatus;
import ru.talleria.kaskadmobile.models.ObjectSwitch;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogOperPhoto;
import ru.talleria.kaskadmobile.models.log.LogRes;

/**
 * The cancel dialog reports back through onOperCancelComplete, which is why this activity
 * implements its listener; the fields below are set in onCreate and then shared by the click
 * handlers.
 */
public class OperEditActivity extends ToirActivity implements OperCancelDialog.OnOperCancelListener {
    /**
     * Request code that onActivityResult matches to pick out the camera result; any other code
     * goes straight to the superclass.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    public final static String JOB_ID_EXTRA = "JOB_ID_EXTRA";
    public final static String ID_EXTRA = "ID_EXTRA";
    /**
     * onRequestPermissionsResult starts DoPicture when a request with this code is granted, so a
     * capture tap that first had to ask for permission still ends in the camera.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;
    /**
     * Serves both as the request code when the add button opens a nested OperEditActivity and as
     * the result code each successful save, confirm or cancel passes to setResult before
     * finishing.
     */
    public final static int REFRESH = 0;
    /**
     * Set from the "MENU_JOB" extra. "MENU_JOB_CONTROL" hides the edit, capture and write buttons
     * and shows close, while "MENU_JOB_EXEC" is the only value that shows the add button.
     */
    protected String jobMenu = "";
    /**
     * Content URI the camera app writes the full image to. It is kept in the instance state
     * because the activity can be recreated while the camera is open, and onActivityResult reads
     * it back.
     */
    Uri photoURI;
    Button photoBtn;
    Button eqParamBtn;
    Button eqDefParamBtn;
    Button addBtn;
    Button confirmBtn;
    Button cancelBtn;
    Button closeBtn;
    Button saveBtn;
    Button captureBeforeBtn;
    Button captureAfterBtn;
    EditText operNumEdit;
    EditText operDescrEdit;
    EditText operLongNameEdit;
    EditText operCountEdit;
    TextView operCountUnit;
    EditText operEchEdit;
    EditText operBegTimeEdit;
    EditText operBegDateEdit;
    EditText operEndTimeEdit;
    EditText operEndDateEdit;
    EditText dateIdleTimeEdit;
    EditText dateIdleDateEdit;
    Button moveEqBtn;
    Equipment eq;
    LogJob logJob;
    /**
     * The operation being edited; once onCreate passes its null check it refers to a row that was
     * either read from log_oper or inserted into it.
     */
    LogOper logOper;
    /**
     * Resource row of the operation: the lowest-id existing one for an opened operation, or a new
     * unsaved one built in onCreate. It is written only by save and confirm.
     */
    LogRes res;
    /**
     * Id of the ObjectOperStatus picked in the spinner, not its list position. It stays -1 until
     * the spinner reports a selection, and the switch button looks the status up by this value.
     */
    int status = -1;
    /**
     * Every photo the screen shows and counts, stored and newly captured alike; ImageGridFragment
     * holds this same list, so deletions there change what save and confirm see.
     */
    List<LogOperPhoto> logOperPhotos;
    /**
     * Photos read from the database in onCreate; the save loops skip any photo found in this list,
     * so a loaded photo is not written back even when its flag_edit is 1.
     */
    List<LogOperPhoto> storedPhotos = new ArrayList<>();
    /**
     * Time the screen was opened; confirm stores it as the begin time when the begin time field is
     * left empty.
     */
    DateTime startDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.oper_header));
        setContent(R.layout.activity_operedit);

        startDt = DateTime.now();
        // Restored before anything else so that a camera result arriving after the activity was
        // recreated still finds the file URI.
        if (savedInstanceState != null) photoURI = savedInstanceState.getParcelable("photoURI");
        final int jobId = getIntent().getIntExtra(JOB_ID_EXTRA, 0);
        // Saved state wins over the intent. When this screen created a new operation and is then
        // recreated, onSaveInstanceState has stored its id, so the existing row is reopened
        // instead of a second one being inserted. -1 means create a new operation.
        final int operId = (savedInstanceState != null && savedInstanceState.containsKey(ID_EXTRA)) ? savedInstanceState.getInt(ID_EXTRA) : getIntent().getIntExtra(ID_EXTRA, -1);

        jobMenu = getIntent().getStringExtra("MENU_JOB");

        res = null;
        try {
            // queryForFirst returns null when no job has this id; the first use of logJob in this
            // try then throws, and the catch returns before any field is filled.
            logJob = getHelper().getDao(LogJob.class).queryBuilder().where().eq("logjob_lid", jobId).queryForFirst();
            Dao<LogOper, Integer> logOperDao = getHelper().getDao(LogOper.class);
            // A new operation is tied to the job by both lid and guid, gets a random guid,
            // flag_new 1 and an id from getNextId. It is inserted at once, so the row exists
            // before the user saves anything.
            if (operId == -1) {
                logOper = new LogOper();
                logOper.setLogjob_lid(jobId);
                logOper.setLogjob_guid(logJob.getLogjob_guid());
                logOper.setFlag_new(1);
                logOper.setLogoper_lid(getNextId("log_oper", "logoper_lid"));
                logOper.setLogoper_guid(UUID.randomUUID().toString());
                logOper.setCancel_comment("");
                // The new operation's order number is ten past the job's current highest; with
                // operations numbered 10 and 20, the new one gets 30.
                int operNpp = getIntField("select max(npp) from log_oper where logjob_lid = " + Integer.toString(jobId)) + 10;
                logOper.setNpp(operNpp);
                // The save, confirm and cancel paths later pass this same instance to
                // createOrUpdate, so they update the row inserted here.
                logOperDao.create(logOper);
            } else {
                logOper = logOperDao.queryForId(operId);
                // Only an opened operation loads a resource row; ordering by logres_lid ascending
                // makes queryForFirst take the lowest id when several exist.
                res = getHelper().getDao(LogRes.class).queryBuilder().orderBy("logres_lid", true).where().eq("logoper_lid", operId).queryForFirst();
            }

            // Общие параметры
            ((EditText)findViewById(R.id.regUserEdit)).setText(getStringField("select comments from sys_users where users_lid = " + Integer.toString(logJob.getDefectusers_lid())));
            ((EditText)findViewById(R.id.regPhoneEdit)).setText(getStringField("select phone from sys_users where users_lid = " + Integer.toString(logJob.getDefectusers_lid())));
            // Dials whatever number is in the phone field when tapped, so a number edited by hand
            // is used; ACTION_DIAL opens the dialer with the number filled in and does not place
            // the call itself.
            Button callBtn = ((Button)findViewById(R.id.regCallBtn));
            callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = ((EditText)findViewById(R.id.regPhoneEdit)).getText().toString();
                    if (!phone.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+ phone));
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // queryForId returns null when the given operation id has no row; the screen is then left
        // without its fields filled.
        if (logOper == null) return;

        // The default resource row has count 1, the restype read from spr_restype when that query
        // gives a non-zero value, flag_new and flag_edit set, and a fresh id. It stays in memory
        // until save or confirm writes it.
        if (res == null) {
            res = new LogRes();
            res.setLogoper_lid(logOper.getLogoper_lid());
            res.setLogoper_guid(logOper.getLogoper_guid());
            res.setCount(1);
            // The query has no WHERE or ORDER BY, so the type used is whichever value getIntField
            // reads from an unordered result; a result of 0 leaves the field at the LogRes
            // default.
            int restLid = getIntField("select restype_lid from spr_restype");
            if (restLid != 0) res.setRestype_lid(restLid);
            res.setFlag_new(1);
            res.setFlag_edit(1);
            res.setLogres_lid(getNextId("log_res", "logres_lid"));
        }

        if (logOper.getBusy_fact() == 0) {
            try {
                Dao<LogRes, Integer> logResDao = getHelper().getDao(LogRes.class);
                GenericRawResults<String[]> Psums = logResDao.queryRaw("select sum(busy) from log_res where logoper_lid = " + String.valueOf(logOper.getLogoper_lid()));
                String sum = Psums.getFirstResult()[0];
                if (sum != null) {
                    float fSum = Float.parseFloat(sum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A thumbnail is rebuilt for every stored photo with a file URI by reading it; a photo
        // without one keeps its stored thumbnail. Because the try wraps the whole loop, one
        // unreadable file stops the loop, and later photos are not listed.
        logOperPhotos = new ArrayList<>();
        try {
            Dao<LogOperPhoto, Integer> logOperPhotoDao = getHelper().getDao(LogOperPhoto.class);
            for (LogOperPhoto logOperPhoto : logOperPhotoDao.queryBuilder().where().eq("logoper_lid", logOper.getLogoper_lid()).query()) {
                if (logOperPhoto.getFilename() != null) {
                    Uri photoUri = Uri.parse(logOperPhoto.getFilename());
                    byte[] bytes = readBytesFromUri(photoUri);
                    logOperPhoto.setThumbnail(Base64.encodeToString(bytes, Base64.DEFAULT));
                }
                logOperPhotos.add(logOperPhoto);
                storedPhotos.add(logOperPhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        operNumEdit = ((EditText)findViewById(R.id.operNumEdit));
        operDescrEdit = ((EditText)findViewById(R.id.operDescrEdit));
        operLongNameEdit = ((EditText)findViewById(R.id.operLongNameEdit));
        operCountEdit = ((EditText)findViewById(R.id.operCountEdit));
        operCountUnit = ((TextView)findViewById(R.id.operCountUnit));
        operEchEdit = ((EditText)findViewById(R.id.operEchEdit));
        operBegTimeEdit = ((EditText)findViewById(R.id.operBegTimeEdit));
        operBegDateEdit = ((EditText)findViewById(R.id.operBegDateEdit));
        operEndTimeEdit = ((EditText)findViewById(R.id.operEndTimeEdit));
        operEndDateEdit = ((EditText)findViewById(R.id.operEndDateEdit));

        dateIdleTimeEdit = (EditText) findViewById(R.id.dateIdleTimeEdit);
        dateIdleDateEdit = (EditText) findViewById(R.id.dateIdleDateEdit);

        operNumEdit.setText(Integer.toString(logOper.getNpp()));
        operDescrEdit.setText(logOper.getName());
        operLongNameEdit.setText(logOper.getLong_name());
        // Float.toString renders a whole count of 2 as "2.0"; save and confirm read these two
        // fields back with Float.parseFloat, which accepts that form.
        operCountEdit.setText(Float.toString(logOper.getJobcount()));
        operEchEdit.setText(Float.toString(res.getCount()));

        // Stored times use the form yyyy-MM-ddTHH:mm:ss and are split into an HH:mm time field and
        // a dd.MM.yyyy date field, so a stored time part of T08:05:00 shows 08:05 in the time
        // field.
        if ((logOper.getBegtimefact() != null) && !logOper.getBegtimefact().isEmpty()) {
            operBegTimeEdit.setText(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(logOper.getBegtimefact()).toString("HH:mm"));
            operBegDateEdit.setText(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(logOper.getBegtimefact()).toString("dd.MM.yyyy"));
        } else {
            // Without a stored begin time, the date defaults to today and the time stays empty.
            // That empty time is what makes confirm use startDt and save leave begtimefact
            // unchanged.
            operBegDateEdit.setText(DateFormat.format("dd.MM.yyyy", new java.util.Date()).toString());
        }

        if ((logOper.getEndtimefact() != null) && !logOper.getEndtimefact().isEmpty()) {
            operEndTimeEdit.setText(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(logOper.getEndtimefact()).toString("HH:mm"));
            operEndDateEdit.setText(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(logOper.getEndtimefact()).toString("dd.MM.yyyy"));
        } else {
            // The end time works the same way: the time field stays empty, so confirm stores the
            // moment of confirmation and save leaves endtimefact unchanged.
            operEndDateEdit.setText(DateFormat.format("dd.MM.yyyy", new java.util.Date()).toString());
        }

        findViewById(R.id.materialsFromOperBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, MaterialsActivity.class);
                intent.putExtra(ID_EXTRA, logOper.getLogoper_lid());
                startActivity(intent);
            }
        });
        // This same test, job status 5 or the control menu, also hides most of the action buttons
        // set up below, so those actions are offered only outside the control menu and while the
        // job is in another status.
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            findViewById(R.id.materialsFromOperBtn).setVisibility(View.GONE);
        }

        findViewById(R.id.defectFromOperBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, DefectRegActivity.class);
                // eq is loaded further down in onCreate; this listener runs only after onCreate
                // has finished, so it sees that value.
                intent.putExtra("eqId", eq.getId());
                intent.putExtra("jobId", jobId);
                startActivity(intent);
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            findViewById(R.id.defectFromOperBtn).setVisibility(View.GONE);
        }

        captureBeforeBtn = (Button) findViewById(R.id.captureBeforeBtn);
        captureBeforeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isCheckCameraPermission returns false, the click stops here; the camera
                // then starts only through onRequestPermissionsResult, once a
                // MY_PERMISSIONS_REQUEST grant arrives.
                if (!isCheckCameraPermission()) return;
                DoPicture();
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            captureBeforeBtn.setVisibility(View.GONE);
        }

        // Runs the same steps as the before button; nothing in the resulting LogOperPhoto records
        // which of the two buttons was used.
        captureAfterBtn = (Button) findViewById(R.id.captureAfterBtn);
        captureAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckCameraPermission()) return;
                DoPicture();
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            captureAfterBtn.setVisibility(View.GONE);
        }

        photoBtn = (Button) findViewById(R.id.photoBtn);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is given the activity's own list, not a copy, so it shows unsaved
                // captures and its deletions reach the save handlers.
                DialogFragment newFragment = ImageGridFragment.getInstanceByBitmaps(logOperPhotos, logJob);
                newFragment.show(getFragmentManager(), "imgs");
            }
        });
        // Sets the initial label after the stored photos are loaded, so a reopened operation shows
        // its photo count at once.
        updatePhotosText();

        // Выполняемые работы
        try {
            Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
            eq = eqDao.queryForId(logJob.getObject_lid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In SQLite a NULL operand makes || return NULL, so coalesce keeps a missing name from
        // blanking the whole text: fcode A1 with a NULL name gives "A1 - ".
        String parentEqName = getStringField("select fcode || ' - ' || coalesce(name, '') from lst_object where object_lid = " + eq.getParentobject_lid());
        ((EditText)findViewById(R.id.operParentEdit)).setText(parentEqName);
        ((EditText)findViewById(R.id.operObjectEdit)).setText(String.format("%s - %s", eq.getFcode(), eq.getName()));
        // The target equipment and its label are shown only when the job names one with an id
        // above 0; otherwise both views are hidden.
        if (logJob.getObjectto_lid() > 0) {
            try {
                Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
                Equipment eqTo = eqDao.queryForId(logJob.getObjectto_lid());
                ((EditText) findViewById(R.id.operObjectToEdit)).setText(String.format("%s - %s", eqTo.getFcode(), eqTo.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            findViewById(R.id.operObjectToText).setVisibility(View.GONE);
            findViewById(R.id.operObjectToEdit).setVisibility(View.GONE);
        }

        moveEqBtn = (Button) findViewById(R.id.moveEqBtn);
        moveEqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, EqMoveActivity.class);
                intent.putExtra(ID_EXTRA, eq.getId());
                startActivity(intent);
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            moveEqBtn.setVisibility(View.GONE);
        }

        eqParamBtn = (Button) findViewById(R.id.eqParamBtn);
        eqParamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, EqParamEditActivity.class);
                intent.putExtra("eqId", eq.getId());
                intent.putExtra("eqClassId", eq.getClass_lid());
                intent.putExtra("eqSubclassId", eq.getSubclass_lid());
                intent.putExtra("jobId", jobId);
                intent.putExtra("operId", logOper.getLogoper_lid());
                intent.putExtra("defectId", 0);
                startActivity(intent);
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            eqParamBtn.setVisibility(View.GONE);
        }

        eqDefParamBtn = (Button) findViewById(R.id.eqDefParamBtn);
        eqDefParamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, DefectParamRegActivity.class);
                intent.putExtra("eqId", eq.getId());
                startActivity(intent);
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) {
            eqDefParamBtn.setVisibility(View.GONE);
        }

        // Кнопки
        cancelBtn = (Button) findViewById(R.id.operEditCancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperCancelDialog dialog = new OperCancelDialog();
                dialog.show(getFragmentManager(), "operCancel");
            }
        });
        // Cancel and close swap places: the control menu hides cancel and shows close, and every
        // other menu does the opposite.
        if (jobMenu.equals("MENU_JOB_CONTROL")) cancelBtn.setVisibility(View.GONE);

        closeBtn = (Button) findViewById(R.id.operEditCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!jobMenu.equals("MENU_JOB_CONTROL")) closeBtn.setVisibility(View.GONE);

        // The intent carries the job id but no ID_EXTRA, so the new screen takes the operId -1
        // branch and inserts a fresh operation for the same job. The menu value is passed along so
        // the same buttons show.
        addBtn = (Button) findViewById(R.id.operEditAddBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperEditActivity.this, OperEditActivity.class);
                intent.putExtra(JOB_ID_EXTRA, jobId);
                intent.putExtra("MENU_JOB", jobMenu);
                startActivityForResult(intent, REFRESH);
            }
        });
        if (jobMenu.equals("MENU_JOB_EXEC")) addBtn.setVisibility(View.VISIBLE);
        else addBtn.setVisibility(View.GONE);

        confirmBtn = (Button) findViewById(R.id.operEditConfirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All writes below share one transaction. Inner try/catch blocks swallow their own
                // errors, so the transaction still commits whatever else succeeded. An exception
                // reaching the outer catch, such as a number field that does not parse, rolls
                // everything back, shows an error and keeps the screen open. Otherwise the toast,
                // result and finish run.
                SQLiteDatabase db = getHelper().getWritableDatabase();
                db.beginTransaction();
                try {
                    // The status is read once. Status 4 runs the full edit-and-done path and
                    // status 5 only the acceptance path; any other value writes nothing yet still
                    // commits, shows the saved toast and finishes.
                    int logJobStatus = logJob.getStatus();
                    if (logJobStatus == 4) {
                        logOper.setNpp(Integer.parseInt(operNumEdit.getText().toString()));
                        logOper.setName(operDescrEdit.getText().toString());
                        logOper.setLong_name(operLongNameEdit.getText().toString());
                        logOper.setJobcount(Float.parseFloat(operCountEdit.getText().toString()));
                        logOper.setFlagOrder(0);
                        // The date field's dd.MM.yyyy text is rewritten as yyyy-MM-dd and joined
                        // to the typed time plus ":00", so a time of 08:05 ends as T08:05:00 after
                        // the date. An empty date means today; a date that fails to parse is
                        // caught here, and begtimefact keeps its previous value.
                        if (!operBegTimeEdit.getText().toString().isEmpty()) {
                            SimpleDateFormat fdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                String s = operBegDateEdit.getText().toString();
                                if (s.equals(""))
                                    s = tdf.format(DateTime.now().toDate());
                                else
                                    s = tdf.format(fdf.parse(s));
                                // The time text is joined as typed. The result matches the stored
                                // form, and the busy calculation below can parse it, only when the
                                // field holds HH:mm.
                                logOper.setBegtimefact(s + "T" + operBegTimeEdit.getText().toString() + ":00");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            logOper.setBegtimefact(startDt.toString("yyyy-MM-dd'T'HH:mm:ss"));
                        if (!operEndTimeEdit.getText().toString().isEmpty()) {
                            SimpleDateFormat fdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                String s = operEndDateEdit.getText().toString();
                                if (s.equals(""))
                                    s = tdf.format(DateTime.now().toDate());
                                else
                                    s = tdf.format(fdf.parse(s));
                                logOper.setEndtimefact(s + "T" + operEndTimeEdit.getText().toString() + ":00");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            logOper.setEndtimefact(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                        // setJobDone below counts the job's operations with flag_done 0 to decide
                        // whether the job is finished too, so this flag must be set before that
                        // call.
                        logOper.setFlag_done(1);
                        logOper.setFlag_edit(1);
                        Dao<LogOper, Integer> logOperDao = null;
                        try {
                            logOperDao = getHelper().getDao(LogOper.class);
                            logOperDao.createOrUpdate(logOper);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These repeat the ids set when res was built in onCreate; for a loaded
                        // res they tie it to this operation again before it is written.
                        res.setLogoper_lid(logOper.getLogoper_lid());
                        res.setLogoper_guid(logOper.getLogoper_guid());
                        res.setCount(Float.parseFloat(operEchEdit.getText().toString()));
                        // Busy is computed only for a resource row new in this session and only
                        // when both times are present; a loaded row keeps its stored busy. A begin
                        // of 08:00 and an end of 10:30 give 9,000,000 ms, or 2.5 hours, and with a
                        // count of 2 a busy of 5.0. An end before the begin gives a negative
                        // value.
                        if (res.getFlag_new() == 1 && logOper.getBegtimefact() != null && logOper.getEndtimefact() != null && !logOper.getBegtimefact().isEmpty() && !logOper.getEndtimefact().isEmpty()) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            // A time that does not parse throws ParseException here, which reaches
                            // the outer catch and rolls the whole confirm back.
                            Date begDate = format.parse(logOper.getBegtimefact());
                            Date endDate = format.parse(logOper.getEndtimefact());
                            long diff = endDate.getTime() - begDate.getTime();
                            // Dividing by the double 1000.0 keeps the fraction, so 90 minutes
                            // gives 1.5 rather than a truncated 1.
                            float busyHours = (float) (diff / (1000.0 * 60 * 60));
                            res.setBusy(res.getCount() * busyHours);
                        }
                        res.setFlag_edit(1);
                        try {
                            getHelper().getDao(LogRes.class).createOrUpdate(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Фотографии
                        try {
                            Dao<LogOperPhoto, Integer> logOperPhotoDao = getHelper().getDao(LogOperPhoto.class);
                            for (LogOperPhoto logOperPhoto : logOperPhotos) {
                                // Only photos with flag_edit 1 captured on this screen are
                                // written. Each gets a fresh id from getNextId, and when it has a
                                // file its thumbnail is cleared first so the Base64 image is not
                                // stored in the row. The file URI in filename is what is kept, and
                                // onCreate rebuilds the thumbnail from that file.
                                if (logOperPhoto.getFlag_edit() == 1 && !storedPhotos.contains(logOperPhoto)) {
                                    logOperPhoto.setId(getNextId("log_operphoto", "logoperphoto_lid"));
                                    if (logOperPhoto.getFilename() != null) logOperPhoto.setThumbnail("");
                                    logOperPhoto.setLogoper_lid(logOper.getLogoper_lid());
                                    logOperPhoto.setLogoper_guid(logOper.getLogoper_guid());
                                    logOperPhotoDao.createOrUpdate(logOperPhoto);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after this operation was written with flag_done 1, so when it is
                        // the last open operation the count in setJobDone can come out 0 and the
                        // job is marked done.
                        setJobDone();
                    }
                    // At status 5 the edited fields are not read. Only flag_accept is set, and
                    // setJobAccept closes the job once every non-cancelled operation is accepted.
                    if (logJobStatus == 5) {
                        logOper.setFlag_accept(1);
                        logOper.setFlag_edit(1);
                        Dao<LogOper, Integer> logOperDao = null;
                        try {
                            logOperDao = getHelper().getDao(LogOper.class);
                            logOperDao.createOrUpdate(logOper);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        setJobAccept();
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Ending without setTransactionSuccessful rolls back every write made since
                    // beginTransaction, including those the inner blocks completed.
                    db.endTransaction();
                    Toast.makeText(OperEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                db.endTransaction();

                Toast.makeText(OperEditActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
                setResult(REFRESH);
                finish();
            }
        });
        if (jobMenu.equals("MENU_JOB_CONTROL")) confirmBtn.setVisibility(View.GONE);

        saveBtn = (Button) findViewById(R.id.operEditSaveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does what a status 4 confirm does for fields, resource and photos. It sets
                // no flag_done, applies no time defaults and never calls setJobDone, and it runs
                // whatever the job status is.
                SQLiteDatabase db = getHelper().getWritableDatabase();
                db.beginTransaction();
                try {
                    logOper.setNpp(Integer.parseInt(operNumEdit.getText().toString()));
                    logOper.setName(operDescrEdit.getText().toString());
                    logOper.setLong_name(operLongNameEdit.getText().toString());
                    logOper.setJobcount(Float.parseFloat(operCountEdit.getText().toString()));
                    logOper.setFlagOrder(0);
                    // There is no else branch here, so an empty time field leaves begtimefact as
                    // loaded instead of filling in startDt.
                    if (!operBegTimeEdit.getText().toString().isEmpty()) {
                        SimpleDateFormat fdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            String s = operBegDateEdit.getText().toString();
                            if (s.equals(""))
                                s = tdf.format(DateTime.now().toDate());
                            else
                                s = tdf.format(fdf.parse(s));
                            logOper.setBegtimefact(s + "T" + operBegTimeEdit.getText().toString() + ":00");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!operEndTimeEdit.getText().toString().isEmpty()) {
                        SimpleDateFormat fdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            String s = operEndDateEdit.getText().toString();
                            if (s.equals(""))
                                s = tdf.format(DateTime.now().toDate());
                            else
                                s = tdf.format(fdf.parse(s));
                            logOper.setEndtimefact(s + "T" + operEndTimeEdit.getText().toString() + ":00");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    logOper.setFlag_edit(1);
                    Dao<LogOper, Integer> logOperDao = null;
                    try {
                        logOperDao = getHelper().getDao(LogOper.class);
                        logOperDao.createOrUpdate(logOper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    res.setLogoper_lid(logOper.getLogoper_lid());
                    res.setLogoper_guid(logOper.getLogoper_guid());
                    res.setCount(Float.parseFloat(operEchEdit.getText().toString()));
                    if (res.getFlag_new() == 1 && logOper.getBegtimefact() != null && logOper.getEndtimefact() != null && !logOper.getBegtimefact().isEmpty() && !logOper.getEndtimefact().isEmpty()) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date begDate = format.parse(logOper.getBegtimefact());
                        Date endDate = format.parse(logOper.getEndtimefact());
                        long diff = endDate.getTime() - begDate.getTime();
                        float busyHours = (float) (diff / (1000.0 * 60 * 60));
                        res.setBusy(res.getCount() * busyHours);
                    }
                    res.setFlag_edit(1);
                    try {
                        getHelper().getDao(LogRes.class).createOrUpdate(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Фотографии
                    try {
                        Dao<LogOperPhoto, Integer> logOperPhotoDao = getHelper().getDao(LogOperPhoto.class);
                        for (LogOperPhoto logOperPhoto : logOperPhotos) {
                            // Same filter as in confirm: only photos captured here are written,
                            // each with a fresh id and a cleared thumbnail when it has a file.
                            if (logOperPhoto.getFlag_edit() == 1 && !storedPhotos.contains(logOperPhoto)) {
                                logOperPhoto.setId(getNextId("log_operphoto", "logoperphoto_lid"));
                                if (logOperPhoto.getFilename() != null) logOperPhoto.setThumbnail("");
                                logOperPhoto.setLogoper_lid(logOper.getLogoper_lid());
                                logOperPhoto.setLogoper_guid(logOper.getLogoper_guid());
                                logOperPhotoDao.createOrUpdate(logOperPhoto);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    db.endTransaction();
                    Toast.makeText(OperEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                db.endTransaction();

                Toast.makeText(OperEditActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
                setResult(REFRESH);
                finish();
            }
        });
        if (logJob.getStatus() == 5 || jobMenu.equals("MENU_JOB_CONTROL")) saveBtn.setVisibility(View.GONE);

        // Records a new operating status for the equipment: the current open ObjectSwitch row is
        // closed and a new one is opened from the same instant, both in one transaction.
        Button switchBtn = (Button) findViewById(R.id.switchBtn);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase db = getHelper().getWritableDatabase();
                db.beginTransaction();
                try {
                    // The idle date and time come from their own fields, not from the operation's
                    // begin or end fields.
                    String dateIdleTime = dateIdleTimeEdit.getText().toString();
                    String dateIdleDate = dateIdleDateEdit.getText().toString();
                    // status is the spinner's ObjectOperStatus id; if no row has that id,
                    // curStatus is null and the next line throws into the catch below, which shows
                    // the error toast.
                    ObjectOperStatus curStatus = getHelper().getDao(ObjectOperStatus.class).queryBuilder().where().eq("objectoperstatus_lid", status).queryForFirst();
                    // A status with any of the repair, reserve or fail flags set counts as idle,
                    // and an idle status must come with both an idle date and an idle time.
                    boolean isIdle = (curStatus.getFlagRepair() == 1) || (curStatus.getFlagReserv() == 1) || (curStatus.getFlagFail() == 1);
                    if (isIdle && (dateIdleTime.isEmpty() || dateIdleDate.isEmpty())) {
                        Toast.makeText(OperEditActivity.this, getString(R.string.oper_dateidle_empty), Toast.LENGTH_SHORT).show();
                        // Returning inside the try still runs the finally, which ends the
                        // transaction unmarked; nothing has been written yet at this point.
                        return;
                    }
                    // One timestamp both closes the old switch and opens the new one, so the two
                    // periods meet with no gap.
                    String dateTo = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
                    String dateIdle = "";
                    if (!dateIdleTime.isEmpty() && !dateIdleDate.isEmpty()) {
                        SimpleDateFormat fdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            // Same conversion as the operation times: a dd.MM.yyyy date and an
                            // HH:mm time become yyyy-MM-ddTHH:mm:00. A date that fails to parse
                            // leaves dateIdle empty, so the check below is skipped and an empty
                            // idle date is stored.
                            dateIdle = tdf.format(fdf.parse(dateIdleDate)) + "T" + dateIdleTime + ":00";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Both strings share the fixed-width yyyy-MM-ddTHH:mm:ss form, so string order
                    // matches time order; an idle moment earlier than now compares lower than
                    // dateTo and is refused.
                    if (!dateIdle.isEmpty() && dateTo.compareTo(dateIdle) > 0) {
                        Toast.makeText(OperEditActivity.this, getString(R.string.oper_dateidle_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Dao<ObjectSwitch, Integer> sDao = getHelper().getDao(ObjectSwitch.class);
                    // The open switch of this equipment is the one whose dateto is the empty
                    // string; it gets dateTo as its end and flag_edit 1.
                    ObjectSwitch oldSw = sDao.queryBuilder().where().eq("object_lid", eq.getId()).and().eq("dateto", "").queryForFirst();
                    if (oldSw != null) {
                        oldSw.setFlag_edit(1);
                        oldSw.setDateTo(dateTo);
                        sDao.update(oldSw);
                    }
                    ObjectSwitch newSw = new ObjectSwitch();
                    // The new id is one past the highest in lst_objectswitch; with a highest of
                    // 41, the new row gets 42.
                    int maxId = getIntField("select max(objectswitch_lid) from lst_objectswitch") + 1;
                    newSw.setId(maxId);
                    newSw.setFlag_edit(1);
                    newSw.setFlag_new(1);
                    newSw.setObjectLid(eq.getId());
                    newSw.setObjectOperStatusLid(status);
                    newSw.setDateFrom(dateTo);
                    newSw.setDateTo("");
                    newSw.setDateIdle(dateIdle);
                    sDao.create(newSw);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OperEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    // finally ends the transaction on every path, including both early returns;
                    // only a run that reached setTransactionSuccessful commits.
                    db.endTransaction();
                }
                // Unlike save and confirm, the switch keeps the screen open after saving.
                Toast.makeText(OperEditActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
            }
        });

        // Called last because it reads eq, which is set further up in onCreate.
        fillStatusSpinner();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the operation's id, including one just inserted, so the recreated activity reopens
        // that row; photoURI is kept for a camera result still on its way.
        if (logOper != null) outState.putInt(ID_EXTRA, logOper.getLogoper_lid());
        outState.putParcelable("photoURI", photoURI);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DoPicture();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera only when some app handles ACTION_IMAGE_CAPTURE. A file from
     * createImageFile is wrapped in a content URI and passed as EXTRA_OUTPUT, and the camera app's
     * answer comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
     */
    private void DoPicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // On IOException photoFile stays null, so after the toast nothing is started.
                Toast.makeText(OperEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoURI = FileProvider.getUriForFile(OperEditActivity.this,
                        "ru.talleria.kaskadmobile.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }


    /**
     * The label shows the photo count in parentheses, " (3)" after the base text for three photos
     * and just the base text for none; it must be called after each change to logOperPhotos.
     */
    void updatePhotosText() {
        if (logOperPhotos.size() != 0) {
            photoBtn.setText(getString(R.string.defectreg_photo) + " (" + Integer.toString(logOperPhotos.size()) + ")");
        } else photoBtn.setText(getString(R.string.defectreg_photo));
    }

    /**
     * There are two result paths. When data is returned with a "data" extra, that small bitmap is
     * used and the photo has no filename. Otherwise the full image is read from photoURI, and that
     * URI is saved as the filename.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, such as REFRESH from the add button, and any cancelled capture go
        // only to the superclass.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                Bundle extras = data.getExtras();
                Bitmap b = (Bitmap) extras.get("data");
                if (b != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality of 100 is ignored; the bytes are Base64
                    // encoded to match how thumbnails are stored and shown.
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    String thumbnail = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    // flag_edit and flag_new are 1 and the object is not in storedPhotos, so the
                    // next save or confirm writes it.
                    LogOperPhoto newLogOperPhoto = new LogOperPhoto(logOper.getLogoper_lid());
                    newLogOperPhoto.setThumbnail(thumbnail);
                    newLogOperPhoto.setFlag_edit(1);
                    newLogOperPhoto.setFlag_new(1);
                    logOperPhotos.add(newLogOperPhoto);
                    updatePhotosText();
                }
            } else {
                try {
                    // readBytesFromUri reads the image file; if it fails, the exception is caught
                    // and no photo is added.
                    byte[] bytes = readBytesFromUri(photoURI);
                    String thumbnail = Base64.encodeToString(bytes, Base64.DEFAULT);
                    LogOperPhoto newLogOperPhoto = new LogOperPhoto(logOper.getLogoper_lid());
                    newLogOperPhoto.setThumbnail(thumbnail);
                    // The URI kept as filename lets showImage open the full image and lets
                    // onCreate rebuild the thumbnail from the file.
                    newLogOperPhoto.setFilename(photoURI.toString());
                    newLogOperPhoto.setFlag_edit(1);
                    newLogOperPhoto.setFlag_new(1);
                    logOperPhotos.add(newLogOperPhoto);
                    updatePhotosText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dialog showing the photos as a grid of thumbnails. It keeps a reference to the activity's
     * photo list, so removing an item here removes it from the activity as well.
     */
    public static class ImageGridFragment extends DialogFragment {
        List<LogOperPhoto> mLogOperPhotos;
        LogJob job;
        GridView mGridView;

        /**
         * Fields are set directly on the new instance rather than through fragment arguments; the
         * list passed in is kept by reference, not copied.
         */
        static ImageGridFragment getInstanceByBitmaps(List<LogOperPhoto> bitmaps, LogJob logJob) {
            ImageGridFragment grFragment = new ImageGridFragment();
            grFragment.mLogOperPhotos = bitmaps;
            grFragment.job = logJob;
            return grFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_imagegrid, container, false);
            mGridView = (GridView) v.findViewById(R.id.imageGrid);
            Button addBtn = (Button) v.findViewById(R.id.imageAddBtn);
            // The add button of this layout is hidden, so the grid only shows photos and opens
            // them.
            addBtn.setVisibility(View.GONE);
            // setImages must run before the grid asks for getCount, since pics is null until then.
            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
            imageAdapter.setImages(mLogOperPhotos);
            mGridView.setAdapter(imageAdapter);
            getDialog().setTitle(R.string.defectreg_photo);
            return v;
        }

        public class ImageAdapter extends BaseAdapter {
            private Context mContext;
            private List<LogOperPhoto> pics;

            public ImageAdapter(Context c) {
                mContext = c;
            }

            public int getCount() {
                return pics.size();
            }

            public Object getItem(int position) {
                return pics.get(position);
            }

            public long getItemId(int position) {
                return ((LogOperPhoto) getItem(position)).getId();
            }

            // create a new ImageView for each item referenced by the Adapter
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // A recycled ImageView is reused, and its click listener is set again each time so
                // a tap opens the photo now at this position.
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(position);
                    }
                });

                // The bitmap is decoded from the Base64 thumbnail on every call; for a stored
                // photo with a file, that thumbnail is the full image read in onCreate.
                byte[] bs = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bs, 0, bs.length));
                return imageView;
            }

            public void setImages(List<LogOperPhoto> logOperPhotos) {
                // Copying means later changes to the shared list do not reach this adapter until
                // setImages is called again, as deleteImage does with a new adapter.
                pics = new ArrayList<>(logOperPhotos);
            }

        }

        /**
         * A photo without a filename, one taken from the small "data" bitmap, cannot be opened,
         * and the tap does nothing. The position indexes the shared list, which matches the
         * adapter's copy while neither has changed.
         */
        void showImage(int position) {
            LogOperPhoto logOperPhoto = mLogOperPhotos.get(position);
            if (logOperPhoto.getFilename() == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read the FileProvider URI it is
            // given.
            intent.setDataAndType(Uri.parse(logOperPhoto.getFilename()), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        /**
         * Asks for confirmation, then removes the photo from the shared list, rebuilds the grid
         * from it and refreshes the activity's photo label. The save handlers only write photos,
         * so they do not delete the database row of a removed stored photo.
         */
        void deleteImage(final int position) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.defectreg_photo_del_caption))
                    .setMessage(getString(R.string.defectreg_photo_del_confirm))
                    .setPositiveButton(getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mLogOperPhotos.remove(position);
                            ImageAdapter ia = new ImageAdapter(getActivity());
                            ia.setImages(mLogOperPhotos);
                            mGridView.setAdapter(ia);
                            Intent intent = new Intent("deleteImage");
                            OperEditActivity activity = (OperEditActivity) getActivity();
                            activity.updatePhotosText();
                        }
                    })
                    .setNegativeButton(getString(R.string.btnNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Called by OperCancelDialog with the user's choices. The operation is flagged cancelled with
     * its source and comment, cancelReason goes only into the description of a defect created
     * below, and the job is then checked again for completion.
     */
    @Override
    public void onOperCancelComplete(int cancelSource, String cancelReason, String cancelComment) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            logOper.setFlag_edit(1);
            logOper.setFlag_cancel(1);
            logOper.setCancel_sour(cancelSource);
            logOper.setCancel_comment(cancelComment);
            try {
                getHelper().getDao(LogOper.class).createOrUpdate(logOper);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // At status 5, a cancelled operation on a job with no linked defect creates a new
            // defect for the same equipment, linked back to the job by lid and guid. Its text is
            // built from the job id, the job name (or the operation name when the job name is
            // empty), the reason and the comment.
            if (logJob.getStatus() == 5 && logJob.getDefectlist_lid() == 0) {
                String description = getString(R.string.oper_cancel_defect, logJob.getLogjob_lid(), logJob.getName().isEmpty() ? logOper.getName() : logJob.getName(),
                        cancelReason, cancelComment);
                DefectList defectList = new DefectList(getUserID());
                defectList.setObject_lid(eq.getId());
                defectList.setJobsource_lid(logJob.getLogjob_lid());
                defectList.setJobsource_guid(logJob.getLogjob_guid());
                defectList.setDescription(description);
                defectList.setStatus(1);
                defectList.setFlag_edit(1);
                defectList.setFlag_new(1);
                defectList.setRegisterUser(getUserID());
                java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // The register date uses the same yyyy-MM-ddTHH:mm:ss form as the operation times.
                defectList.setRegisterDate(dateFormat.format(java.util.Calendar.getInstance().getTime()));
                try {
                    getHelper().getDao(DefectList.class).create(defectList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The counts in setJobDone and setJobAccept leave cancelled operations out, so
            // cancelling the last open operation can close the job.
            if (logJob.getStatus() == 4) {
                setJobDone();
            } else if (logJob.getStatus() == 5) {
                setJobAccept();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            db.endTransaction();
            Toast.makeText(OperEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        db.endTransaction();

        Toast.makeText(OperEditActivity.this, getString(R.string.oper_cancelled), Toast.LENGTH_SHORT).show();
        setResult(REFRESH);
        finish();
    }

    /**
     * Marks the job done, and sets status 5 on its linked defect, only when no operation of the
     * job is both not done and not cancelled. With one done, one cancelled and one open operation,
     * the count is 1 and nothing changes. Errors are caught here, so a failure does not roll back
     * the caller's transaction.
     */
    protected void setJobDone() {
        int operCount = getIntField("select count(*) from log_oper where (flag_done = 0) and (flag_cancel = 0) and logjob_lid = " + Integer.toString(logJob.getLogjob_lid()));
        if (operCount > 0) return;
        try {
            logJob.setFlag_done(1);
            logJob.setFlag_edit(1);
            getHelper().getDao(LogJob.class).update(logJob);

            // The defect is matched on its "number" column against the job's defectlist_lid; a
            // value of 0 or less means the job has no linked defect.
            if (logJob.getDefectlist_lid() > 0) {
                Dao<DefectList, Integer> defectListDao = getHelper().getDao(DefectList.class);
                DefectList defect = defectListDao.queryBuilder().where()
                        .eq("number", logJob.getDefectlist_lid())
                        .queryForFirst();
                if (defect != null) {
                    defect.setStatus(5);
                    defect.setFlag_edit(1);
                    defectListDao.update(defect);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as setJobDone but on flag_accept: once every non-cancelled operation is accepted,
     * the job gets flag_accept and its linked defect gets status 6.
     */
    protected void setJobAccept() {
        int operCount = getIntField("select count(*) from log_oper where (flag_accept = 0) and (flag_cancel = 0) and logjob_lid = " + Integer.toString(logJob.getLogjob_lid()));
        if (operCount > 0) return;
        try {
            logJob.setFlag_accept(1);
            logJob.setFlag_edit(1);
            getHelper().getDao(LogJob.class).update(logJob);

            if (logJob.getDefectlist_lid() > 0) {
                Dao<DefectList, Integer> defectListDao = getHelper().getDao(DefectList.class);
                DefectList defect = defectListDao.queryBuilder().where()
                        .eq("number", logJob.getDefectlist_lid())
                        .queryForFirst();
                if (defect != null) {
                    defect.setStatus(6);
                    defect.setFlag_edit(1);
                    defectListDao.update(defect);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every non-cancelled operation, so it goes on only when all of the job's operations
     * are cancelled or it has none; it then sets flag_accept and defect status 6 as setJobAccept
     * does.
     */
    protected void setJobArchive() {
        int operCount = getIntField("select count(*) from log_oper where (flag_cancel = 0) and logjob_lid = " + Integer.toString(logJob.getLogjob_lid()));
        if (operCount > 0) return;
        try {
            logJob.setFlag_accept(1);
            logJob.setFlag_edit(1);
            getHelper().getDao(LogJob.class).update(logJob);

            if (logJob.getDefectlist_lid() > 0) {
                Dao<DefectList, Integer> defectListDao = getHelper().getDao(DefectList.class);
                DefectList defect = defectListDao.queryBuilder().where()
                        .eq("number", logJob.getDefectlist_lid())
                        .queryForFirst();
                if (defect != null) {
                    defect.setStatus(6);
                    defect.setFlag_edit(1);
                    defectListDao.update(defect);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the status spinner from ObjectOperStatus ordered by code, one row per status, and
     * preselects the equipment's current status; an exception leaves the spinner in whatever state
     * it had reached.
     */
    void fillStatusSpinner() {
        try {
            Dao<ObjectOperStatus, Integer> dao = getHelper().getDao(ObjectOperStatus.class);
            QueryBuilder<ObjectOperStatus, Integer> queryBuilder = dao.queryBuilder();

            List<ObjectOperStatus> items = queryBuilder.orderBy("code", true).query();
            Spinner choiceSpinner = (Spinner) findViewById(R.id.eqStatusChoice);
            int[] layouts;
            String[] from;
            // The "_id" value goes into the hidden text view and the label into text1.
            layouts = new int[]{R.id.hiddenText, android.R.id.text1};
            // SimpleCursorAdapter needs a column named "_id", and that column's value becomes the
            // id argument of onItemSelected, which is why the status id goes there. A status with
            // code 2 and name X is shown as "2. X".
            from = new String[]{"_id", "name"};
            MatrixCursor matrixCursor = new MatrixCursor(from);
            for (ObjectOperStatus op : items) {
                matrixCursor.addRow(new Object[]{op.getId(), op.getCode() + ". " + op.getName()});
            }

            SimpleCursorAdapter statusAdapter = new SimpleCursorAdapter(this, R.layout.item_spinner, matrixCursor, from, layouts, 0);
            statusAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            choiceSpinner.setAdapter(statusAdapter);

            choiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // id is the _id value, the ObjectOperStatus id, so status holds that id rather
                    // than a position.
                    status = (int) id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The open switch, the one with an empty dateto, gives the current status; its status
            // id is passed to getAdapterPositionById to choose the selection.
            ObjectSwitch curObjectSwitch = getHelper().getDao(ObjectSwitch.class).queryBuilder().where().eq("object_lid", eq.getId()).and().eq("dateto", "").queryForFirst();
            if (curObjectSwitch != null) {
                choiceSpinner.setSelection(getAdapterPositionById(choiceSpinner.getAdapter(), curObjectSwitch.getObjectOperStatusLid()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
