/*
 * Shows a dismissible payment reminder banner. setPayRemind builds the text, colors any
 * brace-enclosed part, appends a details label that opens the reminder URL in a web screen, and
 * then animates the banner in. The view's visibility and the hiding flag decide whether
 * showWithAnimation or hideWithAnimation actually animates, so a show that arrives during a hide
 * cancels the pending GONE. After layout, the container's background is chosen from the text's
 * line count.
 */
package com.didi.biz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.anim.AnimationUtils2;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.PayRemind;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didichuxing.apollo.sdk.b.e;

public class PayRemindView extends RelativeLayout {


    /**
     * Both are looked up in bindViews, which every constructor reaches through initViews, so they
     * are set before any public method runs.
     */
    ImageView closeButton;
    TextView remindText;

    public PayRemindView(Context context) {
        super(context);
        initViews();
    }

    public PayRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls in bindViews can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.paytype_remind_view, this, true);
        bindViews();
    }

    /**
     * Container whose background switches between its inflated drawable and the two-line drawable.
     */
    View remindContainer;
    /**
     * Background captured from the inflated layout, so a single-line reminder can restore it after
     * a two-line reminder has replaced it.
     */
    private Drawable defaultBackground;
    /**
     * True from the start of an out-animation until it ends or a new show clears it;
     * onAnimationEnd hides the view only while it is still true.
     */
    private boolean hiding;
    private void bindViews() {
        remindContainer = findViewById(R.id.rv_remind);
        defaultBackground = remindContainer.getBackground();
        closeButton = (ImageView)findViewById(R.id.imgClose);
        remindText = (TextView)findViewById(R.id.tvPayRemind);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Setting a listener makes the root clickable, so taps on the banner are handled here, and
        // the handler only logs.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("payRemindView onclick.........");
            }
        });
    }

    public void setPayRemind(PayRemind remind) {

        e.a("setPayRemind, " + remind);

        // A null reminder or an empty message hides the banner instead of showing an empty one.
        if(remind == null || TextUtils.isEmpty(remind.message)) {
            dismiss();
            return;
        }

        String remindStr = remind.message;
        String deatilText = ResourceUtils.getString(R.string.deails);
        // The label is appended only when there is a URL; for example, message "Pay now" becomes
        // "Pay now", a space, then the label.
        if(!TextUtils.isEmpty(remind.url)) {
            remindStr = String.format("%1$s %2$s", remindStr, deatilText);
        }

        // text enclosed in braces is highlighted
        SpannableString span;
        // Plain text is wrapped as it is, while text with a brace goes through highlightBetween.
        // The null branch below falls back to the plain string if no span is produced.
        if(!remindStr.contains("{") && !remindStr.contains("}")) {
            span = new SpannableString(remindStr);
        } else {
             span = StringUtils.highlightBetween(remindStr, "{", "}", getResources().getColor(R.color.color_s_orange));
        }

        if(span != null) {
            String text = span.toString();
            // The label is searched in the final text and the first hit gets the span; for
            // example, a 10-character text ending in a 2-character label gives index 8 and span
            // 8..10. A message that itself contains the label text also gets a span when there is
            // no URL, and a tap on it opens nothing because onClick skips an empty URL.
            int index = text.indexOf(deatilText);
            if(index > -1) {
                int size = deatilText.length();
                span.setSpan(new UrlClickableSpan(remind.url), index, index + size,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            remindText.setText(span);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            remindText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            remindText.setText(remindStr);
        }

        showWithAnimation();
    }

    public void dismiss() {
        hideWithAnimation();
    }

    public void showWithAnimation() {
        // Only a GONE or hiding banner animates in. If it is already visible, only the text changes.
        if(getVisibility() == View.GONE || hiding) {
            hiding = false;
            AnimationUtils2.animateIn(PayRemindView.this, 300);
            // The line count is known only after layout, hence the post. The two-line background
            // is set here and the original background is restored for a single line.
            remindText.post(new Runnable() {
                @Override
                public void run() {
                    if(remindText.getLineCount() > 1) {
                        remindContainer.setBackgroundResource(R.drawable.pay_remind_tip_twoline_bg_dark);
                    } else {
                        remindContainer.setBackgroundDrawable(defaultBackground);
                    }
                }
            });
        }
    }

    public void hideWithAnimation() {
        // Only a VISIBLE banner animates out; on a GONE or INVISIBLE banner, dismiss does nothing.
        if(getVisibility() == View.VISIBLE) {
            hiding = true;
            AnimationUtils2.animateOut(PayRemindView.this, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // showWithAnimation may clear hiding during the 300 ms animation; in that case
                    // the banner stays visible and keeps its new text.
                    if(hiding && this != null && remindText != null) {
                        hiding = false;
                        setVisibility(View.GONE);
                        remindText.setText("");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, 300);
        }
    }

    /**
     * Span for the details label: a tap opens url in WebActivity on top of the current activity,
     * unless clickListener is set.
     */
    class UrlClickableSpan extends ClickableSpan {

        private String url;
        private View.OnClickListener clickListener;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The label is drawn without underline and in a fixed color, whatever the surrounding
            // text color is.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff8a01"));
        }

        @Override
        public void onClick(View v) {
            // A tap that isFastDoubleClick reports as following too closely on the previous one is
            // dropped.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            if (clickListener != null) {
                clickListener.onClick(null);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    WebViewModel model = new WebViewModel();
                    model.url = url;
                    // The activity comes from ActivityStack rather than from the view's context;
                    // if no activity is current, nothing opens.
                    Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("data_model", model);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
