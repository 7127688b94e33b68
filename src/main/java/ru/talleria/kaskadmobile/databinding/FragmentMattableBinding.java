/*
 * Binds the fragment_mattable layout: add and cancel buttons, a filter EditText with a TextView,
 * and the project's TableView, under a LinearLayout root. inflate creates the views and hands them
 * to bind. bind looks up the five children in a fixed order. It returns an instance holding them
 * or throws a NullPointerException naming the first one that was missing.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class FragmentMattableBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * matAddBtn and matCancelBtn are both Buttons, so only argument position tells them apart in the
   * constructor; bind passes them in declared order.
   */
  public final Button matAddBtn;

  public final Button matCancelBtn;

  public final EditText matFilterEdit;

  public final TextView matFilterText;

  public final TableView matTable;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private FragmentMattableBinding(LinearLayout rootView, Button matAddBtn,
      Button matCancelBtn, EditText matFilterEdit,
      TextView matFilterText, TableView matTable) {
    this.rootView = rootView;
    this.matAddBtn = matAddBtn;
    this.matCancelBtn = matCancelBtn;
    this.matFilterEdit = matFilterEdit;
    this.matFilterText = matFilterText;
    this.matTable = matTable;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMattableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching and added to parent only when attachToParent is true,
   * so parent must then be non-null.
   */
  public static FragmentMattableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mattable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMattableBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      id = R.id.matAddBtn;
      Button matAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (matAddBtn == null) {
        break missingId;
      }

      id = R.id.matCancelBtn;
      Button matCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (matCancelBtn == null) {
        break missingId;
      }

      id = R.id.matFilterEdit;
      EditText matFilterEdit = ViewBindings.findChildViewById(rootView, id);
      if (matFilterEdit == null) {
        break missingId;
      }

      id = R.id.matFilterText;
      TextView matFilterText = ViewBindings.findChildViewById(rootView, id);
      if (matFilterText == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when the four earlier views all exist. For example,
      // with matAddBtn and matTable both missing, the message names matAddBtn.
      id = R.id.matTable;
      TableView matTable = ViewBindings.findChildViewById(rootView, id);
      if (matTable == null) {
        break missingId;
      }

      return new FragmentMattableBinding((LinearLayout) rootView, matAddBtn, matCancelBtn,
          matFilterEdit, matFilterText, matTable);
    }
    // Here id is the R.id value of the failed lookup, and the exception carries its full resource
    // name, which points to the layout id to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
