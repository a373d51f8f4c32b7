package com.didi.es.biz.web.menu;

/**
 * What the web page's title bar menu tells its page.
 */
public class MenuListeners {

    public interface ItemClickListener {
        void onItemClick(MenuModel.MenuItem item);
    }
}
