/*
 * Shared base for the map bubble views that maps a Settlement value to text color, light
 * background color and a tag background. Subclasses call these helpers from their setData methods
 * to color payment tags, progress rings and highlighted text. COMPANY_PAY is the only value that
 * gets the blue resources; personal, mixed, null and any other value share the orange ones.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.widget.TextView;

import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.pay.Settlement;

public abstract class BaseBubbleView extends BaseView implements BubbleView {

    public BaseBubbleView(Context context) {
        super(context);
    }

    /**
     * Styles a payment tag in place, and a null view is ignored. A null settlement goes to the
     * personal case. PERSONAL_PAY, MIX_PAY and default all set orange text on the personal
     * background, and only COMPANY_PAY picks blue text with the company background.
     */
    protected void applyPayStyle(TextView tv, Settlement settlement) {
        if (tv == null) {
            return;
        }

        switch (settlement == null ? Settlement.PERSONAL_PAY : settlement) {
            case PERSONAL_PAY:
                tv.setTextColor(ResourceUtil.getColor(R.color.es_orange_font));
                tv.setBackgroundResource(R.drawable.es_bubble_logo_two_line_view_left_personal);
                break;
            case COMPANY_PAY:
                tv.setTextColor(ResourceUtil.getColor(R.color.es_blue_font));
                tv.setBackgroundResource(R.drawable.es_bubble_logo_two_line_view_left_company);
                break;
            case MIX_PAY:
                tv.setTextColor(ResourceUtil.getColor(R.color.es_orange_font));
                tv.setBackgroundResource(R.drawable.es_bubble_logo_two_line_view_left_personal);
                break;
            default:
                tv.setTextColor(ResourceUtil.getColor(R.color.es_orange_font));
                tv.setBackgroundResource(R.drawable.es_bubble_logo_two_line_view_left_personal);
                break;
        }
    }

    protected int getPayTextColor(Settlement settlement) {
        int textColor = 0;
        if (settlement == Settlement.COMPANY_PAY) {
            textColor = ResourceUtil.getColor(R.color.es_blue_font);
        } else {
            textColor = ResourceUtil.getColor(R.color.es_orange_font);
        }
        return textColor;
    }

    protected int getPayBgColor(Settlement settlement) {
        int bgColor = 0;
        if (settlement == Settlement.COMPANY_PAY) {
            bgColor = ResourceUtil.getColor(R.color.es_blue_light_bg);
        } else {
            bgColor = ResourceUtil.getColor(R.color.es_orange_light_bg);
        }
        return bgColor;
    }
}
