/*
 * Binds a banner layout that has a RelativeLayout root and four required descendants: an image,
 * two text views and a RelativeLayout. Both inflate methods inflate the layout and pass the root
 * to bind. bind looks up the views one by one and, on the first miss, abandons the rest and throws
 * a NullPointerException carrying the missing view's resource name.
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

public final class AdapterItemBannerTrendingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvExploreNow;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final RelativeLayout tvLExploreNow;

  /**
   * Private constructor; instances are created only by bind once all lookups succeed.
   */
  private AdapterItemBannerTrendingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView tvExploreNow, @NonNull TextView tvHeading,
      @NonNull RelativeLayout tvLExploreNow) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvExploreNow = tvExploreNow;
    this.tvHeading = tvHeading;
    this.tvLExploreNow = tvLExploreNow;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemBannerTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attach set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemBannerTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, informs layout parameters only; attaching is a separate step
    // below.
    View root = inflater.inflate(R.layout.adapter_item_banner_trending, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemBannerTrendingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Leaving the labelled block with break skips the return and falls through to the throw, with
    // id still set to the last attempted lookup. If imageView is missing, the message names
    // R.id.imageView and no further lookups run.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvExploreNow;
      TextView tvExploreNow = ViewBindings.findChildViewById(rootView, id);
      if (tvExploreNow == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvLExploreNow;
      RelativeLayout tvLExploreNow = ViewBindings.findChildViewById(rootView, id);
      if (tvLExploreNow == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException.
      return new AdapterItemBannerTrendingBinding((RelativeLayout) rootView, imageView, tvExploreNow,
          tvHeading, tvLExploreNow);
    }
    // Turns the numeric id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
