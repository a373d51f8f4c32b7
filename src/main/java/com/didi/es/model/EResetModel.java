package com.didi.es.model;

/** Reply of eResetPwd: its code and message alone. */
public class EResetModel extends BaseResult {
}
