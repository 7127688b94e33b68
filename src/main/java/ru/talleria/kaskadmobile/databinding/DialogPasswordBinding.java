/*
 * Binds the dialog_password layout: a RelativeLayout root with two LinearLayout containers, two
 * EditTexts and a TextView prompt. Either inflate overload builds the view tree and calls bind.
 * bind finds the five children in a fixed order and stores them in final fields when all exist.
 * Otherwise a NullPointerException names the first id that was not found.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.talleria.kaskadmobile.R;

public final class DialogPasswordBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Like every view field here, it is set once in the constructor and is never null, because bind
   * stops before construction if any lookup fails.
   */
  public final EditText passwordConfirm;

  public final LinearLayout passwordEdits;

  public final LinearLayout passwordForm;

  public final EditText passwordNew;

  public final TextView passwordPrompt;

  /**
   * Parameters follow the alphabetical order of the fields, and bind passes them in that same
   * order. Swapping two of the same type (passwordEdits and passwordForm, or passwordConfirm and
   * passwordNew) would still compile but bind the wrong views.
   */
  private DialogPasswordBinding(RelativeLayout rootView,
      EditText passwordConfirm, LinearLayout passwordEdits,
      LinearLayout passwordForm, EditText passwordNew,
      TextView passwordPrompt) {
    this.rootView = rootView;
    this.passwordConfirm = passwordConfirm;
    this.passwordEdits = passwordEdits;
    this.passwordForm = passwordForm;
    this.passwordNew = passwordNew;
    this.passwordPrompt = passwordPrompt;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the dialog's own root. That root joins
   * parent only through the explicit addView when attachToParent is true.
   */
  public static DialogPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPasswordBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      id = R.id.password_confirm;
      EditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.password_edits;
      LinearLayout passwordEdits = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdits == null) {
        break missingId;
      }

      // Worked case: if only password_form is missing, password_confirm and password_edits are
      // found first. The block then exits here with id at R.id.password_form, which becomes the
      // error text.
      id = R.id.password_form;
      LinearLayout passwordForm = ViewBindings.findChildViewById(rootView, id);
      if (passwordForm == null) {
        break missingId;
      }

      id = R.id.password_new;
      EditText passwordNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordNew == null) {
        break missingId;
      }

      id = R.id.password_prompt;
      TextView passwordPrompt = ViewBindings.findChildViewById(rootView, id);
      if (passwordPrompt == null) {
        break missingId;
      }

      return new DialogPasswordBinding((RelativeLayout) rootView, passwordConfirm, passwordEdits,
          passwordForm, passwordNew, passwordPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the package:type/name form, e.g. ru.talleria.kaskadmobile:id/password_new.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
