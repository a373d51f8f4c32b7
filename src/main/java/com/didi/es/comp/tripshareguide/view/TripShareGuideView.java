/*
 * Shows an in-trip share guide as an XPanel card: a tips image and one row of action buttons. The
 * presenter calls bindGuide to fill the card and ask the panel delegate to show it, and
 * detachPanel to hide it. The shown flag answers hasVisibleItems. initViews must run before
 * bindGuide, which uses the image view, recycler, layout manager and adapter created there. Button
 * taps go by button type to presenter methods, and a decoration draws vertical dividers between
 * buttons.
 */
package com.didi.es.comp.tripshareguide.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compOperationPanel.view.GenericListAdapter;
import com.didi.es.comp.compOperationPanel.view.GenericViewHolder;
import com.didi.es.comp.tripshareguide.presenter.TripShareGuidePresenter;
import com.didi.es.comp.tripshareguide.model.TripShareGuideButtonType;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

/**
 * 行程中分享引导
 */

public class TripShareGuideView extends BaseView implements View.OnClickListener,
        XPanelItem,
        TripShareGuideContract {
    /**
     * Null until setPresenter is called; every click path checks it before calling.
     */
    private TripShareGuidePresenter presenter;
    /**
     * Created lazily by whichever of bindGuide or a button holder needs it first, then shared by
     * both.
     */
    private ImageLoader2 imageLoader;
    private final ComponentContext component;
    private GenericListAdapter<ButtonHolder, EOrderInfoModel.TravelSharingGuideBtnModel> buttonAdapter;
    private ImageView tipsImageView;
    private RecyclerView buttonsRecycler;
    /**
     * Initial span count and the largest child count for which dividers are drawn; bindGuide
     * replaces the span count with the number of buttons.
     */
    private static final int GRID_COLUMNS = 5;
    private GridLayoutManager layoutManager;
    /**
     * While null, bindGuide and detachPanel skip show and hide but still update shown.
     */
    private XPanelListener panelDelegate;
    /** Whether the order's guide is bound: the panel reads it when it builds its cards again. */
    private boolean shown;

    public TripShareGuideView(ComponentContext componentContext) {
        super(componentContext.context);
        this.component = componentContext;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelStateChangeDelegate) {
        this.panelDelegate = xPanelStateChangeDelegate;
    }

    @Override
    public void bindGuide(EOrderInfoModel.TravelSharingGuide guide) {
        // A null guide changes nothing, including shown and the panel state.
        if (guide == null) {
            return;
        }
        // shown is set and the panel asked to show before any content is loaded.
        shown = true;
        if (this.panelDelegate != null) {
            this.panelDelegate.show(this);
        }
        String picUrl = guide.getTipsImage();
        if (imageLoader == null) {
            imageLoader = new ImageLoader2(this.component.context);
        }
        imageLoader.load(UrlUtils.addHttpsIfMissing(picUrl),
                R.drawable.safe_img_normal,
                R.drawable.safe_img_normal,
                ImageType.BITMAP,
                tipsImageView);

        final String tipsUrl = guide.getTipsUrl();
        // With an empty tips URL this call clears the click listener.
        if (!TextUtils.isEmpty(tipsUrl)) {
            // tipsUrl is final so the listener keeps this bind's URL. A fast double tap or a
            // missing presenter is ignored.
            tipsImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (presenter != null) {
                        presenter.openUrl(tipsUrl);
                    }
                }
            });
        } else {
            tipsImageView.setOnClickListener(null);
        }
        // 处理按钮
        List<EOrderInfoModel.TravelSharingGuideBtnModel> buttons = guide.getButtons();
        if (buttons != null && !buttons.isEmpty()) {
            // One span per button so the buttons split the row evenly; for example, 3 buttons give
            // 3 equal columns.
            layoutManager.setSpanCount(buttons.size());
            buttonsRecycler.setVisibility(VISIBLE);
            buttonAdapter.replaceItems(guide.getButtons());
        } else {
            // With no buttons the row is hidden, but any items from an earlier bind stay in the
            // adapter.
            buttonsRecycler.setVisibility(GONE);
        }

    }

    @Override
    public void detachPanel() {
        shown = false;
        if (this.panelDelegate != null) {
            this.panelDelegate.hide(this);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.trip_share_guide_layout;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(TripShareGuidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews() {
        tipsImageView = findViewById(R.id.imgTripShareGuide);
        buttonsRecycler = findViewById(R.id.recyclerViewButtons);
        // The adapter is built before setAdapter below needs it.
        initAdapter();
        layoutManager = new GridLayoutManager(getContext(), GRID_COLUMNS);
        layoutManager.setAutoMeasureEnabled(true);
        DividerDecoration divider = new DividerDecoration();
        buttonsRecycler.addItemDecoration(divider);
        buttonsRecycler.setLayoutManager(layoutManager);
        buttonsRecycler.setAdapter(buttonAdapter);
        buttonsRecycler.setFocusable(false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Built-in icon per type. Normal and any other type get 0, so no built-in icon.
     */
    private int iconFor(TripShareGuideButtonType buttonType) {
        switch (buttonType) {
            case CONTACT:
                return R.drawable.lady_ic_report_selected;
            case SHARE:
                return R.drawable.safe_ic_card_share;
            case ALARM:
                return R.drawable.safe_ic_card_baojing;
            default:
                return 0;
        }
    }

    /**
     * Fallback label used only when the button's own text is empty; other types get an empty
     * string.
     */
    private String textFor(TripShareGuideButtonType buttonType) {
        switch (buttonType) {
            case ALARM:
                return ResourceUtil.getString(R.string.one_alarm_text);
            case CONTACT:
                return ResourceUtil.getString(R.string.contact_friends);
            case SHARE:
                return ResourceUtil.getString(R.string.route_info_share);
            default:
                return "";
        }
    }

    /**
     * Inner class, so it shares the view's imageLoader and presenter with bindGuide.
     */
    private class ButtonHolder extends GenericViewHolder<EOrderInfoModel.TravelSharingGuideBtnModel> {
        private TextView labelView;
        private ImageView iconView;

        public ButtonHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            labelView = (TextView) findView(R.id.tvBtn);
            iconView = (ImageView) findView(R.id.imgTextleftDrwable);
        }

        @Override
        public void bindData(EOrderInfoModel.TravelSharingGuideBtnModel data) {
            if (data == null) {
                return;
            }
            TripShareGuideButtonType type = TripShareGuideButtonType.from(data.getType());
            // Button text wins when present; for example, an ALARM button with empty text shows
            // one_alarm_text.
            labelView.setText(TextUtils.isEmpty(data.getText())
                    ? textFor(type)
                    : data.getText());
            // The type icon is the placeholder and error image when an icon URL exists, and is set
            // directly otherwise.
            int drwId = iconFor(type);
            if (!TextUtils.isEmpty(data.getIcon())) {
                if (imageLoader == null) {
                    imageLoader = new ImageLoader2(TripShareGuideView.this.getContext());
                }
                imageLoader.load(UrlUtils.addHttpsIfMissing(data.getIcon()),
                        drwId,
                        drwId,
                        ImageType.BITMAP,
                        iconView);
            } else {
                iconView.setImageResource(drwId);
            }
        }

        @Override
        protected void onItemClick(View view, EOrderInfoModel.TravelSharingGuideBtnModel data) {
            if (ClickUtil.isFastDoubleClick() || presenter == null) {
                // 重复点击或者没有就绪
                return;
            }
            View target = TripShareGuideView.this.getView();
            // Ignores taps while the view's scale is zero or negative on either axis.
            if (target == null || target.getScaleX() <= 0 || target.getScaleY() <= 0) {
                return;
            }
            TripShareGuideButtonType buttonType = TripShareGuideButtonType.from(data.getType());
            // Normal opens the button's URL, ALARM and SHARE call the presenter directly, and
            // CONTACT calls the button's phone. Any other type does nothing.
            switch (buttonType) {
                case Normal:
                    presenter.openUrl(data.getUrl());
                    break;
                case ALARM:
                    presenter.alarm();
                    break;
                case SHARE:
                    presenter.share();
                    break;
                case CONTACT:
                    presenter.callPhone(data.getPhone());
                    break;
                default:
                    break;

            }
        }


    }

    /**
     * 分割线显示逻辑：按钮个数不超过5
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Top and bottom inset of each divider, 20 dp in pixels.
         */
        private final int padding = DensityUtils.dip2px(20.0F);
        private final Paint dividerPaint = new Paint();

        public DividerDecoration() {
            super();
            dividerPaint.setColor(getContext().getResources().getColor(R.color.es_color_e5e5e5));
            // A stroke width of 0 draws a hairline.
            dividerPaint.setStrokeWidth(0);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            if (count == 0 || count > GRID_COLUMNS) {
                return;
            }
            int spanWidth = parent.getWidth();
            int spanHeight = parent.getHeight();
            int width = spanWidth / count;
            for (int i = 1; i < count; i++) {
                float stopX = i * width;
                canvas.drawLine(stopX, padding, stopX, spanHeight - padding, dividerPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }
    }

    /**
     * 初始化 Button 按钮的adapter
     */
    private void initAdapter() {
        // Each item inflates trip_share_guide_btn_layout and is wrapped in a ButtonHolder;
        // initViews then attaches this adapter to the recycler.
        buttonAdapter = new GenericListAdapter<ButtonHolder, EOrderInfoModel.TravelSharingGuideBtnModel>(getContext()) {
            @Override
            protected ButtonHolder createHolder(View v) {
                return newHolder(v);

            }

            protected ButtonHolder newHolder(View v) {
                return new ButtonHolder(v);
            }

            @Override
            protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.trip_share_guide_btn_layout, parent, false);
            }
        };
    }


    @Override
    public boolean hasVisibleItems() {
        return shown;
    }
}
