/*
 * Decides when to show a full-screen legal-notice dialog and builds it as a DialogFragment.
 * showLawPopIfNeeded fetches the notice for a logged-in user; when popLaw is "1" and the activity
 * is MainV3Activity, it saves the notice and shows it as coming from the main screen. The static
 * isPopupShowing flag allows only one main-screen dialog at a time: it is set when that dialog is
 * added and reset only by the accept button. The dialog cannot be cancelled. Refusing from the
 * main screen logs out and asks the app to finish. Accepting stores agreement, calls the listener
 * and, for origins other than PAGE, reports acceptance to the server.
 */
package com.didi.es.biz.common.protocol.law;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.protocol.CommonTitleView;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.biz.common.protocol.law.model.LegalNotice;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class LawPopDialogManager {

    /**
     * Origin codes stored in the dialog's arguments. The showLawPop methods act only on PAGE and
     * MAIN and show nothing for the other three.
     */
    public static final int START_FROM_PAGE = 1;
    public static final int START_FROM_MAIN = 2;
    public static final int START_FROM_SPLASH = 3;
    public static final int START_FROM_H5 = 4;
    public static final int START_FROM_OTHER = 5;

    /**
     * Process-wide guard against a second main-screen dialog. It is read before fetching and
     * before showing, and is reset only in the accept handler.
     */
    private static boolean isPopupShowing = false;
    private final LegalNoticeApi noticeApi = new HomeFindBannerRequest();

    @IntDef({START_FROM_PAGE, START_FROM_MAIN, START_FROM_SPLASH, START_FROM_H5, START_FROM_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LegalStartFrom {
    }

    public static void showLawPopIfNeeded(final FragmentActivity activity) {
        // The same guards are checked again in showLawPop when the response arrives, because the
        // state may have changed while the request was in flight.
        if (LoginHelper.isLoggedIn() && !isPopupShowing && activity != null && !activity.isFinishing()) {
            LawPopDialogManager.fetchLegalNotice(new HttpCallback2<LegalNotice>() {
                @Override
                public void onSuccess(LegalNotice legalNotice) {
                    // Only the exact string "1" triggers the dialog. A null notice, missing data
                    // or any other value does nothing, and only onSuccess is overridden.
                    if (legalNotice != null && legalNotice.legalNoticeData != null
                            && "1".equals(legalNotice.legalNoticeData.popLaw)) {

                        if (activity != null && activity instanceof MainV3Activity) {
                            AppPreferences.getInstance2().saveLegalNotice(legalNotice);
                            LawPopDialogManager.showLawPop(activity, legalNotice, START_FROM_MAIN);
                        }
                    }
                }
            });
        }
    }

    public static void showLawPopWithListener(FragmentActivity activity, LegalNotice legalNotice, @LegalStartFrom int viewStartFrom, LawPopListener listener) {
        // PAGE shows the dialog at once, with no guard and without touching the flag. MAIN first
        // stores agreement as false, even when the dialog is then skipped, and shows it only if
        // none is showing and the activity is alive. Other origins are ignored.
        if (viewStartFrom == START_FROM_PAGE) {
            showLawDialogWithListener(activity, legalNotice, viewStartFrom, listener);
        } else if (viewStartFrom == START_FROM_MAIN) {
            AppPreferences.getInstance2().saveAgreedLegalProvisions(false);
            if (!isPopupShowing && activity != null && !activity.isFinishing()) {
                showLawDialogWithListener(activity, legalNotice, viewStartFrom, listener);
                isPopupShowing = true;
            }
        }
    }

    /**
     * Passes origin and notice through the arguments Bundle, whose keys must match those read in
     * onCreateView. commitAllowingStateLoss lets this run from a network callback after the
     * activity saved its state without throwing, but the dialog may then be lost if that state is
     * restored.
     */
    public static void showLawDialogWithListener(final FragmentActivity activity, LegalNotice legalNotice, int viewStartFrom, LawPopListener listener) {
        LawPopDialogFragment dialogFragment = new LawPopDialogFragment();
        dialogFragment.setLawListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt("viewStartFrom", viewStartFrom);
        bundle.putParcelable("legalNotice", legalNotice);
        dialogFragment.setArguments(bundle);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "law_pop_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Same dispatch as showLawPopWithListener, but the dialog has no listener, so onAccept and
     * onRefuse are never called.
     */
    public static void showLawPop(FragmentActivity activity, LegalNotice legalNotice, @LegalStartFrom int viewStartFrom) {
        if (viewStartFrom == START_FROM_PAGE) {
            showLawDialog(activity, legalNotice, viewStartFrom);
        } else if (viewStartFrom == START_FROM_MAIN) {
            AppPreferences.getInstance2().saveAgreedLegalProvisions(false);
            if (!isPopupShowing && activity != null && !activity.isFinishing()) {
                showLawDialog(activity, legalNotice, viewStartFrom);
                isPopupShowing = true;
            }
        }
    }

    public static void showLawDialog(final FragmentActivity activity, LegalNotice legalNotice, int viewStartFrom) {
        LawPopDialogFragment dialogFragment = new LawPopDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("viewStartFrom", viewStartFrom);
        bundle.putParcelable("legalNotice", legalNotice);
        dialogFragment.setArguments(bundle);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "law_pop_dialog");
        ft.commitAllowingStateLoss();
    }

    public static class LawPopDialogFragment extends DialogFragment {
        int viewStartFrom;
        private LegalNotice legalNotice;

        /**
         * Weak, so the fragment does not keep the listener alive: the caller must hold its own
         * reference or the callbacks are skipped. The listener is not in the arguments, so a
         * fragment recreated by the system has none.
         */
        WeakReference<LawPopListener> listenerRef;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style must be set in onCreate, before the dialog is created, for it to take
            // effect.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_popup_anim_style);
        }

        public void setLawListener(LawPopListener lawListener) {
            this.listenerRef = new WeakReference<LawPopListener>(lawListener);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without arguments, legalNotice stays null and viewStartFrom stays 0. Every text then
            // uses its resource default, and 0 takes the non-MAIN path on refuse and the non-PAGE
            // path on accept.
            Bundle b = getArguments();
            if (b != null) {
                legalNotice = b.getParcelable("legalNotice");
                viewStartFrom = b.getInt("viewStartFrom");
            }
            if (getDialog() == null || getDialog().getWindow() == null) {
                dismiss();
            }
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // The dialog can't be cancelled by tapping outside or by cancel; only the two buttons
            // close it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Semi-transparent black scrim (alpha 0x99, about 60%) behind content anchored to the
            // bottom.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Full-screen window so the scrim covers the whole screen, while the bottom gravity
            // keeps the content at the lower edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back key-down consumes the key, so back never reaches the
                    // dialog's default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });

            final FragmentActivity activity = getActivity();
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_law_pop_view, null);

            CommonTitleView titleView = (CommonTitleView) inflate.findViewById(R.id.common_title);
            // Uses the server title when present, else the string resource.
            if (legalNotice != null && legalNotice.legalNoticeData != null && !TextUtils.isEmpty(legalNotice.legalNoticeData.title)) {
                titleView.setTitle(legalNotice.legalNoticeData.title);
            } else {
                titleView.setTitle(ResourceUtil.getString(R.string.law_notice_title));
            }

            TextView contentTextView = (TextView) inflate.findViewById(R.id.common_content);
            String defaultContent = ResourceUtil.getString(R.string.law_notice_content);
            boolean defaultContentTemp = true;

            // Server content is shown as plain text only when it is non-empty and differs from the
            // default string. Otherwise the default is shown with characters 0 to 8 in bold, so
            // server text identical to the default also gets the bold prefix.
            if (legalNotice != null && legalNotice.legalNoticeData != null && !TextUtils.isEmpty(legalNotice.legalNoticeData.content)) {
                String newContent = legalNotice.legalNoticeData.content;
                if(!TextUtils.equals(defaultContent, newContent)) {
                    contentTextView.setText(newContent);
                    defaultContentTemp = false;
                }
            }
            if (defaultContentTemp) {
                SpannableString spannableString = new SpannableString(defaultContent);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                contentTextView.setText(spannableString);
            }
            //允许滑动
            contentTextView.setMovementMethod(new ScrollingMovementMethod());



            TextView description = (TextView) inflate.findViewById(R.id.text_link_hint);
            if (legalNotice != null && legalNotice.legalNoticeData != null && !TextUtils.isEmpty(legalNotice.legalNoticeData.linkText)) {
                description.setText(legalNotice.legalNoticeData.linkText);
            } else {
                description.setText(ResourceUtil.getString(R.string.law_notice_link_text));
            }
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // Link URL and title each fall back independently: the URL to
                        // PrivacyProtocolManager's app link, the title to the link-text resource,
                        // matching the label set above.
                        String linkUrl = legalNotice != null && legalNotice.legalNoticeData != null && !TextUtils.isEmpty(legalNotice.legalNoticeData.linkUrl) ? legalNotice.legalNoticeData.linkUrl :
                                PrivacyProtocolManager.INSTANCE.getAppLinkUrl();
                        String linkTitle = legalNotice != null && legalNotice.legalNoticeData != null && !TextUtils.isEmpty(legalNotice.legalNoticeData.linkText) ? legalNotice.legalNoticeData.linkText :
                                ResourceUtil.getString(R.string.law_notice_link_text);
                        EsFusionWebActivity.launch(activity, linkUrl, linkTitle);
                        activity.overridePendingTransition(R.anim.slide_in, 0);
                    }
                }
            });

            //点击关闭
            inflate.findViewById(R.id.dialog_iv_close).setOnClickListener(new View.OnClickListener() {
                // The title view's close icon only shows a toast and does not dismiss, so the user
                // must still choose refuse or accept.
                @Override
                public void onClick(View v) {
                    EsToastHelper.showToast(activity.getString(R.string.one_login_without_agress_law));
                }
            });

            View leftBtn = inflate.findViewById(R.id.left_btn);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 从注册界面，不做操作，只关闭
                    // 2 从首页
                    //   2.1 清除进入页面保存的用户信息
                    //   2.2 返回首页，并退出
                    //   2.3 结束应用本身

                    AppPreferences.getInstance2().saveOmegaLaw("es_lawcomm_refusebtn_ck");
                    AppPreferences.getInstance2().getOmegaLawList();
                    AppPreferences.getInstance2().saveAgreedLegalProvisions(false);

                    if (viewStartFrom == START_FROM_MAIN) {
                        AppPreferences.getInstance2().saveAgreedLegalProvisions(false);
                        LoginManager.logout(false);

                        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                        if (currentActivity != null && !currentActivity.isFinishing()) {

                            Intent intent = new Intent(ActivityTracker.getInstance().getApplication(), MainV3Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentActivity.startActivity(intent);
                            // The event is posted from this main-thread click, so it runs after
                            // the click handler and the startActivity call have returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaseEventPublisher.getPublisher().publish("event_finish_app");
                                }
                            }, 100);
                        } else {
                            return;
                        }
                    }
                    if (LawPopDialogFragment.this.listenerRef != null && LawPopDialogFragment.this.listenerRef.get() != null) {
                        LawPopDialogFragment.this.listenerRef.get().onRefuse();
                    }
                    EsToastHelper.showToast(activity.getString(R.string.one_login_without_agress_law));

                    // Removes the fragment with a transaction that tolerates saved state.
                    // isPopupShowing is not reset here.
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.remove(LawPopDialogFragment.this);
                    ft.commitAllowingStateLoss();
                }
            });


            inflate.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement is stored before the listener runs, so onAccept already sees the
                    // saved true value.
                    AppPreferences.getInstance2().saveAgreedLegalProvisions(true);
                    AppPreferences.getInstance2().saveOmegaLaw("es_lawcomm_acceptbtn_ck");
                    if (LawPopDialogFragment.this.listenerRef != null && LawPopDialogFragment.this.listenerRef.get() != null) {
                        LawPopDialogFragment.this.listenerRef.get().onAccept();
                    }
                    // A PAGE dialog only closes. Every other origin also resets isPopupShowing and
                    // reports acceptance to the server.
                    if (viewStartFrom == START_FROM_PAGE) {
                        LawPopDialogFragment.this.dismiss();
                    } else {
                        isPopupShowing = false;
                        LawPopDialogFragment.this.dismiss();
                        LawPopDialogManager.notifyLawAccepted();
                    }
                }
            });

            // Setting a listener makes these containers clickable, so taps on them are consumed
            // here and do not reach the views behind.
            inflate.findViewById(R.id.dialog_view_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            inflate.findViewById(R.id.ll_dialog_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


            return inflate;
        }
    }


    /**
     * Builds a fresh request with an empty int array and passes the callback straight to
     * getLegalNotice.
     */
    private static void fetchLegalNotice(HttpCallback2<LegalNotice> callback) {
        HomeFindBannerRequest legalNoticeRequest = new HomeFindBannerRequest();
        legalNoticeRequest.build(new int[0]).getLegalNotice(callback);
    }

    /**
     * Reports acceptance without waiting for it. The success result is ignored and no other
     * callback method is overridden.
     */
    private static void postLawAcceptance() {
        HomeFindBannerRequest legalNoticeRequest = new HomeFindBannerRequest();
        legalNoticeRequest.build(new int[0]).reportLawAccepted(new HttpCallback2<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {

            }
        });
    }

    /**
     * Package-private hook used by the dialog's accept button for non-PAGE origins.
     */
    static void notifyLawAccepted() {
        LawPopDialogManager.postLawAcceptance();
    }
}
