/*
 * Builds a request payload with a sub-type, a source and, when text is given, a content block
 * pairing the text with its source text.
 */
package com.didi.beatles.im.api.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class IMUsefulExpressionsRequest extends IMBaseRequest {

    public Body body;

    public IMUsefulExpressionsRequest(int sub_type, int source, String txt, String src_txt) {
        super(16);

        body = new Body();
        body.sub_type = sub_type;
        body.source = source;
        // A null or empty txt leaves cont null, so src_txt is dropped as well.
        if (!TextUtils.isEmpty(txt)) {
            Content content = new Content();
            content.txt = txt;
            content.src_txt = src_txt;
            body.cont = content;
        }
    }

    public static class Body implements Serializable {
        public int sub_type;

        public Content cont;

        public int source;
    }

    public class Content implements Serializable{

        public String txt;

        public String src_txt;
    }
}
