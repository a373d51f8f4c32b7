/*
 * Adds a voice-input button to the address list and, when it is tapped, runs the platform speech
 * recognizer and passes the best match to a listener. Two flags drive the button's visibility.
 * started is set by start and cleared by stop; paused is set when the list is dragged and cleared
 * by start and resume; the button shows only while paused is false. The recognizer is created on
 * the first tap and then reused. Pause and stop only cancel listening, while onDestroy releases
 * the recognizer and removes the button from its parent.
 */
package com.sdk.address.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.PoiLog;

import java.util.ArrayList;

/**
 * 地址列表上的语音输入：列表底部一个语音按钮，点按后用系统语音识别听写，识别出的文字交给
 * VoiceTextListener；开始听写时先通知 VoiceSweepListener。列表拖动或收起时按钮隐藏。
 */
public class VoiceAssistant {

    /**
     * Receives the first candidate of a finished recognition.
     */
    public interface VoiceTextListener {
        void onVoiceText(String text);
    }

    /**
     * Called at the start of every tap, before the device is checked for recognition support.
     */
    public interface VoiceSweepListener {
        void onSweep();
    }

    private final Activity activity;
    private final String tag;
    private final TextView voiceButton;
    /**
     * Created lazily in listen and kept until onDestroy.
     */
    private SpeechRecognizer recognizer;
    private VoiceTextListener textListener;
    private VoiceSweepListener sweepListener;
    private boolean started;
    private boolean paused;

    public VoiceAssistant(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
        voiceButton = new TextView(activity);
        voiceButton.setText(R.string.poi_voice_input);
        voiceButton.setGravity(Gravity.CENTER);
        // 12 dp is converted to pixels and truncated rather than rounded, so density 2.75 gives 33
        // px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        voiceButton.setPadding(padding, padding, padding, padding);
        voiceButton.setBackgroundColor(0xFFFFFFFF);
        // Stays hidden until start is called.
        voiceButton.setVisibility(View.GONE);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen();
            }
        });
    }

    /**
     * 把语音按钮放到容器底部居中
     */
    public void attachView(ViewGroup container) {
        // A view can have only one parent, so a second attach, to the same or another container,
        // is ignored rather than letting addView throw.
        if (container == null || voiceButton.getParent() != null) {
            return;
        }
        // Each known container type gets its own layout params that place the button at the bottom
        // center; any other ViewGroup gets its default params and no positioning.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(voiceButton, params);
        } else if (container instanceof FrameLayout) {
            container.addView(voiceButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        } else {
            container.addView(voiceButton);
        }
    }

    /**
     * Behaves the same as attachView.
     */
    public void setContainerView(ViewGroup container) {
        attachView(container);
    }

    public void setVoiceTextListener(VoiceTextListener listener) {
        this.textListener = listener;
    }

    public void setVoiceSweepListener(VoiceSweepListener listener) {
        this.sweepListener = listener;
    }

    public void start() {
        started = true;
        // Clearing paused here means start shows the button even after a list drag.
        paused = false;
        showVoiceView();
    }

    public void stop() {
        started = false;
        hideVoiceView();
        // Cancels any ongoing recognition but keeps the recognizer for a later tap.
        cancel();
    }

    /**
     * 列表左滑等暂时收起后恢复显示
     */
    public void resume() {
        paused = false;
        // After stop, the paused flag is cleared but the button stays hidden until start is
        // called.
        if (started) {
            showVoiceView();
        }
    }

    public void onListDragged() {
        // The button stays hidden until resume or start clears the flag; showVoiceView alone does
        // not bring it back.
        paused = true;
        hideVoiceView();
    }

    public void showVoiceView() {
        // Doing nothing while paused lets callers ask for the button without checking the drag
        // state.
        if (!paused) {
            voiceButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideVoiceView() {
        voiceButton.setVisibility(View.GONE);
    }

    public void onResume() {
        // Resuming the screen behaves like resume, so a dragged list gets its button back if
        // started is set.
        resume();
    }

    public void onPause() {
        // Pausing cancels listening but leaves the button visible.
        cancel();
    }

    public void onDestroy() {
        cancel();
        if (recognizer != null) {
            // Releases the recognizer; a later tap would create a new one.
            recognizer.destroy();
            recognizer = null;
        }
        if (voiceButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) voiceButton.getParent()).removeView(voiceButton);
        }
    }

    private void listen() {
        // The sweep listener is notified even when recognition turns out to be unavailable.
        if (sweepListener != null) {
            sweepListener.onSweep();
        }
        // If the device has no recognition service, the tap is only logged.
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            PoiLog.log(tag, "speech recognition not available");
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(new ResultListener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form language model suits open speech such as addresses rather than short
        // commands.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    private void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    private class ResultListener implements RecognitionListener {

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate, which the recognizer ranks as most likely, is passed on;
            // missing or empty results send nothing.
            if (texts != null && !texts.isEmpty() && textListener != null) {
                textListener.onVoiceText(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            // Errors are only logged; the text listener is not notified.
            PoiLog.log(tag, "speech recognition error " + error);
        }

        /**
         * The remaining callbacks are required by the interface and do nothing here.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
