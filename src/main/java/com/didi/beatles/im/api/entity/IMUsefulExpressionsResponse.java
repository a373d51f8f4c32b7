/*
 * Holds a response whose body carries a list of text entries, each wrapped in a Content.
 */
package com.didi.beatles.im.api.entity;

import java.io.Serializable;
import java.util.List;

public class IMUsefulExpressionsResponse extends IMBaseResponse {

    public Body body;

    public static class Body implements Serializable{

        public List<Content> info;
    }

    public class Content implements Serializable {
        public String txt;
    }
}
