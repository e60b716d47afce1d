/*
 * Binds the loading_layout layout: a LinearLayout root with a SpinKitView named spin_kit and the
 * text view textView2. inflate builds the tree and hands it to bind. bind looks up spin_kit first
 * and textView2 second, and returns a holder only when both exist. A view that is not found ends
 * the lookups at once and throws with that view's resource name.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;
import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBindings;

public final class LoadingLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView textView2;

  private LoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull SpinKitView spinKit,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.spinKit = spinKit;
    this.textView2 = textView2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id is spin_kit while the field is spinKit; a failure message uses the
      // resource name, not the field name.
      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so the constructor receives no null argument.
      return new LoadingLayoutBinding((LinearLayout) rootView, spinKit, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
