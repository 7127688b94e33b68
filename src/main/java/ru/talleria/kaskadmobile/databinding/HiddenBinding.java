/*
 * Binds the hidden layout, exposing a single TextView under a LinearLayout root. inflate creates
 * the tree, and bind looks up hiddenText. bind returns an instance if that view exists and
 * otherwise throws with its resource name.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talleria.kaskadmobile.R;

public final class HiddenBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView hiddenText;

  private HiddenBinding(LinearLayout rootView, TextView hiddenText) {
    this.rootView = rootView;
    this.hiddenText = hiddenText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HiddenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false. The root is added to parent only on request, and parent must
   * then be non-null.
   */
  public static HiddenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HiddenBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      // With a single lookup, the block either returns or breaks with id at R.id.hiddenText, so
      // the error always names that view.
      id = R.id.hiddenText;
      TextView hiddenText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenText == null) {
        break missingId;
      }

      return new HiddenBinding((LinearLayout) rootView, hiddenText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
