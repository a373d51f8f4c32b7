/*
 * Feeds a grid with one text cell per car scene and keeps the order the user drags the cells into.
 * setScenes copies the server list and, given a saved map of scene id to position, sorts it. swap
 * moves one cell during a drag, and getSortMap turns the current order back into such a map for
 * saving, so the two round-trip. getView reads the same list, so every change ends with
 * notifyDataSetChanged.
 */
package com.didi.es.biz.main.comp.card.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.es.car.model.SceneModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页底部抽屉宫格的适配器: 每格一个用车场景, 编辑模式下可拖动换位, 换好的顺序按场景 id 记下
 */
public class BottomMenuAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Display order. The caller's list is copied in, so sorting and moving here leave that list
     * untouched.
     */
    private final List<SceneModel> scenes = new ArrayList<>();

    public BottomMenuAdapter(Context context) {
        this.context = context;
    }

    /** 按记下的顺序(场景 id 到位置)排好后显示; 没记过的场景排在后面, 保持服务端顺序 */
    public void setScenes(List<SceneModel> list, final Map<Integer, Integer> sortMap) {
        scenes.clear();
        if (list != null) {
            scenes.addAll(list);
        }
        if (sortMap != null && !sortMap.isEmpty()) {
            // Snapshot of the server order, read by place(), so unsaved scenes keep their relative
            // order. For example, saved {5→0, 9→1} with list [3, 9, 5] gives places 2, 1, 0, so
            // the grid shows 5, 9, 3.
            final List<SceneModel> original = new ArrayList<>(scenes);
            java.util.Collections.sort(scenes, new java.util.Comparator<SceneModel>() {
                @Override
                public int compare(SceneModel a, SceneModel b) {
                    return Integer.compare(place(a), place(b));
                }

                private int place(SceneModel scene) {
                    Integer place = sortMap.get(scene.getSceneId());
                    return place != null ? place : sortMap.size() + original.indexOf(scene);
                }
            });
        }
        notifyDataSetChanged();
    }

    /** 拖动时两格换位 */
    public void swap(int from, int to) {
        if (from < 0 || to < 0 || from >= scenes.size() || to >= scenes.size()) {
            return;
        }
        // Moves rather than swaps: [A, B, C, D] with from 0 and to 2 becomes [B, C, A, D], and the
        // cells in between shift by one.
        scenes.add(to, scenes.remove(from));
        notifyDataSetChanged();
    }

    /** 当前顺序: 场景 id 到位置 */
    public Map<Integer, Integer> getSortMap() {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < scenes.size(); i++) {
            map.put(scenes.get(i).getSceneId(), i);
        }
        return map;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public SceneModel getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return scenes.get(position).getSceneId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        SceneModel scene = getItem(position);
        // A trailing dot marks a scene not yet opened, and the icon is drawn above the text.
        textView.setText(scene.isShowRedDot() ? scene.getSceneName() + " •" : scene.getSceneName());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, scene.getMenuIconResId(), 0, 0);
        return textView;
    }
}
