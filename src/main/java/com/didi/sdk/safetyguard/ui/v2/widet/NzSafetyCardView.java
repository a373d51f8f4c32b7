/*
 * Builds a grid of safety function entries from a list of SafetyFunctionCard objects. initView
 * inflates a container layout and keeps its GridLayout. Each setData call empties the grid and
 * inflates one cell per card, showing its icon, title and description. A cell click opens the
 * card's link through the listener held in a field and records a tracking event with the shared
 * map. setTestData runs five sample cards through the same path.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyFunctionCard;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 安全中心卡片布局
 */
public class NzSafetyCardView extends FrameLayout {

    private Context       mContext;
    private GridLayout    mGridLayout;
    /**
     * Read at click time, so every cell uses the listener from the latest setData call.
     */
    private SafetyEventListener mSafetyEventListener;
    private Map<String, Object> mOmegaMap;

    public NzSafetyCardView(Context context) {
        super(context);
        initView(context);
    }

    public NzSafetyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NzSafetyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.nz_sg_safety_card_container, null);
        addView(rootView);

        mGridLayout = (GridLayout) rootView.findViewById(R.id.grid);
    }

    /**
     * data must be non-null, because its size is read without a check. Returns this for chaining;
     * if the grid was not found, nothing changes.
     */
    public NzSafetyCardView setData(SafetyEventListener listener, final List<SafetyFunctionCard> data, Map<String, Object> omegaMap) {

        if (mGridLayout == null) {
            return this;
        }

        mOmegaMap = omegaMap;

        // Clearing first makes repeated calls replace the cells instead of appending to them.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        mSafetyEventListener = listener;


        for (int i = 0; i < data.size(); i++) {
            // Inflated against the grid but not attached, so the cell layout's GridLayout params
            // apply when it is added below.
            ViewGroup item = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nz_sg_safety_card, mGridLayout, false);

            ImageView iconView   = (ImageView) item.findViewById(R.id.icon);
            TextView  txtName   = (TextView) item.findViewById(R.id.name);
            TextView  txtStatus = (TextView) item.findViewById(R.id.status);

            final SafetyFunctionCard card = data.get(i);

            // Each cell captures its own card; the map write changes the caller's map, and trackNz
            // runs even when the map is null.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSafetyEventListener != null) {
                        mSafetyEventListener.onOpenWebView(card.title, card.link, -1);
                    }

                    if (mOmegaMap != null) {
                        mOmegaMap.put("secondary_entrance", card.title);
                    }
                    OmegaUtil.trackNz("safeguard_all_secondary_entrance_ck", mOmegaMap);
                }
            });

            // A card with both title and desc empty is inflated but never added, so it takes no
            // grid cell.
            if (!TextUtils.isEmpty(data.get(i).title) || !TextUtils.isEmpty(data.get(i).desc)) {

                // With no icon URL, the icon view keeps whatever the cell layout defines.
                if (!TextUtils.isEmpty(data.get(i).icon)) {
                    UiUtil.setImg(mContext, iconView, data.get(i).icon,
                            ContextCompat.getDrawable(getContext(), R.drawable.nz_safety_card_default_icon),
                            ContextCompat.getDrawable(getContext(), R.drawable.nz_safety_card_default_icon));
                }
                txtName.setText(data.get(i).title);
                txtStatus.setText(data.get(i).desc);

                // showArrow 0 removes the compound drawables the layout puts on the name; any
                // other value keeps them.
                if (data.get(i).showArrow == 0) {
                    txtName.setCompoundDrawables(null, null, null, null);
                }
                mGridLayout.addView(item);
            }

        }
        return this;
    }

    /**
     * Five entries: card1 and card2 twice each, then card3. card3 is still shown because its title
     * is set, and its empty icon skips image loading.
     */
    private List<SafetyFunctionCard> getTestCase() {

        List<SafetyFunctionCard> list = new ArrayList<>();
        SafetyFunctionCard card1 = new SafetyFunctionCard()
                .setTitle("紧急联系人")
                .setDesc("紧急联系人")
                .setLink("http://www.baidu.com")
                .setIcon("http://cdn.example/static/starimg/img/MvzNFjs0hw1568269772671.png");
        SafetyFunctionCard card2 = new SafetyFunctionCard()
                .setTitle("位置保护")
                .setDesc("监测行程轨迹")
                .setLink("http://www.baidu.com")
                .setIcon("http://cdn.example/static/starimg/img/MvzNFjs0hw1568269772671.png");
        SafetyFunctionCard card3 = new SafetyFunctionCard()
                .setTitle("安全中心")
                .setDesc("")
                .setLink("http://www.baidu.com")
                .setIcon("")
                .setShowArrow(1);
        list.add(card1);
        list.add(card2);
        list.add(card1);
        list.add(card2);
        list.add(card3);
        return list;
    }

    public NzSafetyCardView setTestData() {
        // With a null listener, clicks only send the tracking event.
        return NzSafetyCardView.this.setData(null,getTestCase(),null);
    }

}
