/*
 * Lets the user enter one checklist parameter value for one equipment object within one defect
 * list, with an optional comment, camera photos and the device location. onCreate reads the ids
 * from the intent, fillObjects loads the equipment, defect list, parameter, any existing history
 * row and the last known value, and fillForm then fills the fields and wires the buttons; fillForm
 * depends on fields that fillObjects sets, so that order is required. New photos stay in memory in
 * listPhotos until save writes them, together with the history row, in one transaction and marks
 * the defect list edited. fillGroup copies the typed value to sibling parameters that have no
 * value yet, and ImageGridFragment shows both saved and pending photos.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.ObjectParamHistory;
import ru.talleria.kaskadmobile.models.ObjectParamHistoryDoc;
import ru.talleria.kaskadmobile.models.ObjectParamLastVal;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.TechCategParam;

/**
 * The shared fields (val, listPhotos, latitude and longitude) are filled by the loading, camera
 * and location methods and read by save and fillGroup, so those methods must run first for their
 * data to be written.
 */
public class CheckListValueActivity extends ToirActivity {

    /**
     * Returned by save on every path, including a failed transaction, so the caller refreshes in
     * all cases; its value equals Activity.RESULT_FIRST_USER.
     */
    public static final int RESULT_REFRESH = 1;

    /**
     * Both ids come from the intent with a default of 0 when the extra is missing, and every query
     * in fillObjects filters on them.
     */
    int eqId;
    int paramId;
    /**
     * The initial empty string only lasts until onCreate, because getStringExtra returns null when
     * the extra is absent.
     */
    String checkListDefectGUID = "";

    DefectList mDefectList;
    /**
     * Null until a history row exists for this parameter, object and defect list; save creates the
     * row and keeps it here, so a second save updates that same row.
     */
    ObjectParamHistory val = null;
    /**
     * Read only for display of the previous value, date and comment; nothing in this class writes
     * it back.
     */
    ObjectParamLastVal lastVal = null;
    Equipment mEq;
    Param mParam;

    EditText edValue;
    EditText edComment;
    TextWatcher textWatcher;

    /**
     * Reset to 0 by getCurLocation before each lookup, so they stay 0 when no provider has a last
     * known fix.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    /**
     * Request codes for the camera, the standard value picker and the file chooser opened by
     * ImageGridFragment.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_STD_VALUE = 2;
    static final int REQUEST_IMAGE_FILE = 3;

    /**
     * Pending photos that are not yet in the database; only save writes them, in reverse order,
     * and the photo list dialog shows them after the stored ones.
     */
    List<ObjectParamHistoryDoc> listPhotos;

    /**
     * Set by DoPicture before the camera is launched and read back in onActivityResult when the
     * result carries no bitmap.
     */
    Uri photoURI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.checklistvalue_header));
        setContent(R.layout.activity_check_list_value);

        Intent intent = getIntent();
        eqId = intent.getIntExtra("eqId", 0);
        paramId = intent.getIntExtra("paramId", 0);
        checkListDefectGUID = intent.getStringExtra("defectGUID");


       // fillObjects must run first: fillForm reads mParam, val and lastVal and attaches the
       // textWatcher that fillObjects creates.
       fillObjects();
       fillForm();

        // Asks for location permission up front if needed, so a fix may already be available when
        // the user saves.
        requestCurLocation();
    }


    /**
     * Each lookup takes the first matching row, so a missing row leaves its field null. The
     * history lookup needs mDefectList, so a failure there stops the lookups that follow, and
     * those fields keep their earlier values.
     */
    void fillObjects() {
        try {
            mEq = getHelper().getDao(Equipment.class).queryBuilder()
                    .where().eq("object_lid", eqId).queryForFirst();

            mDefectList = getHelper().getDao(DefectList.class).queryBuilder()
                    .where().eq("defectlist_guid", checkListDefectGUID).queryForFirst();

            mParam = getHelper().getDao(Param.class).queryBuilder()
                    .where().eq("paramtype_lid", paramId).queryForFirst();

            // At most one history row is expected per parameter, object and defect list; this is
            // the row that save updates.
            val = getHelper().getDao(ObjectParamHistory.class).queryBuilder()
                    .where()
                    .eq("paramtype_lid", paramId).and()
                    .eq("object_lid", eqId).and()
                    .eq("defectlist_guid", mDefectList.getDefectlist_guid())
                    .queryForFirst();

            lastVal = getHelper().getDao(ObjectParamLastVal.class).queryBuilder()
                    .where()
                    .eq("paramtype_lid", paramId).and()
                    .eq("object_lid", eqId)
                    .queryForFirst();

            listPhotos = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One watcher is shared by both fields, so typing in either one repaints both backgrounds.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditBackground(edValue);
                setEditBackground(edComment);
            }
        };
    }

    /**
     * The watcher is attached before setText, so loading a stored value repaints the fields
     * through it. When val is null no text changes, which is why the explicit setEditBackground
     * calls further down are still needed.
     */
    void fillForm() {
        ((EditText) findViewById(R.id.checklistParamEdit)).setText(mParam.getParamname());
        edValue = (EditText)findViewById(R.id.checklistValueEdit);
        edComment = (EditText)findViewById(R.id.checklistCommentEdit);

        edValue.addTextChangedListener(textWatcher);
        edComment.addTextChangedListener(textWatcher);

        if (val != null) {
            edValue.setText(val.getValue());
            edComment.setText(val.getStrValue());
        }

        if (lastVal != null) {
            ((EditText) findViewById(R.id.checklistLastValueEdit)).setText(lastVal.getValue_param());
            ((EditText) findViewById(R.id.checklistLastDateEdit)).setText(lastVal.getDate_param());
            ((EditText) findViewById(R.id.checklistLastCommEdit)).setText(lastVal.getValue_str());
        }


        setEditBackground(edValue);
        setEditBackground(edComment);

        // Save stores the typed value. Close only stores pending photos, with a row created if
        // needed, or does nothing when there are none; see save.
        findViewById(R.id.checklistSaveBtn).setOnClickListener((v)-> save(true));
        findViewById(R.id.checklistCloseBtn).setOnClickListener((v)-> save(false));
        findViewById(R.id.checklistFillGroupBtn).setOnClickListener((v)-> fillGroup());
        // Camera permission is checked here and again inside DoPicture, so the capture starts only
        // when both checks pass.
        findViewById(R.id.checklistPhotoBtn).setOnClickListener((v)-> {
            if (!isCheckCameraPermission())
                return;
            DoPicture();
        });

        // Переносим в нарушения
        findViewById(R.id.checklistDefectBtn).setOnClickListener((v)-> {
            // Opens defect registration for this object and parameter with jobId 0; nothing from
            // this form is saved first.
            Intent intent = new Intent(this, DefectRegActivity.class);
            intent.putExtra("eqId", eqId);
            intent.putExtra("paramTypeId", paramId);
            intent.putExtra("jobId", 0);
            startActivity(intent);
        });


        // Only stored photos are counted, since listPhotos is still empty at this point. For
        // example, 2 stored documents give the label followed by " (2)", and 0 gives the bare
        // label.
        int photoCount = val == null ? 0 : getIntField(String.format("select count (*) from lst_objectparamhistorydoc where objectparamhistory_lid = %d", val.getObjectParamHistory_id()));
        String photoTitle = photoCount == 0 ?
                getString(R.string.checklistvalue_photolist) :
                getString(R.string.checklistvalue_photolist) +" (" + Integer.toString(photoCount) + ")";
        ((Button)findViewById(R.id.checklistPhotoListBtn)).setText(photoTitle);

        // A new list is built on every click: stored documents first, then pending ones in capture
        // order. Deleting from the dialog therefore changes neither listPhotos nor the database.
        findViewById(R.id.checklistPhotoListBtn).setOnClickListener((v)-> {
            List<ObjectParamHistoryDoc> listDefectPhotos = new ArrayList<>();

            // Уже сохранённые фото читаются из файлов (фото без файла хранит миниатюру), новые берутся из listPhotos
            if (val != null){
                try {
                    List<ObjectParamHistoryDoc> listById = getHelper().getDao(ObjectParamHistoryDoc.class).queryBuilder()
                            .where()
                            .eq("objectparamhistory_lid", val.getObjectParamHistory_id())
                            .query();

                    for (ObjectParamHistoryDoc doc : listById) {
                        // Documents with a file name get their thumbnail rebuilt from the file's
                        // full bytes, because save stores those with an empty thumbnail; documents
                        // without a file keep the stored base64 bitmap.
                        if (!doc.getFilename().isEmpty()) {
                            byte[] imgBytes = readBytesFromUri(Uri.parse(doc.getFilename()));
                            String thumbnail = Base64.encodeToString(imgBytes, Base64.DEFAULT);
                            doc.setThumbnail(thumbnail);
                        }
                        listDefectPhotos.add(doc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            for (ObjectParamHistoryDoc doc : listPhotos ){
                listDefectPhotos.add(doc);
            }

            ImageGridFragment imageFragment = ImageGridFragment.getInstanceByBitmaps(listDefectPhotos);
            imageFragment.show(getFragmentManager(), "imgs");
        });

        // Position -1 is passed to the standard value picker; its result is handled under
        // REQUEST_STD_VALUE in onActivityResult.
        findViewById(R.id.checklistStdValueBtn).setOnClickListener((v) -> {
            Intent intent = new Intent(this, StdValueActivity.class);
            intent.putExtra(STD_VALUE_ID_EXTRA, paramId);
            intent.putExtra(STD_VALUE_POSITION_EXTRA, -1);
            startActivityForResult(intent, REQUEST_STD_VALUE);
        });
    }


    /**
     * An empty field gets a light grey (238, 238, 238) background, and a filled one gets colour 0,
     * which is fully transparent, to mark the fields that still need input.
     */
    void setEditBackground(EditText ed) {
        if (ed.getText().toString().isEmpty())
            ed.setBackgroundColor(Color.rgb(238, 238, 238));
        else
            ed.setBackgroundColor(0);

    }

    /**
     * Runs in one transaction: an exception skips setTransactionSuccessful, so endTransaction
     * rolls back every row created so far and the error is shown. The activity stays open and the
     * current parameter itself is not saved here.
     */
    void fillGroup() {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {

            Dao<DefectList, Integer> daoDefectList = getHelper().getDao(DefectList.class);
            Dao<ObjectParamHistory, Integer> daoVal = getHelper().getDao(ObjectParamHistory.class);
            Dao<TechCategParam, Integer> daoTechCategParam = getHelper().getDao(TechCategParam.class);
            Dao<Param, Integer> daoParam = getHelper().getDao(Param.class);

            // Копируем значение всем соседям по группе, у которых ещё нет значения;
            // документы (фото) при этом не создаются

            QueryBuilder<TechCategParam, Integer> builderParam =  daoTechCategParam.queryBuilder();
            // The subquery selects the distinct parameter type ids linked to the equipment's class
            // or subclass with flag_tech equal to 1.
            builderParam.distinct().selectColumns("paramtype_lid").where()
                    .in("techcateg_lid", mEq.getClass_lid(), mEq.getSubclass_lid())
                    .and().eq("flag_tech", 1);

            // Siblings are parameters from that set with the same parent as the current parameter,
            // sorted by name.
            List<Param> parents = daoParam.queryBuilder().orderBy("paramname", true)
                    .where().in("paramtype_lid", builderParam).and().eq("parent_lid", mParam.getParent_lid()).query();

            for (Param par : parents){
                // Example: siblings A, B and C with B current, where A already has a row in this
                // defect list. B is skipped here and A at the next check, so only C gets a new
                // row.
                if (par.getParamtype_lid() == mParam.getParamtype_lid()) continue;

                ObjectParamHistory checkVal = daoVal.queryBuilder()
                        .where()
                        .eq("paramtype_lid", par.getParamtype_lid()).and()
                        .eq("object_lid", eqId).and()
                        .eq("defectlist_guid", mDefectList.getDefectlist_guid())
                        .queryForFirst();

                if (checkVal != null) continue;

                // This local val shadows the field, so the field still refers to the current
                // parameter's row after the loop.
                ObjectParamHistory val = new ObjectParamHistory();
                val.setObjectParamHistory_id(getNextId("lst_objectparamhistory", "objectparamhistory_id"));
                val.setObjectParamHistory_guid(UUID.randomUUID().toString());
                val.setObject_lid(eqId);
                val.setObject_guid(mEq.getObject_guid());
                val.setParamtype_lid(par.getParamtype_lid());
                val.setDefectlist_lid(mDefectList.getDefectlist_lid());
                val.setDefectlist_guid(mDefectList.getDefectlist_guid());
                val.setFlag_new(1);
                val.setFlag_edit(1);
                val.setValueDate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));

                // A lone "-" is stored as an empty value, the same way save does it.
                String value = edValue.getText().toString();
                if (value.equals("-")) value = "";
                val.setValue(value);
                val.setStrValue(edComment.getText().toString());
                // The location is refreshed for each sibling before the coordinates are copied
                // into the row.
                requestCurLocation();

                val.setLatitude(latitude);
                val.setLongitude(longitude);

                daoVal.create(val);

                // Если хоть что-то создали, надо дефектную ведомость пометить к отправке
                mDefectList.setFlag_edit(1);
                daoDefectList.createOrUpdate(mDefectList);
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
        db.endTransaction();
    }

    void save(boolean saveValue) {

        // Closing with no new photos writes nothing and only returns RESULT_REFRESH. With photos
        // pending, the code below runs, but when saveValue is false the typed value is not saved:
        // a new history row is created without it, so the photos have a row to belong to.
        if (!saveValue && listPhotos.size() == 0 ){
            setResult(RESULT_REFRESH);
            finish();
            return;
        }

        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // A new row gets a fresh id from getNextId, a random GUID and flag_new; flag_edit and
            // the date are set on every save.
            if (val == null) {
                val = new ObjectParamHistory();
                val.setObjectParamHistory_id(getNextId("lst_objectparamhistory", "objectparamhistory_id"));
                val.setObjectParamHistory_guid(UUID.randomUUID().toString());
                val.setObject_lid(eqId);
                val.setObject_guid(mEq.getObject_guid());
                val.setParamtype_lid(paramId);
                val.setDefectlist_lid(mDefectList.getDefectlist_lid());
                val.setDefectlist_guid(mDefectList.getDefectlist_guid());
                val.setFlag_new(1);
            }
            val.setFlag_edit(1);
            val.setValueDate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));

            String value = edValue.getText().toString();
            if (value.equals("-")) value = "";
            // With saveValue the value, comment and coordinates are written through
            // createOrUpdate. Otherwise createIfNotExists only inserts a new row, and an existing
            // row stays as it is stored.
            if (saveValue) {
                val.setValue(value);
                val.setStrValue(edComment.getText().toString());
                requestCurLocation();
                val.setLatitude(latitude);
                val.setLongitude(longitude);
                getHelper().getDao(ObjectParamHistory.class).createOrUpdate(val);
            }
            else getHelper().getDao(ObjectParamHistory.class).createIfNotExists(val);


            // insert photos
            Dao<ObjectParamHistoryDoc, Integer> daoDoc = getHelper().getDao(ObjectParamHistoryDoc.class);

            // Photos are written in reverse order of capture. Each one is linked to the history
            // row by both its id and its GUID, so val must already have its id here, even when
            // saveValue is false. The base64 thumbnail of a photo with a file is blanked before
            // storing; saved photos get it rebuilt from their file when the photo list opens.
            for (int i = listPhotos.size()-1; i > -1; i--){
                ObjectParamHistoryDoc doc = listPhotos.get(i);
                doc.setObjectparamhistory_lid(val.getObjectParamHistory_id());
                doc.setObjectparamhistory_guid(val.getObjectParamHistory_guid());
                if (!doc.getFilename().isEmpty()) doc.setThumbnail("");
                doc.setFlag_edit(1);
                doc.setFlag_new(1);

                daoDoc.createOrUpdate(doc);
            }
            // The defect list is marked edited on every path that reaches this point, even when
            // only photos were added.
            Dao<DefectList, Integer> daoDefectList = getHelper().getDao(DefectList.class);
            mDefectList.setFlag_edit(1);
            daoDefectList.createOrUpdate(mDefectList);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
        // endTransaction commits only if setTransactionSuccessful ran; either way the activity
        // finishes with RESULT_REFRESH.
        db.endTransaction();
        setResult(RESULT_REFRESH);
        finish();
    }

    /**
     * The listener does nothing with updates; it only asks both providers for updates. The
     * coordinates come from the last known fix, GPS before network, and a SecurityException leaves
     * them at 0.
     */
    void getCurLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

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

            latitude = 0;
            longitude = 0;

            // Zero minimum time and distance ask for updates as often as the providers give them,
            // until removeUpdates runs a few lines later.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

            // Last known location: GPS first, then network
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // Getting latitude of the current location
            if (location != null) {
                latitude = location.getLatitude();

                // Getting longitude of the current location
                longitude = location.getLongitude();
            }

            try {
                // Updates are removed whether or not a fix was found.
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without permission this only starts the request, with request code 0, and does not wait for
     * the answer, so the current save uses whatever latitude and longitude already hold.
     */
    void requestCurLocation() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            getCurLocation();
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Results for other request codes are passed straight to the superclass.
        switch (requestCode) {

            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // A result with a bitmap under "data" means the camera returned a small bitmap.
                    // That photo has no file name. When EXTRA_OUTPUT was set, the result may carry
                    // no data, and the image is read from photoURI instead.
                    if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {  // камера вернула миниатюру в extras

                        Bundle extras = data.getExtras();
                        Bitmap imageBitmap = (Bitmap) extras.get("data");

                        if (imageBitmap != null) {

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 is ignored by the
                            // compressor.
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                            ObjectParamHistoryDoc doc = new ObjectParamHistoryDoc();
                            doc.setThumbnail(base64);
                            doc.setDate_photo(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                            listPhotos.add(doc);
                        }
                    } else {
                        try {
                            // For a photo saved to a file, the base64 of the whole file is kept as
                            // its thumbnail so the dialog can show it before saving; save blanks
                            // it afterwards.
                            byte[] imgBytes = readBytesFromUri(photoURI);
                            String base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);

                            ObjectParamHistoryDoc doc = new ObjectParamHistoryDoc();
                            doc.setThumbnail(base64);
                            doc.setFilename(photoURI.toString());
                            doc.setDate_photo(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
                            listPhotos.add(doc);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // The counter lives only in the button text. For example, text ending in "
                    // (2)" has a '(' at a positive index, the digits between the parentheses parse
                    // to 2, and the button then reads " (3)"; text without '(' counts as 0 and
                    // becomes " (1)".
                    Button ed = ((Button) findViewById(R.id.checklistPhotoListBtn));

                    String s = (String) ed.getText();
                    int i1 = s.indexOf('(');
                    int photoCount = i1 > 0 ? Integer.parseInt(s.substring(i1 + 1, s.indexOf(')')))  : 0 ;
                    photoCount += 1;
                    ed.setText(String.format("%s (%d)", getString(R.string.checklistvalue_photolist), photoCount));
                }
                break;

            case REQUEST_STD_VALUE:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result returns at once, which also skips the superclass call at
                    // the end of this method.
                    if (data == null) return;
                    try {
                        // The picker's "valuenum" extra goes into the value field and its "value"
                        // extra into the comment field.
                        String value = data.getStringExtra("value");
                        String valuenum = data.getStringExtra("valuenum");
                        edValue.setText(valuenum);
                        edComment.setText(value);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The capture runs only if both permissions are granted, a camera app resolves the intent and
     * createImageFile succeeds. The FileProvider URI is passed as EXTRA_OUTPUT, so the camera
     * writes the full image to that file.
     */
    private void DoPicture() {

        if (!isCheckCameraPermission()) return;
        if (!isCheckExternalFilePermission()) return;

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
                // photoURI must be set before the camera starts, because onActivityResult reads it
                // when no bitmap comes back.
                photoURI = FileProvider.getUriForFile(this,
                        "ru.talleria.kaskadmobile.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back acts like the Save button and stores the typed value; save calls finish itself.
        save(true);
    }


    /**
     * Dialog that shows a grid of photo documents from their base64 thumbnails. The list is handed
     * over by getInstanceByBitmaps instead of fragment arguments, so a recreated fragment has no
     * list and shows an empty grid.
     */
    public static class ImageGridFragment extends DialogFragment {
        GridView mGridView;
        List<ObjectParamHistoryDoc> mDefectPhotos;
        Button btnAddImage;

        static ImageGridFragment getInstanceByBitmaps(List<ObjectParamHistoryDoc> list) {
            ImageGridFragment f = new ImageGridFragment();
            // The list is stored as passed in; the adapter later copies it.
            f.mDefectPhotos = list;
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_imagegrid, container, false);

            mGridView = (GridView) view.findViewById(R.id.imageGrid);
            if (mDefectPhotos == null) mDefectPhotos = new ArrayList<>();

            ImageAdapter ia = new ImageAdapter(getActivity());
            ia.setImages(mDefectPhotos);
            mGridView.setAdapter(ia);

            getDialog().setTitle(getResources().getString(R.string.defectreg_photo));
            btnAddImage = (Button) view.findViewById(R.id.imageAddBtn);
            // The add button is hidden, so its file chooser is not offered in this dialog.
            btnAddImage.setVisibility(View.GONE);
            btnAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(Intent.createChooser(intent, "Выберите фото"), REQUEST_IMAGE_FILE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Установите файловый менеджер", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

        /**
         * File chooser results are passed on to the host activity and the dialog closes; any other
         * request code only reaches the superclass.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_IMAGE_FILE){
                ((DefectRegActivity)getActivity()).onActivityResult(requestCode, resultCode, data);
                dismiss();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Opens the document's file name with a viewer app and grants it read access to that URI.
         */
        void showImage(int position){
            ObjectParamHistoryDoc doc = mDefectPhotos.get(position);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(doc.getFilename()), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        /**
         * After confirmation the photo is removed from this dialog's list and the grid gets a new
         * adapter built from that list; a host refresh of the photo text is requested.
         */
        void deleteImage(final int position){
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.defectreg_photo_del_caption))
                    .setMessage(getResources().getString(R.string.defectreg_photo_del_confirm))
                    .setPositiveButton(getResources().getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mDefectPhotos.remove(position);
                            ImageAdapter ia = new ImageAdapter(getActivity());
                            ia.setImages(mDefectPhotos);
                            mGridView.setAdapter(ia);

                            Intent intent = new Intent("deleteImage");
                            ((DefectRegActivity) getActivity()).updatePhotosText();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.btnNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();

        }

        /**
         * setImages must be called before the adapter is attached, because getCount and getView
         * read pics, which is null until then.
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
                // The item id is the document's own id rather than the list position.
                return ((ObjectParamHistoryDoc) getItem(position)).getId();
            }

            // create a new ImageView for each item referenced by the Adapter
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                    imageView = new ImageView(mContext);

                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }

                // Reused views must open the image at their current position
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(position);
                    }
                });

                // The thumbnail is decoded again on every getView call; for file photos it holds
                // the full image bytes, so each one is decoded at full size.
                byte[] imgByte = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));

                return imageView;
            }

            public void setImages(List<ObjectParamHistoryDoc> list) {
                // Works on a copy, so later changes to the passed list appear only after setImages
                // is called again, as deleteImage does.
                pics = new ArrayList<>(list);
            }
        }

    }



}
