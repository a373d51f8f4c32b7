/*
 * Shows a horizontal pager of pictures loaded from URLs, with a row of indicator dots and a
 * zoomable photo on each page. setData fills the adapter, builds the dots and jumps to a position
 * inside a 500-item cyclic range. The scroll listener set up in init then keeps snapView,
 * realPosition and the dots in step with the page that PagerSnapHelperEx picks. resetImage,
 * setZoomEnable and getPhotoView act on snapView, so they do nothing or return null until that
 * listener has run. The touch and scale listener setters pass their listeners to the adapter,
 * which hands them to each holder on bind.
 */
package com.didi.sdk.keyreport.ui.widge.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.util.CollectionUtils;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.TouchImageEvent;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.ui.widge.LoadingView;
import com.didi.sdk.keyreport.ui.widge.photo.OnScaleChangedListener;
import com.didi.sdk.keyreport.ui.widge.photo.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Gallery extends FrameLayout {

    private Indicator indicator;
    /**
     * Its layout manager and adapter are set in init; the listener in init reads the layout
     * manager back through the instanceof check.
     */
    private RecyclerViewImpl recyclerView;
    /**
     * Page view last chosen by the snap helper in onScrolled; it is null before the first callback
     * and whenever no children are laid out.
     */
    private View snapView;

    private GalleryAdapter galleryAdapter;

    /**
     * Picture index from 0 to size-1 of the snapped page, not the adapter position.
     */
    private int realPosition = -1;
    /**
     * Last value passed to onSelectPageListener, so the listener hears only changes; setData seeds
     * it with the adapter position it scrolls to.
     */
    private int prePosition = -1;

    private OnSelectPageListener onSelectPageListener;
    private OnTouchListener onTouchListener;

    private OnScaleChangedListener scaleChangeListener;

    public Gallery(Context context) {
        this(context, null);
    }

    public Gallery(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr) {
        this (context, attrs, defStyleAttr, 0);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void resetImage() {
        if (snapView != null) {
            // Turns the snapped child view back into its holder; only an ImageHolder carries the
            // PhotoView to reset.
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
            if (viewHolder != null && viewHolder instanceof ImageHolder) {
                ImageHolder holder = (ImageHolder) viewHolder;
                holder.resetPicture();
            }
        }
    }

    public void setZoomEnable(boolean enable) {
        if (snapView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
            if (viewHolder != null && viewHolder instanceof ImageHolder) {
                ImageHolder holder = (ImageHolder) viewHolder;
                holder.setZoomEnable(enable);
            }
        }
    }

    public void setEventOnTouchListener(OnTouchListener listener) {
        // init always creates galleryAdapter in the constructor, so the adapter is present here;
        // holders get the listener only when they are next bound.
        if (galleryAdapter != null) {
            galleryAdapter.setEventOnTouchListener(listener);
        }
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        if (galleryAdapter != null) {
            galleryAdapter.setOnScaleChangeListener(listener);
        }
    }

    public void setOnSelectPageListener(OnSelectPageListener onSelectPageListener) {
        this.onSelectPageListener = onSelectPageListener;
    }

    public PhotoView getPhotoView() {
        if (snapView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
            if (viewHolder != null && viewHolder instanceof ImageHolder) {
                ImageHolder holder = (ImageHolder) viewHolder;
                return holder.photoView;
            }
        }
        return null;
    }

    /**
     * Posts 0 on the first finger down and 1 on the last finger up or a cancel before normal
     * dispatch; moves and extra pointers post nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new TouchImageEvent(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new TouchImageEvent(1));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init(Context context) {
        inflate(context, R.layout.dolphin_layout_gallery, this);

        recyclerView = (RecyclerViewImpl) findViewById(R.id.rv_gallery);
        // The same instance decides where the pager settles and, in the listener below, which page
        // counts as current.
        final PagerSnapHelperEx pagerSnapHelperEx = new PagerSnapHelperEx();
        pagerSnapHelperEx.attachToRecyclerView(recyclerView);

        indicator = (Indicator) findViewById(R.id.indicator_gallery);

        // Orientation is read once, at construction, so the bottom margin of the dots does not
        // follow a later rotation of this view.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int marginBottom = isLandscape ? 7 : 58;
        DimenUtil.updateMargin(indicator, false, -3, -3, -3, marginBottom);

        galleryAdapter = new GalleryAdapter();
        // Horizontal and not reversed, so adapter positions grow from left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(galleryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Runs on every scroll step, so realPosition follows the page nearest the
                    // helper's reference point even while a fling is still moving.
                    snapView = pagerSnapHelperEx.findSnapView(layoutManager);
                    // Map the adapter position in the cyclic range back to the picture index
                    if (snapView != null) {
                        realPosition = layoutManager.getPosition(snapView) % galleryAdapter.picUrls.size();
                    } else {
                        // Fallback for when the snap helper returns null, which happens when the
                        // layout manager has no children.
                        realPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()
                                % galleryAdapter.picUrls.size();
                    }
                    // The dots are retinted on every callback, while the listener below fires only
                    // when the picture index changes.
                    indicator.onPageSelected(realPosition);
                    if (prePosition != realPosition) {
                        if (onSelectPageListener != null) {
                            onSelectPageListener.selectPageChange(realPosition);
                            prePosition = realPosition;
                        }
                    }
                }
            }
        });
    }

    public interface OnSelectPageListener {
        void selectPageChange(int position);
    }

    public void setOmegaAttrs(HashMap<String, String> omegaAttrs) {
        // The adapter keeps only four keys from this map; they are attached to the load reports
        // made by later picture loads.
        galleryAdapter.setOmegaAttrs(omegaAttrs);
    }

    public void setData(List<String> urls) {
        setData(urls, 0);
    }

    public void setData(List<String> urls, int pos) {
        // A null or empty list is ignored, so the earlier pictures, dots and position stay as they
        // were.
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        // Cycling is requested here, but the adapter turns it off when there is only one URL.
        galleryAdapter.setData(urls, true);
        indicator.init(urls.size());

        // Start in the middle of the cyclic range, aligned to the first picture
        final int ct = 250;
        // Worked example: with 3 pictures, 250 % 3 is 1, so the base is 249; pos 0 gives 249 and
        // pos 2 gives 251, and 251 % 3 is 2, so the requested picture is shown.
        int targetPosition = pos + ((ct - ct % urls.size()));
        recyclerView.scrollToPosition(targetPosition);
        prePosition = targetPosition;
    }

    /**
     * When cycling, the adapter presents picUrls as CYCLE_COUNT items so the user can swipe a long
     * way in either direction, and it maps each position back to a URL with modulo.
     */
    private static class GalleryAdapter extends RecyclerView.Adapter<ImageHolder> {
        private static final int CYCLE_COUNT = 500;
        private final List<String> picUrls = new ArrayList<>();
        private boolean isCycle = true;
        private HashMap<String, String> omegaAttrs;
        private OnTouchListener onTouchListener;
        private OnScaleChangedListener scaleChangeListener;

        /**
         * Builds a new map from four keys of the input, so later changes to the caller's map do
         * not reach the reports; a key missing from the input is stored with a null value.
         */
        public void setOmegaAttrs(HashMap<String, String> omegaAttrs) {
            HashMap<String, String> tempMap = new HashMap< String, String >( );
            tempMap.put("trip_id", omegaAttrs.get("trip_id"));
            tempMap.put("type_status", omegaAttrs.get("type_status"));
            tempMap.put("route_id", omegaAttrs.get("route_id"));
            tempMap.put("navi_status", omegaAttrs.get("navi_status"));
            this.omegaAttrs = tempMap;
        }

        public void setEventOnTouchListener(OnTouchListener listener) {
            this.onTouchListener = listener;
        }

        public void setOnScaleChangeListener(OnScaleChangedListener listener) {
            this.scaleChangeListener = listener;
        }

        public void setData(List<String> urls, boolean isCycle) {
            picUrls.clear();
            // Cycling needs at least two pictures; with one, the list holds a single item.
            this.isCycle = isCycle && urls.size() > 1;
            picUrls.addAll(urls);
            notifyDataSetChanged();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dolphin_layout_item_gallery, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            String url;
            if (isCycle) {
                // Example: with 3 pictures, position 251 binds picUrls index 2.
                url = picUrls.get(position % picUrls.size());
            } else {
                url = picUrls.get(position);
            }

            // Listeners are copied from the adapter on each bind, so a listener set after binding
            // reaches a page only when it is bound again.
            holder.bind(url, omegaAttrs);
            holder.setOnScaleChangeListener(scaleChangeListener);
            holder.setEventOnTouchListener(onTouchListener);
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 items in both modes; otherwise there are 500 items when
            // cycling, else the real count.
            return isCycle ? (picUrls.isEmpty() ? 0 : CYCLE_COUNT) : picUrls.size();
        }

        @Override
        public void onViewDetachedFromWindow(ImageHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // A page that scrolls off screen goes back to scale 1, so a recycled or revisited page
            // never shows a leftover zoom.
            holder.resetPicture();
        }
    }

    /**
     * One page: a PhotoView with a LoadingView that shows progress, failure and a retry action.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;
        private LoadingView loadingView;

        private OnTouchListener touchListener;
        private OnScaleChangedListener scaleChangeListener;

        public ImageHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.photo_view);
            loadingView = (LoadingView) itemView.findViewById(R.id.loading_status);

            ViewGroup.LayoutParams params =loadingView.getLayoutParams();
            boolean isLandscape = itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            Context context = itemView.getContext();
            // Landscape uses a fixed height of 160dp; portrait uses 9/16 of the screen width, for
            // example 1080 * 9 / 16 = 607 px with integer division.
            params.height = isLandscape ? DimenUtil.dip2px(context, 160)
                    : CommonUtil.getScreenWidthWithoutCathe(context) * 9 / 16;
            loadingView.setLayoutParams(params);
            loadingView.setNightMode(false);
        }

        public void bind(final String picUrl, final HashMap<String, String> omegaAttrs) {
            // The retry click repeats the load with this bind's URL and attributes; a later bind
            // replaces it with the new page's values.
            loadingView.setRetry(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPicture(picUrl, omegaAttrs);
                }
            });
            loadPicture(picUrl, omegaAttrs);
        }

        public void resetPicture() {
            if (photoView != null) {
                // Scale 1 is the unzoomed state that resetImage and onViewDetachedFromWindow
                // return the page to.
                photoView.setScale(1.0f);
            }
        }

        public Matrix getOriginMatrix() {
            if (photoView != null) {
                 return photoView.getImageMatrix();
            }
            return null;
        }

        public void setZoomEnable(boolean enable) {
            if (photoView != null) {
                photoView.setZoomable(enable);
            }
        }

        private void loadPicture(final String picUrl, final HashMap<String, String> omegaAttrs) {
            // Progress is shown before every request, retries included.
            loadingView.showLoading();
            GlideWrapper.with(itemView.getContext())
                    .load(picUrl)
                    .setListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       boolean isFirstResource) {
                            // Copies the attributes before adding the two result keys, so the
                            // adapter's shared map stays unchanged; the HashMap copy constructor
                            // needs a non-null map, so setOmegaAttrs must have been called before
                            // a load finishes.
                            HashMap<String, String> tempOmegaMap = new HashMap< String, String >(omegaAttrs);
                            tempOmegaMap.put("picloading_status", "loading_success");
                            tempOmegaMap.put("pic_loadingfail_url", picUrl);
                            OmegaUtil.map_selfdriving_picreport_window_bigpic_request_bt(tempOmegaMap);
                            loadingView.stopLoading();
                            // Scale and touch listeners go onto the photo only after a successful
                            // load, taking whatever the holder held at that moment.
                            photoView.setOnScaleChangeListener(scaleChangeListener);
                            photoView.setEventOnTouchListener(touchListener);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                            loadingView.showLoadFailed(0);
                            HashMap<String, String> tempOmegaMap = new HashMap< String, String >(omegaAttrs);
                            tempOmegaMap.put("picloading_status", "loading_fail");
                            tempOmegaMap.put("pic_loadingfail_url", picUrl);
                            OmegaUtil.map_selfdriving_picreport_window_bigpic_request_bt(tempOmegaMap);
                            return false;
                        }
                    }).into(photoView);
        }

        public void setOnScaleChangeListener(OnScaleChangedListener onScaleChangeListener) {
            this.scaleChangeListener = onScaleChangeListener;
        }

        public void setEventOnTouchListener(OnTouchListener eventOnTouchListener) {
            this.touchListener = eventOnTouchListener;
        }
    }
}
