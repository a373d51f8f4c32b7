package com.didi.address.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A place's left icon is asked for at the row's size: its width and its height each take their own marker. */
public class ImageUrlUtilTest {

    @Test
    public void theIconIsAskedForAtItsWidthAndHeight() {
        assertEquals("https://img.example/poi/icon.png?x-s3-process=image/resize,m_fixed,w_48,h_36",
                ImageUrlUtil.buildResizedImageUrl("https://img.example/poi/icon.png", 48, 36));
    }
}
