/*
 * Alert dialog with a title, subtitle, link text and either one button or a left and right pair.
 * Callers store text and listeners with configureDialog or configureSingleButton before the view
 * is built. getRootView then inflates the layout, and initViews wires the clicks, picks the button
 * style from which texts are set and fills each text view. An empty text hides its view, and a
 * click with no listener does nothing.
 */
package com.didi.payment.hummer.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

/***
 * 通用dialog
 */
public class UPDialogFragment extends AlertDialogBase {

    private View rootView;

    // title
    private TextView titleView;
    // subtitle
    private TextView subtitleView;
    // 文字链接
    private TextView linkView;

    // 单个按钮
    private TextView btn1View;
    private LinearLayout btn1Layout;

    // 两个按钮
    private TextView btn2LeftView;
    private TextView btn2RightView;
    private LinearLayout btn2Layout;

    // 数据
    private String title;
    private String subtitle;
    private String linkText;
    private String leftText;
    private String rightText;
    private String btn1Text;

    // 点击事件监听接口
    private LeftListener leftListener;
    private RightListener rightListener;
    private LinkListener linkListener;
    private Btn1Listener btn1Listener;


    @Override
    protected View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup) {

        // LayoutInflater.inflate with a non-null parent attaches the layout and returns that
        // parent, so rootView can be the container; findViewById still finds the dialog views
        // inside it.
        rootView = layoutInflater.inflate(R.layout.up_dialog, viewGroup);
        initViews();

        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = rootView.findViewById(R.id.up_dialog_title);
        subtitleView = rootView.findViewById(R.id.up_dialog_subtitle);
        linkView = rootView.findViewById(R.id.up_dialog_link);

        btn1View = rootView.findViewById(R.id.up_dialog_btn1);
        btn2LeftView = rootView.findViewById(R.id.up_dialog_btn2_left);
        btn2RightView = rootView.findViewById(R.id.up_dialog_btn2_right);

        btn1Layout = rootView.findViewById(R.id.up_dialog_btn1_ll);
        btn2Layout = rootView.findViewById(R.id.up_dialog_btn2_ll);

        // 文字链接点击事件
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkListener != null) {
                    linkListener.onClick();
                }
            }
        });

        // 单按钮-点击事件
        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn1Listener != null) {
                    btn1Listener.onClick();
                }
            }
        });

        // 双按钮-点击事件
        // left
        btn2LeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });

        // right
        btn2RightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick();
                }
            }
        });

        // 需要判断当前按钮的布局样式
        if (btn1Text == null && leftText != null && rightText != null) {
            // 双按钮样式
            btn1Layout.setVisibility(View.GONE);
            // The pair style needs both side texts and no single text, as after configureDialog
            // with two non-null button texts.
            btn2Layout.setVisibility(View.VISIBLE);
        } else if (btn1Text != null && (leftText == null || rightText == null)) {
            // 单按钮样式
            btn1Layout.setVisibility(View.VISIBLE);
            // The single style is chosen when btn1Text is set and a side text is missing;
            // configureSingleButton clears both side texts, so a non-null btn1Text lands here.
            btn2Layout.setVisibility(View.GONE);
        } else {
            // Any other mix hides both rows. For example, configureDialog with a null right text
            // leaves btn1Text null and one side null, so neither condition holds and no button
            // shows.
            btn1Layout.setVisibility(View.GONE);
            btn2Layout.setVisibility(View.GONE);
        }


        // 数据赋值
        setTextOrHide(titleView, title);
        setTextOrHide(subtitleView, subtitle);
        setTextOrHide(linkView, linkText);
        setTextOrHide(btn2LeftView, leftText);
        setTextOrHide(btn2RightView, rightText);
        // Each button text view is also hidden when its text is empty, even inside a visible row.
        setTextOrHide(btn1View, btn1Text);
    }


    /**
     * 配置 Dialog 内容数据 （双按钮）
     * @param title 标题
     * @param subtitle 副标题
     * @param linkText 文字链接
     * @param leftBtnText 左按钮文案
     * @param rightBtnText 右按钮文案
     * @param linkListener 文字链接点击事件监听
     * @param leftListener 左按钮点击事件监听
     * @param rightListener 右按钮点击事件监听
     */
    public void configureDialog(String title, String subtitle, String linkText, String leftBtnText, String rightBtnText,
                                LinkListener linkListener,
                                LeftListener leftListener, RightListener rightListener) {
        // Only stores values; views are filled when initViews runs, so calling this after the view
        // exists changes no text on screen.
        this.title = title;
        this.subtitle = subtitle;
        this.linkText = linkText;
        this.leftText = leftBtnText;
        this.rightText = rightBtnText;
        // Clearing btn1Text keeps initViews from choosing the single-button style.
        this.btn1Text = null;

        // A null listener keeps the listener stored before, so listeners can be replaced here but
        // not removed.
        if (linkListener != null) {
            this.linkListener = linkListener;
        }
        if (leftListener != null) {
            this.leftListener = leftListener;
        }
        if (rightListener != null) {
            this.rightListener = rightListener;
        }
    }

    /**
     * 配置dialog 内容数据（单按钮）
     * @param title 标题
     * @param subtitle 副标题
     * @param btn1Text 按钮文案
     * @param btn1Listener 按钮点击事件监听
     */
    public void configureSingleButton(String title, String subtitle, String btn1Text,
                                      Btn1Listener btn1Listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.leftText = null;
        this.rightText = null;
        this.btn1Text = btn1Text;
        if (btn1Listener != null) {
            this.btn1Listener = btn1Listener;
        }
        // 视图尚未创建时，由 initViews 根据文案设置按钮样式
        if (btn1Layout != null && btn2Layout != null) {
            btn1Layout.setVisibility(View.VISIBLE);
            btn2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置textView 文字内容，当内容为空时，进行隐藏
     */
    private void setTextOrHide(TextView textView, String text) {
        // TextUtils.isEmpty treats null and zero-length text alike, so both hide the view and
        // leave its previous text in place.
        if(!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public interface LeftListener{
        void onClick();
    }

    public interface RightListener{
        void onClick();
    }

    public interface LinkListener{
        void onClick();
    }

    public interface Btn1Listener{
        void onClick();
    }
}
