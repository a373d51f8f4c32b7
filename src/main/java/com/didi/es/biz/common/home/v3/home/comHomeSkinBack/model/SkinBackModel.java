/*
 * Home-screen card that wraps a banner model. At construction it resolves the current default skin
 * image through SkinManager and converts it to a Bitmap. The card reports a fixed type id and
 * priority 0. Its inherited ComponentStatus state is the value SkinBackState reads and writes as
 * this card's height.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.startpage.backgroundcomp.MainActivityBackgroundView;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.skin.manager.loader.SkinManager;

public class SkinBackModel extends ComponentStatus implements HomeCard {
    public EHomeBackBannerModel model;
    public Bitmap bitmap;
    private final Drawable drawable;
    private final int defaultImgId;

    public SkinBackModel(EHomeBackBannerModel eHomeBackBannerModel) {
        this.model = eHomeBackBannerModel;
        // The image id depends on what getCurTime() returns at construction. It is kept in a final
        // field, so it is never recomputed for this card.
        defaultImgId = MainActivityBackgroundView.DefaultTime.getCurTime().getDefaultImgId(ActivityTracker.getInstance().getApplication());
        drawable = SkinManager.getInstance().getDrawable(defaultImgId);
        bitmap = toBitmap(drawable);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getTitle() {
        // A null wrapped model yields an empty string instead of throwing.
        return model != null ? model.title : "";
    }

    public String getSubTitle() {
        return model != null ? model.subTitle : "";
    }

    @Override
    public int getTypeId(HomeItemFactory homeItemFactory) {
        // Derived from the class name's string, so every SkinBackModel shares one view type
        // whatever factory is passed.
        return SkinBackModel.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String toString() {
        return "EHomeBackBannerModelWrapper{" +
                "mModel='" + model + '\'' +
                '}';
    }


    /**
     * Reuses a BitmapDrawable's own bitmap when it has one. Otherwise it rasterises the drawable
     * into a new ARGB_8888 bitmap, the same way SkinBackState.toBitmap does.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or draw() paints into whatever bounds the drawable had
        // before. For a sizeless drawable this stretches it over the single pixel.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
