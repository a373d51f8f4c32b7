package com.didi.es.biz.web.menu;

/**
 * Callbacks of the title bar menu that a page sets up.
 */
public interface MenuCallbacks {

    interface ItemClickListener {
        void onItemClick(MenuModel.MenuItem menuItem);
    }
}
