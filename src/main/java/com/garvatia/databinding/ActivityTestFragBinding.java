/*
 * Wraps a layout whose only exposed view, mainLayout, is the RelativeLayout root itself. The
 * inflate methods inflate the layout and call bind; bind checks for null, casts the root, and
 * stores the same object in both rootView and mainLayout, so no id lookup can fail.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;

public final class ActivityTestFragBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  private ActivityTestFragBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestFragBinding bind(@NonNull View rootView) {
    // Null is rejected here because nothing later would detect it before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainLayout is the root view itself, not a child found by id, so getRoot() and mainLayout
    // refer to one object.
    RelativeLayout mainLayout = (RelativeLayout) rootView;

    return new ActivityTestFragBinding((RelativeLayout) rootView, mainLayout);
  }
}
