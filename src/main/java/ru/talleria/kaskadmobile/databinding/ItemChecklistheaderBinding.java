/*
 * Wraps the item_checklistheader layout, whose LinearLayout root is the only view it holds;
 * inflate creates the tree, and bind checks it for null and wraps it.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import ru.talleria.kaskadmobile.R;

public final class ItemChecklistheaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ItemChecklistheaderBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemChecklistheaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attached by the inflater; addView runs only when attachToParent is true, which then
   * requires a non-null parent.
   */
  public static ItemChecklistheaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checklistheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChecklistheaderBinding bind(View rootView) {
    // With no child lookups, this is the only check; the cast below still fails for a root that is
    // not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemChecklistheaderBinding((LinearLayout) rootView);
  }
}
