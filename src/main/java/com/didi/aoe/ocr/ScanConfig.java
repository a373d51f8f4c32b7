/*
 * Holds scan settings: a timeout, a retry count, and lists of detect filters, recognition filters
 * and result processors, created only through the nested builder. The builder starts with a
 * five-minute timeout and null lists, and the add methods create a list on first use. copyFrom
 * takes the source's list references, so a built config shares list objects with its source, and
 * an add after copyFrom appends to the source's list. Getters return the stored lists themselves.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.processor.Processor;

import java.util.ArrayList;
import java.util.List;

public final class ScanConfig {
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes; the product fits in int before widening to
     * long.
     */
    public static final long DEFAULT_TIMEOUT_MS = 5 * 60 * 1000;

    private long timeoutMillis;
    private int maxRetries;
    /**
     * A null list makes the scanner skip that stage, since it checks each list for null.
     */
    private List<Filter<DetectInfo>> detectFilters;
    private List<Filter<RecongnitionInfo>> recognitionFilters;
    private List<Processor<String, String>> resultProcessors;

    /**
     * Private, so the builder is the only way to create a config; the lists are stored as given,
     * not copied.
     */
    private ScanConfig(long timeoutMillis, int maxRetries,
                       List<Filter<DetectInfo>> detectFilters,
                       List<Filter<RecongnitionInfo>> recognitionFilters,
                       List<Processor<String, String>> resultProcessors) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
        this.detectFilters = detectFilters;
        this.recognitionFilters = recognitionFilters;
        this.resultProcessors = resultProcessors;
    }

    /**
     * 获取超时时间
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * 获取最大重试次数
     */
    protected int getMaxRetries() {
        // This is protected in a final class, so in effect only code in this package can call it.
        return maxRetries;
    }

    /**
     * 获取检测过滤器列表
     */
    public List<Filter<DetectInfo>> getDetectFilters() {
        return detectFilters;
    }

    /**
     * 获取识别过滤器列表
     */
    public List<Filter<RecongnitionInfo>> getRecognitionFilters() {
        return recognitionFilters;
    }

    /**
     * 获取结果处理器列表
     */
    public List<Processor<String, String>> getResultProcessors() {
        return resultProcessors;
    }

    public static class ScanConfigBuilder {
        private long timeoutMillis = DEFAULT_TIMEOUT_MS;
        private int maxRetries;
        private List<Filter<DetectInfo>> detectFilters;
        private List<Filter<RecongnitionInfo>> recognitionFilters;
        private List<Processor<String, String>> resultProcessors;

        public ScanConfigBuilder copyFrom(ScanConfig config) {
            // Copies references, not contents: later add calls on this builder change the source
            // config's lists.
            setTimeoutMillis(config.timeoutMillis);
            setMaxRetries(config.maxRetries);
            setDetectFilters(config.detectFilters);
            setRecognitionFilters(config.recognitionFilters);
            setResultProcessors(config.resultProcessors);
            return this;
        }

        /**
         * 设置超时时间
         */
        public ScanConfigBuilder setTimeoutMillis(long timeoutMillis) {
            // There is no range check here; GlobalBankcardScanner ignores values of 100 ms or
            // less.
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /**
         * 设置最大重试次数
         */
        protected ScanConfigBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        /**
         * 设置检测过滤器列表
         */
        protected ScanConfigBuilder setDetectFilters(List<Filter<DetectInfo>> detectFilters) {
            // Replaces the whole list, including with null, and discards anything added before.
            this.detectFilters = detectFilters;
            return this;
        }

        /**
         * 添加检测过滤器
         */
        public ScanConfigBuilder addDetectFilter(Filter<DetectInfo> detectFilter) {
            // The list is created on the first add; the other add methods follow the same pattern.
            if (this.detectFilters == null) {
                this.detectFilters = new ArrayList<>();
            }
            this.detectFilters.add(detectFilter);
            return this;
        }

        /**
         * 设置识别过滤器列表
         */
        protected ScanConfigBuilder setRecognitionFilters(List<Filter<RecongnitionInfo>> recognitionFilters) {
            this.recognitionFilters = recognitionFilters;
            return this;
        }

        /**
         * 添加识别过滤器
         */
        public ScanConfigBuilder addRecognitionFilter(Filter<RecongnitionInfo> recognitionFilter) {
            if (this.recognitionFilters == null) {
                this.recognitionFilters = new ArrayList<>();
            }
            this.recognitionFilters.add(recognitionFilter);
            return this;
        }

        /**
         * 设置结果处理器列表
         */
        protected ScanConfigBuilder setResultProcessors(List<Processor<String, String>> resultProcessors) {
            this.resultProcessors = resultProcessors;
            return this;
        }

        /**
         * 添加结果处理器
         */
        public ScanConfigBuilder addResultProcessor(Processor<String, String> resultProcessor) {
            if (this.resultProcessors == null) {
                this.resultProcessors = new ArrayList<>();
            }
            this.resultProcessors.add(resultProcessor);
            return this;
        }

        /**
         * 构建扫描配置
         */
        public ScanConfig build() {
            // Passes the list references straight through, so two builds from one builder share
            // the same lists.
            return new ScanConfig(timeoutMillis, maxRetries, detectFilters, recognitionFilters, resultProcessors);
        }

    }
}
