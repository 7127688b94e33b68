/*
 * Runs a cancel dialog that offers a spinner of reasons from a string array and a free-text
 * comment, then reports the choice to the host activity. onAttach casts the host to
 * OnOperCancelListener and stores it, and the OK handler calls it with the reason's position, its
 * text and the comment. The OK button stays disabled while position 0 is selected. enableButton
 * re-checks this in onStart and on every spinner selection change.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class OperCancelDialog extends DialogFragment {
    /* The activity that creates an instance of this dialog fragment must
 * implement this interface in order to receive event callbacks. */
    public interface OnOperCancelListener {
        /**
         * sourId is the spinner position. Because OK is disabled at position 0, this callback only
         * ever receives positions of 1 or more.
         */
        public void onOperCancelComplete(int sourId, String sour, String comment);
    }

    // Use this instance of the interface to deliver action events
    private OnOperCancelListener mListener;


    /**
     * The dialog view is inflated here, but the click handler below looks its widgets up again
     * through getDialog.
     */
    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_oper_cancel, null);
        builder.setView(dialogView);

        final Activity thisActivity = this.getActivity();
        builder.setTitle(R.string.oper_cancel_header);

        builder.setPositiveButton(R.string.btnOK, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog dlg = (AlertDialog) getDialog();
                Spinner spn = (Spinner) dlg.findViewById(R.id.operCancelSour);
                EditText edit = (EditText) dlg.findViewById(R.id.operCancelComment);
                // mListener was assigned in onAttach, which runs before the dialog can be created
                // or clicked.
                mListener.onOperCancelComplete(
                        spn.getSelectedItemPosition(),
                        spn.getSelectedItem().toString(),
                        edit.getText().toString());
                // Closes the fragment itself after notifying the host.
                OperCancelDialog.this.dismiss();
            }
        });

        // No callback is sent on cancel, so the host only hears about confirmed cancellations.
        builder.setNegativeButton(R.string.btnCancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
                return;
            }
        });

        builder.setCancelable(true);

        // Entry 0 of this array acts as a placeholder: while it is selected, OK cannot be pressed.
        String[] arrayOfSours = getResources().getStringArray(R.array.oper_cancel_sour);

        // fill the spinner with cancel reasons
        Spinner spn = (Spinner) dialogView.findViewById(R.id.operCancelSour);
        ArrayAdapter adapter = new ArrayAdapter<String>(
                thisActivity, android.R.layout.simple_spinner_item, arrayOfSours);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);
        // onNothingSelected yields a position of -1 and so also disables OK.
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                enableButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                enableButton();
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart because the fragment shows the dialog there, and the positive
        // button is only reliably available once it has been shown.
        enableButton();
    }

    private void enableButton(){
        // первая кнопка - Да, если спинер не в нулевом положении
        AlertDialog dlg = (AlertDialog) OperCancelDialog.this.getDialog();
        Button btn = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
        Spinner spn = (Spinner) dlg.findViewById(R.id.operCancelSour);
        // For example, position 0 disables OK and position 2 enables it.
        btn.setEnabled(spn.getSelectedItemPosition() > 0);
    }

    @Override
    public void onAttach(Activity activity) {
        // A host activity that does not implement the listener fails here with ClassCastException,
        // not later when the user clicks OK.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the listener so we can send events to the host
            mListener = (OnOperCancelListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }
}
