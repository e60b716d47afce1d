/*
 * Binds the splash layout, a RelativeLayout root with a CardView and a TextView that must both be
 * present. Both inflate methods inflate the layout and hand the root to bind, which finds the two
 * views by id and returns the wrapper, or throws a NullPointerException naming the missing id.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView launchSearch;

  @NonNull
  public final TextView textView3;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView launchSearch, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.launchSearch = launchSearch;
    this.textView3 = textView3;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // If attachToParent is true, the caller must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // launchSearch is checked first, so if both views are missing, only R.id.launchSearch is
    // reported.
    missingId: {
      id = R.id.launchSearch;
      CardView launchSearch = ViewBindings.findChildViewById(rootView, id);
      if (launchSearch == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise ClassCastException is thrown.
      return new ActivitySplashBinding((RelativeLayout) rootView, launchSearch, textView3);
    }
    // The int id is converted to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
