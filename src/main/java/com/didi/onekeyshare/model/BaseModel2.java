/*
 * Empty marker interface that share models such as ShareModel2 extend.
 */
package com.didi.onekeyshare.model;

public interface BaseModel2 {
}
