/*
 * Renders the normal order form, built from one inflated layout: a time row with a separator, a
 * start address row, a destination row, and home and company shortcut buttons. Taps are forwarded
 * to the presenter, which pushes state back through the show, hide and set methods. Hints use
 * light gray text and chosen values deep gray, so the text color shows whether a value has been
 * picked. Every constructor inflates and wires the views. Only the ComponentContext constructor
 * stores the context that refreshGuide needs.
 */
package com.didi.es.comp.compFormNormal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.ResUtils;
import com.didi.es.biz.http.model.Address;
import com.didi.es.comp.compFormNormal.NormalOrderFormContract;
import com.didi.es.comp.compFormNormal.guide.OrderFormGuide;
import com.didi.es.psngr.R;

public class NormalOrderFormView extends LinearLayout implements NormalOrderFormContract.NormalOrderFormContractView {

    private ComponentContext componentContext;
    private NormalOrderFormContract.NormalOrderFormPresenter presenter;
    private View timeRootView;
    private TextView timeTextView;
    private View separateLineView;
    private View fromAddrRootView;
    private TextView fromAddrTextView;
    private View toAddrRootView;
    private TextView toAddrTextView;
    private View commonAddressRootView;
    private View homeShortcutRootView;
    private ImageView homeIconView;
    private TextView homeTextView;
    private View companyShortcutRootView;
    private ImageView companyIconView;
    private TextView companyTextView;

    public NormalOrderFormView(ComponentContext componentContext) {
        // The chained constructor has already run initView, so componentContext is still null
        // during inflation and is assigned only afterwards.
        this(componentContext.context);
        this.componentContext = componentContext;
    }

    public NormalOrderFormView(Context context) {
        super(context);
        initView(context);
    }

    public NormalOrderFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NormalOrderFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalOrderFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated children here, which is what lets the
        // findViewById calls in the init methods below find them; those calls must follow the
        // inflation.
        LayoutInflater.from(context).inflate(R.layout.component_form_normal_layout, this);
        initTimeViews();
        initFromViews();
        initToViews();
        initShortcutViews();
    }

    private void initTimeViews() {
        timeRootView = findViewById(R.id.tv_time_root);
        timeTextView = (TextView) findViewById(R.id.tv_time);
        timeRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPresenter runs after construction, so a tap before then finds presenter null
                // and is ignored.
                if (presenter != null) {
                    presenter.onTimeClick();
                }
            }
        });
        separateLineView = findViewById(R.id.view_separate_line_between_time_address);
    }

    private void initFromViews() {
        fromAddrRootView = findViewById(R.id.tv_valid_addr_from_root);
        fromAddrTextView = (TextView) findViewById(R.id.tv_valid_addr_from);
        fromAddrRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onFromAddressClick();
                }
            }
        });
    }

    private void initToViews() {
        toAddrRootView = findViewById(R.id.tv_valid_addr_to_root);
        toAddrTextView = (TextView) findViewById(R.id.tv_valid_addr_to);
        toAddrRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onToAddressClick();
                }
            }
        });
    }

    private void initShortcutViews() {
        // commonAddressRootView wraps both shortcuts, so showCommonAddress and hideCommonAddress
        // toggle them together.
        commonAddressRootView = findViewById(R.id.common_address_root);
        homeShortcutRootView = findViewById(R.id.rl_home_shortcut_root);
        homeIconView = (ImageView) findViewById(R.id.iv_home_shortcut);
        homeTextView = (TextView) findViewById(R.id.tv_home_shortcut);
        homeShortcutRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener calls presenter without a null check, so setPresenter must have
                // been called before either shortcut can be tapped.
                presenter.onHomeShortcutClick();
            }
        });
        companyShortcutRootView = findViewById(R.id.rl_company_shortcut_root);
        companyIconView = (ImageView) findViewById(R.id.iv_company_shortcut);
        companyTextView = (TextView) findViewById(R.id.tv_company_shortcut);
        companyShortcutRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCompanyShortcutClick();
            }
        });
        // Both shortcuts start in the unselected look: the plain address icon with light gray
        // text.
        setCompanySelected(false);
        setHomeSelected(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(NormalOrderFormContract.NormalOrderFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTime() {
        timeRootView.setVisibility(View.VISIBLE);
        // The separator is toggled together with the time row, so that hiding the time leaves no
        // divider above the address rows.
        separateLineView.setVisibility(VISIBLE);
    }

    @Override
    public void hideTime() {
        timeRootView.setVisibility(View.GONE);
        separateLineView.setVisibility(GONE);
    }

    @Override
    public void setTimeHint() {
        // Only the text is replaced; unlike the address hints, the time row's text color is left
        // as it was.
        timeTextView.setText("预约时间");
    }

    @Override
    public void setTimeText(String text) {
        timeTextView.setText(text);
    }

    @Override
    public void setFromHint() {
        fromAddrTextView.setText("从哪出发");
        fromAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
    }

    @Override
    public void setFromAddress(Address address) {
        // A null address leaves the previous text and color untouched; setFromHint is the way back
        // to the empty state.
        if (address != null) {
            fromAddrTextView.setText(address.getDisplayname());
            fromAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        }
    }

    @Override
    public void setToHint() {
        toAddrTextView.setText("您要去哪儿");
        toAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
    }

    @Override
    public void setToAddress(String displayName) {
        // Unlike setFromAddress there is no null check, so the deep gray color is applied whatever
        // displayName is.
        toAddrTextView.setText(displayName);
        toAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
    }

    @Override
    public void setHomeSelected(boolean selected) {
        // When selected, the recommend icon and deep gray text are shown; when not, the plain
        // address icon and light gray text are restored.
        if (selected) {
            homeIconView.setImageResource(R.drawable.trip_ic_recommend_home);
            homeTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        } else {
            homeIconView.setImageResource(R.drawable.address_ic_home);
            homeTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
        }
    }

    @Override
    public void setCompanySelected(boolean selected) {
        if (selected) {
            companyIconView.setImageResource(R.drawable.trip_ic_recommend_business);
            companyTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        } else {
            companyIconView.setImageResource(R.drawable.address_ic_business);
            companyTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
        }
    }

    @Override
    public void hideCommonAddress() {
        commonAddressRootView.setVisibility(GONE);
    }

    @Override
    public void showCommonAddress() {
        commonAddressRootView.setVisibility(VISIBLE);
    }

    @Override
    public void refreshGuide() {
        // The guide is posted to run 10 ms later on this view's message queue, anchored to the
        // company shortcut. It dereferences componentContext, which is set only when the view was
        // built through the ComponentContext constructor.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderFormGuide.show(componentContext.getActivity(), companyShortcutRootView);
            }
        }, 10);
    }
}
