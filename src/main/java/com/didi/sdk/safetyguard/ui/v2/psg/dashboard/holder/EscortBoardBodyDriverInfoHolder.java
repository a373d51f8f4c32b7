/*
 * Binds one DriverInfo into the driver card of the escort board: a section icon and title, an
 * optional tappable tip that opens the introduce link through the SafetyEventListener, the driver
 * photo, name, plate and driving-age line, and a two-column grid of check items drawn by
 * EscortDriverInfoAdapter. The constructor finds the views and builds the grid once, and bind
 * fills them each time the row is rebound. A row whose item has no DriverInfo is hidden. Parts of
 * the age text wrapped in braces are drawn at double size, and the braces are removed before
 * display.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.DriverInfo;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort.EscortDriverInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶员信息
 */
public class EscortBoardBodyDriverInfoHolder extends BaseViewHolder<BaseItem<DriverInfo>> {


    private ImageView mIcon;
    private TextView mTitle;
    private TextView mTips;
    private ImageView mDriverHeadIcon;
    private TextView mDriverName;
    private TextView mDriverCarNum;
    private TextView mDriverDriveAge;
    private EscortDriverInfoAdapter mDriverInfoAdapter;
    /**
     * Receives tip clicks and is called without a null check, so a non-null listener is needed
     * whenever a tip is shown.
     */
    private SafetyEventListener mSafetyEventListener;
    public EscortBoardBodyDriverInfoHolder(View itemView,SafetyEventListener safetyEventListener) {
        super(itemView);
        mSafetyEventListener = safetyEventListener;
        findViews(itemView);
    }

    private void findViews(View itemView) {
        mIcon = itemView.findViewById(R.id.icon);
        mTitle = itemView.findViewById(R.id.title);
        mTips = itemView.findViewById(R.id.tips);
        mDriverHeadIcon = itemView.findViewById(R.id.driver_head_icon);
        mDriverName = itemView.findViewById(R.id.driver_name);
        mDriverCarNum = itemView.findViewById(R.id.driver_car_num);
        mDriverDriveAge = itemView.findViewById(R.id.driver_drive_age);
        RecyclerView recyclerView = itemView.findViewById(R.id.driver_info_content);
        // Check items are laid out two per row. Nested scrolling is turned off so the grid moves
        // with the outer board list instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManager);
        mDriverInfoAdapter = new EscortDriverInfoAdapter(mContext);
        recyclerView.setAdapter(mDriverInfoAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bind(BaseItem<DriverInfo> item, int pos) {
        final DriverInfo driverInfo = item.getItem();
        // A null payload hides the root view and skips all other binding.
        if (driverInfo == null) {
            setRootViewVisibility(false);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden by an earlier null
        // item.
        setRootViewVisibility(true);
        Glide.with(mContext).load(driverInfo.icon)
                .placeholder(R.drawable.nz_escort_icon_item_icon_default)
                .error(R.drawable.nz_escort_icon_item_icon_default)
                .into(mIcon);
        mTitle.setText(driverInfo.title);

        // The tip is shown only when both its text and its link are non-empty, since tapping it
        // opens that link.
        if (TextUtils.isEmpty(driverInfo.introduceText) || TextUtils.isEmpty(driverInfo.introduceLink)) {
            mTips.setVisibility(View.GONE);
        } else {
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(driverInfo.introduceText);
            mTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the introduce link through the listener, with null as the first
                    // argument and 0 as the last.
                    mSafetyEventListener.onOpenWebView(null,driverInfo.introduceLink,0);
                }
            });
        }
        Glide.with(mContext).load(driverInfo.photo)
                .placeholder(R.drawable.default_driver_head)
                .error(R.drawable.default_driver_head)
                .into(mDriverHeadIcon);
        mDriverName.setText(driverInfo.name);
        mDriverCarNum.setText(driverInfo.carNum);
        handleDriverAge(driverInfo.age);
        // Hands the check items to the grid adapter, which redraws the two-column grid.
        mDriverInfoAdapter.refreshData(driverInfo.driverCheckItems);
    }

    private void handleDriverAge(String age) {
        // An empty age clears the view's current text.
        if (TextUtils.isEmpty(age)) {
            mDriverDriveAge.setText("");
            return;
        }
        try {
            // If any step of the brace formatting throws, the raw age string is shown unchanged.
            mDriverDriveAge.setText(handleSpanned(age));
        } catch (Exception e) {
            mDriverDriveAge.setText(age);
        }
    }

    /**
     * Finds each brace pair in order, records the brace positions in the full string, enlarges the
     * text between them with a 2x RelativeSizeSpan, and then deletes the braces. Example: for
     * "a{5}b" the pair is at 1 and 3 and the span covers indexes 2 to 4 ("5}"). After both braces
     * are removed the text is "a5b", and the span has shrunk onto "5".
     */
    private Spanned handleSpanned(String age) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(age);
        int startIndex = -1;
        int endIndex = -1;
        String input = age;
        int index = 0;
        List<Integer> arrayList = new ArrayList<>();
        // index caps the loop at age.length() passes. input is the part of age after the last
        // closing brace found.
        while (index < age.length() && input.contains("{") && input.contains("}")) {
            // Adding age.length() minus input.length() turns a position in the suffix back into a
            // position in age. For "x{1}{2}", the second pass has input "{2}", so the offset is 7
            // - 3 = 4 and the '{' at suffix index 0 maps to 4.
            startIndex = input.indexOf("{") + age.length() - input.length();
            endIndex = input.indexOf("}") + age.length() - input.length();
            arrayList.add(startIndex);
            arrayList.add(endIndex);
            input = age.substring(endIndex + 1);
            index++;
        }
        for (int i = 0; i < arrayList.size(); i = i + 2) {
            // Positions are stored as start/end pairs, and a lone trailing start with no end would
            // be skipped.
            if (i + 1 >= arrayList.size()) {
                break;
            }
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2);
            // The span runs from just after '{' to just after '}', so it also covers the closing
            // brace. Once that brace is deleted, the span sits on the enclosed text only.
            spannableStringBuilder.setSpan(relativeSizeSpan, arrayList.get(i) + 1, arrayList.get(i + 1) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Each call removes one pair of braces. The loop repeats while both '{' and '}' remain in
        // the text.
        while (spannableStringBuilder.toString().contains("{") && spannableStringBuilder.toString().contains("}")) {
            removeBracket(spannableStringBuilder);
        }
        return spannableStringBuilder;
    }

    private void removeBracket(Spannable spannableStringBuilder) {
        String target = spannableStringBuilder.toString();
        // The cast holds because handleSpanned passes its own SpannableStringBuilder.
        SpannableStringBuilder tmp = (SpannableStringBuilder) spannableStringBuilder;
        tmp.replace(target.indexOf("{"), target.indexOf("{") + 1, "");
        // target still holds the text from before the first deletion. The '}' position taken from
        // it is therefore moved back by one to match the text, which is now one character shorter.
        tmp.replace(target.indexOf("}") - 1, target.indexOf("}"), "");
    }
}
