/*
 * Shows a list of trip orders as rows, split into a finished group and an unfinished group, each
 * headed by a title on its first row. getView reuses or inflates a row and uses firstPosition to
 * decide whether the row shows a group title. bindItem then fills the trip fields and, for
 * unfinished orders, the driver block and call button. The adapter reads the caller's order list
 * directly, so the caller mutates that list and then calls notifyDataSetChanged. Row taps go to
 * the OnItemClickListener as plain positions.
 */
package com.didi.biz.trip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.biz.state.OrderStatusTitles;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class TripListAdapter extends BaseAdapter {

    /**
     * Trip list kinds, each carrying a number. toString returns that number, so UNF prints as 0
     * and HIS as 1; the fragments put this enum in the request's list_type parameter.
     */
    public enum TripType {

        UNF(0),
        HIS(1);

        private int value;

        public int getValue() {
            return value;
        }

        TripType(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Caches a row's child views. bindViews fills it once per inflated row, and it is stored as
     * the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public TextView passengerName;
        public TextView tripStateView;
        public TextView addrFromView;
        public TextView addrToView;
        public TextView serviceTypeView;
        public TextView tripTimeView;
        public TextView carTypeView;
        public TextView carLicenseView;
        public View callPhoneButton;
        public TextView listTypeTitleView;
        public View driverInfoView;
        public View callPhoneIcon;
    }

    /**
     * Receives the adapter position of a tapped row. It is called only when a listener has been
     * set and the tap is not filtered as a fast click.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    private Context context;
    /**
     * The same list instance the caller passed in. getCount and getView read it on every call, so
     * additions by the caller show after notifyDataSetChanged.
     */
    private List<EOrderInfoModel> orders;
    private OnItemClickListener itemClickListener;

    /**
     * These counters grow with every getView call and nothing here resets them. Only the first
     * call for each group adds the group's first position to headerPositions.
     */
    private int unfinishedCount = 0;
    private int finishedCount = 0;

    /**
     * First positions of the finished and unfinished groups, as found by firstPosition. A row
     * shows its group title only if its position is in this list.
     */
    private ArrayList<Integer> headerPositions = new ArrayList<Integer>();

    /**
     * Read once when the adapter is built. bindTripDetails hides the passenger name when the
     * passenger phone equals this value.
     */
    private String userPhone = ConfigManager.getInstance().getUserPhone();

    /**
     * Pixel margins for a group title. A title at position 0 uses itemBarBottom above and below
     * it; a later title uses no top margin and itemBarBottomAlt below.
     */
    private final int listPaddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_padding_left);
    private final int itemBarBottom = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_item_bar_bot);
    private final int itemBarBottomAlt = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_item_bar_bot1);

    public TripListAdapter(Context context, List<EOrderInfoModel> orders) {
        this.context = context;
        this.orders = orders;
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
        // Positions double as ids, so an order's id shifts when orders are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EOrderInfoModel order = orders.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows with no order detail return the view unbound.
        if (order == null || order.getOrderDetail() == null) {
            return convertView;
        }

        // Set again on every bind so the click reports this row's current position, not one
        // captured when the view was bound to another row.
        setItemClickListener(position, convertView);
        // Only a finish flag of 1 counts as finished. Any other value goes to the unfinished group
        // here, while bindItem shows driver info only for 0.
        if (order.getOrderDetail().getFinish() == 1) {
            finishedCount++;
            // The counter reaches 1 just once per adapter, so each group's first position is
            // looked up once.
            if (finishedCount==1){
                headerPositions.add(firstPosition(true));
            }
            if (headerPositions.contains(position)) {
                // The cast requires the title view's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.listTypeTitleView.getLayoutParams();
                if (position==0){
                    params.setMargins(listPaddingLeft, itemBarBottom, 0, itemBarBottom);
                } else {
                    params.setMargins(listPaddingLeft, 0, 0, itemBarBottomAlt);
                }
                holder.listTypeTitleView.setLayoutParams(params);
                holder.listTypeTitleView.setVisibility(View.VISIBLE);
                holder.listTypeTitleView.setText(ResourceUtils.getString(R.string.trip_manager_tab_button_right_title));
            } else {
                holder.listTypeTitleView.setVisibility(View.GONE);
            }
        } else {
            unfinishedCount++;
            if (unfinishedCount==1){
                headerPositions.add(firstPosition(false));
            }
            if (headerPositions.contains(position)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.listTypeTitleView.getLayoutParams();
                if (position==0){
                    params.setMargins(listPaddingLeft, itemBarBottom, 0, itemBarBottom);
                } else {
                    params.setMargins(listPaddingLeft, 0, 0, itemBarBottomAlt);
                }
                holder.listTypeTitleView.setLayoutParams(params);
                holder.listTypeTitleView.setVisibility(View.VISIBLE);
                holder.listTypeTitleView.setText(ResourceUtils.getString(R.string.trip_manager_tab_button_left_title));
            } else {
                holder.listTypeTitleView.setVisibility(View.GONE);
            }
        }

        bindItem(holder, order);

        return convertView;
    }

    /**
     * Returns the index of the first order, from the start of the list, whose detail has a
     * matching finish flag: 1 for finished, anything else for unfinished. Null orders and null
     * details are skipped. Returns -1 when nothing matches.
     */
    private int firstPosition(boolean finished) {
        for (int i = 0; i < orders.size(); i++) {
            EOrderInfoModel o = orders.get(i);
            if (o != null && o.getOrderDetail() != null && (o.getOrderDetail().getFinish() == 1) == finished) {
                return i;
            }
        }
        return -1;
    }

    private View createItemView() {
        // Inflated with a null root, so layout attributes on the layout's root view are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.trip_list_item, null);
    }

    /**
     * Any Throwable from binding, such as missing nested driver data, is swallowed. The driver info
     * is then hidden so no earlier driver remains on the row, and getView carries on.
     */
    private void bindItem(ViewHolder holder, EOrderInfoModel order) {
        if (order != null) {
            try {
                bindTripDetails(order, holder);
                // Only a finish flag of 0 gets the driver details and call icon; every other value
                // hides both.
                if (order.getOrderDetail().getFinish() == 0) {
                    bindDriverInfo(order, holder);
                } else {
                    ViewUtils2.hideView(holder.driverInfoView);
                    ViewUtils2.hideView(holder.callPhoneIcon);
                }
            } catch (Throwable t) {
                //TODO 数据结构解析异常打点                
                ViewUtils2.hideView(holder.driverInfoView);
                ViewUtils2.hideView(holder.callPhoneIcon);
            }
        }
    }

    private void setItemClickListener(final int position, View convertView) {
        // A tap is ignored when ClickUtils.isFastClick returns true or when no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick() && itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Fills origin, service label, departure time, status, passenger and destination. It assumes
     * getOrderDetail is non-null, which getView checks before calling bindItem.
     */
    private void bindTripDetails(EOrderInfoModel order, ViewHolder holder) {

        EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
        holder.addrFromView.setText(orderDetail.getAddrFrom());
        
        ServiceType stype = ServiceType.from(orderDetail.getServiceType());
        // Realtime and Booking hide the label, while the airport and rent-car types show the
        // detail's service type name. Any other type leaves the label's visibility as the reused
        // row had it.
        switch (stype) {
        case Realtime:
        case Booking:
            holder.serviceTypeView.setVisibility(View.GONE);
            break;

        case PickupAtAirport:
        case SendToAirport:
        case RentCar:
            holder.serviceTypeView.setVisibility(View.VISIBLE);
            holder.serviceTypeView.setText(orderDetail.getServiceTypeName());
            break;

        default:
            break;
        }

        // The departure time is formatted with the pattern held in the trip_start_time_formart
        // string resource.
        holder.tripTimeView.setText(ClickUtils.formatTime(orderDetail.getDepartTime(), context.getString(R.string.trip_start_time_formart)));
        // Status 6 shows the order's pay type instead of a status title. Both fragments fill the
        // pay type from the settlement type when they move an order to 6.
        if (order.getStatus() != 6) {
            holder.tripStateView.setText(OrderStatusTitles.getTitle(order.getStatus()));
        } else {
            holder.tripStateView.setText(orderDetail.getPayType());
        }
        setStatusStyle(context, holder.tripStateView, order);
        // The nickname shows only when nickname and phone are both non-empty and the phone differs
        // from userPhone; otherwise the name view is hidden.
        if (order.getPassengerInfo() != null && !TextUtils.isEmpty(order.getPassengerInfo().getNickname()) && !TextUtils.isEmpty(order.getPassengerInfo().getPhone()) && !order.getPassengerInfo().getPhone().equals(userPhone)) {
            holder.passengerName.setText(order.getPassengerInfo().getNickname());
            holder.passengerName.setVisibility(View.VISIBLE);
        }
        else {
            holder.passengerName.setVisibility(View.GONE);
        }
        // Rent-car rows replace the destination with the formatted rental duration and a car icon;
        // other rows show the destination with the destination icon. setCompoundDrawables needs
        // bounds, so each drawable is first sized to its minimum width and height.
        if (orderDetail.getServiceType() == ServiceType.RentCar.mId) {
            holder.addrToView.setText(ResourceUtils.getFormattedString(R.string.rent_car_duration_prefix, orderDetail.getRentDuration()));
            Drawable img_car_s = context.getResources().getDrawable(R.drawable.list_icon_car_s);
            img_car_s.setBounds(0, 0, img_car_s.getMinimumWidth(), img_car_s.getMinimumHeight());
            holder.addrToView.setCompoundDrawables(img_car_s, null, null, null);
        } else {
            Drawable img_addr_to = context.getResources().getDrawable(R.drawable.addr_to);
            img_addr_to.setBounds(0, 0, img_addr_to.getMinimumWidth(), img_addr_to.getMinimumHeight());
            holder.addrToView.setCompoundDrawables(img_addr_to, null, null, null);
            holder.addrToView.setText(orderDetail.getAddrTo());
        }
    }

    /**
     * 设置Status背景颜色和字体颜色
     * @param status TextView
     */
    public static void setStatusStyle(Context context, TextView status, EOrderInfoModel order) {
        // A null order also gets the orange style.
        if (order != null && order.isOrderFinish()) {
            status.setTextAppearance(context, R.style.travel_status_text_view_style_grey);
            status.setBackgroundResource(R.drawable.travel_status_bg_grey);
        }else {
            status.setTextAppearance(context, R.style.travel_status_text_view_style_orange);
            status.setBackgroundResource(R.drawable.travel_status_bg_orange);
        }
    }

    /**
     * Shows the driver block and call icon, then writes the car text and the call listener. It
     * assumes getDriverInfo is non-null; if anything here throws, bindItem's catch hides the block
     * again.
     */
    private void bindDriverInfo(EOrderInfoModel order, ViewHolder holder) {
        ViewUtils2.showView(holder.driverInfoView);
        ViewUtils2.showView(holder.callPhoneIcon);
        
        EOrderInfoModel.DriverInfo driverInfo = order.getDriverInfo();
        String carInfo = null;
        // Without a color, the car version fills the driver_car_info_no_color format. With a color
        // the text becomes version(color), so version X and color Y give X(Y).
        if (TextUtils.isEmpty(driverInfo.getCarColor())) {
            carInfo = String.format(ResourceUtils.getString(R.string.driver_car_info_no_color), driverInfo.getCarVersion());
        } else {
            carInfo = String.format("%1$s(%2$s)", driverInfo.getCarVersion(), driverInfo.getCarColor());
        }
        
        // An empty license leaves whatever text the reused row already holds.
        if (!TextUtils.isEmpty(driverInfo.getCarLicense())) {
            holder.carLicenseView.setText(driverInfo.getCarLicense());
        }
        
        holder.carTypeView.setText(carInfo);
        // The phone number is captured now, so each bind replaces the listener with this driver's
        // number.
        setCallPhoneListener(holder, driverInfo.getPhone());
    }

    private void setCallPhoneListener(ViewHolder holder, final String phone) {
        holder.callPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty number shows a toast instead of dialing.
                if (!TextUtils.isEmpty(phone)){
                    if (context!=null){
                        ClickUtils.callPhone(context, phone);
                    }
                }else {
                    ToastHelper.showInfo(context.getResources().getString(R.string.trip_manager_list_phone_isempty_text));
                }
            }
        });
    }

    /**
     * callPhoneButton and callPhoneIcon both look up imgCallPhone, so they refer to the same view,
     * and hiding the icon also hides the button.
     */
    private void bindViews(View convertView, ViewHolder holder) {
        holder.passengerName = (TextView) convertView.findViewById(R.id.tvPassenger);
        holder.tripStateView = (TextView) convertView.findViewById(R.id.tvTripState);
        holder.addrFromView = (TextView) convertView.findViewById(R.id.tvAddrFrom);
        holder.addrToView = (TextView) convertView.findViewById(R.id.tvAddrTo);
        holder.serviceTypeView = (TextView) convertView.findViewById(R.id.tvServicetype);
        holder.tripTimeView = (TextView) convertView.findViewById(R.id.tvTripTime);
        holder.carTypeView = (TextView) convertView.findViewById(R.id.tvCarType);
        holder.carLicenseView = (TextView) convertView.findViewById(R.id.tvCarLicense);
        holder.callPhoneButton = convertView.findViewById(R.id.imgCallPhone);
        holder.listTypeTitleView = (TextView)convertView.findViewById(R.id.tvListTypeTitle);
        holder.driverInfoView = convertView.findViewById(R.id.viewDriverInfo);
        holder.callPhoneIcon = convertView.findViewById(R.id.imgCallPhone);
    }

    /**
     * The fragment calls this right after creating the adapter.
     */
    public void setOnItemClickListener(OnItemClickListener lis) {
        this.itemClickListener = lis;
    }
}
