/*
 * Draws the controls laid over a video player: a play/pause button, a seek bar with position and
 * duration text, a loading indicator, a cover image and an optional expand button. Player state
 * changes arrive in onPlayStateChanged, which shows or hides these views, starts or cancels the
 * auto-hide timer and passes playing, error and retry events to a registered
 * PlayerStateChangeListener. User input flows the other way: taps and seek-bar releases call
 * pause, restart and seekTo on the inherited videoPlayer. Those paths use !!, so they throw if no
 * player is attached. updateProgress and onStopTrackingTouch share a 0–1000 seek-bar scale.
 */
package com.didi.sdk.keyreport.media.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.target.SimpleTargetWrapper
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.media.mediaplayer.PlayerMode
import com.didi.sdk.keyreport.media.mediaplayer.PlayerState
import com.didi.sdk.keyreport.media.mediaplayer.PlayerUtil
import com.didi.sdk.keyreport.media.mediaplayer.VideoPlayerController
import com.didi.sdk.keyreport.ui.widge.LoadingView
import com.sdk.poibase.AddressLog

/**
 * 这个是播放器的封面，动画什么的，由开发者定制
 */
class SimpleVideoPlayerController(context: Context) : VideoPlayerController(context), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Receives playing, error and retry events; while null those events are dropped.
     */
    private var playerStateChangeListener: PlayerStateChangeListener? = null
    /**
     * Whether the play/pause overlay is shown; taps on the controller body flip it.
     */
    private var topBottomVisible = false
    /**
     * Created on first use and then reused; it is cancelled and restarted each time the auto-hide
     * is scheduled.
     */
    private var mDismissTopBottomCountDownTimer: CountDownTimer? = null

    private lateinit var mPlayOrPause: FrameLayout
    private lateinit var mPlay: ImageView
    private lateinit var mPause: ImageView
    private lateinit var mProgress: ProgressView
    private lateinit var mLoading: LoadingView
    private lateinit var mPosition: TextView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mDuration: TextView

    private lateinit var mExpand: ImageView

    private lateinit var mCover: ImageView

    /**
     * Set by updatePlayOrPause; it is true while the play icon is showing.
     */
    private var isPlaying: Boolean = false

    fun setPlayButtonDrawable(resId:Int){
        mPlay.setImageResource(resId)
    }

    fun setPauseButtonDrawable(resId:Int){
        mPause.setImageResource(resId)
    }

    fun setPlayerPositionTextSize(textSize:Float){
        mPosition.textSize = textSize
    }

    fun setPlayerDurationTextSize(textSize:Float){
        mDuration.textSize = textSize
    }

    fun setScrubberColor(color:Int){
        mSeekBar.thumb.setTint(color)
    }

    fun setProgressDrawable(progressDrawable:Drawable){
        mSeekBar.progressDrawable = progressDrawable
    }

    companion object {
        /**
         * Auto-hide delay in milliseconds, also passed as the countdown tick interval.
         */
        private const val DISMISS_COUNT_DOWN: Long = 1000
    }

    /**
     * Binds every lateinit view, so the setters above work right after construction. The
     * controller handles clicks on the play/pause area, the expand button and its own body.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dolphin_player_controller, this, true)
        mPlayOrPause = findViewById(R.id.fl_play_pause)
        mPlay = findViewById(R.id.player_play)
        mPause = findViewById(R.id.player_pause)
        mProgress = findViewById(R.id.player_progress)
        mLoading = findViewById(R.id.player_loading)
        mPosition = findViewById(R.id.player_position)
        mSeekBar = findViewById(R.id.player_seekBar)
        mDuration = findViewById(R.id.player_duration)
        mExpand = findViewById(R.id.player_full_screen)
        mCover = findViewById(R.id.player_cover)
        mPlayOrPause.setOnClickListener(this)
        mExpand.setOnClickListener(this)
        mSeekBar.setOnSeekBarChangeListener(this)
        setOnClickListener(this)
    }

    fun setOnPlayStateChangeListener(listener: SimpleVideoPlayerController.PlayerStateChangeListener){
        playerStateChangeListener = listener
    }

    override fun imageView(): ImageView {
        return mCover
    }

    /**
     * [previewUrl]: 视频封面背景图
     */
    fun setVideoCover(previewUrl: String){
        // An empty URL hides the cover. A failed load only logs, so the loading indicator keeps
        // running.
        if (previewUrl.isNotEmpty()){
            GlideWrapper.with(this)
                .asBitmap()
                .setUrl(previewUrl)
                .setOverrideSize(1)
                .intoTarget(object : SimpleTargetWrapper<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap) {
                        mCover.setImageBitmap(resource)
                        mLoading.stopLoading()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        AddressLog.error("Player", ", get artwork failed, url=$previewUrl")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }else{
            mCover.visibility = View.GONE
        }
    }

    /**
     * Replaces the controller as the expand button's click handler, so onClick no longer receives
     * taps from it.
     */
    fun setExpandClickListener(listener: OnClickListener){
        mExpand.visibility = View.VISIBLE
        mExpand.setOnClickListener(listener)
    }

    override fun setLength(length: Long) {

    }

    override fun onPlayStateChanged(playState: PlayerState) {
        when (playState) {
            // Hiding the overlay here also cancels any pending auto-hide.
            PlayerState.STATE_PREPARING -> {
                mLoading.showLoading()
                mCover.visibility = View.VISIBLE
                mProgress.visibility = View.VISIBLE
                setTopBottomVisible(false)
            }
            // Starts the inherited progress timer that drives updateProgress; reset cancels it.
            PlayerState.STATE_PREPARED -> {
                mLoading.stopLoading()
                startUpdateProgressTimer()
            }
            // Cover and progress view stay hidden from the first PLAYING state onward, until
            // PREPARING or COMPLETED shows the cover again.
            PlayerState.STATE_PLAYING -> {
                mProgress.visibility = View.GONE
                mCover.visibility = View.GONE
                this.updatePlayOrPause(false)
                startDismissTopBottomTimer()
                playerStateChangeListener?.onIsPlayingChanged(true)
            }
            PlayerState.STATE_PAUSED -> {
                mProgress.visibility = View.GONE
                this.updatePlayOrPause(true)
                cancelDismissTopBottomTimer()
                playerStateChangeListener?.onIsPlayingChanged(false)
            }
            // The retry action tells the listener, shows the loading view again and restarts the
            // same player.
            PlayerState.STATE_ERROR -> {
                playerStateChangeListener?.onPlayError()
                mLoading.showLoadFailed(0)
                mLoading.setRetry(object :OnClickListener{
                    override fun onClick(view: View?) {
                        playerStateChangeListener?.onRetry()
                        mLoading.showLoading()
                        videoPlayer?.restart()
                    }
                })
                playerStateChangeListener?.onIsPlayingChanged(false)
            }
            PlayerState.STATE_BUFFERING_PLAYING -> {
                this.updatePlayOrPause(false)
                mProgress.visibility = View.VISIBLE
                startDismissTopBottomTimer()
            }
            PlayerState.STATE_BUFFERING_PAUSED -> {
                updatePlayOrPause(true)
                mProgress.visibility = View.VISIBLE
                cancelDismissTopBottomTimer()
            }
            // Rewinds to the start and shows the overlay with the play icon. setTopBottomVisible
            // skips the auto-hide only for paused states, so whether the overlay stays up depends
            // on how the player reports itself after seekTo(0).
            PlayerState.STATE_COMPLETED -> {
                mCover.visibility = View.VISIBLE
                cancelDismissTopBottomTimer()
                playerStateChangeListener?.onIsPlayingChanged(false)
                videoPlayer!!.seekTo(0)
                setTopBottomVisible(true)
                updatePlayOrPause(true)
            }
            else -> {
            }
        }
    }

    /**
     * Returns the views to their idle look: timers stopped, both bars at zero, play icon shown and
     * loading hidden.
     */
    override fun reset() {
        topBottomVisible = false
        cancelDismissTopBottomTimer()
        cancelUpdateProgressTimer()
        mSeekBar.progress = 0
        mSeekBar.secondaryProgress = 0
        mPlayOrPause.visibility = View.VISIBLE
        this.updatePlayOrPause(true)
        mLoading.visibility = View.GONE
    }

    override fun showChangePosition(duration: Long, newPositionProgress: Int) {

    }

    override fun hideChangePosition() {

    }

    override fun showChangeVolume(newVolumeProgress: Int) {

    }

    override fun hideChangeVolume() {

    }

    override fun showChangeBrightness(newBrightnessProgress: Int) {

    }

    override fun hideChangeBrightness() {

    }

    override fun onPlayModeChanged(playMode: PlayerMode) {

    }

    override fun setImage(resId: Int) {

    }

    override fun setTitle(title: String) {

    }

    /**
     * Both bars use a 0–1000 scale. The buffer percentage is multiplied by 10, and the played
     * fraction by 1000. For example, 30 000 ms of a 120 000 ms video gives progress 250, and 40%
     * buffered gives 400.
     */
    override fun updateProgress() {
        val position = videoPlayer!!.currentPosition
        val duration = videoPlayer!!.duration
        val bufferPercentage = videoPlayer!!.bufferPercentage
        mSeekBar.secondaryProgress = bufferPercentage * 10
        mSeekBar.progress =(position * 1000f / duration).toInt()
        mPosition.text = PlayerUtil.formatTime(position)
        mDuration.text = PlayerUtil.formatTime(duration)
    }

    override fun onClick(view: View?) {
        // A tap pauses when playing or buffering-while-playing, and restarts when paused,
        // buffering-while-paused or completed. In other states it does nothing.
        if (view == mPlayOrPause) {
            if (videoPlayer!!.isPlaying ||
                videoPlayer!!.isBufferingPlaying) {
                videoPlayer!!.pause()
                updatePlayOrPause(true)
            } else if (videoPlayer!!.isPaused ||
                videoPlayer!!.isBufferingPaused ||
                videoPlayer!!.isCompleted) {
                videoPlayer!!.restart()
                updatePlayOrPause(false)
            }
        } else if (view === this) {
            if (videoPlayer!!.isPlaying ||
                videoPlayer!!.isPaused ||
                videoPlayer!!.isBufferingPlaying ||
                videoPlayer!!.isBufferingPaused ||
                videoPlayer!!.isCompleted
            ) {
                setTopBottomVisible(!topBottomVisible)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    /**
     * A seek from a paused state first restarts playback, so releasing the thumb always leaves the
     * video running.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (videoPlayer!!.isBufferingPaused || videoPlayer!!.isPaused) {
            videoPlayer!!.restart()
        }
        // Converts back from the 0–1000 scale: progress 250 on a 120 000 ms video seeks to 30 000
        // ms.
        val position = (videoPlayer!!.duration * mSeekBar.progress / 1000f).toLong()
        videoPlayer!!.seekTo(position)
        startDismissTopBottomTimer()
    }

    /**
     * Hiding cancels any pending auto-hide. Showing starts it unless the player is paused, so the
     * controls stay up while paused.
     */
    private fun setTopBottomVisible(visible: Boolean) {
        mPlayOrPause.visibility = if (visible) View.VISIBLE else View.GONE
        topBottomVisible = visible
        if (visible) {
            if (!videoPlayer!!.isPaused && !videoPlayer!!.isBufferingPaused) {
                startDismissTopBottomTimer()
            }
        } else {
            cancelDismissTopBottomTimer()
        }
    }

    private fun startDismissTopBottomTimer() {
        // Cancelling first restarts a running countdown from the full delay instead of letting it
        // end early.
        cancelDismissTopBottomTimer()
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = object : CountDownTimer(DISMISS_COUNT_DOWN, DISMISS_COUNT_DOWN) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    setTopBottomVisible(false)
                }
            }
        }
        mDismissTopBottomCountDownTimer!!.start()
    }

    private fun cancelDismissTopBottomTimer() {
        mDismissTopBottomCountDownTimer?.cancel()
    }

    /**
     * true shows the play icon and hides pause; false does the reverse. Only one of the two is
     * ever visible.
     */
    private fun updatePlayOrPause(play:Boolean) {
        if (play) {
            isPlaying = true
            mPlay.visibility = View.VISIBLE
            mPause.visibility = View.GONE
        } else {
            isPlaying = false
            mPause.visibility = View.VISIBLE
            mPlay.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host to follow playback; events are delivered from onPlayStateChanged and
     * the retry action.
     */
    interface PlayerStateChangeListener{
        fun onRetry()
        fun onPlayError()
        fun onIsPlayingChanged(isPlaying:Boolean)
    }
}
