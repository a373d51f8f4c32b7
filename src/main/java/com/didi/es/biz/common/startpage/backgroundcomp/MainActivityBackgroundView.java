/*
 * An ImageView that shows the home page background: either a bitmap from the presenter, or a
 * default drawable picked by DefaultTime and loaded through SkinManager. defaultImageShown tracks
 * which of the two was set last, so isDefaultImage can report it. DefaultTime chooses the drawable
 * from a stored ruler value, the skin, the new-home flag, the hour and the screen aspect ratio.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.skin.manager.core.SkinManager;

public class MainActivityBackgroundView extends ImageView implements
        BackgroundContract.BackgroundContractView {
    private String imageKey;

    /**
     * True after showDefaultImage and false after a non-null bitmap; it is false before either
     * call.
     */
    private boolean defaultImageShown = false;

    public MainActivityBackgroundView(Context context) {
        super(context);
    }

    public MainActivityBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainActivityBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MainActivityBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showDefaultImage() {
        // The drawable is chosen anew at each call, so it follows the current hour, skin and
        // preferences.
        this.setImageDrawable(SkinManager.getInstance().getDrawable(DefaultTime.getCurTime().getDefaultImgId(getContext())));
        this.defaultImageShown = true;
        AppLogger.e("background comp setDefaultImage bitmap");
    }

    @Override
    public boolean isDefaultImage() {
        return defaultImageShown;
    }

    @Override
    public void setSpecialImage(Bitmap bitmap) {
        // A null bitmap falls back to the default image instead of clearing the view.
        if (bitmap != null) {
            setImageBitmap(bitmap);
            defaultImageShown = false;
        } else {
            showDefaultImage();
        }
        AppLogger.e("background comp setSpecialImage bitmap = " + bitmap);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    /**
     * Each constant holds two background ids, chosen by screen shape, and a gif id. The V3 and GOV
     * constants use the same id for both shapes and 0 as the gif id.
     */
    public enum DefaultTime {
        HOME_BG_DAY(R.drawable.home_bg_day_m, R.drawable.home_bg_day_s, R.drawable.index_gif_day),
        HOME_BG_NIGHT(R.drawable.home_bg_night_m, R.drawable.home_bg_night_s, R.drawable.index_gif_night),

        HOME_BG_DAY_V3(R.drawable.home_bg_day_v3, R.drawable.home_bg_day_v3, 0),
        HOME_BG_NIGHT_V3(R.drawable.home_bg_night_v3, R.drawable.home_bg_night_v3, 0),
        HOME_BG_GOV(R.drawable.home_bg_zhengfu, R.drawable.home_bg_zhengfu, 0);

        private final int defaultImgId;
        private final int gifResId;
        private final int defaultImgIdS;

        /**
         * Parameters come in the order defaultImgId, defaultImgIdS, gifResId, and the constants
         * above follow that order even though the fields are assigned differently.
         */
        DefaultTime(int defaultImgId, int defaultImgIdS, int gifResId) {
            this.defaultImgId = defaultImgId;
            this.gifResId = gifResId;
            this.defaultImgIdS = defaultImgIdS;
        }

        public int getGifResId() {
            return gifResId;
        }

        public int getDefaultImgId(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // This is integer division. A 1080 x 2400 screen gives 2400 / 1080 = 2, so
            // defaultImgId is used; a 1080 x 1920 screen gives 1, so defaultImgIdS is used.
            if (displayMetrics.heightPixels / displayMetrics.widthPixels >= 2) {
                return this.defaultImgId;
            } else {
                return this.defaultImgIdS;
            }
        }

        public static DefaultTime getCurTime() {
            // A ruler value of 1 overrides skin and hour and returns HOME_BG_GOV before the hour
            // is read.
            if (AppPreferences.getInstance2().getRuler() == 1) {
                return HOME_BG_GOV;
            }
            String time = TimeUtil2.getHour("");
            int hour = Integer.parseInt(time);
            // With the default skin, the day image is used at every hour; the hour only matters
            // for other skins.
            if (SkinManager.getInstance().isDefaultSkin()) {
                if (AppPreferences.getInstance2().isNewHome()) {
                    return HOME_BG_DAY_V3;
                }
                return DefaultTime.HOME_BG_DAY;
            }
            // Day covers hours 5 through 17. For example, hour 20 with isNewHome false gives
            // HOME_BG_NIGHT, and hour 4 also counts as night.
            if (hour < 18 && hour >= 5) {
                if (AppPreferences.getInstance2().isNewHome()) {
                    return HOME_BG_DAY_V3;
                }
                return DefaultTime.HOME_BG_DAY;
            } else {
                if (AppPreferences.getInstance2().isNewHome()) {
                    return HOME_BG_NIGHT_V3;
                }
                return DefaultTime.HOME_BG_NIGHT;
            }
        }
    }
}
