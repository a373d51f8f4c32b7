/*
 * Lays out children inside a rounded content rectangle and paints a drop shadow around it. The
 * constructor reads radius, blur, offsets, colors and a side bitmask from XML, then widens the
 * padding on the shadowed sides so the shadow has room. onSizeChanged derives mContentRf from the
 * same values. dispatchDraw paints and clips with that rectangle, so it relies on onSizeChanged
 * having run first.
 */
package com.didi.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.base.privatelib.R
import kotlin.math.abs

class ShadowConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Bit flags for shadowSide. FLAG_SIDES_ALL is 15, and a value of 5 means top and bottom only.
     */
    private val FLAG_SIDES_TOP = 1
    private val FLAG_SIDES_RIGHT = 1 shl 1
    private val FLAG_SIDES_BOTTOM = 1 shl 2
    private val FLAG_SIDES_LEFT = 1 shl 3
    private val FLAG_SIDES_ALL = FLAG_SIDES_TOP or FLAG_SIDES_RIGHT or FLAG_SIDES_BOTTOM or FLAG_SIDES_LEFT

    /**
     * Setting it redraws at once. A value of 0 makes drawShadow clear the shadow layer.
     */
    var shadowColor = 0
        set(value) {
            field = value
            invalidate()
        }
    var path: Path = Path()
    var rectF: RectF = RectF()
    var shadowSide = FLAG_SIDES_ALL
    var contentBgColor = Color.WHITE
    var cornerRadius = 0f
    var mShadowBlur = 0f
    private var mDx = 0f
    private var mDy = 0f
    private lateinit var mContentRf: RectF
    lateinit var shadowPaint: Paint

    init {
        val type = context.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout)
        cornerRadius = type.getDimension(R.styleable.ShadowConstraintLayout_sc_clipCornerRadius, 20f)
        mShadowBlur = type.getDimension(R.styleable.ShadowConstraintLayout_sc_blur, 8f)
        shadowColor = type.getColor(R.styleable.ShadowConstraintLayout_sc_shadowColor, 0)
        shadowSide = type.getInt(R.styleable.ShadowConstraintLayout_sc_shadowShowSide, FLAG_SIDES_ALL)
        mDx = type.getDimension(R.styleable.ShadowConstraintLayout_sc_dx, 0f)
        mDy = type.getDimension(R.styleable.ShadowConstraintLayout_sc_dy, 0f)
        contentBgColor = type.getColor(R.styleable.ShadowConstraintLayout_sc_contentBgColor, Color.WHITE)
        // One paint fills the content background and casts the shadow, so the shadow follows the
        // rounded shape.
        shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = contentBgColor
        shadowPaint.style = Paint.Style.FILL
        type.recycle()
        // Padding is computed only here, so later changes to shadowSide, blur or offsets leave it
        // unchanged.
        dealPadding()
        // Hardware-accelerated canvases before API 28 ignore paint shadow layers on shapes, so
        // this view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Replaces any XML padding. Each shadowed side gets blur plus the absolute offset on its axis,
     * and the other sides keep the companion defaults, which are 0 here. For example, blur 8, dx
     * 0, dy 4 on all sides gives 8 left and right and 12 top and bottom.
     */
    private fun dealPadding() {
        val left = if (containsFlag(shadowSide, FLAG_SIDES_LEFT)) {
            mShadowBlur + abs(mDx) + defaultPaddingLeft
        } else defaultPaddingLeft
        val right = if (containsFlag(shadowSide, FLAG_SIDES_RIGHT)) {
            mShadowBlur + abs(mDx) + defaultPaddingRight
        } else defaultPaddingRight
        val top = if (containsFlag(shadowSide, FLAG_SIDES_TOP)) {
            mShadowBlur + abs(mDy) + defaultPaddingTop
        } else defaultPaddingTop
        val bottom = if (containsFlag(shadowSide, FLAG_SIDES_BOTTOM)) {
            mShadowBlur + abs(mDy) + defaultPaddingBottom
        } else defaultPaddingBottom
        setPadding(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.left = left.toFloat()
        rectF.right = w.toFloat()
        rectF.top = top.toFloat()
        rectF.bottom = h.toFloat()
        // Insets match the padding, so for width 200 and height 100 with the values above the
        // rectangle is (8, 12, 192, 88).
        val left = if (containsFlag(shadowSide, FLAG_SIDES_LEFT)) {
            mShadowBlur + abs(mDx)
        } else 0f
        val top = if (containsFlag(shadowSide, FLAG_SIDES_TOP)) {
            mShadowBlur + abs(mDy)
        } else defaultPaddingTop.toFloat()
        val right = if (containsFlag(shadowSide, FLAG_SIDES_RIGHT)) {
            measuredWidth - mShadowBlur - abs(mDx)
        } else {
            measuredWidth.toFloat()
        }

        val bottom = if (containsFlag(shadowSide, FLAG_SIDES_BOTTOM)) {
            measuredHeight - mShadowBlur - abs(mDy)
        } else {
            val f = measuredHeight.toFloat()
            f - defaultPaddingBottom
        }
        mContentRf = RectF(left, top, right, bottom)
    }

    /**
     * The shadow is drawn before the clip, then children are clipped to the rounded rectangle so
     * they stay out of the corners and the shadow band.
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        canvas ?: return
        drawShadow(canvas)
        canvas.save()
        path.reset()
        path.addRoundRect(mContentRf, cornerRadius, cornerRadius, Path.Direction.CCW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    private fun drawShadow(canvas: Canvas) {
        if (shadowColor != 0) {
            shadowPaint.setShadowLayer(mShadowBlur, mDx, mDy, shadowColor)
        } else {
            shadowPaint.clearShadowLayer()
        }
        canvas.drawRoundRect(mContentRf, cornerRadius, cornerRadius, shadowPaint)
    }

    /**
     * True when every bit of flag is already set. For example, 5 or 4 is 5, so true, while 5 or 2
     * is 7, so false.
     */
    private fun containsFlag(flagSet: Int, flag: Int): Boolean {
        return flagSet or flag == flagSet
    }

    companion object {
        private var defaultPaddingLeft = 0
        private var defaultPaddingRight = 0
        private var defaultPaddingBottom = 0
        private var defaultPaddingTop = 0
    }
}
