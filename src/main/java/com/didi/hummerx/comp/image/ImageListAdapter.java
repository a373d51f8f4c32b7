/*
 * Supplies item views for a list of image items in a Hummer page. setData replaces the items and
 * resets a parallel views list to one empty slot per item. createHolder either asks a script view
 * factory for a view, finds it in the object pool by objID and caches it in that slot, or falls
 * back to an ImageView that loads the item's string form as an image URL. instantiateItem runs
 * these steps in order: create a holder, tag its view, bind the position and add the view to the
 * container.
 */
package com.didi.hummerx.comp.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.component.i.b_2;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends b_2 {

    public static final int ID_OFFSET = 100000;

    /*
     * ***********************************
     * Adapter Data
     * ***********************************
     */

    private Context context;

    /**
     * items and views are kept the same length by setData; createHolder indexes both by the same
     * int.
     */
    private List<Object> items = new ArrayList<>();
    private List<View> views = new ArrayList<>();

    private JSCallback viewFactory;
    private ObjectPool pool;
    private ItemClickListener itemClickListener;

    private boolean loop;

    @Override
    public void a(a_2 holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageListAdapter(Context context, ObjectPool pool) {
        this.context = context;
        this.pool = pool;
    }

    public void setData(List<Object> data) {
        items.clear();
        items.addAll(data);
        // Each item gets a null slot so that createHolder can later put the factory's view for
        // item i at index i.
        views.clear();
        for (Object item : data) {
            views.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否可以轮播
     *
     * @param loop true可轮播，false不开启轮播
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setViewFactory(JSCallback viewFactory) {
        this.viewFactory = viewFactory;
    }


    private View createItemView(int position) {
        Object obj = items.get(position);
        // A null item, or one whose toString is empty, gets a blank View, so a list with gaps
        // still yields one view per position.
        if (obj == null) {
            return new View(context);
        }

        String url = obj.toString();
        if (TextUtils.isEmpty(url)) {
            return new View(context);
        }

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The context is cast to HummerContext to pick the image loader for its namespace; a plain
        // Context would throw ClassCastException here.
        getImageLoader((HummerContext) context).setImage(url, imageView);
        return imageView;
    }

    private static IImageLoaderAdapter getImageLoader(HummerContext context) {
        return HummerAdapter.getImageLoaderAdapter(context.getNamespace());
    }

    @Override
    public int b() {
        return items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = createHolder(container, position);
        // The tag lets code holding only the view get back to its holder.
        holder.b.setTag(R.id_2.holder_id, holder);
        holder.position = position;
        bindHolder(holder, position);
        container.addView(holder.b);
        return holder.b;
    }

    public ViewHolder createHolder(final ViewGroup parent, int viewType) {
        // mapPosition returns its input unchanged, so viewType is used as the item position
        // throughout.
        int id = mapPosition(viewType);
        if (viewFactory == null) {
            return new ViewHolder(createItemView(id), null);
        }

        JSValue jsValue = (JSValue) viewFactory.call(id);
        // A null reply from the factory falls back to the built-in image view.
        if (jsValue == null) {
            return new ViewHolder(createItemView(id), null);
        }

        // The value is protected before the pool lookup and unprotected again on the fallback
        // path, so only a value kept by a holder stays protected.
        jsValue.protect();

        // 通过objID拿到已创建的native view，放进views
        HMBase view = (HMBase) pool.get(jsValue.getLong("objID"));
        if (view == null || view.getView() == null) {
            jsValue.unprotect();
            return new ViewHolder(createItemView(id), null);
        }

        // Only an empty slot is filled, so a later holder for the same position reuses the first
        // view. Removing then adding at the same index swaps the null without shifting other
        // slots: views [null, null, null] with viewType 1 shrinks to two entries, then grows back
        // to three with the view at index 1.
        if (views.get(viewType) == null) {
            views.remove(viewType);
            views.add(viewType, view.getView());
        }
        return new ViewHolder(views.get(viewType), jsValue);
    }

    private int mapPosition(int viewType) {
        return viewType;
    }

    public void bindHolder(final ViewHolder holder, int position) {
        // Binding only records the position; image loading already happened when the view was
        // created.
        holder.position = position;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * With a script value it hands the item to the factory at construction. An item view built
     * without one already has its image from createItemView.
     */
    public class ViewHolder extends a_2 {

        private JSValue item;
        private int position;

        public ViewHolder(View itemView, JSValue value) {
            super(itemView);
            item = value;
            b.setOnClickListener(this::onClick);
            if (viewFactory != null && item != null) {
                viewFactory.call(position, item);
            }
        }

        private void onClick(View v) {
            // The reported position is the one last set by bindHolder or instantiateItem.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }
}
