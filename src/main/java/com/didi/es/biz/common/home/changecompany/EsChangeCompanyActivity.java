/*
 * Hosts the company-switch screen. It sets the title bar from the intent, builds a
 * CompanyChangeComponent inside llRootLayout from the intent extras, and then calls the
 * presenter's onCreate, which starts the company-list request. The KEY_CAN_BACK extra defaults to
 * true. It decides whether the back arrow and the system back key leave the screen, or whether the
 * arrow is hidden and back goes to ExitManager instead.
 */
package com.didi.es.biz.common.home.changecompany;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.exit.ExitManager;
import com.didi.es.biz.common.home.changecompany.comp.CompanyChangeComponent;
import com.didi.es.biz.common.home.changecompany.comp.CompanyChangeContract;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.es.biz.common.R;

/**
 * 修改企业
 */
public class EsChangeCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The int stored under this key is read by CompanyListPresenter and sent as select_source with
     * both the list request and the submit.
     */
    public static final String KEY_SELECT_SROURCE = "KEY_SELECT_SROURCE";
    public static final int DEFAULT_SOURCE = 0;
    public static final int SOURCE_COMPANY_LIST = 1;
    public static final int SOURCE_USER_PROFILE = 2;

    /**
     * After a successful switch, the list view reads a Class from KEY_NEXT_ACTIVITY and starts it,
     * with the Bundle under KEY_NEXT_PARAM as its extras.
     */
    public static final String KEY_NEXT_ACTIVITY = "KEY_NEXT_ACTIVITY";
    public static final String KEY_NEXT_PARAM = "KEY_NEXT_PARAM";
    public static final String KEY_CAN_BACK = "KEY_CAN_BACK";
    public static final String KEY_TITLE_BAR = "KEY_TITLE_BAR";

    private CompanyChangeComponent component;
    private EsTitleBar titleBar;
    private boolean canBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_activity_changecompany_layout);
        titleBar = (EsTitleBar)findViewById(R.id.menu_settingtitle_title_bar);

        // 设置标题
        try {
            // A missing or empty title extra falls back to the default change-company title. Any
            // exception here is only printed, so the rest of onCreate still runs.
            String titleBarText = getIntent().getStringExtra(KEY_TITLE_BAR);
            String newText = titleBarText;
            if (TextUtils.isEmpty(titleBarText)) {
                newText = getString(R.string.es_app_changecompant_title_change);
            }
            titleBar.setTitle(newText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LinearLayout rootLayout = findViewById(R.id.llRootLayout);
        component = new CompanyChangeComponent();
        // The component's view and presenter read the same intent extras from this context, for
        // example KEY_CAN_BACK and KEY_SELECT_SROURCE.
        ComponentContext componentContext = new ComponentContext();
        componentContext.context = this;
        componentContext.setActivity(this);
        componentContext.setExtras(getIntent().getExtras());
        component.init(componentContext, rootLayout);
        // Default true means back is allowed. False hides the arrow, and no click listener is
        // registered on it.
        canBack = getIntent().getBooleanExtra(KEY_CAN_BACK, true);
        if (!canBack) {
            titleBar.hideBackButton();
        } else {
            titleBar.setBackDrawableListener(this);
        }
        ((CompanyChangeContract.Presenter)component.getPresenter()).onCreate(getIntent().getExtras());
    }

    @Override
    public void onClick(View view) {
        // This is the only listener registered here, on the title bar back drawable, so tapping it
        // finishes the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // With KEY_CAN_BACK false, the system back key never finishes this screen and hands the
        // exit request to ExitManager instead.
        if (canBack) {
            super.onBackPressed();
        } else {
            // 不允许退出
            ExitManager.onExitRequested();
        }
    }
}
