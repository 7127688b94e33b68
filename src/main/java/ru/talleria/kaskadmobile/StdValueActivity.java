/*
 * Lets the user pick a standard value for one parameter type from spr_stdvalue and hands it back
 * to the caller. The caller's parameter type id and position are returned with the chosen text and
 * number, so the caller knows which field to fill. Cancel returns RESULT_CANCELED with no data.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ru.talleria.kaskadmobile.utils.TableView;

public class StdValueActivity extends ToirActivity {

	public static final int BRIGADE_ADD = 101;

	public static final String ID_EXTRA = "ID_EXTRA";
	
	public int paramtypeId;
	public int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeader(getString(R.string.stdvalue_header));
		setContent(R.layout.activity_std_value);

		// Both default to -1 when absent; the query then matches paramtype_lid = -1.
		paramtypeId = getIntent().getIntExtra(STD_VALUE_ID_EXTRA, -1);
		position = getIntent().getIntExtra(STD_VALUE_POSITION_EXTRA, -1);

		reloadContent();

		// Handle click
		TableView tv = (TableView) findViewById(R.id.stdValueTable);
		tv.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// 1. Pass your result using Intent
				Intent returnIntent = new Intent();
				// Extras are added to this same Intent after setResult and before finish, so they
				// still reach the caller.
				setResult(RESULT_OK, returnIntent);

				// 2. Save
				String stdvalue = ((TextView) v.findViewById(R.id.colStdValueStr))
						.getText().toString();
				String stdvaluenum = ((TextView) v.findViewById(R.id.colStdValueNum))
						.getText().toString();
				
				returnIntent.putExtra("position", StdValueActivity.this.position);
				returnIntent.putExtra("paramtype_lid", paramtypeId);
				returnIntent.putExtra("value", stdvalue);
				returnIntent.putExtra("valuenum", stdvaluenum);
				finish();
			}
		});

		findViewById(R.id.stdValueCancelBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent returnIntent = new Intent();
						setResult(RESULT_CANCELED, returnIntent);
						finish();
					}
				});
	}

	void reloadContent() {

		try {
			TableView tv = (TableView) findViewById(R.id.stdValueTable);
			// The label column joins valuenum cast to an integer, " - " and value, so 2.0 and "ok"
			// give "2 - ok". When valuenum is NULL, ifnull makes the prefix empty and the label is
			// just the value.
			String query = "select stdvalue_lid as _id, ifnull(cast(valuenum as int) || ' - ', '') || value, "
					+ "valuenum, value "
					+ " from spr_stdvalue where paramtype_lid = "
					+ Integer.toString(paramtypeId)
					+ " order by valuenum, value";

			Cursor cur = getHelper().getWritableDatabase().rawQuery(query, new String[0]);

			// The four template view ids receive the cursor's four columns in order: id, label,
			// number and text.
			tv.setHeaders(new String[] { getString(R.string.stdvalue_header) })
					.setTemplateRow(
							R.layout.item_stdvaluerow,
							new int[] { R.id.colStdValueId, R.id.colStdValue, R.id.colStdValueNum,
									R.id.colStdValueStr }).setCursor(cur);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
