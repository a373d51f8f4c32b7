/*
 * Base for login pages: it builds a shared shell (title bar, background images, a loading overlay
 * and a content area) and places each subclass's own content view inside it, wrapped in a
 * ScrollView by default. onCreate restores the messenger from the arguments and only then creates
 * the presenter. onCreateView inflates the shell, adds the content, sets up the title bar,
 * background and listeners, and then calls presenter.onViewReady. Two flags record whether the
 * activity-wide loading or the button loading is showing, so a hide call only undoes what was
 * shown. onDestroy unregisters the keyboard listener and drops the activity reference, after which
 * the guarded calls do nothing.
 */
package com.didi.unifylogin.base.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginDelegate;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.cleanup.LoginCleaner;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.KeyboardLayoutListener;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.keyboard.KeyboardHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * P is the presenter type this page creates through createPresenter and keeps in presenter.
 */
public abstract class AbsLoginBaseFragment<P extends BaseLoginPresenter> extends Fragment implements LoginFragmentView {

    /**
     * Application context taken in onCreate; it is used to build the ScrollView, read theme
     * drawables, show toasts and show or hide the keyboard.
     */
    protected Context appContext;

    /**
     * Messenger for Fragment
     */
    protected FragmentMessenger messenger;

    /**
     * Copied from messenger in initMessenger; it is not refreshed if messenger is replaced later.
     */
    protected LoginScene scene;

    /**
     * Created in onCreate right after initMessenger, so messenger and scene are already set when
     * createPresenter runs.
     */
    protected P presenter;

    /**
     * Null when the host activity is not an AbsLoginBaseActivity, and set back to null in
     * onDestroy; most calls below check it first.
     */
    protected AbsLoginBaseActivity loginActivity;

    protected RelativeLayout baseLayout;
    protected AbsLoginTitleBar titleBar;

    /**
     * This class never assigns these three views; the setters below do nothing while they stay
     * null.
     */
    protected ImageView headerImage;
    protected TextView titleTextView;
    protected TextView subTitleTextView;

    protected View rootView;

    protected LinearLayout contentLayout;
    protected ScrollView scrollView;
    protected ImageView backgroundImage;
    protected ImageView leftImage;
    protected LoginTopInfoView topInfoView;

    protected LoginCustomButton customButton;

    /**
     * Simple name of the runtime subclass, used as the log prefix and as the page name in keyboard
     * logs.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * True only between a showLoading that reached the activity and the next hideLoading or
     * finishButtonLoading.
     */
    private boolean loadingShown;

    protected View loadingLayout;
    /**
     * Set by showButtonLoading and cleared when the button loading is stopped; isButtonLoading
     * reports it.
     */
    private boolean buttonLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached here, because getActivity() is dereferenced without a
        // check.
        appContext = getActivity().getApplicationContext();
        if (getActivity() instanceof AbsLoginBaseActivity) {
            loginActivity = ((AbsLoginBaseActivity)getActivity());
        }
        // The messenger must exist before createPresenter, so these two steps keep this order.
        initMessenger();
        presenter = createPresenter();

        LoginLog.log(tag + " onCreate");
    }
    protected abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the shell is returned below and the fragment framework
        // attaches it.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.login_unify_fragment_base, container, false);

        baseLayout = parent.findViewById(R.id.base_layout);
        titleBar = (AbsLoginTitleBar) parent.findViewById(R.id.v_title_bar);
        contentLayout = (LinearLayout) parent.findViewById(R.id.content_linear_layout);
        backgroundImage = (ImageView) parent.findViewById(R.id.base_bg_image);
        leftImage = (ImageView) parent.findViewById(R.id.login_base_fragment_left_img);
        loadingLayout = parent.findViewById(R.id.base_loading_layout);
        // The overlay stays hidden until showButtonLoading turns it on.
        loadingLayout.setVisibility(View.GONE);
        // The subclass's page content; addContentView ignores it when it is null or already has a
        // parent.
        rootView = createContentView(inflater, parent);
        addContentView(parent, rootView);

        // These steps need the views found above, and onViewReady runs after them so the presenter
        // gets a fully set-up view.
        initTitleBar();

        applyBackgroundStyle();

        bindListeners();

        if (presenter != null) {
            presenter.onViewReady();
        }
        if (getActivity() != null) {
            // Every login page locks the activity to portrait when its view is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (loginActivity != null) {
            // The window belongs to the activity, so a page that is not secure clears FLAG_SECURE
            // in case an earlier secure page set it.
            if (isSecureScreen()) {
                loginActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                loginActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        LoginLog.log(tag + " onCreateView");
        return parent;
    }

    /** Binds the page's views to their handlers; the base's part is the keyboard listener. */
    public void bindListeners() {
        // Subclasses that override this should call super to keep keyboard-type reporting.
        setupKeyboardListener();
    }

    @Override
    public void setupKeyboardListener() {
        if (loginActivity != null && loginActivity.getKeyboardHelper() != null) {
            // Each keyboard-type report is logged with the page tag and login status and sent as a
            // tracking event with the keyboard name; onDestroy unregisters it.
            loginActivity.getKeyboardHelper().register(new KeyboardHelper.KeyboardInputListener() {
                @Override
                public void onKeyboardType(String keyboardName) {
                    LoginLog.log("keyboard", "type:" + keyboardName + ", page:" + tag + ", is logged in:" +
                            OneLoginFacade.getLoginService().isLoggedIn());
                    new EventTracker("pub_security_keyboard_sw")
                            .addParam("keyboard", keyboardName)
                            .send();
                }
            });
        }
    }

    /**
     * Subclasses return true to set FLAG_SECURE on the window, which blocks screenshots of the
     * page.
     */
    protected boolean isSecureScreen() {
        return false;
    }


    protected void applyBackgroundStyle() {
        // Both drawables are resolved up front, although each style uses at most one of them.
        Drawable homeBgImage = getThemeDrawable(appContext, R.attr.login_unify_home_page_back_image);
        Drawable topInfoBgImage = getThemeDrawable(appContext, R.attr.login_unify_info_top_back_image);

        switch (getBackgroundStyle()) {
            case LOGIN_STYLE:
                LoginDelegate delegate = LoginConfig.getDelegate(messenger);
                // The delegate styles the image only when it reports a non-empty app name and the
                // page state is one-key or phone input; any other state, such as a code-input
                // page, gets the plain home drawable.
                if (delegate != null && !TextUtils.isEmpty(delegate.getAppName(appContext))
                        && (getNowState()==LoginState.STATE_ONE_KEY || getNowState()==LoginState.STATE_INPUT_PHONE)) {
                    delegate.styleImage(appContext, backgroundImage, homeBgImage);
                } else {
                    backgroundImage.setImageDrawable(homeBgImage);
                }

                leftImage.setVisibility(View.GONE);
                break;
            case INFO_STYLE:
                backgroundImage.setImageDrawable(topInfoBgImage);
                leftImage.setVisibility(View.VISIBLE);
                break;
            case TRANSPARENT_STYLE:
                // Besides hiding both images, the transparent style clears the shell's background
                // so whatever lies behind the fragment shows through.
                backgroundImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                baseLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            // The default style hides both images and leaves the layout's own background.
            default:
                backgroundImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads one drawable attribute from the configured login theme style; TypedArray.getDrawable
     * returns null when the style does not define it. The array is recycled before returning, as
     * TypedArray requires.
     */
    private static Drawable getThemeDrawable(Context context, int themeAttr) {
        int[] setAttr = {themeAttr};
        TypedArray array = context.obtainStyledAttributes(LoginConfig.getThemeStyle(), setAttr);
        Drawable d = array.getDrawable(0);
        array.recycle();
        return d;
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.DEFAULT_STYLE;
    }

    /**
     * Hides the center and right title items; the back button sends a tracking event, hides the
     * keyboard from rootView, then calls handleBack.
     */
    protected void initTitleBar() {
        titleBar.setCenterVisible(false);
        setTitleRightVisible(false);

        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EventTracker("pub_p_x_login_back_sw").send();
                KeyboardUtils.hideKeyboard(appContext, rootView);
                handleBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-show report needs a logout listener and an activity that is not closing.
        LoginListeners.LogoutListener logoutListener = ListenerHolder.getLogoutListener();
        if (logoutListener != null && loginActivity != null && !loginActivity.isPageClosing()) {
            Map<String, Object> pageData = new HashMap<>();
            // A user type of 1 is reported as "new"; any other value is reported as "old".
            pageData.put("user_type", (LoginStore.getInstance().getUserType() == 1) ? "new" : "old");
            // A null static nowScene returns here, which also skips the setFirstEnter(false) call
            // below.
            if (FragmentMessenger.nowScene == null) {
                return;
            }
            pageData.put("scene", messenger.getSceneNum());
            pageData.put("page", getNowState().getStateNum());
            // Page data is sent with the activity's first-enter flag, which the next lines clear.
            logoutListener.onPageShow(pageData, loginActivity.isFirstEnter());
        }
        if (loginActivity != null) {
            // After the first resumed page, every later page reports that it is not the first
            // entry.
            loginActivity.setFirstEnter(false);
        }
    }

    /**
     * Default true wraps the content in a ScrollView; pages return false to add it directly.
     */
    @Override
    public boolean needScrollView() {
        return true;
    }

    /**
     * Only checked when the content is wrapped in a ScrollView.
     */
    @Override
    public boolean needKeyboardAdjust() {
        return true;
    }

    /**
     * Adds the content only if it is non-null and has no parent, so a view already placed is not
     * added twice.
     */
    protected void addContentView(ViewGroup parent, View content) {
        if (content != null && content.getParent() == null) {
            if (needScrollView()) {
                scrollView = new ScrollView(appContext);
                // LinearLayout params because contentLayout is a LinearLayout; fillViewport makes
                // short content stretch to the full height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                scrollView.setLayoutParams(params);
                scrollView.setFillViewport(true);
                scrollView.addView(content);
                contentLayout.addView(scrollView);
                if (needKeyboardAdjust()) {
                    watchLayoutChange(scrollView);
                }
            } else {
                contentLayout.addView(content);
            }
        }
    }

    /**
     * The listener gets the decor view's height as read at this moment; without a login activity
     * no listener is added.
     */
    protected void watchLayoutChange(ScrollView sv) {
        if (loginActivity != null) {
            KeyboardLayoutListener keyboardListener = new KeyboardLayoutListener(appContext, sv,
                    loginActivity.getWindow().getDecorView().getHeight());
            sv.addOnLayoutChangeListener(keyboardListener);
        }
    }

    /**
     * Reads the messenger stored under "key_fragment_messenger" and keeps its cloneObj() result
     * rather than the argument object; with no argument it falls back to a new messenger.
     */
    protected void initMessenger() {
        FragmentMessenger temp = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object serializeObj = bundle.getSerializable("key_fragment_messenger");
            if (serializeObj != null) {
                temp = (FragmentMessenger) serializeObj;
            }
        }

        if (temp != null) {
            messenger = temp.cloneObj();
        }

        if (messenger == null) {
            messenger = new FragmentMessenger();
        }

        scene = messenger.getScene();
        // EventTracker holds one static messenger, so the page that ran this most recently sets
        // the context for all tracking events.
        EventTracker.setMessenger(messenger);
    }

    @Override
    public FragmentMessenger getMessenger() {
        // Initializes on demand when called before onCreate has run.
        if (messenger == null) {
            initMessenger();
        }

        return messenger;
    }

    @Override
    public boolean isActive() {
        // Guards the toast and dialog calls below: the fragment must be added and have an
        // activity.
        return getActivity() != null && isAdded();
    }

    @Override
    public void onEmptyMessage(String message) {

    }

    @Override
    public void jumpToPage(int pageName) {
        // Page switches go through the activity and carry this page's messenger to the next page.
        if (loginActivity != null) {
            loginActivity.jumpToPage(pageName, messenger);
        }
    }

    @Override
    public void setTitleRightVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setRightVisible(visible);
        }
    }

    @Override
    public void setTitleCenterVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setCenterVisible(visible);
        }
    }

    @Override
    public void setTitleLeftVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setLeftVisible(visible);
        }
    }

    @Override
    public void setTitleCenterMsg(String msg) {
        // Empty messages are ignored; a non-empty one also makes the title bar visible.
        if (titleBar != null && !TextUtils.isEmpty(msg)) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setCenterMsg(msg);
        }
    }

    @Override
    public void setTitleRightText(CharSequence text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    @Override
    public void setTitleText(CharSequence text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    @Override
    public void setSubTitleText(CharSequence text) {
        if (subTitleTextView != null) {
            subTitleTextView.setText(text);
        }
    }

    @Override
    public void setTitleRightClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setRightClickListener(listener);
        }
    }

    @Override
    public void setTitleLeftClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setLeftClickListener(listener);
        }
    }

    @Override
    public void handleBack() {
        // Back handling is passed to the activity's onBackPressed.
        LoginLog.log(tag + " onBackPressed");
        if (loginActivity != null) {
            loginActivity.onBackPressed();
        }
    }

    @Override
    public void handleSkip() {
        // Sends the skip event, then lets the activity handle the skip before it finishes.
        new EventTracker("tone_p_x_skip_ck").send();
        loginActivity.onSkip();
        loginActivity.finish();
    }

    @Override
    public void setActivityLoading(boolean isShow) {
        if (loginActivity != null) {
            loginActivity.setLoadingVisible(isShow);
        }
    }

    @Override
    public boolean isActivityFlagOn() {
        return loginActivity.isFlagOn();
    }

    @Override
    public boolean isActivitySwitchOn() {
        return loginActivity.isSwitchOn();
    }

    @Override
    public void onReset() {

    }

    @Override
    public AbsLoginBaseActivity getLoginActivity() {
        return loginActivity;
    }

    @Override
    public void focusView(final View view) {
        if (loginActivity != null && !loginActivity.isPageClosing()) {
            // Focus and keyboard are delayed 400 ms below API 21 and 200 ms otherwise.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    if (!LoginConfig.isShowPrivacy()) {//开启隐私协议弹框后不弹软键盘
                        KeyboardUtils.showKeyboard(appContext, view);
                    }
                }
            }, Build.VERSION.SDK_INT < 21 ? 400L : 200L);
        }
    }

    /**
     * 显示toast, 默认显示info样式的toast
     */
    @Override
    public void showToast(String msg) {
        // Every toast method returns early when the fragment is not active.
        if (!isActive()) {
            return;
        }

        // Empty messages produce no toast.
        if (!TextUtil.isEmpty(msg)) {
            LoginUiHelper.showInfoToast(appContext, msg);
        }
    }

    @Override
    public void showToast(int stringRes) {
        // getString needs an attached fragment and throws otherwise, so the check comes before the
        // lookup.
        if (!isActive()) {
            return;
        }

        showToast(getString(stringRes));
    }

    @Override
    public void showLoading(String loadingMsg) {
        // loadingShown is only set when the activity exists, so hideLoading will not call
        // hideLoading on an activity that never showed it.
        if (loginActivity != null) {
            loginActivity.showLoading(loadingMsg);
            loadingShown = true;
        }
    }

    @Override
    public void hideLoading() {
        // The two indicators are undone separately; each is reset only if its own flag is set.
        if (loginActivity != null && loadingShown) {
            loginActivity.hideLoading();
            loadingShown = false;
        }
        if (customButton != null && buttonLoading) {
            customButton.stopLoading();
            loadingLayout.setVisibility(View.GONE);
            buttonLoading = false;
        }
    }

    @Override
    public void finishButtonLoading(String msg) {
        // Same as hideLoading, except that the button stops with msg.
        if (loginActivity != null && loadingShown) {
            loginActivity.hideLoading();
            loadingShown = false;
        }
        if (customButton != null && buttonLoading) {
            customButton.stopLoading(msg);
            loadingLayout.setVisibility(View.GONE);
            buttonLoading = false;
        }
    }

    @Override
    public void showButtonLoading() {
        if (customButton != null) {
            customButton.startLoading(null);
            // The overlay is shown with an empty click listener, which makes it consume taps so
            // the views below cannot be clicked while the button loads.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            buttonLoading = true;
        }
    }

    @Override
    public boolean isButtonLoading() {
        return buttonLoading;
    }

    @Override
    public void setButtonText(String btnTextStr) {
        if (customButton != null) {
            customButton.setBtnText(btnTextStr);
        }
    }

    /**
     * 显示一般成功toast, 使用一般提示样式
     */
    @Override
    public void showSuccessToast(String msg) {
        if (!isActive()) {
            return;
        }

        LoginUiHelper.showCompletedToast(appContext, msg);
    }

    /**
     * 显示Info样式的toast
     */
    @Override
    public void showInfoToast(String info) {
        if (!isActive()) {
            return;
        }

        LoginUiHelper.showInfoToast(appContext, info);
    }

    /**
     * 显示Notice样式的toast
     */
    @Override
    public void showNoticeToast(String info) {
        if (!isActive()) {
            return;
        }

        LoginUiHelper.showNoticeToast(appContext, info);
    }

    @Override
    public void showInfoToast(int info) {
        if (!isActive()) {
            return;
        }

        showInfoToast(getString(info));
    }

    @Override
    public void showErrorToast(String msg) {
        if (!isActive()) {
            return;
        }

        LoginUiHelper.showErrorToast(appContext, msg);
    }

    @Override
    public void showErrorToast(int msg) {
        if (!isActive()) {
            return;
        }

        showErrorToast(getString(msg));
    }

    @Override
    public void showSuccessToast(int msg) {
        if (!isActive()) {
            return;
        }

        showSuccessToast(getString(msg));
    }

    @Override
    public void showNoticeToast(int msg) {
        if (!isActive()) {
            return;
        }
        showNoticeToast(getString(msg));
    }

    @Override
    public void showDialog(String title, String msg, View.OnClickListener onClickListener) {
        if (isActive()) {
            LoginUiHelper.showSingleButtonDialog(loginActivity, title, msg, onClickListener);
        }
    }

    /**
     * 弹出确认框
     * @param title 标题
     * @param msg 具体内容
     * @param btnText 确认按钮的内容
     */
    @Override
    public void showDialog(String title, String msg, String btnText, View.OnClickListener onClickListener) {
        // Passes no cancel text and no cancel listener.
        showDialog(title, msg, btnText, null, onClickListener, null);
    }

    @Override
    public void showDialog(String title, String msg, String okBtnText, String cancelBtnText,
                           View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (isActive()) {
            LoginUiHelper.showFreeDialog(loginActivity, title, msg, okBtnText, cancelBtnText,
                    okListener, cancelListener);
        }
    }

    @Override
    public void showDialog(FragmentActivity activity, String title, String msg,
                           LoginUiHelper.DialogButton btn1, LoginUiHelper.DialogButton btn2,
                           LoginUiHelper.DialogButton btn3) {
        if (isActive()) {
            LoginUiHelper.showThreeButtonDialog(loginActivity, title, msg, btn1, btn2, btn3);
        }
    }

    @Override
    public void setTopInfo(boolean showLogo, String title, String subTitle, String subTitle1) {
        // Sets the logo and all three text lines in one call; nothing happens when there is no top
        // info view.
        if (topInfoView != null) {
            topInfoView.setLogoShow(showLogo);
            topInfoView.setTitle(title);
            topInfoView.setSubTitle(subTitle);
            topInfoView.setSubTitle1(subTitle1);
        }
    }

    public void setHeaderImage(Drawable drawable) {
        // A null drawable leaves the current image unchanged.
        if (headerImage != null && drawable != null) {
            headerImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setTopTitle(String title) {
        if (topInfoView != null) {
            topInfoView.setTitle(title);
        }
    }

    @Override
    public void setTopSubTitle(String subTitle) {
        if (topInfoView != null) {
            topInfoView.setSubTitle(subTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginCleaner.clean runs each time a login page is destroyed, not only the last one.
        LoginCleaner.clean();
        if (loginActivity != null && loginActivity.getKeyboardHelper() != null) {
            loginActivity.getKeyboardHelper().unregister();
        }
        // Clearing the reference makes the later guarded calls do nothing instead of touching the
        // old activity.
        loginActivity = null;
    }
}
