/*
 * Binds the dialog_oper_cancel layout: a RelativeLayout root plus a LinearLayout, an EditText and
 * a Spinner found beneath it. inflate creates the tree and passes it to bind. bind looks up the
 * three views in order and builds an instance only when all are found. Otherwise it throws with
 * the name of the first missing id.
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
import android.widget.Spinner;

import ru.talleria.kaskadmobile.R;

public final class DialogOperCancelBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Found by R.id.login_form, so the field name and the id are spelled differently.
   */
  public final LinearLayout loginForm;

  public final EditText operCancelComment;

  public final Spinner operCancelSour;

  private DialogOperCancelBinding(RelativeLayout rootView,
      LinearLayout loginForm, EditText operCancelComment,
      Spinner operCancelSour) {
    this.rootView = rootView;
    this.loginForm = loginForm;
    this.operCancelComment = operCancelComment;
    this.operCancelSour = operCancelSour;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogOperCancelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false and attached separately, so it stays the dialog's
   * own RelativeLayout. A null parent with attachToParent true throws at addView.
   */
  public static DialogOperCancelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_oper_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOperCancelBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    // If operCancelComment and operCancelSour are both missing, the block exits at the first of
    // them with id set to R.id.operCancelComment, and only that id is reported.
    missingId: {
      id = R.id.login_form;
      LinearLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.operCancelComment;
      EditText operCancelComment = ViewBindings.findChildViewById(rootView, id);
      if (operCancelComment == null) {
        break missingId;
      }

      id = R.id.operCancelSour;
      Spinner operCancelSour = ViewBindings.findChildViewById(rootView, id);
      if (operCancelSour == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed, so when a root has the wrong
      // type and also lacks a child, the missing child is reported first.
      return new DialogOperCancelBinding((RelativeLayout) rootView, loginForm, operCancelComment,
          operCancelSour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
