/*
 * Binds the fragment_datetimepicker layout, exposing a DatePicker, the project's TimePicker24Hours
 * and the root LinearLayout. inflate creates the tree and calls bind. bind looks up the two
 * pickers and builds an instance, or throws naming the first picker id that was not found.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.TimePicker24Hours;

public final class FragmentDatetimepickerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final DatePicker datePickerPart;

  /**
   * Holds the same object as rootView: both come from the single view passed to bind.
   */
  public final LinearLayout dateTimePickerLayout;

  public final TimePicker24Hours timePickerPart;

  private FragmentDatetimepickerBinding(LinearLayout rootView,
      DatePicker datePickerPart, LinearLayout dateTimePickerLayout,
      TimePicker24Hours timePickerPart) {
    this.rootView = rootView;
    this.datePickerPart = datePickerPart;
    this.dateTimePickerLayout = dateTimePickerLayout;
    this.timePickerPart = timePickerPart;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentDatetimepickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false. The view is added to parent only when attachToParent is true,
   * which then requires a non-null parent.
   */
  public static FragmentDatetimepickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_datetimepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDatetimepickerBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    missingId: {
      // Only two lookups can fail in this method, datePickerPart first and then timePickerPart.
      id = R.id.datePickerPart;
      DatePicker datePickerPart = ViewBindings.findChildViewById(rootView, id);
      if (datePickerPart == null) {
        break missingId;
      }

      // The root itself serves as this layout instead of a child lookup, so it needs no null check
      // and id is left unchanged. A missing timePickerPart is still reported correctly, because id
      // is set on the next step.
      LinearLayout dateTimePickerLayout = (LinearLayout) rootView;

      id = R.id.timePickerPart;
      TimePicker24Hours timePickerPart = ViewBindings.findChildViewById(rootView, id);
      if (timePickerPart == null) {
        break missingId;
      }

      return new FragmentDatetimepickerBinding((LinearLayout) rootView, datePickerPart,
          dateTimePickerLayout, timePickerPart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
