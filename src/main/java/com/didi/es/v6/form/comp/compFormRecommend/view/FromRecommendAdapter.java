/*
 * Shows recommended addresses as a horizontal row of text items and turns a tap on one into a form
 * event. Binding fills up to three text views from the item's prefix, destination and time parts.
 * It then sizes the item to the measured text plus padding, capped at 70% of the screen width, and
 * tracks an exposure event. A tap tracks a click event, and then, unless ClickUtil reports a fast
 * click, openRecommend routes the item. A suggestion-page entry, a flight or a plain address each
 * goes out on the shared BaseEventPublisher. Tracking parameters read tab and institution state
 * from DnlFormStore and FormStore.
 */
package com.didi.es.v6.form.comp.compFormRecommend.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.biz.common.home.v3.recommend.AddressType;
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressItem;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.biz.stationpoint.model.EndInfoAddress;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.EsLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.travel.psnger.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FromRecommendAdapter extends RecyclerView.Adapter {

    /**
     * Upper bound for an item's width in pixels, fixed once from the screen width at construction;
     * e.g. a 1080 px wide screen gives (int)(1080 × 0.7) = 756.
     */
    private int itemWidth; // 控制每个 item 的宽度
    private Context context;
    /**
     * Held by reference, as passed in; FromRecommendView refills this same list in place and then
     * notifies the adapter.
     */
    private List<RecommendAddressItem> recommendList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only holder factory here, so every
        // holder passed in is a RecommendViewHolder.
        bindItemView((RecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FromRecommendAdapter(Context context, List<RecommendAddressItem> recommendList) {
        this.recommendList = recommendList;
        this.context = context;
        // 获取屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 计算 item 的宽度为屏幕宽度的 70%
        this.itemWidth = (int) (screenWidth * 0.7f);
    }

    public RecommendViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_recommend_item, parent, false);
        return new RecommendViewHolder(itemView);
    }

    /**
     * With a null list the method returns before tracking or setting a click listener.
     */
    public void bindItemView(final RecommendViewHolder holder, final int position) {
        if (this.recommendList == null) {
            return;
        }
        RecommendAddressItem item = recommendList.get(position);
        // Collects the plain text of each present part, without the braces added for highlighting,
        // only so its width can be measured.
        StringBuilder allContent = new StringBuilder("");
        if (item != null && item.recommendContent != null) {
            if (item.recommendContent.prefix != null) {
                // Each part is wrapped in braces and handed to EsHighlightUtil.highlight with its
                // color, a bold flag (isBold == 1) and size 12, the same number measureTextWidth
                // uses for its text size.
                holder.prefixView.setText(EsHighlightUtil.highlight("{" + item.recommendContent.prefix.content + "}", item.recommendContent.prefix.color, (item.recommendContent.prefix.isBold == 1), 12));
                allContent.append(item.recommendContent.prefix.content);
            } else {
                // Clearing an absent part matters because holders are recycled and would otherwise
                // keep the text of a previously bound item.
                holder.prefixView.setText("");
            }
            if (item.recommendContent.destination != null) {
                holder.destinationView.setText(EsHighlightUtil.highlight("{" + item.recommendContent.destination.content + "}", item.recommendContent.destination.color, (item.recommendContent.destination.isBold == 1), 12));
                allContent.append(item.recommendContent.destination.content);
            } else {
                holder.destinationView.setText("");
            }
            if (item.recommendContent.time != null) {
                holder.timeView.setText(EsHighlightUtil.highlight("{" + item.recommendContent.time.content + "}", item.recommendContent.time.color, (item.recommendContent.time.isBold == 1), 12));
                allContent.append(item.recommendContent.time.content);
            } else {
                holder.timeView.setText("");
            }

            // When no part has text the item's layout width is left as it was.
            if(allContent.length() > 0) {

                // 计算文本内容的宽度
                int finalWidth = measureTextWidth(allContent.toString(), itemWidth);
                // 更新 item 的 LayoutParams
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // Example at density 3: text measuring 200 px gives 200 + 2 × 42 = 284 px, below a
                // 756 px cap, so 284 is used.
                params.width = finalWidth;
                holder.itemView.setLayoutParams(params);
            }
        }
        EventTracker.trackEvent("es_esapp_address_feed_sw", buildTrackParams(item));

        // The lambda captures the item bound now, so a click acts on that item.
        holder.itemView.setOnClickListener(view -> handleItemClick(item, view));
    }

    private void handleItemClick(RecommendAddressItem item, View view) {
        // The click is tracked before the fast-click check, so repeat taps are still counted even
        // when openRecommend is skipped.
        EventTracker.trackEvent("es_esapp_address_feed_ck", buildTrackParams(item));
        if (!ClickUtil.isFastClick()) {
            openRecommend(item);
        }
    }

    public Map<String, Object> buildTrackParams(RecommendAddressItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("requisition_id", FormStore.getInstance().getTipMessage());
        params.put("source", 1);
        params.put("feed_type", item.addressType);
        // Channel starts as the main tab index. For train-station or airport transfer, a positive
        // sub-tab index replaces it. For personal-car institutions, 0 then becomes 15 and 1
        // becomes 16. Example: airport transfer with sub tab 1 and a personal-car institution
        // gives 1, then 16.
        int channelType = DnlFormStore.getInstance().getMainTab().tabIndex;
        int subChannelType = DnlFormStore.getInstance().getSubTab().tabIndex;
        // 高铁/机场接送用二级tab传入渠道
        if ((channelType == DNL_TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER.tabIndex || channelType == DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER.tabIndex)
                && subChannelType > 0) {
            channelType = subChannelType;
        }
        if (channelType == 0) {
            if (DnlFormStore.getInstance().getInstitution() != null && DnlFormStore.getInstance().getInstitution().isPersonalCar()) {
                channelType = 15; // 企业私车渠道
            }
        }
        // Because the checks run in order on one variable, a value already remapped to 15 cannot
        // match this check.
        if (channelType == 1) {
            if (DnlFormStore.getInstance().getInstitution() != null && DnlFormStore.getInstance().getInstitution().isPersonalCar()) {
                channelType = 16; // 企业私车渠道
            }
        }

        params.put("channel", channelType);
        return params;
    }

    /**
     * 测量文本宽度并限制在最大宽度内
     *
     * @param text        文本内容
     * @param maxWidth    item 的最大宽度
     * @return 计算后的最终宽度
     */
    private int measureTextWidth(String text, int maxWidth) {
        // Only the text size (12 dip converted to pixels) is set on this new Paint, so the width
        // is measured with the default typeface.
        Paint textPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        int textWidth = (int) Math.ceil(textPaint.measureText(text)); // 获取文本的实际宽度
        // The 14 dip padding is added once per side, hence the doubling below.
        int configWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()); // 单侧内边距
        int finalWidth = textWidth + configWidth * 2; // 加上左右内边距
        // Only an upper bound is applied; no minimum width is enforced.
        return Math.min(finalWidth, maxWidth); // 限制最大宽度
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the three text views once per inflated item so each bind reuses them instead of
     * searching the view tree.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        public TextView prefixView;
        public TextView destinationView;
        public TextView timeView;


        public RecommendViewHolder(View itemView) {
            super(itemView);
            prefixView = itemView.findViewById(R.id.address_left);
            destinationView = itemView.findViewById(R.id.address_title);
            timeView = itemView.findViewById(R.id.address_subtitle);
        }
    }


    public interface AddressSelectListener {
        void onAddressSelected(EndInfoAddress station, Address address);
    }

    @Override
    public int getItemCount() {
        return this.recommendList != null ? this.recommendList.size() : 0;
    }

    /**
     * Order matters here. A suggestion-page item publishes its event before any field check, so it
     * needs no POI or coordinates. Every other type must carry a POI id, city name, latitude and
     * longitude, or it only shows an info toast.
     */
    public void openRecommend(RecommendAddressItem recommendAddress) {
        if (recommendAddress == null) {
            return;
        }

        if (recommendAddress.addressType == AddressType.SugPage.value) {
            BaseEventPublisher.getPublisher().publish("event_open_sug_page");
            return;
        }

        if (StringUtil.isEmpty(recommendAddress.poiId)
                || StringUtil.isEmpty(recommendAddress.cityName)
                || StringUtil.isEmpty(recommendAddress.latitude)
                || StringUtil.isEmpty(recommendAddress.longitude)) {
            EsToastHelper.showInfo(R.string.es_recommend_info_not_ready);
            return; // 没有完整信息的传参不做处理
        }

        // Flights also need a flight number, airport id and arrival time; the item's coordinates,
        // city and POI become the flight's destination fields.
        if (recommendAddress.addressType == AddressType.Flight.value) {
            // 选的是航班
            if (StringUtil.isEmpty(recommendAddress.flightNo)
                    || StringUtil.isEmpty(recommendAddress.airportId)
                    || StringUtil.isEmpty(recommendAddress.airArrivedTime)) {
                // 航班信息不全，不允许选择
                EsToastHelper.showInfo(R.string.es_recommend_flight_info_not_ready);
                return;
            }

            final FlightInfoModel flightInfo = new FlightInfoModel();
            flightInfo.setFlightNo(recommendAddress.flightNo);
            flightInfo.setAirCodeStart(recommendAddress.airCodeStart);
            flightInfo.setAirCodeArrived(recommendAddress.airCodeArrived);
            flightInfo.setAirDepartTime(recommendAddress.airDepartTime);
            flightInfo.setAirArrivedTime(recommendAddress.airArrivedTime);
            flightInfo.setToLat(recommendAddress.latitude);
            flightInfo.setToLng(recommendAddress.longitude);
            flightInfo.setAirportDepartAddr(recommendAddress.address);
            flightInfo.setCityId(String.valueOf(recommendAddress.cityId));
            flightInfo.setToCity(recommendAddress.cityName);
            flightInfo.setToPoiId(recommendAddress.poiId);
            flightInfo.setToAirportId(recommendAddress.airportId);
            flightInfo.setPoiType(recommendAddress.srctag);
            flightInfo.setRecommendSceneId(recommendAddress.recommendSceneId);

            // The arrival string is parsed by DateTimeUtil.parseDateTimeSafe and checked by
            // TimeUtil2.isWithinRange. The flight-transfer pick config flag goes into that check,
            // so the same arrival time can take either branch depending on configuration.
            boolean isFlightArrived = TimeUtil2.isWithinRange(DateTimeUtil.parseDateTimeSafe(flightInfo.getAirArrivedTime()), 0, AppConfig.UserFuncConfig.isFlightTransferPickSupported());

            if (isFlightArrived) {
                // On confirm, the dialog publishes the flight info under a different event than
                // the direct branch below; cancel only closes the dialog.
                DialogHelper.showDialog(CommonDialog.IconType.INFO, R.string.flight_transfer_pick_arrived,
                        R.string.flight_transfer_pick_not_support_btn, R.string.cancel,
                        true, new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                EsLogger.log("FormRecommendAdapter", "createAddress", "OnFromFlightSelected flightHasArrived...");
                                BaseEventPublisher.getPublisher().publish("event_flight_arrive_info", flightInfo);
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                            }
                        });
            } else {
                BaseEventPublisher.getPublisher().publish("event_try_go_use_car_confirm_from_flight", flightInfo);

            }
        } else {
            // In send-service or airport-send-to mode, the item is also stored as the form's
            // origin airport, set before the address event is published.
            if(DnlFormStore.getInstance().isSendService() || DnlFormStore.getInstance().isAirportSendTo()) {
                AirPortModel airport = new AirPortModel();
                airport.setAirportId(recommendAddress.airportId);
                airport.setAirportName(recommendAddress.displayName);
                airport.setAddress(recommendAddress.address);
                airport.setLat(recommendAddress.latitude);
                airport.setLng(recommendAddress.longitude);
                airport.setCode(recommendAddress.code);
                airport.setCityId(String.valueOf(recommendAddress.cityId));
                airport.setCityName(recommendAddress.cityName);
                FormStore.getInstance().setAirportFrom(airport);
            }
            Address address = new Address();

            address.setPoiId(recommendAddress.poiId);
            address.setCityId(String.valueOf(recommendAddress.cityId));
            address.setCityName(recommendAddress.cityName);
            address.setAddress(recommendAddress.address);
            address.setDisplayname(recommendAddress.displayName);
            address.setAddressAll(recommendAddress.addressAll);
            address.setSrctag(recommendAddress.srctag);
            address.setPoiType(recommendAddress.srctag);
            address.setRecommendSceneId(recommendAddress.recommendSceneId);
            // Station type 2 marks a train station and 1 an airport; other address types leave it
            // unset.
            if (recommendAddress.addressType == AddressType.TrainStation.value) {
                address.setStationType(2); // 告诉form是高铁站
            } else if (recommendAddress.addressType == AddressType.AirportStation.value) {
                address.setStationType(1); // 告诉form是机场
            }
            // The strings were already checked as non-empty, so this guard mainly catches
            // non-numeric text. A bad latitude throws before longitude is parsed, leaving both
            // unset, yet the address is still published.
            try {
                if (!StringUtils2.isEmpty(recommendAddress.latitude)) {
                    address.setLat(Double.parseDouble(recommendAddress.latitude));
                }
                if (!StringUtils2.isEmpty(recommendAddress.longitude)) {
                    address.setLng(Double.parseDouble(recommendAddress.longitude));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            BaseEventPublisher.getPublisher().publish("event_recommend_info_click", address);
        }

    }
}
