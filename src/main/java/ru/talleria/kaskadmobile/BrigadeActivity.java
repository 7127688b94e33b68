/*
 * Lists the crew members assigned to one job, lets the user soft-delete a member after a
 * confirmation dialog, and adds members chosen in BrigadeAddActivity. reloadContent reads
 * log_jobusers joined with sys_users, copies each row into a MatrixCursor with an extra role-label
 * column, and binds that cursor to the TableView. Both the delete and the add call reloadContent
 * again to refresh the table. jobId must be set in onCreate before the first reload, because both
 * the query and the insert in onActivityResult use it. idLogJobUsers and userName carry the tapped
 * row into the dialog.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import ru.talleria.kaskadmobile.models.log.LogJobUsers;
import ru.talleria.kaskadmobile.utils.TableView;

public class BrigadeActivity extends ToirActivity {
	public int jobId;
	public int idLogJobUsers;
	public String userName;
	
	public static final String ID_EXTRA = "ID_EXTRA";
	
	/**
	 * Role ids are 1-based: role_id 1 picks the first entry of brigade_role_short_array. A role_id
	 * of 0 or past the end of the array throws, which aborts reloadContent inside its catch.
	 */
	String getRoleName(int aRole) {
		return getResources().getStringArray(R.array.brigade_role_short_array)[aRole-1];
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.brigade_header));
		setContent(R.layout.activity_brigade);

		Intent paramIntent = getIntent();
		// Defaults to 0 when the extra is absent, so the query then matches logjob_lid = 0.
		jobId = paramIntent.getIntExtra(ID_EXTRA, 0);
		
		reloadContent();
		
		findViewById(R.id.brigadeCloseBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.brigadeAddBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addBrigadeIntent = new Intent(BrigadeActivity.this, BrigadeAddActivity.class);
				addBrigadeIntent.putExtra(BrigadeAddActivity.FORM_KIND, BrigadeAddActivity.KIND_ADD_BRIGADE);
				// Request code 0; onActivityResult checks only resultCode and data, not the
				// request code.
				startActivityForResult(addBrigadeIntent, 0);
			}
		});

		TableView usersTable = (TableView)findViewById(R.id.brigadeTable);
		usersTable.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as logjobusers_lid in the update below, matching the _id
				// column that reloadContent fills from ju.logjobusers_lid.
				idLogJobUsers = (int)id;
				// The name shown in the confirmation text is read from the tapped row's view, not
				// from the database.
				TextView usersComments = (TextView)view.findViewById(R.id.colUsersComments);
				userName = usersComments.getText().toString();
				new AlertDialog.Builder(BrigadeActivity.this)
				.setTitle(getResources().getString(R.string.brigade_del_caption))
				.setMessage(String.format(getResources().getString(R.string.brigade_del_confirm), userName))
				.setPositiveButton(getResources().getString(R.string.btnYes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){ // Yes - user click
						SQLiteDatabase db = getHelper().getWritableDatabase();
						db.beginTransaction();
						try {
							// Soft delete: the row stays in the table with deleted = 1, and
							// reloadContent's filter ju.deleted = 0 then hides it.
							db.execSQL("update log_jobusers set deleted = 1  where logjobusers_lid = " + Integer.toString(idLogJobUsers));
							db.setTransactionSuccessful();
						} catch (Exception e) {
							// When execSQL fails, setTransactionSuccessful is skipped, so
							// endTransaction rolls the change back.
							e.printStackTrace(); 
						}
						db.endTransaction();
						
						reloadContent();
					} // end Yes - user click
				}).setNegativeButton(getResources().getString(R.string.btnNo), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){ // No - user click

					} // end No- user click
				})
				.show();
			}
		});
		
	}

	void reloadContent() {
		try {
			TableView table = (TableView)findViewById(R.id.brigadeTable);
			
			// Returns only non-deleted assignments for this job whose user has no enddate, an
			// empty one, or one still in the future, sorted by role and then by name.
			String query = "select ju.logjobusers_lid, u.users_lid, u.comments, ju.role_id from sys_users u join log_jobusers ju on u.users_lid = ju.users_lid where ju.deleted = 0 and ju.logjob_lid = ?  and ((u.enddate is null) or (u.enddate = '') or (u.enddate > current_timestamp)) order by ju.role_id, u.comments";
			SQLiteDatabase db = getHelper().getWritableDatabase(); 
			Cursor usersCursor = db.rawQuery(query, new String[] {Integer.toString(jobId)});
			
			// _id comes first so the list reports logjobusers_lid as each row's id. The columns
			// are listed in the same order as the five view ids passed to setTemplateRow below,
			// and the derived role text sits in column four.
			MatrixCursor mCursor = new MatrixCursor(new String[] { "_id", "users_lid", "role_id", "role", "comments" });
			if (usersCursor != null) {
				if (usersCursor.moveToFirst()) {
					do {
	    				mCursor.addRow(new Object[] { usersCursor.getInt(usersCursor.getColumnIndex("logjobusers_lid")),usersCursor.getInt(usersCursor.getColumnIndex("users_lid")),usersCursor.getInt(usersCursor.getColumnIndex("role_id")), getRoleName(usersCursor.getInt(usersCursor.getColumnIndex("role_id"))), usersCursor.getString(usersCursor.getColumnIndex("comments"))});
					} while (usersCursor.moveToNext());
				}
				// The source cursor is closed after copying; the table only ever holds the
				// in-memory MatrixCursor.
				usersCursor.close();
			}

			 // Two headers with weights 1:5, giving the role column one sixth of the width.
			 table.setHeaders(new String[] {getString(R.string.brigade_role), getString(R.string.descr)}).setWeights("1:5")
			.setTemplateRow(R.layout.item_usersrolerow, 
					    new int[] { 
					    		R.id.colId, 
					    		R.id.colUsersId, 
					    		R.id.colRoleId, 
					    	    R.id.colRole, 					    		
					    		R.id.colUsersComments 
					    		}).setCursor(mCursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent (for example, leaving by Back) is ignored. The cancel button sends an
		// empty intent with RESULT_CANCELED, which the resultCode check filters out.
		if (data == null)
			return;
		
	    if (resultCode == RESULT_OK) {
	    	try {
	    		Dao<LogJobUsers, Integer> logJobUsersDao = getHelper().getDao(LogJobUsers.class);
		    	// Both values default to 0 when missing; role_id is only sent when the picker ran
		    	// in KIND_ADD_BRIGADE mode.
		    	int usersLid = data.getIntExtra("users_lid", 0);
		    	int roleId = data.getIntExtra("role_id", 0);
		    	LogJobUsers logJobUser = new LogJobUsers();
		    	// The key comes from getNextId over log_jobusers.logjobusers_lid instead of from
		    	// the database on insert.
		    	logJobUser.setId(getNextId("log_jobusers", "logjobusers_lid"));
		    	logJobUser.setUsersLid(usersLid);
		    	logJobUser.setLogJobLid(jobId);
		    	logJobUser.setRoleId(roleId);
		    	logJobUser.setDeleted(0);
		    	logJobUser.setFlag_new(1);
		    	logJobUser.setFlag_edit(1);
	    		try {
					logJobUsersDao.create(logJobUser);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	// Reloads even if create failed, so the table always reflects what was actually
	    	// stored.
	    	reloadContent();
	    }
	}	
}
