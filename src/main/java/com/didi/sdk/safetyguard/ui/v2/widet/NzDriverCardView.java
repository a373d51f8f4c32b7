/*
 * Renders a driver summary card: name, plate number, an age line whose brace-wrapped numbers are
 * drawn at double size, a head photo, up to four check-item cards and a clickable introduction
 * link. initView inflates the layout once and collects each card's container, title, subtitle and
 * status views into four parallel lists indexed 0 to 3. setData then fills those lists from a
 * DriverInfo and hides cards that have no item. The age string goes through handleAgeString, which
 * finds brace pairs and sets size spans in handleSpanned, then strips the braces with
 * removeBracket. setTestData feeds built-in sample data through the same setData path.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.DriverInfo;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NzDriverCardView extends LinearLayout {

    private final static String TAG = "NzDriverCardView";
    private Context   mContext;
    private TextView  mDrvName;
    private TextView  mCarNum;
    private TextView  mAge;
    private ImageView mImgHead;

    private TextView mCard1Title;
    private TextView mCard2Title;
    private TextView mCard3Title;
    private TextView mCard4Title;
    /**
     * Parallel to mCards, mSubTitles and mStatusTexts: index i in each list belongs to card i,
     * which setData relies on when filling item i.
     */
    private List<TextView> mTitles;

    private TextView mCard1Subtitle;
    private TextView mCard2Subtitle;
    private TextView mCard3Subtitle;
    private TextView mCard4Subtitle;
    private List<TextView> mSubTitles;

    private TextView mCard1Status;
    private TextView mCard2Status;
    private TextView mCard3Status;
    private TextView mCard4Status;
    private List<TextView> mStatusTexts;

    private TextView mLinkText;

    private List<View> mCards;
    /**
     * Upper bound on the check items shown; it matches the four cards collected in initView, so
     * setData never indexes the lists past it.
     */
    private static final int CARD_NUM = 4;

    /**
     * Tracking parameters passed in by the caller; the link click writes into this same map
     * object, so the caller's map is changed too.
     */
    private Map<String, Object> mOmegaMap;

    private SafetyEventListener mSafetyEventListener;


    public NzDriverCardView(Context context) {
        super(context);
        initView(context);
    }

    public NzDriverCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NzDriverCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NzDriverCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called from every constructor; the layout is inflated with no parent and then added, and the
     * lists below are filled in card order 1 to 4.
     */
    private void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.nz_driver_card, null);
        addView(rootView);

        mTitles = new ArrayList<>();
        mSubTitles = new ArrayList<>();
        mStatusTexts = new ArrayList<>();
        mCards = new ArrayList<>();

        mDrvName = (TextView) rootView.findViewById(R.id.drv_name);
        mCarNum = (TextView) rootView.findViewById(R.id.car_num);
        mAge = (TextView) rootView.findViewById(R.id.age);
        mImgHead = (ImageView) rootView.findViewById(R.id.drv_head_img);

        mCards.add(rootView.findViewById(R.id.card1));
        mCards.add(rootView.findViewById(R.id.card2));
        mCards.add(rootView.findViewById(R.id.card3));
        mCards.add(rootView.findViewById(R.id.card4));

        mCard1Title = (TextView) rootView.findViewById(R.id.card1_title);
        mCard2Title = (TextView) rootView.findViewById(R.id.card2_title);
        mCard3Title = (TextView) rootView.findViewById(R.id.card3_title);
        mCard4Title = (TextView) rootView.findViewById(R.id.card4_title);
        mTitles.add(mCard1Title);
        mTitles.add(mCard2Title);
        mTitles.add(mCard3Title);
        mTitles.add(mCard4Title);

        mCard1Subtitle = (TextView) rootView.findViewById(R.id.card1_subTitle);
        mCard2Subtitle = (TextView) rootView.findViewById(R.id.card2_subTitle);
        mCard3Subtitle = (TextView) rootView.findViewById(R.id.card3_subTitle);
        mCard4Subtitle = (TextView) rootView.findViewById(R.id.card4_subTitle);
        mSubTitles.add(mCard1Subtitle);
        mSubTitles.add(mCard2Subtitle);
        mSubTitles.add(mCard3Subtitle);
        mSubTitles.add(mCard4Subtitle);

        mCard1Status = (TextView) rootView.findViewById(R.id.card1_status);
        mCard2Status = (TextView) rootView.findViewById(R.id.card2_status);
        mCard3Status = (TextView) rootView.findViewById(R.id.card3_status);
        mCard4Status = (TextView) rootView.findViewById(R.id.card4_status);
        mStatusTexts.add(mCard1Status);
        mStatusTexts.add(mCard2Status);
        mStatusTexts.add(mCard3Status);
        mStatusTexts.add(mCard4Status);

        mLinkText = (TextView) rootView.findViewById(R.id.linkText);

    }

    /**
     * Fills the card from bean and returns this for chaining; a null bean leaves the view as it
     * was. Items beyond the fourth are ignored, a null item leaves its card untouched, and cards
     * whose index is at or past the item count become INVISIBLE and keep their space. For example,
     * three items fill cards 0 to 2 and hide card 3.
     */
    public NzDriverCardView setData(final SafetyEventListener listener, final DriverInfo bean, Map<String, Object> omegaMap) {
        if (bean == null) {
            return this;
        }

        mOmegaMap = omegaMap;

        mDrvName.setText(bean.name);
        mCarNum.setText(bean.carNum);
        handleAgeString(bean.age);

        // The same default head drawable is passed for both fallback arguments of UiUtil.setImg.
        UiUtil.setImg(getContext(), mImgHead, bean.photo,
                ContextCompat.getDrawable(getContext(), R.drawable.default_driver_head),
                ContextCompat.getDrawable(getContext(), R.drawable.default_driver_head));

        if (bean.driverCheckItems != null) {

            Drawable right = null;

            // Stops at whichever is smaller, the item count or CARD_NUM.
            for (int i = 0; i < bean.driverCheckItems.size() && i < CARD_NUM; i++) {
                if (bean.driverCheckItems.get(i) != null) {
                    mCards.get(i).setVisibility(View.VISIBLE);
                    mTitles.get(i).setText(bean.driverCheckItems.get(i).title);
                    mSubTitles.get(i).setText(bean.driverCheckItems.get(i).subTitle);
                    mStatusTexts.get(i).setText(bean.driverCheckItems.get(i).statusText);

                    // Status 0 shows no icon; any other value puts nz_right in the left slot,
                    // before the status text. right is reassigned every pass, so no icon carries
                    // over from an earlier item.
                    if (bean.driverCheckItems.get(i).status == 0) {
                        right = null;
                    } else {
                        right = ContextCompat.getDrawable(getContext(), R.drawable.nz_right);
                    }
                    mStatusTexts.get(i).setCompoundDrawablesWithIntrinsicBounds(right, null, null, null);
                }
            }

            // With four or more items this loop does not run.
            for (int i = bean.driverCheckItems.size(); i < CARD_NUM; i++) {
                mCards.get(i).setVisibility(View.INVISIBLE);
            }
        }

        mLinkText.setText(bean.introduceText);

        // Without both a text and a link, the compound drawables the layout gives the link text
        // are cleared; the click handler below is still attached whenever a listener is given.
        if (TextUtils.isEmpty(bean.introduceText) || TextUtils.isEmpty(bean.introduceLink)) {
            mLinkText.setCompoundDrawables(null, null, null, null);
        }

        // With a null listener, as in setTestData, no click handler is set.
        if (listener != null) {
            mLinkText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenWebView(bean.introduceText, bean.introduceLink, -1);

                    // The entry name is written into the shared map before tracking, and trackNz
                    // is called even when the map is null.
                    if (mOmegaMap != null) {
                        mOmegaMap.put("secondary_entrance", bean.introduceText);
                    }
                    OmegaUtil.trackNz("safeguard_timeline_secondary_entrance_ck", mOmegaMap);
                }
            });
        }
        return this;
    }

    private NzDriverCardView setEventListener(SafetyEventListener listener) {
        mSafetyEventListener = listener;
        return this;
    }

    /**
     * support age Fomat will be like below:
     * 1. 33岁/3年车龄
     * 2. {5}年驾龄/{3}年车龄 = {数字}文字/
     */
    private void handleAgeString(String mAgeStr) {

        // A null or empty age string leaves mAge with whatever text it already had.
        if (TextUtils.isEmpty(mAgeStr)) {
            return;
        }

        // Any exception from the span parsing falls back to the raw string, braces included.
        try {
            mAge.setText(handleSpanned(mAgeStr));
        } catch (Exception e) {
            SgLog.e(TAG, e.toString());
            mAge.setText(mAgeStr);
        }
    }

    /**
     * Marks each brace group at double size and then removes the braces. For "{5}年驾龄/{3}年车龄" (13
     * chars), the first pass finds braces at 0 and 2. The second pass, in the remainder after
     * index 2, finds them at 7 and 9, so positions becomes [0, 2, 7, 9].
     */
    private Spanned handleSpanned(String txt) {

        Spannable spanned = new SpannableStringBuilder(txt);
        List<Integer> positions = new ArrayList<>();

        int i = 0;
        String tempStr = txt;

        // tempStr is the suffix still to scan, so adding txt.length() - tempStr.length() turns its
        // indexes back into txt indexes; i caps the number of passes at txt.length().
        while ((i < txt.length()) && (tempStr.indexOf("{") >= 0) && (tempStr.indexOf("}") >= 0)) {

            int startIndex = tempStr.indexOf("{") + txt.length() - tempStr.length();
            int endIndex   = tempStr.indexOf("}") + txt.length() - tempStr.length();
            positions.add(startIndex);
            positions.add(endIndex);

            tempStr = txt.substring(endIndex + 1);
            SgLog.d(TAG, "start = " + startIndex + ", end = " + endIndex);
            SgLog.d(TAG, "tempStr = " + tempStr);

            i++;
        }

        i = 0;
        // Each span runs from one past a '{' through its '}', for example [1,3) and [8,10) in the
        // sample, covering the digits and the closing brace; once the braces are deleted it covers
        // just the digits.
        while (i < positions.size() && (i + 1) < positions.size()) {
            spanned.setSpan(
                    new RelativeSizeSpan(2.0F),
                    positions.get(i) + 1,
                    positions.get(i + 1) + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            i = i + 2;
        }

        // Removes one brace pair per call until none are left; SpannableStringBuilder shifts the
        // spans with the edits, so the sample ends as "5年驾龄/3年车龄" with 5 and 3 at double size.
        while ((spanned.toString().indexOf("{") >= 0) && (spanned.toString().indexOf("}") >= 0)) {
            spanned = removeBracket(spanned);
        }

        return spanned;
    }

    /**
     * Deletes the first '{' and then the first '}' in place and returns the same object. tempStr
     * holds the text from before the first deletion, so the '}' index is reduced by one, which
     * holds when the '{' comes first. The cast holds because handleSpanned only passes its own
     * SpannableStringBuilder.
     */
    private Spannable removeBracket(Spannable spannable) {
        String tempStr = spannable.toString();

        SgLog.d(TAG, "0. removeBracket {}, text = " + tempStr);
        SpannableStringBuilder builder = (SpannableStringBuilder) spannable;
        builder.replace(tempStr.indexOf("{"), tempStr.indexOf("{") + 1, "");
        builder.replace(tempStr.indexOf("}") - 1, tempStr.indexOf("}"), "");
        SgLog.d(TAG, "1. removeBracket {}, text = " + tempStr);
        return spannable;
    }

    /**
     * Sample data: four items all with status 1, and an age string in brace format.
     */
    private DriverInfo getTestCase() {

        List<DriverInfo.DriverCheckItem> drvCheckItems = new ArrayList<>();

        drvCheckItems.add(new DriverInfo.DriverCheckItem().setTitle("这里是标题1")
                .setSubtitle("1副标题副标题副标题")
                .setStatusText("已审核")
                .setStatus(1));
        drvCheckItems.add(new DriverInfo.DriverCheckItem().setTitle("这里是标题2")
                .setSubtitle("2副标题副标题副标题")
                .setStatusText("已审核")
                .setStatus(1));
        drvCheckItems.add(new DriverInfo.DriverCheckItem().setTitle("这里是标题3")
                .setSubtitle("3副标题副标题副标题")
                .setStatusText("已审核")
                .setStatus(1));
        drvCheckItems.add(new DriverInfo.DriverCheckItem().setTitle("这里是标题4")
                .setSubtitle("4副标题副标题副标题")
                .setStatusText("已审核")
                .setStatus(1));

        return new DriverInfo()
                .setName("张三")
                .setCarNum("京LK1688")
                .setAge("{5}年驾龄/{3}年车龄")
                .setPhoto("https://cdn.example/static/starimg/img/4NVEAdJbz81568271443328.png")
                .setIntroduceText("详细情况")
                .setintroduceLink("http://farm.example/static_farm/img/workspace.png")
                .setDriverCheckItems(drvCheckItems);
    }

    /**
     * Renders the sample with no listener and no tracking map, so the link text gets no click
     * handler.
     */
    public NzDriverCardView setTestData() {
        return NzDriverCardView.this.setData(null, getTestCase(),null);
    }


}
