package com.didi.es.biz.common.home.v3.home.comTodoList;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTodoList.TodoListContract.TodoListPresenter;
import com.didi.es.biz.common.home.v3.home.comTodoList.TodoListContract.TodoListView2;
import com.didi.es.biz.common.home.v3.home.comTodoList.presenter.TodoListPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comTodoList.view.TodoListView;

public class TodoListComponent extends BaseComponent implements GuidanceListener {
    private TodoListPresenterImpl presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext component) {
        return createPresenter(component);
    }

    @Override
    protected IView onCreateView(ComponentContext component, ViewGroup holder) {
        return createView(component, holder);
    }

    protected TodoListView2 createView(ComponentContext component, ViewGroup holder) {
        // holder is not used; the view is built from the component context alone.
        return new TodoListView(component);
    }

    protected TodoListPresenter createPresenter(ComponentContext component) {
        // The field is kept so dispatch can reach the concrete presenter; an override of
        // createPresenter that skips this assignment leaves it null.
        presenter = new TodoListPresenterImpl(component);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard model) {
        // Throws if called before the presenter exists.
        presenter.bindModel(model);
    }
}
