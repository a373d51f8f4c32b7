// Stand-in for the Banner carousel library's image loader (com.youth.banner 1.x, not served): the
// caller loads each page's picture into the view the carousel gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
