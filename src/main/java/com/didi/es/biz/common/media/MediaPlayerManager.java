/*
 * Plays short alert sounds stored as raw resources in the downloaded skin, using one shared
 * MediaPlayer held by a lazily created singleton. playThemeVoice checks the global switch and
 * looks the option up as a raw resource, then asks the server for the theme strategy. On success
 * it stores the returned option as currentOption, saves that option's background-mode flag in
 * preferences, and hands the option to playRawResource. A static app-state listener, registered
 * when the singleton is first built, sets inBackground and can release the player when the app
 * goes to the background. Each play method releases the previous player before creating a new one.
 */
package com.didi.es.biz.common.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.model.AppThemeStrategy;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.skin.manager.loader.SkinManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * 播放皮肤中的提示音
 */
public class MediaPlayerManager {
    /**
     * These names are looked up as raw resource names in the skin's resources; currentOption
     * starts as the first one.
     */
    public static final String temperatureStartVoice = "v_temperature_start"; //智能温控即将启动的温度提示音
    public static final String temperatureConfirmVoice = "v_temperature_confirm";//智能温控确认高温弹窗提示音
    public static final String temperatureInserviceVoice = "v_temperature_inservice";//智能温控服务中温感全局开关提示音
    /**
     * Set once by getInstance; the listener and the server callback reach shared state through
     * getInstance() rather than through this.
     */
    private static MediaPlayerManager instance;
    /**
     * Null until a play method creates a player, and null again after releasePlayer, which also
     * runs when a clip from playRawResource completes.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by appStateListener, true after BACKSTAGE and false after FOREGROUND, and read in the
     * server callback of playThemeVoice.
     */
    public boolean inBackground = false;
    /**
     * The option whose sound was last requested; releaseIfCurrent and the background check compare
     * against it, and both the server callback and playRawResource overwrite it.
     */
    private String currentOption = temperatureStartVoice;

    private MediaPlayerManager() {
    }

    /**
     * The inner check under the class lock builds the singleton once, and the listener is added in
     * the same block, so it is registered only on first creation, under the key "mediaPlayer".
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                    AppHelper.getInstance().addListener("mediaPlayer", appStateListener);
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it exists before the instance; by the time it is registered the instance is
     * already assigned, so each getInstance() call inside it returns that instance.
     */
    private static final OnAppRunningStateChangeListener appStateListener = new OnAppRunningStateChangeListener() {
        @Override
        public void onChange(EventCode eventCode) {
            switch (eventCode) {
                case FOREGROUND:
                    getInstance().inBackground = false;
                    break;
                case BACKSTAGE:
                    getInstance().inBackground = true;
                    // When the preference flag for the current option is off, the player is
                    // released; the argument is currentOption itself, and a string contains
                    // itself, so the check in releaseIfCurrent passes.
                    if (!AppPreferences.getInstance2().isFlagEnabled(getInstance().currentOption)) {
                        //当前处于后台 并且开关关闭时 停止音频流
                        getInstance().releaseIfCurrent(getInstance().currentOption);
                    }
                    break;
            }
        }
    };

    /**
     * 播放app主题提示音
     */
    public void playThemeVoice(String themeOption) {
        // Returning here skips releasePlayer as well, so a sound that is already playing keeps
        // playing while the switch is off.
        if (!AppPreferences.getInstance2().isSwitchState()) {//判断温控全局开关状态
            //关闭时命令不执行
            return;
        }
        // The old clip stops before the network request, so it stays stopped even if the server
        // then declines to play anything.
        releasePlayer();
        // resId stays 0 when the skin manager or its resources are absent, and then no request is
        // made.
        int resId = 0;
        if (SkinManager.getInstance() != null && SkinManager.getInstance().getResources() != null) {
            resId = SkinManager.getInstance().getResources().getIdentifier(themeOption, "raw",
                    AppInfoUtil.getPackageName(ActivityTracker.getInstance().getContext()));
        }

        Log.i("ThemeVoice", "strOption = " + themeOption + " id = " + resId);
        // Only a nonzero id leads to the request; the option the server returns, not themeOption,
        // decides which sound plays.
        if (resId != 0) {
            //没下载皮肤 不播放
            new HomeFindBannerRequest().create().requestAppThemeStrategy(themeOption, new HttpCallback2<AppThemeStrategy>() {
                @Override
                public void onSuccess(AppThemeStrategy result) {
                    // A null result or missing data ends the callback without playing and without
                    // changing currentOption.
                    if (result == null || result.appThemeStrategyData == null) return;

                    AppThemeStrategy.AppThemeStrategyVoice voiceData = result.appThemeStrategyData.appThemeStrategyVoice;
                    // Playback needs needPlay exactly 1 and a non-empty option; for example,
                    // needPlay 0 leaves the player released and currentOption unchanged.
                    if (voiceData != null && voiceData.needPlay == 1 && !StringUtils2.isEmpty(voiceData.option)) {
                        Log.i("ThemeVoice", "voiceData.needPlay = " + voiceData.needPlay
                                + " voiceData.option = " + voiceData.option
                                + " voiceData.enable_backgroundmode = " + voiceData.enable_backgroundmode);

                        getInstance().currentOption = voiceData.option;

                        //存储新的开关信息
                        AppPreferences.getInstance2().saveIntValue(voiceData.option, voiceData.enable_backgroundmode);

                        // This is a substring test, so a returned option such as
                        // "v_temperature_inservice_x" also takes this branch.
                        if (getInstance().currentOption.contains(temperatureInserviceVoice)) {//服务中温度提示语排除在外
                            if (getInstance().inBackground && !AppPreferences.getInstance2().isFlagEnabled(getInstance().currentOption)) {
                                if (AppPreferences.getInstance2().isFlagEnabled(getInstance().currentOption)) {
                                    getInstance().playRawResource(voiceData.option);
                                }
                            } else {
                                getInstance().playRawResource(voiceData.option);
                            }
                            // The flag is stored under both the returned option and the bare
                            // in-service key, so a lookup of either key gives the same value.
                            AppPreferences.getInstance2().saveIntValue(temperatureInserviceVoice, voiceData.enable_backgroundmode);
                        } else {
                            // Options outside the in-service branch play whether or not the app is
                            // in the background.
                            getInstance().playRawResource(voiceData.option);
                        }

                    }
                }
            });
        }

    }

    /**
     * Nulls the field after release so later calls and the completion listener find no player; a
     * second call does nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Releases only when option contains currentOption; for example, option
     * "v_temperature_inservice_x" with currentOption "v_temperature_inservice" matches, but the
     * reverse does not.
     */
    public void releaseIfCurrent(@MediaPlayerOption String option) {
        if (option.contains(currentOption)) {
            releasePlayer();
        }
    }

    /**
     * Dereferences mediaPlayer directly, so a player must already be set by a play method and not
     * yet released.
     */
    public void startPlayback() {
        mediaPlayer.start();
        mediaPlayer.prepareAsync(); // prepare async to not block main thread
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * currentOption is updated before the resource lookup, so it changes even when the skin has no
     * such sound.
     */
    public void playRawResource(String strOption) {
        if (mediaPlayer != null) {
            releasePlayer();
        }
        currentOption = strOption;
        mediaPlayer = new MediaPlayer();
        int resId = SkinManager.getInstance().getResources().getIdentifier(strOption, "raw",
                AppInfoUtil.getPackageName(ActivityTracker.getInstance().getContext()));
        if (resId == 0) {
            // 没下载皮肤 不播放
            return;
        }
        // The descriptor is closed in the finally block once setDataSource has returned;
        // MediaPlayer allows the caller to close it at that point.
        AssetFileDescriptor afd = SkinManager.getInstance().getResources().openRawResourceFd(resId);
        try {
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            // Playback starts in the prepared listener set below, once asynchronous preparation
            // finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                afd.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Returning false marks the error as unhandled, which makes MediaPlayer call the
        // completion listener, and that listener releases the player.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        // Releases whatever player the field holds at that moment and sets the field back to null.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
            }
        });
    }

    /**
     * Copies the stream to a fixed cache file, then prepares synchronously on the calling thread.
     * Each call overwrites the same file. Failures are only printed, and playback is then
     * skipped.
     */
    public void playStream(InputStream inputStream) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        // requireNonNull throws before any copying when the external cache directory is
        // unavailable.
        String path = Objects.requireNonNull(ActivityTracker.getInstance().getContext().getExternalCacheDir()).getAbsolutePath()
                + "/FILE_IO.mp3";
        File tempFile = new File(path);
        try {
            copyStream(inputStream, tempFile);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }

        try {
            mediaPlayer.setDataSource(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
    }


    /**
     * Copies in 1 KB chunks until read returns -1; FileOutputStream truncates the file first and
     * try-with-resources closes it, but the input stream is left for the caller to close.
     */
    private static void copyStream(final InputStream inputStream, final File file)
            throws IOException {
        try (final FileOutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[1024];

            int readCount;
            while ((readCount = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
        }
    }

    /**
     * Source-only marker on releaseIfCurrent's parameter; it has no members and no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaPlayerOption {}


}
