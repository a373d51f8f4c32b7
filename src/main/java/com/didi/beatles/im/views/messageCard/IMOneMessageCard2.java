/*
 * Shows one message as a card with a title, highlighted content and a rounded image, and opens the
 * message's action URI when tapped. The constructors inflate the template and cache the child
 * views. bindViewData fills those views, shows or hides the text and the details button, and sets
 * the click handler.
 */
package com.didi.beatles.im.views.messageCard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.card.HighlightHelper;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class IMOneMessageCard2 extends LinearLayout {

    private TextView title;
    private TextView content;
    private ImageView image;
    private ImageView imageNew;

    private Context context;
    private View mDetailsBtn;

    public IMOneMessageCard2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IMOneMessageCard2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this card as the root, the inflated children attach to it, so lookups on rootView
        // search this card.
        View rootView = inflate(context, R.layout.onemessage_profile_card_template2, this);
        title = rootView.findViewById(R.id.onemessage_title);
        content = rootView.findViewById(R.id.onemessage_content);
        image = rootView.findViewById(R.id.onemessage_image);
        mDetailsBtn = rootView.findViewById(R.id.im_look_more_btn);
    }

    /**
     * Returns early on a null message and leaves earlier content in place. Empty text hides the
     * title or content view.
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
            // HighlightHelper turns the raw content into a SpannableString before it is shown.
            SpannableString obj = HighlightHelper.processHighlight(message.content);
            content.setText(obj);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        // Loads the image with rounded corners on every bind. Unlike the text views, the image
        // view's visibility is never changed here.
        BtsImageLoader.getInstance().loadRoundInto(message.image, image);
        // Tapping anywhere on the card starts the action URI, and each bind replaces the listener.
        // Only the details button is hidden when action is empty.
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
