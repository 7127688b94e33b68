/*
 * Registers one equipment defect through a form and saves it, with its photos, as a DefectList
 * row. onCreate inserts a draft DefectList straight away, and every spinner listener and the
 * description watcher write directly into it. Equipment comes from an intent extra, a QR scan or
 * the TableFilterFragment table dialog; selectEquipment then refills the dependent element, defect
 * and department spinners. Photos from the camera or the file picker stay in memory as Base64 in
 * mDefectPhotos, a list ImageGridFragment shares by reference. Buttons record lastBtn before a
 * permission check and scanType before a scan, so the result callbacks know what to resume; saving
 * writes defect, photos and job in one transaction.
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
import android.content.res.Configuration;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import ru.talleria.kaskadmobile.models.Defect;
import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.DefectPhoto;
import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.DetectionStage;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Node;
import ru.talleria.kaskadmobile.models.RefBookElement;
import ru.talleria.kaskadmobile.models.Room;
import ru.talleria.kaskadmobile.models.Symptom;
import ru.talleria.kaskadmobile.models.Urgency;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.utils.TableView;

public class DefectRegActivity extends ToirActivity {
    /**
     * The defect being registered. onCreate creates it and inserts it, the spinner listeners and
     * the description watcher fill it in as the user works, and the save button completes it and
     * writes it again with createOrUpdate.
     */
    DefectList mDefectList;
    /**
     * Photos collected for this defect, held only in memory until save. ImageGridFragment receives
     * this same list instance, so a deletion made in the grid also removes the photo here.
     */
    List<DefectPhoto> mDefectPhotos;

    /**
     * The first five fields show the selected equipment and are filled or cleared only by
     * selectEquipment; description and fio are typed by the user.
     */
    EditText mNameEdit;
    EditText mCodeEdit;
    EditText mKksEdit;
    EditText mDispEdit;
    EditText mRoomEdit;
    EditText mDescrEdit;
    EditText mFioEdit;
    Button mScanBtn;
    Button mScanRoomBtn;
    Button mScanDeptRoomBtn;
    Button mEqNameBtn;
    Button mEqCodeBtn;
    Button mEqKKSBtn;
    Button mEqDispBtn;
    Button mEqRoomBtn;
    Button mGeoBtn;
    Button mCaptureBtn;
    Button mPhotoBtn;
    Button mParamBtn;
    Button mParamEqBtn;
    Button mSaveBtn;
    Spinner mSymptomChoice;
    Spinner mElemChoice;
    Spinner mDefectChoice;
    Spinner mDetStageChoice;
    Spinner mUrgencyChoice;
    Spinner mDenyChoice;
    Spinner mDeptChoice;

    /**
     * Currently selected equipment, or null when none is chosen. The parameter buttons check it,
     * selectEquipment replaces it, and onConfigurationChanged uses it to refill the form after the
     * layout is rebuilt.
     */
    Equipment mEq;

    /**
     * Request code for the location permission; onRequestPermissionsResult matches on it and then
     * calls getCurLocation.
     */
    static final int REQUEST_ACCESS_FINE_LOCATION = 0;
    /**
     * Static so that the static nested TableFilterFragment can read the position. getCurLocation
     * resets both to 0 before each lookup, and every reader treats a 0 in either coordinate as "no
     * position known".
     */
    public static double latitude;
    public static double longitude;

    /**
     * Shows an OK/Cancel dialog with the given text; both buttons go to the shared listener below,
     * where OK requests the camera permission.
     */
    private void showMessageOKCancel(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btnOK), listener)
                .setNegativeButton(getResources().getString(R.string.btnCancel), listener)
                .create()
                .show();
    }

    /**
     * The -1 and -2 values match the platform's DialogInterface.BUTTON_POSITIVE and
     * BUTTON_NEGATIVE, so the switch tells the two dialog buttons apart.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        final int BUTTON_POSITIVE = -1;
        final int BUTTON_NEGATIVE = -2;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case BUTTON_POSITIVE:
                    // The answer arrives in onRequestPermissionsResult under
                    // MY_CAMERA_PERMISSIONS_REQUEST, where lastBtn decides which action to resume.
                    ActivityCompat.requestPermissions(DefectRegActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_CAMERA_PERMISSIONS_REQUEST);
                    dialog.dismiss();
                    break;
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * These codes must stay distinct from each other and from REQUEST_ACCESS_FINE_LOCATION (0),
     * because onRequestPermissionsResult tells the requests apart only by this number.
     */
    public static final int MY_CAMERA_PERMISSIONS_REQUEST = 99;
    public static final int MY_EXTERNALFILE_PERMISSIONS_REQUEST = 98;

    /**
     * Values for lastBtn: the button that last tried an action needing the camera, so a permission
     * granted later can resume that same action.
     */
    static final int LAST_BTN_CAPTURE = 0;
    static final int LAST_BTN_SCAN_KKS = 1;
    static final int LAST_BTN_SCAN_DEPTROOM = 2;
    static final int LAST_BTN_SCAN_ROOM = 3;

    /**
     * Values for scanType: they decide which table the default branch of onActivityResult searches
     * with the scanned text.
     */
    static final int SCAN_KKS = 0;
    static final int SCAN_ROOM = 1;
    static final int SCAN_DEPTROOM = 2;

    /**
     * Both start at -1, a value that matches no case in the switches, so a callback arriving
     * before any button press does nothing.
     */
    int scanType = -1;
    int lastBtn = -1;

    /**
     * Only grantResults[0] is checked, because each request made in this class asks for a single
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_CAMERA_PERMISSIONS_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Restarts whatever the user pressed before the permission dialog appeared,
                    // since the click handler returned early when the check failed.
                    switch (lastBtn) {
                        case LAST_BTN_CAPTURE:
                            DoPicture();
                            break;
                        case LAST_BTN_SCAN_KKS:
                            // интегратор сканирования QR кода
                            scanType = SCAN_KKS;
                            // Same scanner setup as in the click handlers; scanType is set before
                            // the scan so that onActivityResult can route the result.
                            ZxingOrient integrator = new ZxingOrient(DefectRegActivity.this);
                            integrator
                                    .setIcon(R.mipmap.kaskad_logo)
                                    .setToolbarColor("#000000")
                                    .setInfoBoxColor("#000000")
                                    .setInfo(getResources().getString(R.string.scan_hint))
                                    .initiateScan();
                            break;
                        case LAST_BTN_SCAN_DEPTROOM:
                        case LAST_BTN_SCAN_ROOM:
                            // Maps the button to the scan kind: lastBtn 2 (dept-room button) gives
                            // SCAN_DEPTROOM (2), and lastBtn 3 (room button) gives SCAN_ROOM (1).
                            scanType = lastBtn == LAST_BTN_SCAN_DEPTROOM ? SCAN_DEPTROOM : SCAN_ROOM;
                            // интегратор сканирования QR кода
                            ZxingOrient integrator3 = new ZxingOrient(DefectRegActivity.this);
                            integrator3
                                    .setIcon(R.mipmap.kaskad_logo)
                                    .setToolbarColor("#000000")
                                    .setInfoBoxColor("#000000")
                                    .setInfo(getResources().getString(R.string.scan_hint))
                                    .initiateScan();
                            break;
                    }
                }
                break;
            // Storage permission resumes the photo only when the capture button started the
            // request; a storage grant for any other button does nothing here.
            case MY_EXTERNALFILE_PERMISSIONS_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && lastBtn == LAST_BTN_CAPTURE) {
                    DoPicture();
                }
                // fall through
            case REQUEST_ACCESS_FINE_LOCATION:
                // Reached both for the location request and by fall-through from the storage case,
                // so a granted storage permission also runs getCurLocation.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurLocation();
                }
                break;
            // Unknown request codes go to the superclass and return at once, so super is not
            // called a second time below.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

        // Every request code handled above passes on to the superclass exactly once, here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera app so it writes a full-size image into a new local file. When either
     * permission check fails nothing starts; onRequestPermissionsResult calls DoPicture again once
     * the permission is granted.
     */
    private void DoPicture()
    {
        boolean flagchk = isCheckCameraPermission();
        if(!flagchk) return;
        flagchk = isCheckExternalFilePermission();
        if(!flagchk) return;

        // When resolveActivity finds no camera app the method simply ends, with no message shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // When file creation throws, a toast is shown and photoFile stays null, so no
                // camera is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider content URI lets the camera app write into this app's file. It
                // is kept in the photoURI field because onActivityResult reads the image back from
                // it when the camera returns no extras.
                photoURI = FileProvider.getUriForFile(this,
                        "ru.talleria.kaskadmobile.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Scan results arrive with other request codes; any code other than these two falls to the
     * default branch of onActivityResult and is tried as a scan result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FILE = 2;
    /**
     * Static so the static TableFilterFragment can read them. roomName, when not empty, is placed
     * into the room filter field as soon as the dialog opens.
     */
    static String deptCode = "";
    static String roomName = "";
    /**
     * Both come from the starting intent and are -1 when the extra is missing; selectEquipment
     * copies them into the defect.
     */
    int jobId;
    int paramTypeId;
    Uri photoURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getResources().getString(R.string.defectreg_header));
        // The draft is inserted before the user edits anything, so photos and the parameter screen
        // can refer to its lid. The GUID is set after the insert and reaches the database through
        // the save button's createOrUpdate.
        mDefectList = new DefectList(getUserID());
        mDefectPhotos = new ArrayList<>();
        // A failed insert is only printed; the form still opens and the save button attempts
        // createOrUpdate later.
        try {getHelper().getDao(DefectList.class).create(mDefectList);} catch (Exception e) {e.printStackTrace();}
        mDefectList.setDefectlist_guid(UUID.randomUUID().toString());
        // initViews must run before selectEquipment, because selectEquipment writes into the
        // widgets and spinners created there.
        initViews();

        try {
            int eqId = getIntent().getIntExtra("eqId", -1);
            jobId = getIntent().getIntExtra("jobId", -1);
            paramTypeId = getIntent().getIntExtra("paramTypeId", -1);
            // An eqId extra preselects that equipment by object_lid. If no row matches,
            // queryForFirst gives null and selectEquipment clears the equipment fields.
            if(eqId != -1) {
                selectEquipment(getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid", eqId).queryForFirst());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every byte through a 2048-byte buffer until read returns -1, then flushes. Both
     * streams are closed in finally, including the caller's, even when copying throws; errors on
     * close are only printed.
     */
    public static void copyStream(InputStream is, OutputStream os) throws Exception, IOException {
        byte buffer[] = new byte[2048];
        BufferedInputStream bis = new BufferedInputStream(is, buffer.length);
        BufferedOutputStream bos = new BufferedOutputStream(os, buffer.length);
        int len;
        try {
            while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } finally {
            try {
                bos.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Routes the camera result, the picked-file result and, in the default branch, QR scan
        // results; scanType, set before the scan, decides what a scan looks up.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE: {
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera may return a null intent or one without
                    // extras; the full image is then read from photoURI, which DoPicture stored.
                    if (intent != null && intent.getExtras() != null) {
                        Bundle extras = intent.getExtras();
                        // The "data" extra is a small bitmap. It is re-encoded as PNG (the quality
                        // of 100 has no effect for PNG) and kept as Base64 with no filename, so
                        // save keeps this thumbnail as the photo's only image data.
                        Bitmap imageBitmap = (Bitmap) extras.get("data");
                        if (imageBitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            String temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            // Each photo is tied to the draft's lid and GUID now; the save button
                            // sets both again before inserting the photo rows.
                            DefectPhoto dp = new DefectPhoto(mDefectList.getDefectlist_lid());
                            dp.setDefectlist_guid(mDefectList.getDefectlist_guid());
                            dp.setThumbnail(temp);
                            mDefectPhotos.add(dp);
                            updatePhotosText();
                        }
                    } else {
                        try {
                            // The full file the camera wrote through photoURI is read and kept as
                            // Base64, and the URI string becomes the filename, which the save
                            // later uses to clear the thumbnail.
                            byte[] imageBytes = readBytesFromUri(photoURI);
                            String temp = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                            DefectPhoto dp = new DefectPhoto(mDefectList.getDefectlist_lid());
                            dp.setDefectlist_guid(mDefectList.getDefectlist_guid());
                            dp.setThumbnail(temp);
                            dp.setFilename(photoURI.toString());
                            mDefectPhotos.add(dp);
                            updatePhotosText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case REQUEST_IMAGE_FILE: {
                if (resultCode == RESULT_OK) {
                    // The picked image is copied into a new local file first, so the stored
                    // filename is this app's FileProvider URI rather than the picker's URI.
                    if (intent != null) {
                        Uri selectedImage = intent.getData();
                        try {
                            InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                            }
                            // Continue only if the File was successfully created
                            if (photoFile == null) {
                                // Returning here also skips the super.onActivityResult call at the
                                // end of the method.
                                return;
                            }
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            // copyStream closes both imageStream and fos, so they must not be used
                            // afterwards.
                            copyStream(imageStream, fos);
                            Uri fileURI = FileProvider.getUriForFile(this,
                                    "ru.talleria.kaskadmobile.provider",
                                    photoFile);

                            byte[] imageBytes = readBytesFromUri(fileURI);
                            String temp = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                            DefectPhoto dp = new DefectPhoto(mDefectList.getDefectlist_lid());
                            dp.setDefectlist_guid(mDefectList.getDefectlist_guid());
                            dp.setThumbnail(temp);
                            dp.setFilename(fileURI.toString());
                            mDefectPhotos.add(dp);
                            updatePhotosText();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            break;
            default : {
                // parseActivityResult gives null for results that are not scans, and null contents
                // means the scan was cancelled; both are ignored.
                ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);
                if (scanResult != null && scanResult.getContents() != null) {
                    String code;
                    switch (scanType) {
                        case SCAN_KKS:
                            // поиск в БД
                            code = scanResult.getContents();
                            try {
                                // An exact match on the KKS code. With no match, eq is null and
                                // selectEquipment clears the equipment fields.
                                Equipment eq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("codekks", code).queryForFirst();
                                selectEquipment(eq);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SCAN_ROOM:
                            // поиск в БД
                            code = scanResult.getContents();
                            try {
                                // Only the room name is kept; it becomes the prefilled filter text
                                // of the room dialog opened below. With no match the name is
                                // emptied, and the dialog then opens unfiltered.
                                Room dept = getHelper().getDao(Room.class).queryBuilder().where().eq("code", code).queryForFirst();
                                if(dept != null)
                                    roomName = dept.getName();
                                else roomName = "";
                                // The dialog opens whether or not a room was found, so the user
                                // can still pick equipment by hand.
                                TableFilterFragment.getInstanceByFilterField("room", onClick, querier).show(getFragmentManager(), "table");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SCAN_DEPTROOM:
                            // поиск в БД
                            code = scanResult.getContents();
                            try {
                                // Like SCAN_ROOM, but it stores the room's code in deptCode as
                                // well, and clears both values when the code is not found.
                                Room room = getHelper().getDao(Room.class).queryBuilder().where().eq("code", code).queryForFirst();
                                if(room != null) {
                                    deptCode = room.getCode();
                                    roomName = room.getName();
                                } else {
                                    deptCode = "";
                                    roomName = "";
                                }

                                TableFilterFragment.getInstanceByFilterField("room", onClick, querier).show(getFragmentManager(), "table");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            break;
        }
        // Runs for every request code except the early return in the file branch.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Dialog that shows the defect photos in a grid; tapping a photo asks whether to delete it. It
     * works on the activity's photo list itself, not a copy.
     */
    static public class ImageGridFragment extends DialogFragment {
        GridView mGridView;
        List<DefectPhoto> mDefectPhotos;
        Button btnAddImage;

        /**
         * The list is passed through a field rather than arguments, so after the fragment is
         * recreated it is null; onCreateView then falls back to the activity's list.
         */
        static ImageGridFragment getInstanceByBitmaps(List<DefectPhoto> defectPhotos) {
            ImageGridFragment result = new ImageGridFragment();
            result.mDefectPhotos = defectPhotos;
            return result;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_imagegrid, container, false);
            mGridView = (GridView) v.findViewById(R.id.imageGrid);
            if (mDefectPhotos == null) mDefectPhotos = ((DefectRegActivity) getActivity()).mDefectPhotos;
            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
            imageAdapter.setImages(mDefectPhotos);
            mGridView.setAdapter(imageAdapter);

            getDialog().setTitle(getResources().getString(R.string.defectreg_photo));
            btnAddImage = (Button) v.findViewById(R.id.imageAddBtn);
            // The add button is hidden, though its click handler is still attached below.
            btnAddImage.setVisibility(View.GONE);
            btnAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent tint = new Intent(Intent.ACTION_GET_CONTENT);
                    tint.setType("image/*");
                    tint.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        // Launched from the fragment, so the result comes back to this fragment's
                        // onActivityResult, which forwards it to the activity.
                        startActivityForResult(
                                Intent.createChooser(tint, "Выберите фото"),
                                REQUEST_IMAGE_FILE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Установите файловый менеджер", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return v;
        }

        /**
         * Passes a picked file to the activity, which stores the photo, then closes the grid;
         * other codes go only to super.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            switch (requestCode) {
                case REQUEST_IMAGE_FILE: {
                    ((DefectRegActivity)getActivity()).onActivityResult(requestCode, resultCode, intent);
                    dismiss();
                }
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

        /**
         * Position indexes mDefectPhotos, the list the grid was built from. The adapter holds its
         * own copy, so after the removal a new adapter is built to show the change, and the photo
         * button's count is refreshed.
         */
        void deleteImage(final int position) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.defectreg_photo_del_caption))
                    .setMessage(getResources().getString(R.string.defectreg_photo_del_confirm))
                    .setPositiveButton(getResources().getString(R.string.btnYes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefectPhotos.remove(position);
                            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
                            imageAdapter.setImages(mDefectPhotos);
                            mGridView.setAdapter(imageAdapter);
                            Intent intent = new Intent("deleteImage");
                            ((DefectRegActivity) getActivity()).updatePhotosText();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.btnNo), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        /**
         * Grid adapter over its own copy of the photos; item ids come from DefectPhoto.getId.
         */
        public class ImageAdapter extends BaseAdapter {
            private Context mContext;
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
                return ((DefectPhoto)getItem(position)).getId();
            }
            /**
             * A recycled view is reused, but its click listener is replaced on every bind so the
             * tap deletes the photo now at this position.
             */
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView view;
                if (convertView == null) {  // if it's not recycled, initialize some attributes
                    view = new ImageView(mContext);
                    view.setAdjustViewBounds(true);
                } else {
                    view = (ImageView) convertView;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteImage(position);
                    }
                });
                // The Base64 thumbnail holds either PNG bytes from the camera bitmap or the raw
                // bytes of the image file; BitmapFactory decodes either format.
                byte[] decodedString = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                view.setImageBitmap(decodedByte);
                return view;
            }
            public void setImages(List<DefectPhoto> _pics) {
                // Copying means later changes to the source list are not shown until setImages is
                // called again with the list.
                pics = new ArrayList<>(_pics);
            }
            private List<DefectPhoto> pics;
        }
    }

    /**
     * initViews rebuilds the layout, so every widget loses its contents; the form is refilled from
     * mEq and mDefectList. selectEquipment runs first because it refills the element spinner, and
     * only then are the stored lids turned back into spinner positions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        if(mEq != null)
            selectEquipment(mEq);
        mDescrEdit.setText(mDefectList.getDescription());
        mFioEdit.setText(mDefectList.getFio());
        mSymptomChoice.setSelection(getAdapterPositionById(mSymptomChoice.getAdapter(), mDefectList.getSymptom_lid()));
        mElemChoice.setSelection(getAdapterPositionById(mElemChoice.getAdapter(), mDefectList.getNode_lid()));
        mDefectChoice.setSelection(getAdapterPositionById(mDefectChoice.getAdapter(), mDefectList.getDefect_lid()));
        mDetStageChoice.setSelection(getAdapterPositionById(mDetStageChoice.getAdapter(), mDefectList.getDetectionstage_lid()));
        mUrgencyChoice.setSelection(getAdapterPositionById(mUrgencyChoice.getAdapter(), mDefectList.getUrgency_lid()));
        mDenyChoice.setSelection(getAdapterPositionById(mDenyChoice.getAdapter(), mDefectList.getFlag_failure()));
        mDeptChoice.setSelection(getAdapterPositionById(mDeptChoice.getAdapter(), mDefectList.getDept_lid()));
    }

    /**
     * When permission is missing, the request is asynchronous: this method returns before any
     * position is read, and getCurLocation runs later from onRequestPermissionsResult.
     */
    void requestCurLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ACCESS_FINE_LOCATION);
            // REQUEST_ACCESS_FINE_LOCATION - int константа для идентификации разрешения
        } else {
            // Разрешение уже выдано. Продолжаем работу
            getCurLocation();
        }
    }

    /**
     * Reads only the last known fix, GPS first and network second, and stores it in the static
     * coordinates. The listener does nothing; it is registered and removed right away. With no fix
     * both values stay 0, which callers treat as unknown, and a missing permission ends in the
     * SecurityException catch.
     */
    void getCurLocation() {
        try {
            LocationManager locationManager;
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                public void onProviderDisabled(String provider) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            latitude = 0;
            longitude = 0;
            // если включен GPS:
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            // если включена сеть:
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            // получаем текущую позицию
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            try {
                // Updates are removed whether or not a fix has been found.
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the photo count on the button, for example three photos give the label followed by "
     * (3)", and the bare label when the list is empty.
     */
    void updatePhotosText() {
        String fotoText = getResources().getString(R.string.defectreg_photo);
        if(mDefectPhotos.size() != 0)
            mPhotoBtn.setText(fotoText + " (" + Integer.toString(mDefectPhotos.size()) + ")");
        else
            mPhotoBtn.setText(fotoText);
    }

    <T extends RefBookElement> void fillSpinner(Spinner spinner, List<T> elements, boolean useCodes) {
        // SimpleCursorAdapter requires an "_id" column, and its value becomes the id passed to the
        // spinner listeners. useCodes puts the code before the name, for example code "01" and
        // name "Leak" give "01 Leak".
        String[] fromColumns = {"_id", "name"};
        int[] toViews = {R.id.hiddenText, android.R.id.text1};
        MatrixCursor cursor = new MatrixCursor(fromColumns);
        // The blank first row has id -1; listeners turn -1 into 0 so that "nothing chosen" is
        // stored as 0 (the deny spinner excepted).
        cursor.addRow(new Object[] {-1, ""});
        for(T elem : elements) {
            cursor.addRow(new Object[] {elem.getId(), (useCodes?elem.getCode() + " ":"") + elem.getName()});
        }

        SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, fromColumns, toViews, 0);
        sca.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(sca);
    }

    /**
     * Resets the element and defect spinners, then copies the equipment's fields, ids, paramTypeId
     * and job into the defect, and rebuilds the element spinner. Picking an element in turn fills
     * the defect spinner. A null equipment clears the fields and ids. The department spinner is
     * refilled in both cases.
     */
    void selectEquipment(Equipment eq) {
        mElemChoice.setSelection(0);
        mDefectChoice.setSelection(0);
        mEq = eq;
        if(mEq != null) {
            mNameEdit.setText(mEq.getName());
            mCodeEdit.setText(mEq.getFcode());
            mKksEdit.setText(mEq.getCodekks());
            mDispEdit.setText(mEq.getDispname());
            mRoomEdit.setText(mEq.getRoom());
            mDefectList.setObject_lid(mEq.getId());
            mDefectList.setObject_guid(mEq.getObject_guid());
            mDefectList.setParamtype_lid(paramTypeId);
            try {
                // jobId is stored even when no job row matches (for example -1 from a missing
                // extra); the job's GUID is set only when the row exists.
                LogJob joborder = getHelper().getDao(LogJob.class).queryBuilder().where().eq("logjob_lid", jobId).queryForFirst();

                mDefectList.setJobsource_lid(jobId);
                if (joborder != null) {
                    mDefectList.setJobsource_guid(joborder.getLogjob_guid());
                }

                List<Node> elements = null;
                QueryBuilder qb = getHelper().getDao(Node.class).queryBuilder();
                qb.orderBy("name", true);
                Where where = qb.where();
                where.and(
                        where.eq("techcateg_lid", mEq.getSubclass_lid()),
                        where.eq("model_lid", mEq.getModel_lid()).or().eq("model_lid", 0)
                );
                qb.setWhere(where);
                List<Node> nodes = qb.query();
                elements = nodes;
                fillSpinner(mElemChoice, elements, false);
                mElemChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // l is the _id of the chosen row; the placeholder's -1 is stored as 0.
                        mDefectList.setNode_lid(l!=-1?(int)l:0);
                        try {
                            QueryBuilder qb = getHelper().getDao(Defect.class).queryBuilder();
                            qb.orderBy("name", true);
                            Where defwhere = qb.where();
                            // Same category and model filter as the nodes, narrowed to the chosen
                            // node, so the defect list depends on both the equipment and the
                            // element.
                            defwhere.and(
                                    defwhere.eq("techcateg_lid", mEq.getSubclass_lid()),
                                    defwhere.eq("model_lid", mEq.getModel_lid()).or().eq("model_lid", 0),
                                    defwhere.eq("node_lid", ((int)l))
                            );
                            qb.setWhere(defwhere);
                            List<Defect> dl = qb.query();
                            Log.d(getClass().getName(), Integer.toString(dl.size()));
                            fillSpinner(mDefectChoice, dl, false);
                            // A new listener is attached each time the element changes, together
                            // with the refilled defect adapter.
                            mDefectChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    mDefectList.setDefect_lid(l!=-1?(int)l:0);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the object ids and the displayed fields are cleared; paramtype and job values
            // set earlier stay in the defect.
            mDefectList.setObject_lid(0);
            mDefectList.setObject_guid(null);
            mNameEdit.setText("");
            mCodeEdit.setText("");
            mKksEdit.setText("");
            mDispEdit.setText("");
            mRoomEdit.setText("");
        }
        fillDeptCombo();
    }

    /**
     * Inflates the layout, rebinds every widget field and reattaches the listeners, and loads the
     * reference spinners from the database. Because it is called from onConfigurationChanged too,
     * all of this repeats on each configuration change.
     */
    void initViews() {
        setContent(R.layout.activity_defect_reg);
        mNameEdit = (EditText) findViewById(R.id.nameEdit);
        mRoomEdit = (EditText) findViewById(R.id.roomEdit);
        mCodeEdit = (EditText) findViewById(R.id.codeEdit);
        mKksEdit = (EditText) findViewById(R.id.kksEdit);
        mDispEdit = (EditText) findViewById(R.id.dispEdit);
        mFioEdit = (EditText) findViewById(R.id.fioEdit);
        mDescrEdit = (EditText) findViewById(R.id.descrEdit);
        // The description is copied into mDefectList on each keystroke, so onConfigurationChanged
        // can put it back after the layout is rebuilt.
        mDescrEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mDefectList.setDescription(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        mScanRoomBtn = (Button) findViewById(R.id.scanRoomBtn);
        mScanRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastBtn is set before the check, so if the check fails the permission callback
                // can start this same scan once it is granted.
                lastBtn = LAST_BTN_SCAN_ROOM;
                boolean flagchk = isCheckCameraPermission();
                if(!flagchk) return;
                scanType = SCAN_ROOM;
                // интегратор сканирования QR кода
                ZxingOrient integrator = new ZxingOrient(DefectRegActivity.this);
                integrator
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });
        mScanDeptRoomBtn = (Button) findViewById(R.id.scanDeptRoomBtn);
        mScanDeptRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastBtn = LAST_BTN_SCAN_DEPTROOM;
                boolean flagchk = isCheckCameraPermission();
                if(!flagchk) return;
                scanType = SCAN_DEPTROOM;
                // интегратор сканирования QR кода
                ZxingOrient integrator = new ZxingOrient(DefectRegActivity.this);
                integrator
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });
        mScanBtn = (Button) findViewById(R.id.scanBtn);
        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastBtn = LAST_BTN_SCAN_KKS;
                boolean flagchk = isCheckCameraPermission();
                if(!flagchk) return;

                scanType = SCAN_KKS;
                // интегратор сканирования QR кода
                ZxingOrient integrator = new ZxingOrient(DefectRegActivity.this);
                integrator
                        .setIcon(R.mipmap.kaskad_logo)
                        .setToolbarColor("#000000")
                        .setInfoBoxColor("#000000")
                        .setInfo(getResources().getString(R.string.scan_hint))
                        .initiateScan();
            }
        });
        mCaptureBtn = (Button) findViewById(R.id.captureBtn);
        mCaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the scan buttons, but both the camera and the storage permission
                // are needed; DoPicture repeats both checks.
                lastBtn = LAST_BTN_CAPTURE;
                boolean flagchk = isCheckCameraPermission();
                if(!flagchk) return;
                flagchk = isCheckExternalFilePermission();
                if(!flagchk) return;

                DoPicture();
            }
        });
        mPhotoBtn = (Button) findViewById(R.id.photoBtn);
        mPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the live list, so deletions in the grid act on the activity's photos.
                ImageGridFragment.getInstanceByBitmaps(mDefectPhotos).show(getFragmentManager(), "imgs");
            }
        });
        // Called after mPhotoBtn is rebound, so the count survives a layout rebuild.
        updatePhotosText();
        mParamBtn = (Button) findViewById(R.id.paramBtn);
        mParamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without selected equipment the button does nothing.
                if(mEq != null) {
                    Intent intent = new Intent(DefectRegActivity.this, DefectParamRegActivity.class);
                    intent.putExtra("eqId", mEq.getId());
                    startActivity(intent);
                }
            }
        });
        mParamEqBtn = (Button) findViewById(R.id.paramEqBtn);
        mParamEqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mEq == null) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(DefectRegActivity.this, "Выберите ЕО",0).show();
                } else {
                    Intent intent = new Intent(DefectRegActivity.this, EqParamEditActivity.class);
                    intent.putExtra("eqId", mEq.getId());
                    intent.putExtra("eqClassId", mEq.getClass_lid());
                    intent.putExtra("eqSubclassId", mEq.getSubclass_lid());
                    // The job and operation are passed as 0 here whatever jobId this activity
                    // received; the draft's defect lid goes with them.
                    intent.putExtra("jobId", 0);
                    intent.putExtra("operId", 0);
                    intent.putExtra("defectId", mDefectList.getDefectlist_lid());
                    startActivity(intent);
                }
            }
        });
        mSymptomChoice = (Spinner) findViewById(R.id.symptomChoice);
        try {
            // Sorted by code, with codes shown in the items; a failed query leaves the spinner
            // without an adapter.
            List<Symptom> elements = getHelper().getDao(Symptom.class).queryBuilder().orderBy("code", true).query();
            fillSpinner(mSymptomChoice, elements, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSymptomChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mDefectList.setSymptom_lid(l!=-1?(int)l:0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mElemChoice = (Spinner) findViewById(R.id.elemChoice);
        // The element and defect spinners start with only the blank row; selectEquipment fills
        // them for the chosen equipment.
        fillSpinner(mElemChoice, new ArrayList<Node>(), false);

        mDefectChoice = (Spinner) findViewById(R.id.defectChoice);
        fillSpinner(mDefectChoice, new ArrayList<Defect>(), false);

        mDetStageChoice = (Spinner) findViewById(R.id.detstageChoice);
        try {
            List<DetectionStage> elements = getHelper().getDao(DetectionStage.class).queryBuilder().orderBy("code", true).query();
            fillSpinner(mDetStageChoice, elements, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDetStageChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mDefectList.setDetectionstage_lid(l!=-1?(int)l:0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mUrgencyChoice = (Spinner) findViewById(R.id.urgencyChoice);
        try {
            List<Urgency> elements = getHelper().getDao(Urgency.class).queryBuilder().orderBy("code", true).query();
            fillSpinner(mUrgencyChoice, elements, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUrgencyChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mDefectList.setUrgency_lid(l!=-1?(int)l:0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // This spinner gets its adapter only from fillDeptCombo, once equipment is selected.
        mDeptChoice = (Spinner) findViewById(R.id.deptChoice);
        mDeptChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mDefectList.setDept_lid(l!=-1?(int)l:0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Fixed choices: blank (-1), yes (1) and no (0).
        mDenyChoice = (Spinner) findViewById(R.id.denyChoice);
        try {
            String[] fromColumns = {"_id", "name"};
            int[] toViews = {R.id.hiddenText, android.R.id.text1};
            MatrixCursor cursor = new MatrixCursor(fromColumns);
            cursor.addRow(new Object[] {-1, ""});
            cursor.addRow(new Object[] {1, getResources().getString(R.string.btnYes)});
            cursor.addRow(new Object[] {0, getResources().getString(R.string.btnNo)});

            SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, fromColumns, toViews, 0);
            sca.setDropDownViewResource(R.layout.item_spinner_dropdown);
            mDenyChoice.setAdapter(sca);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDenyChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the other spinners, the id is stored unchanged, so the blank row stores
                // -1 rather than 0.
                mDefectList.setFlag_failure((int)l);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Each of these buttons opens the same equipment table dialog, differing only in the
        // column the typed filter searches; picking a row runs onClick.
        mEqNameBtn = (Button) findViewById(R.id.nameBtn);
        mEqNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TableFilterFragment.getInstanceByFilterField("name", onClick, querier).show(getFragmentManager(), "table");
            }
        });
        mEqCodeBtn = (Button) findViewById(R.id.codeBtn);
        mEqCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TableFilterFragment.getInstanceByFilterField("fcode", onClick, querier).show(getFragmentManager(), "table");
            }
        });
        mEqKKSBtn = (Button) findViewById(R.id.kksBtn);
        mEqKKSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TableFilterFragment.getInstanceByFilterField("codekks", onClick, querier).show(getFragmentManager(), "table");
            }
        });
        mEqDispBtn = (Button) findViewById(R.id.dispBtn);
        mEqDispBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TableFilterFragment.getInstanceByFilterField("dispname", onClick, querier).show(getFragmentManager(), "table");
            }
        });
        mEqRoomBtn = (Button) findViewById(R.id.roomBtn);
        mEqRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any room name from an earlier scan so the manual room search opens
                // without prefilled text.
                roomName = "";
                TableFilterFragment.getInstanceByFilterField("room", onClick, querier).show(getFragmentManager(), "table");
            }
        });
        mGeoBtn = (Button) findViewById(R.id.geoBtn);
        mGeoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the coordinates right after the request; when the permission
                // still has to be asked for, it sees whatever an earlier lookup left. With a
                // position, the dialog first lists only equipment within 100 m.
                requestCurLocation();
                if(longitude != 0 && latitude != 0) {
                    TableFilterFragment.getInstanceByFilterField("dispname", onClick, querier).show(getFragmentManager(), "table");
                }
            }
        });
        mSaveBtn = (Button) findViewById(R.id.defectregSaveBtn);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Everything below runs in one transaction. It is committed only when no step set
                // error; any failure rolls the whole save back.
                SQLiteDatabase db = ((DefectRegActivity)DefectRegActivity.this).getHelper().getWritableDatabase();
                db.beginTransaction();
                boolean error = false;
                try {
                    mDefectList.setDescription(mDescrEdit.getText().toString());
                    mDefectList.setFio(mFioEdit.getText().toString());
                    // Marks the defect as newly edited and sets status 1; registerUser defaults to
                    // the current user.
                    mDefectList.setStatus(1);
                    mDefectList.setFlag_edit(1);
                    mDefectList.setFlag_new(1);
                    mDefectList.setRegisterUser(getUserID());

                    Dao joborderDao = ((DefectRegActivity)DefectRegActivity.this).getHelper().getDao(LogJob.class);
                    LogJob jobOrder = (LogJob)joborderDao.queryBuilder().where().eq("logjob_lid", jobId).queryForFirst();

                    // The user comes from the job instead only when the job has both a defect list
                    // lid and a defect user lid greater than 0.
                    if (jobOrder!=null && jobOrder.getDefectlist_lid() > 0 && jobOrder.getDefectusers_lid() > 0)
                        mDefectList.setRegisterUser(jobOrder.getDefectusers_lid());

                    // The registration time is local time, formatted without a time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Calendar currentCal = Calendar.getInstance();
                    mDefectList.setRegisterDate(df.format(currentCal.getTime()));
                    // With no equipment selected, the object falls back to one the user can access
                    // according to sys_usersobject, as getIntField returns it.
                    if(mDefectList.getObject_lid() == 0) {
                        String query = "select object_lid from sys_usersobject where flag_access > 0 and users_lid = " + Integer.toString(getUserID());
                        mDefectList.setObject_lid(getIntField(query));
                    }

                    // The position is read again at save time and stored only when both
                    // coordinates are non-zero.
                    requestCurLocation();
                    if(latitude != 0 && longitude != 0) {
                        mDefectList.setLatitude(latitude);
                        mDefectList.setLongitude(longitude);
                    }

                    try {
                        // The row usually already exists from onCreate, so this updates it; error
                        // is reset to false on success.
                        DefectRegActivity.this.getHelper().getDao(DefectList.class).createOrUpdate(mDefectList);
                        error = false;
                    } catch (Exception e) {
                        showError("Defect create error:\n" + e.getMessage());
                        e.printStackTrace();
                        error = true;
                    }

                    // The defect number is set to its lid, which needs a second update after the
                    // write above.
                    mDefectList.setNumber(mDefectList.getDefectlist_lid());
                    try {
                        DefectRegActivity.this.getHelper().getDao(DefectList.class).update(mDefectList);
                    } catch (Exception e) {
                        showError("Defect update error:\n" + e.getMessage());
                        e.printStackTrace();
                        error = true;
                    }

                    if (jobOrder != null) {
                        // For example, job name "Inspection" and defect number 42 become
                        // "Inspection", the defectcreated text and "42", followed by the
                        // description when it is not empty. An error in this update reaches the
                        // outer catch and rolls everything back.
                        jobOrder.setName(jobOrder.getName() + " " + getString(R.string.defectcreated) + " " + Integer.toString(mDefectList.getNumber()));
                        if(!mDefectList.getDescription().equals(""))
                            jobOrder.setName(jobOrder.getName() + " " + mDefectList.getDescription());
                        jobOrder.setFlag_edit(1);
                        joborderDao.update(jobOrder);
                    }

                    try {
                        Dao photoDao = DefectRegActivity.this.getHelper().getDao(DefectPhoto.class);
                        for(DefectPhoto vr : mDefectPhotos) {
                            // Each photo gets its id from getNextId at save time; ids are not kept
                            // while the photo is only in memory.
                            vr.setId(getNextId("lst_defectlistphoto", "defectlistphoto_lid"));
                            // The Base64 thumbnail of a photo with a filename is cleared before
                            // the row is stored. Photos from the camera's "data" bitmap have no
                            // filename, so they keep their thumbnail as their only image data.
                            if (vr.getFilename() != null) vr.setThumbnail("");
                            // Photos are linked to the defect's current lid and GUID just before
                            // the insert.
                            vr.setDefectlist_lid(mDefectList.getDefectlist_lid());
                            vr.setDefectlist_guid(mDefectList.getDefectlist_guid());
                            vr.setFlag_edit(1);
                            vr.setFlag_new(1);
                            photoDao.create(vr);
                        }
                    } catch (Exception e) {
                        showError("DefectPhoto error:\n" + e.getMessage());
                        e.printStackTrace();
                        error = true;
                    }
                    if (!error)
                        db.setTransactionSuccessful();
                } catch (Exception ex) {
                    showError("Defect common error:\n"+ex.getMessage());
                    ex.printStackTrace();
                    error = true;
                }finally {
                    // endTransaction without setTransactionSuccessful rolls back, so with error
                    // set nothing from this save stays in the database.
                    db.endTransaction();
                }
                // On failure the user sees the showError text and the form stays open.
                if(!error) {
                    Toast.makeText(DefectRegActivity.this, getResources().getString(R.string.defectreg_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // Counts distinct defects that match either condition of the query, for the log button
        // label; for example a count of 7 shows the log label followed by " (7)". The count is
        // taken whenever initViews runs.
        int logCount = getIntField("select count(distinct defectlist_lid) from lst_defectlist l join lst_object o on l.object_lid = o.object_lid " +
            "left join sys_usersdefect u on u.object_lid = o.topparent_lid and u.dept_lid = o.dept_lid " +
            "  and ((u.class_lid = 0) or (u.class_lid is null) or (u.class_lid = o.class_lid)) " +
            "left join sys_usersroles ur on u.users_lid = ur.users_lid " +
            "where (l.status in (1, 2, 3, 5, 8) and l.registerUser = " + Integer.toString(getUserID()) + ")  or (ur.roles_lid = 6 and u.users_lid = " + Integer.toString(getUserID()) + ") ");
        ((Button)findViewById(R.id.defectregListBtn)).setText(String.format("%s (%d)", getResources().getString(R.string.log), logCount));
        ((Button)findViewById(R.id.defectregListBtn)).setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DefectRegActivity.this, DefectListOwnActivity.class));
            }
        });
    }

    /**
     * Supplies the equipment list for the table dialog: rows with flag_eo = 1 whose top parent is
     * among the objects the user can access (flag_access > 0), sorted by fcode. Any error yields
     * an empty list.
     */
    final TableFilterFragment.TableFilterFragmentQuerier querier = new TableFilterFragment.TableFilterFragmentQuerier() {
        @Override
        public List<Equipment> query() {
            try {
                QueryBuilder eoIDs = getHelper().getDao(UsersObject.class).queryBuilder();
                // Used as a subquery for the IN below, so only object_lid is selected.
                eoIDs.selectColumns("object_lid").where().eq("users_lid", getUserID()).and().gt("flag_access", 0);

                QueryBuilder qb = getHelper().getDao(Equipment.class).queryBuilder();
                qb.orderBy("fcode", true).where().eq("flag_eo", 1).and().in("topparent_lid", eoIDs);
                PreparedQuery<Equipment> pq = qb.prepare();
                return getHelper().getDao(Equipment.class).query(pq);
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<Equipment>();
            }
        }
    };

    /**
     * l is the row's _id, which holds the equipment id. After selecting it, the dialog is found by
     * the tag "table", which every equipment dialog here is shown with, and dismissed.
     */
    final AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Equipment eq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid", (int)l).queryForFirst();
                selectEquipment(eq);
                ((TableFilterFragment)getFragmentManager().findFragmentByTag("table")).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Full-screen dialog listing equipment; it filters by nearness when a position is known and by
     * the text typed for one column.
     */
    public static class TableFilterFragment extends DialogFragment {
        List<Equipment> mEqs;
        String mFieldToFilter = "name";
        TableView tv;
        AdapterView.OnItemClickListener onClick;
        /**
         * Maps each filter field to its caption; onCreateView looks up mFieldToFilter here, so the
         * field must be one of these five keys.
         */
        static final Map<String, Integer> nameToRes = new HashMap<>();

        static {
            nameToRes.put("name", R.string.eq_name);
            nameToRes.put("fcode", R.string.eq_fcode);
            nameToRes.put("codekks", R.string.eq_kks);
            nameToRes.put("dispname", R.string.eq_disp);
            nameToRes.put("room", R.string.eq_room);
        }

        public interface TableFilterFragmentQuerier {
            List<Equipment> query();
        }

        /**
         * The querier runs here, when the dialog is created, so the list is fixed from the moment
         * it opens.
         */
        static TableFilterFragment getInstanceByFilterField(String field, AdapterView.OnItemClickListener _onClick, TableFilterFragmentQuerier querier) {
            TableFilterFragment res = new TableFilterFragment();
            res.mFieldToFilter = field;
            res.onClick = _onClick;
            res.mEqs = querier.query();
            return res;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        public void onFilterChange(Editable filter) {
            // The filter text is matched literally, so '.', '+' and similar have no regex
            // meaning. Lower-casing both sides makes the match case-insensitive.
            // Spaces become ".*", so "pump 2" matches "pump no 2".
            Pattern pattern = Pattern.compile(".*" + Pattern.quote(filter.toString().toLowerCase()).replace(" ", "\\E.*\\Q") + ".*");
            // The cursor is rebuilt from the full mEqs each time, so once the user types, the 100
            // m nearness filter from onCreateView no longer applies.
            String[] columnList = new String[] {"_id", "name", "code", "inv_num", "zav_num", "kks", "disp", "room"};

            MatrixCursor c = new MatrixCursor(columnList);
            for(Equipment eq : mEqs) {
                String value = eq.getFieldValue(mFieldToFilter);
                // find() with ".*" at both ends matches the text anywhere in the value, compared
                // in lower case.
                if (pattern.matcher(value.toLowerCase()).find()) {
                    c.addRow(new Object[] {eq.getId(), eq.getName(), eq.getFcode(), eq.getInv_num(), eq.getZav_num(), eq.getCodekks(), eq.getDispname(), eq.getRoom()});
                }
            }
            tv.setCursor(c);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_eqtable, container, false);

            String[] columnList = new String[] {"_id", "name", "code", "inv_num", "zav_num", "kks", "disp", "room"};
            int[] displayedColumns = new int[] {R.id.hiddenText, R.id.tableEqName, R.id.tableEqCode, R.id.tableEqInv, R.id.tableEqZav, R.id.tableEqKKS, R.id.tableEqDisp, R.id.tableEqRoom};

            MatrixCursor c = new MatrixCursor(columnList);

            // Only equipment within 100 m of the current position, when it is known
            if(longitude != 0 && latitude != 0){
                Location locationA = new Location("point A");

                locationA.setLatitude(latitude);
                locationA.setLongitude(longitude);

                for(Equipment eq : mEqs) {
                    if(eq.getLatitude() != 0 && eq.getLongitude() != 0) {
                        Location locationB = new Location("point B");

                        locationB.setLatitude(eq.getLatitude());
                        locationB.setLongitude(eq.getLongitude());

                        // distanceTo returns the distance in metres.
                        float distance = locationA.distanceTo(locationB);

                        if (distance < 100)
                            c.addRow(new Object[]{eq.getId(), eq.getName(), eq.getFcode(), eq.getInv_num(), eq.getZav_num(), eq.getCodekks(), eq.getDispname(), eq.getRoom()});
                    }
                }
            }
            // When nothing is near, or no position is known, the whole list is shown.
            if(c.getCount() == 0) {
                for (Equipment eq : mEqs)
                    c.addRow(new Object[]{eq.getId(), eq.getName(), eq.getFcode(), eq.getInv_num(), eq.getZav_num(), eq.getCodekks(), eq.getDispname(), eq.getRoom()});
            }

            tv = (TableView) v.findViewById(R.id.eqTable);
            tv.setHeaderVisibility(View.GONE).setTemplateRow(R.layout.item_eqtablerow, displayedColumns);
            tv.setCursor(c);
            // Row clicks go to the listener given to the factory, which selects the equipment and
            // closes this dialog.
            tv.getListview().setOnItemClickListener(onClick);
            tv.getListview().setDividerHeight(4);

            // The prefill is set and the filter run explicitly because the text watcher is
            // attached only below, so setText alone would not filter the rows.
            if(mFieldToFilter == "room" && roomName != ""){
                EditText filterEdit = (EditText)v.findViewById(R.id.eqFilterEdit);
                filterEdit.setText(roomName);
                onFilterChange(filterEdit.getEditableText());
            }

            ((TextView)v.findViewById(R.id.eqFilterText)).setText(getString(nameToRes.get(mFieldToFilter)));
            ((EditText)v.findViewById(R.id.eqFilterEdit)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    onFilterChange(editable);
                }
            });
            v.findViewById(R.id.eqCancelBtn).setOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            return v;
        }

        @Override
        public void onResume() {
            // Widens the dialog window to fill the screen; this is done on every resume.
            super.onResume();
            // Get existing layout params for the window
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            // Assign window properties to fill the parent
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            getDialog().setTitle(getResources().getString(R.string.eq_list));
        }
    }

    /**
     * Loads the departments of the selected equipment's top parent object, shown with codes.
     */
    void fillDeptCombo() {
        try {
            List<Dept> depts = getHelper().getDao(Dept.class).queryBuilder().orderBy("code", true).where().eq("object_lid", mEq.getTopparent_lid()).query();
            fillSpinner(mDeptChoice, depts, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
