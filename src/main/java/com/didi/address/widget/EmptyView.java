/*
 * Empty-state view with an error panel, an add-address button and a list of fallback rows, all of
 * which forward taps to two listeners set by the host. A tap on the error panel reaches the click
 * listener only while error-view clicks are enabled. The add button is tracked and then calls the
 * address callback. List rows are sent to one listener or the other according to their
 * emptyViewType. showError shows the panel with a message and hides the list.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.address.R;
import com.didi.address.util.AddressTracker;

import java.util.ArrayList;

/**
 * 空白页，包括网络错误和无地址界面
 */
public class EmptyView <T> extends FrameLayout {
    /**
     * Implemented by the host; receives add-button taps and rows that carry an address.
     */
    public interface AddressCallback<T> {
        void onAddClick();

        void onAddressSelected(T address);
    }
    
    private View errorView = null;
    private TextView errorTitleView = null;
    private TextView addOneView = null;
    private ListView errorListView = null;
    
    private OnClickListener emptyClickListener = null;
    /**
     * Raw type, so a row's address is passed to onAddressSelected without being checked against T.
     */
    private AddressCallback emptyAddressListener = null;
    private ArrayList<EmptyViewItem> items = null;
    
    /**
     * Affects only the panel's own click; type 2 list rows still reach emptyClickListener either
     * way.
     */
    private boolean enableErrorViewClick = true;
    
    public EmptyView(Context context) {
        this(context, null);
    }

    /**
     * 创建对象
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this frame; the lookups below depend on these ids being in that layout.
        LayoutInflater.from(context).inflate(R.layout.address_view_empty, this);
        
        errorView = findViewById(R.id.layout_error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != emptyClickListener && enableErrorViewClick) {
                    emptyClickListener.onClick(v);
                }
            }
        });
        
        errorTitleView = (TextView)findViewById(R.id.text_error_title);

        addOneView = (TextView)findViewById(R.id.text_add_one);
        addOneView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Tracking runs on every tap, even when no callback is set.
                AddressTracker.trackAddAddressClick();
                if (null != emptyAddressListener) {
                    emptyAddressListener.onAddClick();
                }
            }
        });
        
        errorListView = (ListView) findViewById(R.id.list_error);
        errorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                try {
                    // Reads the row from whatever adapter the list has; rows that are not
                    // EmptyViewItem throw ClassCastException, which the catch below absorbs.
                    EmptyViewItem item = (EmptyViewItem) parent.getAdapter()
                            .getItem(position);
                    if (null == item) {
                        return;
                    }

                    // Types 1 and 3 both pass the row's address to the callback; type 2 acts like
                    // a tap on the error panel; any other value does nothing.
                    if (item.emptyViewType == 1) {
                        if (null != emptyAddressListener) {
                            emptyAddressListener.onAddressSelected(item.address);
                        }
                    } else if (item.emptyViewType == 2) {
                        if (null != emptyClickListener) {
                            emptyClickListener.onClick(view);
                        }
                    } else if (item.emptyViewType == 3) {
                        if (null != emptyAddressListener) {
                            emptyAddressListener.onAddressSelected(item.address);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setEmptyClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setEmptyAddressListener(AddressCallback listener) {
        this.emptyAddressListener = listener;
    }

    /**
     * 显示大错误信息
     * 
     * @param error
     *            错误信息
     */
    public void showError(CharSequence error) {
        errorView.setVisibility(View.VISIBLE);
        // Shows the panel and hides the list; the add button's visibility stays as
        // setAddAddressVisable left it.
        errorTitleView.setText(error);
        errorListView.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏添加地址按钮
     * 
     * @param visable
     *            true：显示；false：隐藏
     */
    public void setAddAddressVisable(boolean visable) {
        if (null != addOneView)
            addOneView.setVisibility(visable ? View.VISIBLE : View.GONE);
    }
    
    public void setEnsbleErrorViewClick(boolean isEnsble) {
        enableErrorViewClick = isEnsble;
    }
}
