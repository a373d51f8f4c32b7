/*
 * Fills a list widget with one row per order, taken from a list the caller supplies. getView
 * inflates a row only when no recycled view is given and caches the row's child views in a
 * ViewHolder stored as its tag. bindItem then fills in route, time, status and car level. For
 * unfinished orders outside statuses 22 and 23, it also fills in driver and call-button details.
 * While binding, getView records in groupStartPositions the position where a finished order and an
 * unfinished order are first bound, using two counters kept across calls.
 */
package com.didi.es.biz.travel.travellist.recycler;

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
import com.didi.es.biz.triphistory.adapter.TripListAdapter;
import com.didi.es.car.model.CarTypeAction;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.orderstatus.OrderStatusHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ScheduleOrderListAdapter extends BaseAdapter {
    /**
     * A trip kind with a numeric code. toString returns that code as text, so HIS prints as "1".
     */
    public enum TripType {
        UNF(0), // 未完成的行程
        HIS(1);// 历史行程

        private final int value;

        public int getValue() {
            return value;
        }

        private TripType(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

    }
    private final Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it show up on the
     * next getCount or getView.
     */
    private final List<EOrderInfoModel> orders;
    private int unfinishedCount;
    private int finishedCount;
    /**
     * getView fills this with at most two positions, one for the first finished order bound and
     * one for the first unfinished order, in the order they occur.
     */
    private final ArrayList<Integer> groupStartPositions;
    private final String userPhone;
    private final int paddingLeft;
    private final int barBottom;
    private final int barBottomExtra;


    public ScheduleOrderListAdapter(Context context, List<EOrderInfoModel> orders) {
        unfinishedCount = 0;
        finishedCount = 0;
        groupStartPositions = new ArrayList<>();
        // The phone is read once, at construction. bindOrderInfo compares each passenger's phone
        // against it.
        userPhone = CarPreferences.getInstance3().getPhone();
        paddingLeft = ResourceUtil.getDimension(R.dimen.trip_list_padding_left);
        barBottom = ResourceUtil.getDimension(R.dimen.trip_list_item_bar_bot);
        barBottomExtra = ResourceUtil.getDimension(R.dimen.trip_list_item_bar_bot1);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EOrderInfoModel model = orders.get(position);
        // A row whose order or order detail is null is not bound, and the convertView that was
        // passed in is returned unchanged.
        if (model == null || model.getOrderDetail() == null) {
            return convertView;
        }

        final ViewHolder holder;
        View view;
        // findViewById runs only for newly inflated rows. Recycled rows get their holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = createItemView();
            findViews(view, holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // remember the first position of the finished and of the unfinished group
        if (model.getOrderDetail().getFinish() == 1) {
            finishedCount++;
            if (finishedCount == 1) {
                groupStartPositions.add(position);
            }
        } else {
            unfinishedCount++;
            if (unfinishedCount == 1) {
                groupStartPositions.add(position);
            }

        }


        bindItem(holder, model);
        return view;
    }

    private View createItemView() {
        return LayoutInflater.from(context).inflate(R.layout.schedule_order_list_item, null);
    }

    private void bindItem(final ViewHolder holder, EOrderInfoModel model) {
        // Any Throwable thrown while binding is logged and swallowed, so one bad order does not
        // stop the list from drawing. Views set before the failure keep their new values.
        try {
            if (null == model || model.getOrderDetail() == null) {
                return;
            }

            bindOrderInfo(model, holder);


            // Driver details appear only for unfinished orders (finish 0) whose status is neither
            // 22 nor 23. Otherwise both driver views are hidden, which also hides them on a
            // recycled row that showed them before.
            if (model.getOrderDetail().getFinish() == 0 && model.getOrderDetail().getStatus() != 22 && model.getOrderDetail().getStatus() != 23) {
                bindDriverInfo(model, holder);
            } else {
                DimenUtil2.hide(holder.driverInfoView);
                DimenUtil2.hide(holder.callPhoneView);
            }
        } catch (Throwable ex) {
            TraceLogger.log(ScheduleOrderListAdapter.class.getName(), "dataBind Exception", ex.toString());
        }
    }

    private void bindOrderInfo(EOrderInfoModel model, final ViewHolder holder) {
        EOrderInfoModel.OrderDetail orderDetail = model.getOrderDetail();

        holder.addrFrom.setText(orderDetail.getAddrFrom());

        holder.prepayTag.setVisibility((orderDetail.getIsPrepayOrder() == 1) ? View.VISIBLE : View.GONE);

        holder.tripTime.setText(CommonUtil2.formatTime(orderDetail.getDepartTime(), context.getString(R.string.trip_start_time_formart)));

        // Status 6 shows the order's pay type instead of the status text from OrderStatusHelper.
        if (model.getStatus() != 6) {
            holder.tripState.setText(OrderStatusHelper.getStatusText(model.getStatus()));
        } else {
            holder.tripState.setText(orderDetail.getPayType());
        }

        // The passenger name appears only when the nickname and phone are both non-empty and the
        // phone differs from the one read from CarPreferences. Otherwise it is hidden.
        if (model.getPassengerInfo() != null
                && !TextUtils.isEmpty(model.getPassengerInfo().getNickname())
                && !TextUtils.isEmpty(model.getPassengerInfo().getPhone())

                && !model.getPassengerInfo().getPhone().equals(userPhone)) {
            holder.passengerName.setText(model.getPassengerInfo().getNickname());
            holder.passengerName.setVisibility(View.VISIBLE);
        } else {
            holder.passengerName.setVisibility(View.GONE);
        }


        // Rent-car orders show the rental duration with a car icon in place of the destination
        // address.
        if (orderDetail.getServiceType() == ServiceType.RentCar.mId) {// 包车
            holder.addrTo.setText(ResourceUtil.formatString(R.string.rent_car_duration_prefix, orderDetail.getRentDuration()));
            Drawable drawable = context.getResources().getDrawable(R.drawable.list_icon_car_s);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without bounds, the icon would have no size and would not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addrTo.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.addr_to);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addrTo.setCompoundDrawables(drawable, null, null, null);
            holder.addrTo.setText(orderDetail.getAddrTo());
        }
        // 请求级别|附加选项
        if ((orderDetail.getUpgradeType() == CarTypeAction.Upgrade.value() || orderDetail
                .getUpgradeType() == CarTypeAction.Degrade.value()) && !StringUtils2.isEmpty(orderDetail.getUpgradeTypeTitle())) {
            holder.carServiceTypeTitle.setVisibility(View.VISIBLE);
            holder.carServiceTypeTitle.setText(orderDetail.getUpgradeTypeTitle());
        } else {
            holder.carServiceTypeTitle.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(orderDetail.getCarRequireLevelTitle())) {
            holder.carShortTitle.setVisibility(View.VISIBLE);
            holder.carShortTitle.setText(orderDetail.getCarRequireLevelTitle());
        } else {
            holder.carShortTitle.setVisibility(View.GONE);
        }

        // The text style is applied after the status text above has been chosen.
        TripListAdapter.setStatusTextStyle(context, holder.tripState, model);
    }

    private void bindDriverInfo(EOrderInfoModel model, final ViewHolder holder) {
        DimenUtil2.show(holder.driverInfoView);
        DimenUtil2.show(holder.callPhoneView);

        // driverInfo is used without a null check. A null value throws here, and bindItem's catch
        // logs it.
        EOrderInfoModel.DriverInfo driverInfo = model.getDriverInfo();
        // With a colour, the text reads as version(colour), for example "Sedan(white)". Without a
        // colour, the version alone goes into the no-colour resource format.
        String carInfo;
        if (TextUtils.isEmpty(driverInfo.getCarColor())) {// 车颜色信息为空的情况
            carInfo = String.format(ResourceUtil.getString(R.string.driver_car_info_no_color),
                    driverInfo.getCarVersion());
        } else {
            carInfo = String.format("%1$s(%2$s)", driverInfo.getCarVersion(),
                    driverInfo.getCarColor());
        }
        if (!TextUtils.isEmpty(driverInfo.getCarLicense())) {
            holder.carLicense.setText(driverInfo.getCarLicense());
        }
        holder.carType.setText(carInfo);
        bindCallButton(holder, driverInfo.getPhone());
    }

    private void bindCallButton(final ViewHolder holder, final String phone) {
        // Setting the listener replaces any earlier one on a recycled row, and the new one
        // captures this order's phone. An empty phone shows a toast instead of dialling.
        holder.callPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    if (context != null) {
                        PhoneDialer.call(context, phone);
                    }
                } else {
                    EsToastHelper.showMessage(context.getResources().getString(R.string.trip_manager_list_phone_isempty_text));
                }

            }

        });
    }

    /**
     * callPhoneButton and callPhoneView both come from R.id.imgCallPhone, so showing or hiding
     * callPhoneView does the same to the button.
     */
    private void findViews(View view, ViewHolder holder) {
        holder.passengerName = (TextView) view.findViewById(R.id.tvPassenger);
        holder.tripState = (TextView) view.findViewById(R.id.tvTripState);
        holder.addrFrom = (TextView) view.findViewById(R.id.tvAddrFrom);
        holder.addrTo = (TextView) view.findViewById(R.id.tvAddrTo);
        holder.prepayTag = (TextView) view.findViewById(R.id.tvPrepayTag);
        holder.tripTime = (TextView) view.findViewById(R.id.tvTripTime);
        holder.carType = (TextView) view.findViewById(R.id.tvCarType);
        holder.carLicense = (TextView) view.findViewById(R.id.tvCarLicense);
        holder.callPhoneButton = (TextView) view.findViewById(R.id.imgCallPhone);
        holder.driverInfoView = view.findViewById(R.id.viewDriverInfo);
        holder.callPhoneView = view.findViewById(R.id.imgCallPhone);
        holder.timeIcon = (ImageView) view.findViewById(R.id.imgTime);
        holder.carShortTitle = (TextView) view.findViewById(R.id.tvCarShortTitle);
        holder.carServiceTypeTitle = (TextView) view.findViewById(R.id.tvCarServiceTypeTitile);

    }

    /**
     * Stored as a row's tag so that a recycled row reuses its child views without looking them up
     * again.
     */
    public class ViewHolder {
        public TextView passengerName;
        public TextView tripState;
        public TextView addrFrom;
        public TextView addrTo;
        public TextView prepayTag;
        public TextView tripTime;
        public TextView carType;
        public TextView carLicense;
        public TextView callPhoneButton;
        public View driverInfoView;
        public View callPhoneView;
        public ImageView timeIcon;
        public TextView carShortTitle;
        public TextView carServiceTypeTitle;
    }
}
