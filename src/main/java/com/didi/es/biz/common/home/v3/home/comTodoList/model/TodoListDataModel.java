package com.didi.es.biz.common.home.v3.home.comTodoList.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoListDataModel extends ComponentStatus implements HomeCard {

    public boolean checked;
    public ETodoListModel.TodoListItem firstItem;
    private final ETodoListModel source;
    List<ETodoListModel.TodoListItem> todoItems = new ArrayList<>();

    public TodoListDataModel(ETodoListModel model) {
        source = model;
        if (source != null) {
            todoItems = source.mTodoItemList;
            if (todoItems != null && todoItems.size() > 0) {
                firstItem = todoItems.get(0);
            }
        }
        initLayout();
        trackExposure();
    }

    public List<ETodoListModel.TodoListItem> getTodoItems() {
        // With no source, this returns the empty list created at construction.
        return source != null ? source.mTodoItemList : todoItems;
    }

    public String getModuleName() {
        return source != null ? source.moduleName : "";
    }

    public String getTodo() {
        return source != null ? source.todo : "";
    }

    public String getFirstContent() {
        if (todoItems != null && todoItems.size() > 0) {
            return todoItems.get(0).content;
        }
        return "";
    }

    public String getFirstSchema() {
        if (todoItems != null && todoItems.size() > 0) {
            return todoItems.get(0).schema;
        }
        return "";
    }

    // The type id is derived from the class name
    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Every instance returns the same id: the hash of the class's toString text, which is
        // "class " followed by the full class name.
        return TodoListDataModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        return source != null ? source.priority : 0;
    }

    public void initLayout() {
        // Stores the sum of two fixed dp sizes, converted to pixels, in the inherited state field.
        state = DimenUtil2.dp2px(44) + DimenUtil2.dp2px(20);
    }

    public void trackExposure() {
        Map<String, Object> params = new HashMap<>();
        params.put("num_of_todo", getTodo());
        params.put("num_of_typelist", getTodoItems() != null ? getTodoItems().size() : 0);
        EventTracker.trackEvent("es_esapp_home_todolist_section_sw", params);
    }
}
