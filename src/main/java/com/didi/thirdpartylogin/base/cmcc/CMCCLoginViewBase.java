/*
 * Abstract LinearLayout base for a one-key login view. Callers set the host activity and a
 * Listener, and subclasses use both while implementing onLoginStart and setPhone. The Listener
 * keeps the outcome (success or failure) apart from user actions (start, back).
 */
package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;

public abstract class CMCCLoginViewBase extends LinearLayout {

    /**
     * Stays null until setActtivity is called; listener is likewise null until setListenerHandler.
     */
    protected Activity activity;
    protected Listener listener;

    public interface Listener {
        void onSuccess();
        void onFailure();

        /** The user agreed and asks for the one-key login. */
        void onLoginStart();

        /** The user leaves the view for another way to log in. */
        void onBack();
    }

    public CMCCLoginViewBase(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Only the one-argument constructor carries the Hack block; this one and the next just pass
     * their arguments on.
     */
    public CMCCLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActtivity(Activity activity) {
        this.activity = activity;
    }

    public void setListenerHandler(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the login inside the view. It is separate from Listener.onLoginStart, which reports
     * that the user asked for it.
     */
    public abstract void onLoginStart();

    public abstract void setPhone(String phone);

}
