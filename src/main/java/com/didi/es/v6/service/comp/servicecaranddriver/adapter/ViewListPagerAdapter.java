/*
 * Serves a list of views that already exist as ViewPager pages. The adapter keeps its own list. It
 * attaches a view to the container when its page is created and detaches it when the page is
 * destroyed, while the view stays in the list for later reuse.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private final Context context;

    /**
     * The adapter's own copy of the caller's list, so later additions or removals in the caller's
     * list do not change the pages. The View objects themselves are shared with the caller.
     */
    private List<View> views=new ArrayList<>();

    public ViewListPagerAdapter(Context context, List<View> views) {
        this.context = context;

        if (views!=null){
            this.views.addAll(views);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so reference equality
        // identifies the page.
        return view == o;
    }

    @Override
    public int getCount() {
        return views == null ? 0:views.size();
    }

    public View getViewAt(int position){
        // Positions out of range, negative ones included, return null instead of throwing.
        if (position >= 0 && position < views.size()){
            return views.get(position);
        }
        return null;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 获得子界面
        View view = views.get(position);
        // 向容器中添加子界面
        container.addView(view);
        // 返回view对象作为一个key
        return view;
    }

    /**
     * Clears and refills the same list object, then notifies the pager that the data changed.
     */
    public void replaceViews(List<View> views){
        if (this.views!=null){
            this.views.clear();
            this.views.addAll(views);
            notifyDataSetChanged();
        }
    }

    @Override
    /**
     * 从容器中移除子界面
     */
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((View) object));
    }
}
