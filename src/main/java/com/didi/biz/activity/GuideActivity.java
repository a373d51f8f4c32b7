/*
 * Draws a guide overlay from image items passed in the intent and closes on any tap. Each
 * GuideItem becomes an ImageView placed at its x and y margins inside the root layout, with its
 * uri stored as the view tag. Tapping an item can set the activity result from a resultcode uri;
 * any tap finishes with a fade animation, while the back key is ignored. GuideItem travels as a
 * Parcelable list, so its write order and read order must match.
 */
package com.didi.biz.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.es.util.Logger;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;

import java.util.ArrayList;

/**
 * 引导页界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout guideLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);

        // The translucent status bar flag is added only on SDK 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            Logger.debug("location==33=0=");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        guideLayout = (RelativeLayout) findViewById(R.id.guidMainLayout);
        // The root also listens, so a tap outside the images closes the guide without setting a
        // result.
        guideLayout.setOnClickListener(this);
        requestReverseGeo();
    }

    private void requestReverseGeo() {
        ArrayList<GuideItem> guideItems = getIntent().getParcelableArrayListExtra("guideItemList");
        // A missing or empty list leaves nothing to show, so the activity finishes at once.
        if (guideItems != null && !guideItems.isEmpty()) {
            for (GuideItem guideItem : guideItems) {
                addGuideItem(guideItem);
            }
        } else {
            finish();
        }
    }


    private void addGuideItem(GuideItem guideItem) {
        Logger.debug("location==44=guideItem=" + guideItem);
        ImageView mGuideItem = new ImageView(this);

        mGuideItem.setImageResource(guideItem.imgResId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // x and y become the top and left margins from the layout's top-left corner, in pixels.
        params.topMargin = guideItem.getY();
        params.leftMargin = guideItem.getX();
        mGuideItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mGuideItem.setLayoutParams(params);
        mGuideItem.setOnClickListener(this);
        // A null uri leaves the tag null, so tapping that image just finishes.
        mGuideItem.setTag(guideItem.uri);
        guideLayout.addView(mGuideItem);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Uri uri = Uri.parse((String) v.getTag());
            // Example: a uri with host "resultcode" and query code=3 leads to setResult(3) before
            // finish. code must be a decimal integer for parseInt. Other hosts set no result.
            if ("resultcode".equals(uri.getHost())) {
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    setResult(Integer.parseInt(code));
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 引导页忽略返回键
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * One guide image: its drawable resource, its position, and the uri that decides the result
     * when it is tapped.
     */
    public static class GuideItem implements Parcelable {
        /**
         * 图片资源id
         */
        private int imgResId;

        /**
         * 指定横坐标
         */
        private int x;

        /**
         * 指定纵坐标
         */
        private int y;

        /**
         * 指定图片对于地址
         */
        private String uri;
        public GuideItem(int imgResId, int x, int y, String uri) {

            this.imgResId = imgResId;
            this.x = x;
            this.y = y;
            this.uri = uri;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "GuideItem{" + "imgResId=" + imgResId + ", x=" + x + ", y=" + y + ", uri='"
                    + uri + '\'' + '}';
        }

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor's reads: imgResId, x, y, then uri.
            dest.writeInt(this.imgResId);
            dest.writeInt(this.x);
            dest.writeInt(this.y);
            dest.writeString(this.uri);
        }

        protected GuideItem(Parcel in) {
            this.imgResId = in.readInt();
            this.x = in.readInt();
            this.y = in.readInt();
            this.uri = in.readString();
        }

        /**
         * Used by getParcelableArrayListExtra to rebuild the items from the intent.
         */
        public static final Creator<GuideItem> CREATOR = new Creator<GuideItem>() {

            @Override
            public GuideItem createFromParcel(Parcel source) {
                return new GuideItem(source);
            }

            @Override
            public GuideItem[] newArray(int size) {
                return new GuideItem[size];
            }
        };
    }

}
