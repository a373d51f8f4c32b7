/*
 * Plain data holder for a submission passed to onSubmit: survey and order ids, a token, the chosen
 * emoticon's id and text, free-form comments and a string-to-string label map, with toString
 * printing every field.
 */
package com.didi.es.comp.nps.model;

import java.util.Map;

public class NpsPostModel {

    public String title;
    public long surveyId;
    public int emoticonId;
    public String emoticonText;
    public Map<String,String> labels;
    public String comments;
    public String orderId;
    public String token;

    @Override
    public String toString() {
        return "NpsPostModel{" +
                "title='" + title + '\'' +
                ", surveyId=" + surveyId +
                ", emoticonId=" + emoticonId +
                ", emoticonText='" + emoticonText + '\'' +
                ", emoticonLables=" + labels +
                ", comments='" + comments + '\'' +
                ", orderId='" + orderId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

}
