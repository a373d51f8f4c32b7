/*
 * Draws a vertical index strip: a star bitmap at the top, then the letters A to Z. The height is
 * split into 27 equal slots, with slot 0 for the star. dispatchTouchEvent turns the touch's y
 * position into a slot, reports "star" or the letter to the listener, shows the letter in an
 * optional overlay TextView, and stores the slot in selectedIndex, which onDraw reads to highlight
 * that letter. Releasing the touch clears the selection and hides the overlay.
 */
package com.didi.es.biz.city.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.image.BitmapUtils;

public class SideBar extends View {
    private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint();
    private TextView textView;
    /**
     * Touched slot, or -1 when none; a slot n above 0 stands for LETTERS[n - 1].
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Example: a 540-pixel-high view gives 540 / 27 = 20 pixels per slot.
        int singleHeight = height / (LETTERS.length + 1);
        float valueBitmapWid = 34;
        float valueBitmapHei = 34;
        float valueTopMargin = 8;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX returns the value unchanged, so the icon is scaled to 34 by 34 pixels
        // and drawn 8 pixels from the top.
        int bitmapWid = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueBitmapWid, dm);

        int bitmapHei = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueBitmapHei, dm);
        Bitmap topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.booking_icn_selectcity_star);
        Bitmap sizebitmap = BitmapUtils.scaleBitmap(topBitmap, bitmapWid, bitmapHei, ImageView.ScaleType.FIT_XY, true);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueTopMargin, dm);
        canvas.drawBitmap(sizebitmap, (width - bitmapWid) / 2.0F, topPadding, paint);
        for (int i = 0; i < LETTERS.length; i++) {
            // These paint settings are applied again on each pass because paint.reset() at the end
            // of the loop clears them.
            paint.setColor(getResources().getColor(android.R.color.darker_gray));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.font_size_xxx_small_sp));
            // Letter i sits in slot i + 1, so it is highlighted when that slot is selected;
            // selecting the star slot highlights no letter.
            if (i + 1 == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline of letter i is one slot below the top of slot i, shifted down by the
            // unscaled star bitmap's height; with 20-pixel slots, A sits at 20 plus that height.
            float yPos = singleHeight * i + singleHeight + topBitmap.getHeight();
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        int size = LETTERS.length + 1;
        int height = getHeight();
        // Before layout the height is 0 and y cannot be mapped to a slot, so the event is left
        // unhandled.
        if (height == 0)
            return false;
        // Example: height 540 and y = 110 give 110 / 540 * 27 = 5.5, which truncates to slot 5,
        // the letter E.
        int selectedIndex = (int) (y / height * size);

        switch (action) {
            // Only release resets the selection; down, move and cancel all fall to the default
            // branch.
            case MotionEvent.ACTION_UP:
                this.selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // The listener and overlay change only when the slot changes and lies within 0 to
                // 26, so moving within one slot or past the strip's ends reports nothing; slot 0
                // reports "star" while the overlay shows A.
                if (oldSelected != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < size) {
                        if (listener != null) {
                            if (selectedIndex == 0) {
                                listener.onTouchingLetterChanged("star");
                            } else {
                                listener.onTouchingLetterChanged(LETTERS[selectedIndex - 1]);
                            }
                        }
                        if (textView != null) {
                            // slot 0 is the star icon, letters start at slot 1
                            textView.setText(LETTERS[Math.max(selectedIndex - 1, 0)]);
                            textView.setVisibility(VISIBLE);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }

        // Returning true keeps the strip receiving the rest of the gesture.
        return true;
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
