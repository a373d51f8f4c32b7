/*
 * Draws a row of dots that marks which of several pages is selected. init(size) builds one dot per
 * page and tints the first one with the selected color and the rest with the unselected color.
 * onPageSelected retints every dot so that only the dot at the given index uses the selected
 * color. Size, spacing, colors and drawable come from XML attributes, with the field values as
 * fallbacks.
 */
package com.didi.sdk.keyreport.ui.widge.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.DimenUtil;

public class Indicator extends LinearLayout {

    /**
     * These dp defaults are converted to px here, and matching XML attributes can replace them in
     * init.
     */
    private int inWidth = DimenUtil.dip2px(getContext(), 6);
    private int inHeight = DimenUtil.dip2px(getContext(), 6);
    private int dotSpace = DimenUtil.dip2px(getContext(), 10);

    private int dotSelectedColor = Color.parseColor("#FF7C46");
    private int dotUnselectedColor = Color.parseColor("#898989");
    /**
     * Every dot uses this same background resource, tinted according to whether it is selected.
     */
    private int dotImgageResId = R.drawable.dolphin_gallery_indicator_dot;
    /**
     * Number of dots built by the last init(size) with size 2 or more; onPageSelected walks this
     * many children.
     */
    private int pageSize;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // An attribute missing from the XML keeps the current field value; the drawable falls back
        // to the default resource. The array is recycled afterwards and must not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        inWidth = typedArray.getDimensionPixelSize(R.styleable.Indicator_i_width, inWidth);
        inHeight = typedArray.getDimensionPixelSize(R.styleable.Indicator_i_height, inHeight);
        dotSpace = typedArray.getDimensionPixelSize(R.styleable.Indicator_i_margin, dotSpace);
        dotSelectedColor = typedArray.getColor(R.styleable.Indicator_i_selectedColor, dotSelectedColor);
        dotUnselectedColor = typedArray.getColor(R.styleable.Indicator_i_unselectedColor, dotUnselectedColor);
        dotImgageResId = typedArray.getResourceId(R.styleable.Indicator_i_imageResId, R.drawable.dolphin_gallery_indicator_dot);
        typedArray.recycle();
    }

    public void init(int size) {
        // Zero or one page hides the row instead of showing a lone dot, and the existing dots and
        // pageSize stay as they were.
        if (size < 2) {
            setVisibility(View.GONE);
            return;
        }
        // Clears the dots from an earlier call so that repeated setData calls do not stack up
        // extra rows.
        removeAllViews();
        setVisibility(View.VISIBLE);
        pageSize = size;
        for (int i = 0; i < size; i++) {
            boolean isSelected = i == 0;
            View imgView = new View(getContext());
            imgView.setBackgroundResource(dotImgageResId);
            if (isSelected) {
                imgView.getBackground().setTint(dotSelectedColor);
            } else {
                imgView.getBackground().setTint(dotUnselectedColor);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(inWidth, inHeight);
            // Space follows every dot except the last, so the row ends flush; for example, 3 dots
            // of 6dp with 10dp gaps span 38dp.
            if (i != size - 1) {
                params.setMarginEnd(dotSpace);
            }
            imgView.setLayoutParams(params);
            addView(imgView);
        }
    }

    /**
     * Passes the first visible adapter position on unchanged, with no modulo, so it suits lists
     * whose positions equal page indices.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                    onPageSelected(firstVisibleItemPosition);
                }
            }
        });
    }

    /**
     * A position outside 0 to pageSize-1 leaves every dot unselected.
     */
    public void onPageSelected(int position) {
        for (int index = 0; index < pageSize; index++) {
            boolean isSelectd = index == position;
            if (isSelectd) {
                getChildAt(index).getBackground().setTint(dotSelectedColor);
            } else {
                getChildAt(index).getBackground().setTint(dotUnselectedColor);
            }
        }
    }

    /**
     * These setters only store values: size, spacing and drawable take effect at the next
     * init(size), while the colors are also used by the next onPageSelected.
     */
    public void setDotImageResId(int dotImgageResId) {
        this.dotImgageResId = dotImgageResId;
    }

    public void setInWidth(int inWidth) {
        this.inWidth = inWidth;
    }

    public void setInHeight(int inHeight) {
        this.inHeight = inHeight;
    }

    public void setSelectedColor(int selectedColor) {
        this.dotSelectedColor = selectedColor;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.dotUnselectedColor = unSelectedColor;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }
}
