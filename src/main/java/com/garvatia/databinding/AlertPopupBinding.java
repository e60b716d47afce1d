/*
 * Binds the alert_popup layout: a RelativeLayout root holding a clickCancel LinearLayout, three
 * text views and a plain View named view2. Callers get a holder through inflate, which builds the
 * view tree and hands it to bind, or through bind on a tree they already have. bind looks up the
 * five children in a fixed order and stops at the first one that is not found. The exception
 * therefore names only that id, even if later ones are absent too.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class AlertPopupBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout clickCancel;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView tvALertMessage;

  @NonNull
  public final TextView tvAlertTItle;

  @NonNull
  public final View view2;

  /**
   * Private, so every instance comes from bind, which checks each argument before calling it.
   */
  private AlertPopupBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout clickCancel,
      @NonNull TextView textView24, @NonNull TextView tvALertMessage,
      @NonNull TextView tvAlertTItle, @NonNull View view2) {
    this.rootView = rootView;
    this.clickCancel = clickCancel;
    this.textView24 = textView24;
    this.tvALertMessage = tvALertMessage;
    this.tvAlertTItle = tvAlertTItle;
    this.view2 = view2;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_popup, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. With a null parent this throws
      // NullPointerException; the one-argument inflate always passes false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clickCancel;
      LinearLayout clickCancel = ViewBindings.findChildViewById(rootView, id);
      if (clickCancel == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.tvALertMessage;
      TextView tvALertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvALertMessage == null) {
        break missingId;
      }

      id = R.id.tvAlertTItle;
      TextView tvAlertTItle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTItle == null) {
        break missingId;
      }

      id = R.id.view2;
      // view2 is exposed as a plain View, so any widget type with this
      // id binds.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new AlertPopupBinding((RelativeLayout) rootView, clickCancel, textView24,
          tvALertMessage, tvAlertTItle, view2);
    }
    // id still holds the last id tried, the one whose lookup returned null. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
