/*
 * Download progress dialog that shows a bar, a label with the percent done and megabytes
 * remaining, and a cancel button. Calls made before onCreate are buffered in pendingMax and
 * pendingProgress and replayed once the views exist. After that, each change posts an empty
 * message to updateHandler, whose handler rewrites the label from the bar's current and maximum
 * values. setProgress writes to the bar only between onStart and onStop.
 */
package com.didi.es.fw.appupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.es.framework.R;

/**
 * @desc: DownloadProgressDialog  下载进度
 */
public class DownloadProgressDialog extends AlertDialog {

    private final String tag = "DownloadProgressDialog";
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView cancelButton;
    private Handler updateHandler;
    private String progressFormat;
    private CharSequence pendingMessage;
    private int pendingMax;
    private int pendingProgress;
    /**
     * Set in onStart and cleared in onStop; setProgress checks this flag, not whether progressBar
     * is null, to decide whether to buffer.
     */
    private boolean isShowing;

    public DownloadProgressDialog(Context context) {
        super(context);
        buildProgressFormat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_view);
        progressBar = findViewById(R.id.download_dialog_progressbar);
        progressText = findViewById(R.id.download_dialog_progress);
        cancelButton = findViewById(R.id.download_dialog_button_cancel);
        // Created in onCreate, so it is bound to the looper of the thread creating the dialog, and
        // label updates run there.
        updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateProgressText();
            }
        };
        // The message is handled only after onCreate returns, so the label it builds already
        // reflects the max and progress replayed below.
        postUpdate();

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) {
            progressBar.setProgress(pendingProgress);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * 下载百分比,剩下多少MB
     */
    private void updateProgressText() {
        try {
            long curProgress = progressBar.getProgress();
            long maxProgress = progressBar.getMax();
            // 1048576 bytes per MB; with max 20971520 and progress 5242880 this gives 25 percent
            // and 15.00 MB remaining.
            double downloadSize = (double) curProgress / 1048576.0;
            double maxDownloadSize = (double) maxProgress / 1048576.0;
            // If the max is 0 this long division throws, and the empty catch leaves the label
            // unchanged.
            int per = (int) (curProgress * 100 / maxProgress);
            if (progressFormat != null) {
                String text = progressFormat;
                text = String.format(text, per, maxDownloadSize - downloadSize);
                progressText.setText(text);
            } else {
                progressText.setText("" + downloadSize);
            }
        } catch (Exception e) {
        }
    }

    private void buildProgressFormat() {
        // The percent is filled by %s from an int, %% prints a literal percent sign, and %2.2f
        // prints the remaining megabytes with two decimals.
        progressFormat = getContext().getString(R.string.download_percent) + "%s%%，"
                + getContext().getString(R.string.download_remaining) + "%2.2fMB";
    }


    private void postUpdate() {
        updateHandler.sendEmptyMessage(0);
    }

    public int getMax() {
        if (progressBar != null) {
            return progressBar.getMax();
        }
        return pendingMax;
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            postUpdate();
        } else {
            pendingMax = max;
        }
    }

    public void setIndeterminate(boolean value) {
        if (progressBar != null) {
            progressBar.setIndeterminate(value);
        }
    }

    public void setProgress(int progress) {
        if (isShowing) {
            progressBar.setProgress(progress);
            postUpdate();
        } else {
            pendingProgress = progress;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    public void setTitleResId(int titleResourceId) {
    }

    @Override
    public void setMessage(CharSequence message) {
    }
}
