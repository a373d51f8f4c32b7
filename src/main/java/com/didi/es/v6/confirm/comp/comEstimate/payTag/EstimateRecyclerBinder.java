package com.didi.es.v6.confirm.comp.comEstimate.payTag;

import android.os.Handler;
import android.os.Looper;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter;

import java.util.List;

/**
 * Keeps the estimate list's "nearest departure" reminders current: once bound to the list shown,
 * it counts each row's remaining seconds down every second and refreshes those rows in part
 * ("update_timer"), until none is left to count.
 */
public class EstimateRecyclerBinder {
    private static final EstimateRecyclerBinder INSTANCE = new EstimateRecyclerBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EstimateAdapter adapter;

    public static EstimateRecyclerBinder getInstance() {
        return INSTANCE;
    }

    public void bind(EstimateAdapter adapter) {
        this.adapter = adapter;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            List<EstimateItemData> estimates = adapter == null ? null : adapter.getEstimates();
            if (estimates == null) {
                return;
            }
            boolean counting = false;
            for (int i = 0; i < estimates.size(); i++) {
                EstimateItemData item = estimates.get(i);
                if (item != null && item.isShowRemainTime == 1 && item.nearestRemainTime > 0) {
                    item.nearestRemainTime--;
                    adapter.notifyItemChanged(i, "update_timer");
                    counting = true;
                }
            }
            if (counting) {
                handler.postDelayed(this, 1000);
            }
        }
    };
}
