/*
 * Supplies one static method that always returns the fixed string "test".
 */
package com.didi.queue;

public class TestHelper {
    public static String getName(){
        return "test";
    }
}
