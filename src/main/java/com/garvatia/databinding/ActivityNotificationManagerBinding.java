/*
 * Wraps the root ConstraintLayout inflated from activity_notification_manager. No child views are
 * bound to fields, so the root is all this binding exposes.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvatia.R;

import java.util.Objects;

public final class ActivityNotificationManagerBinding {
    private final ConstraintLayout rootView;

    private ActivityNotificationManagerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotificationManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself when attachToParent is true. In
        // that case parent must be non-null.
        View root = inflater.inflate(R.layout.activity_notification_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotificationManagerBinding bind(@NonNull View rootView) {
        // A null rootView throws NullPointerException with the message "rootView". A root that is
        // not a ConstraintLayout fails the cast below.
        Objects.requireNonNull(rootView, "rootView");

        return new ActivityNotificationManagerBinding((ConstraintLayout) rootView);
    }
}
