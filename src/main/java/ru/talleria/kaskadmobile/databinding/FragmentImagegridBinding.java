/*
 * Binds the fragment_imagegrid layout, giving typed access to an add button and a GridView beneath
 * a LinearLayout root. inflate builds the tree and calls bind. bind returns an instance only when
 * both views are found and otherwise throws with the missing id's resource name.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import ru.talleria.kaskadmobile.R;

public final class FragmentImagegridBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button imageAddBtn;

  public final GridView imageGrid;

  /**
   * Private; bind is the only caller, and it passes views that are already checked for null.
   */
  private FragmentImagegridBinding(LinearLayout rootView, Button imageAddBtn,
      GridView imageGrid) {
    this.rootView = rootView;
    this.imageAddBtn = imageAddBtn;
    this.imageGrid = imageGrid;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentImagegridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated with attachToRoot false and attached only through addView, so a null parent with
   * attachToParent true throws.
   */
  public static FragmentImagegridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_imagegrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentImagegridBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      id = R.id.imageAddBtn;
      Button imageAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageAddBtn == null) {
        break missingId;
      }

      // Checked after imageAddBtn, so when both views are missing only imageAddBtn is named.
      id = R.id.imageGrid;
      GridView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      return new FragmentImagegridBinding((LinearLayout) rootView, imageAddBtn, imageGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
