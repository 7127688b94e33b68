/*
 * Shows the properties of one equipment item, given by the eqId extra, and serves as the hub for
 * actions on it. populate loads the item into mEq, fills the text fields and builds an attribute
 * table from the parameters that apply to its class and subclass. Every button handler then reads
 * mEq, so populate must run before any click. Buttons open editors, defect registration, parameter
 * and check-list screens, or create a new job row and open it. The geo button compares the current
 * position with the item's stored coordinates through a location listener kept in mGeoListener.
 * Result codes flow both ways: a child's REFRESH closes this screen, EQ_PROPS_REFRESH_CODE reloads
 * it, and this screen itself returns REFRESH on back and CHECK from the mark button.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.TechCategParam;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.utils.TableView;

public class EquipmentPropsActivity extends ToirActivity
{
    /**
     * The item being shown, loaded by populate; the button handlers and the location listener all
     * read it.
     */
    Equipment mEq;

    /**
     * MOVE_REQUEST_CODE and REFRESH share the value 1 but belong to different channels: the first
     * is a request code and the second a result code. onActivityResult checks only result codes.
     */
    public static final int MOVE_REQUEST_CODE = 1;
    public static final int EQ_EDIT_REQUEST_CODE = 0;
    public static final int REFRESH = 1;
    /**
     * Returned with the eqId extra when the item is marked, so a caller can tell a mark (2) from a
     * back press (REFRESH, 1).
     */
    public static final int CHECK = 2;
    public static final int REQUEST_ACCESS_FINE_LOCATION = 0;

    /**
     * The listener registered by the latest calcDiff call, kept so a new call or onDestroy can
     * unregister it.
     */
    private LocationListener mGeoListener;

    @Override
    protected void onDestroy()
    {
        // Unregistering here stops a pending listener from firing on a destroyed screen.
        if (mGeoListener != null)
        {
            try
            {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mGeoListener);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_eqprops);
        // populate runs before the listeners are set, so mEq is loaded before any click can reach
        // it.
        populate();
        findViewById(R.id.eqNewSubEq).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, EqEditActivity.class);
                // The current item becomes the parent, and its own fcode becomes the parent fcode.
                // Class, subclass, top parent and department are copied, so the new child starts
                // with the same ones.
                intent.putExtra("eqParent", mEq.getId());
                intent.putExtra("eqClass", mEq.getClass_lid());
                intent.putExtra("eqSubClass", mEq.getSubclass_lid());
                intent.putExtra("eqParentFCode", mEq.getFcode());
                intent.putExtra("eqTopParent",mEq.getTopparent_lid());
                intent.putExtra("eqDept",mEq.getDept_lid());

                startActivity(intent);
            }
        });
        findViewById(R.id.eqNewEq).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, EqEditActivity.class);
                // The new sibling gets this item's parent, and eqParentFCode the parent's fcode
                // (this item's fcode without its last part, empty for a top-level item).
                intent.putExtra("eqParent", mEq.getParentobject_lid());
                intent.putExtra("eqClass", mEq.getClass_lid());
                intent.putExtra("eqSubClass", mEq.getSubclass_lid());
                // For fcode "A.B.C", lastIndexOf gives 3 and the parent fcode is "A.B". For "A" it
                // gives -1, Math.max turns that into 0, and the result is the empty string.
                intent.putExtra("eqParentFCode", mEq.getFcode().substring(0, Math.max(mEq.getFcode().lastIndexOf('.'), 0)));
                intent.putExtra("eqTopParent",mEq.getTopparent_lid());
                intent.putExtra("eqDept",mEq.getDept_lid());
                startActivity(intent);
            }
        });
        findViewById(R.id.defectregRoundWithEqBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent regIntent = new Intent(EquipmentPropsActivity.this, DefectRegActivity.class);
                regIntent.putExtra("eqId", mEq.getId());
                startActivity(regIntent);
            }
        });
        findViewById(R.id.eqCheckBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EquipmentPropsActivity.this,getString(R.string.eq_mark),Toast.LENGTH_SHORT).show();
                // getIntent is the intent that started this screen, so the caller gets its own
                // extras back, plus eqId, under result code CHECK.
                setResult(CHECK, getIntent().putExtra("eqId", mEq.getId()));
                finish();
            }
        });
        findViewById(R.id.eqParamsBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(EquipmentPropsActivity.this, EqParamEditActivity.class);
                i.putExtra("eqId", mEq.getId());
                i.putExtra("eqClassId", mEq.getClass_lid());
                i.putExtra("eqSubclassId", mEq.getSubclass_lid());
                // Zero is passed for the job, operation and defect ids, since this screen has none
                // of them.
                i.putExtra("jobId", 0);
                i.putExtra("operId", 0);
                i.putExtra("defectId", 0);
                startActivity(i);
            }
        });
        findViewById(R.id.eqParamsEoBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same extras as the parameter editor, but this opens the check-list screen.
                Intent i = new Intent(EquipmentPropsActivity.this, CheckListActivity.class);
                i.putExtra("eqId", mEq.getId());
                i.putExtra("eqClassId", mEq.getClass_lid());
                i.putExtra("eqSubclassId", mEq.getSubclass_lid());
                i.putExtra("jobId", 0);
                i.putExtra("operId", 0);
                i.putExtra("defectId", 0);
                startActivity(i);
            }
        });

        findViewById(R.id.eqEditBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, EqEditActivity.class);
                intent.putExtra("eqId", mEq.getId());
                // A result of EQ_PROPS_REFRESH_CODE reloads this screen and REFRESH closes it; see
                // onActivityResult.
                startActivityForResult(intent, EQ_EDIT_REQUEST_CODE);
            }
        });
        findViewById(R.id.eqMoveBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, EqMoveActivity.class);
                // The id goes under ID_EXTRA here, not under eqId as for the other screens.
                intent.putExtra("ID_EXTRA", mEq.getId());
                startActivityForResult(intent, MOVE_REQUEST_CODE);
            }
        });
        findViewById(R.id.eqGeoBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without fine location permission the system dialog is shown, and calcDiff runs
                // later from onRequestPermissionsResult once permission is granted. With
                // permission, the check starts at once.
                if (ContextCompat.checkSelfPermission(EquipmentPropsActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(EquipmentPropsActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_ACCESS_FINE_LOCATION);
                }
                else
                {
                    calcDiff();
                }
            }
        });
        findViewById(R.id.defectregWithEqBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent regIntent = new Intent(EquipmentPropsActivity.this, DefectRegActivity.class);
                regIntent.putExtra("eqId", mEq.getId());
                startActivity(regIntent);
            }
        });
        findViewById(R.id.eqToirRegBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, ToirRegulationActivity.class);
                intent.putExtra("eqId", mEq.getId());
                // Request code 0 equals EQ_EDIT_REQUEST_CODE, but onActivityResult does not look
                // at request codes, so this result is handled the same way.
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.eqCorrBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EquipmentPropsActivity.this, EqEditActivity.class);
                intent.putExtra("eqId", mEq.getId());
                // Opens the same editor as eqEditBtn, with the same extra and request code.
                startActivityForResult(intent, EQ_EDIT_REQUEST_CODE);
            }
        });
        findViewById(R.id.eqNewJob).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // newId becomes the job's logjob_lid and is passed to JobEditActivity, so the
                // editor opens the row created here.
                int newId = getNextId("log_job", "logjob_lid");
                getNextId("log_oper", "logoper_lid");
                SQLiteDatabase db = getHelper().getWritableDatabase();
                // The insert runs in a transaction. If create throws, the transaction is never
                // marked successful and endTransaction rolls it back. JobEditActivity is then
                // not opened.
                db.beginTransaction();
                try
                {
                    Dao<LogJob, Integer> joDao = getHelper().getDao(LogJob.class);
                    LogJob job = new LogJob();
                    job.setFlagOrder(0);
                    job.setFlag_new(1);
                    job.setFlag_edit(1);
                    job.setLogjob_lid(newId);
                    job.setLogjob_guid(UUID.randomUUID().toString());
                    // The new job is flagged new and editable, has status 4 and order flag 0, and
                    // points at this item through its id, guid and exploit_lid.
                    job.setStatus(4);
                    job.setObject_lid(mEq.getId());
                    job.setObject_guid(mEq.getObject_guid());
                    job.setExploit_lid(mEq.getExploit_lid());
                    try
                    {
                        DateTime nowDt = DateTime.now();
                        // Plan start is the device's local time, written without zone or
                        // milliseconds as year-month-day, a literal T, then hours, minutes and
                        // seconds.
                        job.setPlanstartdate(nowDt.toString("yyyy-MM-dd'T'HH:mm:ss"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    joDao.create(job);
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    db.endTransaction();
                    showError(e.getMessage());
                    return;
                }
                // This is reached only after a successful create, and commits the transaction.
                db.endTransaction();
                Intent intent = new Intent(EquipmentPropsActivity.this, JobEditActivity.class);
                intent.putExtra("logjobId", newId);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads mEq and fills the whole screen. It runs again on EQ_PROPS_REFRESH_CODE, which rebuilds
     * the attribute table from scratch.
     */
    void populate()
    {
        try
        {
            Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
            // A missing eqId extra looks up id 0.
            mEq = eqDao.queryForId(getIntent().getIntExtra("eqId", 0));
            boolean fromRounds = getIntent().getBooleanExtra("fromRounds", false);
            // When opened from rounds, the tree buttons and the class, model, OS, department, Inv
            // and Zav fields and labels are hidden, and the round button is shown instead;
            // otherwise it is the reverse.
            findViewById(R.id.treeBtns).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.roundBtn).setVisibility(fromRounds ? View.VISIBLE : View.GONE);
            findViewById(R.id.eqClassEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqModelEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqOSEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqDeptEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqInvEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqZavEdit).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqClassLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqModelLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqOSLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqDeptLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqInvLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            findViewById(R.id.eqZavLabel).setVisibility(fromRounds ? View.GONE : View.VISIBLE);
            // Creating a sibling or a child is allowed only when the item's own flag_new is 0.
            findViewById(R.id.eqNewEq).setEnabled(mEq.getFlag_new() == 0);
            findViewById(R.id.eqNewSubEq).setEnabled(mEq.getFlag_new() == 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The header and fields below are filled even when the try above failed partway.
        setHeader(getString(R.string.eqprops_title) + " " + mEq.getName());
        EditText edit = (EditText) findViewById(R.id.eqFCodeEdit);
        edit.setText(mEq.getFcode());
        edit = (EditText) findViewById(R.id.eqNameEdit);
        edit.setText(mEq.getName());
        edit = (EditText) findViewById(R.id.eqLongNameEdit);
        edit.setText(mEq.getLongname());
        edit = (EditText) findViewById(R.id.eqDispEdit);
        edit.setText(mEq.getDispname());
        edit = (EditText) findViewById(R.id.eqKKSEdit);
        edit.setText(mEq.getCodekks());
        edit = (EditText) findViewById(R.id.eqRoomEdit);
        edit.setText(mEq.getRoom());
        edit = (EditText) findViewById(R.id.eqClassEdit);
        edit.setText(mEq.getClassname());
        edit = (EditText) findViewById(R.id.eqOSEdit);
        edit.setText(mEq.getOsname());
        edit = (EditText) findViewById(R.id.eqDeptEdit);
        edit.setText(mEq.getDeptcode());
        edit = (EditText) findViewById(R.id.eqInvEdit);
        edit.setText(mEq.getInv_num());
        edit = (EditText) findViewById(R.id.eqZavEdit);
        edit.setText(mEq.getZav_num());
        // The model field shows modelcode, or modelhand when modelcode is null or empty.
        String em = mEq.getModelcode();
        if (em == null || em.isEmpty())
            em = mEq.getModelhand();
        edit = (EditText) findViewById(R.id.eqModelEdit);
        edit.setText(em);
        try
        {
            Dao<TechCategParam, Integer> typesDao = getHelper().getDao(TechCategParam.class);
            Dao<ObjectParam, Integer> objparamsDao = getHelper().getDao(ObjectParam.class);
            Dao<Param, Integer> paramDao = getHelper().getDao(Param.class);
            MatrixCursor mx = new MatrixCursor(new String[]{"_id", "attr", "value"});
            QueryBuilder<TechCategParam, Integer> typesSubQb = typesDao.queryBuilder();
            typesSubQb.selectColumns("paramtype_lid");
            Where<TechCategParam, Integer> typesSubWh = typesSubQb.where();
            // A parameter type applies when its flag is 0, when its flag is 1 and techcateg_lid
            // equals the item's class, or when its flag is 2 and techcateg_lid equals its
            // subclass. For class 7 and subclass 12, rows (flag 1, 7) and (flag 2, 12) match, but
            // (flag 1, 12) does not.
            typesSubWh.or(
                    typesSubWh.eq("flag", 0),
                    typesSubWh.eq("flag", 1).and().eq("techcateg_lid", mEq.getClass_lid()),
                    typesSubWh.eq("flag", 2).and().eq("techcateg_lid", mEq.getSubclass_lid())
            );
            QueryBuilder<Param, Integer> qb = paramDao.queryBuilder();
            // Parameters of the applicable types are read sorted by paramname, so the table rows
            // come out in that order.
            PreparedQuery<Param> pr = qb.orderBy("paramname", true).where().in("paramtype_lid", typesSubQb).prepare();
            List<Param> paramList = paramDao.query(pr);
            for (Param p : paramList)
            {
                // Each parameter costs one more query for this item's stored value. A parameter
                // with no stored row or with an empty value gets no table row.
                ObjectParam op = objparamsDao.queryBuilder().where().eq("paramtype_lid", p.getParamtype_lid()).and().eq("object_lid", mEq.getId()).queryForFirst();
                if (op != null)
                {
                    if (!op.getValue().equals(""))
                    {
                        // The cursor's _id column holds paramtype_lid, so each table row has an
                        // id.
                        mx.addRow(new Object[]{p.getParamtype_lid(), p.getParamname(), op.getValue()});
                    }
                }
            }
            // The parameters button is disabled only when no parameter applies at all; whether
            // values are stored does not matter here.
            if (paramList.size() == 0)
            {
                Button btn = (Button) findViewById(R.id.eqParamsBtn);
                btn.setEnabled(false);
                btn.setDrawingCacheBackgroundColor(Color.LTGRAY);
            }
            // Only both coordinates at zero disable the geo button. An item at latitude 55,
            // longitude 0 keeps the button enabled, and the listener then reports no position.
            if (mEq.getLatitude() == 0 && mEq.getLongitude() == 0)
            {
                Button btn = (Button) findViewById(R.id.eqGeoBtn);
                btn.setEnabled(false);
                btn.setDrawingCacheBackgroundColor(Color.LTGRAY);
            }
            ((TableView) findViewById(R.id.eqAttrTable)).setHeaders(new String[]{getString(R.string.attr), getString(R.string.value)}).setCursor(mx);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Listens for the current position and compares it with mEq's stored coordinates. It needs
     * fine location permission, otherwise the request throws and the exception is only logged.
     */
    void calcDiff()
    {
        try
        {
            final LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationListener mlocListener;

            mlocListener = new LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    double eqLatitude = mEq.getLatitude();
                    double eqLongitude = mEq.getLongitude();
                    // Here a zero in either coordinate counts as missing. Both branches remove
                    // the listener after the first fix.
                    if (eqLatitude != 0 && eqLongitude != 0)
                    {
                        Location eqLoc = new Location("");
                        eqLoc.setLatitude(eqLatitude);
                        eqLoc.setLongitude(eqLongitude);
                        // distanceTo gives metres. A fix 45.5 m away exceeds the 30 m limit and
                        // shows the distance, while a fix 20 m away shows nothing but still ends
                        // the updates.
                        float distance = location.distanceTo(eqLoc);
                        if (distance > 30)
                            new AlertDialog.Builder(EquipmentPropsActivity.this).setMessage("Текущая позиция на расстоянии " + String.valueOf(distance) + " м от базовой позиции")
                                    .setPositiveButton("ОК", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which) { }
                                    }).show();
                        try
                        {
                            mlocManager.removeUpdates(this);
                        }
                        catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        new AlertDialog.Builder(EquipmentPropsActivity.this).setMessage(getString(R.string.geo_none))
                                .setPositiveButton("ОК", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) { }
                                }).show();
                        try
                        {
                            mlocManager.removeUpdates(this);
                        }
                        catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onProviderDisabled(String provider) {}
                @Override
                public void onProviderEnabled(String provider) {}
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            // Unregistering the previous listener first keeps at most one listener active when the
            // button is pressed repeatedly.
            if (mGeoListener != null)
                mlocManager.removeUpdates(mGeoListener);
            mGeoListener = mlocListener;
            // GPS and network feed the same listener with zero minimum time and distance. The
            // first fix from either one is handled, and the listener then unregisters itself.
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
            mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The caller receives REFRESH whenever the user leaves with back.
        setResult(REFRESH);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only resultCode is checked, not requestCode. A 1 (REFRESH) from any child closes this
        // screen, the inherited EQ_PROPS_REFRESH_CODE reloads it, and any other code is ignored.
        if(resultCode == REFRESH)
            finish();
        else if(resultCode == EQ_PROPS_REFRESH_CODE)
            populate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // calcDiff runs only when the first permission of this request was granted. A denial, or
        // an empty result when the request is interrupted, does nothing.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            calcDiff();
        }
    }
}
