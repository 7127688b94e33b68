/*
 * Binds the material table row layout, whose only named child is the tableMatName TextView.
 * inflate builds the tree from R.layout.item_mattablerow, and bind finds that child, failing with
 * an exception that names it if it is absent.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemMattablerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableMatName;

  private ItemMattablerowBinding(@NonNull LinearLayout rootView, @NonNull TextView tableMatName) {
    this.rootView = rootView;
    this.tableMatName = tableMatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMattablerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMattablerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mattablerow, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMattablerowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block holds a single lookup; a null result breaks out with id still set to
    // R.id.tableMatName.
    missingId: {
      id = R.id.tableMatName;
      TextView tableMatName = ViewBindings.findChildViewById(rootView, id);
      if (tableMatName == null) {
        break missingId;
      }

      return new ItemMattablerowBinding((LinearLayout) rootView, tableMatName);
    }
    // getResourceName yields the package-qualified name, so the message reads Missing required
    // view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
