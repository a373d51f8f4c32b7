package com.didi.es.biz.main.comp.card.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.beatles.im.manager.IMBusinessManager;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.es.app.CurrentOrderHolder;
import com.didi.es.base.config.IMOpenApi;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.track.EventReporter;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.ScreenUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.ViewUtils;
import com.didi.es.biz.http.model.EMultiOperationsModel;
import com.didi.es.biz.http.model.EOrderInfoModel;
import com.didi.es.biz.http.model.EOrderSceneListModel;
import com.didi.es.biz.http.model.OperationActionInfo;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.main.comp.card.main.adapter.holder.NotifyMsgViewHolder;
import com.didi.es.biz.main.comp.card.main.adapter.holder.TodoMsgViewHolder;
import com.didi.es.biz.main.comp.card.main.operation.MultiOperationPagerAdapter;
import com.didi.es.biz.main.comp.a.main.operation.viewflow.ShapeFlowIndicator;
import com.didi.es.biz.main.comp.a.main.operation.viewflow.ViewFlow;
import com.didi.es.biz.preapproval.model.ApprovalPower;
import com.didi.es.biz.preapproval.model.ApprovalPowerMsg;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.comp.compSafetyConvoy.callback.SafetyParametersCallback;
import com.didi.es.comp.compSafetyConvoy.callback.SafetySceneEventListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.util.OnTouchBlocker;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 首页滚动卡片列表的适配器
 */
public class MainScrollViewListAdapter extends BaseAdapter {

    public MainScrollViewListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * View type ids must run from 0 to 11 without gaps. ListView uses them as indexes into its
     * recycler, so each must be below getViewTypeCount(). A new type also needs a case in
     * ViewHolder.create and in getLayoutId.
     */
    public static final int VIEW_TYPE_OPERATION = 0;
    public static final int VIEW_TYPE_TRIP = 1;
    public static final int VIEW_TYPE_APPLY = 2;
    public static final int VIEW_TYPE_DAY = 3;
    public static final int VIEW_TYPE_EMPTY = 4;
    public static final int VIEW_TYPE_MORE = 5;
    public static final int VIEW_TYPE_HEAD_EMPTY = 6;
    public static final int VIEW_TYPE_APPLY_MSG = 7;
    public static final int VIEW_TYPE_TODO_MSG = 8;
    public static final int VIEW_TYPE_NOTIFY_MSG = 9;
    public static final int VIEW_TYPE_MULTI_OPERATION = 10;
    public static final int VIEW_TYPE_SAFE_GUARD = 11;

    /**
     * 内容数据
     */
    private final List<ListItem> items = new ArrayList<>();

    private ApiService apiClient;
    /**
     * 消息卡片消失
     */
    private View.OnClickListener closeCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button's tag is the ListItem itself, set by the holder when it binds. A
            // view without a tag does nothing here.
            ListItem listItem = (ListItem) v.getTag();
            LogUtils.e("closeCardListener onClick listItem=" + listItem);
            if (listItem != null) {
                LogUtils.e("closeBtn click");
                // The API client is created on the first close click and then reused for the
                // adapter's lifetime.
                if (apiClient == null) {
                    apiClient = new ApiServiceImpl();
                }
                // Only items whose data is an EMessageModel.MsgObj may use this listener; any
                // other data fails with ClassCastException at this cast. Null data returns before
                // any request is sent, so the card stays in the list.
                EMessageModel.MsgObj msgData = (EMessageModel.MsgObj) listItem.getData();
                if (msgData == null) {
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("msg_ids", (Object) msgData.getIds());
                // The card is removed from the list right after the close request is sent, without
                // waiting for its result.
                apiClient.getMsgApi().closeMsg(params);
                removeItem(listItem);
            }
        }
    };
    private LayoutInflater inflater;
    private Context context;


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable. After removeItem, every later row gets a new
        // id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of VIEW_TYPE constants (0 to 11). ListView's recycler fails on any
        // type value that reaches this count.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * 获取指定位置的列表条目
     *
     * @param position 指定位置
     * @return 条目
     */
    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Replaces the contents with the elements of list; null just clears. The head's height is
     * recomputed before notifying, so the rebind of row 0 reads the new height.
     */
    public void setItems(List<ListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        refreshEmptyHeadHeight();
        notifyDataSetChanged();
    }

    /**
     * ListItem does not override equals, so only this exact instance is removed. The height
     * computed after removal is the one the rebind uses.
     */
    public void removeItem(ListItem listItem) {
        LogUtils.e("removeItem before size=" + items.size());
        refreshEmptyHeadHeight();
        items.remove(listItem);
        LogUtils.e("removeItem after size=" + items.size());
        refreshEmptyHeadHeight();
        notifyDataSetChanged();
    }

    /**
     * Total height of the given items plus one divider above each and one below the last, so n
     * items add n + 1 dividers. Example: three items of 200 px with a 10 px divider give 600 + 4 ×
     * 10 = 640. A null or empty list gives 0, with no divider.
     */
    private float calculateItemsHeight(List<ListItem> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        float height = 0;
        for (ListItem item : list) {
            height += item.getHeight();
        }

        height += (list.size() + 1) * ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_list_divider_height);

        return height;
    }

    /**
     * 刷新首条空白View的高度
     */
    private void refreshEmptyHeadHeight() {

        // Sizes the HeadEmptyItem at row 0. Only the rows after it are measured; the head itself
        // is left out.
        float itemsHeight = 0;

        if (items.size() > 1) {
            List<ListItem> otherList = items.subList(1, items.size());
            itemsHeight = calculateItemsHeight(otherList);
        }

        int fullHeight = ScreenUtils.getScreenHeight(context);
        float emptyHeadHeight;
        // If the cards take less than 60% of the screen height, the head fills the rest so the
        // last card ends at the screen bottom. Otherwise the head is fixed at 40% of the screen.
        // Both cases subtract one divider. Example with a 1920 px screen and a 10 px divider: 640
        // px of cards is under 1152, so the head is 1920 − 640 − 10 = 1270. 1500 px of cards gives
        // 0.4 × 1920 − 10 = 758.
        if (itemsHeight < fullHeight * 0.6) {
            emptyHeadHeight = fullHeight - itemsHeight - ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_list_divider_height); // 保证最后一个条目多一个底部分割线
        } else {
            emptyHeadHeight = (float) (fullHeight * 0.4 - ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_list_divider_height));  // 保证最后一个条目多一个底部分割线
        }

        // Only a HeadEmptyItem at index 0 is resized. If the first item has another type, nothing
        // changes.
        if (!items.isEmpty()) {
            ListItem firstItem = items.get(0);
            if (firstItem instanceof HeadEmptyItem) {
                LogUtils.e("setHeight===emptyHeadHeight=" + emptyHeadHeight);
                firstItem.setHeight(emptyHeadHeight);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout and holder are picked from the item's type only when a new view is
            // inflated. A recycled view is taken to hold a holder of the same type, because
            // ListView recycles per getItemViewType.
            convertView = inflater.inflate(ViewHolder.getLayoutId(item.getViewType()), parent, false);
            viewHolder = ViewHolder.create(item.getViewType(), convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only NotifyMsgViewHolder and ApplyMsgViewHolder receive the close listener. Every other
        // holder goes through the one-argument bind.
        if (viewHolder instanceof NotifyMsgViewHolder || viewHolder instanceof ApplyMsgViewHolder) {
            viewHolder.bind(item, closeCardListener);
        } else {
            viewHolder.bind(item);
        }
        return convertView;
    }

    @Keep
    @Subscriber(tag = "im_message_for_update")
    public void onNewIMMessage(Long sessionId) {
        LogUtils.d("imtraceinfo mainmenu onNewIMMessage sid=" + sessionId + ",imIsOpen=" + IMOpenApi.imIsOpen);
        // Ignored while IM is off or for session 0. Otherwise every visible row is rebound, which
        // makes trip rows query their unread count again.
        if (!IMOpenApi.imIsOpen || sessionId == 0) {
            return;
        } else {
            notifyDataSetChanged();
        }
    }
    /**
     * 数据对象
     */
    public static abstract class ListItem {

        /**
         * 不同类型对应的ItemView
         */
        protected int viewType;

        /**
         * 数据对象
         */
        protected Object data;

        public int getViewType() {
            return viewType;
        }

        /**
         * Unchecked cast. T is inferred from the caller, so a mismatch with the stored type fails
         * with ClassCastException where the value is used, not here.
         */
        public <T> T getData() {
            return (T) data;
        }

        public abstract float getHeight();

        /**
         * Does nothing by default. Only HeadEmptyItem stores a height, and refreshEmptyHeadHeight
         * relies on that.
         */
        public void setHeight(float height) {

        }

        @Override
        public String toString() {
            return "ListItem{" +
                    "viewType=" + viewType +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * 操作数据对象
     */
    public static class OperationItem extends ListItem {

        public OperationItem(OperationActionInfo operation) {
            this.viewType = VIEW_TYPE_OPERATION;
            this.data = operation;
            // A tracking event is sent every time this item is built, so each list rebuild that
            // creates operation cards reports again. operation must not be null. The same id is
            // sent under both keys.
            EventReporter.trackEvent("zeusapp_home_cardnum_exp","active_id",operation.getOperId(),"opre_id",operation.getOperId());
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_operation_item_height);
        }

    }

    /**
     * 行程卡片数据对象
     */
    public static class TripItem extends ListItem {

        public TripItem(EOrderSceneListModel.SimpleOrder simpleOrder) {
            this.viewType = VIEW_TYPE_TRIP;
            this.data = simpleOrder;
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_trip_item_height);
        }

    }

    /**
     * 申请卡片数据对象
     */
    public static class ApplyItem extends ListItem {

        public ApplyItem(ApprovalPower power) {
            this.viewType = VIEW_TYPE_APPLY;
            this.data = power;
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_apply_item_height);
        }

    }

    /**
     * 日数据对象
     */
    public static class DayItem extends ListItem {

        public DayItem(String text) {
            this.viewType = VIEW_TYPE_DAY;
            this.data = text;
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_day_item_height);
        }

    }

    /**
     * 空白数据对象
     */
    public static class EmptyItem extends ListItem {

        public EmptyItem() {
            this.viewType = VIEW_TYPE_EMPTY;
            // EmptyViewHolder never reads this data.
            this.data = "";
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_empty_item_height);
        }

    }

    /**
     * 查看更多对象
     */
    public static class MoreItem extends ListItem {

        public static final int MORE_STYLE_PRIMARY = 1;

        public static final int MORE_STYLE_SECONDARY = 2;

        public int moreCount;

        public MoreItem(String text, int moreCount) {
            viewType = VIEW_TYPE_MORE;
            this.data = text;
            this.moreCount = moreCount;
        }


        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_more_item_height);
        }

        public int getMoreCount() {
            return moreCount;
        }
    }

    /**
     * 首条空数据对象
     */
    public static class HeadEmptyItem extends ListItem {

        public HeadEmptyItem() {
            // Data stays null. The only state is the height set by refreshEmptyHeadHeight, which
            // is 0 until then.
            this.viewType = VIEW_TYPE_HEAD_EMPTY;
        }

        private float height = 0;

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * 申请条目信息
     */
    public static class ApplyMsgItem extends ListItem {

        public ApplyMsgItem(ApprovalPowerMsg msg) {
            this.viewType = VIEW_TYPE_APPLY_MSG;
            this.data = msg;
        }

        @Override
        public float getHeight() {
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_msg_item_height);
        }
    }

    /**
     * 多个运营条目
     */
    public static class MultiOperationItem extends ListItem {

        public MultiOperationItem(EMultiOperationsModel.EMultiOperationsData data) {
            this.viewType = VIEW_TYPE_MULTI_OPERATION;
            this.data = data;
        }

        @Override
        public float getHeight() {
            // Uses the same height dimension as the single operation card.
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_operation_item_height);
        }

    }

    /**
     * 安全护航
     */
    public static class SafeGuardItem extends ListItem {
        public SafeGuardItem() {
            this.viewType = VIEW_TYPE_SAFE_GUARD;
        }

        @Override
        public float getHeight() {
            // Counts as the height of a "more" item when the head height is computed.
            return ResUtils.getDimension(R.dimen.esa_a_main_c_mainscrollview_more_item_height);
        }
    }


    /**
     * 各种卡片型View-ViewHolder
     */
    public static class ViewHolder<T> {

        /**
         * Both base binds do nothing. Each subclass overrides the bind its call path uses.
         */
        public ViewHolder(View view) {
        }

        public void bind(T data) {
        }

        public void bind(T data, View.OnClickListener onClickListener) {
        }

        /**
         * viewType must be one of the VIEW_TYPE constants; any other value returns null.
         */
        public static ViewHolder create(int viewType, View convertView) {
            ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_OPERATION:
                    viewHolder = new OperationViewHolder(convertView);
                    break;
                case VIEW_TYPE_TRIP:
                    viewHolder = new TripViewHolder(convertView);
                    break;
                case VIEW_TYPE_APPLY:
                    viewHolder = new ApplyViewHolder(convertView);
                    break;
                case VIEW_TYPE_DAY:
                    viewHolder = new DayViewHolder(convertView);
                    break;
                case VIEW_TYPE_EMPTY:
                    viewHolder = new EmptyViewHolder(convertView);
                    break;
                case VIEW_TYPE_MORE:
                    viewHolder = new MoreViewHolder(convertView);
                    break;
                case VIEW_TYPE_HEAD_EMPTY:
                    viewHolder = new HeadEmptyViewHolder(convertView);
                    break;
                case VIEW_TYPE_APPLY_MSG:
                    viewHolder = new ApplyMsgViewHolder(convertView);
                    break;
                case VIEW_TYPE_TODO_MSG:
                    viewHolder = new TodoMsgViewHolder(convertView);
                    break;
                case VIEW_TYPE_NOTIFY_MSG:
                    viewHolder = new NotifyMsgViewHolder(convertView);
                    break;
                case VIEW_TYPE_MULTI_OPERATION:
                    viewHolder = new MultiOperationViewHolder(convertView);
                    break;
                case VIEW_TYPE_SAFE_GUARD:
                    viewHolder = new SafeGuardViewHolder(convertView);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        public static int getLayoutId(int viewType) {
            // Unknown types fall back to the trip layout.
            int layoutId = R.layout.esa_a_main_c_mainscrollview_item_trip;
            switch (viewType) {
                case VIEW_TYPE_OPERATION:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_opertation;
                    break;
                case VIEW_TYPE_TRIP:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_trip;
                    break;
                case VIEW_TYPE_APPLY:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_apply;
                    break;
                case VIEW_TYPE_DAY:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_day;
                    break;
                case VIEW_TYPE_EMPTY:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_empty;
                    break;
                case VIEW_TYPE_MORE:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_more;
                    break;
                case VIEW_TYPE_HEAD_EMPTY:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_head_empty;
                    break;
                case VIEW_TYPE_APPLY_MSG:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_apply_msg;
                    break;
                case VIEW_TYPE_TODO_MSG:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_todo_msg;
                    break;
                case VIEW_TYPE_NOTIFY_MSG:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_notify_msg;
                    break;
                case VIEW_TYPE_MULTI_OPERATION:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_multi_opertation;
                    break;
                case VIEW_TYPE_SAFE_GUARD:
                    layoutId = R.layout.esa_a_main_c_mainscrollview_item_safe_guard;
                    break;
                default:
                    break;
            }
            return layoutId;
        }

    }

    /**
     * 行程卡片
     */
    private static class TripViewHolder extends ViewHolder<TripItem> {

        // 状态位
        private TextView markIcon;

        // 状态名（待服务、完成、个人用车等）
        private TextView statusText;

        // 主标题（去XX星巴克、去天安门等）
        private TextView titleText;

        // 副标题
        private TextView subTitleText;

        // 旅程IM
        private View tripImView;

        // 司机头像
        private ImageView driverImage;

        // 新消息提醒ICON
        private TextView newMsgIcon;

        /**
         * Kept across binds. It is generated while it is still 0 or when the bound driver changes,
         * and the chat click replaces it with openChat's result.
         */
        private long sessionId;

        private long boundDriverId;

        public TripViewHolder(View convertView) {
            super(convertView);

            // ICON
            markIcon = ViewUtils.findView(convertView, R.id.leftMarkIV);

            // 状态名
            statusText = ViewUtils.findView(convertView, R.id.statusNameTV);

            // 主标题
            titleText = ViewUtils.findView(convertView, R.id.titleTV);
            // Set once here, because the same TextView is reused for every bind.
            titleText.getPaint().setFakeBoldText(true);

            // 副标题
            subTitleText = ViewUtils.findView(convertView, R.id.subTitleTV);

            // 旅程IM
            tripImView = ViewUtils.findView(convertView, R.id.rl_trip_im);

            // 司机头像
            driverImage = ViewUtils.findView(convertView, R.id.driver_im);

            // 新消息提醒
            newMsgIcon = ViewUtils.findView(convertView, R.id.driver_new_msg_icon);
        }

        @Override
        public void bind(TripItem data) {
            EOrderSceneListModel.SimpleOrder simpleOrder = (EOrderSceneListModel.SimpleOrder) data.getData();

            // Codes 17, 22 and 23 hide the mark and show the time at 24sp in the status slot. 3,
            // 5, 10, 12 and any other code show the status text at 16sp. Only the default branch
            // highlights the parts of the subtitle wrapped in braces; the listed codes set it as
            // plain text.
            switch (simpleOrder.getStatus()) {
                case 3:
                case 5:
                case 10:
                case 12:
                    markIcon.setVisibility(View.VISIBLE);
                    markIcon.setBackgroundColor(ResUtils.getColor(R.color.status_color_blue));

                    statusText.setText(simpleOrder.getStatusValue());
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    statusText.setTextColor(ResUtils.getColor(R.color.status_color_blue));
                    titleText.setText(simpleOrder.getShowTitle());
                    subTitleText.setText(simpleOrder.getShowMsg());
                    bindDriverIm(simpleOrder);
                    break;
                case 17:
                case 22:
                case 23:
                    markIcon.setVisibility(View.GONE);
                    statusText.setText(simpleOrder.getShowTime());
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    statusText.setTextColor(ResUtils.getColor(R.color.status_color_blue));
                    titleText.setText(simpleOrder.getShowTitle());
                    subTitleText.setText(simpleOrder.getShowMsg());
                    bindDriverIm(simpleOrder);
                    break;
                default:
                    markIcon.setVisibility(View.VISIBLE);
                    markIcon.setBackgroundColor(ResUtils.getColor(R.color.status_color_blue));

                    statusText.setText(simpleOrder.getStatusValue());
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    statusText.setTextColor(ResUtils.getColor(R.color.status_color_blue));
                    titleText.setText(simpleOrder.getShowTitle());
                    StringUtils.setHighlightText(subTitleText, simpleOrder.getShowMsg(), "{", "}", new int[]{
                            ResUtils.getColor(R.color.text_color_151515_black)
                    });
                    bindDriverIm(simpleOrder);
                    break;
            }
        }

        public void bindDriverIm(EOrderSceneListModel.SimpleOrder data) {
            // Both IM views are hidden when IM is off or no driver id is present, so a recycled
            // row does not keep the previous order's chat entry.
            if (!IMOpenApi.imIsOpen) {
                tripImView.setVisibility(View.GONE);
                driverImage.setVisibility(View.GONE);
                return;
            }
            final EOrderInfoModel.DriverInfo driverInfo = data.getDriverInfo();
            if (driverInfo == null || driverInfo.getDriverId() == 0) {
                tripImView.setVisibility(View.GONE);
                driverImage.setVisibility(View.GONE);
                return;
            }
            if (sessionId == 0 || boundDriverId != driverInfo.getDriverId()) {
                sessionId = IMBusinessManager.generateSid(Product.ProductESP.getValue(), driverInfo.getDriverId());
                boundDriverId = driverInfo.getDriverId();
            }
            LogUtils.d("imtraceinfo mainMenulist getView sessionid =" + sessionId + ",drverid=" + driverInfo.getDriverId());
            // Only a nonzero id queries the unread count. Otherwise the badge keeps its current
            // state.
            if (sessionId != 0) {
                refreshUnreadCount(sessionId);
            }
            tripImView.setVisibility(View.VISIBLE);
            driverImage.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so it captures the current order and driver.
            // Opening the chat hides the badge at once.
            driverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data!=null) {
                        CurrentOrderHolder.getInstance().setCurrentOrder(data);
                        if (driverInfo != null) {
                            // The row's context must be an Activity, or this cast throws.
                            sessionId = ImHelper.startChat((Activity) v.getContext(), driverInfo.getDriverId(),
                                    data.getImSecret(), !EOrderInfoModel.isImShowByOrderStatus(data.getStatus()), driverInfo.getNickname());
                            setUnreadBadgeVisible(false, 0);
                        }
                    }
                }
            });
        }

        public void refreshUnreadCount(final long sessionId) {
            IMManager.getInstance().getUnreadMessageCount(sessionId, new IMSessionUnreadCallback() {
                @Override
                public void unReadCount(final int count) {
                    LogUtils.d("imtraceinfo refreshUnreadCount sessionId=" + sessionId + ",count=" + count);
                    if (driverImage != null) {
                        setUnreadBadgeVisible(count > 0, count);
                    }
                }
            });
        }

        /**
         * unreadMsgCount is not displayed; only the visibility changes. INVISIBLE keeps the
         * badge's space, so the row layout does not shift.
         */
        public void setUnreadBadgeVisible(boolean showmsg, final int unreadMsgCount) {
            if (showmsg) {
                newMsgIcon.setVisibility(View.VISIBLE);
            } else {
                newMsgIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 申请信息
     */
    private static class ApplyMsgViewHolder extends ViewHolder<ApplyMsgItem> {
        // 转态位
        private TextView markIcon;

        // 状态名（同意）
        private TextView statusText;

        // 主标题
        private TextView titleText;
        // 主标题前的标签
        private TextView tagText;
        // 副标题
        private TextView subTitleText;
        // 关闭按钮
        private ImageView closeButton;

        public ApplyMsgViewHolder(View convertView) {
            super(convertView);

            // ICON
            markIcon = ViewUtils.findView(convertView, R.id.leftMarkIV);

            // 状态名
            statusText = ViewUtils.findView(convertView, R.id.statusNameTV);

            // 主标题
            titleText = ViewUtils.findView(convertView, R.id.titleTV);
            titleText.getPaint().setFakeBoldText(true);

            //主标题前的标签
            tagText = ViewUtils.findView(convertView, R.id.titleTag);

            // 副标题
            subTitleText = ViewUtils.findView(convertView, R.id.subTitleTV);

            //关闭按钮
            closeButton = ViewUtils.findView(convertView, R.id.closeBtn);
        }

        @Override
        public void bind(ApplyMsgItem data, View.OnClickListener onClickListener) {
            // Both branches set the visibility of every view, because the same holder is reused
            // for both message types.
            ApprovalPowerMsg powerMsg = (ApprovalPowerMsg) data.getData();
            statusText.setVisibility(View.VISIBLE);
            // Type 1 shows the tag and close button, so the title is capped at 7 ems. Other types
            // hide both and allow 16 ems.
            if (powerMsg.getType() == 1) { //审批消息
                markIcon.setVisibility(View.VISIBLE);
                int color = ResUtils.getColor(R.color.status_color_yellow);
                markIcon.setBackgroundColor(color);

                statusText.setText(powerMsg.statusName);    //待审批
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                statusText.setTextColor(color);

                // requisitionType 1 picks the business title and any other value the travel title.
                // ApplyViewHolder tests for 2 instead.
                int tagResId = (powerMsg.requisitionType == 1) ?
                        R.string.esa_a_main_mainscroll_apply_business_title : R.string.esa_a_main_mainscroll_apply_travel_title;

                titleText.setText(powerMsg.title);
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(ResUtils.getString(tagResId));
                tagText.getPaint().setFakeBoldText(true);
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(powerMsg.getContent());
                closeButton.setVisibility(View.VISIBLE);
                // The tag is the ListItem, which closeCardListener reads back to find the card to
                // remove.
                closeButton.setTag(data);
                closeButton.setOnClickListener(onClickListener);
                titleText.setMaxEms(7);
            } else {
                markIcon.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.GONE);
                int color = ResUtils.getColor(R.color.status_color_blue);
                markIcon.setBackgroundColor(color);

                statusText.setText(powerMsg.statusName);    //已同意
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                statusText.setTextColor(color);

                StringUtils.setHighlightText(titleText, powerMsg.getContent(), "{", "}", new int[]{
                        color
                });
                subTitleText.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                titleText.setMaxEms(16);
            }
            titleText.getPaint().setFakeBoldText(true);

        }
    }

    private static class OperationViewHolder extends ViewHolder<OperationItem> {

        private ImageView operationImage;
        private ImageLoader imageLoader;

        public OperationViewHolder(View convertView) {
            super(convertView);
            imageLoader = new ImageLoader(convertView.getContext());
            operationImage = convertView.findViewById(R.id.operationImageIV);
        }

        @Override
        public void bind(OperationItem data) {

            final OperationActionInfo actionInfo = (OperationActionInfo) data.getData();
            // Exposure is reported on every bind, including rebinds from notifyDataSetChanged and
            // rows scrolled back into view.
            ExposureReporter.report(actionInfo.getExposure());
            // The same drawable serves as the placeholder and as the image shown on failure.
            imageLoader.load(UrlFormatter.format(actionInfo.getUrlImg()), R.drawable.home_card_banner_nor, R.drawable.home_card_banner_nor, ImageType.BITMAP, operationImage);

        }
    }

    private static class MultiOperationViewHolder extends ViewHolder<MultiOperationItem> {
        private ViewFlow viewFlow;
        public MultiOperationPagerAdapter pagerAdapter;
        private ShapeFlowIndicator flowIndicator;
        private FrameLayout slideFrame; // 滑动区域 卡片
        private RelativeLayout indicatorLayout; // 滑动指示器

        private Context context;

        public MultiOperationViewHolder(View convertView) {
            super(convertView);
            context = convertView.getContext();
            slideFrame = (FrameLayout) convertView.findViewById(R.id.frlay_slide);
            indicatorLayout = (RelativeLayout) convertView.findViewById(R.id.rl_home_slide_indi);
            // ViewFlow
            viewFlow = (ViewFlow) convertView.findViewById(R.id.home_ad_viewpager);
            flowIndicator = (ShapeFlowIndicator) convertView.findViewById(R.id.indica_buy_car);

            viewFlow.setOnTouchListener(new OnTouchBlocker(null));
        }

        @Override
        public void bind(MultiOperationItem data) {
            EMultiOperationsModel.EMultiOperationsData  operationData = (EMultiOperationsModel.EMultiOperationsData)data.getData();
            bindOperations(operationData);
        }

        /**
         * Returns early if the info, the element or the picture list is missing or empty. The
         * holder then keeps whatever it showed before.
         */
        public void bindOperations(EMultiOperationsModel.EMultiOperationsData operationData) {
            EMultiOperationsModel.EMultiOperationsInfo info = operationData.getKey();
            if(info == null) {
                return;
            }
            EMultiOperationsModel.EMultiOperationsEElement eElement = info.getElement();
            if(eElement == null) {
                return;
            }
            ArrayList<EMultiOperationsModel.EElementPic> picList = eElement.getPic();
            if(picList == null || picList.size() == 0) {
                return;
            }
            long time = 5l;
            EMultiOperationsModel.EElementConfig config = eElement.getConfig();
            if( config != null && config.getTime() != null) {
                String timeStr = config.getTime().getValue();
                if( !StringUtils.isEmpty( timeStr ) ) {
                    try {
                        // A value that cannot be parsed keeps the previous time and only prints
                        // the exception.
                        time = Long.parseLong(timeStr);
                    }catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            pagerAdapter = new MultiOperationPagerAdapter(context, operationData);
            // The side buffer equals the number of pictures.
            viewFlow.setmSideBuffer(picList.size());
            viewFlow.setAdapter(pagerAdapter);
            viewFlow.setFlowIndicator(flowIndicator);
            // Auto-flow is stopped before the flow is set up again, and restarted below only when
            // there is more than one picture. A single banner never rotates and shows no
            // indicator.
            viewFlow.stopAutoFlow();
            // The time is multiplied by 1000 here, so a config value of "3" gives
            // setTimeSpan(3000).
            viewFlow.setTimeSpan(time * 1000);
            flowIndicator.requestLayout();
            flowIndicator.invalidate();

            if (picList == null || picList.size() == 0) {
                slideFrame.setVisibility(View.GONE);
            } else {
                slideFrame.setVisibility(View.VISIBLE);
                if (picList.size() == 1) {
                    indicatorLayout.setVisibility(View.GONE);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    viewFlow.startAutoFlow();
                }
            }
        }
    }

    /**
     * 查看更多卡片
     */
    private static class MoreViewHolder extends ViewHolder<MoreItem> {

        private TextView allText;

        private MoreViewHolder(View convertView) {
            super(convertView);
            allText = ViewUtils.findView(convertView, R.id.allTV);
        }

        @Override
        public void bind(MoreItem data) {
            String text = (String) data.getData();
            // Empty text leaves the view unchanged, so a recycled row keeps the previous item's
            // text.
            if (!StringUtils.isEmpty(text)) {
                allText.setText(text);
            }
        }

    }

    /**
     * 日卡片
     */
    private static class DayViewHolder extends ViewHolder<DayItem> {

        private TextView dayText;

        private DayViewHolder(View convertView) {
            super(convertView);
            dayText = ViewUtils.findView(convertView, R.id.dayTV);
        }

        @Override
        public void bind(DayItem data) {
            dayText.setText((String) data.getData());
        }

    }

    /**
     * 申请卡片
     */
    private static class ApplyViewHolder extends ViewHolder<ApplyItem> {

        // 申请事项
        private TextView titleText;

        // 申请状态（待审批、已通过）
        private TextView statusText;

        // 补贴额
        private TextView subTitleText;

        // 申请事项前的标签
        private TextView tagText;

        private ApplyViewHolder(View convertView) {
            super(convertView);

            titleText = ViewUtils.findView(convertView, R.id.applyTitleTV);
            titleText.getPaint().setFakeBoldText(true);
            subTitleText = ViewUtils.findView(convertView, R.id.applySubTitleTV);
            statusText = ViewUtils.findView(convertView, R.id.statusNameTV);
            tagText = ViewUtils.findView(convertView, R.id.applyTitleTagTV);
            tagText.getPaint().setFakeBoldText(true);
        }

        @Override
        public void bind(ApplyItem data) {
            ApprovalPower approvalPower = (ApprovalPower) data.getData();
            int status = approvalPower.statusType;
            // Statuses 1, 101 and 201 show the status label and cap the title at 8 ems. Other
            // statuses hide the label; travel requests (2) get 8 ems and all others 10.
            if (status == 1 || status == 101 || status == 201) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(approvalPower.statusName);
                titleText.setMaxEms(8);
            } else {
                statusText.setVisibility(View.GONE);
                if (approvalPower.requisitionType == 2) {   //出差
                    titleText.setMaxEms(8);
                } else {        //业务
                    titleText.setMaxEms(10);
                }
            }
            // requisitionType 2 maps to the travel title; any other value maps to business.
            int resId = (approvalPower.requisitionType == 2) ? R.string.esa_a_main_mainscroll_apply_travel_title : R.string.esa_a_main_mainscroll_apply_business_title;
            tagText.setText(resId);
            titleText.setText(approvalPower.title);
            subTitleText.setText(approvalPower.allowance);
        }

    }

    /**
     * 空数据卡片
     */
    private static class EmptyViewHolder extends ViewHolder<EmptyItem> {

        private EmptyViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void bind(EmptyItem data) {

        }

    }

    /**
     * 首条空卡片
     */
    private static class HeadEmptyViewHolder extends ViewHolder<HeadEmptyItem> {

        private FrameLayout container;

        private HeadEmptyViewHolder(View convertView) {
            super(convertView);
            // The root of the head layout must be a FrameLayout.
            container = (FrameLayout) convertView;
        }

        @Override
        public void bind(HeadEmptyItem data) {

            // The params are AbsListView.LayoutParams because the view was inflated with the
            // ListView as its parent. The float height is truncated, so 1270.6 becomes 1270.
            // Setting the params again triggers a new layout.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) container.getLayoutParams();
            layoutParams.height = (int) data.getHeight();

            container.setLayoutParams(layoutParams);
        }

    }

    /*
       安全护航
     */
    private static class SafeGuardViewHolder extends ViewHolder<SafeGuardItem> {

        private SafetyGuardView guardView;

        private SafeGuardViewHolder(View convertView) {
            super(convertView);
            guardView = convertView.findViewById(R.id.safe_guard_view);
            guardView.setParametersCallback(new SafetyParametersCallback(null));
            Context context=convertView.getContext();
            FragmentManager fragmentManager=null;
            // A fragment manager can only be obtained from a FragmentActivity. Any other context
            // passes null to the listener.
            if(context!=null && context instanceof FragmentActivity)
                fragmentManager=((FragmentActivity)context).getSupportFragmentManager();
            guardView.setSceneEventListener(new SafetySceneEventListener(fragmentManager));
        }

        @Override
        public void bind(SafeGuardItem data) {
        }
    }
}
