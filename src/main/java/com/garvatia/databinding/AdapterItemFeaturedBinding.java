/*
 * Wraps a featured item view whose RelativeLayout root also serves as the card container, with an
 * image and a text view looked up beneath it. The inflate methods inflate the layout and call
 * bind. bind finds the image, takes the root itself as rootViewCard, then finds the text, and
 * throws a NullPointerException naming whichever id it failed on.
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

public final class AdapterItemFeaturedBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFeaturedImage;

  @NonNull
  public final RelativeLayout rootViewCard;

  @NonNull
  public final TextView tvText;

  /**
   * rootView and rootViewCard receive the same object from bind.
   */
  private AdapterItemFeaturedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgFeaturedImage, @NonNull RelativeLayout rootViewCard,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imgFeaturedImage = imgFeaturedImage;
    this.rootViewCard = rootViewCard;
    this.tvText = tvText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; an attachment, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.adapter_item_featured, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemFeaturedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only imgFeaturedImage and tvText are looked up. If tvText is missing, id is R.id.tvText at
    // the break, and the message names it.
    missingId: {
      id = R.id.imgFeaturedImage;
      ImageView imgFeaturedImage = ViewBindings.findChildViewById(rootView, id);
      if (imgFeaturedImage == null) {
        break missingId;
      }

      // The root itself becomes rootViewCard with no lookup, so id is not changed here and this
      // step cannot trigger the break.
      RelativeLayout rootViewCard = (RelativeLayout) rootView;

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Both casts of the root require a RelativeLayout; any other root type throws
      // ClassCastException.
      return new AdapterItemFeaturedBinding((RelativeLayout) rootView, imgFeaturedImage,
          rootViewCard, tvText);
    }
    // Builds the exception message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
