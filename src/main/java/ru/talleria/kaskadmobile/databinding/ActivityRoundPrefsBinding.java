/*
 * Wraps the activity_round_prefs layout, a RelativeLayout holding two buttons named for start and
 * end times, a defect button, a TableView, an image and a text view. It keeps each of them as a
 * final field. inflate creates the tree and delegates to bind. bind resolves all six views in a
 * fixed order and builds the binding only when every one is present. Otherwise it throws on the
 * first one missing, and the caller gets no partial binding.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TableView;

public final class ActivityRoundPrefsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dtEndBtn;

  @NonNull
  public final Button dtStartBtn;

  @NonNull
  public final Button roundDefectBtn;

  @NonNull
  public final TableView roundEqTable;

  @NonNull
  public final ImageView roundImage;

  @NonNull
  public final TextView toggleTxt;

  private ActivityRoundPrefsBinding(@NonNull RelativeLayout rootView, @NonNull Button dtEndBtn,
      @NonNull Button dtStartBtn, @NonNull Button roundDefectBtn,
      @NonNull TableView roundEqTable, @NonNull ImageView roundImage,
      @NonNull TextView toggleTxt) {
    this.rootView = rootView;
    this.dtEndBtn = dtEndBtn;
    this.dtStartBtn = dtStartBtn;
    this.roundDefectBtn = roundDefectBtn;
    this.roundEqTable = roundEqTable;
    this.roundImage = roundImage;
    this.toggleTxt = toggleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoundPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoundPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself. A parent, if given, only provides layout
    // params, and the addView below does the attaching when the flag is true.
    View root = inflater.inflate(R.layout.activity_round_prefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoundPrefsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in field order. If dtEndBtn is found but dtStartBtn is not, id holds
    // R.id.dtStartBtn when the break runs, so the exception names dtStartBtn and the remaining
    // four views are never searched.
    missingId: {
      id = R.id.dtEndBtn;
      Button dtEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (dtEndBtn == null) {
        break missingId;
      }

      id = R.id.dtStartBtn;
      Button dtStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (dtStartBtn == null) {
        break missingId;
      }

      id = R.id.roundDefectBtn;
      Button roundDefectBtn = ViewBindings.findChildViewById(rootView, id);
      if (roundDefectBtn == null) {
        break missingId;
      }

      id = R.id.roundEqTable;
      TableView roundEqTable = ViewBindings.findChildViewById(rootView, id);
      if (roundEqTable == null) {
        break missingId;
      }

      id = R.id.roundImage;
      ImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      id = R.id.toggleTxt;
      TextView toggleTxt = ViewBindings.findChildViewById(rootView, id);
      if (toggleTxt == null) {
        break missingId;
      }

      // Only reached after all six lookups returned non-null, so every field of the new binding is
      // set. The cast expects the layout root to be a RelativeLayout.
      return new ActivityRoundPrefsBinding((RelativeLayout) rootView, dtEndBtn, dtStartBtn,
          roundDefectBtn, roundEqTable, roundImage, toggleTxt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which view the layout lacks. The local reuses the label's name, which Java allows
    // because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
