/*
 * Deprecated compound view showing one card row on a signing screen: an icon, a content line, an
 * optional detail line, a coloured status line and an arrow. Every constructor inflates the same
 * layout into this LinearLayout and caches its five child views. The setters therefore work only
 * after construction, and each one updates a single child.
 */
package com.didi.sdk.pay.sign.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.R;

/**
 * 签约页面的使用的卡 view
 *
 * @deprecated
 */
@Deprecated
public class SignCardView extends LinearLayout {

    private ImageView mCardIcon;
    private TextView mCardContext;
    private TextView mCardSignDetailInfo;
    private TextView mCardStatusInfo;
    private View     mCardArrowIcon;



    public SignCardView(Context context) {
        super(context);
        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root and attachToRoot true, the layout's views become children of this
        // view and the returned view is this view itself, so the lookups below search its own
        // children.
        View containerView = inflater.inflate(R.layout.one_payment_v_pay_sign_card, this, true);
        mCardIcon = containerView.findViewById(R.id.sign_card_icon);
        mCardContext = containerView.findViewById(R.id.sign_card_content);
        mCardStatusInfo = containerView.findViewById(R.id.sign_card_status_info);
        mCardSignDetailInfo = containerView.findViewById(R.id.sign_card_detail_info);
        mCardArrowIcon = containerView.findViewById(R.id.sign_card_arrow_icon);
    }

    public void setCardIcon(int resId) {
        mCardIcon.setImageResource(resId);
    }

    /**
     * Glide loads the image in the background and sets it on the icon when it is ready; the
     * request is tied to the lifecycle of the view's context.
     */
    public void setCardIcon(String url) {
        Glide.with(getContext()).load(url).into(mCardIcon);
    }

    public void setCardContent(String content) {
        mCardContext.setText(content);
    }

    public void setCardDetailInfo(CharSequence detailInfo) {
        // A null or empty value hides the detail line with GONE, so it takes no space. Any other
        // value sets the text and shows the line again, which undoes an earlier hide.
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.toString())) {
            mCardSignDetailInfo.setVisibility(GONE);
        } else {
            mCardSignDetailInfo.setText(detailInfo);
            mCardSignDetailInfo.setVisibility(VISIBLE);
        }
    }

    public void setCardStatusInfo(String content, int color) {
        mCardStatusInfo.setText(content);
        // color is a resolved colour int, not a colour resource id.
        mCardStatusInfo.setTextColor(color);
    }

    public void setCardArrowIconVisibility(int visibility) {
        // Expects one of View.VISIBLE, INVISIBLE or GONE.
        mCardArrowIcon.setVisibility(visibility);
    }
}
