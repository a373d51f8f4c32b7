/*
 * Builds the queue card in code as one vertical column and fills it from the presenter's queue,
 * predict and guide replies, hiding each text line that has nothing to show. The last queue reply
 * is kept: taps on the rank and on the cancel button hand it to the listener, and once it is set,
 * predict replies only update the countdown line. Each guide reply replaces the whole guide
 * section with one text and one button per item.
 */
package com.didi.queue.component.queuecard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.didi.queue.util.RichTextUtils;

/**
 * The queue card's view: the title and sub title, the rank and wait time (braced parts
 * highlighted), the predicted wait with its countdown line, the guide items with their buttons and
 * a cancel button.
 */
public class QueueCardV2View extends LinearLayout implements IQueueCardV2View {

    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView rankView;
    private final TextView waitTimeView;
    private final TextView countdownView;
    private final LinearLayout guideLayout;
    private final Button cancelButton;
    private OnExOptionsUseListener listener;
    /**
     * The last queue reply; null until showQueueInfo runs, and never cleared afterwards.
     */
    private QueueProxyInfo queueInfo;

    public QueueCardV2View(Context context) {
        super(context);
        // The order of the addView calls fixes the column from top to bottom: title, sub title,
        // rank, wait time, countdown, guide section, cancel button.
        setOrientation(VERTICAL);
        titleView = addText();
        subTitleView = addText();
        rankView = addText();
        waitTimeView = addText();
        countdownView = addText();
        guideLayout = new LinearLayout(context);
        guideLayout.setOrientation(VERTICAL);
        addView(guideLayout);
        cancelButton = new Button(context);
        cancelButton.setText("取消订单");
        addView(cancelButton);
        rankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still applies;
                // the info passed is null if no queue reply has come yet.
                if (listener != null) {
                    listener.onPredictInfoClick(queueInfo);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(queueInfo);
                }
            }
        });
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setVisibility(GONE);
        addView(text);
        return text;
    }

    /**
     * Null or empty text hides the line, and a later reply with text shows it again.
     */
    private static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setOnExOptionsUseListener(OnExOptionsUseListener listener) {
        this.listener = listener;
    }

    @Override
    public void showQueueInfo(QueueProxyInfo info) {
        queueInfo = info;
        setTextOrHide(titleView, info.title);
        setTextOrHide(subTitleView, info.subTitle);
        // A null rank or wait time is passed on as null and hides its line instead of going to
        // highlightBraces.
        setTextOrHide(rankView, info.rank == null ? null : RichTextUtils.highlightBraces(info.rank));
        setTextOrHide(waitTimeView, info.waitTime == null ? null : RichTextUtils.highlightBraces(info.waitTime));
    }

    @Override
    public void showPredictInfo(PredictManageCardProxyInfo info) {
        // Titles come from the predict reply only before any queue reply: title and loadTitle fill
        // the title and sub title lines, and after a queue reply its titles stay.
        if (queueInfo == null) {
            setTextOrHide(titleView, info.title);
            setTextOrHide(subTitleView, info.loadTitle);
        }
        setTextOrHide(countdownView, info.time);
    }

    @Override
    public void showGuideInfo(GuideProxyInfo info) {
        // Rebuilds the section from scratch each time, so a null list leaves it empty and null
        // items add nothing.
        guideLayout.removeAllViews();
        if (info.guideList == null) {
            return;
        }
        for (final GuideProxyInfo.GuideProxyItem item : info.guideList) {
            if (item == null) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setText(TextUtils.isEmpty(item.waitTime) ? item.title : TextUtils.concat(item.title, " ", RichTextUtils.highlightBraces(item.waitTime)));
            guideLayout.addView(title);
            Button button = new Button(getContext());
            button.setText(item.buttonText);
            // Only a buttonDisabled of 0 enables the button; any other value disables it.
            button.setEnabled(item.buttonDisabled == 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGuideItemClick(item);
                    }
                }
            });
            guideLayout.addView(button);
        }
    }

    @Override
    public void hideCountdownView() {
        // Stays hidden only until a later showPredictInfo with non-empty time shows it again.
        countdownView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(IPresenter presenter) {
    }
}
