/*
 * Wraps one private SharedPreferences file for the face module, with typed save methods that
 * commit each value immediately and getters that supply fixed defaults for absent keys.
 */
package com.didi.sdk.dface.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hotpatch.Hack;

/**
 * description:  Sharepreference封装。
 */
public class DShareUtils {
    private final static String DIR = "didi_face";
    private final SharedPreferences sharePre;

    public DShareUtils(Context context){
        // Every instance opens the same "didi_face" preferences file, so values saved through one
        // instance are visible through any other.
        sharePre = context.getSharedPreferences(DIR,Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public void save(String key,boolean value){
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(key,value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public void save(String key,int value){
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    /** 保存String */
    public void save(String key,String value){
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putString(key,value);
        editor.commit();
    }

    /** 获取String */
    public String getString(String key){
        return sharePre.getString(key,null);
    }

    /** 获取boolean */
    public boolean getBolean(String key){
            // An absent key reads as true, so a flag never saved counts as enabled.
            return sharePre.getBoolean(key,true);
    }

    /** 获取int */
    public int getInt(String key){
            // An absent key reads as -1; reading a key saved with another type throws
            // ClassCastException from SharedPreferences.
            return sharePre.getInt(key,-1);
    }
}
