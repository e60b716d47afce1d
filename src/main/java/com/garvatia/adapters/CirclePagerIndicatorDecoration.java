/*
 * Draws a row of page-indicator dots under a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves a strip at the bottom of each item. onDrawOver paints one
 * unselected-colour dot per adapter item in that strip, then one selected-colour dot. The
 * highlighted dot is the first visible item's, or the next one while that item is partly scrolled
 * off. Both draw helpers share mPaint and context; onDrawOver takes context from the RecyclerView
 * when none was passed in.
 */
package com.garvatia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvatia.R;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

  /**
   * System display density, so the sizes below are dp values turned into pixels. At density 2, 12
   * * DP is 24 px.
   */
  private static final float DP = Resources.getSystem().getDisplayMetrics().density;
  private final float mIndicatorItemLength = 12 * DP;
  private final float mIndicatorItemPadding = 12 * DP;

  /**
   * Height of the reserved strip: 16 dp, e.g. 32 px at density 2.
   */
  private final int mIndicatorHeight = (int) (DP * 2 * 8);
  private final float mIndicatorStrokeWidth = 12 * DP;

  private int colorActive=0xff607d90;
  private int colorInactive=0xffcfd8dc;
  private  Context context;

  private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
  private final Paint mPaint = new Paint();

  public CirclePagerIndicatorDecoration(Context context) {
    this.context=context;
  }

  /**
   * Sets mPaint up as an anti-aliased fill paint with round caps. The context is filled in from
   * the RecyclerView on the first draw.
   */
  public CirclePagerIndicatorDecoration() {
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setStrokeWidth(mIndicatorStrokeWidth);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Every item gets this bottom offset, which leaves room for the dots drawn over it.
    outRect.bottom = mIndicatorHeight;
  }

  @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    if (context == null) {
      context = parent.getContext();
    }

    // Trace for 3 items at density 2 in a 1080 px wide parent: total length 72 + padding 48 = 120
    // px, so indicatorStartX = (1080 - 120) / 2 = 480.
    int itemCount = parent.getAdapter().getItemCount();

    // center horizontally, calculate width and subtract half from center
    float totalLength = mIndicatorItemLength * itemCount;
    float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
    float indicatorTotalWidth = totalLength + paddingBetweenItems;
    float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

    // center vertically in the allotted space
    float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

    drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

    // find active page (which should be highlighted)
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    // With nothing visible this is NO_POSITION, and only the unselected dots are drawn.
    int activePosition = layoutManager.findFirstVisibleItemPosition();
    if (activePosition == RecyclerView.NO_POSITION) {
      return;
    }

    // find offset of active page (if the user is scrolling)
    final View activeChild = layoutManager.findViewByPosition(activePosition);
    int left = activeChild.getLeft();
    int width = activeChild.getWidth();

    // on swipe the active item will be positioned from [-width, 0]
    // interpolate offset for smooth animation
    float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

    drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
  }

  private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY,
                                      int itemCount) {

    // The colour is read from resources on every draw, which needs the context set in onDrawOver.
    mPaint.setColor(ContextCompat.getColor(context,R.color.unSelectedColor));

    // width of item indicator including padding
    final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

    float start = indicatorStartX;
    // Dot centres sit at start + i * itemWidth, 24 dp apart (480, 528, 576 in the example above).
    // The radius is a fixed 16 px at any density.
    for (int i = 0; i < itemCount; i++) {
      // draw the dot for every item
      c.drawCircle(start,indicatorPosY,16,mPaint);
      start += itemWidth;
    }
  }

  private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                              int highlightPosition, float progress, int itemCount) {
    mPaint.setColor(ContextCompat.getColor(context,R.color.selectedColor));

    // width of item indicator including padding
    final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

    // Progress is exactly zero only when the first visible item's left edge is at 0, i.e. no swipe
    // is in progress.
    if (progress == 0F) {
      // no swipe, draw a normal indicator
      float highlightStart = indicatorStartX + itemWidth * highlightPosition;
      c.drawCircle(highlightStart,indicatorPosY,16,mPaint);
    } else {
      float highlightStart = indicatorStartX + itemWidth * highlightPosition;

      // while swiping, highlight the following item unless this is the last one
      if (highlightPosition < itemCount - 1) {
        c.drawCircle(highlightStart + itemWidth,indicatorPosY,16,mPaint);
      }
    }
  }
}
