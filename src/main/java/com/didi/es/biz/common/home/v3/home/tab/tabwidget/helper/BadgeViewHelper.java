/*
 * Sizes and fills a MsgView badge, either from a count or from a fixed pixel size, by writing
 * straight into the view's layout params. Both methods cast those params to
 * RelativeLayout.LayoutParams, so the view must already sit in a RelativeLayout parent.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.didi.es.biz.common.home.v3.home.tab.tabwidget.widget.MsgView;

public class BadgeViewHelper {

    /**
     * 给MsgView设置一个数量，大于99则显示99+
     */
    public static void updateBadge(MsgView view, int count) {
        if (view == null) {
            return;
        }

        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);

        // A zero or negative count becomes a bare dot with no text or stroke. Each side is 5 dp
        // truncated to int, so at density 1.5 it is (int) 7.5 = 7 px.
        if (count <= 0) {
            view.setStrokeWidth(0);
            view.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            view.setLayoutParams(lp);
        } else {
            // Every positive count is 18 dp tall. One digit gives an 18 dp square. 10 to 99 wraps
            // its content with 6 dp side padding. 100 and up shows the text capped as 99+.
            lp.height = (int) (18 * dm.density);

            if (count > 0 && count < 10) {//1-9 个
                lp.width = (int) (18 * dm.density);
                view.setText(count + "");
            } else if (count > 9 && count < 100) {//10-99 个
                lp.width = LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                view.setText(count + "");
            } else {//超过99 个
                lp.width = LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                view.setText("99+");
            }

            view.setLayoutParams(lp);
        }
    }

    public static void setBadgeSize(MsgView view, int size){
        if(view == null){
            return;
        }

        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // size is used as pixels for both width and height, overriding whatever updateBadge set.
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }
}
