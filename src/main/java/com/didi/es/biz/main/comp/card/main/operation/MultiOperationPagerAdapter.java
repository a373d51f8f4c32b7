/*
 * Shows each picture of one operation card as a page and routes taps on it. The constructor copies
 * the picture list out of the nested card data once. getView loads each picture into a reused or
 * new ImageView and attaches a tap handler. open() then checks the link and context, reports the
 * click, and opens the link as a web page for jump type 1 or as a scheme for jump type 2.
 */
package com.didi.es.biz.main.comp.card.main.operation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.SchemeUtil;
import com.didi.es.biz.http.model.EMultiOperationsModel;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.biz.web.activity.WebActivity;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one home operation card, a page each: a tap reports the click and opens the
 * picture's link, in a web page (jump type 1) or as a deep link (jump type 2).
 */
public class MultiOperationPagerAdapter extends BaseAdapter {

    private final Context context;
    private final List<EMultiOperationsModel.EElementPic> pics = new ArrayList<>();
    private final ImageLoader imageLoader;

    public MultiOperationPagerAdapter(Context context, EMultiOperationsModel.EMultiOperationsData data) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        // Any missing level of the nested data leaves the list empty, so the adapter shows no
        // pages.
        if (data != null && data.getKey() != null && data.getKey().getElement() != null
                && data.getKey().getElement().getPic() != null) {
            pics.addAll(data.getKey().getElement().getPic());
        }
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final EMultiOperationsModel.EElementPic pic = pics.get(position);
        String image = pic.getImgsrc() != null ? pic.getImgsrc().getValue() : null;
        imageLoader.load(UrlFormatter.format(image), 0, 0, ImageType.BITMAP, imageView);
        // A new listener is set on every call, so a recycled view opens the picture now bound to
        // it, not its previous one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), pic);
            }
        });
        return imageView;
    }

    private static void open(Context context, EMultiOperationsModel.EElementPic pic) {
        String url = pic.getHref() != null ? pic.getHref().getValue() : null;
        // A non-empty link and an Activity context are both needed before anything happens,
        // including the click report.
        if (url == null || url.isEmpty() || !(context instanceof Activity)) {
            return;
        }
        // The click is reported before the jump type is checked, so a type other than 1 or 2 is
        // reported but opens nothing.
        AccountUtils.reportUrl(pic.getClick());
        String jumpType = pic.getJumptype() != null ? pic.getJumptype().getValue() : null;
        if ("1".equals(jumpType)) {
            WebActivity.startMe((Activity) context, url, null, false, 0);
        } else if ("2".equals(jumpType)) {
            SchemeUtil.openScheme((Activity) context, url);
        }
    }
}
