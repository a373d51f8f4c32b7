/*
 * Renders one banner item: an optional left icon, text whose brace-marked segments are recoloured,
 * an optional right icon and a background image. It then resizes itself to a single-line or
 * multi-line height. The constructor inflates the layout and caches the child views and two
 * heights. bind fills them from a PerceptionInfo and posts the height change so that it runs once
 * the new text has a layout.
 */
package com.didi.es.comp.compNewBanner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.es.biz.common.operation.model.EBannerInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;

public class BannerPerceptionView extends ConstraintLayout {

    private final ImageLoader2 imageLoader;

    /**
     * Pixel heights applied to both the background and the content container: the first when the
     * text fits on one line, the second when it wraps.
     */
    private final int singleLineHeight;
    private final int multiLineHeight;

    private ImageView backgroundView;
    private View contentLayout;
    private ImageView leftIcon;
    private TextView contentText;
    private ImageView rightIcon;

    public BannerPerceptionView(Context context) {
        super(context);
        initViews(context);
        singleLineHeight = getResources().getDimensionPixelSize(R.dimen.car_dimen_36);
        multiLineHeight = getResources().getDimensionPixelSize(R.dimen.car_dimen_44);
        imageLoader = new ImageLoader2(context);
    }

    private void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.new_banner_perception_layout, this, true);

        backgroundView = findViewById(R.id.banner_perception_background);
        contentLayout = findViewById(R.id.banner_perception_content_layout);
        leftIcon = findViewById(R.id.banner_perception_left_icon);
        contentText = findViewById(R.id.banner_perception_content);
        rightIcon = findViewById(R.id.banner_perception_right_icon);
    }

    /**
     * A null info leaves whatever the view showed before untouched. Colour strings that
     * Color.parseColor rejects are swallowed, so a bad value falls back to the default colour
     * instead of failing the bind.
     */
    public void bind(EBannerInfoModel.PerceptionInfo info) {
        if (info == null) {
            return;
        }

        // loadImage is still called when the URL is empty; visibility alone decides whether the
        // icon shows.
        leftIcon.setVisibility(TextUtils.isEmpty(info.leftIconUrl) ? GONE : VISIBLE);
        imageLoader.loadImage(info.leftIconUrl, R.drawable.banner_default_left_icon,
                R.drawable.banner_default_left_icon, ImageType.BITMAP, leftIcon);

        int textColor = getResources().getColor(R.color.color_333333);
        if (!TextUtils.isEmpty(info.textColor)) {
            try {
                textColor = Color.parseColor(info.textColor);
            } catch (Exception ignore) {}
        }

        contentText.setTextColor(textColor);
        // Default highlight colour, used when the model gives no colour or one that cannot be
        // parsed.
        int highlightColor = 0xFFFC9153;
        if (!TextUtils.isEmpty(info.highLightTextColor)) {
            try {
                highlightColor = Color.parseColor(info.highLightTextColor);
            } catch (Exception ignore) {}
        }

        CharSequence content = BannerTextHighlighter.highlight(info.content, highlightColor);
        contentText.setText(content);
        rightIcon.setVisibility(TextUtils.isEmpty(info.rightIconUrl) ? GONE : VISIBLE);
        imageLoader.loadImage(info.rightIconUrl, R.drawable.trip_icon_right,
                R.drawable.trip_icon_right, ImageType.BITMAP, rightIcon);

        // Without a URL, the default drawable is set directly as the view background instead of
        // going through the loader.
        if (TextUtils.isEmpty(info.backgroundUrl)) {
            backgroundView.setBackgroundResource(R.drawable.bg_perception_default);
        } else {
            imageLoader.loadImage(info.backgroundUrl, R.drawable.bg_perception_default,
                    R.drawable.bg_perception_default, ImageType.BITMAP, backgroundView);
        }

        // TextView.getLineCount returns 0 until the text has a layout, so the check waits on post.
        // One line picks singleLineHeight, two or more pick multiLineHeight, and requestLayout
        // applies the changed params.
        post(new Runnable() {
            @Override
            public void run() {
                int height = contentText.getLineCount() > 1 ? multiLineHeight : singleLineHeight;

                backgroundView.getLayoutParams().height = height;
                contentLayout.getLayoutParams().height = height;

                requestLayout();
            }
        });
    }
}
