/*
 * Builds a vertical form of three tappable rows (a time row, a from-address row with a description
 * line and a right-side label, and a to-address row) by inflating one layout and binding its child
 * views. Taps go to the presenter given through setPresenter, and each tap checks it for null, so
 * taps made before that call do nothing. The presenter then drives what is shown through the
 * NormalOrderView methods. Read each method's effect from its body, since hideAddress, for
 * instance, hides the time row. The from-address row also reads the shared FormStore and checks
 * location service and permission state to choose its text.
 */
package com.didi.es.comp.compFormNormal.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.compFormNormal.NormalOrderContract.NormalOrderPresenter;
import com.didi.es.comp.compFormNormal.NormalOrderContract.NormalOrderView;
import com.didi.es.comp.mapscene.FenceCheckHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class DNL_NormalOrderFormView extends LinearLayout implements NormalOrderView {
    private View timeRow;
    /**
     * Only the ComponentContext constructor sets this; the other constructors leave it null, and a
     * from-address tap uses it to reach the fragment manager whenever FormStore holds a from
     * address.
     */
    private ComponentContext host;
    private TextView timeText;
    private NormalOrderPresenter presenter;
    private TextView fromAddressText;
    private View fromAddressRow;
    private View toAddressRow;
    private TextView toAddressText;
    private TextView fromDescText;

    /**
     * Right-side label on the from-address row; showAddress shows it only when the address has a
     * display name, and showSubmitButton and setSecondaryText hide it with GONE.
     */
    private TextView rightText;


    public DNL_NormalOrderFormView(ComponentContext host) {
        // The Context constructor inflates and binds every row before host is assigned; host is
        // first needed only when the from-address row is tapped.
        this(host.context);
        this.host = host;
    }

    public DNL_NormalOrderFormView(Context context) {
        super(context);
        initView(context);
    }

    public DNL_NormalOrderFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DNL_NormalOrderFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DNL_NormalOrderFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }


    /**
     * Every constructor ends here; each init method looks up children of the layout attached just
     * before it, so inflation must come first.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.component_form_normal_layout, this);
        initTimeRow();
        initFromAddressRow();
        initToAddressRow();
    }


    private void initTimeRow() {
        timeRow = findViewById(R.id.tv_time_root);
        timeText = (TextView) findViewById(R.id.tv_time);
        fromDescText = (TextView) findViewById(R.id.tvFromDesc);

        timeRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that ClickUtil judges too close to an earlier one, so a quick double
                // tap reaches the presenter once.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (presenter != null) {
                    presenter.onTimeClick();
                }
            }
        });
    }

    private void initFromAddressRow() {
        fromAddressRow = findViewById(R.id.tv_valid_addr_from_root);
        fromAddressText = (TextView) findViewById(R.id.tv_valid_addr_from);
        rightText  = (TextView) findViewById(R.id.tv_right_text);

        //判断定位是否打开
        updateLocationHint();

        fromAddressRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a stored from address, the fence check runs first and may consume the tap
                // so that the presenter is not told; with no stored address the tap goes straight
                // to the presenter.
                Address fromAddress = FormStore.getInstance().getFromAddress();
                if (fromAddress != null) {
                    if (FenceCheckHelper.interceptByFence(
                            host.getFragment().getFragmentManager(), presenter, fromAddress.getRpcPoi(),
                            fromAddress.isHitFenceNotify())) {
                        return;
                    }
                }

                if (presenter != null) {
                    presenter.onFromAddressClick();
                }
            }
        });
    }


    /**
     * 判断定位是否打开
     */
    public void updateLocationHint() {
        //判断定位是否打开
        boolean allPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // The failure text is written when both providers are off or fine-location permission is
        // missing; otherwise the text is left as it is, so a later call never clears an earlier
        // failure message.
        if (!isLocationEnabled(getContext()) || !allPermission) {
            fromAddressText.setText(ResourceUtil.getString(R.string.get_address_failed_without_location_permission));
        }
    }

    private void initToAddressRow() {
        toAddressRow = findViewById(R.id.tv_valid_addr_to_root);
        toAddressText = (TextView) findViewById(R.id.tv_valid_addr_to);
        toAddressRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onToAddressClick();
                }
            }
        });
    }

    @Override
    public void setPresenter(NormalOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmptyState() {
        // Only reveals the time row; hideAddress hides it again.
        timeRow.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideAddress() {
        timeRow.setVisibility(View.GONE);
    }

    @Override
    public void hideNotice() {
        // Resets the time row to its fixed placeholder text.
        timeText.setText("预约时间");
    }

    @Override
    public void setNoticeText(String notice) {
        timeText.setText(notice);
    }

    @Override
    public void showSubmitButton() {
        // Resets the from row to its placeholder; INVISIBLE keeps the description line's space in
        // the layout, while GONE removes the right label's space.
        fromAddressText.setText("请选择出发地");
        fromDescText.setVisibility(INVISIBLE);
        rightText.setVisibility(View.GONE);
    }

    @Override
    public void setSecondaryText(String secondaryText) {
        // Null or empty text keeps whatever the from row already showed, but the description and
        // right label are hidden either way.
        if (!StringUtils2.isEmpty(secondaryText)) {
            fromAddressText.setText(secondaryText);
        }
        rightText.setVisibility(View.GONE);
        fromDescText.setVisibility(INVISIBLE);

    }

    @Override
    public void showAddress(Address address) {

        // A null address changes nothing; when the display name is blank, the previous from text
        // and right label stay as they were, while the description line is still either filled or
        // made invisible.
        if (address != null) {

            if (!TextUtils.isEmpty(address.getDisplayname())) {
                rightText.setVisibility(View.VISIBLE);
                // The display name is put into the form_from_address format string, and the result
                // is highlighted in a fixed colour before display.
                fromAddressText.setText(EsHighlightUtil.highlight(String.format(ResourceUtil.getString(R.string.form_from_address), address.getDisplayname()),"#219E81"));


            }

            if (address.getStartBottomSideDesc() != null && !TextUtils.isEmpty(address.getStartBottomSideDesc().content)) {
                fromDescText.setVisibility(View.VISIBLE);

                Address.StartBottomSideDesc startBottomSideDesc = address.getStartBottomSideDesc();
                fromDescText.setText(startBottomSideDesc.content);

                // The colours come from the address data; Color.parseColor throws
                // IllegalArgumentException for a string it cannot read, which is caught and
                // printed, so the text still shows with its previous colour.
                if (!TextUtils.isEmpty(startBottomSideDesc.backgroundColor)) {
                    try {
                        fromDescText.setBackgroundColor(Color.parseColor(startBottomSideDesc.backgroundColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(startBottomSideDesc.contentColor)) {
                    try {
                        fromDescText.setTextColor(Color.parseColor(startBottomSideDesc.contentColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                fromDescText.setVisibility(INVISIBLE);
            }

        }


    }

    @Override
    public void hideSubmitButton() {
        // Resets the to-address row to its resource placeholder text.
        toAddressText.setText(getResources().getString(R.string.form_to_address_info));
    }

    @Override
    public void setHintText(String secondaryText) {
        toAddressText.setText(secondaryText);
    }


    @Override
    public View getView() {
        return this;
    }


    /**
     * 定位是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        // Location counts as enabled when either the GPS or the network provider is on; false only
        // when both are off.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }


    /**
     * Checks against whatever activity ActivityTracker reports as current, creating a new helper
     * on each call.
     */
    private boolean hasPermission(String permission) {
        PermissionHelper2 mPermission = new PermissionHelper2();
        return mPermission.hasPermission(ActivityTracker.getInstance().getCurrentActivity(), permission);
    }
}
