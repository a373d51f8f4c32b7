/*
 * Shows the driver safety dashboard dialog, switching between an error page and a content page
 * built from a DrvDashboardResponse. The content page has a notice banner, a grid of tool items
 * and two bottom buttons. createPresenter supplies the DrvDialogPresenter that loads the data, and
 * onSuccess and onFailure switch between the two stub-backed layouts. Views in the content stub
 * are bound once, on the first success, and reused afterwards. Server-defined click targets are
 * resolved by SgUtil.handleClickMethod into a target object, a Method and an argument array, which
 * are invoked by reflection on tap and then set mNeedRefreshData. OmegaUtil tracks each display
 * and click.
 */
package com.didi.sdk.safetyguard.ui.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.driver.bean.DrvClickBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvNoticeBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DrvMainDialog extends BaseDialogFragment<DrvDashboardResponse> implements View.OnClickListener {
    private static final String TAG = "DrvMainDialog";

    private View mClose;
    private View mSafeBg;
    private ViewStub mErrorLayoutStub;
    private ViewStub mContentLayoutStub;

    /**
     * These content views stay null until the first onSuccess inflates the content stub, so
     * onClick matches the buttons only after that.
     */
    private View mNoticeLayout;
    private GridLayout mGridLayout;
    private View mLeftButtonLayout;
    private View mRightButtonLayout;
    private View mLeftButtonImage;
    private View mRightButtonImage;
    private TextView mRightButtonText;

    @Override
    protected int getContentRes() {
        return R.layout.sg_drv_dialog;
    }

    @Override
    protected void initView(View v) {
        mClose = v.findViewById(R.id.sg_driver_close);
        mSafeBg = v.findViewById(R.id.sg_driver_safe_bg);
        mErrorLayoutStub = (ViewStub) v.findViewById(R.id.sg_driver_error_stub);
        mContentLayoutStub = (ViewStub) v.findViewById(R.id.sg_driver_content_stub);

        mClose.setOnClickListener(this);
        // Enlarges the close button's touch area past its bounds by the given per-side amounts,
        // using a touch delegate.
        UiUtil.expandViewTouchDelegate(mActivity, mClose, 10, 10, 20, 20);
        setMainBGColor(R.color.sg_driver_dashboard_bg);
    }

    /**
     * Only for business id 261: the right button is hidden when the experiment is missing or
     * disabled, and otherwise shows the emergency-service icon and text. Other businesses keep the
     * layout's defaults. It is called right after inflation, so the right-button views are bound.
     */
    private void refreshRightButtonView() {
        if (mSceneParametersCallback.getBusinessId() == 261) {
            ApolloExperiment experiment = ApolloSdk.getExperiment("", false);
            if (experiment == null || !experiment.isEnabled()) {
                mRightButtonLayout.setVisibility(View.GONE);
            } else {
                ((ImageView) mRightButtonImage).setImageResource(R.drawable.sg_drv_emgc_svc);
                mRightButtonText.setText(R.string.sg_emgc_svc);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        ViewGroup.LayoutParams params = super.getContentLayoutParms();
        // Only the height is forced to fill the parent; the other layout values come from the base
        // class.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    protected void onDialogShowed() {
        OmegaUtil.track("dr_safeguard_db_sw", mSceneParametersCallback);
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            dismissWithAnimation();
        } else if (v == mLeftButtonImage) {
            mSafetyGuardViewParameters.getSceneEventListener().onRouteShareClickEvent(
                    mSafetyGuardViewParameters.getParametersCallback().getOrderId());

            OmegaUtil.track("dr_safeguard_db_tripshare_ck", mSceneParametersCallback);
        } else if (v == mRightButtonImage) {
            // This branch follows refreshRightButtonView: for business 261 the button opens the
            // safety service through the listener cast to SceneRichEventListener, and otherwise it
            // raises the emergency event with the order id.
            if (mSceneParametersCallback.getBusinessId() == 261) {
                ((SceneRichEventListener) mSceneEventListener).onSafetyServiceClickEvent();
                OmegaUtil.track("desd_d_safeguard_db_help_ck", mSceneParametersCallback);
            } else {
                mSafetyEventListener.onEmergencyClickEvent(mSafetyGuardViewParameters.getParametersCallback().getOrderId());
                OmegaUtil.track("dr_safeguard_db_alarm_ck", mSceneParametersCallback);
            }
        }
    }

    @Override
    protected int getDirection()
    {
        return 2;
    }

    @Override
    protected void onSuccess(final DrvDashboardResponse response) {
        mErrorLayoutStub.setVisibility(View.GONE);
        // The stub has a parent only until it is inflated, because inflate replaces it in the
        // hierarchy. Views are therefore found and listeners attached once, and later successes
        // reuse them.
        if (mContentLayoutStub.getParent() != null) {
            View contentView = mContentLayoutStub.inflate();
            contentView.setVisibility(View.VISIBLE);
            mNoticeLayout = contentView.findViewById(R.id.sg_driver_notice_layout);
            mGridLayout = (GridLayout) contentView.findViewById(R.id.sg_driver_grid);
            mLeftButtonLayout = contentView.findViewById(R.id.sg_driver_trip_sharing);
            mLeftButtonImage = contentView.findViewById(R.id.sg_driver_trip_sharing_image);
            mRightButtonImage = contentView.findViewById(R.id.sg_driver_alarm_image);
            mRightButtonText = (TextView) contentView.findViewById(R.id.sg_button_right_text);
            mRightButtonLayout = contentView.findViewById(R.id.sg_driver_alarm);

            mLeftButtonImage.setOnClickListener(this);
            mRightButtonImage.setOnClickListener(this);
            refreshRightButtonView();
        }
        // Once inflated, the stub passes this to the content that an earlier failure hid.
        mContentLayoutStub.setVisibility(View.VISIBLE);
        mSafeBg.setVisibility(View.VISIBLE);
        // response.data is dereferenced without a check, so a successful response must carry data.
        inflateNoticeView(response.data.notice);
        refreshGridlayout(response.data.tools);
        OmegaUtil.track("dr_safeguard_db_alarm_sw", mSceneParametersCallback);
        // The trip-sharing button is shown or hidden on every success, so a later response can
        // hide a button that an earlier one showed.
        mLeftButtonLayout.setVisibility(response.data.showTravelSharing ?  View.VISIBLE : View.GONE);
        if (response.data.showTravelSharing) {
            OmegaUtil.track("dr_safeguard_db_tripshare_sw", mSceneParametersCallback);
        }
    }

    @Override
    protected void onFailure() {
        // Only visibility changes here; the inflated content keeps its views and state for the
        // next success.
        mErrorLayoutStub.setVisibility(View.VISIBLE);
        mContentLayoutStub.setVisibility(View.GONE);
        mSafeBg.setVisibility(View.GONE);
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new DrvDialogPresenter(this);
    }

    private void inflateNoticeView(final DrvNoticeBean noticeBean) {

        // The banner is hidden when the notice is missing, switched off, or has no text. In that
        // case no click is wired and no display event is tracked.
        if (noticeBean == null || !noticeBean.showNotice || TextUtils.isEmpty(noticeBean.noticeDesc)) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }

        TextView noticeText = (TextView) mNoticeLayout.findViewById(R.id.sg_driver_notice_text);
        noticeText.setText(noticeBean.noticeDesc);

        // transformColor receives the server color and a default resource, which supplies the
        // color when the server value is not used.
        noticeText.setTextColor(UiUtil.transformColor(mActivity, noticeBean.noticeDescColor, R.color.sg_driver_notice_content_color_def));
        GradientDrawable background = UiUtil.getGradientDrawable(mActivity, 0.5f, 0f,
                UiUtil.transformColor(mActivity, null, R.color.sg_driver_notice_frame_color_def),
                UiUtil.transformColor(mActivity, noticeBean.noticeBgColor, R.color.sg_text_white));
        ViewCompat.setBackground(mNoticeLayout, background);
        mNoticeLayout.setVisibility(View.VISIBLE);

        // The click listener is wired before the display event is tracked, and tracking records
        // the notice id under "type".
        handleNoticeClick(noticeBean);
        Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
        values.put("type", noticeBean.noticeId);
        OmegaUtil.track("dr_safeguard_db_notice_sw", values);

    }

    private void handleNoticeClick(final DrvNoticeBean noticeBean) {
        // linkType 0 means the notice has no action: no listener is set and the arrow image is not
        // made visible.
        if (noticeBean.linkType == 0) {
            return;
        }
        // The result holds the target object at index 0, the Method at index 1 and the argument
        // array at index 2. A null result, or a null object or method, leaves the notice
        // unclickable.
        Object[] objects = SgUtil.handleClickMethod(this, TAG, noticeBean.linkType, noticeBean.functionKey,
                noticeBean.noticeLink, noticeBean.noticeTitle, noticeBean.noticeId);
        if (objects != null) {
            final Object finalObject = objects[0];
            final Method finalMethod = (Method) objects[1];
            final Object[] finalParms = (Object[]) objects[2];

            if (finalObject != null && finalMethod != null) {
                mNoticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finalMethod.invoke(finalObject, finalParms);
                            // The refresh flag is set only when the invocation does not throw. The
                            // click is tracked in either case.
                            mNeedRefreshData = true;
                        } catch (IllegalAccessException e) {
                            SgLog.e(TAG, "handleNoticeClick", e);
                        } catch (InvocationTargetException e) {
                            SgLog.e(TAG, "handleNoticeClick", e);
                        }
                        Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
                        values.put("type", noticeBean.noticeId);
                        OmegaUtil.track("dr_safeguard_db_notice_ck", values);
                    }
                });
                mNoticeLayout.findViewById(R.id.sg_driver_notice_image).setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshGridlayout(List<DrvToolsBean> tools) {
        // With no tools the method returns before clearing, so the grid keeps any items from an
        // earlier response.
        if (tools == null || tools.isEmpty()) {
            return;
        }
        GridLayout gridLayout = mGridLayout;
        if (gridLayout == null) {
            return;
        }
        // Clearing first stops repeated successes from adding duplicate items.
        if (gridLayout.getChildCount() > 0) {
            gridLayout.removeAllViews();
        }
        for (int i = 0; i < tools.size(); i++) {
            // attachToRoot is false: the item gets layout params from the grid but is added only
            // at the end, and only if it has a title.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.sg_drv_item,
                    gridLayout, false);

            TextView title = (TextView) item.findViewById(R.id.sg_driver_item_title);
            TextView status = (TextView) item.findViewById(R.id.sg_driver_item_status);
            TextView action = (TextView) item.findViewById(R.id.sg_driver_item_action);
            ImageView endImage = (ImageView) item.findViewById(R.id.sg_driver_item_end_image);
            TextView bottomDesc = (TextView) item.findViewById(R.id.sg_driver_bottom_desc);

            final DrvToolsBean data = tools.get(i);
            // An item whose title is empty is inflated but never added and never tracked, so the
            // grid can hold fewer items than the list.
            if (TextUtils.isEmpty(data.title)) {
                continue;
            }
            title.setText(data.title);
            title.setTextColor(UiUtil.transformColor(mActivity, data.titleColor, R.color.sg_driver_title_color_def));

            if (data.showStatusDesc && !TextUtils.isEmpty(data.statusDesc)) {
                status.setText(data.statusDesc);
                status.setTextColor(UiUtil.transformColor(mActivity, data.statusDescColor,
                        R.color.sg_driver_notice_content_color_def));
                String statusFrameColor = "";
                // The server frame color is used only when showFrame is set, and the status text
                // is also drawn bold in that case.
                if (data.showFrame) {
                    statusFrameColor = data.frameColor;
                    status.getPaint().setFakeBoldText(true);
                }
                GradientDrawable statusBg = UiUtil.getGradientDrawable(mActivity, 0.5f, 5f,
                        UiUtil.transformColor(mActivity, statusFrameColor, R.color.sg_transparent),
                        UiUtil.transformColor(mActivity, data.statusBgColor, R.color.sg_transparent));
                ViewCompat.setBackground(status, statusBg);
                status.setVisibility(View.VISIBLE);
            }

            // Both the action title and the subtitle are set up before the item joins the grid,
            // along with their listeners and icons.
            handleActionTitleAndSubTitleClick(action, endImage, bottomDesc, data);

            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("type", data.id);
            OmegaUtil.track("dr_safeguard_db_function_sw", values);

            // Adds to mGridLayout, the same grid as the local gridLayout that passed the null
            // check above.
            mGridLayout.addView(item);
        }
    }

    /**
     * The action title and the subtitle are handled independently. Each is shown only when its
     * bean exists, isShow is true and its title is not empty, and each tracks a display event
     * keyed by item id under "display". The action title passes the end image so its icon goes
     * into that ImageView; the subtitle passes null so its icon is drawn at the end of the text.
     */
    private void handleActionTitleAndSubTitleClick(final TextView listActionTitle,
                                                   ImageView listActionEndImage, TextView bottomDesc, final DrvToolsBean bean) {
        if (bean.actionTitle != null && bean.actionTitle.isShow && !TextUtils.isEmpty(bean.actionTitle.title)) {
            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("display", bean.id);
            OmegaUtil.track("dr_safeguard_db_item_aciton", values);

            listActionTitle.setText(bean.actionTitle.title);
            try {
                // An IllegalArgumentException from the color conversion is logged, and the text
                // keeps the color it already has.
                listActionTitle.setTextColor(
                        UiUtil.transformColor(mActivity, bean.actionTitle.titleColor,
                        R.color.sg_driver_click_action_color_def));
            } catch (IllegalArgumentException ex) {
                SgLog.e(TAG, "refreshGridlayout", ex);
            }
            listActionTitle.setVisibility(View.VISIBLE);
            handleClickEvent(bean.id, listActionTitle, listActionEndImage, bean.actionTitle, bean.title, R.drawable.sg_enter_orange);
        }
        if (bean.subTitle != null && bean.subTitle.isShow && !TextUtils.isEmpty(bean.subTitle.title)) {
            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
            values.put("display", bean.id);
            OmegaUtil.track("dr_safeguard_db_item_subtitle", values);

            bottomDesc.setText(bean.subTitle.title);
            try {
                bottomDesc.setTextColor(
                        UiUtil.transformColor(mActivity, bean.subTitle.titleColor,
                        R.color.sg_driver_subtitle_text_color_def));
            } catch (IllegalArgumentException ex) {
                SgLog.e(TAG, "refreshGridlayout", ex);
            }
            bottomDesc.setVisibility(View.VISIBLE);
            handleClickEvent(bean.id, bottomDesc, null, bean.subTitle, bean.title, R.drawable.sg_enter);
        }
    }

    /**
     * A non-null ivArrow marks the action-title case: it selects both the tracked event name and
     * how the icon is shown. resID serves as both the placeholder and the error image.
     */
    private void handleClickEvent(final int itemID, final View clickView, final ImageView ivArrow, DrvClickBean click, String title, final int resID) {
        if (click.linkType == 0) {
            return;
        }
        // The item's title and id are passed to the resolver, in the same way the notice passes
        // its title and id.
        Object[] objects = SgUtil.handleClickMethod(this, TAG, click.linkType, click.functionKey,
                click.link, title, itemID);
        if (objects != null) {
            final Object finalObject = objects[0];
            final Method finalMethod = (Method) objects[1];
            final Object[] finalParms = (Object[]) objects[2];

            if (finalObject != null && finalMethod != null) {

                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finalMethod.invoke(finalObject, finalParms);
                            mNeedRefreshData = true;
                        } catch (IllegalAccessException e) {
                            SgLog.e(TAG, "handleClickEvent", e);
                        } catch (InvocationTargetException e) {
                            SgLog.e(TAG, "handleClickEvent", e);
                        }
                        // Unlike the notice click, this click is tracked only when
                        // mSafetyEventListener is set, and it records the item id under "click".
                        if (mSafetyEventListener != null) {
                            String event = ivArrow != null ? "dr_safeguard_db_item_aciton" : "dr_safeguard_db_item_subtitle";
                            Map<String, Object> values = OmegaUtil.generalValues(mSceneParametersCallback);
                            values.put("click", itemID);
                            OmegaUtil.track(event, values);
                        }
                    }
                });
                if (ivArrow != null) {
                    // Loading with the application context makes Glide tie the request to the
                    // application's lifecycle, not the dialog's.
                    Glide.with(mActivity.getApplicationContext()).load(click.icon).placeholder(resID).error(resID).into(ivArrow);
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    if (clickView instanceof TextView) {
                        // The custom target converts the placeholder, the loaded bitmap and the
                        // error drawable to the same 11 by 11 text drawable and sets it as the
                        // right compound drawable, so the icon keeps its size through every load
                        // state.
                        Glide.with(mActivity.getApplicationContext()).asBitmap().load(click.icon).placeholder(resID).error(resID)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        Drawable resDrawable = UiUtil.getTextDrawable(mActivity, new BitmapDrawable(clickView.getResources(),
                                                resource), 11, 11);
                                        ((TextView) clickView).setCompoundDrawables(null, null, resDrawable, null);
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        Drawable resDrawable = UiUtil.getTextDrawable(mActivity, placeholder, 11, 11);
                                        ((TextView) clickView).setCompoundDrawables(null, null, resDrawable, null);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        Drawable resDrawable = UiUtil.getTextDrawable(mActivity, errorDrawable, 11, 11);
                                        ((TextView) clickView).setCompoundDrawables(null, null, resDrawable, null);
                                    }
                                });
                    }
                }
            }
        }
    }
}
