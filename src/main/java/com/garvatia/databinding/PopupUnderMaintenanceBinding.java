/*
 * Binds the popup_under_maintenance layout: a RelativeLayout root holding imageView26 and
 * textView47. inflate builds the view tree and calls bind, and bind can also wrap a tree inflated
 * elsewhere. bind looks up the image first and the text second. It returns a holder only when both
 * are found; otherwise it throws a NullPointerException naming the first id not found.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class PopupUnderMaintenanceBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final TextView textView47;

  private PopupUnderMaintenanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView26, @NonNull TextView textView47) {
    this.rootView = rootView;
    this.imageView26 = imageView26;
    this.textView47 = textView47;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUnderMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_under_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUnderMaintenanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      // Both views are non-null here; the root cast expects the layout's top element to be a
      // RelativeLayout.
      return new PopupUnderMaintenanceBinding((RelativeLayout) rootView, imageView26, textView47);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
