/*
 * Builds the home screen's top banner row, which shows a skin image with a title and subtitle and
 * holds the scan-QR button, the message-center view and the safety-center view below the status
 * bar. The ComponentParams constructor inflates and wires everything, sizing the header from the
 * shared SkinBackState. The presenter arrives later through setPresenter, and setSkinBackImage
 * then resizes the header to presenter.getSkinHeight() and fills it from a SkinBackModel.
 * setSkinAlpha slides the image with a matrix animation, then writes the fixed height back into
 * SkinBackState and asks for item 0 to be redrawn.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.SkinBackContract;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.mainPage.MainPageScanQrController;
import com.didi.es.biz.common.home.v3.home.mainPage.ScanQRTopButtonViewComp;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainPageController;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.SafetyCenterView;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.SkinBackHelper;
import com.didi.es.biz.main.comp.msgcenter.MsgCenterPresenter;
import com.didi.es.biz.main.comp.msgcenter.MsgCenterView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.sdk.util.SystemUtil;

public class HomeBackBannerView extends RelativeLayout implements SkinBackContract.SkinBackView2 {

    private SkinBackHelper skinBackHelper;

   public ScanQRTopButtonViewComp scanQrButton;
   private MainPageController mainPageController;

    private ImageView skinBackImage;
    private TextView titleText;
    private TextView subtitleText;

    private View headerView;
    private SkinBackContract.SkinBackPresenterBase presenter;
    /**
     * Supplies both the context and the host activity; it is set only by the ComponentParams
     * constructor.
     */
    private ComponentParams componentContext;

    private MsgCenterPresenter msgCenterPresenter;

    private SafetyCenterView safetyCenterView;

    /**
     * Inflates nothing and leaves every view field null; only the ComponentParams constructor
     * builds the view tree.
     */
    public HomeBackBannerView(Context context) {
        super(context);
    }

    public HomeBackBannerView(ComponentParams componentContext) {
        super(componentContext.context);
        this.componentContext = componentContext;
        // componentContext must be assigned before this call, because initViews reads the host
        // activity from it to build the scan-QR controller.
        initViews(componentContext.context);
    }

    @Override
    public void setPresenter(SkinBackContract.SkinBackPresenterBase presenter) {
        this.presenter = presenter;
    }

  private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so headerView and this are the same object.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_item_skin_back, this);
      if (SkinBackState.getInstance().fullHeight){
          // Full height is a fixed share of the screen: on a 2000 px tall screen the row is 1220
          // px high.
          RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), (int) (SystemUtil.getScreenHeight() * 0.61));
          headerView.setLayoutParams(params);
      }else{
          // no presenter yet: use the cached height, or the default share of the screen
          if (presenter == null) {
              // -1 means SkinBackState has no measured height cached yet.
              if (SkinBackState.getInstance().measuredHeight != -1) {
                  RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), SkinBackState.getInstance().measuredHeight);
                  headerView.setLayoutParams(params);
              } else {
                  RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), (int) (SystemUtil.getScreenHeight() * 0.61));
                  headerView.setLayoutParams(params);
              }
          } else {
              RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), presenter.getSkinHeight());
              headerView.setLayoutParams(params);
          }
      }


        skinBackImage = (ImageView) findViewById(R.id.img_skin_back);
        titleText = headerView.findViewById(R.id.text_title);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the title is counted toward the ten-taps-in-three-seconds check in
                // recordClick.
                recordClick(MAX_CLICK_COUNT, CLICK_WINDOW_MS);

            }
        });
        subtitleText = headerView.findViewById(R.id.text_subtitle);
        // Listeners get the header each time it is laid out; setSkinBackImage publishes the same
        // event again after resizing.
        BaseEventPublisher.getPublisher().publish("header_inflate_finish", headerView);
        int margin =0;
        // From KitKat on, the status bar height is added so the buttons sit below it: for example,
        // a 60 px bar plus a 24 px dimension gives a 84 px top margin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            margin = DensityUtils.getStatusBarHeight(getContext()) + this.getResources().getDimensionPixelSize(R.dimen.esa_a_main_c_topbutton_margin_top);
        }else {
            margin = this.getResources().getDimensionPixelSize(R.dimen.esa_a_main_c_topbutton_margin_top);
        }

        scanQrButton = findViewById(R.id.scan_qr_button_view);
        scanQrButton.setMarginTop(margin);
        this.mainPageController = new MainPageScanQrController(scanQrButton,componentContext.getHost().getActivity());
        scanQrButton.refresh();

        final MsgCenterView msgCenter = (MsgCenterView) findViewById(R.id.msg_center_comp_view);
        // The cast assumes the message-center view's parent is a RelativeLayout; the margin is
        // changed in place before the first layout pass, so no extra requestLayout is needed.
        RelativeLayout.LayoutParams lp = (LayoutParams) msgCenter
                .getLayoutParams();
        lp.topMargin = margin;
        // getContext() is cast to Activity, so the context in ComponentParams must be an Activity.
        msgCenterPresenter = new MsgCenterPresenter((android.app.Activity) getContext(), msgCenter);

        msgCenterPresenter.init();

        safetyCenterView=(SafetyCenterView) findViewById(R.id.safetyCenterView);
        safetyCenterView.start();



    }


    @Override
    public void setSkinBackImage(HomeCard homeCard) {
        // Cards of any other HomeCard type are ignored and leave the banner unchanged.
        if (homeCard instanceof SkinBackModel){
            // Uses the presenter's height, so setPresenter must have been called before the first
            // card arrives.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), presenter.getSkinHeight());
            headerView.setLayoutParams(params);
            setBackBitmap(homeCard);
            titleText.setText(((SkinBackModel) homeCard).getTitle());
            subtitleText.setText(((SkinBackModel) homeCard).getSubTitle());
            BaseEventPublisher.getPublisher().publish("header_inflate_finish", headerView);
        }

    }

    /**
     * With a null card the presenter's cached skin bitmap is used; a non-null card must be a
     * SkinBackModel or the cast fails.
     */
    public void setBackBitmap(HomeCard homeCard) {
        Bitmap bitmap;
        if (homeCard != null) {
            bitmap = ((SkinBackModel) homeCard).bitmap;
        }else {
            bitmap = presenter.getSkinBitmap();
        }
        if (bitmap==null){
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap b2 = bitmap;
        // keep only the bottom part of the bitmap that fits the skin height
        if (height >presenter.getSkinHeight()) {
            // Example: a 1500 px tall bitmap with a 1000 px skin height gives startY 500, so rows
            // 500 to 1499 are kept.
            int startY = height - presenter.getSkinHeight();
            if (startY > 0) {
                b2 = Bitmap.createBitmap(bitmap, 0, startY, width, presenter.getSkinHeight());
            }
        }
        // If no crop was needed, the original bitmap is shown as is.
        skinBackImage.setImageBitmap(b2);
    }

    @Override
    public void setSkinAlpha(int moveDist) {
        // Animates from 0 to minus moveDist over 600 ms, so a positive distance moves the image
        // up: 200 moves it through 0 to -200.
        ValueAnimator animator = ValueAnimator.ofInt(0, -moveDist);
        // The image matrix is copied once, before the animation starts, so every frame offsets
        // from the same base instead of adding onto the previous frame.
        animator.addUpdateListener(new MatrixOffsetListener(skinBackImage.getImageMatrix()));
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // setImageMatrix only takes effect while the scale type is MATRIX.
                skinBackImage.setScaleType(ImageView.ScaleType.MATRIX);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // fall back to the fixed height and redraw the header item
                SkinBackState.getInstance().setHeight(SkinBackState.getInstance().fixedHeight);
                BaseEventPublisher.getPublisher().publish("notify_item_change_by_position", 0);
                // Returning to CENTER_CROP discards the matrix offset; the bitmap is then reloaded
                // from the presenter and cropped to the skin height.
                skinBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                setBackBitmap(null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(0);
        animator.start();
    }

    @Override
    public void resetSkin() {
        // Only the scan-QR button is refreshed; the image and texts are left as they are.
        scanQrButton.refresh();
    }

    /**
     * Each update copies the base matrix and translates it vertically by the animated value, so
     * the image is only moved, never scaled.
     */
    private class MatrixOffsetListener implements ValueAnimator.AnimatorUpdateListener {
        private final Matrix baseMatrix;

        public MatrixOffsetListener(Matrix baseMatrix) {
            this.baseMatrix = new Matrix(baseMatrix);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int moveDist = (int) valueAnimator.getAnimatedValue();
            Matrix imageMatrix = new Matrix(baseMatrix);
            imageMatrix.postTranslate(0, moveDist);
            skinBackImage.setImageMatrix(imageMatrix);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    static final int MAX_CLICK_COUNT = 10;
    static final long CLICK_WINDOW_MS = 3000; // 3 seconds

    /**
     * Holds the times of the last MAX_CLICK_COUNT taps with the oldest at index 0; entries stay
     * zero until that many taps are recorded.
     */
    long[] clickTimestamps = new long[MAX_CLICK_COUNT];

    /**
     * Shifts the history one slot left and appends the current time; it fires when the oldest of
     * the last ten taps is within the window. Example: taps at 0, 300, ... 2700 ms give oldest 0,
     * which is at least 2700 - 3000, so it fires. Replacing the array afterwards means ten fresh
     * taps are needed to fire again.
     */
    private void recordClick(int maxClickCount, long clickWindowMs) {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - clickWindowMs)) {
            // the view was clicked MAX_CLICK_COUNT times within clickWindowMs
            clickTimestamps = new long[MAX_CLICK_COUNT];
            EsToastHelper.showShort("\u8fde\u7eed\u70b9\u51fb\u4e86" + MAX_CLICK_COUNT + "\u6b21");
        }
    }


}
