/*
 * An ImageView for the start page background that shows either a bitmap from the presenter or a
 * default drawable chosen by DefaultTime and loaded through SkinManager, and remembers which one
 * it shows. DefaultTime also carries the greeting text, plane image and colours for each time of
 * day, all chosen by hour and skin.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.skin.manager.core.SkinManager;

public class StartActivityBackgroundView extends ImageView implements BackgroundContract.BackgroundContractView {

    /**
     * True after showDefaultImage and false after a non-null bitmap is set.
     */
    private boolean defaultImageShown = false;

    public StartActivityBackgroundView(Context context) {
        super(context);
    }

    public StartActivityBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartActivityBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public StartActivityBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showDefaultImage() {
        AppLogger.e("operation  StartActivityBackgroundView setDefaultImage");
        // Unlike MainActivityBackgroundView, the same drawable is used for every screen shape.
        setImageDrawable(SkinManager.getInstance().getDrawable(DefaultTime.getCurTime().getDefaultImgId()));
        defaultImageShown = true;
    }

    @Override
    public boolean isDefaultImage() {
        return defaultImageShown;
    }

    @Override
    public void setSpecialImage(Bitmap bitmap) {
        AppLogger.e("operation  StartActivityBackgroundView setSpecialImage bitmap=" + bitmap);
        // A null bitmap falls back to the default image.
        if (bitmap != null) {
            setImageBitmap(bitmap);
            defaultImageShown = false;
        } else {
            showDefaultImage();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    public enum DefaultTime {
        /**
         * Both day constants share background, plane and colours, and differ only in greeting
         * text.
         */
        GOOD_MORNING(R.drawable.start_day_bg, ResourceUtil.getString(R.string.good_morning),
                R.drawable.start_day_plane,
                R.color.text_color_dark_gray, true,
                R.color.pre_login_bottom_light_color, R.color.text_color_ss_gray),
        GOOD_AFTERNOON(R.drawable.start_day_bg, ResourceUtil.getString(R.string.good_afternoon),
                R.drawable.start_day_plane,
                R.color.text_color_dark_gray, true,
                R.color.pre_login_bottom_light_color, R.color.text_color_ss_gray),
        GOOD_NIGHT(R.drawable.start_night_bg, ResourceUtil.getString(R.string.good_night),
                R.drawable.start_night_plane,
                R.color.white, false,
                R.color.pre_login_bottom_dark_color, R.color.text_color_white);

        private boolean isBgWhite = true;

        private final int defaultImgId;
        private final int bottomColor;
        private final String defaultTxt;
        private final int txtColor;
        private final int smallTitleColor;
        private final int defPlaneId;

        /**
         * The colour arguments are resource ids turned into colour values here, and the greeting
         * text is read when the constants are created, so all of them are fixed once the enum is
         * first initialised and are not looked up again.
         */
        DefaultTime(int defaultImgId, String defaultTxt,
                    int defPlaneId, int txtColor, boolean isBgWhite,
                    int bottomColor, int smallTitleColor) {
            this.defaultImgId = defaultImgId;
            this.defaultTxt = defaultTxt;
            this.defPlaneId = defPlaneId;
            this.txtColor = ResourceUtil.getColor(txtColor);
            this.isBgWhite = isBgWhite;
            this.bottomColor = ResourceUtil.getColor(bottomColor);
            this.smallTitleColor = ResourceUtil.getColor(smallTitleColor);
        }

        public boolean isBgWhite() {
            return isBgWhite;
        }

        public int getBottomColor() {
            return bottomColor;
        }

        public int getDefaultImgId() {
            return defaultImgId;
        }

        public String getDefaultTxt() {
            return defaultTxt;
        }

        public int getTxtColor() {
            return txtColor;
        }

        public int getDefPlaneId() {
            return defPlaneId;
        }

        public int getSmallTitleColor() {
            return smallTitleColor;
        }

        public static DefaultTime getCurTime() {
            String time = TimeUtil2.getHour("");
            // Integer.parseInt throws NumberFormatException if the hour text is not numeric.
            int hour = Integer.parseInt(time);
            // The default skin always gets GOOD_MORNING, whatever the hour.
            if (SkinManager.getInstance().isDefaultSkin()) {
                return GOOD_MORNING;
            }
            // Morning is hours 5 to 11, afternoon is 12 to 17, and every other hour is night; for
            // example, hour 18 or hour 3 gives GOOD_NIGHT.
            if (hour >= 5 && hour < 12) {
                return GOOD_MORNING;
            } else if (hour >= 12 && hour < 18) {
                return GOOD_AFTERNOON;
            } else {
                return GOOD_NIGHT;
            }
        }
    }
}
