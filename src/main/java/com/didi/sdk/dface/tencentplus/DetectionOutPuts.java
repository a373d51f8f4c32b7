/*
 * Plain result holder handed to DetectCallBack.onSuccess: a best-image byte array, byte arrays
 * keyed by integer, and a delta string, all public and filled directly by whoever builds it.
 */
package com.didi.sdk.dface.tencentplus;

import com.didi.hotpatch.Hack;

import java.util.Map;

public class DetectionOutPuts {
        public byte[] bestImageData;
        public Map<Integer, byte[]> datas;
        public String delta;

        public DetectionOutPuts() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
