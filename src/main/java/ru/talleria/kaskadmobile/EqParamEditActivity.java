/*
 * Lets the user record values, free-text notes and photos for the technical parameters of one
 * piece of equipment, optionally tied to a job, an operation or a defect list passed in the
 * intent. onCreate picks the parameters of the equipment's class and subclass and builds one table
 * row per visible parameter. A row's id is either an existing history row id or minus the
 * parameter type id, and the TableView reports edits keyed by that signed id. Photos taken in this
 * session wait in listPhotos under the same signed key until save writes history rows and photo
 * docs in one transaction. The save button, the complete button and the back key all call save,
 * which closes the activity unless its value check stops it.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.ObjectParamHistory;
import ru.talleria.kaskadmobile.models.ObjectParamHistoryDoc;
import ru.talleria.kaskadmobile.models.ObjectParamLastVal;
import ru.talleria.kaskadmobile.models.ObjectParamView;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.TechCateg;
import ru.talleria.kaskadmobile.models.TechCategParam;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.utils.TableView;

public class EqParamEditActivity extends ToirActivity {
    /**
     * flNotPersonal comes from the subclass record; the value 7 makes completion require a value
     * for every shown parameter. The ids come from intent extras, where 0 means the extra was not
     * given.
     */
    int flNotPersonal, eqId, classId, subclassId, jobId, operId, defectId;
    /**
     * Photos taken in this session and not yet stored. Each doc's objectparamhistory_lid holds a
     * positive history row id when the row already had one, or minus the parameter type id
     * otherwise, for example -15 for parameter type 15.
     */
    List<ObjectParamHistoryDoc> listPhotos;
    Equipment mEq;
    LogJob mLogJob;
    LogOper mLogOper;
    DefectList mDefectList;
    TableView tvParam;
    List<Param> params;
    /**
     * Pairs of parameter type id and the time a standard value was picked for it; save uses this
     * time as the value date instead of the current time.
     */
    List<IdString> stdValuesDate = new ArrayList<>();
    /**
     * One entry per shown parameter holding its stored value, or "" when none exists; checkFilled
     * overlays edited values onto these entries.
     */
    List<IdString> filledValues = new ArrayList<>();
    /**
     * The parameter type id and row id of the row whose photo button was pressed, kept so that
     * onActivityResult knows where the new picture belongs.
     */
    int photoParamId, photoObjectParamHistoryId;
    /**
     * FileProvider URI that the camera app is asked to write the full-size picture to.
     */
    Uri photoURI;

    /**
     * Id and GUID of the open checklist defect list for this equipment. An id of 0 makes save
     * create a new defect list, and a non-empty GUID makes onCreate load history rows by that
     * GUID.
     */
    int checkListDefectId = 0;
    String checkListDefectGUID = "";
    /**
     * Parameter type id of the first shown row, or -1 before any row is added; save puts a new
     * value for this parameter into the defect description.
     */
    Integer idFirstParam = -1;
    final static int REQUEST_IMAGE_CAPTURE = 1;
    final static int REQUEST_IMAGE_FILE = 3;
    final static int REQUEST_STD_VALUE = 2;
    /**
     * Coordinates stamped on saved rows; they stay 0 when no location is known.
     */
    double latitude = 0, longitude = 0;
    /**
     * The photo-list button of the row where the last picture was requested, so its count can be
     * raised after the camera returns.
     */
    Button photosButton = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras read as 0, and every later branch treats 0 as "not given".
        eqId = getIntent().getIntExtra("eqId", 0);
        classId = getIntent().getIntExtra("eqClassId", 0);
        subclassId = getIntent().getIntExtra("eqSubclassId", 0);
        jobId = getIntent().getIntExtra("jobId", 0);
        operId = getIntent().getIntExtra("operId", 0);
        defectId = getIntent().getIntExtra("defectId", 0);
        listPhotos = new ArrayList<>();
        if (eqId != 0){
            // The checklist lookup runs only when equipment is known; the GUID is then read for
            // whichever id the first query returned.
            checkListDefectId = getIntField("select defectlist_lid from lst_defectlist where flag_complete = 0 and flag_checklist = 1 and object_lid = " + Integer.toString(eqId));
            checkListDefectGUID = getStringField("select defectlist_guid from lst_defectlist where defectlist_lid = " + Integer.toString(checkListDefectId));
        }

        // Either asks for location permission (the answer arrives in onRequestPermissionsResult)
        // or reads the location at once.
        requestCurLocation();

        String eqName = "";
        try {
            // All lookups share one try block, so an exception ends the remaining lookups and
            // leaves those fields null; the header then falls back to an empty equipment name.
            TechCateg sub = getHelper().getDao(TechCateg.class).queryBuilder().where().eq("techcateg_lid", subclassId).queryForFirst();
            flNotPersonal = sub.getFlNotPersonal();

            mEq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid", eqId).queryForFirst();
            if (mEq != null) eqName = mEq.getDispname(); else eqName = "";

            mDefectList = getHelper().getDao(DefectList.class).queryBuilder().where().eq("number", defectId).queryForFirst();
            mLogJob = getHelper().getDao(LogJob.class).queryBuilder().where().eq("logjob_lid", jobId).queryForFirst();
            mLogOper = getHelper().getDao(LogOper.class).queryBuilder().where().eq("logoper_lid", operId).queryForFirst();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setHeader(getString(R.string.param_reg) + " (" + eqName + ") " + Integer.toString(jobId));
        setContent(R.layout.activity_eq_param_edit);

        // One listener serves every button of every row and tells them apart by caption. The view
        // id is used as the parameter type id and the tag as the row's signed id.
        View.OnClickListener onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int oparId = (int) v.getTag();
                Button btn = (Button) v;
                // The "..." button opens the standard value picker; its answer comes back in
                // onActivityResult under REQUEST_STD_VALUE.
                if (btn.getText().equals("...")) {
                    Intent intent = new Intent(EqParamEditActivity.this, StdValueActivity.class);
                    intent.putExtra(STD_VALUE_ID_EXTRA, id);
                    intent.putExtra(STD_VALUE_POSITION_EXTRA, -1);
                    startActivityForResult(intent, REQUEST_STD_VALUE);
                } else
                if (btn.getText().equals(getString(R.string.checklist_defect))){
                    // When the class or subclass parameter entry names a sub-object in object_lid,
                    // the defect is registered against that object; otherwise it is registered
                    // against this equipment.
                    int subEqId = getIntField(String.format("select object_lid from lst_techcategparam where flag_tech = 1 and paramtype_lid = %d and (techcateg_lid in (%d, %d))", id, classId, subclassId));
                    Intent intent = new Intent(EqParamEditActivity.this, DefectRegActivity.class);
                    if (subEqId == 0)
                        intent.putExtra("eqId", eqId);
                    else
                        intent.putExtra("eqId", subEqId);
                    intent.putExtra("paramTypeId", id);
                    intent.putExtra("jobId", jobId);
                    startActivity(intent);

                } else
                if (btn.getText().equals(getString(R.string.checklist_photo))) {
                    photoParamId = id;
                    photoObjectParamHistoryId = oparId;
                    // Without camera permission the tap ends here, and the user has to press the
                    // button again once permission is granted.
                    if (!isCheckCameraPermission()) return;
                    // Finds the sibling photo-list button in the same row by comparing the
                    // button's first character with the whole checklist_photos string, so a
                    // caption with a count such as "(3)" after it still matches.
                    LinearLayout lay = (LinearLayout) v.getParent();
                    for(int i=0; i<lay.getChildCount(); i++){
                        View cont = lay.getChildAt(i);
                        if (cont.getClass() == Button.class){
                            Button btnCont = (Button) cont;
                            CharSequence cap = btnCont.getText().subSequence(0,1);
                            if (cap.equals(getString(R.string.checklist_photos))){
                                photosButton = btnCont;
                                break;
                            }
                        }
                    }
                    DoPicture();

                } else
                if (btn.getText().subSequence(0,1).equals(getString(R.string.checklist_photos))) {
                    List<ObjectParamHistoryDoc> cameraDocs = new ArrayList<>();
                    try {
                        // Loads the stored docs of this history row. Docs that have a file get
                        // their thumbnail rebuilt from the file bytes, so the grid shows the full
                        // picture.
                        for (ObjectParamHistoryDoc item: getHelper().getDao(ObjectParamHistoryDoc.class).queryBuilder().where().eq("objectparamhistory_lid", oparId).query()) {
                            if (!item.getFilename().isEmpty()) {
                                Uri FileURI = Uri.parse(item.getFilename());
                                byte[] arr = readBytesFromUri(FileURI);
                                item.setThumbnail(Base64.encodeToString(arr, Base64.DEFAULT));
                            }
                            cameraDocs.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Adds the unsaved session photos of this row, whether they are linked by
                    // minus the parameter type id or by the existing history id.
                    for (ObjectParamHistoryDoc item: listPhotos) {
                        if (item.getObjectparamhistory_lid() == - id || item.getObjectparamhistory_lid() == oparId) {
                            cameraDocs.add(item);
                        }
                    }

                    // The dialog receives the combined list; deleting from it does not change
                    // listPhotos or the stored docs.
                    ImageGridFragment f = ImageGridFragment.getInstanceByBitmaps(cameraDocs);
                    f.show(getFragmentManager(), "imgs");
                }

             }
        };

        tvParam = (TableView) findViewById(R.id.eqParamTable);
        // The template view ids line up in order with the first eight cursor columns, from _ID
        // through photos.
        tvParam.setHeaderVisibility(View.GONE).setTemplateRow(R.layout.item_eqparamrow,
                new int[]{R.id.eqParamTableId, R.id.eqParamTableParam, R.id.eqParamTableValue, R.id.eqParamTableStd,
                        R.id.eqParamTableStrValue, R.id.eqParamTableDefect, R.id.eqParamTablePhoto, R.id.eqParamTablePhotos}).
                setBtnClick(onButtonClick);

        // _ID holds the signed row id and _realId always holds the positive parameter type id,
        // which the standard value result uses to find the row.
        String[] sourceCols = {BaseColumns._ID, "param", "value", "std", "strvalue", "defect", "photo", "photos", "_realId"};
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // The reads run inside one transaction, which is marked successful only when every row was
        // built without an exception.
        db.beginTransaction();
        try {

            tvParam.getListview().setAdapter(null);

            Dao<ObjectParamLastVal, String> objectParamLastValsDao = getHelper().getDao(ObjectParamLastVal.class);
            Dao<ObjectParamView, String> objectsParamViewDao = getHelper().getDao(ObjectParamView.class);
            Dao<ObjectParamHistory, String> objectParamHistDao = getHelper().getDao(ObjectParamHistory.class);
            Dao<TechCategParam, String> techCatDao =  getHelper().getDao(TechCategParam.class);
            Dao<Param, String> paramDao =  getHelper().getDao(Param.class);
            QueryBuilder<TechCategParam, String> techCategParamsQuery = techCatDao.queryBuilder();
            // Subquery for the distinct parameter types attached to the equipment's class or
            // subclass with flag_tech = 1.
            techCategParamsQuery.distinct().selectColumns("paramtype_lid").where().in("techcateg_lid", classId, subclassId).and().eq("flag_tech", 1);
            QueryBuilder<ObjectParamLastVal, String> lastsQuery = objectParamLastValsDao.queryBuilder();

            params = paramDao.queryBuilder().orderBy("paramname", true).where().in("paramtype_lid", techCategParamsQuery).query();

            MatrixCursor cursor = new MatrixCursor(sourceCols);
            for(Param param: params) {
                ObjectParamView objectsParamView = objectsParamViewDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).queryForFirst();
                // A parameter is hidden only when a view row exists for this equipment with
                // flag_view other than 1; when there is no view row, it is shown.
                if (objectsParamView==null || objectsParamView.getFlag_view()==1) {
                    ObjectParamLastVal lastParamVal = lastsQuery.where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).queryForFirst();
                    String paramName = param.getParamname();
                    // The last known value is shown above the name, for example "[42] " followed
                    // by the value's date, then a line break and the parameter name.
                    if (lastParamVal != null && !"".equals(lastParamVal.getValue_param())) {
                        paramName = "[" + lastParamVal.getValue_param() + "] " + lastParamVal.getDate_param() + "\n" + paramName;
                    }


                    // Only one history row is shown per parameter. A later query replaces an
                    // earlier result even when it finds nothing, so the checklist GUID overrides
                    // the defect, which overrides the operation.
                    ObjectParamHistory oparHis = null;
                    if (operId != 0) {
                        oparHis = objectParamHistDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).and().eq("logoper_lid", operId).queryForFirst();
                    }
                    if (defectId != 0)
                        oparHis = objectParamHistDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).and().eq("defectlist_lid", defectId).queryForFirst();
                    if (checkListDefectGUID != "") {
                        oparHis = objectParamHistDao.queryBuilder().where().eq("paramtype_lid", param.getParamtype_lid()).and().eq("object_lid", eqId).and().eq("defectlist_guid", checkListDefectGUID).queryForFirst();
                    }

                    if (oparHis == null) {
                        // For a parameter with no history row, the signed id is its negated type
                        // id, for example -15 for type 15, and "" is recorded as its filled value.
                        cursor.addRow(new Object[]{ -param.getParamtype_lid(), paramName + "\n", "", "...", "", getString(R.string.checklist_defect), getString(R.string.checklist_photo), getString(R.string.checklist_photos), param.getParamtype_lid()});
                        filledValues.add(new IdString(param.getParamtype_lid(), ""));
                    } else {
                        // The photo-list caption gets the count of stored docs, for example three
                        // docs give the caption followed by " (3)"; with none it stays bare.
                        int photosCount = getIntField(String.format("select count (*) from lst_objectparamhistorydoc where objectparamhistory_lid = %d", oparHis.getObjectParamHistory_id()));
                        String photosCap = getString(R.string.checklist_photos);
                        if (photosCount != 0)
                            photosCap += " (" + Integer.toString(photosCount) + ")";

                        cursor.addRow(new Object[]{oparHis.getObjectParamHistory_id(), paramName + "\n", oparHis.getValue(), "...", oparHis.getStrValue(), getString(R.string.checklist_defect), getString(R.string.checklist_photo), photosCap, param.getParamtype_lid()});
                        filledValues.add(new IdString(param.getParamtype_lid(), oparHis.getValue()));
                    }

                    // Because params is ordered by name, this is the alphabetically first visible
                    // parameter.
                    if (idFirstParam == -1)
                        idFirstParam = param.getParamtype_lid();
                }
            }

            tvParam.setCursor(cursor);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Button btn = (Button)findViewById(R.id.paramregSaveBtn);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Compares the number of rows with the number of edited rows. For 10 rows with
                    // 7 edited, the message reports 3 of 10 left unfilled.
                    int total = tvParam.count();
                    int edited = tvParam.getChangedEditState().size();
                    if (total > edited) {
                        String message = String.format(getResources().getString(R.string.eq_param_save_message), total - edited, total);
                        new AlertDialog.Builder(EqParamEditActivity.this)
                                .setTitle(getResources().getString(R.string.eq_param_confirm_caption))
                                .setMessage(message)
                                .setNegativeButton(getResources().getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        save(0, true);
                                    }
                                }).show();
                    }
                    // Saves as a draft (not complete) with the text/value check turned on, after
                    // the warning about unfilled parameters when there is one.
                    else save(0, true);
                }
            });

        btn = (Button)findViewById(R.id.paramregCompleteBtn);
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new AlertDialog.Builder(EqParamEditActivity.this)
                        .setTitle(getResources().getString(R.string.eq_param_confirm_caption))
                        .setMessage(getResources().getString(R.string.eq_param_confirm_message))
                        .setPositiveButton(getResources().getString(R.string.btnYes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With flNotPersonal 7, completion stops at the first
                                        // empty parameter that checkFilled finds.
                                        if (flNotPersonal == 7) {
                                            if (!checkFilled()) return;
                                        }

                                        // Completion saves with flag_complete 1 and with the value
                                        // check turned on.
                                        save(1, true);
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.btnNo),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .show();

            }
        });
    }

    /**
     * Merges the edited values into filledValues, then fails on the first parameter whose value is
     * still "", naming it in an error. A negative key gives the parameter id directly, and a
     * positive key is looked up as a history row. An edit map entry without a value column keeps
     * the stored value. The merged values stay in filledValues after the call.
     */
    protected boolean checkFilled() {
        SparseArray<SparseArray<String>> arr = tvParam.getChangedEditState();
        try {
            Dao<ObjectParamHistory, String> objectParamHistDao = getHelper().getDao(ObjectParamHistory.class);
            Dao<Param, String> paramDao = getHelper().getDao(Param.class);
            for (int i=0; i<arr.size(); i++) {
                String val = arr.valueAt(i).get(R.id.eqParamTableValue);
                Integer pos = arr.keyAt(i);
                int paramId;
                if (pos < 0)
                    paramId = -pos;
                else {
                    paramId = objectParamHistDao.queryBuilder().where().eq("ObjectParamHistory_id", pos).queryForFirst().getParamtype_lid();
                }
                if (val != null) {
                    for (IdString v : filledValues)
                        if (v.id == paramId) {
                            v.s = val;
                            break;
                        }
                }
            }

            for (IdString v : filledValues)
                if (v.s.equals("")) {
                    Param prm = paramDao.queryBuilder().where().eq("paramtype_lid", v.id).queryForFirst();
                    showError(getString(R.string.paramreg_fill_empty) + ": " + prm.getParamname());
                    return false;
                }

        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            return false;
        }
        return true;
    }

    protected void save(int flComplete, boolean checkV){
        // Outer keys are the signed row ids; inner keys are the view ids of the edited columns.
        SparseArray<SparseArray<String>> arr = tvParam.getChangedEditState();
        boolean success = true;

        // Refreshes the coordinates before any row is stamped with them.
        requestCurLocation();

        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            Dao<ObjectParamHistory, String> objectParamHistDao = getHelper().getDao(ObjectParamHistory.class);
            getHelper().getDao(ObjectParam.class);
            Dao<Param, String> paramDao = getHelper().getDao(Param.class);
            Dao<ObjectParamHistoryDoc, String> objectParamHistoryDocDao = getHelper().getDao(ObjectParamHistoryDoc.class);

            // A defect list is needed only for a standalone check, that is, when no job, operation
            // or defect was given.
            boolean needDefect = (jobId != 0 || operId != 0 || defectId != 0) ? false : true;
            // A row whose text column was edited must also have a value, either edited now or
            // already stored. For example, text "worn" with an empty value shows an error and
            // returns before any write; the transaction ends without commit, and the activity
            // stays open.
            if (checkV) {
                for (int i = 0; i < arr.size(); i++) {
                    String vFront = arr.valueAt(i).get(R.id.eqParamTableStrValue);
                    if ("".equals(vFront) || vFront == null)
                        continue;

                    String v = arr.valueAt(i).get(R.id.eqParamTableValue);
                    Integer pos = arr.keyAt(i);
                    int paramId;
                    ObjectParamHistory qV = null;
                    if (pos < 0)
                        paramId = -pos;
                    else {
                        qV = objectParamHistDao.queryBuilder().where().eq("ObjectParamHistory_id", pos).queryForFirst();
                        paramId = qV.getParamtype_lid();
                    }
                    if (v == null)
                        if (qV == null)
                            v = "";
                        else
                            v = qV.getValue();
                    if (v.equals("")) {
                        Param prm = paramDao.queryBuilder().where().eq("paramtype_lid", paramId).queryForFirst();
                        showError(getString(R.string.paramreg_fill_error) + ": " + prm.getParamname());
                        return;
                    }
                }
            }

            DefectList dl = null;
            if (needDefect) {
                // Reuses the open checklist defect list when there is one, otherwise creates a new
                // one linked to this equipment.
                if (checkListDefectId != 0) {
                    dl = getHelper().getDao(DefectList.class).queryBuilder().where().eq("defectlist_lid", checkListDefectId).queryForFirst();
                } else {
                    dl = new DefectList(getUserID());
                    dl.setDefectlist_guid((UUID.randomUUID().toString()));
                    dl.setDescription(getString(R.string.paramreg_defect_desc));
                    dl.setStatus(5); // CheckList status
                    dl.setFlag_failure(0);
                    dl.setFlag_new(1);
                    dl.setFlag_checklist(1);
                    dl.setRegisterUser(getUserID());
                    dl.setObject_lid(eqId);
                    dl.setLatitude(latitude);
                    dl.setLongitude(longitude);

                    if (mEq != null) {
                        dl.setObject_guid(mEq.getObject_guid());
                        // Looks up the node for the subclass with either this model or model 0,
                        // then a defect for that node. Each is set only when the lookup returned a
                        // positive id.
                        int nodeLid = getIntField(String.format("select node_lid from spr_node where techcateg_lid = %d and (model_lid = %d or model_lid = 0)", mEq.getSubclass_lid(), mEq.getModel_lid()));
                        int defectLid = getIntField(String.format("select defect_lid from spr_defect where node_lid = %d", nodeLid));

                        if (nodeLid > 0)
                            dl.setNode_lid(nodeLid);
                        if (defectLid > 0)
                            dl.setDefect_lid(defectLid);
                    }
                    try {
                        // createOrUpdate fills the local id, which is then copied into the number.
                        getHelper().getDao(DefectList.class).createOrUpdate(dl);
                        dl.setNumber(dl.getDefectlist_lid());
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        showError("Defect create error:\n" + (msg == null ? "" : msg));
                        e.printStackTrace();
                    }
                }

                // On every save, the register date is set to now, and the completion and edit
                // flags are set, whether the defect list was reused or new.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dl.setRegisterDate(sdf.format(Calendar.getInstance().getTime()));
                dl.setFlag_complete(flComplete);
                dl.setFlag_edit(1);
                try {
                    getHelper().getDao(DefectList.class).update(dl);
                } catch (Exception e) {
                    String msg = e.getMessage();
                    showError("Defect update error:\n" + (msg == null ? "" : msg));
                    e.printStackTrace();
                }
            }

            ObjectParamHistory oph;

            for (int i = 0; i < arr.size(); i++) {
                String v = arr.valueAt(i).get(R.id.eqParamTableValue);
                String vFront = arr.valueAt(i).get(R.id.eqParamTableStrValue);
                // Rows where neither the value nor the text column was edited are skipped.
                if (v == null && vFront == null)
                    continue;

                Integer pos = arr.keyAt(i);
                // A negative key means the parameter has no history row yet, so a new row is
                // created for minus the key.
                if (pos < 0) {
                    oph = new ObjectParamHistory();
                    oph.setObjectParamHistory_id(getNextId("lst_objectparamhistory", "objectparamhistory_id"));
                    oph.setObjectParamHistory_guid((UUID.randomUUID().toString()));
                    oph.setObject_lid(eqId);
                    if (mEq != null) oph.setObject_guid(mEq.getObject_guid());
                    oph.setParamtype_lid(-pos);
                    oph.setLogjob_lid(jobId); if (mLogJob != null) oph.setLogjob_guid(mLogJob.getLogjob_guid());
                    oph.setLogoper_lid(operId); if (mLogOper != null) oph.setLogoper_guid(mLogOper.getLogoper_guid());
                    // Links default to the job, operation and defect from the intent; a checklist
                    // defect list, when present, replaces the defect link.
                    oph.setDefectlist_lid(defectId); if (mDefectList != null) oph.setDefectlist_guid(mDefectList.getDefectlist_guid());
                    if (dl != null) {
                        oph.setDefectlist_lid(dl.getDefectlist_lid());
                        oph.setDefectlist_guid(dl.getDefectlist_guid());
                    }

                    oph.setFlag_new(1);
                    oph.setFlag_edit(1);

                    if (v != null){
                        // A value of "-" is stored as an empty value.
                        if (v.equals("-")) v = "";
                        oph.setValue(v);
                    }
                    if (vFront != null)
                        oph.setStrValue(vFront);

                    oph.setLatitude(latitude);
                    oph.setLongitude(longitude);

                    String dt = "";
                    // When a standard value was picked more than once, the last recorded time
                    // wins; otherwise the current time is used.
                    for (IdString idS: stdValuesDate)
                        if (idS.id == oph.getParamtype_lid())
                            dt = idS.s;
                    if (dt.equals("")) dt = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
                    oph.setValueDate(dt);

                    objectParamHistDao.create(oph);

                    // A new value for the first parameter becomes the defect description, for
                    // example the description text followed by ": 42, worn".
                    if (idFirstParam == oph.getParamtype_lid()){
                        vFront = arr.valueAt(i).get(R.id.eqParamTableStrValue);
                        String str = "";
                        if (dl != null) {
                            str = getString(R.string.paramreg_defect_desc) + ": ";
                            if (v != null) str += v;
                            if (vFront != null && !vFront.equals("")) str += ", " + vFront;
                            dl.setDescription(str);
                            try {
                                getHelper().getDao(DefectList.class).update(dl);
                            } catch (Exception e) {
                                showError("Defect number update error:\n" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A positive key updates the existing history row in place, keeping its links
                    // and GUID.
                    oph = objectParamHistDao.queryBuilder().where().eq("ObjectParamHistory_id", pos).queryForFirst();
                    if (v != null) {
                        if (v.equals("-")) v = "";
                        oph.setValue(v);
                    }
                    if (vFront != null)
                        oph.setStrValue(vFront);

                    String dt = "";
                    for (IdString idS: stdValuesDate)
                        if (idS.id == oph.getParamtype_lid())
                            dt = idS.s;
                    if (dt == "") dt = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
                    oph.setValueDate(dt);

                    oph.setLatitude(latitude);
                    oph.setLongitude(longitude);
                    oph.setFlag_edit(1);

                    objectParamHistDao.update(oph);
                }

                // Moves this parameter's session photos onto the row just written. The loop walks
                // backward because matched docs are removed from the list. Only docs keyed by
                // minus the type id match; docs keyed by a history id are handled after the loop.
                for (int j=listPhotos.size() - 1; j > -1; j--) {
                    ObjectParamHistoryDoc doc = listPhotos.get(j);
                    if (doc.getObjectparamhistory_lid() == -oph.getParamtype_lid()) {
                        doc.setObjectparamhistory_lid(oph.getObjectParamHistory_id());
                        doc.setObjectparamhistory_guid(oph.getObjectParamHistory_guid());
                        if (!doc.getFilename().isEmpty()) doc.setThumbnail("");
                        doc.setFlag_edit(1);
                        doc.setFlag_new(1);
                        objectParamHistoryDocDao.createOrUpdate(doc);
                        listPhotos.remove(doc);
                    }
                }
            }

            // Whatever is still in listPhotos belongs to parameters whose values were not edited.
            // A positive link points to an existing history row. A negative link (minus the
            // parameter type id) gets one new history row with empty values, which the other photos
            // of that parameter then share, so every photo has an owner.
            for (ObjectParamHistoryDoc doc: listPhotos) {
                if (doc.getObjectparamhistory_lid() > 0)
                    oph = objectParamHistDao.queryBuilder().where().eq("objectparamhistory_id", doc.getObjectparamhistory_lid()).queryForFirst();
                else {
                    oph = new ObjectParamHistory();
                    oph.setObjectParamHistory_id(getNextId("lst_objectparamhistory", "objectparamhistory_id"));
                    oph.setObjectParamHistory_guid((UUID.randomUUID().toString()));
                    oph.setObject_lid(eqId);
                    if (mEq != null) oph.setObject_guid(mEq.getObject_guid());
                    oph.setParamtype_lid(-doc.getObjectparamhistory_lid());
                    oph.setLogjob_lid(jobId); if (mLogJob != null) oph.setLogjob_guid(mLogJob.getLogjob_guid());
                    oph.setLogoper_lid(operId); if (mLogOper != null) oph.setLogoper_guid(mLogOper.getLogoper_guid());
                    oph.setDefectlist_lid(defectId); if (mDefectList != null) oph.setDefectlist_guid(mDefectList.getDefectlist_guid());
                    if (dl != null) {
                        oph.setDefectlist_lid(dl.getDefectlist_lid());
                        oph.setDefectlist_guid(dl.getDefectlist_guid());
                    }
                    oph.setFlag_new(1);
                    oph.setFlag_edit(1);
                    oph.setValue("");
                    oph.setStrValue("");
                    oph.setLatitude(latitude);
                    oph.setLongitude(longitude);

                    oph.setValueDate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));

                    objectParamHistDao.create(oph);
                    // Relinks the remaining photos of the same parameter to the new row, so that
                    // three photos of one parameter produce one history row rather than three.
                    for (ObjectParamHistoryDoc other: listPhotos)
                        if (other != doc && other.getObjectparamhistory_lid() == -oph.getParamtype_lid())
                            other.setObjectparamhistory_lid(oph.getObjectParamHistory_id());
                }
                doc.setObjectparamhistory_lid(oph.getObjectParamHistory_id());
                doc.setObjectparamhistory_guid(oph.getObjectParamHistory_guid());
                // A doc with a file has its thumbnail cleared before storing; the grid rebuilds it
                // from the file.
                if (!doc.getFilename().isEmpty()) doc.setThumbnail("");
                doc.setFlag_edit(1);
                doc.setFlag_new(1);
                objectParamHistoryDocDao.createOrUpdate(doc);
            }

            // Commits only when every step above finished without an exception; a failure shows
            // the message and rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            success = false;
        }
        finally {
            db.endTransaction();
        }

        // The confirmation shows only when something was edited or photographed.
        if (success)
            if (listPhotos.size() > 0 || arr.size() > 0)
                Toast.makeText(this, getString(R.string.paramreg_confirm), Toast.LENGTH_SHORT).show();

        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The table position is the shown row whose _realId is the matching type id.
        switch (requestCode) {
            case REQUEST_STD_VALUE:
                if (resultCode == RESULT_OK)
                    try {
                        if (data == null)
                            return;
                        int paramId = data.getIntExtra("paramtype_lid", 0);
                        String v = data.getStringExtra("value");
                        String v2 = data.getStringExtra("valuenum");
                        int position = 0;
                        // Scans the rows from the top until the row's _realId equals the returned
                        // parameter type id.
                        while (tvParam.getRealId(position) != paramId)
                            position++;

                        // Builds the row view for that position and writes the picked text and
                        // numeric value into its edit fields.
                        View itemLayout = tvParam.getListview().getAdapter().getView(position, null, tvParam.getListview());
                        ((EditText) itemLayout.findViewById(R.id.eqParamTableStrValue)).setText(v);
                        ((EditText) itemLayout.findViewById(R.id.eqParamTableValue)).setText(v2);

                        // Records when the standard value was picked, which save then uses as the
                        // value date.
                        stdValuesDate.add(new IdString(paramId, DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss")));
                        tvParam.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Reads a small bitmap from the "data" extra when the camera returned one;
                    // otherwise it reads the full picture from photoURI and keeps the URI as the
                    // file name.
                    if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        if (bitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            String thumb = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            ObjectParamHistoryDoc pDoc = new ObjectParamHistoryDoc();
                            // The photo is linked to the row's history id when it has one,
                            // otherwise to minus the parameter type id.
                            if (photoObjectParamHistoryId > 0)
                                pDoc.setObjectparamhistory_lid(photoObjectParamHistoryId);
                            else
                                pDoc.setObjectparamhistory_lid(-photoParamId);
                            pDoc.setThumbnail(thumb);
                            pDoc.setDate_photo(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                            listPhotos.add(pDoc);
                        }
                    } else {
                        try {
                            byte[] arr = readBytesFromUri(photoURI);
                            String thumb = Base64.encodeToString(arr, Base64.DEFAULT);
                            ObjectParamHistoryDoc pDoc = new ObjectParamHistoryDoc();
                            if (photoObjectParamHistoryId > 0)
                                pDoc.setObjectparamhistory_lid(photoObjectParamHistoryId);
                            else
                                pDoc.setObjectparamhistory_lid(-photoParamId);
                            pDoc.setThumbnail(thumb);
                            pDoc.setFilename(photoURI.toString());
                            pDoc.setDate_photo(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                            listPhotos.add(pDoc);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Raises the count in the caption, for example "(2)" becomes "(3)"; a caption
                    // with no parenthesis gets "(1)".
                    if (photosButton != null){
                        String txt = (String)photosButton.getText();
                        int countInd = 0;
                        int photoCount = 0;
                        if ((countInd = txt.indexOf('(')) > 0)
                            photoCount = Integer.parseInt(txt.substring(countInd + 1, txt.indexOf(')')));

                        photosButton.setText(String.format("%s (%d)", getString(R.string.checklist_photos), photoCount + 1));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs both camera and storage permission. It creates the picture file and passes its
     * FileProvider URI as EXTRA_OUTPUT, so the camera writes the full image there and
     * onActivityResult may find no "data" bitmap.
     */
    private void DoPicture(){
        if (!isCheckCameraPermission()) return;
        if (!isCheckExternalFilePermission()) return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is sent only when some app can handle image capture; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null){
            File photoFile = null;
            try
            {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(EqParamEditActivity.this, "Error!", Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null)
            {
                photoURI = FileProvider.getUriForFile(EqParamEditActivity.this,
                        "ru.talleria.kaskadmobile.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }

    /**
     * Mutable pair of a parameter type id and a string, used for the filled values and the
     * standard value dates.
     */
    static class IdString {
        int id;
        String s;

        public IdString(int id, String s) {
            this.id = id;
            this.s = s;
        }
    }

    /**
     * Dialog showing a grid of photo docs' thumbnails. Tapping one opens its file in a viewer. The
     * add button is wired up but kept hidden.
     */
    public static class ImageGridFragment extends DialogFragment {

        List<ObjectParamHistoryDoc> mDefectPhotos;
        GridView mGridView;
        Button btnAddImage;

        public ImageGridFragment() {
        }

        static ImageGridFragment getInstanceByBitmaps(List<ObjectParamHistoryDoc> list ) {
            ImageGridFragment fragment = new ImageGridFragment();
            // The list is handed over through a field rather than arguments, so it is not restored
            // if the fragment is recreated; onCreateView then uses an empty list.
            fragment.mDefectPhotos = list;
            return  fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_imagegrid, container, false);
            if (mDefectPhotos == null) mDefectPhotos = new ArrayList<>();
            mGridView = v.findViewById(R.id.imageGrid);
            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
            imageAdapter.setImages(mDefectPhotos);
            mGridView.setAdapter(imageAdapter);

            getDialog().setTitle(getResources().getString(R.string.defectreg_photo));
            btnAddImage = v.findViewById(R.id.imageAddBtn);
            btnAddImage.setVisibility(View.GONE);
            btnAddImage.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(
                                Intent.createChooser(intent, "Выберите фото"),
                                REQUEST_IMAGE_FILE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Установите файловый менеджер", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            return v;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // File-picker results are passed on to the host activity, cast to DefectRegActivity,
            // and the dialog is then closed.
            if (requestCode == REQUEST_IMAGE_FILE){
                ((DefectRegActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
                dismiss();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

        void showImage(int pos) {
            // Opens the doc's file name as a URI with read permission granted to the viewer.
            ObjectParamHistoryDoc phd = mDefectPhotos.get(pos);
            Uri FileURI = Uri.parse(phd.getFilename());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileURI, "image/*" ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        void deleteImage(final int pos) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.defectreg_photo_del_caption))
                    .setMessage(getResources().getString(R.string.defectreg_photo_del_confirm))
                    .setPositiveButton(getResources().getString(R.string.btnYes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the photo only from the list this dialog holds, then
                                    // rebuilds the adapter so the grid shows the change.
                                    mDefectPhotos.remove(pos);
                                    ImageAdapter imageAdapter = new ImageAdapter(getActivity());
                                    imageAdapter.setImages(mDefectPhotos);
                                    mGridView.setAdapter(imageAdapter);

                                    Intent intent = new Intent("deleteImage");
                                    ((DefectRegActivity)getActivity()).updatePhotosText();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.btnNo),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .show();
        }

        /**
         * Adapter over a copy of the doc list; setImages must be called before the grid asks for
         * the count.
         */
        public class ImageAdapter extends BaseAdapter {
            private Context mContext;
            private List<ObjectParamHistoryDoc> pics;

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
                return ((ObjectParamHistoryDoc) (getItem(position))).getId();
            }

            @Override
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
                        showImage(position);
                    }
                });

                // The Base64 thumbnail is decoded into a bitmap every time a cell is bound.
                byte[] decodedByte = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);

                imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
                return imageView;
            }

            public void setImages(List<ObjectParamHistoryDoc> pl) {
                this.pics = new ArrayList<>(pl);
            }
        }
    }


    /**
     * Resets the coordinates to 0, registers a listener with the GPS and network providers, reads
     * the last known GPS fix with a network fallback, then removes the listener. A
     * SecurityException leaves the coordinates at 0.
     */
    void getCurLocation(){
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            LocationListener locListener = new LocationListener() {
                public void onLocationChanged(Location location) {}
                public void onProviderEnabled(String provider) {}
                public void onProviderDisabled(String provider){}
                public void onStatusChanged(String provider, int status, Bundle extras) {}
            };
            latitude = 0; longitude = 0;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (currentLocation == null)
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (currentLocation != null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            }
            try {
                locationManager.removeUpdates(locListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    void requestCurLocation(){
        // Request code 0 matches the case handled in onRequestPermissionsResult, which reads the
        // location once permission is granted.
        if (ContextCompat.checkSelfPermission(EqParamEditActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        else
            getCurLocation();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurLocation();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back saves a draft without the value check, so a text note without a value is still
        // stored; save also finishes the activity.
        save(0, false);
        super.onBackPressed();
    }

}
