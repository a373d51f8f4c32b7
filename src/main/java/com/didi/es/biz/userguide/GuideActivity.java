/*
 * Shows a full-screen overlay of guide images passed in as a list of GuideItem parcelables, each
 * placed at its own offset inside the main layout. Callers start it for a result through
 * startFromActivity or start, and both skip launching when the list is null or empty. onCreate
 * reads the list back and adds one ImageView per item. Tapping any image or the background closes
 * the screen; an image whose URI names the resultcode host first sets the activity result from
 * that URI's code parameter. The back key is ignored, so a tap is the only way out.
 */
package com.didi.es.biz.userguide;

import android.app.Activity;
import android.content.Intent;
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

import android.support.v4.app.Fragment;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mainLayout;
    public final static int REQUEST_CODE_FIRST = 10;
    public final static int RESULT_CODE_FIRST = REQUEST_CODE_FIRST + 1;

    public final static int REQUEST_CODE_SECOND = 10;
    public final static int RESULT_CODE_SECOND = REQUEST_CODE_SECOND + 1;

    /**
     * Launches the guide for a result only when the list has at least one item. The list travels
     * as a parcelable extra under "guideItemList", the key initRequestHelper reads back.
     */
    public static void startFromActivity(Activity activity, int requestCode, ArrayList<GuideItem> guideItemList){
        if(guideItemList != null && !guideItemList.isEmpty()) {
            Intent intent = new Intent(activity, GuideActivity.class);
            intent.putExtra("guideItemList", guideItemList);
            activity.overridePendingTransition(R.anim.es_fade_in, R.anim.es_fade_out);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Works like startFromActivity but routes the result to the fragment, and it also does nothing
     * when the fragment is not attached to an activity.
     */
    public static void start(Fragment fragment, int requestCode, ArrayList<GuideItem> guideItemList){
        if(guideItemList != null && !guideItemList.isEmpty() && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), GuideActivity.class);
            intent.putExtra("guideItemList", guideItemList);
            fragment.getActivity().overridePendingTransition(R.anim.es_fade_in, R.anim.es_fade_out);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Describes one guide image: a drawable resource id, left and top offsets in pixels, and a URI
     * string that becomes the image's tag and decides the result on tap.
     */
    public static class GuideItem implements Parcelable {

        private final int imgResId;
        private int x;
        private int y;
        private final String uri;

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
            return "GuideItem{" +
                    "imgResId=" + imgResId +
                    ", x=" + x +
                    ", y=" + y +
                    ", uri='" + uri + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor below, which reads imgResId,
            // x, y and uri back in the same sequence.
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

        public static final Parcelable.Creator<GuideItem> CREATOR = new Parcelable.Creator<GuideItem>() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        //调整状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            AppLogger.e("location==33=0=");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mainLayout = (RelativeLayout) findViewById(R.id.guidMainLayout);
        mainLayout.setOnClickListener(this);
        initRequestHelper();
    }

    private void initRequestHelper() {
        // A missing or empty list closes the screen at once, so it never shows an empty overlay.
        ArrayList<GuideItem> guideItemList = getIntent().getParcelableArrayListExtra("guideItemList");
        if(guideItemList != null && !guideItemList.isEmpty()){
            for (GuideItem guideItem : guideItemList) {
                addGuideView(guideItem);
            }
        }else{
            finish();
        }
    }

    private void addGuideView(GuideItem guideItem) {
        AppLogger.e("location==44=guideItem="+guideItem);
        ImageView img = new ImageView(this);
        img.setImageResource(guideItem.imgResId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The item's y and x become the top and left margins, so each image sits at that pixel
        // offset from the layout's top-left corner.
        layoutParams.topMargin = guideItem.getY();
        layoutParams.leftMargin = guideItem.getX();
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setLayoutParams(layoutParams);
        img.setOnClickListener(this);
        // The URI is kept as the tag for onClick to parse; a null URI leaves the tag null, and a
        // tap then only closes the screen.
        img.setTag(guideItem.uri);
        mainLayout.addView(img);
    }

    @Override
    public void onClick(View v) {
        if(v.getTag() != null) {
            Uri uri = Uri.parse((String) v.getTag());
            if("resultcode".equals(uri.getHost())) {
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    setResult(Integer.parseInt(code));
                }
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit uses the same fade pair as the launch.
        overridePendingTransition(R.anim.es_fade_in, R.anim.es_fade_out);
    }

    /**
     * Left empty so the back key does not dismiss the guide.
     */
    @Override
    public void onBackPressed() {

    }

}
