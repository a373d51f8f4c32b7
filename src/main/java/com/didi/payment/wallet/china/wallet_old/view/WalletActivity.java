/*
 * Shows the wallet screen. On a fresh start it asks WalletPresenterImpl to load the wallet for the
 * payParam intent extra, and the WalletView methods below draw the result: a WalletItemAdapter
 * list plus an optional advert image, or an empty view, a tip, progress dialogs and error toasts.
 * Tapping a row routes its url to WebRouter, the sign list screen or an ACTION_VIEW intent. Any
 * row tap sets shouldReload, so the next onResumeFragments reloads the wallet with the same
 * payParams. When created with saved state, walletInfo is redrawn without a request.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarHelper;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.router.core.WebRouter;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.util.FontScaleHelper;
import com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity;
import com.didi.payment.wallet.china.wallet_old.config.ToneConfig;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenterImpl;
import com.didi.payment.wallet.china.wallet.widget.RoundedCornerTransform;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends FragmentActivity implements WalletView {
    /**
     * A row url is compared with this case-insensitively; a match opens EsSignListActivity instead
     * of a web page or intent.
     */
    protected static final String PAYMENT_METHOD_URL = "OneTravel://one/payment_method";
    @SavedInstance
    private WalletInfo walletInfo;
    @SavedInstance
    private boolean shouldReload;
    @SavedInstance
    private HashMap<String, Object> payParams;
    /**
     * The stubs and the views they inflate stay null until the first showEmptyView or showTip
     * call; a non-null stub marks its layout as already inflated.
     */
    private ViewStub emptyViewStub = null;
    private ViewStub tipViewStub = null;
    private ViewGroup emptyLayout;
    private View tipContainer;

    private WalletPresenter presenter;
    private CommonTitleBar titleBar;
    private ListView listView;
    private ImageView adImageView;
    private WalletItemAdapter adapter;
    private ProgressDialogFragment progressDialog;
    /**
     * Set when a show is requested and cleared on dismiss; while set, further show requests only
     * update the content, whatever isAdded reports.
     */
    private boolean progressShowing;
    /**
     * Last error toast, cancelled before a new one is made so messages replace each other instead
     * of queueing.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Font scale and theme are applied before super.onCreate and setContentView so the
        // inflated layout is built with them.
        FontScaleHelper.resetFontScale(this);
        applyTheme();
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialogFragment();
        setContentView(R.layout.wallet_activity_wallet_main_list_old);

        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.wallet_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WalletItemInfo itemInfo = adapter.getItemAt(position);
                if(itemInfo != null){
                    if(!TextUtils.isEmpty(itemInfo.eventId)){
                        OmegaSDK.trackEvent(itemInfo.eventId);
                    }
                    if (!TextUtils.isEmpty(itemInfo.url)) {
                        // Order matters: a url containing fusion=true goes to WebRouter even when
                        // it is not http, and only urls failing both web checks are compared with
                        // PAYMENT_METHOD_URL.
                        if(itemInfo.url.contains("fusion=true")){
                            new WebRouter().open(WalletActivity.this, appendUserParams(itemInfo.url), null, null);
                        } else if (itemInfo.url.startsWith("http") || itemInfo.url.startsWith("https")) {
                            new WebRouter().open(WalletActivity.this, appendUserParams(itemInfo.url), null, null);
                        } else if (itemInfo.url.equalsIgnoreCase(PAYMENT_METHOD_URL)) {
                            EsSignListActivity.start(WalletActivity.this);
                        } else {
                            // Any other scheme is handed to the system; a parse error or a missing
                            // handler activity is caught and only printed, so the tap has no
                            // visible effect.
                            Uri uri = null;
                            try {
                                uri = Uri.parse(itemInfo.url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Set on every tap, even for a null row or an empty url, so coming back to this
                // screen triggers a reload in onResumeFragments.
                shouldReload = true;
            }
        });
        adImageView = (ImageView)findViewById(R.id.wallet_ad);
        presenter = new WalletPresenterImpl(this, this);
        final Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is missing; onResumeFragments then skips its reloads.
            payParams = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
        // Must run after presenter and payParams are assigned, because a fresh start passes
        // payParams to presenter.loadWallet.
        loadContentView(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any system font scale other than 1 is reset again, keeping the scale set in onCreate.
        if (newConfig.fontScale != 1) {
            FontScaleHelper.resetFontScale(this);
        }
    }

    private void applyTheme() {
        this.setTheme(R.style.GlobalActivityTheme);
        StatusBarHelper.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before reloading so one tap yields one reload; this reload passes
        // false, while the first load in loadContentView passes true.
        if(shouldReload) {
            shouldReload = false;
            if (null != presenter && null != payParams) {
                presenter.loadWallet(payParams, false);
            }
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A null bundle means a fresh start or the empty-view retry: it fetches and tracks
        // ToneConfig.toneId. With saved state it only redraws walletInfo, and showWalletInfo
        // ignores a null value.
        if(savedInstanceState == null){
            presenter.loadWallet(payParams, true);
            OmegaSDK.trackEvent(ToneConfig.toneId);
        } else {
            showWalletInfo(walletInfo);
        }
    }

    @Override
    public void showWalletInfo(final WalletInfo info) {
        // A null info leaves the screen as it was. The adapter is created on the first result, and
        // later results only swap its list.
        if(listView != null && info != null){
            // Kept as the value loadContentView redraws when it is given saved state.
            this.walletInfo = info;
            setTitle(info.title);
            titleBar.setTitle(info.title);
            ArrayList<WalletItemInfo> itemInfo = info.buildItemInfo();
            if(adapter == null){
                adapter = new WalletItemAdapter(this, itemInfo);
                listView.setAdapter(adapter);
            } else {
                adapter.updateItems(itemInfo);
            }
            // The advert shows only when adInfo has a non-empty image; otherwise it is hidden, so
            // a later result without an image removes an earlier advert.
            if(info.adInfo != null && !TextUtils.isEmpty(info.adInfo.image)){
                adImageView.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(Uri.parse(info.adInfo.image))
                        .transform(new RoundedCornerTransform(getApplicationContext(), 4))
                        .into(adImageView);
                // The listener captures this info and is replaced on every call, so a tap opens
                // the url of the most recently shown wallet.
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WebRouter().open(WalletActivity.this, info.adInfo.url, null, null);
                    }
                });
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToastInfo(String text) {

    }

    @Override
    public void showToastInfo(String text, boolean isShowTop) {

    }

    @Override
    public void showToastError(String text, boolean isShowTop) {
        if (text == null) {
            return;
        }
        // A null text shows nothing; isShowTop picks the long error toast, otherwise the short
        // one.
        if (isShowTop) {
            ToastHelper.showLongError(this, text);
        } else {
            ToastHelper.showShortError(this, text);
        }
    }

    @Override
    public void showToastError(String error) {
        if(!TextUtils.isEmpty(error)){
            // Messages over 20 characters stay up longer: a 21-character error uses LENGTH_LONG, a
            // 20-character one LENGTH_SHORT. Null or empty errors show nothing.
            boolean isLongLength = error.length() > 20;
            if(toast != null){
                toast.cancel();
            }
            toast = Toast.makeText(this, error, isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void showToastComplete(String text) {

    }

    @Override
    public void showToastComplete(String text, boolean isShowTop) {

    }

    @Override
    public void showEmptyView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (this.adImageView != null) {
            this.adImageView.setVisibility(View.GONE);
        }

        // A ViewStub can be inflated only once, so the stub reference serves as the inflated flag;
        // later calls only make emptyLayout visible again.
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            emptyViewStub.inflate();
            emptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        }

        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout retries as a fresh start through loadContentView(null),
            // which fetches with payParams and tracks the tone event again.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContentView(null);
                }
            });
        }
    }

    @Override
    public void showTip(String tip) {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (this.adImageView != null) {
            this.adImageView.setVisibility(View.GONE);
        }

        // Inflated on first use like the empty view; each call rewrites the tip text, and
        // showContentView hides the container again.
        if (tipViewStub == null) {
            tipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            tipViewStub.inflate();
            this.tipContainer = findViewById(R.id.one_payment_wallet_tip_container);
        }

        if (tipContainer != null) {
            tipContainer.setVisibility(View.VISIBLE);
            TextView tipText = (TextView) tipContainer.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tipText.setText(tip);
        }
    }

    @Override
    public void showContentView() {
        // Reverses showEmptyView and showTip for the list only; adImageView is not touched here,
        // and its visibility is set by showWalletInfo.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        try{
            // Content is updated before the showing check, so a repeated call changes the message
            // of the pending or visible dialog without showing it twice.
            progressDialog.setContent(msg, cancelable);
            if(progressShowing){
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            if(!progressDialog.isAdded()){
                // The flag is set before show so a quick second call returns early even if isAdded
                // still reports false.
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog goes through dismissProgressDialog so progressShowing is
                // cleared as well.
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e){
            try {
                // Clear the fragment manager's saved-state flag so the dialog can still be shown
                FragmentManager fm = getSupportFragmentManager();
                Class fmcls = Class.forName("androidx.fragment.app.FragmentManager");
                Field f = fmcls.getDeclaredField("mStateSaved");
                f.setAccessible(true);
                f.set(fm, false);
                // Content is set again before retrying; a failure of this retry is swallowed, so
                // the method never throws.
                progressDialog.setContent(msg, cancelable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception ex){

            }
        }
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        // Uses the wallet loading string as the dialog message.
        showProgressDialog(getString(R.string.wallet_toast_loading), cancelable);
    }

    @Override
    public void showDialog(String title, String content, String btnRight, String btnLeft, CommonDialog.ButtonType btnType, CommonDialog.CommonDialogListener dialogListener) {

    }

    @Override
    public void dismissProgressDialog() {
        try{
            // The flag is cleared before dismiss, so a dismiss that throws still does not block
            // later shows.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {}
    }

    // Appends the city id, and for the app's own hosts the token, to the url when it does not carry them yet
    private String appendUserParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Reads trip_city_id and token from the common params; a key absent from the map is
        // appended as the text null.
        Map<String, Object> params = PayCommonUtil.getCommonParams(this);
        String extendParams = "";
        // Both checks are substring matches, so any occurrence of fcityid or token in the url
        // skips that parameter. The token is added only for urls that FusionEngine's business
        // agent accepts as white urls.
        if(!url.contains("fcityid")){
            extendParams += "&fcityid=" + params.get("trip_city_id");
        }
        if(!url.contains("token") && FusionEngine.getBusinessAgent().isWhiteUrl(this, url)){
            extendParams += "&token=" + params.get("token");
        }
        // When the url has no query yet, the first & becomes ?. For example, extendParams
        // "&fcityid=12&token=t" on a url without "?" appends "?fcityid=12&token=t"; a url that
        // already has "?" gets the text unchanged.
        if(TextUtils.isEmpty(extendParams)){
            return url;
        } else if(url.contains("?")){
            url += extendParams;
        } else {
            url += extendParams.replaceFirst("&","?");
        }
        return url;
    }
}
