/*
 * Builds a WHERE clause and its positional arguments for one entity type. where and and behave the
 * same: each call appends one condition, joined to earlier ones with AND. A non-null value becomes
 * a ? placeholder, and its string form goes into args in the same order, so getWhere and getArgs
 * must be read together.
 */
package com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件: from(实体类).where(列, 运算符, 值).and(...), 值以参数传入
 */
public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return append(column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        return append(column, op, value);
    }

    private Selector append(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        // A null value adds no argument: op "=" gives IS NULL, and any other op gives IS NOT NULL.
        if (value == null) {
            where.append(column).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(column).append(' ').append(op).append(" ?");
            // Booleans are stored as 1 or 0, so and("done", "=", true) appends "done = ?" with arg
            // "1".
            args.add(String.valueOf(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value));
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** 条件语句, 没有条件时为 null */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
