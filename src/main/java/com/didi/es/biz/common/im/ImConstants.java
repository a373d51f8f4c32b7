package com.didi.es.biz.common.im;

/**
 * IM 中关于企业用车的配置常量
 */
public class ImConstants {
	// 业务 id
	public final static int businessId = 262;
	public final static int appChannel = 4;
	// url 加载规则
	public final static String webActivitySchemeFormat = "didies://passenger/msgCenter?url=%1$s";
}
