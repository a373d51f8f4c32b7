package com.didi.biz.activity;

import android.os.Bundle;

import com.didi.es.main.BaseActivity;
import com.didi.es.main.ui.view.NavView;

/**
 * 应用启动导航页: the guide's pages swipe by, and swiping past the last one closes it.
 */
public class NavActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new NavView(this));
    }
}
