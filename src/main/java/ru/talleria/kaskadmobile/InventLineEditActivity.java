/*
 * Edits one inventory line, loaded by the "lineId" intent extra, and shows its linked asset
 * record, equipment item, warehouse and inventory header. Four spinners set the line's four
 * numeric marks, a fifth sets the equipment's operational status, a barcode scan picks a new
 * parent for the equipment, and a text field holds a comment. Spinner listeners and the scan
 * result change only the in-memory line, eq and eqParentNew; nothing reaches the database until
 * save() or cancel() runs. save() compares eq against the statusOld and parentOld snapshots taken
 * in onCreate and writes a status-period record and a move record only when these differ.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.Objects;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Invent;
import ru.talleria.kaskadmobile.models.InventLine;
import ru.talleria.kaskadmobile.models.ObjectMove;
import ru.talleria.kaskadmobile.models.ObjectOperStatus;
import ru.talleria.kaskadmobile.models.ObjectSwitch;
import ru.talleria.kaskadmobile.models.Os;
import ru.talleria.kaskadmobile.models.Ware;

public class InventLineEditActivity extends ToirActivity {

    Os os;
    Ware ware;
    Invent invent;
    Equipment eq;
    /**
     * eqParentOld is the parent found at load time and becomes the source of a move record;
     * eqParentNew stays null until a scan finds a match, so save() changes the parent only after a
     * successful scan.
     */
    Equipment eqParentOld, eqParentNew;
    InventLine line;
    EditText zavEdit, parentEdit, commentEdit;
    Spinner activeSpinner, accSpinner, placeSpinner, barcodeSpinner, statusSpinner;
    Button scanBtn, closeBtn, cancelBtn, saveBtn;

    Dao<Os, Integer> osDao;
    Dao<Equipment, Integer> eqDao;
    Dao<InventLine, Integer> lineDao;

    /**
     * Snapshots of the equipment's status and parent ids as loaded; they stay -1 when the line has
     * no equipment.
     */
    int statusOld = -1, parentOld = -1;

    /**
     * Loaded from the same array resources as the spinner adapters, so spinner position i always
     * corresponds to entry i here.
     */
    String[] listActive, listAcc, listPlace, listBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.inventline_edit_header));
        setContent(R.layout.activity_invent_line_edit);

        listActive = getResources().getStringArray(R.array.inventline_active_array);
        listAcc = getResources().getStringArray(R.array.inventline_acc_array);
        listPlace = getResources().getStringArray(R.array.inventline_place_array);
        listBarcode = getResources().getStringArray(R.array.inventline_barcode_array);
        try
        {

            lineDao = getHelper().getDao(InventLine.class);

            // A missing extra gives id 0; if no row matches, line is null and the next call
            // throws, which the catch at the end of this method handles.
            line = lineDao.queryForId(getIntent().getIntExtra("lineId",0));

            eqDao = getHelper().getDao(Equipment.class);
            // eq, os and ware may each be null when no row has the stored id; each use below is
            // guarded.
            eq = eqDao.queryForId(line.getObject_lid());

            osDao = getHelper().getDao(Os.class);
            os = osDao.queryForId(line.getOs_lid());

            invent = getHelper().<Dao<Invent,Integer>,Invent>getDao(Invent.class).queryForId(line.getInvent_lid());

            ware = getHelper().<Dao<Ware,Integer>,Ware>getDao(Ware.class).queryForId(invent.getWare_lid());

            setHeader(invent.getCode());

            zavEdit = (EditText) findViewById(R.id.lineZavEdit);

            if (os != null)
            {
                EditText tmp = (EditText) findViewById(R.id.lineNameEdit);
                tmp.setText(os.getName());

                tmp = (EditText) findViewById(R.id.lineInvEdit);
                tmp.setText(os.getInv());

                zavEdit.setText(os.getZav_num());
            }

            if (ware != null)
            {
                EditText tmp = (EditText) findViewById(R.id.lineWareEdit);
                tmp.setText(ware.getName());
            }

            parentEdit = (EditText) findViewById(R.id.lineParentEdit);

            if (eq != null)
            {
                // An equipment serial number replaces the asset's one, except an empty string,
                // which leaves the asset's serial in the field.
                if (!Objects.equals(eq.getZav_num(), ""))
                    zavEdit.setText(eq.getZav_num());

                EditText tmp = (EditText) findViewById(R.id.lineObjectEdit);
                tmp.setText(eq.getName());

                tmp = (EditText) findViewById(R.id.lineModelEdit);
                tmp.setText(eq.getModelcode());

                // When the parent id matches no row, eqParentOld is null and the parent field
                // stays blank.
                eqParentOld = eqDao.queryForId(eq.getParentobject_lid());
                if (eqParentOld != null)
                    parentEdit.setText(eqParentOld.getFcode() + " - " + eqParentOld.getName());

                // Taken before setSpinners() runs, because the status spinner's listener
                // overwrites eq's status as soon as a row is selected.
                statusOld = eq.getObjectoperstatus_lid();
                parentOld = eq.getParentobject_lid();
            }
            commentEdit = (EditText) findViewById(R.id.lineCommentEdit);
            commentEdit.setText(line.getComment());

            // Must follow the loads above: setSpinners() reads line and eq and uses statusOld to
            // preselect the status.
            setSpinners();

            scanBtn = (Button) findViewById(R.id.lineScanParentBtn);
            scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan starts only when the permission check passes; its result comes back
                    // through onActivityResult.
                    if (!isCheckCameraPermission()) return;

                    ZxingOrient integrator = new ZxingOrient(InventLineEditActivity.this);
                    integrator.setIcon(R.mipmap.kaskad_logo)
                            .setToolbarColor("#000000")
                            .setInfoBoxColor("#000000")
                            .setInfo(getString(R.string.scan_hint))
                            .initiateScan();
                }
            });

            closeBtn = (Button) findViewById(R.id.lineCloseBtn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves without writing and without a result, discarding any spinner or scan
                    // changes held in memory.
                    finish();
                }
            });

            cancelBtn = (Button) findViewById(R.id.lineCancelBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After cancel() the caller gets RESULT_OK, the same result as a successful
                    // save.
                    cancel();

                    setResult(RESULT_OK);
                    finish();
                }
            });

            saveBtn = (Button) findViewById(R.id.lineSaveBtn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On failure save() has already shown the error, so the screen stays open for
                    // another try.
                    if (!save())
                        return;

                    setResult(RESULT_OK);
                    finish();
                }
            });

            findViewById(R.id.defectregWithEqBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(InventLineEditActivity.this, DefectRegActivity.class);
                    if (eq != null)
                        i.putExtra("eqId", eq.getId());
                    startActivity(i);
                }
            });
        }
        catch (Exception e)
        {
            // Any failure during setup is only printed; the screen stays open with whatever views
            // were bound before it.
            e.printStackTrace();
        }
    }


    void setSpinners()
    {
        activeSpinner = (Spinner) findViewById(R.id.lineActiveSpinner);
        // Each entry's digits are its stored id (see getArrayIdByPos), so selection is by id, not
        // by position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.inventline_active_array, R.layout.item_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        activeSpinner.setAdapter(adapter);

        // A mark of zero or less counts as unset and preselects the entry whose id is 8;
        // getArrayPosById falls back to position 0 when no entry has that id.
        if (line.getStat1() > 0)
            activeSpinner.setSelection(getArrayPosById(listActive, line.getStat1()));
        else
            activeSpinner.setSelection(getArrayPosById(listActive, 8));

        activeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Writes the chosen entry's id into line at once; it is persisted only by save().
                line.setStat1(getArrayIdByPos(listActive, position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        accSpinner = (Spinner) findViewById(R.id.lineAccSpinner);
        adapter = ArrayAdapter.createFromResource(this, R.array.inventline_acc_array, R.layout.item_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        accSpinner.setAdapter(adapter);

        // An unset second mark defaults to the entry with id 1.
        if (line.getStat2() > 0)
            accSpinner.setSelection(getArrayPosById(listAcc, line.getStat2()));
        else
            accSpinner.setSelection(getArrayPosById(listAcc, 1));

        accSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                line.setStat2(getArrayIdByPos(listAcc, position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        try
        {
            statusSpinner = (Spinner) findViewById(R.id.lineStatusSpinner);
            Dao<ObjectOperStatus, Integer> dao = getHelper().getDao(ObjectOperStatus.class);
            dao.queryBuilder();
            // Statuses sorted ascending by their code column.
            List<ObjectOperStatus> list = dao.queryBuilder().orderBy("code", true).query();

            // SimpleCursorAdapter takes item ids from the "_id" column, so the id given to
            // onItemSelected and getItemIdAtPosition is the status row id, while the label shows
            // code, a period and name.
            String[] columnsAdapter = new String[]{"_id", "name"};
            int[] viewsAdapter = new int[]{R.id.hiddenText, android.R.id.text1};

            MatrixCursor cursorSpinner = new MatrixCursor(columnsAdapter);

            for (ObjectOperStatus s : list)
            {
                cursorSpinner.addRow(new Object[]{s.getId(), s.getCode() + ". " + s.getName()});
            }

            SimpleCursorAdapter adapterSpinner;
            adapterSpinner = new SimpleCursorAdapter(this, R.layout.item_spinner, cursorSpinner, columnsAdapter, viewsAdapter, 0);
            adapterSpinner.setDropDownViewResource(R.layout.item_spinner_dropdown);
            statusSpinner.setAdapter(adapterSpinner);

            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Narrows the row id to int and stores it on eq; the change is persisted only
                    // if save() runs.
                    if (eq != null)
                        eq.setObjectoperstatus_lid((int)id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Position 0 is the default; a loaded status of 0 counts as unset, and otherwise the
            // row whose id equals statusOld is selected, staying at 0 when none does.
            if (statusSpinner.getCount() > 0)
            {
                statusSpinner.setSelection(0);

                if (eq != null && statusOld != 0)
                {
                    for (int i = 0; i < statusSpinner.getCount(); i++)
                        if (statusSpinner.getItemIdAtPosition(i) == statusOld)
                        {
                            statusSpinner.setSelection(i);
                            break;
                        }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }


        placeSpinner = (Spinner) findViewById(R.id.linePlaceSpinner);
        adapter = ArrayAdapter.createFromResource(this, R.array.inventline_place_array, R.layout.item_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        placeSpinner.setAdapter(adapter);

        // An unset third mark defaults to the entry with id 1.
        if (line.getStat3() > 0)
            placeSpinner.setSelection(getArrayPosById(listPlace, line.getStat3()));
        else
            placeSpinner.setSelection(getArrayPosById(listPlace, 1));

        placeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                line.setStat3(getArrayIdByPos(listPlace, position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        barcodeSpinner = (Spinner) findViewById(R.id.lineBarcodeSpinner);
        adapter = ArrayAdapter.createFromResource(this, R.array.inventline_barcode_array, R.layout.item_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        barcodeSpinner.setAdapter(adapter);

        // An unset fourth mark defaults to the entry with id 1.
        if (line.getStat4() > 0)
            barcodeSpinner.setSelection(getArrayPosById(listBarcode, line.getStat4()));
        else
            barcodeSpinner.setSelection(getArrayPosById(listBarcode, 1));

        barcodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                line.setStat4(getArrayIdByPos(listBarcode, position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Returns true once the transaction is committed and false after showing the error.
     */
    boolean save()
    {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // All writes share one transaction. Any exception skips setTransactionSuccessful, so
        // endTransaction rolls everything back, the error is shown and the screen stays open.
        db.beginTransaction();
        try
        {
            if (os != null)
            {
                os.setFlag_edit(1);
                // The one serial-number field is written to both the asset record and the
                // equipment.
                os.setZav_num(zavEdit.getText().toString());
                osDao.update(os);
            }
            if (eq != null)
            {
                eq.setFlag_edit(1);
                eq.setZav_num(zavEdit.getText().toString());
                // Differs only when a status spinner selection changed eq's status away from the
                // snapshot.
                if (eq.getObjectoperstatus_lid() != statusOld)
                {
                    // Local time to the second with no zone offset; the same string closes the old
                    // period and opens the new one.
                    String dateNow = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");

                    Dao<ObjectSwitch, Integer> dao = getHelper().getDao(ObjectSwitch.class);
                    // close the currently open status period
                    ObjectSwitch s = dao.queryBuilder().where().eq("object_lid", eq.getId()).and().eq("dateto", "").queryForFirst();

                    // With no open period, only the new one is created.
                    if (s != null)
                    {
                        s.setFlag_edit(1);
                        s.setDateTo(dateNow);
                        dao.update(s);
                    }

                    ObjectSwitch sw = new ObjectSwitch();
                    // The new id is one above the table's current maximum, so a maximum of 41
                    // gives 42.
                    sw.setId(getIntField("select max(objectswitch_lid) from lst_objectswitch") + 1);
                    sw.setFlag_edit(1);
                    sw.setFlag_new(1);

                    sw.setObjectLid(eq.getId());
                    sw.setObjectOperStatusLid(eq.getObjectoperstatus_lid());

                    sw.setDateFrom(dateNow);
                    // An empty end date marks this period as open, the same condition the query
                    // above uses to find the period to close.
                    sw.setDateTo("");
                    dao.create(sw);
                }

                // Runs only when a scan chose a parent and it differs from the parent id captured
                // in onCreate.
                if (eqParentNew != null && eqParentNew.getId() != parentOld)
                {
                    eq.setParentobject_lid(eqParentNew.getId());
                    // The top parent is copied from the new parent.
                    eq.setTopparent_lid(eqParentNew.getTopparent_lid());
                    eq.setFlag_edit(1);

                    ObjectMove m = new ObjectMove();
                    m.setId(getIntField("select max(objectmove_lid) from lst_objectmove") + 1);

                    m.setObject_lid(eq.getId());
                    m.setObject_guid(eq.getObject_guid());

                    // Without an old parent, the move records source id 0 and leaves the source
                    // guid unset.
                    if (eqParentOld != null)
                    {
                        m.setObjectfrom_lid(eqParentOld.getId());
                        m.setObjectfrom_guid(eqParentOld.getObject_guid());
                    }
                    else
                        m.setObjectfrom_lid(0);

                    m.setObjectto_lid(eqParentNew.getId());
                    m.setObjectto_guid(eqParentNew.getObject_guid());
                    m.setMovereason_lid(0);
                    m.setUsers_lid(getUserID());
                    m.setMovedate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));

                    m.setFlag_new(1);
                    m.setFlag_edit(1);

                    getHelper().getDao(ObjectMove.class).create(m);
                }

                // One update stores all equipment changes together: serial, status and parent.
                eqDao.update(eq);
            }
            line.setFlag_edit(1);
            // save() sets count2 to 1 and cancel() resets it to 0.
            line.setCount2(1);
            line.setComment(commentEdit.getText().toString());
            lineDao.update(line);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            db.endTransaction();
            showError(e.getMessage());
            return false;
        }
        db.endTransaction();
        return true;
    }

    /**
     * Resets count2 and all four marks to 0 on the line only, leaving the asset record and
     * equipment untouched. An exception is only printed; without setTransactionSuccessful,
     * endTransaction rolls back, yet the caller still gets RESULT_OK.
     */
    void cancel()
    {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try
        {
            line.setFlag_edit(1);
            line.setCount2(0);
            line.setStat1(0);
            line.setStat2(0);
            line.setStat3(0);
            line.setStat4(0);

            lineDao.update(line);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        db.endTransaction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // parseActivityResult returns null for results that do not belong to the scanner, and
        // those pass to super unchanged.
        ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null)
        {
            if (scanResult.getContents() != null)
            {
                String contents = scanResult.getContents();
                Equipment found = null;
                try
                {
                    // The scanned text is matched against the codekks column and the first match
                    // wins; a lookup error is treated the same as no match.
                    found = getHelper().getDao(Equipment.class).queryBuilder().where().eq("codekks", contents).queryForFirst();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (found == null)
                    Toast.makeText(this, getResources().getString(R.string.inventline_parent_notfound), Toast.LENGTH_SHORT).show();
                else
                {
                    eqParentNew = found;
                    // Only the field text and eqParentNew change here; the move is written by
                    // save().
                    parentEdit.setText(eqParentNew.getFcode() + " - " + eqParentNew.getName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // the numeric id is taken from the digits contained in the array entry
    int getArrayIdByPos(String[] arr, int pos)
    {
        // All non-digits are stripped, so "12. Item" gives 12 and "1 of 2" gives 12; an entry with
        // no digits makes parseInt throw NumberFormatException.
        String ss = arr[pos];
        String id = ss.replaceAll("[^0-9]", "");
        return Integer.parseInt(id);
    }

    /**
     * Scans from the start and returns the first entry whose parsed id matches; an unknown id
     * returns 0, so the spinner shows the first entry.
     */
    int getArrayPosById(String[] arr, int id)
    {
        for (int i=0; i<arr.length; i++)
        {
            if (getArrayIdByPos(arr, i) == id)
                return i;
        }
        return 0;
    }
}
