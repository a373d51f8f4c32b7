package com.didi.security.wireless;

/**
 * The dispatcher under its second name.
 */
public interface ISecurityDispatcher2 extends ISecurityDispatcher {
}
