package com.didi.es.biz.common.home.v3.home.comTodoList.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.home.comTodoList.model.ETodoListModel;
import com.didi.es.biz.common.home.v3.home.comTodoList.presenter.TodoPageForwardUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.SpanUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * 待办列表中单条待办的视图
 */
public class TodoListViewItemView extends FrameLayout {
    private View contentView;
    private Context context;
    /**
     * Cap on the joined title and content; longer text keeps its first 21 characters plus an
     * ellipsis.
     */
    int maxContentLength = 21;

    public TodoListViewItemView(Context context) {
        super(context);
        this.context = context;
        // Only this constructor inflates the layout; views built with the attribute constructors
        // return null from getContentView.
        initView();
    }

    public TodoListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodoListViewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        // With attachToRoot true, inflate returns this view itself, so contentView is the row and
        // its parent is the list it is added to.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_todo_list_item, this,true);
        contentView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        if(item!=null){
            TodoPageForwardUtil.forward(item);
        }
    }

    ETodoListModel.TodoListItem item;/*单体绑定数据*/

    public View getContentView() {
        return contentView;
    }

    public void bind(ETodoListModel.TodoListItem item) {
        this.item = item;
        // A null item or empty content leaves the text unchanged, but the item is still stored, so
        // a click on a non-null item still forwards.
        if (item != null && !StringUtils2.isEmpty(item.content)) {
            String txtContent = item.content;
            if (!StringUtils2.isEmpty(item.title)) {
                // Truncation applies only when a title is prefixed: a title of 8 and content of 20
                // characters give 29, cut to 21 plus ..., while content alone is never cut.
                txtContent = item.title + " " + txtContent;
                if(txtContent.length()>maxContentLength){
                    txtContent = txtContent.substring(0,maxContentLength)+"...";
                }
            }

            TextView todoItemTitle = contentView.findViewById(R.id.text_todo_item_content);
            todoItemTitle.setText(SpanUtils.highlight(txtContent, "#99E5723A"));
        }
    }
}
