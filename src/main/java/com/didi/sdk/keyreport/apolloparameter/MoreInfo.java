package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;

/**
 * The more-info page's texts from the Apollo settings: its title, the description above the text
 * box and the submit button's text.
 */
public class MoreInfo implements Serializable {
    public Detail detail = new Detail();

    public class Detail implements Serializable {
        public String title;
        public String description;
        public String button_desc;
        public String tips;
    }
}
