/*
 * Horizontal bubble showing one text label over a gradient confined to the shape of a nine-patch
 * mask. initView sets the shadow background and inflates the label, onSizeChanged sizes the mask
 * bounds, and onDraw paints the masked gradient in an offscreen layer after the background but
 * before the child views.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.es.psngr.R

class TipsBubbleView : LinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Kotlin runs the property initializers before this body, so the label found in initView
        // is not reset to null afterwards.
        this.initView()
    }

    private val maskBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.base_bg_pop_tip_mask)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val maskPatch = NinePatch(maskBitmap, maskBitmap.ninePatchChunk, null)
    private val bounds = RectF()
    private var label: TextView? = null

    /**
     * Until the first layout the bounds stay empty, so the mask draws nothing.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.left = 0f
        bounds.top = 0f
        bounds.right = w.toFloat()
        bounds.bottom = h.toFloat()
    }

    private fun initView() {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.base_bg_pop_tip_with_shadow)

        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.base_tips_bubble_layout, this)
        label = findViewById(R.id.estimate_tip_label)
    }

    /**
     * Does nothing if the inflated layout lacked the label id.
     */
    fun setText(text: String) {
        if (label != null) {
            label!!.setText(text)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //透明蒙层mask先绘制在画板上
        canvas.saveLayer(0.0f, 0.0f, this.width.toFloat(), this.height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
        maskPatch.draw(canvas, bounds)
        // Built once at the first draw from the measured size and never rebuilt, so later size
        // changes keep the first gradient; MIRROR repeats it past those edges.
        if (gradient == null) {
            gradient = LinearGradient(
                0.0f,
                0.0f,
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                -0xca00,
                -0x84f3,
                Shader.TileMode.MIRROR
            )
            paint.shader = gradient
        }
        //渐变Shader和xfermode结合，当画笔叠加到画板的时候就会显示叠加处的渐变
        paint.xfermode = xfermode
        canvas.drawRect(0.0f, 0.0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
        // Cleared so the shared paint, which is also passed to saveLayer on the next draw, carries
        // no transfer mode outside this rectangle.
        paint.xfermode = null
        canvas.restore()
    }
}
