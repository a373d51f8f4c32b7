/*
 * Deprecated interface that extends ISecurityDispatcher2 and adds no members.
 */
package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispatcher2;

@Deprecated
public interface LegacySecurityDispatcher extends ISecurityDispatcher2 {
}
