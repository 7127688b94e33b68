/*
 * Shows one job record for editing and writes the user's changes back to the local database.
 * onCreate loads the LogJob named by the "logjob_lid" extra and fills read-only fields from its
 * equipment, department and defect lists. It also fills three spinners from reference tables and
 * collects the photos of the job's operations. Spinner listeners keep the chosen ids in idJobType,
 * idPriority and idRespUser, which the Save handler reads. Save checks those ids and, inside one
 * database transaction, updates the job. If the job has no operation yet, it also creates one
 * operation with one resource. ImageGridFragment shows the collected photos in a grid dialog and
 * opens a tapped photo in an external viewer.
 */
package ru.talleria.kaskadmobile;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.JobType;
import ru.talleria.kaskadmobile.models.Priority;
import ru.talleria.kaskadmobile.models.RefBookElement;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogOperPhoto;
import ru.talleria.kaskadmobile.models.log.LogRes;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TimeEdit;

/**
 * Each spinner's first row is a blank entry with id -1, added by fillSpinner. Selecting that row,
 * or selecting nothing, leaves the matching id field at -1, which Save treats as "not chosen".
 */
public class JobEditActivity extends ToirActivity {
    Button btnCancel;
    Button btnSave;
    Button btnPhoto;

    DefectList mDefectList;
    LogJob mJob;
    Equipment mEq;
    Dept mDept;

    Spinner mRespUserChoice;
    Spinner mJobTypeChoice;
    Spinner mPriorityChoice;
    /**
     * These hold the _id of the current spinner row, not its position. The selection listeners set
     * them, including the initial setSelection calls in onCreate, so they start out as the job's
     * stored values once the adapters are filled.
     */
    int idRespUser = -1;
    int idPriority = -1;
    int idJobType = -1;

    Dao<LogJob, Integer> ljDao;

    /**
     * Shared with ImageGridFragment, which falls back to this list after the system recreates the
     * fragment. Each entry's thumbnail holds the whole photo file as Base64 text.
     */
    List<LogOperPhoto> jobPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHeader(getResources().getString(R.string.job));
        setContent(R.layout.activity_job_edit);
        try {
            int joblid = getIntent().getIntExtra("logjobId", -1);
            ljDao = getHelper().getDao(LogJob.class);
            // The row is looked up by the logjob_lid column, not by the DAO id. All later lookups
            // in onCreate and in Save depend on mJob being found here.
            mJob = ljDao.queryBuilder().where().eq("logjob_lid", joblid).queryForFirst();

            ((EditText)findViewById(R.id.jobIdEdit)).setText(Integer.toString(mJob.getLogjob_lid()));
            ((EditText)findViewById(R.id.jobNameEdit)).setText(mJob.getName());
            ((EditText)findViewById(R.id.jobCommentEdit)).setText(mJob.getChangereason());

            Dao<Equipment, Integer> eqDao = getHelper().getDao(Equipment.class);
            mEq = eqDao.queryBuilder().where().eq("object_lid", mJob.getObject_lid()).queryForFirst();
            ((EditText)findViewById(R.id.jobEqEdit)).setText(mEq.getFcode() + " - " + mEq.getName());

            Dao<Dept, Integer> deptDao = getHelper().getDao(Dept.class);
            mDept = deptDao.queryBuilder().where().eq("dept_lid", mEq.getDept_lid()).queryForFirst();
            ((EditText)findViewById(R.id.jobDeptEdit)).setText(mDept.getCode());

            mJobTypeChoice = (Spinner)findViewById(R.id.jobTypeChoice);
            try {
                Dao<JobType, Integer> typeDao = getHelper().getDao(JobType.class);
                QueryBuilder<JobType, Integer> qb = typeDao.queryBuilder();
                qb.orderBy("code", true);
                List<JobType> types = qb.query();
                fillSpinner(mJobTypeChoice, types, true);
            }catch (Exception e){e.printStackTrace();}
            // Registered after fillSpinner, so the setSelection just below fires this listener and
            // copies the job's current type id into idJobType.
            mJobTypeChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    idJobType = (int)id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    idJobType = -1;
                }
            });
            // getAdapterPositionById turns a stored id into a row position. The adapter's ids come
            // from the "_id" column built in fillSpinner.
            mJobTypeChoice.setSelection(getAdapterPositionById(mJobTypeChoice.getAdapter(), mJob.getJobtype_lid()));


            Dao<DefectList, Integer> defectDao = getHelper().getDao(DefectList.class);
            QueryBuilder<DefectList, Integer> qb = defectDao.queryBuilder();
            qb.where().eq("logjob_lid", mJob.getLogjob_lid());
            List<DefectList> defectLists = qb.query();
            StringBuilder stringBuilder = new StringBuilder();
            // A single defect shows its number and description. Several defects show only their
            // numbers, joined by commas, and the trailing comma is removed. For example, numbers 5
            // and 7 give "5,7". With no defects the field is empty.
            if(defectLists.size() == 1) {
                stringBuilder.append(defectLists.get(0).getNumber()).append(" ").append(defectLists.get(0).getDescription());
            } else {
                for (DefectList dl : defectLists) {
                    stringBuilder.append(dl.getNumber()).append(",");
                }

                if (stringBuilder.length() > 0){
                    stringBuilder.setLength(stringBuilder.length() - 1);
                }
            }
            ((EditText)findViewById(R.id.jobDefectEdit)).setText(stringBuilder);

            String startdate = mJob.getPlanstartdate();
            String date = "";
            String time = "";
            if(!startdate.isEmpty()) {
                DateTime dt;
                // A 19-character value such as "yyyy-MM-ddTHH:mm:ss" has no fraction or zone. Any
                // other length is parsed with milliseconds and a zone offset. Either form is shown
                // to the user as "dd.MM.yyyy" and "HH:mm".
                if(startdate.length() == 19)
                    dt = DateTime.parse(startdate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
                else
                    dt = DateTime.parse(startdate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ"));
                date = dt.toString("dd.MM.yyyy");
                time = dt.toString("HH:mm");
            }
            ((DateEdit)findViewById(R.id.jobStartDateEdit)).setText(date);
            ((TimeEdit)findViewById(R.id.jobStartTimeEdit)).setText(time);
            // The finish date reuses the date variable and is shown as a date only, without a
            // time.
            date = mJob.getPlanfinishdate();
            if(!date.isEmpty()){
                DateTime dt;
                if(date.length() == 19)
                    dt = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
                else
                    dt = DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ"));
                date = dt.toString("dd.MM.yyyy");
            }
            ((EditText)findViewById(R.id.jobFinishEdit)).setText(date);
        }catch (Exception e){e.printStackTrace();}

        mPriorityChoice = (Spinner)findViewById(R.id.jobPriorityChoice);
        try {
            Dao<Priority, Integer> typeDao = getHelper().getDao(Priority.class);
            QueryBuilder<Priority, Integer> qb = typeDao.queryBuilder();
            qb.orderBy("code", true);
            List<Priority> types = qb.query();
            fillSpinner(mPriorityChoice, types, true);
        }catch (Exception e){e.printStackTrace();}
        mPriorityChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idPriority = (int)id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                idPriority = -1;
            }
        });
        // mJob is read here outside the try that loaded it, so this line needs the earlier lookup
        // to have succeeded.
        mPriorityChoice.setSelection(getAdapterPositionById(mPriorityChoice.getAdapter(), mJob.getPriority_lid()));

        mRespUserChoice = (Spinner)findViewById(R.id.jobRespChoice);
        try {
            getHelper().getWritableDatabase();
            Dao<User, Integer> typeDao = getHelper().getDao(User.class);
            List<User> users;
            User mainUser = typeDao.queryForId(getUserID());
            // Users with users_lid 0 are left out. Users must share the signed-in user's
            // topparent_lid and appear in getSubordList().
            users = typeDao.queryBuilder().orderBy("comments", true).where().not().eq("users_lid", 0)
                    .and().eq("topparent_lid", mainUser.getTopparent_lid()).and().in("users_lid",getSubordList()).query();
            // Fall back to all users of the same top parent when there are no subordinates
            if(users.size() <= 1){
                users = typeDao.queryBuilder().orderBy("comments", true).where().not().eq("users_lid", 0)
                        .and().eq("topparent_lid", mainUser.getTopparent_lid()).query();
            }
            // The user list is labelled without codes, and its column is named "comments" to match
            // the sort order.
            fillSpinner(mRespUserChoice, users, false, "comments");
        }catch (Exception e){e.printStackTrace();}
        mRespUserChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idRespUser = (int)id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                idRespUser = -1;
            }
        });
        mRespUserChoice.setSelection(getAdapterPositionById(mRespUserChoice.getAdapter(), mJob.getResponce_users_lid()));

        jobPhotos = new ArrayList<LogOperPhoto>();
        try {
            List<LogOper> opers = getHelper().getDao(LogOper.class).queryBuilder().where().eq("logjob_lid", mJob.getLogjob_lid()).query();
            for (LogOper oper : opers) {
                List<LogOperPhoto> pics = getHelper().getDao(LogOperPhoto.class).queryBuilder().where()
                        .eq("logoper_lid", oper.getLogoper_lid()).query();
                for (LogOperPhoto photo : pics) {
                    // The thumbnail is the whole file, read and Base64-encoded when the screen
                    // opens. A photo that cannot be read is skipped and the rest still load.
                    try {
                        // Uri.parse takes the stored filename as it is, so the filename must
                        // already be a URI string that readBytesFromUri accepts.
                        photo.setThumbnail(Base64.encodeToString(readBytesFromUri(Uri.parse(photo.getFilename())), Base64.DEFAULT));
                        jobPhotos.add(photo);
                    } catch (Exception e) {e.printStackTrace();}
                }
            }
        } catch (Exception e) {e.printStackTrace();}

        btnPhoto = (Button)findViewById(R.id.jobPhotoBtn);
        // The button label carries the photo count as loaded, for example "(3)". Photos that
        // failed to read are not counted.
        btnPhoto.setText(getString(R.string.defectedit_photo) + " (" + String.valueOf(jobPhotos.size()) + ")");
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same list object. Its adapter then takes its own copy in
                // setImages.
                ImageGridFragment
                        .getInstanceByBitmaps(jobPhotos)
                        .show(getFragmentManager(), "imgs");
            }
        });

        btnCancel = (Button)findViewById(R.id.jobCancelBtn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave = (Button)findViewById(R.id.jobSaveBtn);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The responsible user is checked before priority, so only the first missing
                // choice is reported. The job type is not required.
                if(idRespUser == -1){
                    Toast.makeText(JobEditActivity.this, getString(R.string.defect_chooserespuser), Toast.LENGTH_SHORT).show();
                    return;
                } else if(idPriority == -1){
                    Toast.makeText(JobEditActivity.this, getString(R.string.jobEdit_choosepriority), Toast.LENGTH_SHORT).show();
                    return;
                }
                SQLiteDatabase db = getHelper().getWritableDatabase();
                // Everything from here until setTransactionSuccessful commits or rolls back
                // together, including the default operation and resource below.
                db.beginTransaction();
                try {
                    mJob.setFlag_edit(1);
                    // The blank row gives -1 and so keeps the job's existing type. Priority and
                    // responsible user have already been checked above and are always written.
                    if (idJobType > 0) {
                        mJob.setJobtype_lid(idJobType);
                    }
                    mJob.setPriority_lid(idPriority);
                    mJob.setResponce_users_lid(idRespUser);
                    mJob.setName(((EditText) findViewById(R.id.jobNameEdit)).getText().toString());
                    mJob.setChangereason(((EditText) findViewById(R.id.jobCommentEdit)).getText().toString());

                    // The date and time fields are joined as "dd.MM.yyyy'T'HH:mm". For example,
                    // "01.02.2024" and "09:30" become "01.02.2024T09:30". A field that does not
                    // match throws, and the catch below rolls back the transaction. Only the start
                    // date and time are saved. The finish field is not read.
                    DateTime plsSd = DateTime.parse(
                            ((DateEdit) findViewById(R.id.jobStartDateEdit)).getText().toString() +
                            "T" +
                            ((TimeEdit) findViewById(R.id.jobStartTimeEdit)).getText().toString(),
                            DateTimeFormat.forPattern("dd.MM.yyyy'T'HH:mm")
                    );
                    String sd = plsSd.toString("yyyy-MM-dd'T'HH:mm:ss");
                    mJob.setPlanstartdate(sd);
                    ljDao.update(mJob);

                    // Create a default operation with a resource when the job has none yet
                    int plannedOper = getIntField("select logoper_lid from log_oper where logjob_lid = " + Integer.toString(mJob.getLogjob_lid()));
                    // getIntField's result of 0 is taken to mean the job has no operation yet.
                    if(plannedOper == 0){
                        int operID = getNextId("log_oper", "logoper_lid");
                        Dao<LogOper, Integer> repDao = getHelper().getDao(LogOper.class);
                        LogOper res = new LogOper();
                        res.setLogjob_lid(mJob.getLogjob_lid());
                        res.setLogjob_guid(mJob.getLogjob_guid());
                        res.setFlag_new(1);
                        res.setFlag_edit(1);
                        res.setLogoper_lid(operID);
                        res.setLogoper_guid(UUID.randomUUID().toString());
                        res.setCancel_comment("");
                        // The new operation starts at the job's planned start and is given a fixed
                        // two-hour length. For example, a 09:30 start gives an 11:30 end.
                        res.setNpp(10);
                        res.setName(((EditText)findViewById(R.id.jobNameEdit)).getText().toString());

                        sd = plsSd.toString("yyyy-MM-dd'T'HH:mm:ss");
                        res.setBegtime(sd);
                        sd = plsSd.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss");
                        res.setEndtime(sd);
                        repDao.create(res);

                        Dao<LogRes, Integer> resDao = getHelper().getDao(LogRes.class);
                        // The resource is linked to the new operation by both its lid and its
                        // guid. It is set to a count of 1 and busy 2, matching the two-hour
                        // operation.
                        LogRes lres = new LogRes();
                        lres.setLogres_lid(getNextId("log_res", "logres_lid"));
                        lres.setLogoper_lid(operID);
                        lres.setLogoper_guid(res.getLogoper_guid());
                        lres.setCount(1f);
                        lres.setFlag_new(1);
                        lres.setFlag_edit(1);
                        lres.setBusy(2f);
                        lres.setLogres_lid(getNextId("log_res", "logres_lid"));
                        // The resource type is taken from the signed-in user's row. If that gives
                        // 0, it falls back to a value read from spr_restype.
                        int rt = getIntField("select restype_lid from sys_users where users_lid = " + Integer.toString(getUserID()));
                        if(rt == 0)
                            rt = getIntField("select restype_lid from spr_restype");
                        lres.setRestype_lid(rt);
                        resDao.create(lres);
                    }
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    e.printStackTrace();
                    db.endTransaction();
                    showError(e.getMessage());
                    return;
                }
                db.endTransaction();
                // RESULT_OK is set only after a committed save. Cancel finishes without setting a
                // result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    <T extends RefBookElement> void fillSpinner(Spinner spinner, List<T> elements, boolean bCode) {
        fillSpinner(spinner, elements, bCode, "name");
    }

    <T extends RefBookElement> void fillSpinner(Spinner spinner, List<T> elements, boolean bCode, String nameContour){
        // SimpleCursorAdapter needs an "_id" column. Its values become the ids passed to
        // onItemSelected. The second column takes the given name, but its value is always built
        // from getName(), with getCode() and a space in front when bCode is true. For example,
        // code "01" and name "Repair" give "01 Repair".
        String[] from = {"_id", nameContour};
        int[] to = {R.id.hiddenText, android.R.id.text1};

        MatrixCursor matrixCursor = new MatrixCursor(from);
        // This leading blank row with id -1 is what lets the screen tell "no choice" apart from a
        // real reference id.
        matrixCursor.addRow(new Object[]{-1, ""});
        for(T el : elements){
            matrixCursor.addRow(new Object[]{el.getId(), (bCode ? el.getCode() + " " : "") + el.getName()});
        }

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                R.layout.item_spinner,
                matrixCursor,
                from,
                to,
                0
        );

        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

        spinner.setAdapter(adapter);
    }

    /**
     * Must stay a public static class with a default constructor so the system can recreate it.
     * After that, the list set by getInstanceByBitmaps is null, which onCreateView handles.
     */
    public static class ImageGridFragment extends DialogFragment {
        GridView mGridView;
        List<LogOperPhoto> mLogOperPhotos;

        /**
         * The list is stored in a field, not in arguments, so it only lasts as long as this
         * fragment instance.
         */
        static ImageGridFragment getInstanceByBitmaps(List<LogOperPhoto> pics) {
            ImageGridFragment f = new ImageGridFragment();

            f.mLogOperPhotos = pics;

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The add button from the shared layout is hidden, so this grid only views photos.
            View v = inflater.inflate(R.layout.fragment_imagegrid, container, false);
            mGridView = (GridView) v.findViewById(R.id.imageGrid);
            ((Button)v.findViewById(R.id.imageAddBtn)).setVisibility(View.GONE);

            // A fragment the system recreated has lost its list, so it takes the screen's one.
            if (mLogOperPhotos == null) mLogOperPhotos = ((JobEditActivity) getActivity()).jobPhotos;
            ImageAdapter adapter = new ImageAdapter(getActivity());
            adapter.setImages(mLogOperPhotos);
            mGridView.setAdapter(adapter);

            getDialog().setTitle(R.string.defectreg_photo);

            return v;
        }

        void showImage(int pos){
            LogOperPhoto mPic = mLogOperPhotos.get(pos);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mPic.getFilename()), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        /**
         * An inner, non-static class, so a tap can call the fragment's showImage. pics must be set
         * through setImages before the grid asks for a count.
         */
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
                // Item ids come from the photo records, not from grid positions.
                return ((LogOperPhoto)getItem(position)).getId();
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }
                // The click listener is set again each time, because a recycled view may now show
                // a different position.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(position);
                    }
                });

                // The stored Base64 text is decoded in full for every bind, so each cell shows the
                // whole image, scaled by adjustViewBounds.
                byte[] imageAsBytes = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                return imageView;
            }

            public void setImages(List<LogOperPhoto> photos){
                // Copying means that later changes to the caller's list do not change what the
                // grid shows.
                pics = new ArrayList<LogOperPhoto>(photos);
            }
        }
    }
}
