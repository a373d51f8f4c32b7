/*
 * Shows a message as a single rounded image that opens the message's action URI when tapped. The
 * constructors inflate the template and cache the image view. bindViewData loads the image, may
 * hide a divider, and sets the click handler.
 */
package com.didi.beatles.im.views.messageCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.beatles.im.R;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class IMOneMessageCard3 extends LinearLayout {

    private ImageView image;
    private Context context;

    public IMOneMessageCard3(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IMOneMessageCard3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = inflate(context, R.layout.onemessage_profile_card_template3, this);
        image = rootView.findViewById(R.id.onemessage_image);
    }

    /**
     * Returns early on a null message, leaving the card as it was.
     */
    public void bindViewData(final IMNewstandResponse.NewStandMessage message, int identity) {
        if (message == null) {
            return;
        }
        // Only identity 2 hides driver_line. Other values leave its current visibility as it is.
        if (identity == 2) {
            findViewById(R.id.driver_line).setVisibility(View.GONE);
        }
        BtsImageLoader.getInstance().loadRoundInto(message.image, image);
        // With no details button on this card, action affects only what a tap opens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMCommonUtil.startUriActivity(context, message.action);
            }
        });
    }
}
