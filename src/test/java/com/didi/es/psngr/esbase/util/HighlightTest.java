package com.didi.es.psngr.esbase.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The marked parts of server texts: the marks go, the parts take the colour or size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighlightTest {

    private static <T> T only(CharSequence text, Class<T> kind, int start, int end) {
        Spanned spanned = (Spanned) text;
        T[] spans = spanned.getSpans(0, spanned.length(), kind);
        assertEquals(1, spans.length);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(end, spanned.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void tagsGoAndEachPartTakesItsColourOrTheFirst() {
        Spanned text = StringUtils2.highlight("约{3}分钟, 距{1.2}公里", "{", "}", 0xFF1473FF);
        assertEquals("约3分钟, 距1.2公里", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xFF1473FF, spans[1].getForegroundColor());
        assertEquals(7, text.getSpanStart(spans[1]));
        assertEquals(10, text.getSpanEnd(spans[1]));
    }

    @Test
    public void anIntIsAColourResourceASizeOrAColour() {
        ResourceUtil.init(RuntimeEnvironment.getApplication());
        int resource = R.color.image_pick_text_color;
        assertEquals(0xFF333333, only(EsHighlightUtil.highlight("a{bc}", resource), ForegroundColorSpan.class, 1, 3).getForegroundColor());
        assertEquals(20, only(EsHighlightUtil.highlight("a{bc}", 20), AbsoluteSizeSpan.class, 1, 3).getSize());
        assertEquals(0xFFE0201F, only(EsHighlightUtil.highlight("{ab}c", 0xFFE0201F), ForegroundColorSpan.class, 0, 2).getForegroundColor());
    }
}
