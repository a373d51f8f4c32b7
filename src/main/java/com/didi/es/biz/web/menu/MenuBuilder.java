/*
 * build picks one of three layouts from the item count. No items clears the right button, one item
 * turns its title into the button, and two or more give a "more" button. That button's popup is
 * built anew on each tap, and its item ids are list indexes, so a click maps back to model.menus.
 * Visibility is reported true after the popup shows and false when it closes.
 */
package com.didi.es.biz.web.menu;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;

/**
 * Puts a page's menu on the right of the title bar: one item as a button of its own, more items
 * behind a "more" button that opens them in a list.
 */
public class MenuBuilder {

    /** Told when the list of items opens and closes. */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean shown);
    }

    public void build(final Activity activity, final EsTitleBar titleBar, final MenuModel model,
                      final MenuCallbacks.ItemClickListener itemListener,
                      final VisibilityListener visibilityListener) {
        if (activity == null || titleBar == null) {
            return;
        }
        // A null or empty model also clears any button left from an earlier build, so a page that
        // drops its menu loses the button.
        if (model == null || model.menus == null || model.menus.isEmpty()) {
            titleBar.clearRightButton();
            return;
        }
        if (model.menus.size() == 1) {
            final MenuModel.MenuItem item = model.menus.get(0);
            titleBar.setRightButton(item.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(item);
                    }
                }
            });
            return;
        }
        titleBar.setRightButton(activity.getString(R.string.web_menu_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, v);
                for (int i = 0; i < model.menus.size(); i++) {
                    // Both the id and the order are i, so menuItem.getItemId() is the index into
                    // model.menus. The list is read at tap time, so changes made to it after build
                    // show up.
                    popup.getMenu().add(0, i, i, model.menus.get(i).title);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (itemListener != null) {
                            itemListener.onItemClick(model.menus.get(menuItem.getItemId()));
                        }
                        return true;
                    }
                });
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        if (visibilityListener != null) {
                            visibilityListener.onVisibilityChanged(false);
                        }
                    }
                });
                popup.show();
                // This is reported after show returns. The dismiss listener later reports false,
                // whether the user picked an item or tapped outside.
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(true);
                }
            }
        });
    }
}
