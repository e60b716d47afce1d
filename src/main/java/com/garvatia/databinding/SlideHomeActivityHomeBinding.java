/*
 * Binds the slide_home_activity_home layout: a RelativeLayout root with a floating action button,
 * a nested RelativeLayout, a FrameLayout, a ViewPager, a circular profile image and a reward
 * image. inflate builds the tree and hands it to bind. bind looks up the six children in the order
 * fabAddNews, layoutTop, mainLayout, pager, profile_icon, reward_icon. The first lookup that
 * returns null stops the sequence, and the id it set is reported in the thrown
 * NullPointerException. A holder is built only when all six are found, so every public field is
 * non-null.
 */
package com.garvatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.garvatia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

public final class SlideHomeActivityHomeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddNews;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * Private: the only caller is bind, after all six views have been found.
   */
  private SlideHomeActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddNews, @NonNull RelativeLayout layoutTop,
      @NonNull FrameLayout mainLayout, @NonNull ViewPager pager,
      @NonNull CircleImageView profileIcon, @NonNull ImageView rewardIcon) {
    this.rootView = rootView;
    this.fabAddNews = fabAddNews;
    this.layoutTop = layoutTop;
    this.mainLayout = mainLayout;
    this.pager = pager;
    this.profileIcon = profileIcon;
    this.rewardIcon = rewardIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideHomeActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideHomeActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false here, root stays the layout's own RelativeLayout; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.slide_home_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideHomeActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fabAddNews;
      FloatingActionButton fabAddNews = ViewBindings.findChildViewById(rootView, id);
      if (fabAddNews == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      // layoutTop is itself a RelativeLayout, distinct from the root; both types must match the
      // layout.
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      // The lookup requires this id to be a CircleImageView; a plain ImageView throws
      // ClassCastException.
      CircleImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      // reward_icon is looked up last, so it is only reached when the five earlier views exist.
      // Its field is a plain ImageView, so any ImageView subclass with this id binds.
      id = R.id.reward_icon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      return new SlideHomeActivityHomeBinding((RelativeLayout) rootView, fabAddNews, layoutTop,
          mainLayout, pager, profileIcon, rewardIcon);
    }
    // id here is the one set just before the lookup that failed, so the message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
