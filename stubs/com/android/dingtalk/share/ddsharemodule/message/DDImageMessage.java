// Stand-in for the DingTalk share SDK: a picture by address, by file or as a bitmap.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;
    public Bitmap mImage;

    public DDImageMessage() {
    }

    public DDImageMessage(Bitmap image) {
        mImage = image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false);
    }
}
