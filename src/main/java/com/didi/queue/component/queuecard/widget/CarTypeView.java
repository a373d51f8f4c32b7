/*
 * Shows one car-type row with name, wait time, several optional price lines, a tag, a payment tag
 * and, when the item is selected, an optional seat-count choice and a license notice. bindData
 * writes the texts and records three flags, expanded, hasSeatOptions and hasLicenseNotice, along
 * with the default seatIndex. onClick reads those flags. Tapping the content row toggles expanded,
 * animates the seat panel open or shut, shows or hides the notice and reports the new state
 * through onExpandChanged. The seat buttons update seatIndex and report onSeatSelected with
 * propagate true. The model is never written back; selection state lives only in these fields.
 */
package com.didi.queue.component.queuecard.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.queue.R;
import com.didi.queue.util.ColorParser;
import com.didi.queue.util.LinkTextUtils;
import com.didi.queue.util.RichTextUtils;
import com.didi.queue.util.ViewUtils2;
import com.didi.queue.component.queuecard.model.EstimateProxyInfo;

public class CarTypeView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout contentLayout;//车型item容器
    private TextView businessNameView;//车型业务名称
    private TextView waitTimeView;//预计排队时间
    private TextView priceView;//价格
    private TextView priceExtraView;//价格补充说明
    private TextView priceDescView;//价格说明
    private TextView priceDescView2;
    private TextView typeCheckbox;
    private TextView tagView;
    private RelativeLayout onePersonButton;//拼车1人按钮
    private RelativeLayout twoPersonButton;//拼车2人按钮
    private TextView oneLabel;
    private TextView twoLabel;
    private ImageView triangleIcon;
    private View divideLine;//车型名称与选座按钮分割线

    private RelativeLayout carpoolSeatLayout; //人数选择容器

    private ImageView payTagIcon;//支付标签

    private boolean expanded;//车型item是否展开(是否选中)
    private boolean hasSeatOptions;//车型item是否配置有选座信息
    private CarTypeUseListener listener;
    private int index;
    /**
     * Holds 1 or 2 once a default is configured or a button is tapped; it starts at 0 and is sent
     * unchanged in onSeatSelected.
     */
    private int seatIndex;//配置信息中可选座位
    private TextView doublePriceView;
    private TextView doublePriceExtraView;
    private TextView licenseNoticeView;
    /**
     * True when tagInfo carries non-empty rich text; onClick uses it to decide whether expanding
     * shows the license notice.
     */
    private boolean hasLicenseNotice;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnCarTypeViewUseListener(CarTypeUseListener listener) {
        this.listener = listener;
    }

    public CarTypeView(Context context) {
        super(context);
        init(context);
    }

    public CarTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * The three click listeners are attached once here, and all of them route into onClick.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_anycar_item, this);
        //公共部分
        contentLayout = findViewById(R.id.rl_item_content);
        //扩展部分
        carpoolSeatLayout = findViewById(R.id.rl_item_ex_carpool_seat);
        //其他
        businessNameView = findViewById(R.id.tv_business_name);
        waitTimeView = findViewById(R.id.tv_wait_time);

        priceView = findViewById(R.id.tv_price);
        priceExtraView = findViewById(R.id.tv_price_extra);
        doublePriceView = findViewById(R.id.tv_double_price);
        doublePriceExtraView = findViewById(R.id.tv_double_price_extra);
        priceDescView = findViewById(R.id.tv_price_desc);
        priceDescView2 = findViewById(R.id.tv_price_desc2);

        typeCheckbox = findViewById(R.id.tv_type_checkbox);
        tagView = findViewById(R.id.tv_tag);
        payTagIcon = findViewById(R.id.iv_payTag);
        //拼车人数按钮
        onePersonButton = findViewById(R.id.btn_one_person);
        twoPersonButton = findViewById(R.id.btn_two_person);
        //车型名称与选座按钮分割线
        divideLine = findViewById(R.id.pre_divide_line);
        //拼车人数选择箭头
        triangleIcon = findViewById(R.id.iv_triangle);
        licenseNoticeView = findViewById(R.id.rl_item_ex_license_notice);

        oneLabel = findViewById(R.id.tv_one);
        twoLabel = findViewById(R.id.tv_two);
        onePersonButton.setOnClickListener(this);
        twoPersonButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * The wait time gets its brace parts scaled by 2.0f; the main price is set as plain text.
     */
    public void bindData(EstimateProxyInfo.HomeDataManager proxyInfo) {
        businessNameView.setText(proxyInfo.title);
        waitTimeView.setText(RichTextUtils.sizeAndColorBraces(proxyInfo.waitTime, 2.0f, ""));
        priceView.setText(proxyInfo.priceDesc);

        // Each optional price line is hidden when its text is empty or the literal "null".
        setTextOrHide(priceDescView, proxyInfo.extraPriceDesc);
        setTextOrHide(priceExtraView, proxyInfo.priceExtra);
        setTextOrHide(doublePriceView, proxyInfo.doublePrice);
        setTextOrHide(doublePriceExtraView, proxyInfo.doublePriceExtra);
        setTextOrHide(priceDescView2, proxyInfo.priceDesc2);

        // selectStatus 1 both ticks the checkbox and marks the row as expanded; any other value
        // counts as collapsed.
        typeCheckbox.setSelected(proxyInfo.selectStatus == 1);
        expanded = proxyInfo.selectStatus == 1;

        // The background must be a GradientDrawable for this cast. A plain tagText gets a solid
        // fallback color, but when tagInfo is present the branch below overwrites this tag's text
        // and background.
        if (!TextUtils.isEmpty(proxyInfo.tagText)) {
            tagView.setText(proxyInfo.tagText);
            GradientDrawable myGrad = (GradientDrawable) tagView.getBackground();
            myGrad.setColor(getResources().getColor(R.color.oc_color_FA8919));
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        if (proxyInfo.tagInfo != null) {
            if (TextUtils.isEmpty(proxyInfo.tagInfo.richText)) {
                hasLicenseNotice = false;
            } else {
                hasLicenseNotice = true;
                licenseNoticeView.setHighlightColor(Color.TRANSPARENT);
                licenseNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
                licenseNoticeView.setText(LinkTextUtils.linkifyCarType(proxyInfo.tagInfo.richText, listener));
            }
            tagView.setText(proxyInfo.tagInfo.text);
            GradientDrawable myGrad = (GradientDrawable) tagView.getBackground();

            // On API 16 and up the tag gets a left-to-right gradient from bgColor[0] to
            // bgColor[1]. If the array is missing or too short, the exception is caught and the
            // solid fallback color is used.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    myGrad.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    myGrad.setColors(new int[]{
                            ColorParser.parseColorOrResource(proxyInfo.tagInfo.bgColor[0], getContext(), R.color.oc_color_FA8919),
                            ColorParser.parseColorOrResource(proxyInfo.tagInfo.bgColor[1], getContext(), R.color.oc_color_FA8919)
                    });
                } else {
                    myGrad.setColor(ColorParser.parseColorOrResource(proxyInfo.tagInfo.bgColor[0], getContext(), R.color.oc_color_FA8919));
                }
            } catch (Exception e) {
                e.printStackTrace();
                myGrad.setColor(getResources().getColor(R.color.oc_color_FA8919));
            }

            // A text color that cannot be parsed falls back to the given color resource.
            tagView.setTextColor(ColorParser.parseColorOrResource(proxyInfo.tagInfo.textColor, getContext(), R.color.oc_color_FFFFFF));
            tagView.setVisibility(View.VISIBLE);

        } else {
            tagView.setVisibility(View.GONE);
        }
        //支付标签
        if (proxyInfo.payType == 1) {
            payTagIcon.setVisibility(View.VISIBLE);
            payTagIcon.setBackgroundResource(R.drawable.icon_pay_tag_self);
        } else if (proxyInfo.payType == 2) {
            payTagIcon.setBackgroundResource(R.drawable.icon_pay_tag_compony);
            payTagIcon.setVisibility(View.VISIBLE);
        } else {
            payTagIcon.setVisibility(View.GONE);
        }

        // Default seat: if only the first entry has isSelected 1, seatIndex is 1; if the second
        // has it, whether or not the first does, the later check wins and seatIndex is 2. If
        // neither has it, the labels and seatIndex keep their earlier values.
        if (isSeatOptionAvailable(proxyInfo)) {
            hasSeatOptions = true;
            oneLabel.setText(proxyInfo.seatNums.get(0).text);
            twoLabel.setText(proxyInfo.seatNums.get(1).text);
            if (proxyInfo.seatNums.get(0).isSelected == 1) {//默认座位数配置
                oneLabel.setSelected(true);
                twoLabel.setSelected(false);
                seatIndex = 1;
            }
            if (proxyInfo.seatNums.get(1).isSelected == 1) {
                twoLabel.setSelected(true);
                oneLabel.setSelected(false);
                seatIndex = 2;
            }

            // An item that is already selected at bind time shows its seat panel directly, without
            // animation, and reports the default with propagate false.
            if (proxyInfo.selectStatus == 1) {
                expanded = true;
                expandCarpoolSeat();
                if (listener != null) {
                    listener.onSeatSelected(seatIndex, false);
                }
            }
        } else {
            triangleIcon.setVisibility(View.GONE);
        }
    }

    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(RichTextUtils.highlightBraces(text));
        }
    }

    /**
     * Two entries are required because bindData reads indices 0 and 1.
     */
    private boolean isSeatOptionAvailable(EstimateProxyInfo.HomeDataManager proxyInfo) {
        return proxyInfo.seatNums != null && proxyInfo.seatNums.size() >= 2;
    }


    /**
     * Quick repeat taps are ignored. The content row toggles expansion: opening animates the seat
     * panel and shows the notice at once, and closing animates the panel down before hiding it.
     * Either way onExpandChanged then reports 1 or 0.
     */
    @Override
    public void onClick(View view) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_item_content) {
            if (!expanded) {//点击展开
                expanded = true;
                typeCheckbox.setSelected(true);
                if (hasSeatOptions) {
                    expandCarpoolSeat();
                    expandView(carpoolSeatLayout);
                    // Opening re-reports the current seatIndex with propagate false, so the owner
                    // learns which seat count applies to the newly selected row.
                    if (listener != null) {
                        listener.onSeatSelected(seatIndex, false);
                    }
                }
                if (hasLicenseNotice) {
                    expandLicenseNotice();
                }
            } else {//点击收起车型
                expanded = false;
                typeCheckbox.setSelected(false);
                if (hasSeatOptions) {
                    triangleIcon.setVisibility(View.GONE);
                    collapseView(carpoolSeatLayout);
                }
                if (hasLicenseNotice) {
                    licenseNoticeView.setVisibility(GONE);
                    triangleIcon.setVisibility(View.GONE);
                }
            }
            if (listener != null) {
                listener.onExpandChanged(getIndex(), expanded ? 1 : 0);
            }
        } else if (viewId == R.id.btn_one_person) {
            // Tapping the seat that is already selected does nothing, so no duplicate
            // onSeatSelected is sent.
            if (oneLabel.isSelected()) {
                return;
            }
            selectSeat(1);
            oneLabel.setSelected(true);
            twoLabel.setSelected(false);

        } else if (viewId == R.id.btn_two_person) {
            if (twoLabel.isSelected()) {
                return;
            }
            selectSeat(2);
            oneLabel.setSelected(false);
            twoLabel.setSelected(true);
        }

    }

    /**
     * Measuring with UNSPECIFIED gives the name's full width even before layout has run. The
     * divider becomes half that width plus 13dp: a 200px name with 13dp equal to 26px gives 100 +
     * 26 = 126px.
     */
    private void expandCarpoolSeat() {
        triangleIcon.setVisibility(View.VISIBLE);
        //调整分割线长度
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        businessNameView.measure(w, h);
        int width = businessNameView.getMeasuredWidth();//车型名称宽度
        ViewGroup.LayoutParams layoutParams = divideLine.getLayoutParams();
        layoutParams.width = width / 2 + ViewUtils2.dpToPx(context, 13);
        divideLine.setLayoutParams(layoutParams);
        carpoolSeatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same divider sizing as the seat panel, then reveals the license notice without
     * animation.
     */
    private void expandLicenseNotice() {
        triangleIcon.setVisibility(View.VISIBLE);
        //调整分割线长度
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        businessNameView.measure(w, h);
        int width = businessNameView.getMeasuredWidth();//车型名称宽度
        ViewGroup.LayoutParams layoutParams = divideLine.getLayoutParams();
        layoutParams.width = width / 2 + ViewUtils2.dpToPx(context, 13);
        divideLine.setLayoutParams(layoutParams);
        licenseNoticeView.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the count that the next expand will report; the price changes to a dash placeholder
     * only when a listener exists to receive the new count.
     */
    private void selectSeat(int seatCount) {
        this.seatIndex = seatCount;
        if (listener != null) {
            priceView.setText("- -");
            listener.onSeatSelected(seatCount, true);
        }
    }

    /**
     * The panel ends at a fixed 50dp height, not at its content's measured height.
     */
    private void expandView(final View view) {
        ValueAnimator animator = animateHeight(view, 0, ViewUtils2.dpToPx(context, 50));
        animator.start();
    }


    /**
     * Starts from the current laid-out height and sets GONE only after reaching 0, so the panel
     * shrinks visibly before it disappears.
     */
    private void collapseView(final View view) {
        int start = view.getHeight();
        ValueAnimator animator = animateHeight(view, start, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Over 400ms, writes each animated value into the view's layout height and reapplies the
     * layout params so the parent lays it out again each frame.
     */
    private ValueAnimator animateHeight(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * onExpandChanged gets this row's index and 1 for opened or 0 for closed; onSeatSelected gets
     * 1 or 2, with propagate true only for button taps.
     */
    public interface CarTypeUseListener {
        void onSeatSelected(int seatNum, boolean propagate);

        void onExpandChanged(int index, int selectStatus);

        void onLinkClick(String link);
    }

}
