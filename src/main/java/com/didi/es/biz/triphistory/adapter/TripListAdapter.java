/*
 * Renders trip orders as list rows and shows a group title above the first unfinished and the
 * first finished order. Through SwipeableAdapter, it reports only those title rows as swipeable.
 * getView reuses inflated rows through ViewHolder and checks the shared headerPositions list to
 * decide whether the title is visible. It then calls bindItem, which fills in addresses, time,
 * status, passenger, car and payment hints, and adds driver details and a call button only for
 * active orders. Row clicks reach the registered ItemClickListener with the row position.
 */
package com.didi.es.biz.triphistory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.car.model.CarTypeAction;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.orderstatus.OrderStatusHelper;
import com.didi.es.data.PublicWelfare;
import com.didi.es.fw.ui.swipemenulistview.SwipeableAdapter;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.kproduce.roundcorners.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TripListAdapter extends BaseAdapter implements SwipeableAdapter {

    private final Context context;
    private final List<EOrderInfoModel> orders;
    private ItemClickListener itemClickListener;
    private int unfinishedCount = 0; //未完成订单个数
    private int finishedCount = 0; //已完成订单个数
    /**
     * Positions whose row shows a group title. getView and isSwipeEnabled each add to it lazily,
     * and updateHeaders replaces it with a fresh list built from the current orders.
     */
    private ArrayList<Integer> headerPositions = new ArrayList();
    private final String currentUserPhone;
    private final int paddingLeft;
    private final int barBottom;
    private final int barBottomSmall;

    public TripListAdapter(Context context, List<EOrderInfoModel> orders) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up here after a
        // notify or updateHeaders call.
        this.orders = orders;
        // Read once, so a phone change after construction is not seen by the passenger-name check
        // in bindOrderInfo.
        this.currentUserPhone = CarPreferences.getInstance().getPhone();
        paddingLeft = ResourceUtil.getDimen(R.dimen.trip_list_padding_left);
        barBottom = ResourceUtil.getDimen(R.dimen.trip_list_item_bar_bot);
        barBottomSmall = ResourceUtil.getDimen(R.dimen.trip_list_item_bar_bot1);
    }

    /**
     * Each constant carries an int code: UNF is 0 and HIS is 1.
     */
    public enum TripType {//订单类型
        UNF(0),//未完成
        HIS(1);//历史
        private final int value;

        public int getValue() {
            return value;
        }

        private TripType(int value) {
            this.value = value;
        }

        /**
         * Returns the code as text, so HIS.toString() gives "1", not "HIS".
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the adapter position of the clicked row, as captured when the row was last
         * bound.
         */
        void onItemClick(int pos);
    }

    /**
     * 重新计算未完成与已完成分组标题的位置并刷新
     */
    public void updateHeaders() {
        // If orders is null or empty, the old headerPositions is kept, but the list is still
        // refreshed below.
        if (orders != null && !orders.isEmpty()) {
            headerPositions = new ArrayList();
            boolean b = false;
            boolean b2 = false;
            int position = 0;
            // For orders [finished, unfinished, unfinished], position 0 is added for the finished
            // group and position 1 for the unfinished one, and the loop then stops with headers
            // [0, 1].
            for (final EOrderInfoModel item : orders) {
                if (item == null || item.getOrderDetail() == null) {
                    // Rows without details still advance the position so that header indices match
                    // adapter positions.
                    position++;
                    continue;
                }
                // Any finish value other than 1 counts as unfinished here.
                if (item.getOrderDetail().getFinish() != 1) {
                    if (!b) {
                        headerPositions.add(position);
                        b = true;
                    }
                } else {
                    if (!b2) {
                        headerPositions.add(position);
                        b2 = true;
                    }
                }
                // Once both groups have their first position, the rest of the list need not be
                // scanned.
                if (b && b2)
                    break;
                position++;
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // A row is swipeable only when it is the first row of its group, and rows without details
        // are never swipeable.
        final EOrderInfoModel item = orders.get(position);
        if (item == null || item.getOrderDetail() == null) {
            return false;
        }
        if (item.getOrderDetail().getFinish() == 1) {
            // These counters are shared with getView and never reset. Only the first row of each
            // group ever seen adds its group's first position here; after that, only updateHeaders
            // changes the headers.
            if (++finishedCount == 1) {
                headerPositions.add(firstPosition(true));
            }
            return headerPositions.contains(position);
        } else {
            if (++unfinishedCount == 1) {
                headerPositions.add(firstPosition(false));
            }
            return headerPositions.contains(position);
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup root) {
        ViewHolder holder;
        final EOrderInfoModel item = orders.get(position);
        // A new row gets its ViewHolder stored as the view tag. A recycled row reads the tag back
        // instead of looking up its children again.
        if (view == null) {
            holder = new ViewHolder();
            view = createItemView();
            findViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The view is returned as it is, without binding.
        if (item == null || item.getOrderDetail() == null) {//订单详情为空，直接返回
            return view;
        }
        // The click listener is replaced on every bind so that it captures this row's current
        // position.
        setItemClickListener(position, view);
        holder.listTypeTitle.setTag("Header");
        holder.roundContainer.setTag("RoundHeaderContainer");

        // With finished orders first at positions 0 and 1, only position 0 shows the finished
        // title. The first unfinished row, say at 2, gets the unfinished title.
        if (item.getOrderDetail().getFinish() == 1) {
            if (++finishedCount == 1) {
                headerPositions.add(firstPosition(true));
            }
            if (headerPositions.contains(position)) {
                holder.listTypeTitle.setVisibility(View.VISIBLE);
                holder.listTypeTitle.setText(ResourceUtil.getString(R.string.trip_manager_tab_button_right_title));
            } else {
                holder.listTypeTitle.setVisibility(View.GONE);
            }
        } else {
            if (++unfinishedCount == 1) {
                headerPositions.add(firstPosition(false));
            }
            if (headerPositions.contains(position)) {
                holder.listTypeTitle.setVisibility(View.VISIBLE);
                holder.listTypeTitle.setText(ResourceUtil.getString(R.string.trip_manager_tab_button_left_title));
            } else {
                holder.listTypeTitle.setVisibility(View.GONE);
            }
        }
        bindItem(holder, item);
        return view;
    }

    /**
     * Finds the index of the first row with details whose finish flag matches the requested group,
     * and returns -1 if there is none. A -1 entry never matches a real position.
     */
    private int firstPosition(boolean finished) {
        for (int i = 0; i < orders.size(); i++) {
            final EOrderInfoModel o = orders.get(i);
            if (o != null && o.getOrderDetail() != null && (o.getOrderDetail().getFinish() == 1) == finished) {
                return i;
            }
        }
        return -1;
    }

    private View createItemView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating without a parent means the root's layout parameters from the XML are not
        // applied.
        return inflater.inflate(R.layout.trip_list_item, null);
    }

    private void bindItem(ViewHolder holder, EOrderInfoModel item) {
        // Any exception while binding is dropped, and the driver info is hidden so no earlier
        // driver remains on the row.
        try {
            if (item != null && item.getOrderDetail() != null) { //没有订单详情不会显示任何东西
                bindOrderInfo(item, holder);
                // Driver details appear only when finish is exactly 0 and the status is neither 22
                // nor 23. Any other value hides both the driver block and the call icon.
                if (item.getOrderDetail().getFinish() != 0 || item.getOrderDetail().getStatus() == 22
                        || item.getOrderDetail().getStatus() == 23) {
                    DimenUtil2.hide(holder.driverInfoView);
                    DimenUtil2.hide(holder.callPhoneIcon);
                } else {
                    bindDriverInfo(item, holder);
                }
            }
        } catch (final Throwable e) {
            DimenUtil2.hide(holder.driverInfoView);
            DimenUtil2.hide(holder.callPhoneIcon);
        }
    }

    private void setItemClickListener(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtil.isFastClick reports true, the click is dropped, and nothing
                // happens when no listener is set.
                if (!ClickUtil.isFastClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    private void bindOrderInfo(EOrderInfoModel item, ViewHolder holder) {

        EOrderInfoModel.OrderDetail orderDetail = item.getOrderDetail();
        holder.addrFrom.setText(orderDetail.getAddrFrom());
        holder.prepayTag.setVisibility(orderDetail.getIsPrepayOrder() == 1 ? View.VISIBLE : View.GONE);
        holder.tripTime.setText(CommonUtil2.formatTime(orderDetail.getDepartTime(),
                context.getString(R.string.trip_start_time_formart)));
        holder.sourceIcon.setVisibility("1".equals(orderDetail.getOrderSource()) ? View.VISIBLE : View.GONE);
        // For status 6, the card shows the pay type text instead of the status text.
        if (item.getStatus() != 6) {
            holder.tripState.setText(PublicWelfare.getText("order_history_card",
                    OrderStatusHelper.getStatusText(item.getStatus())));
        } else {
            holder.tripState.setText(PublicWelfare.getText("order_history_card",
                    orderDetail.getPayType()));
        }
        setStatusTextStyle(context, holder.tripState, item);
        // The passenger name is hidden when passenger info, nickname or phone is missing, or when
        // the phone matches the current user's phone.
        if (item.getPassengerInfo() == null ||
                TextUtils.isEmpty(item.getPassengerInfo().getNickname()) ||
                TextUtils.isEmpty(item.getPassengerInfo().getPhone()) ||
                item.getPassengerInfo().getPhone().equals(currentUserPhone)) {
            holder.passengerName.setVisibility(View.GONE);
        } else {
            holder.passengerName.setText(item.getPassengerInfo().getNickname());
            holder.passengerName.setVisibility(View.VISIBLE);
        }
        Drawable tripMarker = context.getResources().getDrawable(R.drawable.addr_to);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        tripMarker.setBounds(0, 0, tripMarker.getMinimumWidth(), tripMarker.getMinimumHeight());
        holder.addrTo.setCompoundDrawables(tripMarker, null, null, null);
        holder.addrTo.setText(orderDetail.getAddrTo());
        // An upgrade title is shown only for Upgrade or Degrade types, and only when the title is
        // non-empty.
        if ((orderDetail.getUpgradeType() == CarTypeAction.Upgrade.value()) || (orderDetail.getUpgradeType() == CarTypeAction.Degrade.value())) {
            if (StringUtils2.isEmpty(orderDetail.getUpgradeTypeTitle())) {
                holder.serviceTypeTitle.setVisibility(View.GONE);
            } else {
                holder.serviceTypeTitle.setVisibility(View.VISIBLE);
                holder.serviceTypeTitle.setText(orderDetail.getUpgradeTypeTitle());
            }
        } else {
            holder.serviceTypeTitle.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(orderDetail.getCarRequireLevelTitle())) {
            holder.carShortTitle.setVisibility(View.VISIBLE);
            holder.carShortTitle.setText(orderDetail.getCarRequireLevelTitle());
        } else {
            holder.carShortTitle.setVisibility(View.GONE);
        }

        String payTip = orderDetail.getErrMsg();
        if (!StringUtils2.isEmpty(payTip)) {
            holder.payInfoLayout.setVisibility(View.VISIBLE);
            // Each '|' becomes a full-width comma, so "a|b" turns into "a，b". The braces are then
            // passed as delimiters to highlightText together with one highlight color.
            payTip = payTip.replace("|", "，");
            StringUtils2.highlightText(holder.payTipText, payTip, "{", "}",
                    new int[]{ResourceUtil.getColor(R.color.color_common_yellow_trip_bg)});
        } else {
            holder.payInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态的字体颜色
     */
    public static void setStatusTextStyle(Context context, TextView tripState, EOrderInfoModel item) {
        // Finished orders get the grey style, and a null item or an unfinished order gets the
        // orange one.
        if (item != null && item.isOrderFinish()) {
            tripState.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
        } else {
            tripState.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
        }
    }

    private void bindDriverInfo(EOrderInfoModel item, ViewHolder holder) {
        DimenUtil2.show(holder.driverInfoView);
        DimenUtil2.show(holder.callPhoneIcon);
        // The driver job-number fallback below applies only when the use-car type is "4".
        final boolean isSpecialCar = "4".equals(item.getOrderDetail().getUseCarType());
        // A null driverInfo throws on the next line, and bindItem's catch then hides the driver
        // views.
        final EOrderInfoModel.DriverInfo driverInfo = item.getDriverInfo();
        // With color "白" and version "X" the text is "白·X". Without a color, the version goes into
        // the resource format string instead.
        String type = TextUtils.isEmpty(driverInfo.getCarColor()) ?
                String.format(ResourceUtil.getString(R.string.driver_car_info_no_color), driverInfo.getCarVersion())
                : String.format("%1$s·%2$s", driverInfo.getCarColor(), driverInfo.getCarVersion());
        holder.carType.setText(type);
        if (!TextUtils.isEmpty(driverInfo.getCarLicense())) {
            holder.carLicense.setText(driverInfo.getCarLicense());
            holder.carLicense.setVisibility(View.VISIBLE);
        } else if (isSpecialCar && !TextUtils.isEmpty(driverInfo.getJobNum()) && !TextUtils.isEmpty(driverInfo.getNickname())) {
            holder.carLicense.setText(String.format("%s・编号%s",
                    driverInfo.getNickname(),
                    driverInfo.getJobNum()));
            holder.carLicense.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space in the layout, unlike GONE.
            holder.carLicense.setVisibility(View.INVISIBLE);
        }
        setPhoneClickListener(holder, driverInfo.getPhone());
    }

    private void setPhoneClickListener(ViewHolder holder, final String phone) {
        holder.callPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty phone is dialed, and an empty one shows a toast instead of dialing.
                if (!TextUtils.isEmpty(phone)) {
                    if (context != null) {
                        PhoneDialer.dial(context, phone);
                    }
                } else {
                    EsToastHelper.showToast(context.getResources().getString(R.string.trip_manager_list_phone_isempty_text));
                }
            }
        });
    }

    private void findViews(View item, ViewHolder holder) {
        holder.passengerName = (TextView) item.findViewById(R.id.tvPassenger);
        holder.tripState = (TextView) item.findViewById(R.id.tvTripState);
        holder.addrFrom = (TextView) item.findViewById(R.id.tvAddrFrom);
        holder.addrTo = (TextView) item.findViewById(R.id.tvAddrTo);
        holder.prepayTag = (TextView) item.findViewById(R.id.tvPrepayTag);
        holder.tripTime = (TextView) item.findViewById(R.id.tvTripTime);
        holder.sourceIcon = (ImageView) item.findViewById(R.id.imgOrderSourceDidi);
        holder.carType = (TextView) item.findViewById(R.id.tvCarType);
        holder.carLicense = (TextView) item.findViewById(R.id.tvCarLicense);
        // callPhoneButton and callPhoneIcon are looked up by the same id, so both refer to one
        // view.
        holder.callPhoneButton = item.findViewById(R.id.imgCallPhone);
        holder.listTypeTitle = (TextView) item.findViewById(R.id.tvListTypeTitle);
        holder.driverInfoView = item.findViewById(R.id.viewDriverInfo);
        holder.callPhoneIcon = item.findViewById(R.id.imgCallPhone);
        holder.carShortTitle = (TextView) item.findViewById(R.id.tvCarShortTitle);
        holder.serviceTypeTitle = (TextView) item.findViewById(R.id.tvCarServiceTypeTitile);
        holder.payInfoLayout = item.findViewById(R.id.payInfoRL);
        holder.payTipText = (TextView) item.findViewById(R.id.tv_pay_tip);
        holder.roundContainer = (RoundRelativeLayout) item.findViewById(R.id.rela_round_container);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the child views of one inflated row. It is stored as the row's tag and read back when
     * the row is recycled.
     */
    public class ViewHolder {
        public TextView passengerName;
        public TextView tripState;
        public TextView addrFrom;
        public TextView addrTo;
        public TextView prepayTag;
        public TextView tripTime;
        public ImageView sourceIcon;
        public TextView carType;
        public TextView carLicense;
        public View callPhoneButton;
        public View callPhoneIcon;
        public TextView listTypeTitle;
        public View driverInfoView;
        public TextView carShortTitle;//车型短名字
        public TextView serviceTypeTitle;//升舱
        public View payInfoLayout;
        public TextView payTipText;
        public RoundRelativeLayout roundContainer;
    }
}
