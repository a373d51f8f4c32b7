// Stand-in for com.didi.security.wireless.ISecurityDispatcher2: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless;

/**
 * The dispatcher under its second name.
 */
public interface ISecurityDispatcher2 extends ISecurityDispatcher {
}
