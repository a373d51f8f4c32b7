/*
 * Fills the panel content with a safety card section and a grid of news items, both taken from a
 * MainBoard. setData passes the safety function cards to NzSafetyCardView, then rebuilds the news
 * grid from scratch with one inflated cell per non-null news entry. Tapping a news item asks the
 * SafetyEventListener to open its link and records a tracking event through OmegaUtil tagged with
 * the news card title. setData returns this for chaining.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.MainBoard;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NewsCard;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;
import java.util.Map;

public class NzContentBfOrderView extends LinearLayout {

    private Context mContext;
    private NzSafetyCardView mNzSafetyCardView;
    private TextView mNewsTitle;
    private GridLayout mGridLayout;
    private SafetyEventListener mSafetyEventListener;
    /**
     * Tracking parameters from the caller; tap handlers add the news title to this same map
     * object, so the caller sees that entry too.
     */
    private Map<String, Object> mOmegaMap;

    public NzContentBfOrderView(Context context) {
        super(context);
        initView(context);
    }

    public NzContentBfOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NzContentBfOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with a null parent, so the layout root's own layout params are dropped and it
        // takes defaults when added to this LinearLayout.
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.nz_psg_panel_content_bf_order, null);
        addView(layout);
        mNzSafetyCardView = layout.findViewById(R.id.panel_safety_card_view);
        mNewsTitle = layout.findViewById(R.id.panel_news_title);
        mGridLayout = layout.findViewById(R.id.panel_news_grid);
    }


    public NzContentBfOrderView setData(SafetyEventListener safetyEventListener, final MainBoard mainBoard, final Map<String, Object> omegaMap) {
        mSafetyEventListener = safetyEventListener;
        mOmegaMap = omegaMap;
        // A null board still stores the listener and the tracking map but leaves every view as it
        // was.
        if (null == mainBoard) {
            return this;
        }
        // An empty card list leaves the safety card view showing whatever it had before.
        if (!CollectionUtil.isEmpty(mainBoard.safetyFunctionCards)) {
            mNzSafetyCardView.setData(mSafetyEventListener, mainBoard.safetyFunctionCards, omegaMap);
        }
        if (null == mGridLayout) {
            return this;
        }
        // The grid is cleared before the news check, so a board without news empties the grid
        // while the old title text stays.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }
        if (null == mainBoard.newsCard || CollectionUtil.isEmpty(mainBoard.newsCard.items)) {
            return this;
        }
        mNewsTitle.setText(mainBoard.newsCard.title);
        final List<NewsCard.Items> items = mainBoard.newsCard.items;
        for (int i = 0; null != items && i < items.size(); i++) {
            // Inflated against the grid without attaching, so the grid's layout params apply;
            // addView below attaches it.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nz_sg_new_item, mGridLayout, false);
            ImageView img = (ImageView) viewGroup.findViewById(R.id.news_icon);
            TextView mFeedName = viewGroup.findViewById(R.id.feed_name);
            TextView mNewsMsg = viewGroup.findViewById(R.id.news_msg);
            final NewsCard.Items newsItem = items.get(i);
            // Null entries are skipped, so the grid can end up with fewer cells than the list has
            // items.
            if (null != newsItem) {
                UiUtil.setImg(mContext, img, newsItem.image,
                        ContextCompat.getDrawable(getContext(), R.drawable.nz_news_default_icon),
                        ContextCompat.getDrawable(getContext(), R.drawable.nz_news_default_icon));
                mFeedName.setText(newsItem.feedName);
                mNewsMsg.setText(newsItem.title);

                // The listener captures this item and the board, so each cell opens its own link.
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mSafetyEventListener) {
                            mSafetyEventListener.onOpenWebView(newsItem.title, newsItem.link, -1);
                        }
                        if (null != mOmegaMap) {
                            // Written into the shared map on every tap just before tracking, so
                            // the event carries the section title.
                            mOmegaMap.put("secondary_entrance", mainBoard.newsCard.title);
                        }
                        // The event is tracked on every tap, whether or not a listener was set.
                        OmegaUtil.trackNz("safeguard_all_secondary_entrance_ck", mOmegaMap);
                    }
                });
                mGridLayout.addView(viewGroup);
            }
        }
        return this;
    }


}
