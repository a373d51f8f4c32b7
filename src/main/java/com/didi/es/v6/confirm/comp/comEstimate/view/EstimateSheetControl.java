package com.didi.es.v6.confirm.comp.comEstimate.view;

import android.widget.LinearLayout;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;
import com.didi.es.travel.core.order.response.PassengerBanModel;
import com.didi.es.v6.confirm.comp.comEstimate.constants.EstimateConstants;
import com.didi.es.v6.confirm.view.ConfirmSlideListener;

import java.util.List;
import java.util.Map;

/**
 * The estimate sheet as the confirm page moves it: its slide state, drag checks, top style and
 * height limits, the space above it, and the communicate and special-price areas that push it;
 * the list it shows (or its error, ban or empty state), its state and style.
 */
public interface EstimateSheetControl {
    void onSlideChanged(int state);

    LinearLayout getTopExtraLayout();

    void onEmptyMessage(String message);

    boolean onDragCheck(boolean scrollDown, float location, float from);

    void setStickStyle(boolean top);

    void onReady();

    void adjustMaxHeight(int height);

    void onCommunicateStart();

    void onSpecialPriceEnd(int specialPriceEndOffsetHeight);

    void onCommunicateEnd(int endHeight);

    void setEstimateData(boolean singleMode, List<EstimateItemData> estimateDataList, Map<String, PayTagConfig> payTagConfigs);

    void refreshSecondary(EstimateItemData item);

    void onScrollIdle();

    void restoreHotPosition();

    int getCurrentStatus();

    void moveToState(int status);

    void setConfirmListener(ConfirmSlideListener listener);

    void showList(boolean isFull);

    void resetAdapter();

    void showError(String msg, boolean retry);

    void showPassengerBan(PassengerBanModel.PassengerBanDetail detail);

    void showEmpty();

    void applyStyle(EstimateConstants constant);
}
