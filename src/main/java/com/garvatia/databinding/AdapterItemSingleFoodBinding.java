/*
 * Wraps a single food item view with a RelativeLayout root that is also exposed as mainLayoutCard,
 * plus five required descendants: an image, a RelativeLayout, a CardView and two text views.
 * Inflation through either inflate method ends in bind. bind looks up the descendants in
 * declaration order, assigns the root directly as mainLayoutCard, and throws a
 * NullPointerException with the resource name of the first view not found.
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
import androidx.cardview.widget.CardView;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class AdapterItemSingleFoodBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final RelativeLayout layoutBookView;

  @NonNull
  public final CardView layoutFood;

  @NonNull
  public final RelativeLayout mainLayoutCard;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTitleName;

  /**
   * mainLayoutCard and rootView are the same object when built by bind.
   */
  private AdapterItemSingleFoodBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageThumb, @NonNull RelativeLayout layoutBookView,
      @NonNull CardView layoutFood, @NonNull RelativeLayout mainLayoutCard,
      @NonNull TextView tvFoodName, @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.imageThumb = imageThumb;
    this.layoutBookView = layoutBookView;
    this.layoutFood = layoutFood;
    this.mainLayoutCard = mainLayoutCard;
    this.tvFoodName = tvFoodName;
    this.tvTitleName = tvTitleName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemSingleFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemSingleFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; attaching happens through addView below if
    // requested.
    View root = inflater.inflate(R.layout.adapter_item_single_food, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemSingleFoodBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Five lookups run in the order imageThumb, layoutBookView, layoutFood, tvFoodName,
    // tvTitleName. If layoutFood is missing, id is R.id.layoutFood at the break, and neither text
    // view is looked up.
    missingId: {
      id = R.id.imageThumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.layoutBookView;
      RelativeLayout layoutBookView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookView == null) {
        break missingId;
      }

      id = R.id.layoutFood;
      CardView layoutFood = ViewBindings.findChildViewById(rootView, id);
      if (layoutFood == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id still holds R.id.layoutFood, and no break can
      // happen at this step.
      RelativeLayout mainLayoutCard = (RelativeLayout) rootView;

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvTitleName;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new AdapterItemSingleFoodBinding((RelativeLayout) rootView, imageThumb, layoutBookView,
          layoutFood, mainLayoutCard, tvFoodName, tvTitleName);
    }
    // The failed id is rendered as a resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
