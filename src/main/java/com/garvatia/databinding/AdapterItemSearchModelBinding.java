/*
 * Binds a search result row whose root is a LinearLayout, unlike the RelativeLayout roots nearby,
 * holding two text views and an image. The inflate methods inflate the layout and pass the result
 * to bind. bind resolves foodName, imageView5 and tvCategory in that order and returns the
 * wrapper, or throws a NullPointerException naming the first one missing.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatia.R;

import androidx.viewbinding.ViewBindings;

public final class AdapterItemSearchModelBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView foodName;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView tvCategory;

  /**
   * Called only from bind, with views that have all been found.
   */
  private AdapterItemSearchModelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView foodName, @NonNull ImageView imageView5, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.foodName = foodName;
    this.imageView5 = imageView5;
    this.tvCategory = tvCategory;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemSearchModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemSearchModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is decided by attachToParent below.
    View root = inflater.inflate(R.layout.adapter_item_search_model, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemSearchModelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With foodName present but imageView5 missing, the block exits with id equal to
    // R.id.imageView5, and tvCategory is never searched.
    missingId: {
      id = R.id.foodName;
      TextView foodName = ViewBindings.findChildViewById(rootView, id);
      if (foodName == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a RelativeLayout root would throw ClassCastException
      // here.
      return new AdapterItemSearchModelBinding((LinearLayout) rootView, foodName, imageView5,
          tvCategory);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
