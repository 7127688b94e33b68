/*
 * Asks for a new password twice in a dialog hosted by an activity that must implement
 * OnPasswordChangedListener; onAttach enforces this. The OK button's real handler is installed in
 * onResume. It checks the two entries and, only if they pass, passes the password to the host and
 * dismisses the dialog. Empty or mismatching input shows a toast and leaves the dialog open.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordChangeDialog extends DialogFragment {

    private PasswordChangeDialog.OnPasswordChangedListener mListener;

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_password, null);
        builder.setView(dialogView);
        // On API 26 and above, autofill is turned off for the host activity's whole window,
        // including this dialog's fields.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        EditText newPassword = (EditText)dialogView.findViewById(R.id.password_new);

        EditText confirmPassword = (EditText)dialogView.findViewById(R.id.password_confirm);

        builder.setTitle(R.string.dialog_password_title);
        // This empty handler just creates the button. Because onResume replaces its click
        // listener, the builder's automatic dismiss on click no longer happens, so a failed check
        // keeps the dialog open.
        builder.setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // Back or an outside tap cancels without calling the listener.
        builder.setCancelable(true);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        final AlertDialog alertDialog = ((AlertDialog)getDialog());
        // getDialog() is null when the fragment is not showing a dialog, so there is no button to
        // hook.
        if(alertDialog != null){
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_password, null);
                    // The fields are read from the dialog on screen, which holds what the user
                    // typed.
                    EditText newPassword = (EditText) alertDialog.findViewById(R.id.password_new);
                    EditText confirmPassword = (EditText) alertDialog.findViewById(R.id.password_confirm);

                    String sPassword = newPassword.getText().toString();
                    String sConfirmPassword = confirmPassword.getText().toString();

                    if (checkPasswords(getActivity(), sPassword, sConfirmPassword)) {
                        // mListener is the host activity assigned in onAttach.
                        mListener.onPasswordChangeComplete(sPassword);
                        alertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. For example, "abc"
     * and "" gives the empty-confirmation message, and "abc" and "abd" gives the mismatch message.
     */
    public boolean checkPasswords(Activity specialActivity, String newPassword, String confirmedPassword) {
        if ((newPassword == null) || (newPassword.isEmpty())) {
            showMessage(specialActivity, specialActivity.getString(R.string.password_new_empty));
            return false;
        }

        if ((confirmedPassword == null) || (confirmedPassword.isEmpty())) {
            showMessage(specialActivity, specialActivity.getString(R.string.password_confirm_empty));
            return false;
        }

        if (!confirmedPassword.equals(newPassword)) {
            showMessage(specialActivity, specialActivity.getString(R.string.password_not_match));
            return false;
        }

        return true;
    }

    public void showMessage(Activity specialActivity, String message) {
        // Uses the application context and a long duration, so the message outlives the dialog.
        Toast toast = Toast.makeText(specialActivity.getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }


    public interface OnPasswordChangedListener {
        void onPasswordChangeComplete(String password);
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes attaching throw.
            mListener = (PasswordChangeDialog.OnPasswordChangedListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }

}
