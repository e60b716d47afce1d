/*
 * Binds a tag item view: a RelativeLayout root holding a clickable RelativeLayout and a text view,
 * both required. The inflate methods inflate the layout and call bind. bind finds clickDelete,
 * then tvTagName, and returns the wrapper, or throws a NullPointerException naming the first
 * missing one.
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

public final class AdapterItemTagBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickDelete;

  @NonNull
  public final TextView tvTagName;

  /**
   * Private; bind supplies the arguments only after both lookups succeed.
   */
  private AdapterItemTagBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickDelete, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.clickDelete = clickDelete;
    this.tvTagName = tvTagName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false; any attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.adapter_item_tag, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // clickDelete is searched first, so if both views are missing, the message names
    // R.id.clickDelete only.
    missingId: {
      id = R.id.clickDelete;
      RelativeLayout clickDelete = ViewBindings.findChildViewById(rootView, id);
      if (clickDelete == null) {
        break missingId;
      }

      id = R.id.tvTagName;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new AdapterItemTagBinding((RelativeLayout) rootView, clickDelete, tvTagName);
    }
    // Looks up the resource name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
