/*
 * Shows a safety panel with three parts: a header that steps through security checks row by row
 * and then shows their result, a grid of news cards, and a grid of tools. setData fills all three
 * and picks the header path. On a first start, initCheckResult(true) queues the rows in tvStacks,
 * and startCheckAnimation animates them one at a time, each step polling the next row until the
 * queue empties and showCheckResult(true) marks the outcome; otherwise showCheckResult(false)
 * draws the result without that chain. The animator fields, tvStacks, isNeedShowResult and
 * isAnimDestroyed are shared by the chain's listeners, and destroyAnim stops the chain. Clicks
 * open pages through SafetyEventListener and are tracked with OmegaUtil or IOmegaClick.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyCenter;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyColumn;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyDiCheckResult;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.v3.GridAdapter;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.safetyguard.v3.IOmegaClick;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Inflates its content once, in the constructors; setData may be called again, since it clears the
 * news grid and replaces the tools adapter on each call.
 */
public class V3ContentBfOrderView extends LinearLayout {

    private final static int MAX_GRID_COL = 4;
    private final static int MAX_ITEM_COUNT = 4;
    private final long mDelayTime = 100;
    /**
     * Alpha endpoints for the cross-fade between a row's progress bar and its status icon: 0 is
     * fully transparent and 1 fully opaque.
     */
    float smallRatio = 0.0f;
    float bigRation = 1.0f;

    private ImageView ivWebpLoading;
    private IOmegaClick iOmegaClick;
    private Context mContext;
    private SafetyEventListener mSafetyEventListener;
    private SafetyDiCheckResult mSafetyDiCheckResult;

    private ViewGroup mNewsLayout;
    private ViewGroup mNewsTitleLayout;
    private TextView mNewsTitle;
    private ViewGroup mNewsMoreLayout;
    private TextView mNewsMore;
    private View mNewMoreArrow;
    private ViewGroup mToolsLayout;
    private ViewGroup mToolsTitleLayout;
    private TextView mToolsTitle;
    private ViewGroup mToolsMoreLayout;
    private TextView mToolsMore;
    private View mToolsMoreArrow;
    private GridLayout mNewsGridLayout;
    private RecyclerView mToolsRecyclerView;

    private View mNewsDivider;

    private RelativeLayout mHeaderLayout;
    private LinearLayout mLlAnimal;
    private TextView tvCheckState;
    private ImageView mShield;
    private TextView tvMultiDetail;
    private RelativeLayout rlFake;

    /**
     * Recreated together with the layout manager on every setData call that has tools data.
     */
    private GridAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    /**
     * Base tracking parameters given to setData; getOmegaMap copies them, so per-click keys never
     * land in this map.
     */
    private Map<String, Object> mOmegaMap;

    /**
     * Result text from the server; the first pair of braces in it marks the part that
     * showCheckResult draws enlarged.
     */
    private String mCheckResult = "";

    /**
     * Latest instance of each animator set, kept so destroyAnim can cancel it; each new set
     * overwrites its field, so only the most recent one of each kind is reachable.
     */
    AnimatorSet lastAnimatorSet;
    AnimatorSet animSet;
    AnimatorSet loadingSet;
    AnimatorSet combineAnimatorSet;

    /**
     * Check rows still waiting for their turn in the animation, in display order; filled in
     * initCheckResult and polled one row per step by startCheckAnimation.
     */
    private final Queue<View> tvStacks = new LinkedList<>();

    /**
     * Set just before the last row shrinks, so that only that row's shrink end, and not an earlier
     * row's, opens the result view.
     */
    private boolean isNeedShowResult = false;

    /**
     * Set by destroyAnim so that listeners run by its cancels start no further sets. A new loading
     * run clears it.
     */
    private boolean isAnimDestroyed = false;

    public V3ContentBfOrderView(Context context) {
        super(context);
        initView(context);
    }

    public V3ContentBfOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public V3ContentBfOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOmegaClick(IOmegaClick iOmegaClick) {
        this.iOmegaClick = iOmegaClick;
    }

    /**
     * Inflates the panel layout, adds it as the only child and caches the views that setData and
     * the animation code update later.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.v3_psg_panel_content_bf_order, null);
        addView(view);

        mHeaderLayout = view.findViewById(R.id.v3_header_layout);
        mLlAnimal = view.findViewById(R.id.ll_anim);
        tvMultiDetail = view.findViewById(R.id.tv_multi_detail);
        mShield = view.findViewById(R.id.iv_shield);
        // Looked up through this view rather than the inflated root; it is found because the root
        // was added as a child just above.
        ivWebpLoading = findViewById(R.id.iv_webp_loading);

        mNewsLayout = view.findViewById(R.id.news_layout);
        mNewsTitleLayout = view.findViewById(R.id.news_title_layout);
        mNewsTitle = view.findViewById(R.id.news_title);
        mNewsMoreLayout = view.findViewById(R.id.news_title_more_layout);
        mNewsMore = view.findViewById(R.id.news_title_more);
        mNewMoreArrow = view.findViewById(R.id.news_title_more_arrow);
        mNewsGridLayout = view.findViewById(R.id.news_grid_layout);
        mNewsDivider = view.findViewById(R.id.news_divider);


        mToolsLayout = view.findViewById(R.id.tools_layout);
        mToolsTitleLayout = view.findViewById(R.id.tools_title_layout);
        mToolsTitle = view.findViewById(R.id.tools_title);
        mToolsMoreLayout = view.findViewById(R.id.tools_title_more_layout);
        mToolsMore = view.findViewById(R.id.tools_title_more);
        mToolsMoreArrow = view.findViewById(R.id.tools_title_more_arrow);
        mToolsRecyclerView = view.findViewById(R.id.tools_recycler_view);

        tvCheckState = view.findViewById(R.id.tv_check_state);
        rlFake = view.findViewById(R.id.rl_fake);

    }


    /**
     * Binds the server data to the three sections and returns this for chaining. The listener and
     * tracking map are stored before the null checks, so they change even when safetyCenter is
     * null. For the header, type 0 needs a non-empty check list and any other type needs a detail
     * object; otherwise the header is hidden. With firstStart 0 the row-by-row loading animation
     * runs; any other value draws the final result at once.
     */
    public V3ContentBfOrderView setData(SafetyEventListener listener, final SafetyCenter safetyCenter, Map<String, Object> map) {
        mSafetyEventListener = listener;
        mOmegaMap = map;

        if (safetyCenter == null) {
            return this;
        }

        if (mContext == null) {
            return this;
        }

        SafetyDiCheckResult diCheckResult = safetyCenter.safetyDiCheckResult;
        if (diCheckResult != null) {

            mSafetyDiCheckResult = diCheckResult;

            int firstStart = safetyCenter.firstStart;

            mCheckResult = diCheckResult.checkResult;
            int type = diCheckResult.getType();

            // The header's detail link is wired for every type; type 1 later hides this view and
            // wires the detail card's button instead.
            fillJump(tvMultiDetail, diCheckResult);

            if (type == 0) {
                if (CollectionUtil.isEmpty(diCheckResult.getSafetyDiCheck())) {
                    mHeaderLayout.setVisibility(GONE);
                } else {
                    mHeaderLayout.setVisibility(VISIBLE);
                }
            } else {
                if ((diCheckResult.getSafetyDiCheckDetail() == null)) {
                    mHeaderLayout.setVisibility(GONE);
                } else {
                    mHeaderLayout.setVisibility(VISIBLE);
                }
            }

            // Work is done only for a visible header, so hidden data starts no animation and no
            // image load.
            if (firstStart == 0) {
                String checkProcessing = diCheckResult.checkProcessing;
                if (!TextUtils.isEmpty(checkProcessing)) {
                    // This processing text stays in tvCheckState until showCheckResult replaces it
                    // with mCheckResult when the animation ends.
                    tvCheckState.setText(checkProcessing);
                }

                if (mHeaderLayout.getVisibility() == VISIBLE) {
                    initCheckResult(true, diCheckResult);
                }
            } else {
                if (mHeaderLayout.getVisibility() == VISIBLE) {
                    showCheckResult(false, diCheckResult);
                }
            }
        } else {
            mHeaderLayout.setVisibility(GONE);
        }

        // The section shows only when there is content, but its title and more link are still
        // bound below whenever the column exists.
        if (safetyCenter.safetyColumn == null || CollectionUtil.isEmpty(safetyCenter.safetyColumn.safetyContent)) {
            mNewsLayout.setVisibility(View.GONE);
        } else {
            mNewsLayout.setVisibility(View.VISIBLE);
        }
        if (mNewsGridLayout != null && safetyCenter.safetyColumn != null) {
            if (!TextUtil.isEmpty(safetyCenter.safetyColumn.title)) {
                mNewsTitle.setText(safetyCenter.safetyColumn.title);
            }
            // The more area shows when there is a link name or showArrow is 1; name and arrow are
            // then toggled on their own, so an empty name with showArrow 1 shows just the arrow.
            if (!TextUtil.isEmpty(safetyCenter.safetyColumn.linkName) || safetyCenter.safetyColumn.showArrow == 1) {
                mNewsMoreLayout.setVisibility(VISIBLE);
                if (!TextUtil.isEmpty(safetyCenter.safetyColumn.linkName)) {
                    mNewsMore.setVisibility(View.VISIBLE);
                    mNewsMore.setText(safetyCenter.safetyColumn.linkName);
                } else {
                    mNewsMore.setVisibility(View.GONE);
                }
                if (safetyCenter.safetyColumn.showArrow == 1) {
                    mNewMoreArrow.setVisibility(View.VISIBLE);
                } else {
                    mNewMoreArrow.setVisibility(View.GONE);
                }
                // The whole title row becomes clickable, only in this branch; it opens the column
                // link with id -1 and tracks the click with its time.
                mNewsTitleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSafetyEventListener != null) {
                            mSafetyEventListener.onOpenWebView(safetyCenter.safetyColumn.linkName, safetyCenter.safetyColumn.link, -1);
                        }
                        Map<String, Object> omegaMap = getOmegaMap();
                        omegaMap.put("cktime", System.currentTimeMillis());
                        OmegaUtil.track("safe_center3_home_content_more_ck", omegaMap);
                    }
                });
            } else {
                mNewsMoreLayout.setVisibility(View.GONE);
            }
            // Cards from an earlier setData call are removed, so repeated calls do not stack them.
            if (mNewsGridLayout.getChildCount() > 0) {
                mNewsGridLayout.removeAllViews();
            }
            final List<SafetyColumn.SafetyColumnContent> items = safetyCenter.safetyColumn.safetyContent;
            // Each item with a non-empty title becomes a card and untitled items are skipped, so
            // grid positions can differ from list indices; the tracked position stays the list
            // index.
            for (int i = 0; items != null && i < items.size(); i++) {
                ViewGroup newsCard = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v3_news_card, mNewsGridLayout, false);

                final ImageView pic = newsCard.findViewById(R.id.news_pic);
                final TextView name = newsCard.findViewById(R.id.news_name);
                final SafetyColumn.SafetyColumnContent newsItem = items.get(i);
                // Captured per card so the click handler reports this card's list index.
                final int position = i;
                newsCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSafetyEventListener != null) {
                            mSafetyEventListener.onOpenWebView(newsItem.title, newsItem.link, newsItem.id);
                        }
                        Map<String, Object> omegaMap = getOmegaMap();
                        omegaMap.put("cktime", System.currentTimeMillis());
                        omegaMap.put("position", position);
                        omegaMap.put("title", items.get(position).title);
                        OmegaUtil.track("safe_center3_home_content_picture_ck", omegaMap);
                    }
                });

                if (!TextUtil.isEmpty(items.get(i).title)) {
                    // Without an icon URL the card keeps the image from its layout; with one, the
                    // same default news icon is passed for both drawable arguments of
                    // UiUtil.setImg.
                    if (!TextUtil.isEmpty(items.get(i).icon)) {
                        UiUtil.setImg(mContext, pic, items.get(i).icon,
                                ContextCompat.getDrawable(this.getContext(), R.drawable.nz_news_default_icon),
                                ContextCompat.getDrawable(this.getContext(), R.drawable.nz_news_default_icon));
                    }
                    name.setText(items.get(i).title);
                    mNewsGridLayout.addView(newsCard);
                }
            }
        }
        // The divider above the tools goes with the tools section: both show only when tools
        // content exists.
        if (safetyCenter.safetyTools != null && !CollectionUtil.isEmpty(safetyCenter.safetyTools.safetyContent)) {
            mNewsDivider.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
        } else {
            mNewsDivider.setVisibility(View.GONE);
            mToolsLayout.setVisibility(View.GONE);
        }
        if (mToolsRecyclerView != null && safetyCenter.safetyTools != null) {
            if (!TextUtil.isEmpty(safetyCenter.safetyTools.title)) {
                mToolsTitle.setText(safetyCenter.safetyTools.title);
            }
            if (!TextUtil.isEmpty(safetyCenter.safetyTools.linkName) || safetyCenter.safetyTools.showArrow == 1) {
                mToolsMoreLayout.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(safetyCenter.safetyTools.linkName)) {
                    mToolsMore.setVisibility(View.VISIBLE);
                    mToolsMore.setText(safetyCenter.safetyTools.linkName);
                } else {
                    mToolsMore.setVisibility(View.GONE);
                }
                if (safetyCenter.safetyTools.showArrow == 1) {
                    mToolsMoreArrow.setVisibility(View.VISIBLE);
                } else {
                    mToolsMoreArrow.setVisibility(View.GONE);
                }
                mToolsTitleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSafetyEventListener != null) {
                            mSafetyEventListener.onOpenWebView(safetyCenter.safetyTools.linkName, safetyCenter.safetyTools.link, -1);
                        }
                        Map<String, Object> omegaMap = getOmegaMap();
                        omegaMap.put("cktime", System.currentTimeMillis());
                        OmegaUtil.track("safe_center3_home_tool_more_ck", omegaMap);
                    }
                });
            } else {
                mToolsMoreLayout.setVisibility(View.GONE);
            }
            // A new 4-column layout manager and adapter are built on each call; the adapter
            // receives the listener and tracking map before its data.
            mLayoutManager = new GridLayoutManager(mContext, MAX_GRID_COL);
            mToolsRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new ToolsAdapter();
            mAdapter.setClickListener(mSafetyEventListener);
            mAdapter.setOmegaMap(mOmegaMap);
            mToolsRecyclerView.setAdapter(mAdapter);
            mAdapter.updateData(safetyCenter.safetyTools.safetyContent);
        }

        return this;
    }

    /**
     * Draws the final check state: formats the result text, then for type 0 marks each row's
     * outcome and for type 1 replaces the rows with one detail card, and finally plays the result
     * animation. isAnim true means the loading animation built the rows and only their icons need
     * finishing; false rebuilds them statically.
     */
    private void showCheckResult(boolean isAnim, final SafetyDiCheckResult safetyDiCheckResult) {
        if (safetyDiCheckResult == null) {
            return;
        }
        int type = safetyDiCheckResult.getType();

        // For "ab{12}cd", start is 2 and end is 5; removing the braces gives "ab12cd", and the
        // span covers 2 to 4, that is "12", because dropping "{" moves everything after it one
        // place left.
        if (!TextUtils.isEmpty(mCheckResult)) {
            int start = mCheckResult.indexOf("{");
            int end = mCheckResult.indexOf("}");
            try {
                String text = mCheckResult.replace("{", "");
                text = text.replace("}", "");
                SpannableString spannableString = new SpannableString(text);
                // With no braces, only one of them, or "}" before "{", the raw text is shown with
                // its braces left in.
                if ((start < 0 || end <= 0) || (start >= end)) {
                    tvCheckState.setText(mCheckResult);
                } else {
                    // The second argument true makes 30 a size in dp, not pixels.
                    spannableString.setSpan(new AbsoluteSizeSpan(30, true), start, end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvCheckState.setText(spannableString);
                }
            } catch (Exception e) {
                tvCheckState.setText(mCheckResult);
            }
        }

        mShield.setVisibility(GONE);
        switch (type) {
            case 0:
                tvMultiDetail.setVisibility(VISIBLE);
                // The animated rows already exist; each progress bar gives way to the status icon
                // chosen by the row's tag, checkStatus 1 meaning success and any other value
                // failure. Rows whose tag is not an Integer keep their current icon.
                if (isAnim) {
                    int childCount = mLlAnimal.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = mLlAnimal.getChildAt(i);
                        ImageView iv = view.findViewById(R.id.iv_status);
                        ProgressBar pb = view.findViewById(R.id.pb_check);
                        pb.setVisibility(View.GONE);
                        iv.setVisibility(VISIBLE);
                        Object tag = view.getTag();
                        if (tag instanceof Integer) {
                            if ((int) tag == 1) {
                                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_success));
                            } else {
                                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_fail));
                            }
                        }
                    }
                } else {
                    // No animated rows exist on this path, so they are built statically from the
                    // result.
                    initCheckResult(false, safetyDiCheckResult);
                }
                break;
            case 1:
                mLlAnimal.removeAllViews();
                // The single-card layout switches the bottom background to the small one and fixes
                // the spacer at 86dp.
                findViewById(R.id.rl_bottom).setBackgroundResource(R.drawable.bg_anim_small);
                // The cast needs rlFake to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlFake.getLayoutParams();
                params.height = WindowUtil.dip2px(mContext, 86);
                rlFake.setLayoutParams(params);
                tvMultiDetail.setVisibility(GONE);
                View item = View.inflate(mContext, R.layout.item_check_result, null);
                mLlAnimal.addView(item);
                TextView tvTitle = item.findViewById(R.id.tv_exception_title);

                TextView tvContent = item.findViewById(R.id.tv_exception_content);
                TextView tvPurpose = item.findViewById(R.id.tv_exception_purpose);
                TextView tvButton = item.findViewById(R.id.tv_check_button);

                if (safetyDiCheckResult != null) {
                    SafetyDiCheckResult.SafetyDiCheckDetail checkDetail = safetyDiCheckResult.safetyDiCheckDetail;
                    if (checkDetail != null) {
                        if (!TextUtils.isEmpty(checkDetail.title)) {
                            if (tvTitle != null) {
                                tvTitle.setText(checkDetail.title);
                            }
                        }
                        if (!TextUtils.isEmpty(checkDetail.settings)) {
                            if (tvContent != null) {
                                tvContent.setText(checkDetail.settings);
                            }
                        }
                        if (!TextUtils.isEmpty(checkDetail.mean)) {
                            if (tvPurpose != null) {
                                tvPurpose.setText(checkDetail.mean);
                            }
                        }
                        // The card's button gets the same text and link handling as the header
                        // detail link.
                        fillJump(tvButton, safetyDiCheckResult);
                    }
                }
                break;
        }
        // Runs for every type, including types matched by no case, and plays the danger or
        // no-danger animation once.
        showIpAnimByStatus(false, safetyDiCheckResult);
    }

    /**
     * Loads the animated image for the current phase into ivWebpLoading. While loading it uses
     * loadingMv with loop count 0; afterwards a status above 1 picks the danger animation and 1 or
     * below the no-danger one, each played once. An empty URL loads nothing and leaves the
     * previous image in place.
     */
    private void showIpAnimByStatus(boolean isLoading, SafetyDiCheckResult diCheckResult) {
        if (diCheckResult == null) {
            return;
        }
        int safetyCheckStatus = diCheckResult.getSafetyCheckStatus();
        String mv;
        int loopCount;
        if (isLoading) {
            mv = diCheckResult.loadingMv;
            loopCount = 0;
        } else {
            if (safetyCheckStatus > 1) {
                mv = diCheckResult.hasSafetyDangerMv;
            } else {
                mv = diCheckResult.noSafetyDangerMv;
            }
            loopCount = 1;
        }
        if (!TextUtils.isEmpty(mv)) {
            final CenterCrop bitmapTransform = new CenterCrop();
            final int finalLoopCount = loopCount;

            // Memory cache is skipped; the same CenterCrop applies to static bitmaps and, through
            // WebpDrawableTransformation, to animated WebP frames.
            Glide.with(mContext)
                    .load(mv).optionalTransform(bitmapTransform).skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof WebpDrawable) {
                                WebpDrawable webpDrawable = (WebpDrawable) resource;
                                // a loop count of 0 keeps the animation's own looping
                                if (finalLoopCount != 0) {
                                    webpDrawable.setLoopCount(finalLoopCount);
                                }
                            }
                            // Returning false lets Glide put the drawable into the target as
                            // usual, after the loop count has been set.
                            return false;
                        }
                    }).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(bitmapTransform)).into(ivWebpLoading);
        }
    }

    /**
     * Wires a text view to the check result's button. The name becomes its text only when
     * non-empty, and a click handler is set only when a link exists. A click opens the link under
     * the panel's main title with id 0 and reports the button name through iOmegaClick.
     */
    private void fillJump(TextView tvJump, SafetyDiCheckResult diCheckResult) {
        if (diCheckResult == null) {
            return;
        }

        final String buttonLink = diCheckResult.buttonLink;
        final String buttonName = diCheckResult.buttonName;

        if (tvJump != null) {
            if (!TextUtil.isEmpty(buttonName)) {
                tvJump.setText(buttonName);
            }
            if (!TextUtils.isEmpty(buttonLink)) {
                tvJump.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSafetyEventListener != null) {
                            mSafetyEventListener.onOpenWebView(mContext.getString(R.string.sg_main_title), buttonLink, 0);
                        }
                        if (iOmegaClick != null) {
                            iOmegaClick.click(buttonName);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the check rows from at most 4 entries. With isLoadingAnim true it queues the rows and
     * starts the step animation from the first one together with the loading image; with false it
     * draws finished rows with their icons and plays the result image. An empty list falls back to
     * showCheckResult with the stored result rather than the argument.
     */
    private void initCheckResult(boolean isLoadingAnim, SafetyDiCheckResult diCheckResult) {
        if (diCheckResult == null) {
            return;
        }
        if (mContext == null) {
            return;
        }

        List<SafetyDiCheckResult.SafetyDiCheck> list = diCheckResult.getSafetyDiCheck();
        if (!CollectionUtil.isEmpty(list)) {
            // subList is a view of the first 4 entries; for example 6 checks show only the first
            // 4.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            // 动画过程
            if (isLoadingAnim) {
                // Clearing the rows and queue and resetting the flag lets a fresh loading run
                // start after destroyAnim or after an earlier run.
                mLlAnimal.removeAllViews();
                tvStacks.clear();
                isAnimDestroyed = false;
                // Entries that are null or untitled get no row and are not queued, so the
                // animation walks only the rows on screen.
                for (int i = 0; i < list.size(); i++) {
                    View view = View.inflate(mContext, R.layout.item_check_loading, null);
                    TextView tvAnim = view.findViewById(R.id.tv_anim);
                    SafetyDiCheckResult.SafetyDiCheck safetyDiCheck = list.get(i);

                    if (safetyDiCheck != null) {
                        if (!TextUtils.isEmpty(safetyDiCheck.getTitle())) {
                            tvAnim.setText(list.get(i).title);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The first row starts highlighted in white at 16sp with 3dp below;
                            // the last row is translucent at 10sp with no margin; middle rows are
                            // translucent at 10sp with 8dp. A single entry is styled as the first.
                            if (i == 0) {
                                tvAnim.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                params.bottomMargin = WindowUtil.dip2px(mContext, 3);
                            } else if (i == list.size() - 1) {
                                tvAnim.setTextColor(ContextCompat.getColor(mContext, R.color.tran_white));
                                params.bottomMargin = WindowUtil.dip2px(mContext, 0);
                            } else {
                                tvAnim.setTextColor(ContextCompat.getColor(mContext, R.color.tran_white));
                                params.bottomMargin = WindowUtil.dip2px(mContext, 8);
                            }

                            // The tag holds checkStatus; later listeners read it to pick the
                            // success icon for 1 and the fail icon otherwise.
                            view.setTag(safetyDiCheck.checkStatus);
                            if (i != 0) {
                                tvAnim.setTextSize(10);
                            } else {
                                tvAnim.setTextSize(16);
                            }
                            mLlAnimal.addView(view, params);
                            tvStacks.offer(view);
                        }
                    }
                }

                // The first row is taken out before the chain starts, so the queue then holds only
                // the rows that follow it.
                View pollView = tvStacks.poll();
                if (pollView != null) {
                    TextView tvAnim = pollView.findViewById(R.id.tv_anim);
                    tvAnim.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ImageView iv = pollView.findViewById(R.id.iv_status);
                    LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                    // The first row's icon starts at 11dp with a 5dp gap; its fade end later
                    // resizes it to 12dp.
                    ivParams.width = WindowUtil.dip2px(mContext, 11);
                    ivParams.height = WindowUtil.dip2px(mContext, 11);
                    ivParams.leftMargin = WindowUtil.dip2px(mContext, 5);
                    iv.setLayoutParams(ivParams);
                    // first true takes the fade-only path for this row; the empty list means no
                    // other animator plays with it.
                    startCheckAnimation(pollView, true, new ArrayList<>());
                    showIpAnimByStatus(true, diCheckResult);
                }
            } else {
                // Static path: rows are rebuilt with their final icons and no queue is used.
                if (mLlAnimal.getChildCount() > 0) {
                    mLlAnimal.removeAllViews();
                }
                for (int i = 0; i < list.size(); i++) {
                    View viewResult = View.inflate(mContext, R.layout.item_check_loading, null);
                    SafetyDiCheckResult.SafetyDiCheck safetyDiCheck = list.get(i);
                    if (safetyDiCheck != null) {
                        viewResult.setTag(safetyDiCheck.checkStatus);
                        TextView tvAnim = viewResult.findViewById(R.id.tv_anim);
                        ImageView iv = viewResult.findViewById(R.id.iv_status);
                        iv.setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(safetyDiCheck.getTitle())) {
                            if (safetyDiCheck.checkStatus == 1) {
                                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_success));
                            } else {
                                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_fail));
                            }
                            tvAnim.setText(safetyDiCheck.title);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tvAnim.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            // Rows are 6dp apart, with no margin after the last one.
                            if (i != list.size() - 1) {
                                params.bottomMargin = WindowUtil.dip2px(mContext, 6);
                            } else {
                                params.bottomMargin = WindowUtil.dip2px(mContext, 0);
                            }
                            viewResult.setTag(safetyDiCheck.checkStatus);
                            tvAnim.setTextSize(12);
                            mLlAnimal.addView(viewResult, params);
                        }
                    }
                }
                showIpAnimByStatus(false, diCheckResult);
            }
        } else {
            showCheckResult(false, mSafetyDiCheckResult);
        }
    }

    /**
     * Animates one row and then hands over to the next queued row, forming a chain that ends in
     * showCheckResult(true). The animators in animatorList, which are the previous row's shrink,
     * play together with this row's growth, so one row settles while the next grows. first true is
     * used just for the first row: it skips the growth and fades the progress bar into the status
     * icon instead.
     */
    private void startCheckAnimation(View view, boolean first, List<Animator> animatorList) {
        final TextView tvAnimal = view.findViewById(R.id.tv_anim);
        tvAnimal.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        final ProgressBar pb = view.findViewById(R.id.pb_check);
        final ImageView ivStatus = view.findViewById(R.id.iv_status);

        pb.setVisibility(View.VISIBLE);
        // Pivot at the left edge and 5.5dp down, half the first row's 11dp icon height, so the row
        // grows rightwards around that line.
        view.setPivotX(0);
        view.setPivotY(WindowUtil.dip2px(mContext, 5.5f));

        // Growth to 1.5x over 600ms; scaleBackX and scaleBackY later take the same row from 1.5x
        // to 1.2x, played in the next row's set or in lastAnimatorSet.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f);
        scaleX.setDuration(600);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f);
        scaleY.setDuration(600);
        final ObjectAnimator scaleBackX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1.2f);
        scaleBackX.setDuration(600);

        // Fires when this row has shrunk back; only the last row, once the queue is empty and
        // isNeedShowResult is set, opens the result view, and the flag is cleared first so this
        // happens once.
        scaleBackX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvAnimal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvAnimal.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                if (tvStacks.isEmpty() && isNeedShowResult) {
                    isNeedShowResult = false;
                    showCheckResult(true, mSafetyDiCheckResult);
                }
            }
        });

        final ObjectAnimator scaleBackY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1.2f);
        scaleBackY.setDuration(600);

        // Reassigned on every call, so destroyAnim reaches only the newest row's set.
        combineAnimatorSet = new AnimatorSet();

        animatorList.add(scaleX);
        animatorList.add(scaleY);
        // The 100ms delay applies to the whole set, the previous row's shrink included.
        combineAnimatorSet.setStartDelay(100);
        combineAnimatorSet.playTogether(animatorList);

        // When growth ends, the icon fades in and the progress bar fades out over 100ms after a
        // 100ms delay; the listener on ivAlpha is added after animSet.start() and still fires,
        // since the fade ends later.
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling also reports an end, so this check keeps a cancelled chain from
                // starting the next step.
                if (isAnimDestroyed) {
                    return;
                }
                tvAnimal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                animSet = new AnimatorSet();
                if (pb != null && ivStatus != null) {
                    ObjectAnimator ivAlpha = ObjectAnimator.ofFloat(ivStatus, "alpha", smallRatio, bigRation);
                    ivAlpha.setDuration(100);
                    ObjectAnimator pbAlpha = ObjectAnimator.ofFloat(pb, "alpha", bigRation, smallRatio);
                    pbAlpha.setDuration(100);
                    animSet.playTogether(ivAlpha, pbAlpha);
                    animSet.setStartDelay(100);
                    animSet.start();

                    ivAlpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!isAnimDestroyed && pb != null && ivStatus != null) {
                                pb.setVisibility(GONE);
                                ivStatus.setVisibility(View.VISIBLE);
                                Object tag = view.getTag();
                                if (tag instanceof Integer) {
                                    if ((int) tag == 1) {
                                        ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_success));
                                    } else {
                                        ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_fail));
                                    }
                                }

                                List<Animator> list = new ArrayList<>();
                                list.add(scaleBackX);
                                list.add(scaleBackY);

                                // Example with rows A, B and C: A cross-fades for 500ms, then A
                                // shrinks to 0.8x while B grows; B's icon fades in, then B shrinks
                                // to 1.2x while C grows; C's icon fades in, the queue is empty, C
                                // shrinks alone and its end opens the result.
                                View tv = tvStacks.poll();
                                if (tv != null) {
                                    startCheckAnimation(tv, false, list);
                                } else {
                                    // Set before lastAnimatorSet starts, so the scaleBackX
                                    // listener of this last row is the one that sees it.
                                    isNeedShowResult = true;
                                    lastAnimatorSet = new AnimatorSet();
                                    lastAnimatorSet.playTogether(scaleBackX, scaleBackY);
                                    lastAnimatorSet.setStartDelay(100);
                                    lastAnimatorSet.start();
                                }

                            }
                        }
                    });
                }
            }
        });

        // Later rows start their combined set at once; for the first row the set built above is
        // never started, so its growth and that listener do not run.
        if (!first) {
            combineAnimatorSet.start();
        } else {
            // First row: a 500ms cross-fade from progress bar to icon, after which the row shrinks
            // to 0.8x while the next row grows.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pb, "alpha", bigRation, smallRatio);

            objectAnimator.setDuration(500);
            ObjectAnimator floatPbAlpha = ObjectAnimator.ofFloat(ivStatus, "alpha", smallRatio, bigRation);
            floatPbAlpha.setDuration(500);

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isAnimDestroyed && view != null && ivStatus != null && pb != null) {
                        Object tag = view.getTag();
                        if (tag instanceof Integer) {
                            if ((int) tag == 1) {
                                ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_success));
                            } else {
                                ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_fail));
                            }
                        }
                        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) ivStatus.getLayoutParams();
                        ivParams.width = WindowUtil.dip2px(mContext, 12);
                        ivParams.height = WindowUtil.dip2px(mContext, 12);
                        ivStatus.setLayoutParams(ivParams);
                        ivStatus.setVisibility(VISIBLE);
                        pb.setVisibility(GONE);
                        // These shrink animators keep the default duration and run only inside the
                        // next row's combined set; with no next row they are never started.
                        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
                        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f);
                        animatorScaleX.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tvAnimal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        });
                        List<Animator> beforeList = new ArrayList<>();
                        beforeList.add(animatorScaleX);
                        beforeList.add(animatorScaleY);
                        // When the queue is already empty, no further row animates and
                        // the result is shown at once.
                        if (!tvStacks.isEmpty()) {
                            View tv = tvStacks.poll();
                            if (tv != null) {
                                startCheckAnimation(tv, false, beforeList);
                            }
                        } else {
                            showCheckResult(true, mSafetyDiCheckResult);
                        }
                    }
                }
            });

            loadingSet = new AnimatorSet();
            loadingSet.playTogether(floatPbAlpha, objectAnimator);
            loadingSet.start();
        }
    }

    /**
     * Returns a fresh copy of the base map, so per-click keys such as cktime and position do not
     * pile up in mOmegaMap; it is empty when no map was given.
     */
    private Map<String, Object> getOmegaMap() {
        Map<String, Object> baseMap = new HashMap<>();
        if (mOmegaMap != null) {
            baseMap.putAll(mOmegaMap);
        }
        return baseMap;
    }

    /**
     * Gives the tools grid its item layout and the view ids for icon, title, click area and tip
     * that GridAdapter uses for each item.
     */
    private class ToolsAdapter extends GridAdapter {

        @Override
        public int getItemLayout() {
            return R.layout.v3_safety_tools_item;
        }

        @Override
        public int getImageId() {
            return R.id.tools_icon;
        }

        @Override
        public int getTextId() {
            return R.id.tools_title;
        }

        @Override
        public int getClickViewId() {
            return R.id.gride_item_layout;
        }

        @Override
        public int getRedDotId() {
            return R.id.tools_tip;
        }
    }

    /**
     * Stops the check animation chain. The flag is set before cancelling because cancel reports
     * each running animator as ended, and their listeners would otherwise go on to the next row.
     */
    public void destroyAnim() {
        isAnimDestroyed = true;
        if (animSet != null) {
            animSet.cancel();
        }
        if (loadingSet != null) {
            loadingSet.cancel();
        }
        if (combineAnimatorSet != null) {
            combineAnimatorSet.cancel();
        }
        if (lastAnimatorSet != null) {
            lastAnimatorSet.cancel();
        }
    }
}
