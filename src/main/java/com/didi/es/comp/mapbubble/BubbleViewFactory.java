/*
 * Maps a bubble model to the map bubble view that draws it. The model's BubbleStyle picks the view
 * class, and several styles share one class. The heat style builds and fills its own window and
 * returns early. For every other case the chosen BaseBubbleView receives the whole model through
 * setData. Any TitleBubbleModel always gets the one-line bubble, whatever its style.
 */
package com.didi.es.comp.mapbubble;

import android.content.Context;
import android.view.View;

import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.HeatBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.comp.mapbubble.view.BaseBubbleView;
import com.didi.es.comp.mapbubble.view.BubbleCountDownView;
import com.didi.es.comp.mapbubble.view.BubbleLeftTwoRightOneView;
import com.didi.es.comp.mapbubble.view.BubbleLogoLeftOneRightTwoView;
import com.didi.es.comp.mapbubble.view.BubbleLogoOneView;
import com.didi.es.comp.mapbubble.view.BubbleLogoTwoLineView;
import com.didi.es.comp.mapbubble.view.BubbleOneLineView;
import com.didi.es.comp.mapbubble.view.BubbleTwoLineArrowView;
import com.didi.es.comp.mapbubble.view.FromAddressBubbleView;
import com.didi.es.comp.mapbubble.view.FromFlightBubbleView;
import com.didi.es.comp.mapbubble.view.ToAddressBubbleView;
import com.didi.es.comp.mapbubble.view.WaitResBubbleView;
import com.didi.es.v6.waitrsp.map.view.OneLineInfoWindow;

public class BubbleViewFactory {

    /**
     * 根据BubbleStyle 创建气泡View
     */
    public static View createBubble(Context context, BaseBubbleModel model) {
        // A null model yields no view, so callers must handle a null return.
        if (model == null) {
            return null;
        }
        BubbleStyle bubbleStyle = model.getBubbleStyle();
        BaseBubbleView bubbleView = null;
        // Switching on an enum throws NullPointerException when getBubbleStyle returns null, so a
        // non-null model also needs a non-null style. Styles without a case leave bubbleView null.
        switch (bubbleStyle) {
            // 一、地址气泡 before
            case FROM_ADDRESS_BUBBLE_VIEW: //上车点气泡
                bubbleView = new FromAddressBubbleView(context);
                break;
            case TO_ADDRESS_BUBBLE_VIEW://目的地气泡
                bubbleView = new ToAddressBubbleView(context);
                break;
            case FROM_ADDRESS_FLIGHT_VIEW: //接机气泡
                bubbleView = new FromFlightBubbleView(context);
                break;
            // 一、地址气泡 end

            // 二、等待应答气泡 before
            case WAIT_RES_BUBBLE_VIEW:
                bubbleView = new WaitResBubbleView(context);
                break;
            // 二、等待应答气泡 end

            // 三、下单时候公司面板气泡 before
            case TWO_LINE_ARROW://两行箭头气泡
                bubbleView = new BubbleTwoLineArrowView(context);
                break;
            case logo_two_line: // 角标两行气泡
                bubbleView = new BubbleLogoTwoLineView(context);
                break;
            case logo_one_line: // 角标一行气泡
                bubbleView = new BubbleLogoOneView(context);
                break;
            case logo_left_one_line_right_two_line: //左侧角标一行，右侧两行
                bubbleView = new BubbleLogoLeftOneRightTwoView(context);
                break;
            case left_two_line_arrow_right_one_line_arrow:
                //左侧两行文字气泡箭头 右侧一行文字气泡箭头
                bubbleView = new BubbleLeftTwoRightOneView(context);
                break;
            // 三、下单时候公司面板气泡 end

            // 四、约车气泡
            case BOOKING_SUCCESS_BUBBLE_VIEW:
                // Booking success, cancel/close and waiting-for-response all reuse
                // WaitResBubbleView, so they differ only by the model given to setData.
                bubbleView = new WaitResBubbleView(context);
                break;
            case TAG_SYNC_TRIP_ORDER_START_MARKER: //无倒计时
                bubbleView = new BubbleLogoTwoLineView(context);
                break;
            case TAG_SYNC_TRIP_ORDER_START_MARKER_COUNTDOWN://有倒计时
                bubbleView = new BubbleCountDownView(context);
                break;
            // 四、约车气泡 end

            // 五、取消/缺省气泡 before
            case ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW:
                bubbleView = new WaitResBubbleView(context);
                break;
            // 五、取消/缺省气泡 end

            // 六、热力气泡
            case INFO_WINDOW_TYPE_HEAT:
                // Only a HeatBubbleModel carries the pin info. Any other model with the heat style
                // falls through with bubbleView still null.
                if (model instanceof HeatBubbleModel) {
                    OneLineInfoWindow mMarkView = new OneLineInfoWindow(context);
                    mMarkView.setData(((HeatBubbleModel) model).getPinBubbleInfo());
                    // Returns before the common setData step, because OneLineInfoWindow is filled
                    // from getPinBubbleInfo, not from the model.
                    return mMarkView;
                }
                break;
        }
        // Runs after the switch and overrides its choice, so a TitleBubbleModel always ends up as
        // BubbleOneLineView.
        if (model instanceof TitleBubbleModel) {
            bubbleView = new BubbleOneLineView(context);
        }
        // The null check skips setData for styles with no case and for a heat style whose model is
        // not a HeatBubbleModel; both return null.
        if (bubbleView != null) {
            bubbleView.setData(model);
        }
        return bubbleView;
    }
}
