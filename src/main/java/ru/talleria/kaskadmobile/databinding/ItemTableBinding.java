/*
 * Wraps an inflated table layout with a LinearLayout root, under which bind finds ten header text
 * views, nine divider views, a header LinearLayout and a ListView. Both inflate overloads end in
 * bind. bind resolves all twenty-one children by id in a fixed order and throws for the first one
 * absent. Otherwise it passes them to the private constructor, so every field is non-null.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

/**
 * A view binding for {@code R.layout.item_table}.
 */
public final class ItemTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Column title views numbered 1 to 10. The lookups in bind and the constructor take them in the
   * order 1, 10, then 2 to 9.
   */
  @NonNull
  public final TextView colHeader1;

  @NonNull
  public final TextView colHeader10;

  @NonNull
  public final TextView colHeader2;

  @NonNull
  public final TextView colHeader3;

  @NonNull
  public final TextView colHeader4;

  @NonNull
  public final TextView colHeader5;

  @NonNull
  public final TextView colHeader6;

  @NonNull
  public final TextView colHeader7;

  @NonNull
  public final TextView colHeader8;

  @NonNull
  public final TextView colHeader9;

  /**
   * Nine divider views, typed only as View, so a view of any class with these ids passes the
   * lookup.
   */
  @NonNull
  public final View headerDivider1;

  @NonNull
  public final View headerDivider2;

  @NonNull
  public final View headerDivider3;

  @NonNull
  public final View headerDivider4;

  @NonNull
  public final View headerDivider5;

  @NonNull
  public final View headerDivider6;

  @NonNull
  public final View headerDivider7;

  @NonNull
  public final View headerDivider8;

  @NonNull
  public final View headerDivider9;

  /**
   * Typed as LinearLayout, so a view with this id of another type fails with ClassCastException in
   * bind.
   */
  @NonNull
  public final LinearLayout headerRow;

  /**
   * The only ListView field. bind looks it up last, so it is reported as missing only when every
   * other view is present.
   */
  @NonNull
  public final ListView table;

  /**
   * Ten TextView and nine View parameters sit side by side, so the compiler accepts a call with
   * two of them swapped. The argument order in bind must match this parameter list exactly.
   */
  private ItemTableBinding(@NonNull LinearLayout rootView, @NonNull TextView colHeader1,
      @NonNull TextView colHeader10, @NonNull TextView colHeader2, @NonNull TextView colHeader3,
      @NonNull TextView colHeader4, @NonNull TextView colHeader5, @NonNull TextView colHeader6,
      @NonNull TextView colHeader7, @NonNull TextView colHeader8, @NonNull TextView colHeader9,
      @NonNull View headerDivider1, @NonNull View headerDivider2, @NonNull View headerDivider3,
      @NonNull View headerDivider4, @NonNull View headerDivider5, @NonNull View headerDivider6,
      @NonNull View headerDivider7, @NonNull View headerDivider8, @NonNull View headerDivider9,
      @NonNull LinearLayout headerRow, @NonNull ListView table) {
    this.rootView = rootView;
    this.colHeader1 = colHeader1;
    this.colHeader10 = colHeader10;
    this.colHeader2 = colHeader2;
    this.colHeader3 = colHeader3;
    this.colHeader4 = colHeader4;
    this.colHeader5 = colHeader5;
    this.colHeader6 = colHeader6;
    this.colHeader7 = colHeader7;
    this.colHeader8 = colHeader8;
    this.colHeader9 = colHeader9;
    this.headerDivider1 = headerDivider1;
    this.headerDivider2 = headerDivider2;
    this.headerDivider3 = headerDivider3;
    this.headerDivider4 = headerDivider4;
    this.headerDivider5 = headerDivider5;
    this.headerDivider6 = headerDivider6;
    this.headerDivider7 = headerDivider7;
    this.headerDivider8 = headerDivider8;
    this.headerDivider9 = headerDivider9;
    this.headerRow = headerRow;
    this.table = table;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root, not the parent. Attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early with id set to that view's id.
    int id;
    missingId: {
      // Lookups run in the order of this block, and the first null ends it. This order, not the
      // layout's order, decides which id is reported when several are missing.
      id = R.id.colHeader1;
      TextView colHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader1 == null) {
        break missingId;
      }

      // colHeader10 is checked right after colHeader1. If colHeader10 and colHeader2 are both
      // absent, the message names colHeader10.
      id = R.id.colHeader10;
      TextView colHeader10 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader10 == null) {
        break missingId;
      }

      id = R.id.colHeader2;
      TextView colHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader2 == null) {
        break missingId;
      }

      id = R.id.colHeader3;
      TextView colHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader3 == null) {
        break missingId;
      }

      id = R.id.colHeader4;
      TextView colHeader4 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader4 == null) {
        break missingId;
      }

      id = R.id.colHeader5;
      TextView colHeader5 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader5 == null) {
        break missingId;
      }

      id = R.id.colHeader6;
      TextView colHeader6 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader6 == null) {
        break missingId;
      }

      id = R.id.colHeader7;
      TextView colHeader7 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader7 == null) {
        break missingId;
      }

      id = R.id.colHeader8;
      TextView colHeader8 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader8 == null) {
        break missingId;
      }

      id = R.id.colHeader9;
      TextView colHeader9 = ViewBindings.findChildViewById(rootView, id);
      if (colHeader9 == null) {
        break missingId;
      }

      // Dividers are bound as plain View, so any view found under this id is accepted without a
      // narrower type check.
      id = R.id.headerDivider1;
      View headerDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider1 == null) {
        break missingId;
      }

      id = R.id.headerDivider2;
      View headerDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider2 == null) {
        break missingId;
      }

      id = R.id.headerDivider3;
      View headerDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider3 == null) {
        break missingId;
      }

      id = R.id.headerDivider4;
      View headerDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider4 == null) {
        break missingId;
      }

      id = R.id.headerDivider5;
      View headerDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider5 == null) {
        break missingId;
      }

      id = R.id.headerDivider6;
      View headerDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider6 == null) {
        break missingId;
      }

      id = R.id.headerDivider7;
      View headerDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider7 == null) {
        break missingId;
      }

      id = R.id.headerDivider8;
      View headerDivider8 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider8 == null) {
        break missingId;
      }

      id = R.id.headerDivider9;
      View headerDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider9 == null) {
        break missingId;
      }

      // Only the view type differs from the lookups above. A headerRow that is not a LinearLayout
      // throws ClassCastException at this assignment.
      id = R.id.headerRow;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.table;
      // A table view that is not a ListView likewise fails at this assignment with
      // ClassCastException rather than with the missing-view error.
      ListView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a LinearLayout. All
      // twenty-one children are non-null at this point.
      return new ItemTableBinding((LinearLayout) rootView, colHeader1, colHeader10, colHeader2,
          colHeader3, colHeader4, colHeader5, colHeader6, colHeader7, colHeader8, colHeader9,
          headerDivider1, headerDivider2, headerDivider3, headerDivider4, headerDivider5,
          headerDivider6, headerDivider7, headerDivider8, headerDivider9, headerRow, table);
    }
    // For example, if only headerDivider5 is absent, fourteen lookups succeed and id holds
    // R.id.headerDivider5. Its resource name, of the form package:id/headerDivider5, ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
