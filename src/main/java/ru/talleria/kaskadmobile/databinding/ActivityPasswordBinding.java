/*
 * Holds the views of the activity_password layout, whose root is a RelativeLayout: a LinearLayout
 * form, two EditText fields and a TextView prompt. inflate builds the layout and passes it to
 * bind, which looks up the four ids in order. The object is created only when every view exists.
 * Otherwise a NullPointerException names the first missing id.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityPasswordBinding implements ViewBinding{

    @NonNull

    private final RelativeLayout rootView;

    @NonNull

    public final LinearLayout loginForm;

    @NonNull

    public final EditText passwordConfirm;

    @NonNull

    public final EditText passwordNew;

    @NonNull

    public final TextView passwordPrompt;

    /**
     * bind passes the views in this order. passwordConfirm and passwordNew are both EditText, so
     * swapping them compiles but exchanges the two fields.
     */
    private ActivityPasswordBinding(@NonNull RelativeLayout rootView,

                                    @NonNull LinearLayout loginForm,

                                    @NonNull EditText passwordConfirm,

                                    @NonNull EditText passwordNew,

                                    @NonNull TextView passwordPrompt) {
        this.rootView = rootView;

        this.loginForm = loginForm;

        this.passwordConfirm = passwordConfirm;

        this.passwordNew = passwordNew;

        this.passwordPrompt = passwordPrompt;

    }

    @Override

    @NonNull

    public RelativeLayout getRoot() {

        return rootView;

    }

    @NonNull

    public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull

    public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // The layout is inflated with false so that bind receives its root. The parent, if any,
        // only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_password, parent, false);

        if (attachToParent) {

            // A true attachToParent needs a non-null parent.
            parent.addView(root);

        }

        return bind(root);

    }

    @NonNull

    public static ActivityPasswordBinding bind(@NonNull View rootView) {

        // Stops at the first missing view; id then names it in the exception.

        int id;

        missingId:

        {

            // The layout ids are snake_case while the fields are camelCase: login_form feeds
            // loginForm. Renaming an id in the layout means changing both this constant and the
            // field it fills.
            id = R.id.login_form;

            LinearLayout loginForm = ViewBindings.findChildViewById(rootView, id);

            if (loginForm == null) {

                break missingId;

            }

            // When login_form exists but password_confirm does not, id is R.id.password_confirm at
            // the break. password_new and password_prompt are then never checked.
            id = R.id.password_confirm;

            EditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);

            if (passwordConfirm == null) {

                break missingId;

            }

            id = R.id.password_new;

            EditText passwordNew = ViewBindings.findChildViewById(rootView, id);

            if (passwordNew == null) {

                break missingId;

            }

            id = R.id.password_prompt;

            TextView passwordPrompt = ViewBindings.findChildViewById(rootView, id);

            if (passwordPrompt == null) {

                break missingId;

            }

            // Throws ClassCastException unless the root is a RelativeLayout. This is checked only
            // after all four children are found.
            return new ActivityPasswordBinding((RelativeLayout) rootView, loginForm, passwordConfirm,

                    passwordNew, passwordPrompt);

        }

        // Yields the full resource name, such as ru.talleria.kaskadmobile:id/password_new, which
        // becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

}
