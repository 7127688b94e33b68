/*
 * Screen for creating a new equipment record or editing an existing one; which of the two depends
 * on whether the launching intent carries a parent id. onCreate either builds a fresh Equipment
 * with the next free short code or loads one through ORMLite. It then fills the form, fills the
 * category spinner from raw SQL, loads the object's photo documents into objectImages and builds
 * the parameter table from a MatrixCursor. Barcode scans, camera shots, standard-value picks and
 * location reads return through onActivityResult and onRequestPermissionsResult and change mEq,
 * the form or objectImages in memory only. The save button writes the equipment, changed parameter
 * values and all photo documents inside one transaction on the helper's writable database, then
 * finishes with a refresh result.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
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
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectDoc;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.Room;
import ru.talleria.kaskadmobile.models.TechCategParam;
import ru.talleria.kaskadmobile.services.LogsKt;
import ru.talleria.kaskadmobile.utils.TableView;

/**
 * Nested ImageGridFragment shares objectImages with this activity by reference, so photos deleted
 * in that dialog disappear from the list the save handler writes.
 */
public class EqEditActivity extends ToirActivity {

    public static final int REFRESH = 2;
    /**
     * Request codes for the location permission: 0 continues with the start point
     * (showCurLocation), 1 with the end point (showCurLocationEnd) in onRequestPermissionsResult.
     */
    public static final int REQUEST_ACCESS_FINE_LOCATION = 0;
    static final int REQUEST_ACCESS_FINE_LOCATION_END = 1;
    /**
     * Values for scanType; the default branch of onActivityResult uses them to decide whether a
     * scan fills the KKS field or looks up a room.
     */
    static final int SCAN_KKS = 0;
    static final int SCAN_ROOM = 1;
    /**
     * Request code for StdValueActivity, handled by the first case of onActivityResult.
     */
    static final int requestCodeStdValue = 1;

    /**
     * Parameters in the same order as the table rows (sorted by name); onActivityResult uses the
     * index in this list as the row position.
     */
    List<Param> params;
    TableView tv;
    EditText eqFCodeEdit, eqCodeEdit, eqNameEdit, eqLongNameEdit, eqDispEdit, eqKKSEdit, eqHandEdit, eqModelEdit, eqOSEdit, eqClassEdit, eqDeptEdit, eqRoomEdit;
    EditText eqInvEdit, eqZavEdit;
    /**
     * Stays -1 until a scan button is pressed; it is set before the scanner starts so the result
     * can be routed.
     */
    int scanType=-1;

    /**
     * Record being edited; every handler changes this object, and it reaches the database only
     * when the save button runs.
     */
    Equipment mEq;
    /**
     * Taken from intent extras; idParent of -1 means an existing record is being edited rather
     * than a new one created.
     */
    int idParent, idTopParent, idClass, idSubClass, idDept;
    /**
     * Full code of the parent, used as the prefix when a new record's full code is built at save
     * time; may be null if the extra is absent.
     */
    String sParentFCode="";


    /**
     * Queries every equipment row under parentID, parses each short code as an integer and returns
     * the largest plus one, zero-padded to two digits below 10. Non-numeric or null codes count as
     * 0. Example: children "03", "07" and "A1" give max 7 and result "08"; max 9 gives "10"; no
     * children, or a failed query, gives "01".
     */
    protected String getNextEqCode(int parentID)
    {
        int maxNum=0;
        try
        {

            Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
            QueryBuilder<Equipment, Integer> qb = eqDao.queryBuilder();
            Where<Equipment, Integer> where = qb.where();
            where.eq("parentobject_lid", parentID);
            List<Equipment> eqList = qb.query();
            for (Equipment eq:eqList)
            {
                int curNum=0;
                try
                {
                    // Leading zeros parse normally ("07" -> 7); Integer.parseInt also throws
                    // NumberFormatException for null, so such rows are skipped the same way.
                    curNum=Integer.parseInt(eq.getShortcode());
                }
                catch (NumberFormatException e)
                {}
                maxNum=Math.max(curNum, maxNum);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Below 9 the next number is a single digit, so a "0" is prepended to keep two-digit
        // codes.
        if (maxNum<9)
            return "0"+Integer.toString(maxNum+1);
        else
            return Integer.toString(maxNum+1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_eq_edit);
        // Логи
        LogsKt.writeErrorLog(getApplicationContext(), "тест лога", getUserID());
        LogsKt.writeErrorLog(getApplicationContext(), "тест лога 2", getUserID());
        LogsKt.writeErrorLog(getApplicationContext(), "тест лога 3", getUserID());
        LogsKt.readErrorLog(getApplicationContext(), getUserID());

        eqFCodeEdit=(EditText)findViewById(R.id.eqFCodeEdit);
        eqCodeEdit=(EditText)findViewById(R.id.eqCodeEdit);
        eqNameEdit=(EditText)findViewById(R.id.eqNameEdit);
        eqLongNameEdit=(EditText)findViewById(R.id.eqLongNameEdit);
        eqDispEdit=(EditText)findViewById(R.id.eqDispEdit);
        eqHandEdit=(EditText)findViewById(R.id.eqHandEdit);
        eqKKSEdit=(EditText)findViewById(R.id.eqKKSEdit);
        eqClassEdit=(EditText)findViewById(R.id.eqClassEdit);
        eqModelEdit=(EditText)findViewById(R.id.eqModelEdit);
        eqOSEdit=(EditText)findViewById(R.id.eqOSEdit);
        eqDeptEdit=(EditText)findViewById(R.id.eqDeptEdit);
        eqRoomEdit=(EditText)findViewById(R.id.eqRoomEdit);
        eqInvEdit=(EditText)findViewById(R.id.eqInvEdit);
        eqZavEdit=(EditText)findViewById(R.id.eqZavEdit);

        Spinner categSpinner = (Spinner)findViewById(R.id.eqCategSpinner);

        try {
            SQLiteDatabase db = getHelper().getWritableDatabase();
            // The first row (_id -1, empty label) is a "no category" choice. The other rows list
            // subcategories joined to their parent category with the label "parentcode.parentname
            // - subcode.subname". Sorting by the label puts the empty row first. The column must
            // be called _id because cursor adapters require it.
            String query = "select -1 as _id, '' as categ union all " +
                    "select distinct sc.techcateg_lid as _id, c.code || '.' || c.name || ' - ' || sc.code || '.' || sc.name as categ " +
                    "from spr_techcateg sc join spr_techcateg c on sc.parenttechcateg_lid = c.techcateg_lid " +
                    "order by 2";


            Cursor catCursor=db.rawQuery(query, new String[]{});
            String[] from = new String[]{"_id", "categ"};
            // _id goes to a hidden text view and the label to the visible text1.
            int[] to = new int[]{R.id.hiddenText, android.R.id.text1};
            SimpleCursorAdapter catAdapter = new SimpleCursorAdapter(this,
                    R.layout.item_spinner, catCursor, from, to, 0);
            catAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            categSpinner.setAdapter(catAdapter);
        }
        catch (Exception e)
        {
            try {
                e.printStackTrace();
            }
            catch (Exception ez)
            { ez.printStackTrace(); }
        }

        categSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The blank row's id of -1 is stored as subclass 0.
                int categID=(int)id;
                if (id==-1)
                    categID=0;
                mEq.setSubclass_Lid(categID);
                Cursor c=(Cursor)parent.getItemAtPosition(pos);
                // Column 1 is the label built in the query; it becomes the equipment's class name.
                String sCateg=c.getString(1);
                mEq.setClassname(String.valueOf(sCateg));
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        Button btn = (Button)findViewById(R.id.scanKKSBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The scan type is recorded first so the result handler knows which field to fill;
                // if the camera check fails, no scan starts and the button must be pressed again.
                scanType=SCAN_KKS;
                if (!isCheckCameraPermission())
                    return;
                // Starts the ZXing scanner; the result comes back to onActivityResult's default
                // branch.
                new ZxingOrient(EqEditActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        btn = (Button)findViewById(R.id.eqScanRoomBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scanType=SCAN_ROOM;
                if (!isCheckCameraPermission())
                    return;
                new ZxingOrient(EqEditActivity.this)
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });

        // A missing extra yields -1; only idParent decides between new and edit mode.
        idParent=getIntent().getIntExtra("eqParent", -1);
        idTopParent=getIntent().getIntExtra("eqTopParent", -1);
        idClass=getIntent().getIntExtra("eqClass", -1);
        idSubClass=getIntent().getIntExtra("eqSubClass", -1);
        sParentFCode=getIntent().getStringExtra("eqParentFCode");
        idDept=getIntent().getIntExtra("eqDept", -1);
        // New record: the id and GUID are assigned now so photo documents captured before saving
        // can already carry them.
        if (idParent!=-1)
        {
            //Новое оборудование
            mEq=new Equipment();
            mEq.setId(getNextId("lst_object", "object_lid"));
            mEq.setObject_guid(UUID.randomUUID().toString());
            mEq.setClass_Lid(idClass);
            mEq.setSubclass_Lid(idSubClass);
            mEq.setParentobject_lid(idParent);
            mEq.setTopparent_lid(idTopParent);

            mEq.setDept_Lid(idDept);

            // flag_new 1 also enables the required-code check in the save handler.
            mEq.setFlag_new(1);

            // Proposes the next free short code under this parent; the user can still change it
            // before saving.
            String sNewCode=getNextEqCode(idParent);
            mEq.setShortcode(sNewCode);

            // New records show the editable short code and hide the full code; edit mode does the
            // reverse and locks the full code.
            eqCodeEdit.setText(sNewCode);
            eqCodeEdit.setVisibility(View.VISIBLE);
            eqFCodeEdit.setVisibility(View.GONE);
        }
        else {
            //Редактируем существующее
            try
            {
                Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
                // A missing eqId extra looks up id 0.
                mEq =eqDao.queryForId(getIntent().getIntExtra("eqId", 0));

                eqCodeEdit.setVisibility(View.GONE);
                eqFCodeEdit.setVisibility(View.VISIBLE);
                eqFCodeEdit.setEnabled(false);
                eqCodeEdit.setText(mEq.getShortcode());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (idParent!=-1)
            setHeader(getResources().getString(R.string.eq_neweq));
        else
            setHeader(getResources().getString(R.string.eq_edit_header)+" "+mEq.getName());


        // Class, model, OS and department fields and their labels are hidden; they are still
        // filled below, but the save handler never reads them back.
        View viClass=findViewById(R.id.eqClassEdit);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqModelEdit);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqOSEdit);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqDeptEdit);
        viClass.setVisibility(View.GONE);

        viClass=findViewById(R.id.eqClassLabel);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqModelLabel);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqOSLabel);
        viClass.setVisibility(View.GONE);
        viClass=findViewById(R.id.eqDeptLabel);
        viClass.setVisibility(View.GONE);



        eqFCodeEdit.setText(mEq.getFcode());
        eqNameEdit.setText(mEq.getName());
        eqLongNameEdit.setText(mEq.getLongname());
        eqDispEdit.setText(mEq.getDispname());
        eqHandEdit.setText(mEq.getModelhand());
        eqKKSEdit.setText(mEq.getCodekks());
        eqClassEdit.setText(mEq.getClassname());
        eqModelEdit.setText(mEq.getModelcode());
        eqOSEdit.setText(mEq.getOsname());
        eqDeptEdit.setText(mEq.getDeptcode());
        eqRoomEdit.setText(mEq.getRoom());
        eqInvEdit.setText(mEq.getInv_num());
        eqZavEdit.setText(mEq.getZav_num());

        // Selects the spinner row whose _id equals the record's subclass.
        categSpinner.setSelection(getAdapterPositionById(categSpinner.getAdapter(), mEq.getSubclass_lid()));

        eqNameEdit.requestFocus();

        //Загружаем фото
        objectImages=new ArrayList<>();
        try
        {
            Dao<ObjectDoc, Integer> objectDocDao = getHelper().getDao(ObjectDoc.class);

            QueryBuilder<ObjectDoc, Integer> imgQb = objectDocDao.queryBuilder();
            Where<ObjectDoc, Integer> imgWhere = imgQb.where();
            imgWhere.eq("object_lid", mEq.getId());
            List<ObjectDoc> bitmapList = imgQb.query();
            for(ObjectDoc o : bitmapList) {

                // Stored documents with a file URI keep only that. The image is read back and held
                // as a Base64 thumbnail for the photo grid while the screen is open. A document
                // without one keeps its stored thumbnail.
                if (!o.getFilename().isEmpty()) {
                    // An exception from reading one file leaves the loop through the outer catch,
                    // so documents after it are not added to the list.
                    byte[] bt = readBytesFromUri(Uri.parse(o.getFilename()));
                    o.setThumbnail(Base64.encodeToString(bt, Base64.DEFAULT));
                }

                objectImages.add(o);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Работа с фотками
        captureBtn = (Button) findViewById(R.id.eqCaptureBtn);
        // Camera capture runs only when the camera check in the parent activity passes.
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckCameraPermission())
                    return;
                DoPicture();
            }
        });

        photoBtn = (Button) findViewById(R.id.eqPhotoBtn);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's own list is passed, not a copy, so deletions in the dialog change
                // objectImages directly.
                DialogFragment fr=ImageGridFragment.getInstanceByBitmaps(objectImages);
                fr.show(getFragmentManager(), "imgs");
            }
        });
        updatePhotosText();

        try
        {
            Dao<TechCategParam, Integer> dao = getHelper().getDao(TechCategParam.class);
            Dao<ObjectParam, Integer> dao1 = getHelper().getDao(ObjectParam.class);
            Dao<Param, Integer> dao2 = getHelper().getDao(Param.class);

            // For each parameter, _id holds the stored ObjectParam id when a value exists, or the
            // negated paramtype id when none exists. The save handler uses that sign to choose
            // update or insert. _realId always keeps the paramtype id.
            String columns[] = { "_id", "attr", "std", "value", "_realId"};
            MatrixCursor matrixCursor = new MatrixCursor(columns);

            QueryBuilder p1QB = dao.queryBuilder();
            // Subquery of parameter types: flag 0 applies to all equipment, flag 1 only to the
            // record's class and flag 2 only to its subclass. It uses the subclass as loaded, so
            // picking another category in the spinner does not rebuild this table.
            Where<TechCategParam, Integer> p1W=p1QB.selectColumns("paramtype_lid").where();
            p1W.or(p1W.eq("flag", 0),
                    p1W.eq("flag", 1).and().eq("techcateg_lid", mEq.getClass_lid()),
                    p1W.eq("flag", 2).and().eq("techcateg_lid", mEq.getSubclass_lid()));

            QueryBuilder pQB = dao2.queryBuilder();
            // Sorting by name fixes the row order that params and onActivityResult rely on.
            Where<Param, Integer> pW=pQB.orderBy("paramname", true).where();

            pW.in("paramtype_lid", p1QB);

            params=pQB.query();
            for (Param p : params)
            {
                QueryBuilder qb = dao1.queryBuilder();
                // One query per parameter for this object's stored value; only the first match is
                // used.
                Where<ObjectParam, Integer> where = qb.where().eq("paramtype_lid", p.getParamtype_lid());
                where.and().eq("object_lid", mEq.getId());
                ObjectParam v = (ObjectParam) qb.queryForFirst();

                // Example: paramtype 15 with no stored value gives _id -15 and an empty value; a
                // stored ObjectParam 42 gives _id 42 and its value. The "..." text fills the
                // standard-value button column.
                matrixCursor.addRow(new Object[]{v==null ? p.getParamtype_lid()*-1 : v.getObjectparam_id(), p.getParamname()+"\n", "...", v==null ? "" : v.getValue(), p.getParamtype_lid()});
            }

            tv=(TableView)findViewById(R.id.eqAttrTable);
            View.OnClickListener b=new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // The clicked view's id is sent as the standard-value id with position -1; the
                    // chosen value returns under requestCodeStdValue.
                    int teid=v.getId();
                    Intent i=new Intent(EqEditActivity.this, StdValueActivity.class);
                    i.putExtra(STD_VALUE_ID_EXTRA, teid);
                    i.putExtra(STD_VALUE_POSITION_EXTRA, -1);
                    startActivityForResult(i, requestCodeStdValue);
                }};

            // The template maps id, name, standard button and value views to the cursor columns;
            // "8:1:3" sets the relative column widths.
            tv.setHeaders(new String[]{getString(R.string.attr), getString(R.string.std), getString(R.string.value)})
                    .setTemplateRow(R.layout.item_eqeditattrrow, new int[]{R.id.idCol, R.id.eqAttrName, R.id.eqAttrStd, R.id.eqAttrVal})
                    .setWeights("8:1:3")
                    .setCursor(matrixCursor)
                    .setBtnClick(b);

            findViewById(R.id.eqGeoBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A coordinate of exactly 0 counts as unset. When both are set, the map opens;
                    // otherwise the current location is captured.
                    double curLat=mEq.getLatitude();
                    double curLong=mEq.getLongitude();
                    if ((curLat!=0)&&(curLong!=0))
                        openMap(curLat, curLong);
                    else {
                        if (ContextCompat.checkSelfPermission(EqEditActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Without permission, the request is made and this click ends; the
                            // grant callback with code 0 captures the start point.
                            ActivityCompat.requestPermissions(EqEditActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
                            return;
                        }
                        showCurLocation();
                    }
                }
            });

            findViewById(R.id.eqGeoEndBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double curLat=mEq.getLatitudeend();
                    double curLong=mEq.getLongitudeend();
                    if ((curLat!=0)&&(curLong!=0))
                        openMap(curLat, curLong);
                    else
                    {
                        if (ContextCompat.checkSelfPermission(EqEditActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Same flow as the start point but with code 1, so the grant callback
                            // captures the end point.
                            ActivityCompat.requestPermissions(EqEditActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION_END);
                            return;
                        }
                        showCurLocationEnd();
                    }
                }
            });

            findViewById(R.id.paramregSaveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //проверка на код
                    if(mEq.getFlag_new() == 1 && TextUtils.isEmpty(eqCodeEdit.getText().toString())){
                        showMessage("Код обязателен к заполнению!");
                        return;
                    }
                    // Edited table values: the outer key is the row _id and the inner key is the
                    // view id, so the new value is read with R.id.eqAttrVal.
                    SparseArray<SparseArray<String>> changes = tv.getChangedEditState();

                    SQLiteDatabase db = getHelper().getWritableDatabase();
                    // All writes below commit together only if setTransactionSuccessful is
                    // reached; endTransaction without it rolls them back.
                    db.beginTransaction();

                    try {
                        Dao<Equipment, Integer> object_dao = getHelper().getDao(Equipment.class);
                        //если редактируем новый объект, то сразу запишем код
                        if(idParent != -1) {
                            mEq.setShortcode(eqCodeEdit.getText().toString());
                            mEq.setFcode((TextUtils.isEmpty(sParentFCode) ? "" : sParentFCode + ".") + eqCodeEdit.getText().toString());
                        }

                        mEq.setName(eqNameEdit.getText().toString());
                        mEq.setLongname(eqLongNameEdit.getText().toString());
                        mEq.setDispname(eqDispEdit.getText().toString());
                        mEq.setCodekks(eqKKSEdit.getText().toString());
                        mEq.setModelhand(eqHandEdit.getText().toString());
                        mEq.setInv_num(eqInvEdit.getText().toString());
                        mEq.setZav_num(eqZavEdit.getText().toString());

                        mEq.setFlag_edit(1);

                        // Inserts the record if its id is not stored yet, otherwise updates it.
                        object_dao.createOrUpdate(mEq);


                        Dao<ObjectParam, Integer> op_dao = getHelper().getDao(ObjectParam.class);
                        ObjectParam op;

                        for(int i = 0; i < changes.size(); i++){
                            int objectparam_lid = changes.keyAt(i);
                            // Positive keys are stored ObjectParam ids and are updated. Other keys
                            // are negated paramtype ids and become new rows; key -15 inserts a
                            // value for paramtype 15.
                            if (objectparam_lid > 0) {
                                //update
                                op = op_dao.queryForId(changes.keyAt(i));
                                op.setValue( changes.valueAt(i).get(R.id.eqAttrVal) );

                                op.setFlag_edit(1);
                                op_dao.update(op);
                            } else {
                                //insert
                                op = new ObjectParam();
                                op.setValue(changes.valueAt(i).get(R.id.eqAttrVal));
                                op.setParamtype_lid(objectparam_lid * -1);
                                op.setObject_lid(mEq.getId());
                                op.setObject_guid(mEq.getObject_guid());

                                op.setFlag_new(1);
                                op.setFlag_edit(1);

                                op_dao.create(op);
                            }

                        }

                        // Photo write errors are caught here, so they do not stop the equipment
                        // and parameter changes from committing.
                        try {
                            Dao<ObjectDoc, Integer> od_dao = getHelper().getDao(ObjectDoc.class);

                            // Every photo in the list is written with flag_new and flag_edit set
                            // to 1 on each save, including ones loaded from the database.
                            for (ObjectDoc o : objectImages) {
                                // The thumbnail of a photo with a file is cleared before storing,
                                // so the Base64 image data is not written with the record.
                                if (!o.getFilename().isEmpty()) o.setThumbnail("");
                                o.setObject_lid(mEq.getId());
                                o.setObject_guid(mEq.getObject_guid());
                                o.setFlag_edit(1);
                                o.setFlag_new(1);

                                od_dao.createOrUpdate(o);
                            }
                        }
                        catch (Exception e)
                        {e.printStackTrace();}

                        db.setTransactionSuccessful();

                    } catch (Exception e) {
                        e.printStackTrace();
                        db.endTransaction();
                        showError(e.getMessage());
                        return;
                    }

                    db.endTransaction();

                    Toast.makeText(EqEditActivity.this, getString(R.string.eq_edit_confirm), Toast.LENGTH_SHORT).show();
                    // Tells the caller to refresh the equipment properties it shows.
                    setResult(EQ_PROPS_REFRESH_CODE);
                    finish();

                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Registers a listener with empty callbacks on the GPS and network providers, then reads the
     * last known fix, preferring GPS. If a fix exists, it stores it as the start coordinates in
     * mEq, marks the record edited and shows it rounded to six decimals (12.3456789 ->
     * "12.345679"). The coordinates are persisted only by the save button. A missing permission
     * raises SecurityException, which is caught.
     */
    void showCurLocation()
    {
        try
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = new LocationListener()
            {
                public void onLocationChanged(Location location)
                {
                }

                public void onStatusChanged(String provider, int status, Bundle extras)
                {
                }

                public void onProviderEnabled(String provider)
                {
                }

                public void onProviderDisabled(String provider)
                {
                }
            };
            // The value used is the last known fix read right below; this method does not wait for
            // a new fix from these requests.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
            {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                mEq.setLatitude(latitude);
                mEq.setLongitude(longitude);
                mEq.setFlag_edit(1);
                String toastText=getString(R.string.geo_saved)+" "+new DecimalFormat("##.######").format(latitude)+", "+new DecimalFormat("##.######").format(longitude);
                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
            }
            // The listener is removed right after the read, so it only stays registered for the
            // duration of this call.
            try {
                locationManager.removeUpdates(locationListener);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showCurLocation, but the fix is stored as the end coordinates.
     */
    void showCurLocationEnd()
    {
        try
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = new LocationListener()
            {
                public void onLocationChanged(Location location)
                {
                }

                public void onStatusChanged(String provider, int status, Bundle extras)
                {
                }

                public void onProviderEnabled(String provider)
                {
                }

                public void onProviderDisabled(String provider)
                {
                }
            };
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
            {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                mEq.setLatitudeend(latitude);
                mEq.setLongitudeend(longitude);
                mEq.setFlag_edit(1);
                String toastText=getString(R.string.geo_saved)+" "+new DecimalFormat("##.######").format(latitude)+", "+new DecimalFormat("##.######").format(longitude);
                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
            }
            try {
                locationManager.removeUpdates(locationListener);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Builds a geo URI with a pin at the point, for example "geo:55.75,37.62?q=55.75,37.62", and
     * opens it in a fixed map application package.
     */
    void openMap(double lat, double lng)
    {
        String geoUri = "geo:" + String.valueOf(lat) +"," + String.valueOf(lng) +"?q=" + String.valueOf(lat) +"," +
                String.valueOf(lng);
        Uri uri = Uri.parse(geoUri);
        Intent mapCall = new Intent(Intent.ACTION_VIEW, uri);
        mapCall.setPackage("com.google.android.apps.maps");
        startActivity(mapCall);
    }


    /**
     * The request code decides which point is captured. An empty result array, as when the request
     * is cancelled, or a denial captures nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_ACCESS_FINE_LOCATION_END:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    showCurLocationEnd();
                break;
            case REQUEST_ACCESS_FINE_LOCATION:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    showCurLocation();
                else return;
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Counts rows until the returned parameter is found in params.
        int rowPosition=0;
        switch (requestCode) {
            case requestCodeStdValue:
                if (resultCode == Activity.RESULT_OK) {
                    //update cached object
                    if (intent == null)
                        return;
                    try {
                        // If no parameter matches, rowPosition ends at params.size().
                        int pID = intent.getIntExtra("paramtype_lid", 0);
                        String sValue = intent.getStringExtra("value");
                        for (Param p : params) {
                            if (p.getParamtype_lid() == pID)
                                break;
                            rowPosition++;
                        }
                        // Gets the row view from the table's adapter, puts the chosen value in its
                        // value field, then refreshes the table so the change is kept in the edit
                        // state read at save.
                        View row = tv.getListview().getAdapter().getView(rowPosition, null, tv.getListview());

                        EditText eqAttrVal = (EditText)row.findViewById(R.id.eqAttrVal);
                        eqAttrVal.setText(sValue);
                        tv.refresh();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Camera result from DoPicture; a cancelled capture adds nothing.
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode != Activity.RESULT_OK)
                    break;

                // An intent with a small bitmap in the "data" extra is used as it is. Otherwise
                // the full photo is read from photoURI, where the camera app wrote it.
                if (intent!=null && intent.getExtras()!=null && intent.getExtras().get("data")!=null)
                {
                    Bitmap imageBitmap = (Bitmap) intent.getExtras().get("data");
                    if (imageBitmap==null)
                        return;
                    ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baOutputStream);
                    String sImg=Base64.encodeToString(baOutputStream.toByteArray(), Base64.DEFAULT);

                    // A photo without a file name keeps this Base64 thumbnail as its stored
                    // content when saved.
                    ObjectDoc od = new ObjectDoc(mEq.getId());
                    od.setObject_guid(mEq.getObject_guid());
                    od.setThumbnail(sImg);

                    objectImages.add(od);
                    updatePhotosText();
                }
                else
                    try {
                        // Reads the full photo from the URI handed to the camera; the file name is
                        // kept so the save handler clears the thumbnail and the next open reads
                        // the file again.
                        String sImg=Base64.encodeToString(readBytesFromUri(photoURI), Base64.DEFAULT);

                        ObjectDoc od = new ObjectDoc(mEq.getId());
                        od.setObject_guid(mEq.getObject_guid());
                        od.setThumbnail(sImg);
                        od.setFilename(photoURI.toString());

                        objectImages.add(od);
                        updatePhotosText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;
            default:
                // Parse the scan result
                ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);

                // A null result or null contents, as from a cancelled scan, changes nothing.
                if (scanResult != null && scanResult.getContents() != null) {
                    switch (scanType)  {
                        case SCAN_KKS:
                            // Only the field changes; the KKS code reaches mEq when the save
                            // handler reads the field.
                            eqKKSEdit.setText(scanResult.getContents());
                            break;
                        case SCAN_ROOM:
                            // The scanned text is matched against room codes; a match sets the
                            // room on mEq and shows its name, and an unknown code is ignored.
                            String sRoomCode=scanResult.getContents();
                            try {
                                Dao<Room, Integer> roomDao = getHelper().getDao(Room.class);
                                QueryBuilder<Room,Integer> qb=roomDao.queryBuilder();
                                Where<Room, Integer> where=qb.where();
                                where.eq("code", sRoomCode);
                                Room curRoom=qb.queryForFirst();
                                if (curRoom!=null) {
                                    mEq.setRoom(curRoom.getName());
                                    mEq.setRoomId(curRoom.getId());
                                    eqRoomEdit.setText(curRoom.getName());
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
        }
    }

    /**
     * Runs only if some app can handle the capture intent. It creates an image file, shares it
     * through FileProvider and asks the camera app to write there. photoURI is kept so
     * onActivityResult can read the photo back.
     */
    private void DoPicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            }


            // Continue only if the File was successfully created
            if (photoFile != null) {

				// The authority must match the FileProvider declared in the app manifest, or
				// getUriForFile throws.
				photoURI = FileProvider.getUriForFile(this, "ru.talleria.kaskadmobile.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    Button photoBtn, captureBtn;

    /**
     * Set by DoPicture and read when the capture result arrives.
     */
    Uri photoURI;
    static final int REQUEST_IMAGE_CAPTURE = 2;

    /**
     * Photo documents for this equipment, shared with ImageGridFragment and written to the
     * database by the save handler.
     */
    List<ObjectDoc> objectImages;

    /**
     * Shows the photo count in the button text, for example "label (3)" for three photos; with
     * none, the plain label is shown.
     */
    void updatePhotosText()
    {
        if (objectImages.size() != 0){
            photoBtn.setText(getString(R.string.defectreg_photo) + " (" + Integer.toString(objectImages.size()) + ")");
        }else{
            photoBtn.setText(getString(R.string.defectreg_photo));
        }
    }

    /**
     * Dialog that shows photo thumbnails in a grid; tapping one asks whether to delete it from the
     * shared list.
     */
    public static class ImageGridFragment extends DialogFragment {

        /**
         * Adapter over a copy of the photo list; setImages must be called before the grid uses it,
         * because pics starts out null.
         */
        public class ImageAdapter extends BaseAdapter {

            private Context mContext;
            private List<ObjectDoc> pics;

            public ImageAdapter(Context context) {

                mContext = context;
            }

            public int getCount() {
                return pics.size();
            }

            public Object getItem(int position) {
                return pics.get(position);
            }

            public long getItemId(int position) {
                return ((ObjectDoc)getItem(position)).getId();
            }

            /**
             * The click listener is set again on each call, so a reused view deletes the photo at
             * its current position.
             */
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setAdjustViewBounds(true);

                } else {
                    imageView = (ImageView) convertView;
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage(position);
                    }
                });

                // Decodes the stored Base64 thumbnail on every call; if the bytes cannot be
                // decoded, decodeByteArray returns null and the view shows no image.
                byte[] thm = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(thm, 0, thm.length);
                imageView.setImageBitmap(bmp);

                return imageView;
            }

            public void setImages(List<ObjectDoc> images)
            {
                // A copy, so removing items from the shared list does not change an adapter in
                // use; deleteImage installs a new adapter instead.
                pics = new ArrayList<ObjectDoc>(images);
            }

        }

        GridView mGridView;
        List<ObjectDoc> mObjectImages;

        /**
         * Keeps a reference to the caller's list, not a copy, so removals reach the activity.
         */
        static ImageGridFragment getInstanceByBitmaps(List<ObjectDoc> images)
        {
            ImageGridFragment frag = new ImageGridFragment();
            frag.mObjectImages = images;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflator.inflate(R.layout.fragment_imagegrid, container, false);
            mGridView = (GridView) rootView.findViewById(R.id.imageGrid);
            Button addBtn = (Button) rootView.findViewById(R.id.imageAddBtn);
            // Adding is hidden here; photos are added only through the capture button.
            addBtn.setVisibility(View.GONE);

            ImageAdapter adapter = new ImageAdapter(getActivity());

            // When the fragment was not created through getInstanceByBitmaps, as when the system
            // recreates it, the list is null and is taken from the hosting activity.
            if (mObjectImages == null) mObjectImages = ((EqEditActivity) getActivity()).objectImages;
            adapter.setImages(mObjectImages);

            mGridView.setAdapter(adapter);

            getDialog().setTitle(R.string.defectreg_photo);
            return rootView;
        }

        /**
         * Asks for confirmation; on yes, it removes the photo from the shared list, rebuilds the
         * grid and updates the activity's photo count. Only the in-memory list changes; the save
         * handler writes the remaining documents and issues no delete.
         */
        void deleteImage(final int position) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.defectreg_photo_del_caption))
                    .setMessage(getString(R.string.defectreg_photo_del_confirm))
                    .setPositiveButton(getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mObjectImages.remove(position);
                            ImageAdapter adapter = new ImageAdapter(getActivity());
                            adapter.setImages(mObjectImages);
                            mGridView.setAdapter(adapter);

                            Intent intent = new Intent("deleteImage");

                            ((EqEditActivity)getActivity()).updatePhotosText();

                        }
                    })
                    .setNegativeButton(getString(R.string.btnNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }

}
