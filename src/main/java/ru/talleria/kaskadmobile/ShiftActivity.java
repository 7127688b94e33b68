/*
 * Starts or ends a work shift, depending on the IS_SHIFT_IN extra. Starting stores the chosen
 * shift's spinner position and label in the app preferences and closes the screen. Ending removes
 * the stored user and shift keys and restarts at LoginActivity in a fresh task. The date and time
 * editors are set to now, but neither click handler reads them.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import ru.talleria.kaskadmobile.utils.DateEdit;
import ru.talleria.kaskadmobile.utils.TimeEdit;

public class ShiftActivity extends ToirActivity {

	/**
	 * Intent extra key: true means shift in, and an absent extra defaults to shift out.
	 */
	public static final String IS_SHIFT_IN = "IS_SHIFT_IN";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		final boolean shiftIn = getIntent().getBooleanExtra(IS_SHIFT_IN, false);

		setHeader(getString(shiftIn ? R.string.shift_in : R.string.shift_out));

		setContent(R.layout.activity_shift);
		final Spinner shift = (Spinner) findViewById(R.id.shiftChoose);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.shifts_array, R.layout.item_spinner);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		// Apply the adapter to the spinner
		shift.setAdapter(adapter);

		// Get date and time set to now
		DateEdit dateEdit = (DateEdit) findViewById(R.id.dateEdit);
		dateEdit.setToNow();

		((TimeEdit) findViewById(R.id.timeEdit)).setToNow();

		Button shiftBtn = (Button) findViewById(R.id.shiftOkBtn);
		
		shiftBtn.setText(getString(shiftIn ? R.string.shift_in_act : R.string.shift_out_act));
		
		// The click handler is picked once here, so the mode cannot change while the screen is
		// open.
		if (!shiftIn)
			shiftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences(
							KaskadApplication.PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					// Removing user_id and user_name as well as the shift keys logs the user out.
					prefEditor.remove("user_id");
					prefEditor.remove("user_name");
					prefEditor.remove("shift_id");
					prefEditor.remove("shift_name");
					prefEditor.apply();
					
					Intent intent = new Intent(ShiftActivity.this, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back
					// cannot return to screens from the ended shift.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			});

		else 
			shiftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Store shift in prefs
					SharedPreferences settings = getSharedPreferences(
							KaskadApplication.PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					// shift_id is the spinner position, meaning the index into shifts_array, not a
					// separate identifier.
					prefEditor.putInt("shift_id", shift.getSelectedItemPosition());
					prefEditor.putString("shift_name",
							shift.getSelectedItem().toString());
					
					String shiftString = shift.getSelectedItem().toString();
					String firstShift = ShiftActivity.this.getResources()
							.getStringArray(R.array.shifts_array)[0];
					
					// apply writes the preferences asynchronously, so finish does not wait for the
					// disk write.
					prefEditor.apply();
					
					Toast.makeText(ShiftActivity.this,
							ShiftActivity.this.getString(R.string.shift_confirm),
							Toast.LENGTH_SHORT).show();

					finish();
				}
			});

	}

}
