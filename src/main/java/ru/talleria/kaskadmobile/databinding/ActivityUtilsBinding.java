/*
 * Holds typed references to the views of the activity_utils layout, so callers get each view
 * without their own id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up ten child views in a fixed order. If all are present it wraps them, with the
 * LinearLayout root, in a new instance. Otherwise it throws, naming the first missing id.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talleria.kaskadmobile.R;

public final class ActivityUtilsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null, because bind throws before it reaches the constructor when
   * any lookup returns null.
   */
  public final ImageView icon;

  public final EditText ipEdit;

  public final TextView lastSyncTxt;

  public final Button permissionsBtn;

  public final EditText portEdit;

  public final Button quickUpdateBtn;

  public final TextView siteTextView;

  public final TextView textView;

  public final Button updateBtn;

  public final TextView versionTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityUtilsBinding(LinearLayout rootView, ImageView icon,
      EditText ipEdit, TextView lastSyncTxt, Button permissionsBtn,
      EditText portEdit, Button quickUpdateBtn, TextView siteTextView,
      TextView textView, Button updateBtn, TextView versionTextView) {
    this.rootView = rootView;
    this.icon = icon;
    this.ipEdit = ipEdit;
    this.lastSyncTxt = lastSyncTxt;
    this.permissionsBtn = permissionsBtn;
    this.portEdit = portEdit;
    this.quickUpdateBtn = quickUpdateBtn;
    this.siteTextView = siteTextView;
    this.textView = textView;
    this.updateBtn = updateBtn;
    this.versionTextView = versionTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static ActivityUtilsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added to the parent separately, so
   * root stays the layout's own top view and not the parent. A non-null parent still lets the
   * inflater build layout params for it. attachToParent true with a null parent fails at addView.
   */
  public static ActivityUtilsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_utils, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUtilsBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error below.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to that view's id, which
    // skips the return. A full pass returns from inside the block.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first missing view is reported. If ipEdit and
      // portEdit are both absent, the block exits here and the message names ipEdit alone.
      id = R.id.ipEdit;
      EditText ipEdit = ViewBindings.findChildViewById(rootView, id);
      if (ipEdit == null) {
        break missingId;
      }

      id = R.id.lastSyncTxt;
      TextView lastSyncTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncTxt == null) {
        break missingId;
      }

      id = R.id.permissionsBtn;
      Button permissionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (permissionsBtn == null) {
        break missingId;
      }

      id = R.id.portEdit;
      EditText portEdit = ViewBindings.findChildViewById(rootView, id);
      if (portEdit == null) {
        break missingId;
      }

      id = R.id.quickUpdateBtn;
      Button quickUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickUpdateBtn == null) {
        break missingId;
      }

      id = R.id.siteTextView;
      TextView siteTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      Button updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      return new ActivityUtilsBinding((LinearLayout) rootView, icon, ipEdit, lastSyncTxt,
          permissionsBtn, portEdit, quickUpdateBtn, siteTextView, textView, updateBtn,
          versionTextView);
    }
    // Reached only through a break, so id is the view that was not found; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
