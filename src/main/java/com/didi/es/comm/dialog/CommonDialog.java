/*
 * Builds a dialog with an optional icon, a title, a message or a list of messages, and two
 * buttons. It is used by chaining: construct it, which inflates the layout and finds the views,
 * call one of the three content setters, optionally setListener, then show. Either button calls
 * the matching ClickListener entry point and then cancel. cancel dismisses the dialog and nulls
 * the context, the listener and most view fields, so an instance is meant to be used once.
 */
package com.didi.es.comm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.ui.view.DialogListItem;
import com.didi.es.main.ActivityStack;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;

import java.util.List;

/**
 * 通用弹窗，包含图标、标题、内容和两个按钮
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private ImageView icon;
    private TextView title;
    private TextView content;
    private Button firstButton;
    private Button secondButton;
    /**
     * Set through setListener; onClick checks it for null before use, and cancel clears it.
     */
    private CommonDialog.ClickListener listener;
    /**
     * Used to build list rows in addListItem and checked in show; it must be an Activity for show
     * to do anything, and cancel sets it to null.
     */
    private Context context;
    private LinearLayout contentListLayout;

    /**
     * The style is passed to the Dialog constructor, and the views are looked up right after
     * setContentView, so every field is ready before any setter can run.
     */
    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);

        this.context = context;
        setContentView(R.layout.common_dialog);
        initViews();
    }

    /**
     * The dialog handles clicks on both buttons itself; onClick tells them apart by view id.
     */
    private void initViews() {
        icon = (ImageView) findViewById(R.id.dialogIcon);
        title = (TextView) findViewById(R.id.dialogTitle);
        content = (TextView) findViewById(R.id.dialogContent);
        firstButton = (Button) findViewById(R.id.dialogBtnOne);
        secondButton = (Button) findViewById(R.id.dialogBtnTwo);
        contentListLayout = (LinearLayout) findViewById(R.id.dialogContentListLayout);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }


    /**
     * Any argument below zero hides its view, so IconType.NONE (-1) or -1 for resFirst hides the
     * icon or the first button. resSecond is not checked, so it must be a valid string resource.
     */
    public CommonDialog setResourceContent(int resIcon, int resTitle, int resContent, int resFirst, int resSecond) {
        if (resIcon < 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resIcon);
        }
        if (resTitle < 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(resTitle);
        }
        if (resContent < 0) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(resContent);
        }
        if (resFirst < 0) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(resFirst);
        }
        // The second button's visibility is never changed here, so it always stays shown.
        secondButton.setText(resSecond);

        return this;
    }

    /**
     * 设置弹窗的内容
     *
     * @param icon   图片（没有则隐藏）
     * @param title   标题
     * @param content 提示内容
     * @param first   可能没有这个按钮
     * @param second  第二个必须要有
     */
    public CommonDialog setContent(int icon, String title, String content, String first, String second) {
        if (icon < 0) {
            this.icon.setVisibility(View.GONE);
        } else {
            this.icon.setVisibility(View.VISIBLE);
            this.icon.setImageResource(icon);
        }
        // Only null hides the title or the message; an empty string leaves an empty but visible
        // view.
        if (title == null) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }
        if (content == null) {
            this.content.setVisibility(View.GONE);
        } else {
            this.content.setVisibility(View.VISIBLE);
            this.content.setText(content);
        }
        // The first button is hidden when StringUtils.isEmpty reports the text empty, so both null
        // and "" remove it.
        if (StringUtils.isEmpty(first)) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(first);
        }
        secondButton.setText(second);

        return this;
    }

    /**
     * 设置列表的内容
     * @param contentList  要显示的列表信息
     * @param icon         显示的图标
     * @param title        标题
     * @param first        第一个按钮，如果为空则不显示
     * @param second       第二个按钮，必须有
     */
    public CommonDialog setListContent(List<String> contentList, int icon, String title, String first, String second) {
        if (icon < 0) {
            this.icon.setVisibility(View.GONE);
        } else {
            this.icon.setVisibility(View.VISIBLE);
            this.icon.setImageResource(icon);
        }
        if (title == null) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }
        // The plain message view is hidden first, and only the single-item case below shows it
        // again.
        content.setVisibility(View.GONE);
        // A null or empty list hides both the message and the list, so only the icon, title and
        // buttons remain.
        if (contentList == null || contentList.size() == 0) {
            contentListLayout.setVisibility(View.GONE);
        } else if (contentList.size() == 1) {
            contentListLayout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText(contentList.get(0));
        } else {
            contentListLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls replace the list; a three-item list
            // ends up with exactly three rows.
            contentListLayout.removeAllViews();
            for (int i = 0; i < contentList.size(); i++) {
                addListItem(contentListLayout, contentList.get(i));
            }
        }

        if (StringUtils.isEmpty(first)) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(first);
        }
        secondButton.setText(second);

        return this;
    }

    /**
     * 添加一条信息内容
     * @param linearLayout  父容器
     * @param content  信息内容
     */
    private void addListItem(LinearLayout linearLayout, String content) {
        DialogListItem listItem = new DialogListItem(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets the same top margin from the dimension resource, which spaces the rows
        // evenly.
        params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dialog_list_item_margin);
        listItem.setContent(content);
        listItem.setLayoutParams(params);
        linearLayout.addView(listItem);
    }

    /**
     * 为了防止发生意外异常
     */
    @Override
    public void show() {
        // Only an Activity context can be shown; any other context, or one cleared by cancel,
        // makes show do nothing.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // The dialog shows only when its Activity is on top of ActivityStack and is not
            // finishing; otherwise the call is silently dropped.
            if (ActivityStack.getInstance().getTopActivity() == activity && !activity.isFinishing()) {
                try {
                    // Any exception from the window manager is caught and printed, so callers
                    // never see a failed show.
                    super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清除变量，防止内存泄露
     */
    @Override
    public void cancel() {
        // The dismissal is attempted only while the dialog is showing, and any exception is
        // printed, so the field clearing below always runs.
        if (isShowing()) {
            try {
                super.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After this point the setters would meet null views, so a cancelled dialog cannot be
        // filled or shown again.
        context = null;
        if (icon != null) {
            icon = null;
        }
        if (title != null) {
            title = null;
        }
        if (content != null) {
            content = null;
        }
        if (firstButton != null) {
            firstButton = null;
        }
        if (secondButton != null) {
            secondButton = null;
        }
        listener = null;
    }

    /**
     * 设置按钮点击事件的监听
     */
    public CommonDialog setListener(CommonDialog.ClickListener listener) {
        // Returns this so the call can be chained with the setters and show.
        this.listener = listener;

        return this;
    }

    /**
     * 按钮点击事件的监听
     * <p>onFirstClick and onSecondClick follow the order in which a caller hands DialogHelper its
     * texts (positive, then negative); DialogHelper puts the positive text on the second button.
     */
    public abstract static class ClickListener {
        /**
         * The right-hand button fans out to four hooks in a fixed order. A subclass overrides only
         * the names it needs. One that overrides this method itself must call super, as LoginBase
         * does, or those hooks are skipped.
         */
        public void onSecondButtonClick() {
            onFirstClick();
            onPositiveClick();
            onConfirm();
            onClick();
        }

        /**
         * The left-hand button fans out to three hooks in this order.
         */
        public void onFirstButtonClick() {
            onSecondClick();
            onNegativeClick();
            onCancel();
        }

        public void onNegativeClick() {
        }

        public void onSecondClick() {
        }

        public void onPositiveClick() {
        }

        public void onConfirm() {
        }

        public void onClick() {
        }

        public void onFirstClick() {
        }

        public void onCancel() {
        }
    }

    /**
     * The listener under the name the order pages use.
     */
    public abstract static class DialogCallback extends ClickListener {
    }

    /**
     * Both buttons run the listener first and then cancel, so the callback fires while the
     * listener is still set, and the dialog always closes after either button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogBtnOne:
                if (listener != null) {
                    listener.onFirstButtonClick();
                }
                cancel();
                break;
            case R.id.dialogBtnTwo:
                if (listener != null) {
                    listener.onSecondButtonClick();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    public enum IconType {
        /**
         * NONE carries -1, which the setters treat as no icon, so passing resId() hides the icon.
         */
        RIGHT(R.drawable.toast_icon_success), INFO(R.drawable.dialog_icon_exclam), NONE(-1);

        private int resId;

        IconType(int res) {
            resId = res;
        }

        public int resId() {
            return resId;
        }
    }
}
