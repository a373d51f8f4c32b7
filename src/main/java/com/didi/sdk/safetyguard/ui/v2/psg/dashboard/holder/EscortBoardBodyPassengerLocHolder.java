/*
 * Binds one escort stage as a row of a vertical timeline on the passenger escort board. Each row
 * draws a point with lines above and below it. Their images, colours and visibility depend on the
 * stage's status and activeNode flags and on the row's position in a list whose size is fixed at
 * construction. Next to the point is a card coloured by bgColor, showing the title, content and a
 * right icon. A holder built with showTitle puts a section header where the top line would be. If
 * the stage has a button with text, tapping it with clickAction "normal" sends a report through
 * PassengerLocPresenter. On success the callback turns the card blue and drops the button, both on
 * screen and in the stage object.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.present.PassengerLocPresenter;
import com.didi.sdk.safetyguard.util.UiUtil;

public class EscortBoardBodyPassengerLocHolder extends BaseViewHolder<BaseItem<EscortMainBoard.EscortEventNode.EscortStage>> {

    /**
     * This is the same LayoutParams instance the point view holds. bind edits its top margin and
     * reapplies it so the change is laid out.
     */
    private RelativeLayout.LayoutParams mPointParams;
    private ImageView mPsgLocCar;
    private RelativeLayout mPsgLocInnerGroup;
    private ImageView mIcon;
    private TextView mTitle;
    private View mLineTop;
    private View mLineBottom;
    private ImageView mLinePoint;
    private TextView mPsgLocTitle;
    private TextView mPsgLocSubTitle;
    private ImageView mRightIcon;
    private View mEventGroup;
    private View mBottomView;
    /**
     * Fixed at construction. bind compares pos against it to find the last row.
     */
    private int mListSize;
    private boolean isShowTitle;
    private View mLlNormal;
    private TextView mTvNormal;
    private ImageView mArrow;
    PassengerLocPresenter locPresenter;
    private ISceneParameters mParameterCallback;

    public EscortBoardBodyPassengerLocHolder(View itemView, int listSize, boolean showTitle, BaseDialogInterface.View view) {
        super(itemView);
        findViews(itemView);
        mListSize = listSize;
        isShowTitle = showTitle;
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
        }
        // The item view's context must be a FragmentActivity, or this cast throws.
        // mParameterCallback stays null when the dialog view has no parameters, and the presenter
        // gets it as is.
        locPresenter = new PassengerLocPresenter(mParameterCallback, (FragmentActivity) itemView.getContext());
    }

    private void findViews(View itemView) {
        mIcon = itemView.findViewById(R.id.icon);
        mTitle = itemView.findViewById(R.id.title);
        mLineTop = itemView.findViewById(R.id.psg_loc_line_top);
        mLineBottom = itemView.findViewById(R.id.psg_loc_line_bottom);
        mPsgLocTitle = itemView.findViewById(R.id.psg_loc_title);
        mPsgLocSubTitle = itemView.findViewById(R.id.psg_loc_subTitle);
        mRightIcon = itemView.findViewById(R.id.right_icon);
        mEventGroup = itemView.findViewById(R.id.event_group);
        mBottomView = itemView.findViewById(R.id.bottom_view);
        mPsgLocCar = itemView.findViewById(R.id.psg_loc_car);
        mPsgLocInnerGroup = itemView.findViewById(R.id.psg_loc_inner_group);
        mArrow = itemView.findViewById(R.id.arrow);
        mTvNormal = itemView.findViewById(R.id.tv_normal);
        mLlNormal = itemView.findViewById(R.id.ll_normal);
        mLinePoint = itemView.findViewById(R.id.psg_loc_point);
        mPointParams = (RelativeLayout.LayoutParams) mLinePoint.getLayoutParams();
    }

    @Override
    public void bind(BaseItem<EscortMainBoard.EscortEventNode.EscortStage> item, int pos) {
        final EscortMainBoard.EscortEventNode.EscortStage eventNode = item.getItem();
        // A null stage hides the row and skips all other binding.
        if (eventNode == null) {
            setRootViewVisibility(false);
            return;
        }

        // With a header, the top line is dropped and the point is pushed 32dp down below the
        // header. Without one, the top line joins the previous row and the margin is set back to
        // 0. The reset matters because the params keep the last value across recycled binds.
        if (isShowTitle) {
            mEventGroup.setVisibility(View.VISIBLE);
            mLineTop.setVisibility(View.GONE);
            mPointParams.topMargin = UiUtil.dp2px(mContext, 32);
        } else {
            mEventGroup.setVisibility(View.GONE);
            mLineTop.setVisibility(View.VISIBLE);
            mPointParams.topMargin = UiUtil.dp2px(mContext, 0);
        }

        // The last row (pos == listSize - 1) has no line below it and shows the bottom spacer
        // instead. With 3 stages, for example, only pos 2 does.
        if (pos == mListSize - 1) {
            mLineBottom.setVisibility(View.GONE);
        } else {
            mLineBottom.setVisibility(View.VISIBLE);
        }

        // activeNode 1 marks the current stage, and the car icon appears only on that row.
        if (eventNode.activeNode == 1) {
            mPsgLocCar.setVisibility(View.VISIBLE);
        } else {
            mPsgLocCar.setVisibility(View.GONE);
        }

        mBottomView.setVisibility((mListSize - 1 == pos) ? View.VISIBLE : View.GONE);

        mLinePoint.setLayoutParams(mPointParams);

        // Status 1 gives the light point, and any other value gives the dark one.
        if (eventNode.status == 1) {
            mLinePoint.setImageResource(R.drawable.nz_escort_icon_psg_loc_point_light);
        } else {
            mLinePoint.setImageResource(R.drawable.nz_escort_icon_psg_loc_point_dark);
        }

        // On the active stage the top line is white and the bottom line uses the not-passed
        // colour. On any other stage, status 1 paints both lines white, and any other status
        // paints both in the not-passed colour.
        if (eventNode.activeNode == 1) {
            mLineTop.setBackgroundColor(0xffffffff);
            mLineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.nz_psg_escort_board_line_not_passed));
        } else {
            if (eventNode.status == 1) {
                mLineTop.setBackgroundColor(0xffffffff);
                mLineBottom.setBackgroundColor(0xffffffff);
            } else {
                mLineTop.setBackgroundColor(mContext.getResources().getColor(R.color.nz_psg_escort_board_line_not_passed));
                mLineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.nz_psg_escort_board_line_not_passed));
            }
        }

        Glide.with(mContext).load(eventNode.eventIcon)
                .placeholder(R.drawable.nz_escort_icon_item_icon_default)
                .error(R.drawable.nz_escort_icon_item_icon_default)
                .into(mIcon);
        mTitle.setText(eventNode.eventName);
        mPsgLocTitle.setText(eventNode.title);
        mPsgLocSubTitle.setText(eventNode.content);

        Glide.with(mContext).load(eventNode.icon)
                .error(R.drawable.nz_escort_icon_item_card_icon_default)
                .into(mRightIcon);

        // Color.parseColor throws on a null or unparsable textColor. Each call is caught
        // separately, so the text keeps the colour it already had.
        try {
            mPsgLocTitle.setTextColor(Color.parseColor(eventNode.textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mPsgLocSubTitle.setTextColor(Color.parseColor(eventNode.textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "red" and "white" have their own card and arrow. Any other value, including null,
        // falls back to blue.
        if (TextUtils.equals(eventNode.bgColor, "red")) {
            mPsgLocInnerGroup.setBackgroundResource(R.drawable.nz_escort_body_item_red_bg);
            mArrow.setImageResource(R.drawable.nz_escort_icon_psg_loc_red_arrow);
        } else if (TextUtils.equals(eventNode.bgColor, "white")) {
            mPsgLocInnerGroup.setBackgroundResource(R.drawable.nz_escort_body_item_white_bg);
            mArrow.setImageResource(R.drawable.nz_escort_icon_psg_loc_white_arrow);
        } else {
            mPsgLocInnerGroup.setBackgroundResource(R.drawable.nz_escort_body_item_blue_bg);
            mArrow.setImageResource(R.drawable.nz_escort_icon_psg_loc_blue_arrow);
        }

        // With no button, or with empty button text, the action row is hidden and binding stops
        // before a click listener is attached.
        if (eventNode.button != null) {
            mLlNormal.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(eventNode.button.text)) {
                mTvNormal.setText(eventNode.button.text);
            } else {
                mLlNormal.setVisibility(View.GONE);
                return;
            }
            mTvNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "normal" action does anything, and taps with any other clickAction
                    // are ignored.
                    if ("normal".equals(eventNode.button.clickAction)) {
                        // The report is anchored on mBottomView and carries the button's value and
                        // report key.
                        locPresenter.handlePsgReport(mBottomView, eventNode.button.buttonValue,
                                eventNode.button.reportKey, new PassengerLocPresenter.ReportListener() {
                                    @Override
                                    public void callBack() {
                                        // The stage object itself is updated, not just the views,
                                        // so a later rebind of the same stage shows a blue card
                                        // with no button.
                                        eventNode.bgColor = "blue";
                                        eventNode.button = null;
                                        mPsgLocInnerGroup.setBackgroundResource(R.drawable.nz_escort_body_item_blue_bg);
                                        mArrow.setImageResource(R.drawable.nz_escort_icon_psg_loc_blue_arrow);
                                        mLlNormal.setVisibility(View.GONE);
                                    }
                                });

                    }
                }
            });
        } else {
            mLlNormal.setVisibility(View.GONE);
            return;
        }

    }
}
