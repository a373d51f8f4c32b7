/*
 * Binds a list of order models to rows of a ListView, inflating each row once and reusing it
 * through a ViewHolder kept in the row's tag. getView fetches the order, creates or reuses the
 * row, tallies finished and unfinished orders, and passes the row to bindItem. bindItem fills trip
 * details through bindOrderInfo and, for unfinished orders outside statuses 22 and 23, shows
 * driver details through bindDriverInfo, which also wires the call button through bindCallPhone.
 * Every show or hide decision is made on each bind, so recycled rows do not keep another order's
 * visibility state.
 */
package com.didi.es.biz.travel.traveldetail.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.psngr.esbase.log.EsLog;
import com.didi.es.base.util.CommonUtils;
import com.didi.es.base.util.ResourceUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.ViewUtils;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.biz.config.UserConfig;
import com.didi.es.biz.order.OrderStatusUtils;
import com.didi.es.biz.http.model.CarTypeAction;
import com.didi.es.biz.http.model.EOrderInfoModel;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.triphistory.adapter.TripListAdapter;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleOrderListAdapter extends BaseAdapter {

    /**
     * Incremented on every getView call for a bound order, so these count calls rather than
     * distinct orders, and nothing in this class resets them.
     */
    private int unfinishedCount = 0;
    private int finishedCount = 0;

    /**
     * A position is added only when a count first reaches 1, so this holds up to two entries: the
     * first finished and first unfinished position getView was asked for, which are the lowest
     * ones only if rows are requested top-down.
     */
    private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

    private Context context;
    private List<EOrderInfoModel> orders;
    /**
     * Read once when the adapter is built and compared with each passenger's phone to hide the
     * name when the passenger is the current user.
     */
    private String myPhone = UserConfig.getInstance().getPhone();
    private final int paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_padding_left);
    private final int itemBarBottom = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_item_bar_bot);
    private final int itemBarBottom1 = ResourceUtils.getDimensionPixelSize(R.dimen.trip_list_item_bar_bot1);

    /**
     * The list is held by reference and read on every call, so it must not be null, and edits to
     * it appear after notifyDataSetChanged.
     */
    public ScheduleOrderListAdapter(Context context, List<EOrderInfoModel> lists) {
        this.context = context;
        this.orders = lists;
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
        // Ids are positions, so an id does not stay with its order if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EOrderInfoModel item = orders.get(position);
        if (item != null && item.getOrderDetail() != null) {
            ViewHolder viewCache = null;
            // A row is inflated only when the list has none to recycle; the holder in its tag
            // saves repeating the findViewById lookups on reuse.
            if (convertView == null) {
                viewCache = new ViewHolder();
                convertView = createItemView();
                findViews(convertView, viewCache);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewHolder) convertView.getTag();
            }
            // Only a finish value equal to HIS (1) counts as finished; any other value counts as
            // unfinished. For example, orders [unfinished, unfinished, finished] drawn in order
            // record positions 0 and 2.
            if (item.getOrderDetail().getFinish() == TripType.HIS.getValue()) {
                finishedCount++;
                if (finishedCount == 1) {
                    sectionPositions.add(position);
                }
            } else {
                unfinishedCount++;
                if (unfinishedCount == 1) {
                    sectionPositions.add(position);
                }
            }
            bindItem(viewCache, item);
        }

        return convertView;
    }

    /**
     * Maps the two finish states to the int the order detail carries; toString gives that number
     * as text, so UNF prints "0".
     */
    public enum TripType {
        UNF(0), HIS(1);
        private int value;

        public int getValue() {
            return value;
        }

        TripType(int val) {
            this.value = val;
        }

        @Override public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * 创建item视图
     */
    private View createItemView() {
        // Inflated with no parent, so layout params declared on the item's root element are not
        // applied.
        View ret = LayoutInflater.from(context).inflate(R.layout.schedule_order_list_item, null);
        return ret;
    }

    /**
     * 数据绑定
     */
    private void bindItem(ViewHolder holder, EOrderInfoModel item) {
        // Any error while binding is caught and written to the log file, so one bad order leaves
        // its row filled only as far as binding got instead of breaking the list.
        try {
            if (item == null || item.getOrderDetail() == null) {
                return;
            }
            bindOrderInfo(item, holder);
            // Driver details show only for orders with finish 0 whose detail status is neither 22
            // nor 23; in every other case both driver views are hidden, which also clears them
            // from a recycled row that had shown them.
            if (item.getOrderDetail().getFinish() == 0 && item.getOrderDetail().getStatus() != 22 && item.getOrderDetail().getStatus() != 23) {
                bindDriverInfo(item, holder);
            } else {
                ViewUtils.hideView(holder.driverInfoView);
                ViewUtils.hideView(holder.callPhoneView);
            }
        } catch (Throwable e) {
            EsLog.toFile(ScheduleOrderListAdapter.class.getName(), "dataBind Exception", e.toString());
        }
    }

    /**
     * 绑定订单信息
     */
    private void bindOrderInfo(EOrderInfoModel item, final ViewHolder viewCache) {
        //出发地
        EOrderInfoModel.OrderDetail detail = item.getOrderDetail();
        viewCache.tvAddrFrom.setText(detail.getAddrFrom());
        //预付费标签
        viewCache.tvPrepayTag.setVisibility(detail.getIsPrepayOrder() == 1 ? View.VISIBLE : View.GONE);
        //用车时间
        viewCache.tvTripTime.setText(CommonUtils.formatTime(detail.getDepartTime(), context.getString(R.string.trip_start_time_formart)));
        //订单状态信息
        if (item.getStatus() != 6) {
            // For any order status but 6 the label comes from OrderStatusUtils; for 6 the detail's
            // pay type is shown. setTripState at the end of this method is then given the same
            // view.
            viewCache.tvTripState.setText(OrderStatusUtils.getStatusText(item.getStatus()));
        } else {
            viewCache.tvTripState.setText(detail.getPayType());
        }
        //乘车人信息
        if (item.getPassengerInfo() == null || TextUtils.isEmpty(item.getPassengerInfo().getNickname()) || TextUtils.isEmpty(item.getPassengerInfo().getPhone()) || item.getPassengerInfo().getPhone().equals(myPhone)) {
            // The name is hidden when there is no passenger, an empty nickname, an empty phone, or
            // the phone equals the user's own, so it appears only for another passenger with both
            // fields set.
            viewCache.tvPassenger.setVisibility(View.GONE);
        } else {
            viewCache.tvPassenger.setText(item.getPassengerInfo().getNickname());
            viewCache.tvPassenger.setVisibility(View.VISIBLE);
        }
        //目的地信息
        if (detail.getServiceType() == ServiceType.RentCar.mId) {
            //租车
            viewCache.tvAddrTo.setText(ResourceUtils.getFormattedString(R.string.rent_car_duration_prefix, detail.getRentDuration()));
            // Rent-car rows show the rental duration in place of a destination, with a car icon.
            Drawable rentCarDrawable = context.getResources().getDrawable(R.drawable.list_icon_car_s);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's minimum size first.
            rentCarDrawable.setBounds(0, 0, rentCarDrawable.getMinimumWidth(), rentCarDrawable.getMinimumHeight());
            viewCache.tvAddrTo.setCompoundDrawables(rentCarDrawable, null, null, null);
        } else {
            // Every other service type shows the destination address with its icon; both branches
            // set an icon, so a recycled row never keeps the other branch's icon.
            Drawable toAddrDrawable = context.getResources().getDrawable(R.drawable.addr_to);
            toAddrDrawable.setBounds(0, 0, toAddrDrawable.getMinimumWidth(), toAddrDrawable.getMinimumHeight());
            viewCache.tvAddrTo.setCompoundDrawables(toAddrDrawable, null, null, null);
            viewCache.tvAddrTo.setText(detail.getAddrTo());
        }

        // The title shows only for Upgrade or Degrade with a non-empty title; otherwise it is
        // hidden so a recycled row does not keep an old one.
        if ((detail.getUpgradeType() == CarTypeAction.Upgrade.value() || detail.getUpgradeType() == CarTypeAction.Degrade.value()) && !StringUtils.isEmpty(detail.getUpgradeTypeTitle())) {
            //升级车型
            viewCache.tvCarServiceTypeTitle.setVisibility(View.VISIBLE);
            viewCache.tvCarServiceTypeTitle.setText(detail.getUpgradeTypeTitle());
        } else {
            //其他车型
            viewCache.tvCarServiceTypeTitle.setVisibility(View.GONE);
        }
        // Same show-or-hide rule for the required-level title: shown only when non-empty.
        if (!StringUtils.isEmpty(detail.getCarRequireLevelTitle())) {
            viewCache.tvCarShortTitle.setVisibility(View.VISIBLE);
            viewCache.tvCarShortTitle.setText(detail.getCarRequireLevelTitle());
        } else {
            viewCache.tvCarShortTitle.setVisibility(View.GONE);
        }
        // Runs last, after the state text above has been set on this view.
        TripListAdapter.setTripState(context, viewCache.tvTripState, item);
    }

    /**
     * 绑定司机信息
     */
    private void bindDriverInfo(EOrderInfoModel item, ViewHolder viewCache) {
        // Shown first because bindItem may have hidden these views on a recycled row.
        ViewUtils.showView(viewCache.driverInfoView);
        ViewUtils.showView(viewCache.callPhoneView);
        // Driver info is expected here; if it is absent the call throws inside bindItem's try and
        // the failure is logged.
        EOrderInfoModel.DriverInfo info = item.getDriverInfo();
        final String phone = info.getPhone();
        // Without a color the version goes into the driver_car_info_no_color format; with one it
        // reads version(color), so version Sedan and color White give "Sedan(White)".
        String carInfo = TextUtils.isEmpty(info.getCarColor()) ? String.format(ResourceUtils.getString(R.string.driver_car_info_no_color), info.getCarVersion()) : String.format("%1$s(%2$s)", info.getCarVersion(), info.getCarColor());
        if (!TextUtils.isEmpty(info.getCarLicense())) {
            viewCache.tvCarLicense.setText(info.getCarLicense());
        }
        viewCache.tvCarType.setText(carInfo);
        bindCallPhone(viewCache, phone);
    }

    /**
     * 设置拨打电话的点击事件
     */
    private void bindCallPhone(ViewHolder viewCache, final String phone) {
        // A new listener replaces the old one on each bind and captures this order's phone; an
        // empty phone shows a toast instead of dialing.
        viewCache.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!TextUtils.isEmpty(phone)) {
                    if (context != null) {
                        CommonUtils.callPhone(context, phone);
                    }
                } else {
                    EsToastHelper.show(context.getResources().getString(R.string.trip_manager_list_phone_isempty_text));
                }
            }
        });
    }

    /**
     * Runs once per inflated row; a field stays null if its id is absent from the layout.
     */
    private void findViews(View convertView, ViewHolder viewCache) {
        viewCache.tvPassenger = (TextView) convertView.findViewById(R.id.tvPassenger);
        viewCache.tvTripState = (TextView) convertView.findViewById(R.id.tvTripState);
        viewCache.tvAddrFrom = (TextView) convertView.findViewById(R.id.tvAddrFrom);
        viewCache.tvAddrTo = (TextView) convertView.findViewById(R.id.tvAddrTo);
        viewCache.tvPrepayTag = (TextView) convertView.findViewById(R.id.tvPrepayTag);
        viewCache.tvTripTime = (TextView) convertView.findViewById(R.id.tvTripTime);
        viewCache.tvCarType = (TextView) convertView.findViewById(R.id.tvCarType);
        viewCache.tvCarLicense = (TextView) convertView.findViewById(R.id.tvCarLicense);
        // The same imgCallPhone view is held both here and as callPhoneView, one for the click and
        // one for showing and hiding.
        viewCache.tvCallPhone = (TextView) convertView.findViewById(R.id.imgCallPhone);
        viewCache.driverInfoView = convertView.findViewById(R.id.viewDriverInfo);
        viewCache.callPhoneView = convertView.findViewById(R.id.imgCallPhone);
        viewCache.imgTime = (ImageView) convertView.findViewById(R.id.imgTime);
        viewCache.tvCarShortTitle = (TextView) convertView.findViewById(R.id.tvCarShortTitle);
        viewCache.tvCarServiceTypeTitle = (TextView) convertView.findViewById(R.id.tvCarServiceTypeTitile);

    }

    /**
     * 订单项ViewHolder
     */
    public class ViewHolder {
        public TextView tvPassenger; //乘车人
        public TextView tvTripState; //行程状态
        public TextView tvAddrFrom; //出发地
        public TextView tvAddrTo; //目的地
        public TextView tvPrepayTag; //预付费标签
        public TextView tvTripTime; //行程时间
        public TextView tvCarType; //车型
        public TextView tvCarLicense; //号牌
        public TextView tvCallPhone; // 拨打电话
        public TextView tvCarShortTitle;// 标准车型
        public TextView tvCarServiceTypeTitle;// 其他特殊车型
        public View driverInfoView; // 司机、车辆信息
        public View callPhoneView;// 拨打电话
        public ImageView imgTime;//出行时间icon
    }
}
