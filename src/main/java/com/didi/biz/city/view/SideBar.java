/*
 * Draws a vertical index strip of 27 equal slots: a star icon in slot 0 and A to Z in slots 1 to
 * 26. dispatchTouchEvent maps each touch's y to a slot, reports "star" or the letter to the
 * registered listener, shows the letter in the optional popup TextView, and stores the slot in
 * choose. onDraw then highlights the letter in that slot. Lifting or cancelling the touch clears
 * the highlight and hides the popup.
 */
package com.didi.biz.city.view;

import android.annotation.SuppressLint;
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

import com.didi.es.image.BitmapUtils;
import com.didi.es.psngr.R;

public class SideBar extends View {
    private static final String[] LETTERS_TABS = {"A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted slot: 0 is the star, letter i is slot i + 1, and -1 means none.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The height divides into 27 slots; at 540 px each slot is 20 px, so A's baseline lands at
        // 40 and Z's at 540.
        int singleHeight = height / (LETTERS_TABS.length + 1);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int sizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 34, dm);

        int starSizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 34, dm);

        Bitmap tempScaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.booking_icn_selectcity_star);

        Bitmap starBitmap = BitmapUtils.scaleBitmap(tempScaleBitmap, sizeInPixels, starSizeInPixels, ImageView.ScaleType.FIT_XY, true);
        float starX = (width - sizeInPixels) / 2.0f;
        canvas.drawBitmap(starBitmap, starX,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 8, dm), paint);
        for (int i = 0; i < LETTERS_TABS.length; i++) {
            paint.setColor(getResources().getColor(android.R.color.darker_gray));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.font_size_xxx_small_sp));
            // choose counts the star slot, hence i + 1.
            if (i + 1 == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS_TABS[i]) / 2;
            // letters are offset by one slot for the star
            float yPos = singleHeight * i + singleHeight + singleHeight;
            canvas.drawText(LETTERS_TABS[i], xPos, yPos, paint);
            // Reset clears the highlight colour and fake bold, so the next letter starts from
            // default paint.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onListListener;
        // the star slot plus one slot per letter
        final int c = LETTERS_TABS.length + 1;
        boolean consume = false;
        final int count = this.getHeight();
        // A zero height would divide by zero below, so touches are declined until the view is laid
        // out.
        if (count == 0) {
            return false;
        }
        // At 540 px height, y = 45 gives 45 / 540 * 27 = 2.25, slot 2, which reports "B"; any y
        // under 20 gives slot 0, "star".
        final int position1 = (int) (y / count * c);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only ACTION_UP and ACTION_CANCEL clear the highlight and hide the letter popup.
                // Every other action is handled as a move.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // The listener fires only when the slot changes, and slots dragged outside the
                // view are ignored. The star slot leaves the popup text unchanged.
                if (oldChoose != position1 && position1 >= 0 && position1 < c) {
                    if (listener != null) {
                        if (position1 == 0) {
                            listener.onTouchingLetterChanged("star");
                        } else {
                            listener.onTouchingLetterChanged(LETTERS_TABS[position1 - 1]);
                        }
                    }

                    if (mTextDialog != null && position1 > 0) {
                        mTextDialog.setText(LETTERS_TABS[position1 - 1]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = position1;
                    invalidate();
                }
                break;
        }
        // Once the view is laid out, every touch is consumed, so it keeps receiving the later
        // events of the gesture.
        consume = true;
        return consume;
    }

    private OnTouchingLetterChangedListener onListListener;

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listListener) {
        this.onListListener = listListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
