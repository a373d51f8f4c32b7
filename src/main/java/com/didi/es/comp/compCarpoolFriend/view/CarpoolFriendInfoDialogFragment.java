/*
 * Shows a dialog with one carpool friend's details. The friend arrives as a serializable bundle
 * argument under carpool_friend; onCreateView inflates the layout, looks up its views and then
 * binds nickname, avatar, start and destination names, seat tip and completed-pool count. Only the
 * close button's click dismisses the dialog.
 */
package com.didi.es.comp.compCarpoolFriend.view;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.queue.util.RichTextUtils;

public class CarpoolFriendInfoDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String ARG_CARPOOL_FRIEND = "carpool_friend";

    private ImageLoader2 imageLoader;
    private Context context;
    private CircleImageView photoView;
    private ImageView closeButton; // 对话框关闭按钮

    private TextView nameView;
    private TextView levelNameView;
    private TextView poolCountView;
    private TextView startAddrView;
    private TextView endAddrView;
    private TextView seatNumView;

    private EOrderInfoModel.CarpoolFriend friend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window gets no title and a transparent background, so only the inflated
        // layout is visible.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        context = getActivity();

        // With a null parent, the layout attributes of the XML root element are not applied.
        View view = inflater.inflate(R.layout.fragment_carpool_friend_dialog, null);
        photoView = (CircleImageView) view.findViewById(R.id.view_photo);
        photoView.setOnClickListener(this);

        closeButton = (ImageView) view.findViewById(R.id.car_iv_close);
        closeButton.setOnClickListener(this);

        nameView = (TextView) view.findViewById(R.id.car_passenger_name);
        startAddrView = (TextView) view.findViewById(R.id.car_passenger_start_addr);
        endAddrView = (TextView) view.findViewById(R.id.car_passenger_end_addr);
        poolCountView = (TextView) view.findViewById(R.id.car_pool_count);
        seatNumView = (TextView) view.findViewById(R.id.car_pool_seat_num);

        levelNameView = (TextView) view.findViewById(R.id.car_passenger_level_name);

        imageLoader = new ImageLoader2(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            // Uses the same key ARG_CARPOOL_FRIEND holds; without arguments every view keeps its
            // XML content.
            friend = (EOrderInfoModel.CarpoolFriend) args.get("carpool_friend");
            bindFriend(friend);
        }
        return view;
    }

    /**
     * A null friend leaves all views untouched.
     */
    private void bindFriend(EOrderInfoModel.CarpoolFriend obj) {
        if (obj == null) {
            return;
        }

        nameView.setText(obj.getNick());

        // The avatar loads only when a head URL is present; https is added when the scheme is
        // missing, and the default face drawable serves as placeholder and error image.
        if (!StringUtils2.isEmpty(obj.getHeadUrl())) {
            if (context != null) {
                if (imageLoader == null) {
                    imageLoader = new ImageLoader2(context);
                }
                imageLoader.load(UrlUtils.addHttpsIfMissing(obj.getHeadUrl()), R.drawable.travel_driver_default_face,
                        R.drawable.travel_driver_default_face, ImageType.BITMAP, photoView);
            }
        }
        startAddrView.setText(obj.getStartingName());
        endAddrView.setText(obj.getDestName());

        // The seat tip is shown with its brace-marked parts highlighted, or hidden when empty.
        if (!StringUtils2.isEmpty(obj.getPoolSeatTips())) {
            seatNumView.setText(RichTextUtils.highlightBraces(obj.getPoolSeatTips()));
            seatNumView.setVisibility(View.VISIBLE);
        } else {
            seatNumView.setVisibility(View.GONE);
        }

        // The level name is set but always hidden.
        levelNameView.setText(obj.getLevelName());
        levelNameView.setVisibility(View.GONE);
        StringBuilder b = new StringBuilder();


        // The completed-pool line appears only for a non-empty value other than "0"; e.g. "3" is
        // formatted into the carpool_complete string, while "0" hides the line.
        if (!StringUtils2.isEmpty(obj.getCarPoolComplete()) && !"0".equals(obj.getCarPoolComplete())) {
            b.append(context.getResources().getString(R.string.carpool_complete, obj.getCarPoolComplete()));
        }

        if (b.length() > 0) {
            poolCountView.setText(b);
            poolCountView.setVisibility(View.VISIBLE);
        } else {
            poolCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar also sends clicks here but has no branch, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.car_iv_close) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
