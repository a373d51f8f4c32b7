/*
 * Shows a full-screen dialog, anchored to the bottom, with the passenger's stored trip rating from
 * OrderStore: stars, level text, comment, an authorization note and tags, plus an optional section
 * for banning the driver. refreshView rebuilds all of this from OrderStore each time it runs, so a
 * caller can update the store and call it again. The ban button asks for confirmation and sends a
 * ban request. When the response has status 1, the button gives way to the banned text. A nested
 * adapter lays out the tags in one or two grid columns, depending on how many there are.
 */
package com.didi.es.comp.comCommentCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.comp.comComment.view.StarView;
import com.didi.es.comp.comCommentCard.view.CommentGridView;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;

/**
 * 评价详情弹框view
 */
public class CommentDetailsDialogFragment extends DialogFragment {

    /**
     * Returns null and shows nothing when there is no stored comment data or no activity.
     * Otherwise it shows a new dialog under the tag comment_details and returns it, so the caller
     * can call refreshView later. DialogFragment.show commits its transaction asynchronously, so
     * the returned dialog may not have views yet; refreshView checks rootView for that case.
     */
    public static CommentDetailsDialogFragment show(FragmentActivity activity) {
        if (OrderStore.getInstance().getCommented() == null || OrderStore.getInstance().getCommented().getData() == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        CommentDetailsDialogFragment commentDetailsDialogFragment = new CommentDetailsDialogFragment();
        commentDetailsDialogFragment.show(activity.getSupportFragmentManager(), "comment_details");
        return commentDetailsDialogFragment;
    }

    private CommentGridView tagGridView;
    private TextView levelTextView;
    private TextView commentTextView;
    private TextView authorizationTextView;
    private StarView starView;
    private RelativeLayout ratingLayout;
    private RelativeLayout tagsLayout;
    private RelativeLayout banLayout;
    private Button banButton;
    private TextView banTextView;
    private View closeButton;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the standard dialog frame, and the theme resource sets how the window
        // looks and animates.
        setStyle(STYLE_NORMAL, R.style.common_popup_anim_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            dismiss();
        }
        // Pins the window to the bottom and turns off closing by back press or outside touch. That
        // leaves the close button's dismiss as the way out.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // This request works here because DialogFragment sets the dialog's content only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Gives a translucent dark backdrop (alpha 0x99 of 0xFF, about 60 percent). The
        // MATCH_PARENT width and height below stretch the window edge to edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);

        // Inflated without a parent, so the dialog window, not a container, decides the final
        // size.
        rootView = inflater.inflate(R.layout.comment_details_dialog_layout, null);
        bindViews(rootView);
        // refreshView needs rootView assigned and the views bound, so both steps must come first.
        refreshView();
        return rootView;
    }


    /**
     * Finds every child view the dialog uses and attaches the ban and close click handlers. It
     * runs once each time the view is created, before the first refreshView.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.close_imageview);
        levelTextView = view.findViewById(R.id.tvTitle);
        commentTextView = view.findViewById(R.id.tv_comment);
        tagsLayout = view.findViewById(R.id.rl_comment_tags);
        authorizationTextView = view.findViewById(R.id.tv_record_authorization);
        tagGridView = view.findViewById(R.id.gv_tags);
        starView = view.findViewById(R.id.star_view);
        banLayout = view.findViewById(R.id.rl_ban_driver);
        banButton = view.findViewById(R.id.btn_ban);
        banTextView = view.findViewById(R.id.tv_ban);

        banButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBanConfirm();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Redraws the dialog from OrderStore's comment and ban data. It returns at once if the view is
     * not yet created. If no comment data is stored, it hides every data section. It can be called
     * again after the store changes, which the presenter does once the ban status arrives.
     */
    public void refreshView() {
        if (rootView == null) {
            return;
        }
        if (OrderStore.getInstance().getCommented() == null || OrderStore.getInstance().getCommented().getData() == null) {
            Log.e("test123", "setData, 3");
            starView.setVisibility(View.GONE);
            levelTextView.setVisibility(View.GONE);
            commentTextView.setVisibility(View.GONE);
            authorizationTextView.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
            banLayout.setVisibility(View.GONE);
            return;
        }
        ECommentedModel.ECommentedDataModel data = OrderStore.getInstance().getCommented().getData();

        // 设置星星，不可点击
        int level = data.getScore();
        // The stars only display the stored score. Touch is turned off so the passenger cannot
        // change the rating from here.
        starView.setTouchEnable(false);
        starView.setLevel(level);

        // 设置评价文案
        String levelText = data.getLevelText();
        // An empty level text leaves the view's current text in place instead of clearing it.
        if (!StringUtils2.isEmpty(levelText)) {
            levelTextView.setText(levelText);
        }
        String content = data.getContent();
        if (!StringUtils2.isEmpty(content)) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(content);
        } else {
            commentTextView.setVisibility(View.GONE);
        }
        String isGrantText = data.getIsGrantText();
        if (!StringUtils2.isEmpty(isGrantText)) {
            authorizationTextView.setText(isGrantText);
            authorizationTextView.setVisibility(View.VISIBLE);
        } else {
            authorizationTextView.setVisibility(View.GONE);
        }
        ArrayList<String> tags = data.getTags();
        // A new adapter is built on every refresh. A null or empty tag list hides the whole tags
        // block.
        if (tags != null && tags.size() > 0) {
            TagsAdapter tagsAdapter = new TagsAdapter(tags, rootView.getContext(), tagGridView);
            tagGridView.setAdapter(tagsAdapter);
            tagsLayout.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        int score = data.getScore();
        EHasBannedModel hasBannedModel = OrderStore.getInstance().getHasBanned();

        // The ban section shows only when isShow is 1 and the score is at most the star threshold.
        // For example, with a threshold of 3, a score of 3 shows it and a score of 4 hides it.
        // Missing ban model or data also hides it.
        boolean isShowBanView = false;
        if (hasBannedModel != null) {
            EHasBannedModel.EHasBannedDataModel banedData = hasBannedModel.getData();
            if (banedData != null) {
                int pjYz = banedData.getStarThreshold();
                if (banedData.getIsShow() == 1 && score <= pjYz) {
                    isShowBanView = true;
                }
            }
        }
        if (isShowBanView) {
            EHasBannedModel.EHasBannedDataModel banedData = hasBannedModel.getData();
            // A hasBaned value of 0 shows the ban button with the server's texts, where present.
            // Any other value centres the banned text and hides the button, but only if that text
            // is non-empty.
            if (banedData.getHasBaned() == 0) {
                String notBanText = banedData.getNotBanText();
                String notBanButtonText = banedData.getNotBanButtonText();
                banButton.setVisibility(View.VISIBLE);
                if (!StringUtils2.isEmpty(notBanText)) {
                    banTextView.setText(notBanText);
                }
                if (!StringUtils2.isEmpty(notBanButtonText)) {
                    banButton.setText(notBanButtonText);
                }
            } else {
                String hasBanedText = banedData.getHasBanedText();
                if (!StringUtils2.isEmpty(hasBanedText)) {
                    banTextView.setText(hasBanedText);
                    banTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    banButton.setVisibility(View.GONE);
                }
            }
            banLayout.setVisibility(View.VISIBLE);
        } else {
            banLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the ban request response. Any toast text is shown whatever the status. Only status 1
     * switches the section to its banned state. A null model or null data does nothing.
     */
    private void handleBanSubmit(EBanSubmitModel model) {
        if (model == null) {
            return;
        }
        EBanSubmitModel.EBanSubmitDataModel data = model.getData();
        if (data != null) {
            int status = data.getStatus();
            String toastText = data.getToastText();
            if (!TextUtils.isEmpty(toastText)) {
                EsToastHelper.showShort(toastText);
            }
            if (status == 1) {
                String hasBanedText = data.getHasBanedText();
                if (!StringUtils2.isEmpty(hasBanedText)) {
                    banTextView.setText(hasBanedText);
                    banTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                banButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens the server-supplied confirmation only when stored ban data includes a confirm block.
     * Confirming submits the ban for the current order with comment type 5 and sub-type 0, the
     * same pair the presenter uses for its ban status query.
     */
    private void showBanConfirm() {
        EHasBannedModel hasBannedModel = OrderStore.getInstance().getHasBanned();
        if (hasBannedModel != null) {
            EHasBannedModel.EHasBannedDataModel data = hasBannedModel.getData();
            if (data != null) {
                EHasBannedModel.EBannedEonfirm confirm = data.getConfirm();
                if (confirm != null) {
                    DialogHelper.showConfirmDialog(confirm.getTitle(), confirm.getSubTitle(), confirm.getButtonRight(), confirm.getButtonLeft(), false, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            submitBan(OrderStore.getInstance().getOrderId2(), "5", "0");
                        }
                    });
                }
            }
        }
    }

    /**
     * Only onSuccess touches the view. Errors and failures go to the callback's default handling
     * and leave the ban section unchanged.
     */
    private void submitBan(String orderId, String commentType, String subCommentType) {

        OrderAgentService.getInstance().getApiProvider().getCommentApi().submitBan(orderId, commentType, subCommentType, new HttpCallback2<EBanSubmitModel>() {
            @Override
            public void onSuccess(EBanSubmitModel response) {
                handleBanSubmit(response);
            }

            @Override
            public void onError(EBanSubmitModel response) {
                super.onError(response);
            }

            @Override
            public void onFailure(EBanSubmitModel response) {
                super.onFailure(response);
            }
        });
    }

    /**
     * Supplies tag strings to the grid. It keeps a reference to the grid so getView can adjust the
     * column count.
     */
    public static class TagsAdapter extends BaseAdapter {

        private final ArrayList<String> tags;
        private final Context context;
        private final CommentGridView gridView;


        public TagsAdapter(ArrayList<String> tags, Context context, CommentGridView gridView) {
            this.tags = tags;
            this.context = context;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is also the item id, since tags are plain strings with no id of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each item is inflated fresh; the recycled view passed in is not reused.
            View rootView = LayoutInflater.from(context).inflate(R.layout.comment_tags_item, null);
            TextView textView = rootView.findViewById(R.id.tvLabelText);
            // The column count depends on the number of tags. One tag gives a single column with
            // the label fixed at 130 dp, converted to pixels. Two or more tags give two columns.
            // The grid's column setting is applied again on every getView call.
            if (tags.size() == 1) {
                //当只有1个Item时显示单行
                gridView.setNumColumns(1);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = CommonUtil2.dipToPxInt(context, 130);
                textView.setLayoutParams(layoutParams);
            } else {
                //非单行显示为两列
                gridView.setNumColumns(2);
            }
            String text = tags.get(position);
            textView.setText(text);
            return rootView;
        }
    }
}
