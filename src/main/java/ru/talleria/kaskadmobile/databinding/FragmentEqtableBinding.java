/*
 * Binds the fragment_eqtable layout: a cancel button, a filter EditText with its TextView, and the
 * project's TableView under a LinearLayout root. The inflate overloads create the tree and defer
 * to bind. bind looks up the four children in order. It either returns a new instance holding them
 * or throws a NullPointerException naming the first id that was absent.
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

public final class FragmentEqtableBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button eqCancelBtn;

  public final EditText eqFilterEdit;

  public final TextView eqFilterText;

  /**
   * Typed as the project's TableView. bind assigns whatever view has R.id.eqTable to it, so a view
   * of another class under that id fails at that assignment with a ClassCastException.
   */
  public final TableView eqTable;

  private FragmentEqtableBinding(LinearLayout rootView, Button eqCancelBtn,
      EditText eqFilterEdit, TextView eqFilterText, TableView eqTable) {
    this.rootView = rootView;
    this.eqCancelBtn = eqCancelBtn;
    this.eqFilterEdit = eqFilterEdit;
    this.eqFilterText = eqFilterText;
    this.eqTable = eqTable;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentEqtableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. It is added to parent only when attachToParent is
   * true, and parent must then be non-null.
   */
  public static FragmentEqtableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_eqtable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEqtableBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      // Worked case: with eqFilterText missing, eqCancelBtn and eqFilterEdit are found and id
      // becomes R.id.eqFilterText. That lookup returns null, and the break skips the return, so
      // this id is reported.
      id = R.id.eqCancelBtn;
      Button eqCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (eqCancelBtn == null) {
        break missingId;
      }

      id = R.id.eqFilterEdit;
      EditText eqFilterEdit = ViewBindings.findChildViewById(rootView, id);
      if (eqFilterEdit == null) {
        break missingId;
      }

      id = R.id.eqFilterText;
      TextView eqFilterText = ViewBindings.findChildViewById(rootView, id);
      if (eqFilterText == null) {
        break missingId;
      }

      id = R.id.eqTable;
      TableView eqTable = ViewBindings.findChildViewById(rootView, id);
      if (eqTable == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every child is found, so a missing child is
      // reported before a wrong root type.
      return new FragmentEqtableBinding((LinearLayout) rootView, eqCancelBtn, eqFilterEdit,
          eqFilterText, eqTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
