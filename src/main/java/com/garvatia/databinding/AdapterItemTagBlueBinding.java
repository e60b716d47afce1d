/*
 * Turns the adapter_item_tag_blue layout into a typed holder of its RelativeLayout root and its
 * tvTagName text view. Both inflate overloads end in bind, which can also be called on a view tree
 * the caller already has. bind either returns a holder whose views were all found or throws, so no
 * field is ever null.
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

public final class AdapterItemTagBlueBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTagName;

  private AdapterItemTagBlueBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.tvTagName = tvTagName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemTagBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemTagBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own top view, which is what bind
    // expects. The parent, if given, only lends its layout params.
    View root = inflater.inflate(R.layout.adapter_item_tag_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemTagBlueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvTagName;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new AdapterItemTagBlueBinding((RelativeLayout) rootView, tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
