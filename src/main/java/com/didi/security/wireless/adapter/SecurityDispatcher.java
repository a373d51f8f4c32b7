/*
 * Interface that extends ISecurityDispatcher and adds no members; SecurityInitializer.init takes
 * it.
 */
package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispatcher;

public interface SecurityDispatcher extends ISecurityDispatcher {
}
