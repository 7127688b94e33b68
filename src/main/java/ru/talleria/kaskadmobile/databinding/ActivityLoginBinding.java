/*
 * Holds references to the views of R.layout.activity_login under a RelativeLayout root: two
 * spinners, the login and password fields, the sign-in button, an image, the form container and a
 * progress bar. inflate produces the tree and passes its root to bind. bind resolves the eight ids
 * in order and builds the binding only if each lookup succeeds; otherwise it throws with the name
 * of the first missing id.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner dbChoose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Spinner langChoose;

  @NonNull
  public final EditText login;

  /**
   * loginForm and loginProgress are only held here; this class changes neither their visibility
   * nor any other state.
   */
  @NonNull
  public final LinearLayout loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  /**
   * password is a plain EditText reference; this class sets no input type or masking on it.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final Button signInButton;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Spinner dbChoose,
      @NonNull ImageView imageView, @NonNull Spinner langChoose, @NonNull EditText login,
      @NonNull LinearLayout loginForm, @NonNull ProgressBar loginProgress,
      @NonNull EditText password, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.dbChoose = dbChoose;
    this.imageView = imageView;
    this.langChoose = langChoose;
    this.login = login;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.password = password;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; with attachToParent true the parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.dbChoose;
      Spinner dbChoose = ViewBindings.findChildViewById(rootView, id);
      if (dbChoose == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.langChoose;
      Spinner langChoose = ViewBindings.findChildViewById(rootView, id);
      if (langChoose == null) {
        break missingId;
      }

      id = R.id.login;
      EditText login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // Resource ids with underscores map to camelCase fields: R.id.login_form binds to loginForm,
      // R.id.login_progress to loginProgress and R.id.sign_in_button to signInButton, so searching
      // the layout XML for these fields needs the underscore form.
      id = R.id.login_form;
      LinearLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ActivityLoginBinding((RelativeLayout) rootView, dbChoose, imageView, langChoose,
          login, loginForm, loginProgress, password, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
