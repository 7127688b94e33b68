/*
 * Binds R.layout.item_eqparamrow, the largest layout in this group, exposing four Buttons, two
 * EditTexts, two TextViews and a plain View from one LinearLayout root. The inflate overloads
 * build the tree and pass it to bind. bind resolves all nine children in a fixed order and then
 * either builds the instance or throws naming the first absent id. Instances are fixed holders;
 * callers change the views, not the fields.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ItemEqparamrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button eqParamTableDefect;

  @NonNull
  public final TextView eqParamTableId;

  @NonNull
  public final TextView eqParamTableParam;

  @NonNull
  public final Button eqParamTablePhoto;

  @NonNull
  public final Button eqParamTablePhotos;

  @NonNull
  public final Button eqParamTableStd;

  /**
   * One of two EditTexts on the row; the other sits at eqParamTableValue, and each is looked up
   * separately so either missing one is reported by its own id.
   */
  @NonNull
  public final EditText eqParamTableStrValue;

  @NonNull
  public final EditText eqParamTableValue;

  /**
   * Declared as View, so the lookup accepts any widget type placed under R.id.tableDivider; only
   * its absence can make bind fail.
   */
  @NonNull
  public final View tableDivider;

  private ItemEqparamrowBinding(@NonNull LinearLayout rootView,
      @NonNull Button eqParamTableDefect, @NonNull TextView eqParamTableId,
      @NonNull TextView eqParamTableParam, @NonNull Button eqParamTablePhoto,
      @NonNull Button eqParamTablePhotos, @NonNull Button eqParamTableStd,
      @NonNull EditText eqParamTableStrValue, @NonNull EditText eqParamTableValue,
      @NonNull View tableDivider) {
    this.rootView = rootView;
    this.eqParamTableDefect = eqParamTableDefect;
    this.eqParamTableId = eqParamTableId;
    this.eqParamTableParam = eqParamTableParam;
    this.eqParamTablePhoto = eqParamTablePhoto;
    this.eqParamTablePhotos = eqParamTablePhotos;
    this.eqParamTableStd = eqParamTableStd;
    this.eqParamTableStrValue = eqParamTableStrValue;
    this.eqParamTableValue = eqParamTableValue;
    this.tableDivider = tableDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqparamrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqparamrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching; attachment, if requested, is done by the
    // addView call that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_eqparamrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqparamrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Nine lookups in alphabetical order of id name, eqParamTableDefect first and tableDivider
    // last. If, say, eqParamTablePhoto and tableDivider were both absent, id holds
    // R.id.eqParamTablePhoto when the block is left, so only that one is reported.
    missingId: {
      id = R.id.eqParamTableDefect;
      Button eqParamTableDefect = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableDefect == null) {
        break missingId;
      }

      id = R.id.eqParamTableId;
      TextView eqParamTableId = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableId == null) {
        break missingId;
      }

      id = R.id.eqParamTableParam;
      TextView eqParamTableParam = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableParam == null) {
        break missingId;
      }

      id = R.id.eqParamTablePhoto;
      Button eqParamTablePhoto = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTablePhoto == null) {
        break missingId;
      }

      id = R.id.eqParamTablePhotos;
      Button eqParamTablePhotos = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTablePhotos == null) {
        break missingId;
      }

      id = R.id.eqParamTableStd;
      // Each Button-typed lookup also needs the found view to be a Button; a view of another type
      // under this id throws ClassCastException instead of reaching the named-id message.
      Button eqParamTableStd = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableStd == null) {
        break missingId;
      }

      id = R.id.eqParamTableStrValue;
      EditText eqParamTableStrValue = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableStrValue == null) {
        break missingId;
      }

      id = R.id.eqParamTableValue;
      EditText eqParamTableValue = ViewBindings.findChildViewById(rootView, id);
      if (eqParamTableValue == null) {
        break missingId;
      }

      id = R.id.tableDivider;
      View tableDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableDivider == null) {
        break missingId;
      }

      return new ItemEqparamrowBinding((LinearLayout) rootView, eqParamTableDefect,
          eqParamTableId, eqParamTableParam, eqParamTablePhoto, eqParamTablePhotos, eqParamTableStd,
          eqParamTableStrValue, eqParamTableValue, tableDivider);
    }
    // id still holds the value set just before the failing lookup, and getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
