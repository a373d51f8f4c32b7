/*
 * Shows a full-screen dialog where the user picks a verification channel from a cash list or an
 * online list, then opens or binds that channel through a presenter. onCreateView builds the
 * presenter, links the two adapters so that a pick in one list clears the other, and requests
 * verification info; the presenter answers through the VerifyView methods, which fill the titles,
 * the lists and the button. Bind data comes back through a WeChat request handler, a local
 * broadcast, or onActivityResult. Each of these reads the channel from the current list selection.
 * The receiver is registered in onCreate and removed in onDestroy, and outcomes go to the
 * AuthVerifyCallback given to newInstance.
 */
package com.didi.payment.auth.feature.verify.fragmemt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.adapter.VerifyChannelListAdapter;
import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.track.VerifyTracker;
import com.didi.payment.auth.feature.verify.presenter.VerifyPresenterImpl;
import com.didi.payment.auth.feature.verify.highlight.ColorTextHelper;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.view.PayToastUtil;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didichuxing.security.safecollector.AppInfoCollector;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.List;

import org.json.JSONObject;

public class VerifyDialogFragment extends DialogFragment
        implements VerifyContract.VerifyView {
    /**
     * Read from the arguments in onCreate. Later supplies productLine, isSupportCash and
     * projectName.
     */
    private VerifyParam param;
    /**
     * Set in onAttach and returned by getContext, so it stays null until the fragment is attached.
     */
    private Context context;
    private RecyclerView onlineList;
    private VerifyChannelListAdapter onlineAdapter;
    private VerifyChannelListAdapter cashAdapter;
    private RecyclerView cashList;
    private TextView titleMain, titleCash, descCash, titleOnline, descOnline;
    private Button openButton;
    private VerifyContract.VerifyPresenter presenter;

    /**
     * Action the local receiver listens for. The broadcast must carry an Intent under
     * EXTRA_INTENT, and that Intent's data URI holds the bind query parameter.
     */
    public static final String ACTION_EXTERNAL_INTENT = "com.garmetro.action.EXTERNAL_INTENT";
    public static final String EXTRA_INTENT = "intent";
    private static final String OPEN_ID_KEY = "openid";
    private static final String AUTH_CODE_KEY = "authCode";
    private static final String VERIFY_PARAM_KEY = "VERIFY_PARAM";
    private View networkErrorLayout, mainLayout;
    /**
     * Filled by showVerifyInfo. They choose the button text and decide which title and description
     * blocks appear.
     */
    private VerifyBean.MethodBean cashMethod, onlineMethod;
    private View layoutCash, layoutOnline;
    /**
     * Held only in memory, not in the arguments bundle, so a fragment rebuilt from saved state has
     * it null. The direct calls in this class check for null.
     */
    private AuthVerifyCallback callback;

    private ProgressDialogFragment progressDialog;

    /**
     * The param goes into the arguments bundle so onCreate can read it back. The callback is set
     * straight on the field.
     */
    public static VerifyDialogFragment newInstance(VerifyParam param, AuthVerifyCallback callback){
        VerifyDialogFragment fragment = new VerifyDialogFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(VERIFY_PARAM_KEY, param);
        fragment.setArguments(arg);
        fragment.setCallback(callback);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the full-screen theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        param = (VerifyParam) getArguments().getSerializable(VERIFY_PARAM_KEY);
        // Pairs with unregisterReceiver in onDestroy.
        registerReceiver();

        // Installs the handler through the static WXEntryDispatcher entry point. Both callbacks
        // finish the activity that delivered the event.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler(){
            @Override
            public void onReq(BaseReq req, Activity activity) {
                // A null request only closes the entry activity, and no bind happens.
                if(req == null){
                    activity.finish();
                    return;
                }
                // The channel is read when the event arrives, from whichever list item is checked
                // at that moment.
                int channel = getCurrentChannel();
                String openId = req.openId;
                // For a message request, the open id is taken from the JSON in messageExt.
                // Example: messageExt {"openid":"abc"} gives "abc". If the parse fails or the key
                // is absent, the exception is printed and req.openId is kept.
                if(req instanceof ShowMessageFromWX.Req){
                    ShowMessageFromWX.Req openIdReq = (ShowMessageFromWX.Req) req;
                    if(openIdReq != null && openIdReq.message != null && openIdReq.message.messageExt != null){
                        try{
                            JSONObject object = new JSONObject(openIdReq.message.messageExt);
                            openId = object.getString(OPEN_ID_KEY);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Type 1 is the same bind type the broadcast receiver uses with the openid
                // parameter.
                presenter.bindChannel(channel, 1, openId);
                activity.finish();
            }

            @Override
            public void onResp(BaseResp resp, Activity activity) {
                activity.finish();
            }
        });
    }

    /**
     * paused is set in onPause and cleared in onResume. pendingShow records a show request made
     * while paused, and the next resume replays it.
     */
    boolean paused = false;
    boolean pendingShow = false;
    @Override
    public void onResume() {
        // Runs before super.onResume, so a deferred show is issued first.
        resetPausedState();
        super.onResume();
        // Runs on every resume, so it depends on presenter.hasAutoBound to avoid binding again.
        autoBindIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();

//        activity is EmptyActivity
        if(this.getActivity() instanceof VerifyEmptyActivity){
            this.getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 150 and 192 are handled. RESULT_OK closes the dialog and reports
        // success with the request code and an empty string. Any other result reports failure code
        // -5 and leaves the dialog open.
        if(requestCode == 150 || requestCode == 192) {
            if (resultCode == Activity.RESULT_OK) {
                dismissDialog();
                if (callback != null) {
                    callback.onVerifySuccess(requestCode, "");
                }
            } else {
                if (callback != null) {
                    callback.onVerifyFailed(requestCode, -5);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_verify_dialog, container, false);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The presenter must exist before loadVerifyInfo calls it. The views must be bound before
        // the presenter's show callbacks write into them.
        initPresenter();
        initViews(view);
        loadVerifyInfo();
        VerifyTracker.trackEvent("tone_p_x_fcall_openpay_sw");
        return view;
    }

    /**
     * Must run before onCreateView, because initPresenter passes the current callback to the
     * presenter.
     */
    public void setCallback(AuthVerifyCallback callback) {
        this.callback = callback;
    }

    private void initPresenter(){
        presenter = new VerifyPresenterImpl(this);
        presenter.init(param, callback);
    }

    private void initViews(View view){
        cashAdapter = new VerifyChannelListAdapter(context);
        onlineAdapter = new VerifyChannelListAdapter(context);
        // Picking in one list clears the other's check state, so at most one list holds a
        // selection and getCurrentChannel can resolve it.
        cashAdapter.setChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
            @Override
            public void onChannelSelected(int methodId, int channelId) {
                onlineAdapter.resetCheckState();
                updateActionButton(channelId);
            }
        });
        onlineAdapter.setChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
            @Override
            public void onChannelSelected(int methodId, int channelId) {
                cashAdapter.resetCheckState();
                updateActionButton(channelId);
            }
        });

        cashList = view.findViewById(R.id.recycler_view_cash);
        onlineList = view.findViewById(R.id.recycler_view_online);
        cashList.setLayoutManager(new LinearLayoutManager(context));
        cashList.setAdapter(cashAdapter);
        onlineList.setLayoutManager(new LinearLayoutManager(context));
        onlineList.setAdapter(onlineAdapter);

        titleMain = view.findViewById(R.id.tv_title_main);
        titleCash = view.findViewById(R.id.tv_title_cash);
        descCash = view.findViewById(R.id.tv_desc_cash);
        titleOnline = view.findViewById(R.id.tv_title_online);
        descOnline = view.findViewById(R.id.tv_desc_online);
        layoutCash = view.findViewById(R.id.layout_cash);
        layoutOnline = view.findViewById(R.id.layout_online);
        openButton = view.findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network first, then guards against double clicks, then opens the
                // channel checked in either list.
                if(!NetUtil.isAvailable(getActivity())){
                    ToastHelper.showShortError(getActivity(), context.getString(R.string.auth_net_work_fail));
                    return;
                }
                if(Utils.isFastDoubleClick()){
                    return;
                }
                presenter.openChannel(getCurrentChannel());
                VerifyTracker.trackEvent("tone_p_x_openpay_open_ck");
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyTracker.trackEvent("tone_p_x_openpay_close_ck");
                // Closing reports failure code -2 together with the current channel before
                // dismissing.
                if(callback != null){
                    callback.onVerifyFailed(getCurrentChannel(), -2);
                }
                dismissDialog();
            }
        });
        mainLayout = view.findViewById(R.id.layout_main);
        networkErrorLayout = view.findViewById(R.id.layout_network_error);
        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same request. The presenter switches the layouts back through
                // hideNetworkError.
                loadVerifyInfo();
            }
        });
    }

    private void loadVerifyInfo(){
        // Results arrive through showVerifyInfo or showNetworkError.
        presenter.requestVerifyInfo(param.productLine, param.isSupportCash);
    }

    /**
     * The query parameter read depends on the checked channel. Channel 128 reads authCode as type
     * 2, and 127 reads openid as type 1. Any other channel binds with type -1 and the initial
     * empty bind string. Example: channel 128 and data URI ...?authCode=xyz bind "xyz" with type
     * 2.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String bindString = "";
            int type = -1;
            int channelId = getCurrentChannel();
            switch (channelId){
                case 128:

                    bindString = AUTH_CODE_KEY;
                    // getData is called directly on the extra, so the EXTRA_INTENT extra is
                    // required. A null data URI returns without binding. A missing query parameter
                    // passes null on to bindChannel.
                    Uri uri1 = ((Intent) (intent.getParcelableExtra(EXTRA_INTENT))).getData();
                    if(uri1 == null){
                        return;
                    }
                    bindString = uri1.getQueryParameter(bindString);
                    type = 2;

                    break;
                case 127:

                    bindString = OPEN_ID_KEY;
                    Uri uri2 = ((Intent) (intent.getParcelableExtra(EXTRA_INTENT))).getData();
                    if(uri2 == null){
                        return;
                    }
                    bindString = uri2.getQueryParameter(bindString);
                    type = 1;

                default:
                    break;
            }
            presenter.bindChannel(channelId, type, bindString);
        }
    };

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXTERNAL_INTENT);
        // Registration uses getActivity(), which is attached by the time onCreate runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(channelReceiver, filter);
    }

    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(channelReceiver);
    }

    /**
     * The cash list wins when its checked id is positive. Otherwise the online list's id is
     * returned, even if it is also zero or negative. Example: cash 0 and online 127 give 127.
     */
    private int getCurrentChannel(){
        int channel = cashAdapter.getCheckedChannelId();
        if(channel <= 0){
            channel = onlineAdapter.getCheckedChannelId();
        }
        return channel;
    }

    /**
     * Returns the context saved in onAttach instead of the framework's host lookup.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showLoading(String loadingText) {
        // The previous progress dialog is dismissed before a new one replaces the field, so only
        // the latest one is tracked.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(loadingText, true);
        if(progressDialog.isAdded()){
            return;
        }

        // Without a fragment manager, the new progress dialog is created but not shown.
        if(getFragmentManager() != null){
            progressDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    public void hideLoading() {
        // The field is not cleared, so a later call dismisses the same instance again.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showVerifyInfo(VerifyBean bean) {
        titleMain.setText(bean.title);
        // Each method is sorted by isCashMethod. When several methods land on the same side, the
        // last one wins.
        for(VerifyBean.MethodBean methodBean : bean.payMethods){
            if(isCashMethod(methodBean)){
                cashMethod = methodBean;
            }else {
                onlineMethod = methodBean;
            }
        }
        // Filtering runs before the adapters are refreshed, so removed channels never reach the
        // lists.
        if(cashMethod != null){
            filterChannels(cashMethod.payChannelList);
        }
        if(onlineMethod != null){
            filterChannels(onlineMethod.payChannelList);
        }

        // A block becomes visible only when its method is present.
        if(cashMethod != null){
            titleCash.setText(cashMethod.title);
            descCash.setText(ColorTextHelper.colorize(cashMethod.desc));
            layoutCash.setVisibility(View.VISIBLE);
            cashAdapter.refresh(cashMethod.payChannelList, bean.defaultChannel);
        }
        if(onlineMethod != null){
            titleOnline.setText(onlineMethod.title);
            descOnline.setText(ColorTextHelper.colorize(onlineMethod.desc));
            layoutOnline.setVisibility(View.VISIBLE);
            onlineAdapter.refresh(onlineMethod.payChannelList, bean.defaultChannel);
        }
        // The button starts with the text for the server's default channel: 153 picks the cash
        // text, and any other value picks the online text.
        updateActionButton(bean.defaultChannel);
    }

    /**
     * Runs only when the host package name equals the value checked. It removes the first channel
     * with id 128 from the method's own list in place, so the adapters later receive the shortened
     * list. Breaking right after the removal keeps the for-each loop from hitting a
     * ConcurrentModificationException.
     */
    private void filterChannels(List<VerifyBean.ChannelBean> methods) {

        if(!"com.didi.mini.passenger".equals(AppInfoCollector.getPackageName(getContext()))){
            return;
        }

        if(methods != null && !methods.isEmpty()){
            for(VerifyBean.ChannelBean bean : methods){
                if(bean != null && bean.channelID == 128){
                    methods.remove(bean);
                    break;
                }
            }
        }


    }

    @Override
    public void showNetworkError() {
        // The error layout and the main layout are swapped, and hideNetworkError reverses the
        // swap.
        networkErrorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss lets the dialog be added after the host saved its state. An
        // IllegalStateException is logged rather than rethrown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LoggerFactory.getLogger(VerifyDialogFragment.class.getSimpleName()).error(e.getMessage());
        }
    }

    @Override
    public void hideNetworkError() {
        networkErrorLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * A method counts as cash when any of its channels has id 153. A null or empty channel list is
     * never cash.
     */
    private boolean isCashMethod(VerifyBean.MethodBean methodBean){
        if(methodBean.payChannelList != null && !methodBean.payChannelList.isEmpty()){
            for(VerifyBean.ChannelBean bean : methodBean.payChannelList){
                if(bean.channelID == 153){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the text from the method that matches the channel. If that method is null, the button
     * keeps its earlier text and visibility. Example: channel 127 with onlineMethod set shows
     * onlineMethod.btnMsg.
     */
    private void updateActionButton(int channelId){
        if(channelId == 153){
            if(cashMethod != null){
                openButton.setText(cashMethod.btnMsg);
                openButton.setVisibility(View.VISIBLE);
            }
        }else {
            if(onlineMethod != null){
                openButton.setText(onlineMethod.btnMsg);
                openButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNetworkToast() {
        PayToastUtil.showToast(context, R.string.auth_net_work_fail);
    }

    @Override
    public void dismissDialog() {
        // Allowing state loss lets a dismiss after the host saved its state go through without
        // throwing.
        dismissAllowingStateLoss();
    }

    private void autoBindIfNeeded(){
        // Binds channel 127 automatically only when the project name is not the one tested, 127 is
        // the checked channel, and the presenter reports no earlier auto bind.
        if (param.projectName != ProjectName.DIDI) {
            if (getCurrentChannel() == 127 && !presenter.hasAutoBound()) {
                presenter.autoBind(127);
            }
        }
    }

    /**
     * Called from onResume. It clears the paused flag and replays any show deferred by
     * showDialogSafely.
     */
    public void resetPausedState(){
        paused = false;
        if(pendingShow){
            pendingShow = false;
            showDialogSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause. Any show requested from now on is deferred.
        paused = true;
    }

    /**
     * While paused, the request is only recorded. Otherwise a fresh VerifyDialogFragment is shown
     * through this fragment's manager with the tag BaseDialogFragment.
     */
    private void showDialogSafely(){
        if(paused){
            pendingShow = true;
        }else {
            FragmentManager fragmentManager = getFragmentManager();
            new VerifyDialogFragment().show(fragmentManager, "BaseDialogFragment");
        }
    }
}
