/*
 * Declares the view and presenter pair for the to-do list card. The view takes a HomeCard to
 * render. The presenter reports list state (empty, more items, title, first item) and handles
 * expansion, loading and item clicks.
 */
package com.didi.es.biz.common.home.v3.home.comTodoList;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.ETodoListModel;

public interface TodoListContract {

    interface TodoListView2 extends IView<TodoListPresenter> {

        void bindModel(HomeCard model);
    }

    abstract class TodoListPresenter extends IPresenter<TodoListView2> {
        /**
         * The constructor passes component only to super and leaves this field null, so an
         * implementation that reads it must assign it.
         */
        protected ComponentContext component;
        public TodoListPresenter(ComponentContext component) {
            super(component);
        }

        abstract public void setExpanded(boolean isExpanded);

        public abstract boolean isEmpty();

        public abstract boolean hasMore();

        public abstract String getTodoTitle();

        public abstract ETodoListModel.TodoListItem getFirstItem();

        public abstract void loadData();

        public abstract void onItemClick();
    }
}
