/*
 * Checked exception wrapping the cause of a failed database operation.
 */
package com.didi.es.psngr.esbase.lidroid.xutils.exception;

/**
 * 数据库操作失败
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
