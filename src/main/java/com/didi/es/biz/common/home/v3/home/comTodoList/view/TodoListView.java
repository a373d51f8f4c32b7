package com.didi.es.biz.common.home.v3.home.comTodoList.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTodoList.TodoListContract;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.TodoListDataModel;
import com.didi.es.biz.common.home.v3.home.comTodoList.presenter.TodoPageForwardUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.SpanUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办列表卡片
 * header 点击：有多个待办时展开或收起待办列表，只有一个待办时直接跳转
 */

public class TodoListView extends LinearLayout implements TodoListContract.TodoListView2 {

    /**
     * Never assigned, so it holds 0; trackFold sends 0 for a toggle and FOLD_ACTION_EMPTY, 1, for
     * a direct forward.
     */
    public static int FOLD_ACTION_TOGGLE;
    public static int FOLD_ACTION_EMPTY = 1;
    private LinearLayout expandableLayout;
    private TextView titleView;
    private TextView numView;
    private TextView subtitleView;
    public ImageView arrowGo;
    public ImageView arrowExpand;

    private RelativeLayout headerLayout;

    private View rootView;
    /**
     * Pool of row views kept across binds; getItemView reuses those currently detached from any
     * parent.
     */
    List<TodoListViewItemView> item = new ArrayList<>();
    private TodoListContract.TodoListPresenter presenter;

    protected Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Size of the last bound item list; it bounds both the build loop in bindModel and the pool
     * search in getItemView.
     */
    public int itemCount;

    public TodoListView(Context context) {
        super(context);
    }

    public TodoListView(ComponentContext component) {
        // The one-argument Context constructor skips initViews, so only this constructor sets up
        // the child views.
        super(component.a);
        initViews(component.a);
    }

    @Override
    public void setPresenter(TodoListContract.TodoListPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_todo_list, this);
        headerLayout = rootView.findViewById(R.id.rela_header);
        expandableLayout = rootView.findViewById(R.id.line_expandable);

        titleView = rootView.findViewById(R.id.text_todo_header_title);
        subtitleView = rootView.findViewById(R.id.text_todo_header_subtitle);
        numView = rootView.findViewById(R.id.text_todo_num);
        headerLayout.setOnClickListener(this::onClick);

        arrowGo = rootView.findViewById(R.id.img_arrow_go);
        arrowExpand = rootView.findViewById(R.id.img_arrow_expand);
    }

    private void onClick(View view) {
        // With zero or one item the header acts as a link: it tracks 1 and forwards the first
        // item, which forward ignores when null.
        if (!presenter.hasMore()) {
            trackFold(FOLD_ACTION_EMPTY);
            TodoPageForwardUtil.forward(presenter.getFirstItem());
            return;
        }

        // A true checked flag fades the list out and clears the flag; otherwise collapse runs and
        // the flag is set, so each toggle inverts it.
        if (presenter.isEmpty()) {
            expandWithAnimation();
            presenter.setExpanded(false);
        } else {
            collapse();
            presenter.setExpanded(true);
        }
        // 触发埋点
        trackFold(FOLD_ACTION_TOGGLE);
        // The Handler is created on the click thread, so notifyItemChange runs 50 ms later on that
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemChange();
            }
        }, 50);
    }

    private void notifyItemChange() {
        presenter.loadData();
    }

    @Override
    public void bindModel(HomeCard model) {
        if (!(model instanceof TodoListDataModel)) {
            return;
        }
        final TodoListDataModel dataModel = (TodoListDataModel) model;
        // A null or empty item list returns before any change, leaving whatever the previous bind
        // showed.
        if (dataModel.getTodoItems() == null || dataModel.getTodoItems().size() <= 0) {
            return;
        }
        itemCount = dataModel.getTodoItems().size();

        // Removing all rows detaches the previously bound item views, which lets getItemView hand
        // them out again below.
        expandableLayout.removeAllViews();
        for (int index = 0; index < itemCount; index++) {
            // The three getItemView calls in one pass return the same view: the first may create
            // and pool it, and it stays parentless until addView, so the next calls find it again;
            // after addView the next pass picks another.
            if (getItemView() != null) {
                getItemView().bind(dataModel.getTodoItems().get(index));
                View view = getItemView().getContentView();
                expandableLayout.addView(view);
            }
        }

        String moduleName = dataModel.getModuleName();
        if (!StringUtils2.isEmpty(moduleName)) {
            titleView.setText(moduleName);
        } else {
            titleView.setText(ResourceUtil.getString(R.string.main_v3_todo_list));
        }

        String subTitle = dataModel.getFirstContent();
        if (!StringUtils2.isEmpty(subTitle)) {
            // A 20-character subtitle becomes its first 13 characters plus ..., 16 in all; an
            // empty subtitle leaves the previous text in place.
            if (subTitle.length() > 13) {
                subTitle = subTitle.substring(0, 13) + "...";
            }
            subtitleView.setText(SpanUtils.highlight(subTitle, "#99E5723A"));
        }

        // With two or more items the rotating expand arrow replaces the forward arrow, turned 0 to
        // 180 when the checked flag is true and 180 to 0 otherwise.
        if (presenter.hasMore()) {
            arrowGo.setVisibility(View.GONE);
            arrowExpand.setVisibility(View.VISIBLE);
            arrowExpand.setImageResource(R.drawable.ic_common_arrow_down);
            if (presenter.isEmpty()) {
                rotateArrowDown();
            } else {
                rotateArrowUp();
            }
        } else {
            arrowGo.setVisibility(View.VISIBLE);
            arrowExpand.setVisibility(View.GONE);
            arrowGo.setImageResource(R.drawable.ic_common_arrow_right);
        }

        String todo = dataModel.getTodo();
        if (StringUtils2.isEmpty(todo)) {
            numView.setVisibility(View.INVISIBLE);
        } else {
            numView.setVisibility(View.VISIBLE);
            numView.setText(String.valueOf(todo));
        }

        // List visibility follows the model's checked flag: shown fully opaque when true, gone and
        // transparent when false.
        if (dataModel.checked) {
            ViewCompat.setAlpha(this.expandableLayout, 1.0F);
            this.expandableLayout.setVisibility(View.VISIBLE);
        } else {
            ViewCompat.setAlpha(this.expandableLayout, 0.0F);
            this.expandableLayout.setVisibility(View.GONE);
        }
    }

    public TodoListViewItemView getItemView() {
        // Scans only the first itemCount pooled views for one whose content view has no parent; if
        // none is free, a new view is created and appended.
        for (int i = 0; i < itemCount; i++) {
            if (i < item.size()) {
                if (item.get(i) != null && item.get(i).getContentView() != null &&
                        item.get(i).getContentView().getParent() == null) {
                    return item.get(i);
                }
            }
        }
        TodoListViewItemView todoItemView = new TodoListViewItemView(rootView.getContext());
        item.add(todoItemView);
        return todoItemView;
    }

    public void expandWithAnimation() {
        // alpha 从 1 渐变到 0
        ViewCompat.setAlpha(expandableLayout, 1.0F);
        // Fades the list from fully opaque to transparent over 250 ms on a decelerating curve; its
        // visibility is left unchanged.
        ViewCompat.animate(expandableLayout)
                .alpha(0.0F)
                .setDuration(250L)
                .setStartDelay(0L)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        super.onAnimationCancel(view);
                    }

                })
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * Listener with empty callbacks, so the anonymous subclass above overrides only what it names.
     */
    private static class EmptyAnimatorListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {

        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }


    private void rotateArrowDown() {
        // 三角形向下
        ObjectAnimator anim = ObjectAnimator.ofFloat(arrowExpand, "rotation", 0f, 180f);
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    private void rotateArrowUp() { // 180 ~ 0
        // 三角形向上
        ObjectAnimator anim = ObjectAnimator.ofFloat(arrowExpand, "rotation", 180f, 0f);
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    public void collapse() {
    }

    public void trackFold(int type) {
        Map<String, Object> params = new HashMap<>();
        // link_to carries the fold action: 0 for a toggle, 1 when the header forwards directly.
        params.put("link_to", type);
        EventTracker.trackEvent("es_esapp_home_todolist_fold_ck", params);
    }

    @Override
    public View getView() {
        // The card is its own root view, which the presenter shows, hides and measures.
        return this;
    }

}
