/*
 * Draws a divider drawable after each visible child of a RecyclerView, below it in VERTICAL mode
 * and to its right in HORIZONTAL mode. getItemOffsets reserves exactly the drawable's intrinsic
 * size after every item, so onDraw paints into that reserved gap rather than over the next child.
 * The orientation is checked in setOrientation, which both constructors call.
 */
package com.didi.es.biz.preapproval.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自己定义的Item分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Reads the theme's listDivider attribute to supply the default drawable.
   */
  private static final int[] ATTRS = new int[]{
          android.R.attr.listDivider
  };

  public static final int HORIZONTAL = 0;

  public static final int VERTICAL = 1;

  private final Drawable divider;

  private int orientation;



  /**
   * Default divider will be used
   */
  public DividerItemDecoration(Context context, int orientation) {
    // The TypedArray is recycled right after the drawable is read, because it must not be used
    // once released.
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    styledAttributes.recycle();
    setOrientation(orientation);
  }

  /**
   * Custom divider will be used
   */
  public DividerItemDecoration(Context context, int orientation, Drawable divider) {
    this.divider = divider;
    setOrientation(orientation);
  }

  /**
   * Any value other than 0 or 1 throws IllegalArgumentException, which keeps onDraw and
   * getItemOffsets to exactly two cases.
   */
  public void setOrientation(int orientation) {
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent) {
    if (orientation == VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  public void drawVertical(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // For example, a child bottom of 200, a bottomMargin of 8 and an intrinsic height of 2 place
      // the divider from 208 to 210, spanning the padded width of the parent.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();
    final int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The horizontal case mirrors the vertical one. The divider starts at the child's right edge
      // plus rightMargin and spans the padded height of the parent.
      final int left = child.getRight() + params.rightMargin;
      final int right = left + divider.getIntrinsicWidth();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    if (orientation == VERTICAL) {
      // Space is added below every item, including the last one.
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}
