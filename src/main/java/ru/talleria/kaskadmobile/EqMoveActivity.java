/*
 * Lets a user pick one piece of equipment and a new parent for it, then re-parents the first under
 * the second and records the move. Each side is chosen from a filterable table dialog or by
 * scanning a KKS code. The dialog can be opened by a field button, by a geolocation button, or
 * after scanning a room code. Selections arrive through the item-click listeners or
 * onActivityResult and end in selectEq or setEqToMove, which fill mEq or mEqToMove and their text
 * fields; scanType and scanState must be set before the scanner starts because onActivityResult
 * reads them to route the result. Saving first uses checkMove to make sure the new parent is not
 * the item itself or one of its descendants. It then updates the equipment row and inserts an
 * ObjectMove row in one transaction, and the chosen parent id is kept in shared preferences and
 * restored in onCreate.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectMove;
import ru.talleria.kaskadmobile.models.Room;
import ru.talleria.kaskadmobile.models.UsersObject;

public class EqMoveActivity extends ToirActivity {
    /**
     * Intent extra holding the database id of the equipment to preselect as the item being moved;
     * when it is absent, -1 is read and nothing is preselected.
     */
    public static final String ID_EXTRA = "ID_EXTRA";
    final static int REQUEST_ACCESS_FINE_LOCATION = 0;
    final static int SCAN_KKS = 0;
    final static int SCAN_ROOM = 1;
    final static int SCAN_DEPTROOM = 2;
    /**
     * Source rows for the tables of the item being moved: equipment with flag_eo = 1 whose
     * topparent_lid is among the object_lid values the current user has in UsersObject with
     * flag_access above 0, sorted by fcode. The UsersObject builder is passed to in() as a
     * subquery, so a single SQL statement runs. Any failure is printed and yields an empty list,
     * so the table opens empty.
     */
    final DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier querier = new DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier() {
        @Override
        public List<Equipment> query() {
            try {
                Dao<UsersObject, Integer> usersObjectDao = getHelper().getDao(UsersObject.class);
                QueryBuilder<UsersObject, Integer> ubuilder = usersObjectDao.queryBuilder();
                ubuilder.selectColumns("object_lid").where().eq("users_lid", getUserID()).and().gt("flag_access", 0);

                Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
                QueryBuilder<Equipment, Integer> builder = eqDao.queryBuilder().orderBy("fcode", true);
                builder.where().eq("flag_eo", 1).and().in("topparent_lid", ubuilder);
                return builder.query();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    };
    /**
     * Row click for the item-being-moved table: the list id is used as object_lid, and that row
     * fills the first group of fields and mEq before the dialog tagged "table" is closed. If no
     * row matches, the null dereference is caught and printed, so the fields stay unchanged and
     * the dialog stays open.
     */
    final AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
                Equipment eq = dao.queryBuilder().where().eq("object_lid", (int) id).queryForFirst();
                mNameEdit.setText(eq.getName());
                mCodeEdit.setText(eq.getFcode());
                mKksEdit.setText(eq.getCodekks());
                mDispEdit.setText(eq.getDispname());
                mRoomEdit.setText(eq.getRoom());
                mEq = eq;
                findViewById(R.id.moveText).setVisibility(View.VISIBLE);
                findViewById(R.id.moveTable).setVisibility(View.VISIBLE);
                setSaveBtnVisible();

                DefectRegActivity.TableFilterFragment frag = (DefectRegActivity.TableFilterFragment) getFragmentManager().findFragmentByTag("table");
                frag.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Source rows for the new-parent tables: the same user-access filter and fcode order as
     * querier but without the flag_eo condition, so any accessible equipment can be offered as a
     * parent.
     */
    final DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier querierMove = new DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier() {
        @Override
        public List<Equipment> query() {
            try {
                Dao<UsersObject, Integer> usersObjectDao = getHelper().getDao(UsersObject.class);
                QueryBuilder<UsersObject, Integer> ubuilder = usersObjectDao.queryBuilder();
                ubuilder.selectColumns("object_lid").where().eq("users_lid", getUserID()).and().gt("flag_access", 0);

                Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
                QueryBuilder<Equipment, Integer> builder = eqDao.queryBuilder().orderBy("fcode", true);
                builder.where().in("topparent_lid", ubuilder);
                return builder.query();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    };
    /**
     * Row click for the new-parent table; setEqToMove catches its own failures, so the "tableMove"
     * dialog is dismissed even when the id matches no row.
     */
    final AdapterView.OnItemClickListener onMoveClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                setEqToMove((int) id);

                DefectRegActivity.TableFilterFragment frag = (DefectRegActivity.TableFilterFragment) getFragmentManager().findFragmentByTag("tableMove");
                frag.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Button mGeoBtn;
    Button mGeoMoveBtn;
    Button mScanBtn;
    Button mScanMoveBtn;
    Button mScanRoomBtn;
    Button mScanRoomMoveBtn;
    EditText mNameEdit;
    EditText mRoomEdit;
    EditText mCodeEdit;
    EditText mKksEdit;
    EditText mDispEdit;
    EditText mNameMoveEdit;
    EditText mRoomMoveEdit;
    EditText mCodeMoveEdit;
    EditText mKksMoveEdit;
    EditText mDispMoveEdit;
    /**
     * Equipment whose parent is changed on save.
     */
    Equipment mEq;
    /**
     * Equipment that becomes the new parent of mEq on save; its id is also what is stored under
     * "eq_to_move".
     */
    Equipment mEqToMove;
    /**
     * Which scanner flow is running, SCAN_KKS or SCAN_ROOM; it starts at -1 so a result arriving
     * before any scan button press matches neither case.
     */
    int scanType = -1;
    // 1 - scanning for the equipment being moved, 2 - scanning for the target parent
    int scanState = 0;
    Button mEqNameBtn;
    Button mEqCodeBtn;
    Button mEqKKSBtn;
    Button mEqDispBtn;
    Button mEqRoomBtn;
    Button mEqNameMoveBtn;
    Button mEqCodeMoveBtn;
    Button mEqKKSMoveBtn;
    Button mEqDispMoveBtn;
    Button mEqRoomMoveBtn;
    /**
     * Made visible by setSaveBtnVisible once both selections exist.
     */
    Button mSaveMove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.equipment_move));
        setContent(R.layout.activity_eq_move);

        mNameEdit = (EditText) findViewById(R.id.nameEdit);
        mRoomEdit = (EditText) findViewById(R.id.roomEdit);
        mCodeEdit = (EditText) findViewById(R.id.codeEdit);
        mKksEdit = (EditText) findViewById(R.id.kksEdit);
        mDispEdit = (EditText) findViewById(R.id.dispEdit);
        mNameMoveEdit = (EditText) findViewById(R.id.nameMoveEdit);
        mRoomMoveEdit = (EditText) findViewById(R.id.roomMoveEdit);
        mCodeMoveEdit = (EditText) findViewById(R.id.codeMoveEdit);
        mKksMoveEdit = (EditText) findViewById(R.id.kksMoveEdit);
        mDispMoveEdit = (EditText) findViewById(R.id.dispMoveEdit);

        mScanBtn = (Button) findViewById(R.id.scanBtn);
        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the base activity's camera check returns false, no scan starts and scanType
                // and scanState are left untouched.
                if (!isCheckCameraPermission()){
                    return;
                }
                // Both values are set before the scanner starts because the result comes back
                // later in onActivityResult, which uses them to decide what the scanned text is
                // and which side it fills.
                scanType = SCAN_KKS;
                scanState = 1;
                new ZxingOrient(EqMoveActivity.this).setIcon(R.mipmap.kaskad_logo).setToolbarColor("#000000")
                        .setInfoBoxColor("#000000").setInfo(getString(R.string.scan_hint)).initiateScan();
            }
        });

        mScanMoveBtn = (Button) findViewById(R.id.scanMoveBtn);
        mScanMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckCameraPermission()) {
                    return;
                }
                scanType = SCAN_KKS;
                // State 2 sends the matching equipment to setEqToMove instead of selectEq.
                scanState = 2;

                new ZxingOrient(EqMoveActivity.this).setIcon(R.mipmap.kaskad_logo).setToolbarColor("#000000")
                        .setInfoBoxColor("#000000").setInfo(getString(R.string.scan_hint)).initiateScan();
            }
        });

        mScanRoomBtn = (Button) findViewById(R.id.scanRoomBtn);
        mScanRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckCameraPermission()){
                    return;
                }
                // A room scan does not select equipment directly; onActivityResult stores the room
                // name and then opens the room-filtered table for the side given by scanState.
                scanType = SCAN_ROOM;
                scanState = 1;
                new ZxingOrient(EqMoveActivity.this).setIcon(R.mipmap.kaskad_logo).setToolbarColor("#000000")
                        .setInfoBoxColor("#000000").setInfo(getString(R.string.scan_hint)).initiateScan();
            }
        });

        mScanRoomMoveBtn = (Button) findViewById(R.id.scanRoomMoveBtn);
        mScanRoomMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckCameraPermission()) {
                    return;
                }
                scanType = SCAN_ROOM;
                scanState = 2;
                new ZxingOrient(EqMoveActivity.this).setIcon(R.mipmap.kaskad_logo).setToolbarColor("#000000")
                        .setInfoBoxColor("#000000").setInfo(getString(R.string.scan_hint)).initiateScan();
            }
        });

        mGeoBtn = (Button) findViewById(R.id.geoBtn);
        mGeoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCurLocation refreshes the coordinates in DefectRegActivity's static
                // fields only when permission is already granted; otherwise it just asks for
                // permission, and the check below reads whatever those fields already held.
                requestCurLocation();
                // A zero in either coordinate counts as no fix, and the table is not opened.
                if (DefectRegActivity.longitude == 0 || DefectRegActivity.latitude == 0) {
                    return;
                }

                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("dispname", onClick, querier).show(getFragmentManager(), "table");
            }
        });

        mGeoMoveBtn = (Button) findViewById(R.id.geoMoveBtn);
        mGeoMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCurLocation();
                if (DefectRegActivity.longitude == 0 || DefectRegActivity.latitude == 0) {
                    return;
                }

                // Same as the first geo button but for the new-parent side, using the "tableMove"
                // tag that onMoveClick looks up to dismiss.
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("dispname", onMoveClick, querierMove).show(getFragmentManager(), "tableMove");
            }
        });
        mSaveMove = (Button) findViewById(R.id.moveSaveBtn);
        mSaveMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ORMLite's DAOs on Android run on the helper's database, so opening the
                    // transaction here makes the parent update and the new ObjectMove row commit
                    // or roll back together.
                    SQLiteDatabase db = getHelper().getWritableDatabase();
                    db.beginTransaction();
                    try {
                        // On refusal the transaction is ended without being marked successful, so
                        // nothing is written, and the user only sees the dialog.
                        if (!checkMove(mEq.getId(), mEqToMove.getId())) {
                            new AlertDialog.Builder(EqMoveActivity.this)
                                    .setMessage(getString(R.string.move_fault))
                                    .setNeutralButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                            db.endTransaction();
                            return;
                        }
                        Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
                        // The old parent is read before mEq is changed, since the move record
                        // needs its id and guid; it is null when no row has mEq's stored parent
                        // id.
                        Equipment oldParent = eqDao.queryBuilder().where().eq("object_lid", mEq.getParentobject_lid()).queryForFirst();
                        mEq.setParentobject_lid(mEqToMove.getId());
                        // Only mEq's own top-parent is taken from the new parent; flag_edit 1
                        // marks the row as changed.
                        mEq.setTopparent_lid(mEqToMove.getTopparent_lid());
                        mEq.setFlag_edit(1);
                        eqDao.update(mEq);

                        ObjectMove move = new ObjectMove();
                        // The new id is one more than the largest objectmove_lid already stored,
                        // e.g. 42 when the largest is 41, and it is read inside the same
                        // transaction as the insert.
                        move.setId(getIntField("select max(objectmove_lid) from lst_objectmove") + 1);
                        move.setObject_lid(mEq.getId());
                        move.setObject_guid(mEq.getObject_guid());
                        if (oldParent != null) {
                            move.setObjectfrom_lid(oldParent.getId());
                            move.setObjectfrom_guid(oldParent.getObject_guid());
                        } else {
                            // With no old parent, the source id is 0 and no source guid is set.
                            move.setObjectfrom_lid(0);
                        }
                        move.setObjectto_lid(mEqToMove.getId());
                        move.setObjectto_guid(mEqToMove.getObject_guid());
                        move.setMovereason_lid(0);
                        move.setUsers_lid(getUserID());
                        // Stored as local time without a zone offset, in the form
                        // yyyy-MM-ddTHH:mm:ss.
                        move.setMovedate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                        // flag_new and flag_edit are both 1 for a record created on the device.
                        move.setFlag_new(1);
                        move.setFlag_edit(1);
                        getHelper().getDao(ObjectMove.class).create(move);

                        // Only marks success; the commit happens at the endTransaction after the
                        // catch. Each path through this block calls endTransaction exactly once.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        db.endTransaction();
                        showError(e.getMessage());
                        // The rolled-back attempt changed mEq only in memory; it is read back
                        // so that a retry starts from the stored parent.
                        getHelper().getDao(Equipment.class).refresh(mEq);
                        return;
                    }
                    // Commits; the caller then receives EQ_PROPS_REFRESH_CODE and the activity
                    // closes.
                    db.endTransaction();
                    Toast.makeText(EqMoveActivity.this, getString(R.string.eq_move_confirm), Toast.LENGTH_SHORT).show();
                    setResult(EQ_PROPS_REFRESH_CODE);
                    finish();
                } catch (Exception ex) {
                    // Errors outside the inner block, such as a failure of the refresh after a
                    // rollback, are only printed.
                    ex.printStackTrace();
                }
            }
        });

        mEqNameBtn = (Button) findViewById(R.id.nameBtn);
        mEqNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The five field buttons differ only in the column passed as the filter field;
                // they share onClick, querier and the "table" tag that onClick looks up to
                // dismiss.
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("name", onClick, querier)
                        .show(getFragmentManager(), "table");
            }
        });
        mEqCodeBtn = (Button) findViewById(R.id.codeBtn);
        mEqCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("fcode", onClick, querier)
                        .show(getFragmentManager(), "table");
            }
        });
        mEqKKSBtn = (Button) findViewById(R.id.kksBtn);
        mEqKKSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("codekks", onClick, querier)
                        .show(getFragmentManager(), "table");
            }
        });
        mEqDispBtn = (Button) findViewById(R.id.dispBtn);
        mEqDispBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("dispname", onClick, querier)
                        .show(getFragmentManager(), "table");
            }
        });
        mEqRoomBtn = (Button) findViewById(R.id.roomBtn);
        mEqRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("room", onClick, querier)
                        .show(getFragmentManager(), "table");
            }
        });

        mEqNameMoveBtn = (Button) findViewById(R.id.nameMoveBtn);
        mEqNameMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same five buttons for the new-parent side, wired to onMoveClick, querierMove and
                // the "tableMove" tag.
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("name", onMoveClick, querierMove)
                        .show(getFragmentManager(), "tableMove");
            }
        });
        mEqCodeMoveBtn = (Button) findViewById(R.id.codeMoveBtn);
        mEqCodeMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("fcode", onMoveClick, querierMove)
                        .show(getFragmentManager(), "tableMove");
            }
        });
        mEqKKSMoveBtn = (Button) findViewById(R.id.kksMoveBtn);
        mEqKKSMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("codekks", onMoveClick, querierMove)
                        .show(getFragmentManager(), "tableMove");
            }
        });
        mEqDispMoveBtn = (Button) findViewById(R.id.dispMoveBtn);
        mEqDispMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("dispname", onMoveClick, querierMove)
                        .show(getFragmentManager(), "tableMove");
            }
        });
        mEqRoomMoveBtn = (Button) findViewById(R.id.roomMoveBtn);
        mEqRoomMoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("room", onMoveClick, querierMove)
                        .show(getFragmentManager(), "tableMove");
            }
        });

        // An id from the intent preselects the item being moved; queryForId returns null for an
        // unknown id, and the resulting exception in selectEq is caught and printed.
        Integer id = getIntent().getIntExtra(ID_EXTRA, -1);

        if (id != -1) {
            try {

                Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
                Equipment eq = dao.queryForId(id);
                selectEq(eq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SharedPreferences sp = getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
        // Restores the new parent chosen last time, since setEqToMove saves it; 0 means nothing is
        // stored.
        int toMoveId = sp.getInt("eq_to_move", 0);
        if (toMoveId != 0) setEqToMove(toMoveId);
    }

    /**
     * Returns false when idFrom may not be placed under idTo: when they are equal, or when idFrom
     * is an ancestor of idTo, which would make a loop. It walks parentobject_lid links upward from
     * idTo until a value of 0 or less. Example: for A(1) above B(2) above C(3), moving 1 under 3
     * reads C, whose parent 2 is not 1, then B, whose parent is 1, so false. An exception during
     * the walk, such as a missing row, is printed and the method returns true.
     */
    boolean checkMove(int idFrom, int idTo) {
        if (idFrom == idTo) {
            return false;
        }
        try {
            Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
            Equipment eq = dao.queryForId(idTo);
            while (eq.getParentobject_lid() > 0) {
                if (eq.getParentobject_lid() == idFrom) {
                    return false;
                } else {
                    eq = dao.queryForId(eq.getParentobject_lid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Fills the first group of fields from eq, stores it as mEq and reveals the new-parent
     * section; eq must not be null.
     */
    void selectEq(Equipment eq) {
        mNameEdit.setText(eq.getName());
        mCodeEdit.setText(eq.getFcode());
        mKksEdit.setText(eq.getCodekks());
        mDispEdit.setText(eq.getDispname());
        mRoomEdit.setText(eq.getRoom());
        mEq = eq;
        findViewById(R.id.moveText).setVisibility(View.VISIBLE);
        findViewById(R.id.moveTable).setVisibility(View.VISIBLE);
        setSaveBtnVisible();
    }

    /**
     * Looks up equipment by object_lid, fills the new-parent fields and mEqToMove, and stores the
     * id under "eq_to_move" so onCreate can restore it. The section is made visible before the
     * lookup, so it shows even when no row matches; in that case the fields, mEqToMove and the
     * stored id keep their previous values.
     */
    void setEqToMove(int id) {
        try {
            findViewById(R.id.moveText).setVisibility(View.VISIBLE);
            findViewById(R.id.moveTable).setVisibility(View.VISIBLE);
            Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
            Equipment eqToMove = dao.queryBuilder().where().eq("object_lid", id).queryForFirst();
            mNameMoveEdit.setText(eqToMove.getName());
            mCodeMoveEdit.setText(eqToMove.getFcode());
            mKksMoveEdit.setText(eqToMove.getCodekks());
            mDispMoveEdit.setText(eqToMove.getDispname());
            mRoomMoveEdit.setText(eqToMove.getRoom());
            mEqToMove = eqToMove;
            setSaveBtnVisible();

            SharedPreferences sp = getSharedPreferences(KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("eq_to_move", id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever shows the save button; nothing here hides it again.
     */
    void setSaveBtnVisible() {
        if (mEq != null && mEqToMove != null) {
            mSaveMove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles scanner results. scanState is reset to 0 after every result, so a result not
     * preceded by a scan button press matches no case and selects nothing; scanType keeps its last
     * value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);
        // A cancelled scan gives no contents and leaves both selections unchanged.
        if (scanResult != null && scanResult.getContents() != null) {
            switch (scanType) {
                case SCAN_KKS:
                    String kksCode = scanResult.getContents();
                    Equipment eq = null;
                    try {
                        Dao<Equipment, Integer> dao = getHelper().getDao(Equipment.class);
                        // The scanned text is matched against codekks; with no match nothing is
                        // selected and no message is shown.
                        eq = dao.queryBuilder().where().eq("codekks", kksCode).queryForFirst();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (eq != null) {
                        switch (scanState) {
                            case 1:
                                selectEq(eq);
                                break;
                            case 2:
                                setEqToMove(eq.getId());
                                break;
                        }
                    }
                    break;
                case SCAN_ROOM:
                    String roomCode = scanResult.getContents();
                    try {
                        Dao<Room, Integer> dao = getHelper().getDao(Room.class);
                        Room r = dao.queryBuilder().where().eq("code", roomCode).queryForFirst();
                        if (r == null) {
                            // The room name goes into DefectRegActivity's static field before the
                            // room-filtered table opens; an unknown room code clears it.
                            DefectRegActivity.roomName = "";
                        } else {
                            DefectRegActivity.roomName = r.getName();
                        }
                        switch (scanState) {
                            case 1:
                                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("room", onClick, querier)
                                        .show(getFragmentManager(), "table");
                                break;
                            case 2:
                                DefectRegActivity.TableFilterFragment.getInstanceByFilterField("room", onMoveClick, querierMove)
                                        .show(getFragmentManager(), "tableMove");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
        scanState = 0;
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * When permission is granted, the coordinates are read synchronously through getCurLocation;
     * otherwise the permission request is started and no coordinates are read in this call.
     */
    void requestCurLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            getCurLocation();
        }
    }

    void getCurLocation() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            // The coordinates are reset first, so they stay zero when neither provider has a last
            // known fix, and callers read that as no location.
            DefectRegActivity.latitude = DefectRegActivity.longitude = 0;
            // The listener ignores every update; it is registered only briefly and removed after
            // the lookup below.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, locationListener);
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, locationListener);
            // GPS is preferred; the network provider is used only when GPS has no last known fix.
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null) {
                DefectRegActivity.latitude = loc.getLatitude();
                DefectRegActivity.longitude = loc.getLongitude();
            }
            try {
                // The listener is removed here, after the last known fix has been looked up.
                lm.removeUpdates(locationListener);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }

        } catch (SecurityException ex) {
            // A SecurityException from the location calls is printed, and the coordinates keep
            // whatever was stored before the failure.
            ex.printStackTrace();
        }
    }
}
