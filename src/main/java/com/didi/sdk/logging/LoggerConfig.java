/*
 * Immutable settings for the logging component, made only through Builder; the uid is kept as a
 * Supplier and read when asked for, not when built.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.util.Supplier;

/**
 * 日志组件的配置，由 LoggerFactory.init2 接收。
 */
public final class LoggerConfig {

    private final Supplier<String> uid;

    private LoggerConfig(Builder builder) {
        this.uid = builder.uid;
    }

    /**
     * 当前用户 uid，未配置时为 null
     */
    public String getUid() {
        // The supplier is called on every read, so a uid that appears or changes after build is
        // still seen.
        return uid == null ? null : uid.get();
    }

    public static final class Builder {
        private Supplier<String> uid;

        public Builder uid(Supplier<String> uid) {
            this.uid = uid;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
