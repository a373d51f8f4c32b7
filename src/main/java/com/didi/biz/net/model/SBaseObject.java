/*
 * Serializable JSON model base that adds no members of its own.
 */
package com.didi.biz.net.model;

import java.io.Serializable;

@Deprecated
public class SBaseObject extends BaseJsonObject implements Serializable {
}
