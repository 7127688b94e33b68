/*
 * Shows one defect record with its equipment and department details, lets the user classify it
 * through spinners, and then saves it, cancels it, or turns it into a job with one operation and
 * one resource row. onCreate loads the defect named by the "defectId" extra, then the equipment
 * and department it points to. It fills the text fields and the reference spinners, and restores
 * each spinner's position from the record. Spinner listeners write chosen ids either straight into
 * mDefectList or into the id fields that the create handler reads later. Create, save and cancel
 * each work inside a database transaction and end with result REFRESH and finish. A nested dialog
 * fragment shows the defect's photos as a grid of Base64 thumbnails.
 */
package ru.talleria.kaskadmobile;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.models.Defect;
import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.DefectPhoto;
import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Node;
import ru.talleria.kaskadmobile.models.Priority;
import ru.talleria.kaskadmobile.models.RefBookElement;
import ru.talleria.kaskadmobile.models.ResType;
import ru.talleria.kaskadmobile.models.Symptom;
import ru.talleria.kaskadmobile.models.Urgency;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogRes;
import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TimeEdit;

/**
 * Implements the cancel-dialog callback so that OperCancelDialog can report its result through
 * onOperCancelComplete.
 */
public class DefectEditActivity extends ToirActivity implements OperCancelDialog.OnOperCancelListener
{
	/**
	 * Result code passed to setResult after a successful create, save or cancel.
	 */
	public static final int REFRESH = 1;

	Spinner mSymptomChoice;
	Spinner mElemChoice;
	Spinner mDefectChoice;
	Spinner mUrgencyChoice;
	Spinner mDeptChoice;
	Spinner mRespUserChoice;
	Spinner mResTypeChoice;
	Spinner mDenyChoice;
	Spinner mPriorityChoice;
	Button btnCreate;
	Button btnOper;
	Button btnCancel;
	Button btnCall;
	Button btnSave;
	Button btnPhoto;
	/**
	 * Photos loaded in onCreate; the same list instance is handed to the photo grid, which also
	 * falls back to reading this field from the activity.
	 */
	List<DefectPhoto> defectPhotos;
	EditText dateDoneEdit;
	/**
	 * A value of -1 means nothing is chosen. The blank first row of each spinner has id -1, so
	 * picking it resets these fields. The create handler refuses to run while idRespUser or
	 * idPriority is still -1.
	 */
	int idRespUser = -1;
	int idRespDept = -1;
	int idResType = -1;
	int idPriority = -1;

	/**
	 * Loaded once in onCreate; if any of the three is missing, the activity finishes before the UI
	 * is built.
	 */
	Equipment mEq;
	Dept mDept;
	DefectList mDefectList;
	/**
	 * Rows built by the create handler; saveDefect(true) reads mJob, so the job must exist before
	 * that call.
	 */
	LogJob mJob;
	LogOper mOper;
	LogRes mRes;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHeader(getResources().getString(R.string.defectedit_header));
		setContent(R.layout.activity_defect_edit);

		Intent intent = getIntent();
		// A value of 1 disables the spinners and the date field and hides the cancel, operation
		// and create buttons; the save button stays visible.
		int readonly = intent.getIntExtra("readonly", 0);
		
		// Each lookup needs the previous result, so an exception stops the chain and leaves the
		// later fields null, which the check below catches.
		try
		{
			int defectListId = getIntent().getIntExtra("defectId", -1);
			mDefectList = getHelper().getDao(DefectList.class).queryBuilder().where().eq("defectlist_lid", defectListId).queryForFirst();
			mEq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("object_lid", mDefectList.getObject_lid()).queryForFirst();
			mDept = getHelper().getDao(Dept.class).queryBuilder().where().eq("dept_lid", mEq.getDept_lid()).queryForFirst();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Only when all three records are found are the text fields filled. The task text takes
		// the form "number: equipment name, description", with a fixed Russian phrase used when
		// the description is empty.
		if (mDefectList == null || mEq == null || mDept == null)
		{
			finish();
			return;
		}

		((EditText) findViewById(R.id.defectIdEdit)).setText(Integer.toString(mDefectList.getNumber()));
		((EditText) findViewById(R.id.dateRegEdit)).setText(mDefectList.getRegisterDate());
		((EditText) findViewById(R.id.nameEdit)).setText(mEq.getName());
		((EditText) findViewById(R.id.roomEdit)).setText(mEq.getRoom());
		((EditText) findViewById(R.id.codeEdit)).setText(mEq.getFcode());
		((EditText) findViewById(R.id.eqDeptEdit)).setText(mDept.getCode());
		((EditText) findViewById(R.id.kksEdit)).setText(mEq.getCodekks());
		((EditText) findViewById(R.id.dispEdit)).setText(mEq.getDispname());
		((EditText) findViewById(R.id.descrEdit)).setText(mDefectList.getDescription());
		((EditText) findViewById(R.id.regUserEdit)).setText(getStringField("select comments from sys_users where users_lid = " + Integer.toString(mDefectList.getRegisterUser())));
		((EditText) findViewById(R.id.regPhoneEdit)).setText(getStringField("select phone from sys_users where users_lid = " + Integer.toString(mDefectList.getRegisterUser())));
		((EditText) findViewById(R.id.busyEdit)).setText("2");
		((EditText) findViewById(R.id.idleEdit)).setText("" + mDefectList.getIdletime());
		((EditText) findViewById(R.id.timeDoneEdit)).setText("09:00");
		((EditText) findViewById(R.id.parentNameEdit)).setText(getStringField("select fcode || ' - ' || coalesce(name, '') from lst_object where object_lid = " + mEq.getParentobject_lid()));
		((EditText) findViewById(R.id.taskEdit)).setText(String.format("%d: %s, %s", mDefectList.getNumber(),
				mEq.getName(),
				mDefectList.getDescription().equals("") ? "без описания" : mDefectList.getDescription()));

		// Symptom, urgency and priority rows show the code before the name; element and defect
		// rows show the name only.
		mSymptomChoice = (Spinner) findViewById(R.id.symptomChoice);
		try
		{
			List<Symptom> lst;
			lst = getHelper().getDao(Symptom.class).queryBuilder().orderBy("code", true).query();
			fillSpinner(mSymptomChoice, lst, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		mSymptomChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The blank row's id -1 is stored as 0, so "no symptom" is saved as 0 in the
				// record; urgency, element and defect follow the same rule.
				mDefectList.setSymptom_lid(id != -1 ? (int)id : 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mElemChoice = (Spinner) findViewById(R.id.elemChoice);
		try
		{
			// Elements are limited to the equipment's subclass and to nodes of its model or of
			// model 0, ordered by name.
			QueryBuilder<Node, Integer> queryBuilder = getHelper().<Dao<Node,Integer>,Node>getDao(Node.class).queryBuilder().orderBy("name", true);
			// The OrmLite where builder is stack-based: the chained or() builds "model = X OR
			// model = 0", and and() joins that clause with the subclass test.
			Where<Node, Integer> where = queryBuilder.where();
			where.and(
					where.eq("techcateg_lid", mEq.getSubclass_lid()),
					where.eq("model_lid", mEq.getModel_lid()).or().eq("model_lid", 0)
			);
			queryBuilder.setWhere(where);
			List<Node> lst = queryBuilder.query();
			fillSpinner(mElemChoice, lst, false);

			// Choosing an element stores its id and refills the defect spinner with that element's
			// defects, so the defect choice depends on the element choice. This listener is
			// attached only if the node query succeeded.
			mElemChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					mDefectList.setNode_lid(id != -1 ? (int)id : 0);
					fillAndPosDefectCombo();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		mDefectChoice = (Spinner) findViewById(R.id.defectChoice);
		mDefectChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				mDefectList.setDefect_lid(id != -1 ? (int)id : 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Starts with only the blank row; fillAndPosDefectCombo fills it once an element is
		// selected.
		fillSpinner(mDefectChoice, new ArrayList<Defect>(), false);

		mUrgencyChoice = (Spinner) findViewById(R.id.urgencyChoice);
		try
		{
			List<Urgency> lst;
			lst = getHelper().getDao(Urgency.class).queryBuilder().orderBy("code", true).query();
			fillSpinner(mUrgencyChoice, lst, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		mUrgencyChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				mDefectList.setUrgency_lid(id != -1 ? (int)id : 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The department and responsible-user choices are kept in fields, not in mDefectList, and
		// are used only when a job is created.
		mDeptChoice = (Spinner) findViewById(R.id.deptChoice);
		mDeptChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// There is no -1 to 0 mapping here, so the blank row leaves -1, and the job's
				// responsible department receives it unchanged.
				idRespDept = (int)id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				idRespDept = -1;
			}
		});
		mResTypeChoice = (Spinner) findViewById(R.id.resTypeChoice);
		mResTypeChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { idResType = (int)id; }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { idResType = -1; }
		});

		// A hand-built Yes/No list: ids 1 and 0 go into flag_failure, and the blank row has id -1.
		mDenyChoice = (Spinner) findViewById(R.id.denyChoice);

		try
		{
			String[] from = new String[] {"_id", "name"};
			int[] to = new int[] { R.id.hiddenText, android.R.id.text1 };

			// Uses the same column layout as fillSpinner, so the adapter takes its item ids from
			// _id and shows name.
			MatrixCursor cursor = new MatrixCursor(from);
			cursor.addRow(new Object[] {-1, ""});
			cursor.addRow(new Object[] {1, getResources().getString(R.string.btnYes)});
			cursor.addRow(new Object[] {0, getResources().getString(R.string.btnNo)});

			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, from, to, 0);
			adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

			mDenyChoice.setAdapter(adapter);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		mDenyChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The id is stored unmapped, so selecting the blank row writes -1 into
				// flag_failure.
				mDefectList.setFlag_failure((int) id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		// The adapter is set later by fillRespUserCombo from a raw database cursor, which
		// onDestroy closes.
		mRespUserChoice = (Spinner) findViewById(R.id.respUserChoice);
		mRespUserChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { idRespUser = (int)id; }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { idRespUser = -1; }
		});
		mPriorityChoice = (Spinner) findViewById(R.id.priorityChoice);
		try
		{
			List<Priority> lst;
			lst = getHelper().getDao(Priority.class).queryBuilder().orderBy("code", true).query();
			fillSpinner(mPriorityChoice, lst, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		mPriorityChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { idPriority = (int)id; }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { idPriority = -1; }
		});

		// These spinners get their adapters after their listeners are attached but before the
		// setSelection calls below, so restored positions resolve against filled adapters.
		fillDeptCombo();
		fillRespUserCombo();
		fillResTypeCombo();

		// Restores saved choices by looking up each stored id among the adapter's row ids.
		mSymptomChoice.setSelection(getAdapterPositionById(mSymptomChoice.getAdapter(), mDefectList.getSymptom_lid()));
		mElemChoice.setSelection(getAdapterPositionById(mElemChoice.getAdapter(), mDefectList.getNode_lid()));
		mDefectChoice.setSelection(getAdapterPositionById(mDefectChoice.getAdapter(), mDefectList.getDefect_lid()));
		mUrgencyChoice.setSelection(getAdapterPositionById(mUrgencyChoice.getAdapter(), mDefectList.getUrgency_lid()));
		mDenyChoice.setSelection(getAdapterPositionById(mDenyChoice.getAdapter(), mDefectList.getFlag_failure()));
		// The current user's default resource type is preselected only when it is positive;
		// otherwise the spinner keeps its initial row.
		int defRestype = getIntField("select restype_lid from sys_users where users_lid = " + Integer.toString(getUserID()));
		if (defRestype > 0)
		{
			mResTypeChoice.setSelection(getAdapterPositionById(mResTypeChoice.getAdapter(), defRestype));
		}
		// Kept in a field because the create handler checks that it is not empty.
		dateDoneEdit = ((EditText) findViewById(R.id.dateDoneEdit));

		// --- для просмотра
		if (readonly == 1) {
			mSymptomChoice.setEnabled(false);
			mElemChoice.setEnabled(false);
			mDefectChoice.setEnabled(false);
			mUrgencyChoice.setEnabled(false);
			mDenyChoice.setEnabled(false);
			mDeptChoice.setEnabled(false);
			mRespUserChoice.setEnabled(false);
			mResTypeChoice.setEnabled(false);
			dateDoneEdit.setEnabled(false);
		}

		//- кнопка закрытия
		findViewById(R.id.defectCloseBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//- кнопка звонка
		btnCall = (Button)findViewById(R.id.regCallBtn);
		// ACTION_DIAL only opens the dialer with the number filled in. An empty phone field does
		// nothing.
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = ((EditText) findViewById(R.id.regPhoneEdit)).getText().toString();
				if (!phoneNumber.isEmpty()) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
				}
			}
		});

		//- кнопка Отмены
		btnCancel = (Button) findViewById(R.id.defectCancelBtn);
		// The dialog reports back through onOperCancelComplete, which does the actual
		// cancellation.
		btnCancel.findViewById(R.id.defectCancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new OperCancelDialog();
				newFragment.show(getFragmentManager(), "operCancel");
			}
		});
		if (readonly == 1)
			btnCancel.setVisibility(View.GONE);

		//todo - кнопка Операция
		btnOper = (Button) findViewById(R.id.defectOperBtn);
		if (readonly == 1)
			btnOper.setVisibility(View.GONE);

		//- кнопка фото
		defectPhotos = new ArrayList<DefectPhoto>();
		try {
			// Each photo file is read whole and Base64-encoded into its thumbnail, which the grid
			// adapter decodes back; a photo without a file keeps its stored thumbnail. If one file
			// fails to read, the loop stops, so that photo and all later ones are left out.
			List<DefectPhoto> defPhotAll = getHelper().getDao(DefectPhoto.class).queryBuilder().where().eq("defectlist_lid", mDefectList.getNumber()).query();
			for (DefectPhoto photo : defPhotAll) {
				if (photo.getFilename() != null)
					photo.setThumbnail(Base64.encodeToString(readBytesFromUri(Uri.parse(photo.getFilename())), Base64.DEFAULT));
				defectPhotos.add(photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnPhoto = (Button) findViewById(R.id.defectPhotoBtn);
		// The label shows the count loaded in onCreate; for example, three photos give the label
		// text followed by " (3)".
		String mess = getString(R.string.defectedit_photo) + " (" + String.valueOf(defectPhotos.size()) + ")";
		btnPhoto.setText(mess);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFragment dialog = ImageGridFragment.getInstanceByBitmaps(defectPhotos);
				dialog.show(getFragmentManager(), "imgs");
			}
		});

		//- кнопка Создать задание
		btnCreate = (Button) findViewById(R.id.defectCreateBtn);
		// Checks the responsible user, the priority and the due date in that order, showing a
		// toast and stopping at the first one missing. It then creates the job, updates the
		// defect, and creates the operation and resource in a single transaction.
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (idRespUser == -1) {
					Toast.makeText(DefectEditActivity.this, getString(R.string.defect_chooserespuser), Toast.LENGTH_SHORT).show();
					return;
				}
				if (idPriority == -1) {
					Toast.makeText(DefectEditActivity.this, getString(R.string.defect_choosepriority), Toast.LENGTH_SHORT).show();
					return;
				}
				if (dateDoneEdit.getText().toString().equals("")) {
					Toast.makeText(DefectEditActivity.this, getString(R.string.defect_choosedate), Toast.LENGTH_SHORT).show();
					return;
				}

				// The job and operation ids are taken before the transaction starts; the resource
				// id is taken inside it.
				int logJobLID = getNextId("log_job", "logjob_lid");
				int logOperLID = getNextId("log_oper", "logoper_lid");

				SQLiteDatabase db = getHelper().getWritableDatabase();
				db.beginTransaction();
				try {
					Dao<LogJob, Integer> jobDao = getHelper().getDao(LogJob.class);
					mJob = new LogJob();
					mJob.setFlagOrder(0); // задание
					mJob.setFlag_new(1);
					mJob.setFlag_edit(1);
					mJob.setLogjob_lid(logJobLID);
					mJob.setLogjob_guid(UUID.randomUUID().toString());
					// The job name is whatever the task field holds, which onCreate prefilled and
					// the user may have edited.
					mJob.setName(((EditText) findViewById(R.id.taskEdit)).getText().toString());
					mJob.setStatus(4); //- назначено
					mJob.setResponce_dept_lid(idRespDept);
					mJob.setResponce_users_lid(idRespUser);
					mJob.setPriority_lid(idPriority);
					// The job links to the equipment and the defect by both local id and guid.
					mJob.setObject_lid(mEq.getId());
					mJob.setObject_guid(mEq.getObject_guid());
					mJob.setExploit_lid(mEq.getExploit_lid());
					mJob.setDefectlist_lid(mDefectList.getNumber());
					mJob.setDefectlist_guid(mDefectList.getDefectlist_guid());
					mJob.setDefectusers_lid(mDefectList.getRegisterUser());
					String planDate = "";
					try {
						// Date text in dd.MM.yyyy and time text in HH:mm are joined with a literal
						// T, parsed, and rewritten as yyyy-MM-dd'T'HH:mm:ss with zero seconds. If
						// parsing fails, planDate stays empty and the job gets no plan start date.
						planDate = DateTime.parse(
								((DateEdit) findViewById(R.id.dateDoneEdit)).getText().toString() +
										"T" + ((TimeEdit) findViewById(R.id.timeDoneEdit)).getText().toString(),
								DateTimeFormat.forPattern("dd.MM.yyyy'T'HH:mm")).
								toString("yyyy-MM-dd'T'HH:mm:ss");
						mJob.setPlanstartdate(planDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The job must be inserted before saveDefect(true), which copies mJob's id,
					// guid and plan date into the defect.
					jobDao.create(mJob);
					saveDefect(true);

					Dao<LogOper, Integer> operDao = getHelper().getDao(LogOper.class);
					mOper = new LogOper();
					mOper.setLogjob_lid(logJobLID);
					mOper.setLogjob_guid(mJob.getLogjob_guid());
					mOper.setFlag_new(1);
					mOper.setFlag_edit(1);
					mOper.setLogoper_lid(logOperLID);
					mOper.setLogoper_guid(UUID.randomUUID().toString());
					mOper.setCancel_comment("");
					mOper.setNpp(10);
					// The operation name joins a fixed Russian prefix, the defect number and the
					// description.
					mOper.setName("Устранение дефекта " +
							Integer.toString(mDefectList.getNumber()) + " - " +
							mDefectList.getDescription());
					// Uses the same string as the job's plan date; it is empty if parsing failed.
					mOper.setBegtime(planDate);
					operDao.create(mOper);

					Dao<LogRes, Integer> resDao = getHelper().getDao(LogRes.class);
					mRes = new LogRes();
					mRes.setLogoper_lid(logOperLID);
					mRes.setLogoper_guid(mOper.getLogoper_guid());
					mRes.setCount((float) 1.0);
					mRes.setFlag_new(1);
					mRes.setFlag_edit(1);
					// Busy time comes from the busy field, prefilled with "2". Text that is not a
					// number throws here, which rolls back the whole transaction and shows the
					// error.
					mRes.setBusy(Float.parseFloat(((EditText) findViewById(R.id.busyEdit)).getText().toString()));
					mRes.setLogres_lid(getNextId("log_res", "logres_lid"));
					// The blank resource-type row has id -1, so the resource type is set only for
					// a real choice.
					if (idResType > 0)
						mRes.setRestype_lid(idResType);
					resDao.create(mRes);
					// Marked successful only after every insert and the defect update have run.
					// Ending the transaction without this mark discards all of them.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					// The catch ends the transaction itself and returns, so each path calls
					// endTransaction exactly once.
					db.endTransaction();
					showError(e.getMessage());
					return;
				}
				db.endTransaction();
				Toast.makeText(DefectEditActivity.this, getString(R.string.defect_created), Toast.LENGTH_SHORT).show();
				setResult(REFRESH);
				finish();
			}
		});
		if (readonly == 1)
			btnCreate.setVisibility(View.GONE);


		//---- кнопка "Сохранить"
		btnSave = (Button) findViewById(R.id.defectSaveBtn);
		// Saving writes only mDefectList, which the spinner listeners have already updated, plus
		// the idle time. saveDefect(false) rethrows errors, so a failure rolls back, shows the
		// error and keeps the activity open.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SQLiteDatabase db = getHelper().getWritableDatabase();
				db.beginTransaction();
				try {
					saveDefect(false);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					db.endTransaction();
					showError(e.getMessage());
					return;
				}
				db.endTransaction();
				setResult(REFRESH);
				finish();
			}
		});
	}

	/**
	 * Writes mDefectList back through its DAO. With bCreateJob true, it also marks the record
	 * approved and links it to mJob, which must already be inserted.
	 */
	void saveDefect(boolean bCreateJob)
	{
		try
		{
			Dao<DefectList,Integer> defRepDao = getHelper().getDao(DefectList.class);
			if (bCreateJob)
			{
				mDefectList.setStatus(3); //- статус "Утвержден"
				mDefectList.setReviewUser(getUserID());
				mDefectList.setLogjob_lid(mJob.getLogjob_lid());
				mDefectList.setLogjob_guid(mJob.getLogjob_guid());
				mDefectList.setJobPlanDate(mJob.getPlanstartdate());
			}
			// An empty idle field keeps the previous idle time; any other text is parsed as a
			// float.
			if (!((EditText) findViewById(R.id.idleEdit)).getText().toString().equals(""))
				mDefectList.setIdletime(Float.parseFloat(((EditText) findViewById(R.id.idleEdit)).getText().toString()));
			// flag_edit is set on every write, as it is on newly created job rows.
			mDefectList.setFlag_edit(1);
			defRepDao.update(mDefectList);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Errors are rethrown only on the plain save path, so the save handler sees them and
			// rolls back.
			if (!bCreateJob)
				throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy()
	{
		// Closes the raw cursor behind the responsible-user spinner before the activity is torn
		// down.
		closeSpinnerCursor(mRespUserChoice);
		super.onDestroy();
	}

	//region Отмена операции

	/**Событие, когда завершен диалог Отмена операции (в фрагменте OperCancelDialog)*/
	@Override
	public void onOperCancelComplete(int nSource, String sRem, String cancelComment)
	{
		// Sets cancelled status, the canceller, the current time as yyyy-MM-dd'T'HH:mm:ss, and the
		// source and comment from the dialog, then updates the record in a transaction.
		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try
		{
			Dao<DefectList,Integer> defRepDao = getHelper().getDao(DefectList.class);
			mDefectList.setStatus(8); //- статус "Отменен"
			mDefectList.setCancelUser(getUserID());
			mDefectList.setCancelDate(DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
			mDefectList.setCancel_sour(nSource);
			mDefectList.setCancel_comment(cancelComment);
			mDefectList.setFlag_edit(1);
			defRepDao.update(mDefectList);
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Commits only if setTransactionSuccessful was reached; the toast, result and finish
		// follow in both cases.
		db.endTransaction();
		Toast.makeText(DefectEditActivity.this, getString(R.string.defect_cancelled), Toast.LENGTH_SHORT).show();

		setResult(REFRESH);
		finish();
	}

	//endregion

	void fillAndPosDefectCombo()
	{
		// Called whenever an element is chosen. It queries defects for the equipment's subclass,
		// for its model or model 0, and for the current node, rebuilds the defect spinner, and
		// reselects the stored defect id.
		try
		{
			QueryBuilder<Defect, Integer> queryBuilder = getHelper().<Dao<Defect,Integer>,Defect>getDao(Defect.class).queryBuilder().orderBy("name", true);
			// The stack-based and() takes three clauses here: subclass, the model OR pair, and
			// node.
			Where<Defect, Integer> where = queryBuilder.where();
			where.and(
					where.eq("techcateg_lid", mEq.getSubclass_lid()),
					where.eq("model_lid", mEq.getModel_lid()).or().eq("model_lid", 0),
					where.eq("node_lid", mDefectList.getNode_lid())
			);
			queryBuilder.setWhere(where);
			List<Defect> lst = queryBuilder.query();
			Log.d(getClass().getName(), Integer.toString(lst.size()));
			fillSpinner(mDefectChoice, lst, false);
			mDefectChoice.setSelection(getAdapterPositionById(mDefectChoice.getAdapter(), mDefectList.getDefect_lid()));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	<T extends RefBookElement> void fillSpinner(Spinner spinner, List<T> lst, boolean doAddCode)
	{
		fillSpinner(spinner, lst, doAddCode, "name");
	}

	<T extends RefBookElement> void fillSpinner(Spinner spinner, List<T> lst, boolean doAddCode, String OrderField)
	{
		String[] from = new String[] {"_id", OrderField};
		int[] to = new int[] { R.id.hiddenText, android.R.id.text1 };

		MatrixCursor cursor = new MatrixCursor(from);
		cursor.addRow(new Object[] {-1, ""});
		for (T el : lst)
			cursor.addRow(new Object[] {el.getId(), (doAddCode ? (el.getCode() + " ") : "") + el.getName()});
		// SimpleCursorAdapter needs a column called _id; its values become the id argument passed
		// to the spinner listeners.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, from, to, 0);
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		spinner.setAdapter(adapter);
	}

	/**
	 * Lists departments whose object_lid equals the equipment's top parent, ordered by code and
	 * shown with their code.
	 */
	void fillDeptCombo()
	{
		try
		{
			Dao<Dept,Integer> dao = getHelper().getDao(Dept.class);

			List<Dept> lst;
			lst = dao.queryBuilder().orderBy("code", true).where().eq("object_lid", mEq.getTopparent_lid()).query();
			fillSpinner(mDeptChoice, lst, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void fillRespUserCombo()
	{
		// Both queries start with a blank row of id -1 via union all, then list distinct users who
		// are not ended and who share an object with the current user, with access 1 or 2 on both
		// sides. The second query, used when the subordinate list has more than one entry, also
		// limits users to getSubordUsers. ORDER BY applies to the whole union, so the blank row's
		// empty text sorts ahead of any non-empty name.
		try
		{
			//- правило: в задания, дополнительно к SQL-запросу, добавляем свойстенных себе подчиненных
			String sSQL = getSubordList().size() <= 1
					? "select -1 as _id, '' as comments union all " +
					  "select distinct u.users_lid as _id, u.comments " +
					  "from sys_users u " +
					  "join sys_usersobject uo on u.users_lid = uo.users_lid " +
					  "join sys_usersobject uo1 on uo.object_lid = uo1.object_lid " +
					  "where u.users_lid > 0 " +
					  "and uo1.users_lid = " + Integer.toString(getUserID()) +
					  "   and ((u.enddate is null) or (u.enddate = '') or (u.enddate > current_timestamp)) " +
					  "  and uo.flag_access in (1,2) " +
					  "and uo1.flag_access in (1,2) " +
					  "order by comments"
					: "select -1 as _id, '' as comments union all " +
					  "select distinct u.users_lid as _id, u.comments " +
					  "from sys_users u " +
					  "join sys_usersobject uo on u.users_lid = uo.users_lid " +
					  "join sys_usersobject uo1 on uo.object_lid = uo1.object_lid " +
					  "where u.users_lid > 0 " +
					  "and uo1.users_lid = " + Integer.toString(getUserID()) +
					  "   and ((u.enddate is null) or (u.enddate = '') or (u.enddate > current_timestamp)) " +
					  "  and uo.flag_access in (1,2) " +
					  "and uo1.flag_access in (1,2) " +
					  "  and (u.users_lid in (" + getSubordUsers() + ")) " +
					  "order by comments";
			// The cursor stays open while the adapter uses it and is closed in onDestroy.
			Cursor cursor = getHelper().getWritableDatabase().rawQuery(sSQL, new String[]{});
			String[] from = new String[] {"_id", "comments"};
			int[] to = new int[] { R.id.hiddenText, android.R.id.text1 };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_spinner, cursor, from, to, 0);
			adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
			mRespUserChoice.setAdapter(adapter);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void fillResTypeCombo()
	{
		try
		{
			// Resource types are ordered by code and shown with their code.
			List<ResType> lst = getHelper().getDao(ResType.class).queryBuilder().orderBy("code", true).query();
			fillSpinner(mResTypeChoice, lst, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//region Блок для фрагмента отображения фото

	public static class ImageGridFragment extends DialogFragment
	{

		GridView mGridView;
		List<DefectPhoto> mDefectPhotos;

		/**
		 * Stores the caller's list itself; the grid adapter later makes its own copy.
		 */
		static ImageGridFragment getInstanceByBitmaps(List<DefectPhoto> defectPhotos)
		{
			ImageGridFragment fragment = new ImageGridFragment();
			fragment.mDefectPhotos = defectPhotos;
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_imagegrid, container, false);

			mGridView = (GridView) v.findViewById(R.id.imageGrid);

			Button btnAdd = (Button) v.findViewById(R.id.imageAddBtn);
			btnAdd.setVisibility(View.GONE);

			// If the fragment was created without photos, it takes the host activity's list, or an
			// empty one otherwise.
			if (mDefectPhotos == null && getActivity() instanceof DefectEditActivity)
				mDefectPhotos = ((DefectEditActivity) getActivity()).defectPhotos;
			if (mDefectPhotos == null)
				mDefectPhotos = new ArrayList<>();
			ImageAdapter adapter = new ImageAdapter(getActivity());
			adapter.setImages(mDefectPhotos);
			mGridView.setAdapter(adapter);

			getDialog().setTitle(R.string.defectreg_photo);

			return v;
		}

		/**
		 * Opens the photo's file URI in an external image viewer with read permission granted;
		 * photos without a file do nothing.
		 */
		void showImage(int numImg)
		{
			DefectPhoto img = mDefectPhotos.get(numImg);
			if (img.getFilename() == null) return;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(img.getFilename()), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		}

		/**
		 * Shows each photo as an ImageView decoded from its Base64 thumbnail; setImages must run
		 * before the grid asks for the count.
		 */
		public class ImageAdapter extends BaseAdapter {
			private Context mContext;
			private List<DefectPhoto> pics;

			public ImageAdapter(Context c) {
				mContext = c;
			}

			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public Object getItem(int position) {
				return pics.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row id is the photo's own id, not its position.
				return ((DefectPhoto)getItem(position)).getId();
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ImageView imageView;
				// Recycled views are reused; a new view keeps its aspect ratio through
				// adjustViewBounds.
				if (convertView == null) {
					imageView = new ImageView(mContext);
					imageView.setAdjustViewBounds(true);
				} else {
					imageView = (ImageView) convertView;
				}
				// The listener is replaced on every bind, so a recycled view opens the photo at
				// its current position.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImage(position);
					}
				});

				// The thumbnail is decoded on every bind; if the bytes are not an image,
				// decodeByteArray returns null and the view shows nothing.
				byte[] decodedString = Base64.decode(pics.get(position).getThumbnail(), Base64.DEFAULT);
				Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				imageView.setImageBitmap(bm);
				return imageView;
			}

			/**
			 * Copies the list, so photos added to the source list afterwards do not appear in the
			 * grid.
			 */
			public void setImages(List<DefectPhoto> lstImg)
			{ pics = new ArrayList<>(lstImg); }
		}
	}

	//endregion
}
