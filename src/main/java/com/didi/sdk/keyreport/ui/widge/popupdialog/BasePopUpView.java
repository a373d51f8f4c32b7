package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The report picker sheet: the report items in groups, shown half or full screen, sliding in and
 * out; it tells its listener which item was picked or that it was closed.
 */
public abstract class BasePopUpView extends FrameLayout {

    public enum PopupType {
        POPUP_TYPE_FULL_SCREEN, POPUP_TYPE_HALF_SCREEN
    }

    public interface DialogListener {
        void onClose();

        void onInnerItemClick(ReportItem item);
    }

    /** The sliding panel; the rest of the sheet is its dimmed background. */
    protected ViewGroup mBottomContainerLayout;
    /** The item views by report type. */
    protected Map<String, ItemView> itemViewMap = new HashMap<>();
    /** How the sheet was closed, for tracking: 1 background, 2 cancel, 4 otherwise. */
    protected String closeType = "4";
    protected boolean isNightMode;

    public BasePopUpView(Context context) {
        super(context);
    }

    public BasePopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int dip2px(Context context, float dp) {
        return DimenUtil.dip2px(context, dp);
    }

    public abstract void setItemsData(DialogInfo dialogInfo, FixInfo fixInfo, DialogListener listener);

    /** Places the bottom message under the groups or at the bottom, once the sheet is laid out. */
    public abstract void checkBottomMsgShowPostion();

    public abstract void upAnimation(Animation.AnimationListener listener);

    public abstract void downAnimation(Animation.AnimationListener listener);

    /** Day or night colours of the sheet; a sheet with one style keeps it. */
    public void upDateContentViewStyle(boolean isNight) {
    }
}
