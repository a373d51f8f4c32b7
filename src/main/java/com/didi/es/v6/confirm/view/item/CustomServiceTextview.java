/*
 * A text view that shows a row of preference tags, built as one spannable string. setData turns
 * each tag into a SpannableString, reserving leading spaces for an icon and styling a "×" marker,
 * then shows the text at once. Each icon URL is loaded through Glide, and every load that finishes
 * re-runs applyIconSpans, which rebuilds the whole text with an image span for every drawable
 * received so far. The currentSpans field ties the callbacks to the latest setData call.
 */
package com.didi.es.v6.confirm.view.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.es.base.util.AppUtils;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.onecar.component.newevaluation.view.ImageTextSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CustomServiceTextview extends AppCompatTextView {
    private Context context;
    /**
     * The span list from the latest setData; callbacks from older calls compare against it and
     * drop their result.
     */
    private ArrayList<SpannableString> currentSpans;

    public CustomServiceTextview(Context context) {
        this(context, null);
    }

    public CustomServiceTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomServiceTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setTypeface(AppUtils.getTypeface());
    }

    public void setData(List<EstimateItemData.PreferData.PreferDisplayTag> tagLabels) {
        final ArrayList<SpannableString> spans = new ArrayList<>();
        currentSpans = spans;
        // Downloaded icons keyed by tag index, shared by that call's callbacks and applyIconSpans.
        final HashMap<Integer, Drawable> drawables = new HashMap<>();

        for (int i = 0; i < tagLabels.size(); i++) {
            EstimateItemData.PreferData.PreferDisplayTag tag = tagLabels.get(i);
            StringBuffer contentStr = new StringBuffer();
            if (!TextUtils.isEmpty(tag.displayIcon)) {
                // Three spaces reserve room at the start of the text, and applyIconSpans puts the
                // image span over the first of them.
                contentStr.append("   ");
            }
            // The two trailing spaces separate tags and ensure that a "×" at the end of a name
            // still has a character after it, so specialIndex + 2 stays within the string.
            contentStr.append(tag.displayNames).append("  ");
            SpannableString spannableString = new SpannableString(contentStr.toString());

            // style the "×" and the character after it
            String specialStr = "×";
            int specialIndex = contentStr.indexOf(specialStr);
            if (specialIndex > 0) {
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                spannableString.setSpan(textColorSpan, specialIndex, specialIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The size is 14 in dip units, because the second argument is true.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
                spannableString.setSpan(span, specialIndex, specialIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            spans.add(spannableString);

            if (!TextUtils.isEmpty(tag.displayIcon)) {
                final int index = i;
                // Icons load asynchronously, so the text may be set several times: once without
                // icons and again as each icon arrives.
                Glide.with(context)
                        .load(tag.displayIcon)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                applyDrawable((Drawable) resource, transition);
                            }

                            public void applyDrawable(Drawable resource, Transition<? super Drawable> transition) {
                                // A newer setData has replaced the spans, so this late icon is
                                // ignored.
                                if (spans != currentSpans) {
                                    return;
                                }
                                drawables.put(index, resource);
                                applyIconSpans(spans, drawables);
                            }

                        });

            }
        }
        // Shows the tags at once; icons that have not loaded yet leave their reserved spaces
        // blank.
        applyIconSpans(spans, drawables);

    }

    private void applyIconSpans(ArrayList<SpannableString> spans, HashMap<Integer, Drawable> drawables) {
        Set<Integer> drawableIndexs = drawables.keySet();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < spans.size(); i++) {
            SpannableString span = spans.get(i);
            if (drawableIndexs.contains(i)) {
                Drawable drawable = drawables.get(i);
                // Each icon is drawn as a square whose side is the dimen_10 size.
                int left = AppUtils.getDimensionPixelSize(R.dimen.dimen_10);
                drawable.setBounds(0, 0, left, left);
                ImageTextSpan imageSpan = new ImageTextSpan(drawable, 4, 0);
                // The span covers only the first reserved space, at index 0 to 1.
                span.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            stringBuilder.append(span);
        }
        setText(stringBuilder);
    }
}
