/*
 * Draws a skeleton placeholder whose background is swept left to right by a shine bitmap, with
 * optional corners cut away. A ValueAnimator built lazily in initValueAnimator writes
 * mLoadingOffset and invalidates the view. draw then paints the background and bitmap into an
 * offscreen layer at that offset and erases corner wedges with DST_OUT. isLoading gates both the
 * layered drawing and re-entry into startAnim. Visibility changes and window attach/detach start
 * or stop the animation, with mResumeOnAttach carrying the running state across a detach.
 */
package com.didi.sdk.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.DpUtil

    /**
     * The animator needs a non-zero width, so until loading_max_width or a measured width is
     * available, startAnim keeps retrying through post.
     */
    class SkeletonLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
        private val mInterpolatorValue = 1.54f // 速度

        private val mPaint = Paint()
        /**
         * Decoded once in init from loading_drawable; if decoding that resource throws, the
         * default drawable is decoded instead.
         */
        private lateinit var mAnimBitmap: Bitmap // 原始Bitmap
        private var mDestBitmap: Bitmap? = null // 实际Bitmap
        /**
         * With INFINITE the sweep loops until stopAnim cancels it.
         */
        private var mAnimRepeatCount = ValueAnimator.INFINITE // 动画执行次数

        private val mPath = Path()
        private val mRect = RectF()
        private val mXferMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        /**
         * Zero means the measured width is taken when the animator is built, and it is kept
         * afterwards, so later width changes do not alter the sweep range.
         */
        private var mMaxWidth = 0 // 最多View宽度, 单位px
        /**
         * Only values above zero override the width-based duration.
         */
        private var mDuration = 0 // 动画执行时间
        /**
         * Corner cut radii, 12dp by default when the attribute is absent.
         */
        private var mRoundWidth = 0f
        private var mRoundHeight = 0f

        private var mShowLeftUp = false
        private var mShowLeftDown = false
        private var mShowRightUp = false
        private var mShowRightDown = false

        private var isLoading = false // 是否正在loading
        private var mAutoShow = false // 是否和VISIBLE挂钩
        private var mValueAnimator: ValueAnimator? = null

        private var mBitmapTop = 0f
        /**
         * X of the shine bitmap's left edge, running from minus the bitmap width up to mMaxWidth.
         */
        internal var mLoadingOffset = 0f
        private var mResumeOnAttach = false


        init {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SkeletonLoadingView)
            mMaxWidth = array.getDimensionPixelSize(R.styleable.SkeletonLoadingView_loading_max_width, 0)
            mDuration = array.getInt(R.styleable.SkeletonLoadingView_loading_duration, 0)
            mRoundWidth = array.getDimension(R.styleable.SkeletonLoadingView_loading_round_width, DpUtil.dp2px(context, 12).toFloat())
            mRoundHeight = array.getDimension(R.styleable.SkeletonLoadingView_loading_round_height,
                    DpUtil.dp2px(context, 12).toFloat())
            mShowLeftUp = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_top_round, false)
            mShowLeftDown = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_left_down_round, false)
            mShowRightUp = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_top_round, false)
            mShowRightDown = array.getBoolean(R.styleable.SkeletonLoadingView_loading_round_right_down_round, false)
            // Only read here at construction; setVisibility later starts and stops the animation
            // regardless of this flag.
            mAutoShow = array.getBoolean(R.styleable.SkeletonLoadingView_loading_auto_show, true)
            mAnimRepeatCount = array.getInt(R.styleable.SkeletonLoadingView_loading_repeat_count, ValueAnimator.INFINITE)

            val defaultBmpRes = R.drawable.skeleton_loading_front
            val shaderResId = array.getResourceId(R.styleable.SkeletonLoadingView_loading_drawable, defaultBmpRes)
            try {
                mAnimBitmap = BitmapFactory.decodeResource(resources, shaderResId)
            } catch (e: Exception) {
                mAnimBitmap = BitmapFactory.decodeResource(resources, defaultBmpRes)
            }

            array.recycle()

            if (background == null) {
                setBackgroundColor(Color.parseColor("#F4F6F8"))
            }

            mPaint.isAntiAlias = true

            // During construction the measured width is still 0, so without loading_max_width this
            // start defers itself through post.
            if (visibility == View.VISIBLE && mAutoShow) {
                startAnim()
            }
        }

        public override fun draw(canvas: Canvas) {
            if (isLoading) {
                val bitmapTopCut = (measuredHeight * 0.6).toInt() // 上下各多出30%高度, 不显示
                if (mDestBitmap == null || mDestBitmap!!.height != measuredHeight + bitmapTopCut) {
                    // This runs on the first loading draw and whenever the height changes. For example, a height of 100
                    // gives a cut of 60, so the bitmap is 160 tall with its top at -30, and 30px
                    // hangs outside the view at both top and bottom. The bitmap's width is not
                    // scaled.
                    mDestBitmap = Bitmap.createScaledBitmap(mAnimBitmap, mAnimBitmap.width, measuredHeight + bitmapTopCut, false)

                    mBitmapTop = -bitmapTopCut / 2.0f
                }

                // The layer keeps DST_OUT from erasing what the parent drew underneath; only this
                // view's background and shine are cut, leaving transparent corners.
                canvas.saveLayer(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), null, Canvas.ALL_SAVE_FLAG)

                super.draw(canvas) // 绘制shader有效的区域

                // The shine is painted before the xfermode is set, so it blends normally over the
                // background.
                canvas.drawBitmap(mDestBitmap!!, mLoadingOffset, mBitmapTop, mPaint)
                mPaint.xfermode = mXferMode

                if (mShowLeftUp) drawLeftUp(canvas)

                if (mShowLeftDown) drawLeftDown(canvas)

                if (mShowRightDown) drawRightDown(canvas)

                if (mShowRightUp) drawRightUp(canvas)

                // Reset so the next frame's drawBitmap does not erase instead of paint.
                mPaint.xfermode = null

                canvas.restore()
            } else {
                // When not loading there is no shine and no corner cut, only the plain background.
                super.draw(canvas)
            }
        }

        /**
         * 左上角
         */
        private fun drawLeftUp(canvas: Canvas) {
            // With radii of 12 the path runs (0,12) to (0,0) to (12,0), then arcs back to (0,12);
            // filling it removes the corner area outside the quarter circle.
            mPath.reset()
            mPath.moveTo(0f, mRoundHeight)
            mPath.lineTo(0f, 0f)
            mPath.lineTo(mRoundWidth, 0f) //lineTo和moveTo都代表的坐标点，连接线段是在确定第二个坐标点后进行的。
            mRect.set(0f, 0f, mRoundWidth * 2, mRoundHeight * 2)
            mPath.arcTo(mRect, -90f, -90f) //arcTo(oval, startAngle, sweep)：弧形。
            mPath.close() //close() 使线段闭合
            canvas.drawPath(mPath, mPaint)
        }

        /**
         * 左下角
         */
        private fun drawLeftDown(canvas: Canvas) {
            mPath.reset()
            // Uses height, whereas the bitmap sizing in draw uses measuredHeight.
            mPath.moveTo(0f, height - mRoundHeight)
            mPath.lineTo(0f, height.toFloat())
            mPath.lineTo(mRoundWidth, height.toFloat())
            mRect.set(0f, height - mRoundHeight * 2, mRoundWidth * 2, height.toFloat())
            // Sweeps from the bottom of the oval to its left side, closing the wedge at the
            // lower-left corner.
            mPath.arcTo(mRect, 90f, 90f)
            mPath.close()
            canvas.drawPath(mPath, mPaint)
        }

        /**
         * 右下角
         */
        private fun drawRightDown(canvas: Canvas) {
            mPath.reset()
            mPath.moveTo(width - mRoundWidth, height.toFloat())
            mPath.lineTo(width.toFloat(), height.toFloat())
            mPath.lineTo(width.toFloat(), height - mRoundHeight)
            mRect.set(width - mRoundWidth * 2, height - mRoundHeight * 2, width.toFloat(), height.toFloat())
            // Sweeps from the right side of the oval to its bottom.
            mPath.arcTo(mRect, 0f, 90f)
            mPath.close()
            canvas.drawPath(mPath, mPaint)
        }

        /**
         * 右上角
         */
        private fun drawRightUp(canvas: Canvas) {
            mPath.reset()
            mPath.moveTo(width.toFloat(), mRoundHeight)
            mPath.lineTo(width.toFloat(), 0f)
            mPath.lineTo(width - mRoundWidth, 0f)
            mRect.set(width - mRoundWidth * 2, 0f, width.toFloat(), mRoundHeight * 2)
            // Sweeps from the top of the oval to its right side.
            mPath.arcTo(mRect, -90f, 90f)
            mPath.close()
            canvas.drawPath(mPath, mPaint)
        }

        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)

            // Any value other than VISIBLE, INVISIBLE or GONE alike, stops the sweep.
            if (visibility == View.VISIBLE) {
                startAnim()
            } else {
                stopAnim()
            }
        }

        /**
         * 启动闪烁动画
         */
        fun startAnim() {
            // Prevents a second start, and a second animator setup, while already running.
            if (isLoading) {
                return
            }

            initValueAnimator()

            // If setup was deferred the animator is still null, isLoading stays false and the
            // posted retry can get past the guard above.
            mValueAnimator?.let {
                isLoading = true
                it.start()
            }
        }

        /**
         * 停止闪烁动画
         */
        fun stopAnim() {
            // Cleared even when nothing is running, so the next draw falls back to the plain
            // background.
            isLoading = false
            mValueAnimator?.let {
                // The animator is kept for reuse; a later start runs it again from minus the
                // bitmap width.
                if (it.isRunning) {
                    it.cancel()
                }
            }
        }

        private fun initValueAnimator() {
            // Built only once, so range and duration stay fixed from the first successful setup.
            if (mValueAnimator != null) {
                return
            }

            val bitmapWidth = mAnimBitmap.width
            if (mMaxWidth == 0) {
                mMaxWidth = measuredWidth
            }

            // 未获取到父容器宽度> 稍后再试
            if (mMaxWidth == 0) {
                post { startAnim() }
                return
            }

            // For example a width of 1000px gives 1540 ms per pass.
            var duration = (mMaxWidth * mInterpolatorValue).toLong()

            // With a 200px bitmap and 1000px width the offset runs from -200 to 1000, so the shine
            // enters fully off the left edge and leaves fully off the right edge.
            val valueAnimator = ValueAnimator.ofFloat(-bitmapWidth.toFloat(), mMaxWidth.toFloat())
            valueAnimator.addUpdateListener { animation ->
                // 移动闪光位置并重绘
                mLoadingOffset = animation.animatedValue as Float
                invalidate()
            }
            if (mDuration > 0) {
                duration = mDuration.toLong()
            }
            valueAnimator.duration = duration
            valueAnimator.repeatCount = mAnimRepeatCount
            // RESTART jumps back to the left each pass instead of sweeping back and forth.
            valueAnimator.repeatMode = ValueAnimator.RESTART
            mValueAnimator = valueAnimator
        }


        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The flag is cleared before starting so a later attach does not restart on its own.
            if (mResumeOnAttach) {
                mResumeOnAttach = false
                startAnim()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Read before stopAnim clears isLoading, otherwise it would always be false.
            mResumeOnAttach = isLoading
            stopAnim()
        }

    }
