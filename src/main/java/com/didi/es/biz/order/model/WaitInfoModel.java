package com.didi.es.biz.order.model;

/**
 * The waiting page's information answer; its callers read nothing of it yet.
 */
public class WaitInfoModel {
}
