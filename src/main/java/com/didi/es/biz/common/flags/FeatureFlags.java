/*
 * Holds one compile-time switch, fixed to true.
 */
package com.didi.es.biz.common.flags;

/**
 * 用于控制功能模块的类
 */
public class FeatureFlags {
	public static final boolean enabled = true;
}
