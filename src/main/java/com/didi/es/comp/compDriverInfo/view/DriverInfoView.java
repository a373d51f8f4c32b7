/*
 * Renders the driver area of an order screen in one of four states: a loading indicator, an
 * assigned-booking card, a normal driver card or a zoomed driver card. The root layout is inflated
 * in the constructor. Each card layout is inflated on its first use, added to the content
 * container and reused afterwards. A successful render shows its own card and hides the other two
 * cards and the loading view, while showNoDriver hides all three cards and shows loading. Images
 * load through one ImageLoader2, and Glide loads the driver and car label icons.
 */
package com.didi.es.comp.compDriverInfo.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.view.MarqueeTextView;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.comp.compDriverInfo.DriverInfoContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.BookingAssignInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class DriverInfoView implements DriverInfoContract.DriverInfoViewContract {

    private final View mRootView;
    private final DriverInfoLoadingView mDriverInfoLoadingView;
    private final ComponentContext mContext;

    /**
     * Each card is inflated at most once, by showAssignedDriver, showDriverInfo or
     * showZoomedDriverInfo, and stays null until then.
     */
    private View mNormalView, mZoomView, mBookingView;
    /**
     * Child views of mBookingView, looked up once when it is inflated and reused on every later
     * call.
     */
    private ImageView mBookingDriverImage;
    private TextView mBookingTitleView, mBookingMsgView;
    private final ViewGroup mContentContainer;
    /**
     * Set in the constructor; the null checks before each load create a new loader if this one is
     * null.
     */
    private ImageLoader2 mImageLoader;

    @Override
    public void setPresenter(DriverInfoContract.DriverInfoPresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(DriverInfoContract.DriverInfoPresenter presenter) {
    }

    public DriverInfoView(ComponentContext context) {
        mContext = context;
        // Inflated with no parent, so the root is not attached here; the caller places it through
        // getView.
        mRootView = LayoutInflater.from(mContext.context).inflate(R.layout.component_driverinfo_layout, null);
        mDriverInfoLoadingView =  (DriverInfoLoadingView) mRootView.findViewById(R.id.es_driverinfo_loading_view);

        mContentContainer =  (ViewGroup) mRootView.findViewById(R.id.es_driverinfo_content_container);

        mImageLoader = new ImageLoader2(mContext.context);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showAssignedDriver(BookingAssignInfo bookingAssignInfo) {
        // A null booking leaves every view as it was, including the loading indicator.
        if (bookingAssignInfo == null)
            return;
        if (mBookingView == null) {
            // Inflating against the container with attachToRoot false gives the card the
            // container's layout params; addView then attaches it once, since later calls skip
            // this block.
            mBookingView = LayoutInflater.from(mContext.context).inflate(R.layout.component_driver_info_booking_layout, mContentContainer, false);
            mContentContainer.addView(mBookingView);
            mBookingDriverImage =  (ImageView)mBookingView.findViewById(R.id.driver_image);
            mBookingTitleView =  (TextView)mBookingView.findViewById(R.id.driver_info_title);
            mBookingMsgView =  (TextView)mBookingView.findViewById(R.id.driver_info_msg);
        }

        // An empty avatar URL hides the image instead of showing the placeholder. Otherwise the
        // URL gets an https prefix if it lacks one, and drive_image serves as both the placeholder
        // and the error image.
        if (!TextUtils.isEmpty(bookingAssignInfo.getAvatarUrl())) {
            mBookingDriverImage.setVisibility(View.VISIBLE);
            if (mImageLoader == null){
                mImageLoader = new ImageLoader2(mContext.context);
            }
            mImageLoader.load(UrlUtils.addHttpsIfMissing(bookingAssignInfo.getAvatarUrl()), R.drawable.drive_image, R.drawable.drive_image, ImageType.BITMAP, mBookingDriverImage);
        } else {
            mBookingDriverImage.setVisibility(View.GONE);
        }
        // The title is set on every call, even when empty, unlike the message below.
        mBookingTitleView.setText(bookingAssignInfo.getTitle());

        if (!TextUtils.isEmpty(bookingAssignInfo.getMsg())) {
            mBookingMsgView.setVisibility(View.VISIBLE);
            // Passes braces as the start and end markers and a single blue colour to
            // StringUtils2.setHighlightText for the message text.
            StringUtils2.setHighlightText(mBookingMsgView, bookingAssignInfo.getMsg(), "{", "}",new int[]{ResourceUtil.getColor(R.color.status_color_blue)});
        } else {
            mBookingMsgView.setVisibility(View.GONE);
        }

        // Shows the booking card, then hides both driver cards and the loading view, leaving only
        // this card visible.
        mBookingView.setVisibility(View.VISIBLE);
        hideViews(mNormalView, mZoomView);
        mDriverInfoLoadingView.hideLoading();
    }

    @Override
    public void showDriverInfo(EOrderInfoModel.DriverInfo driverInfo, String carIconStr) {
        AppLogger.d("DriverInfoView showNormalDriverInfo driverInfo = " + driverInfo + " carIconStr = " + carIconStr);
        if (mNormalView == null) {
            mNormalView = LayoutInflater.from(mContext.context).inflate(R.layout.component_driver_info_normal_layout, mContentContainer, false);
            mContentContainer.addView(mNormalView);

        }
        // renderNormal falls back to showNoDriver when driverInfo is null, so a null driver hides
        // the just-added card and shows loading.
        renderNormal(driverInfo, carIconStr);
    }

    @Override
    public void showZoomedDriverInfo(EOrderInfoModel.DriverInfo driverInfo, String carIconStr) {
        AppLogger.d("DriverInfoView showZoomedDriverInfo driverInfo = " + driverInfo + " carIconStr = " + carIconStr);
        if (mZoomView == null) {
            mZoomView = LayoutInflater.from(mContext.context).inflate(R.layout.component_driver_info_zoom_layout, mContentContainer, false);
            mContentContainer.addView(mZoomView);

        }
        // Same fallback as showDriverInfo: a null driverInfo ends in showNoDriver.
        renderZoom(driverInfo, carIconStr);
    }

    @Override
    public void showNoDriver() {
        AppLogger.d("DriverInfoView showLoadingView");
        // Hides all three cards before starting the dot animation, so loading replaces whichever
        // card was shown.
        hideViews(mBookingView, mNormalView, mZoomView);
        mDriverInfoLoadingView.showLoading();
    }

    /**
     * Fills the reused normal card. An empty car version or colour leaves the view unchanged, so
     * it keeps whatever text an earlier call wrote there.
     */
    private void renderNormal(final EOrderInfoModel.DriverInfo driverInfo, String carIconStr) {
        if (mNormalView == null || driverInfo == null) {
            TraceLogger.trace("DriverInfoView", "setNormalData", "mNormalView is null=" + (mNormalView == null));
            showNoDriver();
            return;
        }
        //车牌号
        MarqueeTextView licenseTv = (MarqueeTextView) mNormalView.findViewById(R.id.driverinfo_normal_license_Number_tv);
        licenseTv.setText(driverInfo.getCarLicense());
        licenseTv.setFadingEdgeLength(0);
        licenseTv.setHorizontalFadingEdgeEnabled(false);
        //车型
        MarqueeTextView carBrandTv = (MarqueeTextView) mNormalView.findViewById(R.id.driverinfo_normal_car_brand_tv);
        TextView carColorTv = (TextView) mNormalView.findViewById(R.id.driverinfo_normal_car_brand_color);
        if (!StringUtils2.isEmpty(driverInfo.getCarVersion())) {
            carBrandTv.setText(driverInfo.getCarVersion());
            carBrandTv.setFadingEdgeLength(0);
            carBrandTv.setHorizontalFadingEdgeEnabled(false);

        }
        if (!StringUtils2.isEmpty(driverInfo.getCarColor())) {
            // The colour is shown after the brand with a middle dot, e.g. a colour of Red shows as
            // ·Red.
            carColorTv.setText("·" + driverInfo.getCarColor());
        }
        //网约车判断 （车企）
        EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
        // For a special car type id on the current order in OrderStore, a non-empty company name
        // replaces the car version in the brand field. A missing order or order detail keeps the
        // version.
        if (order != null && order.getOrderDetail() != null && CarTypeChecker.isSpecialCarTypeId(order.getOrderDetail().getCarTypeId()) && !StringUtils2.isEmpty(driverInfo.getCompany())) {
            carBrandTv.setText(driverInfo.getCompany());
        }
        //司机姓名
        TextView userNameTv = (TextView) mNormalView.findViewById(R.id.driverinfo_normal_driver_name);
        userNameTv.setText(driverInfo.getNickname());
        //司机评分
        TextView avatarTv = (TextView) mNormalView.findViewById(R.id.driverinfo_normal_driver_avatar);
        // Float.toString always gives at least one decimal, e.g. 4.9f shows as 4.9 and 5f as 5.0.
        avatarTv.setText(Float.toString(driverInfo.getStarLevel()));
        //司机完单数量
        TextView cntOrderTv = (TextView) mNormalView.findViewById(R.id.driverinfo_normal_driver_finish_order);
        if (TextUtils.isEmpty(driverInfo.getCntOrder())) {
            cntOrderTv.setVisibility(View.GONE);
        } else {
            cntOrderTv.setVisibility(View.VISIBLE);
            // The count is joined directly to the order_unit string, e.g. a count of 120 followed
            // by that unit; an empty count hides the view.
            cntOrderTv.setText(driverInfo.getCntOrder() + mContext.context.getResources().getString(R.string.order_unit));
        }

        ImageView carIconIv = (ImageView) mNormalView.findViewById(R.id.iv_es_driverinfo_normal_car_icon);
        // The car icon URL gets an https prefix if it lacks one, and driver_car_default is both
        // the placeholder and the error image.
        if (mContext.context != null) {
            if (mImageLoader == null){
                mImageLoader = new ImageLoader2(mContext.context);
            }
            mImageLoader.load(UrlUtils.addHttpsIfMissing(carIconStr), R.drawable.driver_car_default, R.drawable.driver_car_default, ImageType.BITMAP, carIconIv);
        }

        CircleImageView driverIconIv = (CircleImageView) mNormalView.findViewById(R.id.iv_es_driverinfo_normal_driver_icon);
        if (mContext.context != null) {
            if (mImageLoader == null){
                mImageLoader = new ImageLoader2(mContext.context);
            }
            // Same pattern for the avatar, with travel_driver_default_face as the fallback.
            mImageLoader.load(UrlUtils.addHttpsIfMissing(driverInfo.getAvatarUrl()), R.drawable.travel_driver_default_face, R.drawable.travel_driver_default_face, ImageType.BITMAP, driverIconIv);
        }

        String driverTagUrl = driverInfo.getDriverLabelUrl();

        ImageView imgDriverLabelUrl = (ImageView) mNormalView.findViewById(R.id.img_driver_label_url);
        if (!StringUtils2.isEmpty(driverTagUrl)) {
            imgDriverLabelUrl.setVisibility(View.VISIBLE);
            // Glide is started only for a live activity, since Glide rejects loads for a destroyed
            // one. When the activity is null or destroyed, the label view is made visible but no
            // image is loaded into it.
            if (mContext.getActivity() != null && !mContext.getActivity().isDestroyed()) {
                Glide.with(mContext.getActivity()).load(driverTagUrl).into(imgDriverLabelUrl);
            }
        } else {
            imgDriverLabelUrl.setVisibility(View.GONE);
        }
        String carTagUrl = driverInfo.getCarLabelUrl();

        ImageView imgCarLabelUrl = (ImageView) mNormalView.findViewById(R.id.img_car_label_url);
        if (!StringUtils2.isEmpty(carTagUrl)) {
            imgCarLabelUrl.setVisibility(View.VISIBLE);
            if (mContext.getActivity() != null && !mContext.getActivity().isDestroyed()) {
                Glide.with(mContext.getActivity()).load(carTagUrl).into(imgCarLabelUrl);
            }
        } else {
            imgCarLabelUrl.setVisibility(View.GONE);
        }

        // Shows the normal card, then hides the booking and zoom cards and the loading view.
        mNormalView.setVisibility(View.VISIBLE);
        hideViews(mBookingView, mZoomView);
        mDriverInfoLoadingView.hideLoading();
    }

    /**
     * Mirrors renderNormal against the zoom layout's ids. It writes no trace log on fallback and
     * does not change the fading edge of the brand text.
     */
    private void renderZoom(final EOrderInfoModel.DriverInfo driverInfo, String carIconStr) {
        if (mZoomView == null || driverInfo == null) {
            showNoDriver();
            return;
        }
        //车牌号
        MarqueeTextView licenseTv = (MarqueeTextView) mZoomView.findViewById(R.id.driverinfo_zoom_license_Number_tv);
        licenseTv.setText(driverInfo.getCarLicense());

        licenseTv.setFadingEdgeLength(0);
        licenseTv.setHorizontalFadingEdgeEnabled(false);

        //车型
        TextView carBrandTv = (TextView) mZoomView.findViewById(R.id.driverinfo_zoom_car_brand_tv);
        TextView carColorTv = (TextView) mZoomView.findViewById(R.id.driverinfo_zoom_car_brand_color);
        if (!StringUtils2.isEmpty(driverInfo.getCarVersion())) {
            carBrandTv.setText(driverInfo.getCarVersion());
        }
        if (!StringUtils2.isEmpty(driverInfo.getCarColor())) {
            carColorTv.setText("·" + driverInfo.getCarColor());
        }
        //网约车判断 （车企）
        EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
        if (order != null && order.getOrderDetail() != null && CarTypeChecker.isSpecialCarTypeId(order.getOrderDetail().getCarTypeId()) && !StringUtils2.isEmpty(driverInfo.getCompany())) {
            carBrandTv.setText(driverInfo.getCompany());
        }

        //司机姓名
        TextView userNameTv = (TextView) mZoomView.findViewById(R.id.driverinfo_zoom_driver_name);
        userNameTv.setText(driverInfo.getNickname());
        //司机评分
        TextView avatarTv = (TextView) mZoomView.findViewById(R.id.driverinfo_zoom_driver_avatar);
        avatarTv.setText(Float.toString(driverInfo.getStarLevel()));

        //司机完单数量
        TextView cntOrderTv = (TextView) mZoomView.findViewById(R.id.driverinfo_zoom_driver_finish_order);
        if (!StringUtils2.isEmpty(driverInfo.getCntOrder())) {
            cntOrderTv.setVisibility(View.VISIBLE);
            cntOrderTv.setText(driverInfo.getCntOrder() + mContext.context.getResources().getString(R.string.order_unit));
        } else {
            cntOrderTv.setVisibility(View.GONE);
        }


        ImageView carIconIv = (ImageView) mZoomView.findViewById(R.id.iv_es_driverinfo_zoom_carIcon);
        if (mContext.context != null) {
            if (mImageLoader == null){
                mImageLoader = new ImageLoader2(mContext.context);
            }
            mImageLoader.load(UrlUtils.addHttpsIfMissing(carIconStr), R.drawable.driver_car_default, R.drawable.driver_car_default, ImageType.BITMAP, carIconIv);
        }

        CircleImageView driverIconIv = (CircleImageView) mZoomView.findViewById(R.id.iv_es_driverinfo_zoom_driverIcon);
        if (mContext.context != null) {
            if (mImageLoader == null){
                mImageLoader = new ImageLoader2(mContext.context);
            }
            mImageLoader.load(UrlUtils.addHttpsIfMissing(driverInfo.getAvatarUrl()), R.drawable.travel_driver_default_face, R.drawable.travel_driver_default_face, ImageType.BITMAP, driverIconIv);
        }
        String driverTagUrl = driverInfo.getDriverLabelUrl();

        // The label ids repeat those of the normal layout, but findViewById is scoped to
        // mZoomView, so only the zoom card's views change.
        ImageView imgDriverLabelUrl = (ImageView) mZoomView.findViewById(R.id.img_driver_label_url);
        if (!StringUtils2.isEmpty(driverTagUrl)) {
            imgDriverLabelUrl.setVisibility(View.VISIBLE);
            if (mContext.getActivity() != null && !mContext.getActivity().isDestroyed()) {
                Glide.with(mContext.getActivity()).load(driverTagUrl).into(imgDriverLabelUrl);
            }
        } else {
            imgDriverLabelUrl.setVisibility(View.GONE);
        }

        String carTagUrl = driverInfo.getCarLabelUrl();

        ImageView imgCarLabelUrl = (ImageView) mZoomView.findViewById(R.id.img_car_label_url);
        if (!StringUtils2.isEmpty(carTagUrl)) {
            imgCarLabelUrl.setVisibility(View.VISIBLE);
            if (mContext.getActivity() != null && !mContext.getActivity().isDestroyed()) {
                Glide.with(mContext.getActivity()).load(carTagUrl).into(imgCarLabelUrl);
            }
        } else {
            imgCarLabelUrl.setVisibility(View.GONE);
        }

        // Shows the zoom card, then hides the booking and normal cards and the loading view.
        mZoomView.setVisibility(View.VISIBLE);
        hideViews(mBookingView, mNormalView);
        mDriverInfoLoadingView.hideLoading();
    }

    private void hideViews(View... views) {
        for (View view : views) {
            // Cards not yet inflated are still null and are skipped, so callers can pass all of
            // them at any time.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
