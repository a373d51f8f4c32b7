package com.didi.es.biz.common.home.v3.home.comTodoList.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comTodoList.TodoListContract;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.ETodoListModel;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.TodoListDataModel;
import com.didi.es.biz.common.home.v3.msgdispatch.GlobalHomePush;

/**
 * 待办列表 presenter
 */

public class TodoListPresenterImpl extends TodoListContract.TodoListPresenter {

    private final ComponentContext componentContext;
    private TodoListDataModel model;

    public TodoListPresenterImpl(ComponentContext component) {
        super(component);
        componentContext = component;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void bindModel(HomeCard homeCard) {
        if (homeCard instanceof TodoListDataModel) {
            // Assigned before view.bindModel, because the view calls hasMore and isEmpty on this
            // presenter while binding and they must see the new model.
            model = (TodoListDataModel) homeCard;
            view.getView().setVisibility(View.VISIBLE);
            view.bindModel(model);
            onItemClick();

            // 通知首页待办状态变化
            GlobalHomePush.instance.post("push_key_todo_status_change");
        }
    }

    @Override
    public boolean isEmpty() {
        if (model != null) {
            return model.checked;
        }
        return false;
    }

    @Override
    public void setExpanded(boolean expand) {
        model.checked = expand;
    }

    @Override
    public boolean hasMore() {
        // True only for two or more items; with exactly one, the view's header click forwards
        // straight to that item.
        return model != null && model.getTodoItems() != null && model.getTodoItems().size() > 1;
    }

    @Override
    public String getTodoTitle() {
        if (model != null) {
            return model.getFirstSchema();
        }
        return "";
    }

    @Override
    public ETodoListModel.TodoListItem getFirstItem() {
        return (model != null) ? model.firstItem : null;
    }

    @Override
    public void loadData() {
        BaseEventPublisher.getPublisher().publish("notify_item_change", model);
    }

    @Override
    public void onItemClick() {
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }
}
