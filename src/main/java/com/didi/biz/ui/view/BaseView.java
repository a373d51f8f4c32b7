/*
 * Base View whose constructors all end in the onInit hook; it runs inside the superclass
 * constructor, before subclass field initializers, and getLogTag returns the runtime class's
 * simple name.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseView extends View
{
    public BaseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setup();
    }

    public BaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup();
    }

    public BaseView(Context context)
    {
        super(context);
        setup();
    }
    
    private void setup()
    {
        onInit();
    }
	
	protected void onInit(){}
	
    /**
     * Logger用Tag，建议用<code>getClass().getSimpleName()</code>
     */
    public String getLogTag()
    {
        return this.getClass().getSimpleName();
    }
}
