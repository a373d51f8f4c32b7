/*
 * Base for composite layouts: during construction it inflates the subclass's layout into itself,
 * keeps the first child as contentView, runs xUtils annotation injection, then calls
 * onViewCreated. Since this runs inside the superclass constructor, getLayoutId and onViewCreated
 * execute before subclass field initializers.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;

/**
 *  基础布局 
 */
public abstract class BaseLayout extends RelativeLayout
{
    /**
     * layout接口视图
     */
    protected View contentView;

    public BaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public BaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public BaseLayout(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        setContentView(getLayoutId());
        // 完成注解
        ViewUtils.inject(this,this);
        // 视图加载完成之后做的初始化动作
        onViewCreated();
    }

    protected void onViewCreated()
    {
    }

    private void setContentView(int resourceId)
    {
    	// Attaching to this layout makes the inflated root its first child.
    	LayoutInflater.from(getContext()).inflate(resourceId,this,true);
        contentView = getChildAt(0);
    }

    protected abstract int getLayoutId();

    /**
     * Logger用Tag，建议用<code>getClass().getSimpleName()</code>
     */
    public String getLogTag()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void setBackgroundResource(int resid)
    {
        // Backgrounds go to the inflated content, not to this layout.
        contentView.setBackgroundResource(resid);
    }
}
