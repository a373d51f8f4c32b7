/*
 * Defines the contract between the home skin-back presenter and view: the presenter applies a skin
 * and reports its height and bitmap, and the view sets the skin image from a home card, resets it
 * and changes its alpha.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack;

import android.graphics.Bitmap;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface SkinBackContract {

    abstract class SkinBackPresenterBase extends IPresenter<SkinBackView2> {

        protected ComponentContext component;

        public SkinBackPresenterBase(ComponentContext context) {
            super(context);
        }

        public abstract void applySkin();

        public abstract int getSkinHeight();

        public abstract Bitmap getSkinBitmap();
    }

    interface SkinBackView2 extends IView<SkinBackPresenterBase> {

        void setSkinBackImage(HomeCard card);

        void resetSkin();

        void setSkinAlpha(int alpha);
    }
}
