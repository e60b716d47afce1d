/*
 * Binds the fragtest_main layout, whose LinearLayout root holds a ViewPager named pagermain.
 * inflate builds the tree and passes it to bind. bind finds the pager under the root or throws
 * with the id's name, so callers never see a partly filled holder.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class FragtestMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pagermain;

  private FragtestMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pagermain) {
    this.rootView = rootView;
    this.pagermain = pagermain;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragtestMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached and, with no parent, no
    // layout params are generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragtestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragtest_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragtestMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pagermain;
      ViewPager pagermain = ViewBindings.findChildViewById(rootView, id);
      if (pagermain == null) {
        break missingId;
      }

      // Casting to LinearLayout ties this binding to the layout's root type; a different root
      // throws ClassCastException.
      return new FragtestMainBinding((LinearLayout) rootView, pagermain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
