package com.didi.unifylogin.base.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.keyboard.KeyboardHelper;

import java.util.UUID;

/**
 * The host of a login flow: it shows the page of the flow's first state, moves to the page of
 * each next state, and hands the flow's end to the subclass. Back leaves the page, and on the
 * first page cancels the flow.
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {

    protected static final String TAG = "AbsLoginBaseActivity";
    public static final String KEY_ACCOUNT = "key_account";
    private static final String KEY_MESSENGER = "key_fragment_messenger";
    private static final String KEY_CONTAINER_ID = "key_container_id";

    /** One id a flow, for the log lines of its pages. */
    protected String orderId = UUID.randomUUID().toString();

    private FrameLayout container;
    private View loadingView;
    private KeyboardHelper keyboardHelper;
    private boolean firstEnter = true;
    private final com.didi.unifylogin.utils.PwdHelper pwdHelper = new com.didi.unifylogin.utils.PwdHelper();

    public abstract void onFlowFinish(int result, FragmentMessenger msg);

    public abstract void onCancel();

    public LoginScene getScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    public LoginScene getLoginScene() {
        return getScene();
    }

    public LoginState getState() {
        return null;
    }

    public LoginState getInitState() {
        return getState();
    }

    protected FragmentMessenger createMessenger() {
        return new FragmentMessenger().setScene(getLoginScene())
                .setCell(getIntent().getStringExtra(KEY_ACCOUNT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        container.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, params);
        loadingView = progressBar;
        setContentView(root);
        keyboardHelper = new KeyboardHelper(this);
        LoginLog.log(orderId + " " + getClass().getSimpleName() + " onCreate");
        if (savedInstanceState == null) {
            transform(getInitState(), createMessenger());
        }
    }

    /**
     * Shows the page of the given state, handed its own copy of the messenger; the page before it
     * stays on the back stack.
     */
    public void transform(LoginState state, FragmentMessenger messenger) {
        Fragment page = createPage(state);
        if (page == null) {
            LoginLog.log(orderId + " no page for state " + state);
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(KEY_MESSENGER, messenger);
        page.setArguments(args);
        boolean first = getSupportFragmentManager().findFragmentById(container.getId()) == null;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), page);
        if (!first) {
            transaction.addToBackStack(state.name());
        }
        transaction.commitAllowingStateLoss();
    }

    private Fragment createPage(LoginState state) {
        String className = state == null ? null : state.getPageClassName();
        if (className == null) {
            return null;
        }
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            LoginLog.log(orderId + " cannot create page " + className + ": " + e);
            return null;
        }
    }

    /**
     * Ends the flow with the result the page gives (an Activity result code).
     */
    public void jumpToPage(int result, FragmentMessenger messenger) {
        onFlowFinish(result, messenger);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        onCancel();
        finish();
    }

    /**
     * The user chose to go on without logging in.
     */
    public void onSkip() {
        LoginLog.log(orderId + " onSkip");
        onCancel();
    }

    public KeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    public boolean isPageClosing() {
        return isFinishing() || isDestroyed();
    }

    public boolean isFirstEnter() {
        return firstEnter;
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
    }

    /**
     * The host may open the flow with "flag_on": its pages then offer no way back.
     */
    public boolean isFlagOn() {
        return getIntent().getBooleanExtra("flag_on", false);
    }

    /**
     * The host may open the flow with "switch_on" to allow switching to another login way.
     */
    public boolean isSwitchOn() {
        return getIntent().getBooleanExtra("switch_on", false);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The helper that keeps the pages' password fields private. */
    public com.didi.unifylogin.utils.PwdHelper getPwdHelper() {
        return pwdHelper;
    }

    public boolean isLoadingVisible() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public void showLoading(String msg) {
        setLoadingVisible(true);
    }

    public void showLoading(boolean show) {
        setLoadingVisible(show);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, container.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
    }
}
