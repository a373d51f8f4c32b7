/*
 * Runtime-retained field annotation marking the primary-key field; its one required value names
 * that key's column.
 */
package com.didi.es.psngr.esbase.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键列; 整型主键由数据库自增
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column();
}
