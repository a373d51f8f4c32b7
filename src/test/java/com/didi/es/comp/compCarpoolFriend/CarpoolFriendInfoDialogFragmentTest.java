/*
 * Shows the carpool friend dialog with a Gson-parsed friend passed as the serializable
 * "carpool_friend" argument, checks the texts it fills in, and closes it with its close button. It
 * uses the platform FragmentManager of a plain Activity. The main looper is idled after showing
 * and after closing so the fragment transactions run before the checks.
 */
package com.didi.es.comp.compCarpoolFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.es.comp.compCarpoolFriend.view.CarpoolFriendInfoDialogFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a carpool friend's avatar opens the friend's card as CarpoolFriendPresenter does; the close button dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolFriendInfoDialogFragmentTest {

    @Test
    public void showsTheFriendAndCloses() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EOrderInfoModel.CarpoolFriend friend = new Gson().fromJson("{\"nick\":\"王先生\",\"startingName\":\"望京SOHO\","
                + "\"destName\":\"首都机场T3\",\"carPoolComplete\":\"3\",\"poolSeatTips\":\"同行{1}人\"}", EOrderInfoModel.CarpoolFriend.class);
        CarpoolFriendInfoDialogFragment fragment = new CarpoolFriendInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carpool_friend", friend);
        fragment.setArguments(bundle);
        fragment.show(page.getFragmentManager(), "CarpoolFriendInfoDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();

        View card = fragment.getView();
        assertEquals("王先生", ((TextView) card.findViewById(R.id.car_passenger_name)).getText().toString());
        assertEquals("首都机场T3", ((TextView) card.findViewById(R.id.car_passenger_end_addr)).getText().toString());
        // The carPoolComplete value "3" appears inside a fixed sentence rather than on its own.
        assertEquals("已完成3次拼车", ((TextView) card.findViewById(R.id.car_pool_count)).getText().toString());
        // The {1} in poolSeatTips loses its braces in the shown text.
        assertEquals("同行1人", ((TextView) card.findViewById(R.id.car_pool_seat_num)).getText().toString());

        card.findViewById(R.id.car_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup under the tag passed to show() means the dialog was removed.
        assertNull(page.getFragmentManager().findFragmentByTag("CarpoolFriendInfoDialogFragment"));
    }
}
