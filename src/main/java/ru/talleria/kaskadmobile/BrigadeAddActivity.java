/*
 * Serves as a picker that returns one chosen user id to the calling activity. The FORM_KIND extra
 * selects the mode. KIND_ADD_BRIGADE lists every active user and shows a role spinner. Any other
 * value lists only active users with the current user's topparent_lid, excluding the current user,
 * and KIND_JOB_TRANSFER also hides the spinner. Tapping a row finishes with RESULT_OK and
 * users_lid, plus role_id in add mode. Cancel finishes with RESULT_CANCELED.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.j256.ormlite.dao.Dao;

import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.utils.TableView;

public class BrigadeAddActivity extends ToirActivity {
	public static final String FORM_KIND = "FORM_KIND";
	public static final String KIND_ADD_BRIGADE = "KIND_ADD_BRIGADE";
	public static final String KIND_JOB_TRANSFER = "KIND_JOB_TRANSFER";
	
	
	protected String formKind = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent paramIntent = getIntent();
		formKind = paramIntent.getStringExtra(FORM_KIND);

		// Only KIND_ADD_BRIGADE gets the add header; every other value gets the transfer header.
		if (formKind.equals(KIND_ADD_BRIGADE))
			setHeader(getString(R.string.brigade_add_header));
		else
			setHeader(getString(R.string.jobmenu_transfer));
			
		setContent(R.layout.activity_brigade_add);

		// Spinner для ролей 
		final Spinner spRole = (Spinner) findViewById(R.id.brigadeRoleChoose);
		// Spinner positions are 0-based; the click handler adds 1, so the first entry becomes
		// role_id 1, which BrigadeActivity.getRoleName maps back to the first short name.
		ArrayAdapter<CharSequence> roleAdapter = ArrayAdapter.createFromResource(this,
		        R.array.brigade_role_array, R.layout.item_spinner);
		roleAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		spRole.setAdapter(roleAdapter);
		
		if (formKind.equals(KIND_JOB_TRANSFER))
			spRole.setVisibility(View.GONE);
		
		reloadContent();

		// click on @+id/brigadeAddTable
		TableView brigadeTable = (TableView) findViewById(R.id.brigadeAddTable);
		brigadeTable.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	Intent res = new Intent();
				// Extras added after setResult still reach the caller, because the same Intent
				// object is held until finish.
				setResult(RESULT_OK, res);
				res.putExtra("users_lid", (int)id);
				if (formKind.equals(KIND_ADD_BRIGADE))
					res.putExtra("role_id", spRole.getSelectedItemPosition()+1);
				finish();
			}
		});
		
		findViewById(R.id.brigadeAddCancelBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent res = new Intent();
				// Sends an empty intent rather than null.
				setResult(RESULT_CANCELED, res);
				finish();
			}
		});
	}

	
	void reloadContent() {
		try {
			TableView brigadeTable = (TableView)findViewById(R.id.brigadeAddTable);
			String query;
			if (formKind.equals(KIND_ADD_BRIGADE))
				query = "select users_lid as _id, comments from sys_users where users_lid > 0 and ((enddate is null) or (enddate = '') or (enddate > current_timestamp)) order by comments";
			else {
				// для передачи ПТЗ всю бригаду пользователя, кроме него самого
				Dao<User, Integer> usersDao;	
				usersDao = getHelper().getDao(User.class);
				// The current user's record supplies the topparent_lid that limits the transfer
				// list to users sharing that value.
				User curUser = usersDao.queryForId(getUserID());
				query = "select users_lid as _id, comments from sys_users where users_lid > 0 and ((enddate is null) or (enddate = '') or (enddate > current_timestamp)) and (users_lid <> "+Integer.toString(getUserID()) + ") and (topparent_lid == "+Integer.toString(curUser.getTopparent_lid()) +") order by comments";
			}
			SQLiteDatabase db = getHelper().getWritableDatabase(); 
			// The argument array is empty because the values are already written into the query
			// text. This cursor goes to the table directly rather than being copied first.
			Cursor brigadeCursor = db.rawQuery(query, new String[] {});
			
			brigadeTable.setHeaders(new String[] {getString(R.string.descr)})
			.setTemplateRow(R.layout.item_usersrow, new int[] { R.id.colUsersId, R.id.colUsersComments }).setCursor(brigadeCursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
