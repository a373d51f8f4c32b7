/*
 * Maps two stored color keys to drawables, text colors and layout params for the safety shield UI.
 * initShieldColor sets the icon key, which configShieldIcon and configShieldIconBg read.
 * initBgColor sets the background key, which configShieldBg, configTextColor, configBtnDrawableBg
 * and configEnterImg read. Each init method must run before its matching config methods, because a
 * switch or equals call on a String that is still null throws NullPointerException. Both keys are
 * static, so the last init call applies to every view configured after it. The two layout-param
 * helpers use no stored state.
 */
package com.didi.sdk.safetyguard.ui.v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.util.UiUtil;

/**
 * 1. 控制盾牌icon
 */
public class ShieldBgColorSwitcher {



    //盾牌icon的颜色
    private static String sShieldIconColor;

    //盾牌背景的颜色
    private static String sBgColor;


    /**
     * Null is stored as an empty string, so later switches fall to their default branches instead
     * of throwing.
     */
    public static void initShieldColor(String shieldIconColor) {
        if (shieldIconColor == null) {
            shieldIconColor = "";
        }
        sShieldIconColor = shieldIconColor;
    }

    /**
     * Uses the same null-to-empty rule as initShieldColor, so an empty key makes each background
     * method use its blue default.
     */
    public static void initBgColor(String bgColor) {
        if (bgColor == null) {
            bgColor = "";
        }
        sBgColor = bgColor;
    }

    public static void configShieldIcon(View view) {

        // Only exact lowercase matches pick a specific drawable, so a key such as "Red" or "" gets
        // the default shield drawable.
        switch (sShieldIconColor) {
            case "red":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_sg_ic_shield_r));
                break;

            case "yellow":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_sg_ic_shield_blue_y));
                break;
            case "green":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_sg_ic_shield_g));
                break;
            case "darkblue":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_sg_ic_shield_escort));
                break;
            default:
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_sg_ic_shield_b));
                break;
        }
    }


    public static void configShieldIconBg(View view) {
        // Only the "darkblue" icon key gets the escort background; every other key, including
        // empty, gets the white background.
        if (sShieldIconColor.equals("darkblue")) {
            ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_escort_shield_bg));
        } else {
            ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_shield_bg_white));
        }
    }

    public static void configShieldIconBgParams(View view, int bottomMargin) {
        // The unchecked cast requires the view to sit in a RelativeLayout. The params object is
        // changed in place and then set back, so the view picks up the new bottom margin.
        RelativeLayout.LayoutParams shieldIconBgLP = (RelativeLayout.LayoutParams) view.getLayoutParams();
        shieldIconBgLP.bottomMargin = bottomMargin;
        view.setLayoutParams(shieldIconBgLP);
    }

    public static void configShieldBg(View view) {
        // "red" selects the red background; "blue" and every unmatched key share the blue
        // drawable.
        switch (sBgColor) {
            case "red":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_shield_bg_red));
                break;
            case "blue":
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_shield_bg_blue));
                break;
            default:
                ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.nz_shield_bg_blue));
        }

    }

    public static void configTextColor(View tv) {
        // Views that are not a TextView are ignored without error, so callers can pass any view.
        if (!(tv instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tv;
        // Text color follows the background key: white for "red", the escort color for "darkblue",
        // and the shared shield text color for "blue" and any other key.
        switch (sBgColor) {
            case "red":
                textView.setTextColor(textView.getResources().getColor(R.color.white));
                break;
            case "blue":
                textView.setTextColor(textView.getResources().getColor(R.color.sg_passenger_shield_text_color));
                break;
            case "darkblue":
                textView.setTextColor(textView.getResources().getColor(R.color.nz_escort_bg));
                break;
            default:
                textView.setTextColor(textView.getResources().getColor(R.color.sg_passenger_shield_text_color));
        }
    }


    public static void configBtnDrawableBg(View view) {
        // Picks a button stroke drawable by background key; unmatched keys use the blue stroke, so
        // "blue" and the default look the same.
        switch (sBgColor) {
            case "red":
                view.setBackgroundResource(R.drawable.nz_panel_btn_stroke);
                break;
            case "blue":
                view.setBackgroundResource(R.drawable.nz_panel_btn_stroke_blue);
                break;
            case "darkblue":
                view.setBackgroundResource(R.drawable.nz_panel_escort_btn_stroke_blue);
                break;
            default:
                view.setBackgroundResource(R.drawable.nz_panel_btn_stroke_blue);
        }
    }

    public static void configEnterImg(View view) {
        // Follows the same split as configShieldBg: the red arrow for "red" and the blue arrow for
        // every other key.
        switch (sBgColor) {
            case "red":
                view.setBackgroundResource(R.drawable.nz_enter);
                break;
            case "blue":
                view.setBackgroundResource(R.drawable.nz_enter_blue);
                break;
            default:
                view.setBackgroundResource(R.drawable.nz_enter_blue);
        }
    }


    public static void configBtnPanelContainerParam(boolean isThree,LinearLayout btnPanelContainer) {
        // The cast requires the container to sit in a LinearLayout. With isThree the vertical
        // margins are cleared; otherwise each margin becomes 13dp, converted to pixels by
        // UiUtil.dp2px.
        LinearLayout.LayoutParams btnPanelContainerLP = (LinearLayout.LayoutParams) btnPanelContainer.getLayoutParams();
        if (isThree) {
            btnPanelContainerLP.topMargin = 0;
            btnPanelContainerLP.bottomMargin = 0;
        } else {
            btnPanelContainerLP.topMargin = UiUtil.dp2px(btnPanelContainer.getContext(),13);
            btnPanelContainerLP.bottomMargin = UiUtil.dp2px(btnPanelContainer.getContext(),13);
        }
        // Weight 1 is set in both branches, so the container shares leftover space in its parent.
        btnPanelContainerLP.weight = 1;
        btnPanelContainer.setLayoutParams(btnPanelContainerLP);
    }


}
