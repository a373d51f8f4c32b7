/*
 * Runs camera frames through an inference pipeline and turns its outputs into one bank-card result
 * per scan. startScanning sets STATE_SCANNING and schedules a timeout message. onFrame works only
 * in that state: it remembers the frame with the most confident card-number detection, then
 * applies the config's detect filters, recognition filters and result processors in that order. A
 * non-empty processed number, or the timeout firing first, reaches postBankcardInfo, which cancels
 * the timeout, leaves the scanning state, may prune saved images behind a feature flag, and calls
 * the callback. The pipeline must be started separately.
 */
package com.didi.aoe.ocr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.processor.Processor;
import com.didi.aoe.core.InferencePipeline;
import com.didi.aoe.model.InferenceResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.tracker.EventTracker;
import com.didi.aoe.utils.FileUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局的银行卡检测器。
 */
public final class GlobalBankcardScanner {

    /**
     * Scan states are stored in state and copied into BankcardInfo; only STATE_SCANNING lets
     * onFrame do any work.
     */
    public static final int STATE_SCANNING = 0;
    public static final int STATE_DETECTED = 1;
    public static final int STATE_TIMEOUT = 2;
    public static final int STATE_RECOGNIZED = 3;
    public static final int STATE_STOPPED = 4;
    private final Logger logger = LoggerFactory.getLogger("GlobalBankcardScanner");
    /**
     * The default chain is a label-confidence detect filter, a 13-to-19-length recognition filter
     * and the number stabilizer, with the builder's five-minute timeout.
     */
    private final ScanConfig defaultConfig = new ScanConfig.ScanConfigBuilder()
            .addDetectFilter(new LabelConfidenceFilter())
            .addRecognitionFilter(new CardNumberLengthFilter())
            .addResultProcessor(new CardNumberStabilizer())
            .build();
    private static final int MSG_TIMEOUT = 11;

    private ResultCallback2 resultCallback;
    private ScanConfig config;
    private Context context;
    /**
     * Starts as STOPPED, so frames are ignored until startScanning. It is atomic so that a state
     * set by the timeout handler is seen by the thread that feeds frames.
     */
    private AtomicInteger state = new AtomicInteger(STATE_STOPPED);
    /**
     * Best frame of the current attempt, as chosen by updateBestCard. Both fields are reset after
     * each success and whenever a frame arrives outside scanning.
     */
    private VisionImage lastImage;
    private CardInfo lastCardInfo;
    /**
     * Every pipeline output since the last pruning pass; collected and cleared only when the
     * image-upload feature is enabled.
     */
    private List<CardInfo> scannedCards = new ArrayList<>();
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; timeouts
     * and their callbacks run on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_TIMEOUT == msg.what) {
                onTimeout();
            }
        }
    };

    private final InferencePipeline<VisionImage, CardInfo> pipeline;

    public GlobalBankcardScanner(Context context) {
        this.context = context;
        pipeline = new InferencePipeline<>(context, "bank_ocr_detect", "bank_ocr_recognition");
        setConfig(defaultConfig);
    }

    /**
     * 启用推理引擎
     */
    public void startDetection() {
        pipeline.start();
    }

    /**
     * Despite its name, this starts the pipeline through startWithListener, passing the flag and
     * the listener through unchanged.
     */
    public void setPipelineListener(boolean v, InferencePipeline.StartListener l) {
        pipeline.startWithListener(v, l);
    }

    /**
     * 引擎是否已启动
     */
    public boolean isPipelineRunning() {
        return pipeline.isRunning();
    }

    /**
     * 暂停识别线程
     *
     * @return 是否暂停成功.
     */
    public boolean pausePipeline() {
        // Returns true only when the pipeline was running and not already paused, so a repeated
        // call reports false.
        if (pipeline != null && pipeline.isRunning()) {
            if(!pipeline.isPaused()) {
                pipeline.pause();
                return true;
            }
        }
        return false;
    }

    /**
     * 推理引擎的输入。
     */
    public void onFrame(byte[] data, int width, int height, int rotation) {
        // Outside STATE_SCANNING the frame is dropped and the remembered best frame is cleared, so
        // the next scan cannot reuse a stale image.
        if(STATE_DETECTED == state.get() || STATE_TIMEOUT == state.get()
                || STATE_RECOGNIZED == state.get() || STATE_STOPPED == state.get() ){
            lastImage = null;
            lastCardInfo = null;
            return;
        }
        VisionImage image = new VisionImage(data, width, height, rotation);

        final InferenceResult output = pipeline.process(image);
        ensureConfig();

        if (output != null && output.getData() != null) {
            CardInfo cardInfo = (CardInfo) output.getData();
            // The best frame is updated before any filtering, so a frame that the filters later
            // reject can still supply the image of a success.
            updateBestCard(image, cardInfo);

            EventTracker.trackEvent("aoe_event_process_bankcard_ocr", OcrEventParams.from(cardInfo, null));
            // Outputs are kept for image pruning only while the flag is on; postBankcardInfo
            // empties the list.
            if (isFeatureEnabled("aoe_biz_bank_card_china_image_upload")) {
                scannedCards.add(cardInfo);
            }

            CardInfo detectCarInfo = (CardInfo)output.getData();
            // Without both recognition info and a card-number detection, the frame ends here after
            // only tracking and the best-frame update.
            if(detectCarInfo.getRecongnitionInfo() != null && detectCarInfo.getDetectCardNum() != null ) {
                logger.debug("Scan [1] 检测过滤");
                if(config.getDetectFilters() != null) {
                    boolean invalid = false;
                    // Any single filter that returns true rejects the whole frame. A rejection
                    // returns without resetting the best frame, so it carries over to later
                    // frames.
                    for(Filter<DetectInfo> filter : config.getDetectFilters()){
                        if(filter.shouldFilter(detectCarInfo.getDetectCardNum())) {
                            invalid = true;
                            break;
                        }
                    }
                    if(invalid) {
                        return;
                    }
                }
                logger.debug("Scan [2] 识别过滤");
                if(config.getRecognitionFilters() != null) {
                    boolean invalid = false;
                    for(Filter<RecongnitionInfo> filter : config.getRecognitionFilters()) {
                        if(filter.shouldFilter(detectCarInfo.getRecongnitionInfo())) {
                            invalid = true;
                            break;
                        }
                    }
                    if(invalid) {
                        return;
                    }
                }

                logger.debug("Scan [3] 识别结果处理");
                String processedNumber = null;
                if(config.getResultProcessors() != null) {
                    for (Processor<String, String> processor : config.getResultProcessors()) {
                        // Each processor gets the raw recognized number, not the previous
                        // processor's output, and the first non-empty result wins. With the
                        // default stabilizer the result is null until nine numbers are gathered,
                        // or the raw number when it repeats the previous one.
                        processedNumber = processor.process(detectCarInfo.getRecongnitionInfo().getCardNumber());
                        if(!TextUtils.isEmpty(processedNumber)) {
                            break;
                        }
                    }
                    if(TextUtils.isEmpty(processedNumber)) {
                        return;
                    }
                    logger.debug("Scan [4] 返回结果:" + output);
                    // Success
                    if(this.lastImage != null && this.lastCardInfo != null) {
                        BankcardInfo bankcardInfo = new BankcardInfo();
                        bankcardInfo.setState(STATE_RECOGNIZED);
                        bankcardInfo.setCardNumber(processedNumber);
                        bankcardInfo.setExpiryDate(detectCarInfo.getRecongnitionInfo().getExpiryDate());
                        bankcardInfo.setImage(this.lastImage);
                        bankcardInfo.setCardNumberDetectInfo(this.lastCardInfo.getDetectCardNum());
                        bankcardInfo.setCardExpiryDateDetectInfo(this.lastCardInfo.getDetectValidDate());
                        bankcardInfo.setImageUri(this.lastCardInfo.getImageUri());

                        postBankcardInfo(bankcardInfo, this.lastCardInfo);
                    }
                    // These are cleared even when nothing was posted, so the next success needs a
                    // fresh best frame.
                    this.lastImage = null;
                    this.lastCardInfo = null;
                }
            }
        }
    }

    private void postBankcardInfo(BankcardInfo bankcardInfo, CardInfo currCardInfo) {
        logger.debug("postBankcardInfo: " + scannedCards);
        // Removing the pending timeout keeps a recognized scan from also reporting a timeout.
        // Setting the state stops frame processing until startScanning is called again.
        handler.removeMessages(MSG_TIMEOUT);
        state.set(bankcardInfo.getState());

        if (isFeatureEnabled("aoe_biz_bank_card_china_image_upload")) {
            // 选出需要保留的图片，其余图片文件删除
            List<CardInfo> selectedList = new ArrayList<>();
            // A recognized result keeps only the best frame's image; a timeout keeps an evenly
            // spaced sample of all scanned outputs.
            if (STATE_RECOGNIZED == bankcardInfo.getState()) {
                if (currCardInfo != null) {
                    selectedList.add(currCardInfo);
                }
            } else {
                if (!scannedCards.isEmpty()) {
                    // 每隔一定数量取一张图片
                    int interval = scannedCards.size() / 10 + 1;
                    for (int i = 0; i < scannedCards.size(); i += interval) {
                        selectedList.add(scannedCards.get(i));
                    }
                }
            }

            List<String> usedUriStrList = new ArrayList<>(); // 需要保留下来的图片文件的地址
            try{
                for (CardInfo cardInfo : selectedList) {
                    if (!TextUtils.isEmpty(cardInfo.getImageUri())) {
                        usedUriStrList.add(cardInfo.getImageUri());
                    }
                }

                String imagePath = FileUtils.getDirPath(context, "bank_ocr_china_images");
                File dir = new File(imagePath);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File fileItem : files) {
                            String uriStr = Uri.fromFile(fileItem).getPath();
                            // A file survives only if its path string equals one of the kept
                            // imageUri strings; every other file in the directory is deleted.
                            if (!usedUriStrList.contains(uriStr)) {
                                fileItem.delete();
                            }
                        }
                    }
                }
            }catch (Exception e){
                // Failures while pruning are logged and swallowed, so the callback below is still
                // delivered.
                logger.warn("postBankcardInfo", e);
            }
            scannedCards.clear();
        }
        if (resultCallback != null) {
            resultCallback.onResult(bankcardInfo);
        }
    }

    private void ensureConfig() {
        if (config == null) {
            config = defaultConfig;
        }
    }

    private void updateBestCard(VisionImage image, CardInfo cardInfo) {
        // Only detections passing sizeVaild() compete. Replacement needs a strictly higher
        // confidence, so on a tie the earlier frame stays.
        if (cardInfo.getDetectCardNum() != null && cardInfo.getDetectCardNum().sizeVaild()) {
            boolean update = false;
            if (lastCardInfo == null || lastCardInfo.getDetectCardNum() == null) {
                update = true;
            } else {
                float lastConf = lastCardInfo.getDetectCardNum().getConf();
                float currentConf = cardInfo.getDetectCardNum().getConf();

                if (lastConf < currentConf) {
                    update = true;
                }
            }

            if (update) {
                lastCardInfo = cardInfo;
                this.lastImage = image;
            }
        }
    }

    public void setResultCallback(ResultCallback2 resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setConfig(ScanConfig config) {
        this.config = withDefaults(config);
    }

    private ScanConfig withDefaults(ScanConfig config) {
        // Only the timeout is taken from the caller's config, and only when it is above 100 ms.
        // Filters and processors always come from defaultConfig and share its lists, and so the
        // same stabilizer instance. Example: a 50 ms timeout leaves the five-minute default in
        // place.
        ScanConfig.ScanConfigBuilder builder = new ScanConfig.ScanConfigBuilder().copyFrom(defaultConfig);
        if (config.getTimeoutMillis() > 100) {
            builder.setTimeoutMillis(config.getTimeoutMillis());
        }
        return builder.build();
    }

    public void startScanning() {
        state.set(STATE_SCANNING);
        // A timeout that is already pending is kept, so calling startScanning again does not
        // restart the countdown.
        if (!handler.hasMessages(MSG_TIMEOUT)) {
            ensureConfig();
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, config.getTimeoutMillis());
        }
    }

    public void stopScanning() {
        state.set(STATE_STOPPED);
        handler.removeMessages(MSG_TIMEOUT);
    }

    public void releasePipeline() {
        stopScanning();
        if(pipeline != null) {
            pipeline.release();
        }
    }

    private void onTimeout() {
        // Posts with a null current card, so image pruning takes the sampling branch.
        state.set(STATE_TIMEOUT);
        BankcardInfo bankcardInfo = new BankcardInfo();
        bankcardInfo.setState(STATE_TIMEOUT);
        postBankcardInfo(bankcardInfo, null);
    }

    private boolean isFeatureEnabled(String name) {
        ApolloExperiment exp = ApolloSdk.getExperiment(name);
        // An experiment that the SDK does not return counts as disabled.
        return exp != null && exp.isEnabled();
    }

    public interface ResultCallback2 {
        void onResult(BankcardInfo bankcardInfo);
    }
}
