package com.didi.sdk.dface.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 引导信息返回数据：走哪个识别方案（1 腾讯云，2、3 Face++），用户姓名，动作和上传张数，亮度范围。
 */
public class GuideResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public int plan_code;
        public String user_name;
        public String session_id;
        public ArrayList<String> flipCameraType;
        public int minBrightness;
        public int maxBrightness;
        public PlanContent plan_content;
    }

    public static class PlanContent implements Serializable {
        /** The actions asked for, in order: 1 blink, 2 open the mouth, 3 shake the head, 4 nod. */
        public ArrayList<Integer> face_plus_action;
        /** How many action frames go up with the best and environment images. */
        public int face_plus_upload;
    }
}
