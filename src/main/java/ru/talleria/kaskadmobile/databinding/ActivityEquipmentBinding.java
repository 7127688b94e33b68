/*
 * Gives typed access to the two required children of the activity_equipment layout: the container
 * eqContainer and the button eqTreeScanButton. inflate creates the view tree and passes its root
 * to bind. bind checks both ids and either builds the binding or throws, naming the first missing
 * view.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;

public final class ActivityEquipmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout eqContainer;

    @NonNull
    public final Button eqTreeScanButton;

    /**
     * Private, so bind is the only source of instances, and it calls here only after both lookups
     * returned non-null.
     */
    private ActivityEquipmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout eqContainer,
            @NonNull Button eqTreeScanButton) {
        this.rootView = rootView;
        this.eqContainer = eqContainer;
        this.eqTreeScanButton = eqTreeScanButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for LayoutParams, and attaching is done by addView.
     * attachToParent=true with a null parent throws NullPointerException.
     */
    @NonNull
    public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_equipment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEquipmentBinding bind(@NonNull View rootView) {
        int id;
        // Example: if eqContainer is present but eqTreeScanButton is not, id holds
        // R.id.eqTreeScanButton at the break, and that name appears in the exception.
        missingId: {
            id = R.id.eqContainer;
            LinearLayout eqContainer = ViewBindings.findChildViewById(rootView, id);
            if (eqContainer == null) {
                break missingId;
            }

            id = R.id.eqTreeScanButton;
            Button eqTreeScanButton = ViewBindings.findChildViewById(rootView, id);
            if (eqTreeScanButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, or ClassCastException is
            // thrown here.
            return new ActivityEquipmentBinding((LinearLayout) rootView, eqContainer, eqTreeScanButton);
        }
        // Reached only through a break, so id always names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
