/*
 * Shows a bottom-sheet dialog where a passenger answers a list of report questions by picking one
 * button per question, then submits the answers. The base class delivers data through onSuccess
 * into mReportInfoResponse. initView then builds the header and one row per report item from that
 * field, so both stay empty if it is still null. Each button's TextView is grouped under its
 * report key in mTvMap, while mReportValue holds the chosen value per key. updateTvStyle is the
 * only method that both restyles a button and records a selection, and the report button
 * serializes mReportValue with getReportString and hands it to the presenter.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportInfoResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.ToastUtils;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsgSafeReportDialog extends BaseDialogFragment<ReportInfoResponse> {

    private LinearLayout mContentContainer;
    private LinearLayout mCloseIcon;
    private TextView mDescTv;
    private TextView mTitleTv;
    private TextView mReportTv;
    /**
     * Buttons grouped by report key, filled by addButton and read by each button's click listener
     * to clear the other buttons in the same group.
     */
    private HashMap<String, List<TextView>> mTvMap = new HashMap<>();
    /**
     * Chosen button value per report key; the first button of each item is written here while the
     * rows are built, so every key with buttons already has a value before the user taps anything.
     */
    private HashMap<String, Integer> mReportValue = new HashMap<>();

    private ReportInfoResponse mReportInfoResponse;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTvMap.clear();
        mTvMap = null;

        mReportValue.clear();
        mReportValue = null;
    }

    @Override
    protected void onSuccess(ReportInfoResponse response) {
        // Only the payload is kept; initHeader and initContent read it later, during initView.
        mReportInfoResponse = response.data;
    }

    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new PsgSafeReportDialogPresenter(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.sg_psg_safe_report_dialog;
    }

    @Override
    protected void initView(View container) {
        // findView must run first because the later steps use the fields it assigns, and
        // initContent receives mContentContainer from it.
        findView(container);
        setBottomSheet(container);
        initHeader(container);
        initContent(mContentContainer);
        initReportClick();
    }

    public void setBottomSheet(View container) {
        FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.bottomSheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(true);
        // With peek height 0 and hideable set, a collapsed sheet shows nothing, which is why the
        // callback below treats collapsed the same as hidden.
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Either state means the sheet has been dragged out of view, so the dialog
                // fragment is dismissed rather than left open with no visible sheet.
                if (BottomSheetBehavior.STATE_HIDDEN == newState || BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public void findView(View container) {
        mContentContainer = container.findViewById(R.id.content);
        mCloseIcon = container.findViewById(R.id.close);
        mDescTv = container.findViewById(R.id.desc);
        mTitleTv = container.findViewById(R.id.title);
        mReportTv = container.findViewById(R.id.report);

        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public void initHeader(View container) {
        // A missing title or subtitle uses INVISIBLE rather than GONE, so the header keeps its
        // space.
        if (mReportInfoResponse != null) {
            if (!TextUtils.isEmpty(mReportInfoResponse.getTitle())) {
                mTitleTv.setText(mReportInfoResponse.getTitle());
            } else {
                mTitleTv.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(mReportInfoResponse.getSubTitle())) {
                if (TextUtils.isEmpty(mReportInfoResponse.getIntroduceLink())) {
                    mDescTv.setText(mReportInfoResponse.getSubTitle());
                } else {
                    // A trailing space is appended to carry the question icon; for subtitle "abc"
                    // the text is "abc " and both spans cover [3, 4), so only the icon is
                    // tappable, not the subtitle text.
                    String text = mReportInfoResponse.getSubTitle() + " ";
                    SpannableString spannableString = new SpannableString(text);

                    ImageSpan imageSpan = new ImageSpan(container.getContext(), R.drawable.sg_drinking_report_head_question);
                    ClickableSpan clickableSpan;
                    clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // The link is checked again at tap time and the title is reused as the
                            // web page title; the 0 is passed through unchanged.
                            if (mSafetyEventListener != null && !TextUtils.isEmpty(mReportInfoResponse.getIntroduceLink())) {
                                mSafetyEventListener.onOpenWebView(mReportInfoResponse.getTitle(), mReportInfoResponse.getIntroduceLink(), 0);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                        }
                    };
                    spannableString.setSpan(imageSpan, mReportInfoResponse.getSubTitle().length(), mReportInfoResponse.getSubTitle().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickableSpan, mReportInfoResponse.getSubTitle().length(), mReportInfoResponse.getSubTitle().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDescTv.setText(spannableString);
                    // Without LinkMovementMethod the ClickableSpan would not receive taps.
                    mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                mDescTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void initContent(ViewGroup container) {
        // A null or empty item list leaves the content container untouched, and null entries
        // inside the list are skipped without adding a row or divider.
        if (mReportInfoResponse != null && mReportInfoResponse.getReportItems() != null && mReportInfoResponse.getReportItems().size() > 0) {
            for (int i = 0; i < mReportInfoResponse.getReportItems().size(); i++) {
                ReportInfoResponse.ReportItemBean reportItemBean = mReportInfoResponse.getReportItems().get(i);
                if (reportItemBean != null) {
                    LinearLayout ll = new LinearLayout(container.getContext());
                    ll.setHorizontalGravity(Gravity.NO_GRAVITY);
                    ll.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, UiUtil.dp2px(container.getContext(), 12.5f), 0, UiUtil.dp2px(container.getContext(), 12.5f));
                    ll.setLayoutParams(layoutParams);

                    // Only the first item gets a divider above it, and each non-null item adds a
                    // divider after its row, so n non-null items produce n+1 dividers.
                    if (i == 0) {
                        ImageView view = new ImageView(container.getContext());
                        view.setBackgroundResource(R.drawable.sg_drinking_report_split_line);
                        container.addView(view);
                    }

                    container.addView(ll);

                    addQuestion(ll, reportItemBean.getContent());

                    ImageView view = new ImageView(container.getContext());
                    view.setBackgroundResource(R.drawable.sg_drinking_report_split_line);

                    if (reportItemBean.getButtons() != null && reportItemBean.getButtons().size() > 0) {

                        for (int j = 0; j < reportItemBean.getButtons().size(); j++) {
                            // Buttons go into the row after the question text, which has weight 1
                            // and takes the leftover width, so the buttons sit at the row's end in
                            // list order.
                            addButton(ll, reportItemBean.getReportKey(), j, reportItemBean.getButtons().get(j));
                        }
                    }

                    container.addView(view);
                }
            }
        }
    }

    public void addButton(ViewGroup container, String key, int index, ReportInfoResponse.ButtonInfoBean button) {
        final TextView textView = new TextView(container.getContext());
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParam.leftMargin = UiUtil.dp2px(container.getContext(), 10f);
        textView.setTextSize(14);
        // The first button of each item starts selected and records its value, giving every
        // question a default answer; other buttons are only styled as unselected.
        if (index == 0){
            updateTvStyle(textView, true, key, button.getButtonValue());
        } else {
            updateTvStyle(textView, false, null, 0);
        }
        textView.setPadding(UiUtil.dp2px(container.getContext(), 18),
                UiUtil.dp2px(container.getContext(), 1),
                UiUtil.dp2px(container.getContext(), 18),
                UiUtil.dp2px(container.getContext(), 1));
        textView.setText(button.getText());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(buttonParam);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key and button are captured by the listener; every button under the key is
                // deselected before the tapped one is selected, leaving one selection per key.
                List<TextView> textViews = mTvMap.get(key);
                if (textViews != null) {
                    for (TextView textView : textViews) {
                        updateTvStyle(textView, false, null, 0);
                    }
                    updateTvStyle((TextView) v, true, key, button.getButtonValue());
                }
            }
        });
        container.addView(textView);

        // If two items share a report key, their buttons end up in one list and act as one group,
        // and the later item's first button overwrites the earlier item's default value.
        List<TextView> textViews = mTvMap.get(key);
        if (textViews == null) {
            textViews = new ArrayList<>();
        }
        textViews.add(textView);
        mTvMap.put(key, textViews);
    }

    public void addQuestion(ViewGroup container, String content) {
        TextView textView = new TextView(container.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 with wrap_content width lets the question text fill the space the buttons don't
        // use.
        params.weight = 1;

        textView.setTextSize(16);
        textView.setTextColor(container.getContext().getResources().getColor(R.color.sg_safety_report_question_color));
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(params);
        container.addView(textView);
    }

    public void initReportClick() {
        mReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((PsgSafeReportDialogPresenter) mPresenter).sendPassengerReport(getReportString(mReportValue), new RpcService.Callback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        // The dialog closes on both outcomes; success shows the custom centered
                        // toast, failure a fixed network-error toast.
                        dismissAllowingStateLoss();
                        showSuccessToast(v.getContext());
                    }

                    @Override
                    public void onFailure(@NonNull IOException e) {
                        dismissAllowingStateLoss();
                        ToastUtil.show(v.getContext(), "网络异常，请重试");
                    }
                });
            }
        });
    }

    public void showSuccessToast(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated view has no parent, so the toast layout's root layout params are not
        // applied from a container.
        ToastUtils.showCenterWithView(context, inflater.inflate(R.layout.sg_psg_safe_report_success_toast, null), 0);
    }

    /**
     * Deselecting never removes a key from mReportValue; the value changes only when another
     * button of that key is selected, and a null or empty key restyles without recording.
     */
    public void updateTvStyle(TextView textView, Boolean isSelect, String key, int value) {
        if (isSelect) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.sg_safety_report_button_selected_text_color));
            textView.setBackgroundResource(R.drawable.nz_psg_report_selected);
            if (!TextUtils.isEmpty(key)) {
                mReportValue.put(key, value);
            }
        } else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.sg_safety_report_button_unselected_text_color));
            textView.setBackgroundResource(R.drawable.nz_psg_report_unselected);
        }
    }

    public String getReportString(HashMap<String, Integer> valueMap) {
        JSONArray jsonArray = new JSONArray();
        // Entries follow HashMap iteration order, not question order; for a map {k1=2} the result
        // is [{"report_key":"k1","button_value":2}], and an empty map yields "[]".
        for (String key : valueMap.keySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("report_key", key);
                jsonObject.put("button_value", valueMap.get(key));
            } catch (JSONException e) {
                // On a JSONException the partly filled object is still appended to the array.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }
}
