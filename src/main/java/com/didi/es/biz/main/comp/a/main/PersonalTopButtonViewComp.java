/*
 * Personal-center variant of TopButtonViewComp that only supplies its two background drawables, a
 * scheme string and an empty initViews.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.didi.es.biz.main.MainActivity;
import com.didi.es.psngr.R;

public class PersonalTopButtonViewComp extends TopButtonViewComp {
    public PersonalTopButtonViewComp(Context context) {
        super(context);
    }

    public PersonalTopButtonViewComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalTopButtonViewComp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The path uses the TopButtonViewComp class name, not this subclass's, followed by
     * personalCenterButtonView.
     */
    public static final String personalUrl = "comp://" + MainActivity.class.getName() + "/"
            + TopButtonViewComp.class.getName() + "/"
            + "personalCenterButtonView";


    /**
     * Black and white variants of the personal-center icon, handed to the base class through these
     * two overrides.
     */
    @Override
    public int getBlackBg() {
        return R.drawable.home_nav_personal_black;
    }

    @Override
    public int getWhiteBg() {
        return R.drawable.home_nav_personal_white;
    }

    /**
     * Replaces the base initViews with an empty body, so this variant finds no views of its own
     * here.
     */
    @Override
    public void initViews() {

    }
}
