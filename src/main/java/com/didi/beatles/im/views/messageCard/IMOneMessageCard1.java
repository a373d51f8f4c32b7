/*
 * Shows one message as a card with a title, highlighted content and a formatted time, and opens
 * the message's action URI when tapped. Both constructors store the context and inflate the
 * template, caching the child views that bindViewData fills. Each bind sets the visibility of
 * every cached view from the new message.
 */
package com.didi.beatles.im.views.messageCard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.card.HighlightHelper;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.utils.IMCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IMOneMessageCard1 extends LinearLayout {

    private TextView title;
    private TextView content;
    private TextView time;

    /**
     * Kept for inflating the template and for starting the activity from the click listener.
     */
    private Context context;
    private View mDetailsBtn;

    public IMOneMessageCard1(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IMOneMessageCard1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Because this card is passed as the root, the template's children are attached to it and
        // rootView is the card itself.
        View rootView = inflate(context, R.layout.onemessage_profile_card_template1, this);
        title = rootView.findViewById(R.id.onemessage_title);
        content = rootView.findViewById(R.id.onemessage_content);
        time = rootView.findViewById(R.id.onemessage_time);
        mDetailsBtn = rootView.findViewById(R.id.im_look_more_btn);
    }

    /**
     * A null message leaves the card unchanged. An empty or null title or content hides its view
     * rather than leaving a blank line.
     */
    public void bindViewData(final IMNewstandResponse.NewStandMessage message, int identity) {
        if (message == null) {
            return;
        }
        if (!TextUtils.isEmpty(message.title)) {
            title.setText(message.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message.content)) {
            SpannableString obj = HighlightHelper.processHighlight(message.content);
            content.setText(obj);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        // Zero hides the time. Any other value is read as milliseconds since the epoch and
        // formatted in the default time zone as year.month.day, then hours:minutes on a 24-hour
        // clock.
        if (message.timestamp == 0) {
            time.setVisibility(View.GONE);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String date = format.format(new Date(message.timestamp));
            time.setText(date);
            time.setVisibility(View.VISIBLE);
        }
        // The listener captures this message, so each bind replaces it. It is set even when action
        // is empty; only the details button depends on action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMCommonUtil.startUriActivity(context, message.action);
            }
        });
        if (TextUtils.isEmpty(message.action)) {
            mDetailsBtn.setVisibility(GONE);
        } else {
            mDetailsBtn.setVisibility(VISIBLE);
        }
    }
}
