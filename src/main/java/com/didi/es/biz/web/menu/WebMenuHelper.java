/*
 * show does nothing for a null or empty model; otherwise it adds a "更多" text button to the title
 * bar. Each tap builds a new popup from model.menus, with item ids equal to list indexes, so a
 * click maps back to its item. Unlike MenuBuilder, a single item still goes behind the button.
 */
package com.didi.es.biz.web.menu;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.didi.es.fw.ui.titlebar.EsTitleBar;

/**
 * The menu that a web page sets on the title bar: a "更多" button whose popup lists the page's
 * items; a click hands the item on.
 */
public class WebMenuHelper {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public void show(final Activity activity, final EsTitleBar titleBar, final MenuModel model,
                     final MenuListeners.ItemClickListener itemListener,
                     final VisibilityListener visibilityListener) {
        if (activity == null || titleBar == null || model == null || model.menus == null || model.menus.isEmpty()) {
            return;
        }
        titleBar.addRightTextButton("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, v);
                for (int i = 0; i < model.menus.size(); i++) {
                    popup.getMenu().add(0, i, i, model.menus.get(i).title);
                }
                popup.setOnMenuItemClickListener(item -> {
                    itemListener.onItemClick(model.menus.get(item.getItemId()));
                    return true;
                });
                // The dismiss listener reports false, and the line after show reports true.
                // Neither listener is checked for null here, so both must be passed.
                popup.setOnDismissListener(menu -> visibilityListener.onVisibilityChanged(false));
                popup.show();
                visibilityListener.onVisibilityChanged(true);
            }
        });
    }
}
