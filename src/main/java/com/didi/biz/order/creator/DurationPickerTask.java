/*
 * Fetches the city's car types through CarTypeManager and keeps every non-empty rental duration,
 * in the list's order. If any remain and the activity is still open, it shows them in a focusable
 * popup below the anchor. Picking one puts it into the message's data, sends the message to its
 * target and closes the popup.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.model.RentCar;
import com.didi.es.net.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rental's duration, picked from a list dropped below the form's duration row: the rental
 * durations the city's car type list offers. The picked duration is sent with the given message
 * under "result", as the list words it; a city without rentals offers nothing to pick.
 */
public class DurationPickerTask {

    private final Activity activity;
    private final View anchor;
    /**
     * Filled and sent only when the passenger picks a row; nothing is sent if the popup is never
     * shown or is left without a pick.
     */
    private final Message message;
    private final String cityId;

    public DurationPickerTask(Activity activity, View anchor, Message message, String cityId) {
        this.activity = activity;
        this.anchor = anchor;
        this.message = message;
        this.cityId = cityId;
    }

    public void show() {
        CarTypeManager.loadCarTypes(cityId, new ResponseListener<ECarTypeListModel>() {
            @Override
            public void onSuccess(ECarTypeListModel response) {
                List<String> durations = new ArrayList<>();
                // A null response or a null rental list leaves the list empty. Durations that
                // repeat are kept, so they show twice.
                if (response != null && response.getRentCar() != null) {
                    for (RentCar rentCar : response.getRentCar()) {
                        if (rentCar.getDuration() != null && !rentCar.getDuration().isEmpty()) {
                            durations.add(rentCar.getDuration());
                        }
                    }
                }
                // The answer comes back asynchronously, so the activity may have finished in the
                // meantime. No popup is shown then, nor when no duration was found.
                if (!durations.isEmpty() && !activity.isFinishing()) {
                    showDurations(durations);
                }
            }
        });
    }

    private void showDurations(final List<String> durations) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, durations));
        // The popup is as wide as the anchor and as tall as its rows. The last argument makes it
        // focusable, so taps go to the popup's list.
        final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // position indexes the same list the adapter shows, so it gives the picked row's
                // text.
                data.putString("result", durations.get(position));
                message.setData(data);
                message.sendToTarget();
                // The popup is dismissed right after sending, so no second pick can reach the same
                // message.
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
