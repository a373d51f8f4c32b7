/*
 * Shows a popup for choosing a withholding type. Its title, subtitle, option list, and cancel and
 * confirm buttons all come from the withholdTypeOptions of a SignInfo. setSignInfo stores that
 * data and the confirm listener before initView builds the views. The list adapter reports taps
 * through onTypeSelected, which rewrites the selected flags so that only the tapped position reads
 * "1". Confirm then hands the updated SignInfo to the listener, while cancel and the close area
 * only dismiss.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.aoe.e.e;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.callback.TypeSelectListener;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.withholdTypeOptions;
import com.didi.payment.wallet.china.signlist.view.adapter.SignTypeAdapter;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.security.safecollector.SystemUtil;

/**
 * 代扣方式的选择弹出框
 * 标题，副标题，选项，两个按钮
 */
public class SignTypePopupFragment extends SimplePopupBase implements TypeSelectListener {

    private SignInfo signInfo;
    private RelativeLayout closeLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView cancelView;
    private TextView confirmView;
    private RecyclerView recyclerView;
    private SignTypeAdapter adapter;
    private ConfirmListener confirmListener;

    @Override
    protected int getLayout() {
        return R.layout.wallet_v_sign_type_popup;
    }

    @Override
    protected void initView() {
        closeLayout = mRootView.findViewById(R.id.wallet_sign_pop_close_rl);
        titleView = mRootView.findViewById(R.id.wallet_sing_pop_title);
        subtitleView = mRootView.findViewById(R.id.wallet_sing_pop_subtitle);
        cancelView = mRootView.findViewById(R.id.wallet_sign_pop_cancel);
        confirmView = mRootView.findViewById(R.id.wallet_sign_pop_confirm);
        recyclerView = mRootView.findViewById(R.id.wallet_sign_pop_list);
        // The title size in sp depends on the system language: 22 when it starts with zh, 20
        // otherwise.
        if (!isChinese(getActivity())) {
            titleView.setTextSize(20);
        } else {
            titleView.setTextSize(22);
        }
        // Without a SignInfo the views stay unfilled, and no click handlers are attached, not even
        // for cancel or close.
        if (signInfo == null) {
            return;
        }
        withholdTypeOptions options = signInfo.withholdTypeOptions;
        setTextOrHide(titleView, options.title);
        setTextOrHide(subtitleView, options.subTitle);
        setTextOrHide(cancelView, options.denyButtonMsg);
        setTextOrHide(confirmView, options.confirmButtonMsg);
        adapter = new SignTypeAdapter(getActivity());
        adapter.setData(options.typeList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter calls back into onTypeSelected on this popup, which updates the same
        // signInfo that confirm later sends.
        adapter.setTypeSelectListener(this);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the popup itself; it only passes along the stored
                // SignInfo, including the selections made in onTypeSelected.
                confirmListener.onConfirm(signInfo);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isChinese(Context context) {
        String language = SystemUtil.getLanguage(context);
        // Any language string that begins with zh counts as Chinese, for example zh or zh-CN.
        if (language.startsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public void setSignInfo(SignInfo signInfo, ConfirmListener listener) {
        // The field holds the result of e.a(content, SignInfo.class) rather than the argument
        // itself, and onTypeSelected later writes its selection flags into that stored object.
        String content = e.a(signInfo);
        this.signInfo = e.a(content, SignInfo.class);
        if (listener != null) {
            this.confirmListener = listener;
        }
    }

    @Override
    public void onTypeSelected(int index) {
        if (signInfo == null) {
            return;
        }
        for (int i = 0; i < signInfo.withholdTypeOptions.typeList.size(); i++) {
            signInfo.withholdTypeOptions.typeList.get(i).selected = index == i ? "1" : "0";// 保证只有一个是被选中的
        }
    }

    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public interface ConfirmListener {
        void onConfirm(SignInfo signInfo);
    }

}
