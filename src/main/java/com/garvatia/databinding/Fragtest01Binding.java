/*
 * Binds the fragtest_01 layout, exposing its RelativeLayout root and the foodName text view.
 * inflate creates the tree and delegates to bind. bind succeeds only when foodName is found
 * beneath the root and otherwise throws, so a returned holder never carries a null view.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class Fragtest01Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView foodName;

  private Fragtest01Binding(@NonNull RelativeLayout rootView, @NonNull TextView foodName) {
    this.rootView = rootView;
    this.foodName = foodName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fragtest01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fragtest01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's top view rather
    // than the parent, which is what bind and its cast need.
    View root = inflater.inflate(R.layout.fragtest_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fragtest01Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.foodName;
      TextView foodName = ViewBindings.findChildViewById(rootView, id);
      if (foodName == null) {
        break missingId;
      }

      return new Fragtest01Binding((RelativeLayout) rootView, foodName);
    }
    // Only reached by the break, when foodName was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
