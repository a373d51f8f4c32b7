/*
 * Lists the two image kinds the image loader distinguishes: GIF and BITMAP.
 */
package com.didichuxing.es.comp.imageloader.type;

import com.didi.hotpatch.Hack;

public enum ImageType {
    GIF, BITMAP;

    ImageType() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
