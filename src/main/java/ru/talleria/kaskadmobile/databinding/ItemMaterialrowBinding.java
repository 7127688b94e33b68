/*
 * Binds a material row layout in which two TextViews and one EditText sit under a LinearLayout
 * root. inflate creates the tree from R.layout.item_materialrow, and bind resolves the three
 * children by id before the private constructor stores them in final fields.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemMaterialrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView matCountTxt;

  /**
   * Typed as EditText, so the view with this id must be an EditText or a subclass; any other type
   * makes the assignment in bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final EditText matFactCountEdit;

  @NonNull
  public final TextView matNameTxt;

  private ItemMaterialrowBinding(@NonNull LinearLayout rootView, @NonNull TextView matCountTxt,
      @NonNull EditText matFactCountEdit, @NonNull TextView matNameTxt) {
    this.rootView = rootView;
    this.matCountTxt = matCountTxt;
    this.matFactCountEdit = matFactCountEdit;
    this.matNameTxt = matNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_materialrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialrowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order matCountTxt, matFactCountEdit, matNameTxt; the first one that
    // returns null leaves its id in id and jumps past the return to the throw.
    missingId: {
      id = R.id.matCountTxt;
      TextView matCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (matCountTxt == null) {
        break missingId;
      }

      id = R.id.matFactCountEdit;
      EditText matFactCountEdit = ViewBindings.findChildViewById(rootView, id);
      if (matFactCountEdit == null) {
        break missingId;
      }

      id = R.id.matNameTxt;
      TextView matNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (matNameTxt == null) {
        break missingId;
      }

      return new ItemMaterialrowBinding((LinearLayout) rootView, matCountTxt, matFactCountEdit,
          matNameTxt);
    }
    // Example: with matCountTxt present and matFactCountEdit absent, this resolves the name of
    // R.id.matFactCountEdit, and matNameTxt is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
