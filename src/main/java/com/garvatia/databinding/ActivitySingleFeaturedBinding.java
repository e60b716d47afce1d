/*
 * Wraps a view tree whose root is a RelativeLayout and which holds five required descendant views,
 * giving typed final fields in place of repeated id lookups. A caller either inflates the layout
 * through one of the two inflate methods, which both end in bind, or passes an already inflated
 * root straight to bind. bind looks up each view by id in a fixed order and either builds the
 * wrapper or throws, naming the first id it could not find.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, and every field is set once and
 * never reassigned.
 */
public final class ActivitySingleFeaturedBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgviewSpin;

  @NonNull
  public final NestedScrollView layoutFullList;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutRcHold;

  @NonNull
  public final TextView tvCategoryTitle;

  private ActivitySingleFeaturedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgviewSpin, @NonNull NestedScrollView layoutFullList,
      @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutRcHold,
      @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.imgviewSpin = imgviewSpin;
    this.layoutFullList = layoutFullList;
    this.layoutLoading = layoutLoading;
    this.layoutRcHold = layoutRcHold;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root comes back detached and without a
    // parent to size its layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout parameters
    // from it without adding the view; adding happens in the next step.
    View root = inflater.inflate(R.layout.activity_single_featured, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFeaturedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the id being looked up, so a break leaves it on the one that failed. For
    // example, if imgviewSpin is found but layoutFullList is not, the block exits with id equal to
    // R.id.layoutFullList and the message names that view.
    missingId: {
      id = R.id.imgviewSpin;
      ImageView imgviewSpin = ViewBindings.findChildViewById(rootView, id);
      if (imgviewSpin == null) {
        break missingId;
      }

      id = R.id.layoutFullList;
      NestedScrollView layoutFullList = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullList == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layoutRcHold;
      LinearLayout layoutRcHold = ViewBindings.findChildViewById(rootView, id);
      if (layoutRcHold == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivitySingleFeaturedBinding((RelativeLayout) rootView, imgviewSpin,
          layoutFullList, layoutLoading, layoutRcHold, tvCategoryTitle);
    }
    // getResourceName turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
