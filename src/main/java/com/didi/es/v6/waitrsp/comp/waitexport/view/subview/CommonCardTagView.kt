/*
 * Draws a tag made of text and an optional icon on a gradient background whose four corner radii
 * can each be set. Property initialisers read XML attributes from one TypedArray, and init then
 * applies them and recycles the array. bind later replaces the text, text size, colors and icon
 * from a CommonCardTagModel but keeps the XML corner radii. It hides the view unless the model's
 * corner text is valid.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.subview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.es.base.util.DrawableFactory
import com.didi.es.v6.waitrsp.comp.predictinfo.onNotNullAction as ifNotNull
import com.didi.es.v6.waitrsp.comp.predictinfo.intDpToPx
import com.didi.es.v6.waitrsp.comp.predictinfo.isValidText
import com.didi.es.v6.waitrsp.comp.predictinfo.loadUrlEmptyGone
import com.didi.es.v6.waitrsp.comp.predictinfo.parseColorOrDefault
import com.didi.es.psngr.R

/**
 * 通用atomic卡片上tag dp自己算
 */

class CommonCardTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating into this view with attachment returns this view itself, so background and
     * visibility changes on rootView apply to the whole tag.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.esapp_base_common_tag_view, this)

    private val tagText: TextView = findViewById(R.id.common_card_tag_text)
    private val iconView: ImageView = findViewById(R.id.common_card_tag_icon)


    /**
     * May be read only by the property initialisers and init, because it is recycled at the end of
     * init.
     */
    private val typedArray: TypedArray = context.obtainStyledAttributes(
        attrs, R.styleable.CommonCardTagView
    )


    //1.圆角属性
    private val leftUpRadius =
        typedArray.getDimensionPixelSize(
            R.styleable.CommonCardTagView_leftUpRadius,
            intDpToPx(10)
        )
    /**
     * With the defaults, the top-left and bottom-right corners get 10dp and the other two corners
     * are square.
     */
    private val leftBottomRadius = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_leftBottomRadius,
        intDpToPx(0)
    )
    private val rightUpRadius = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_rightUpRadius,
        intDpToPx(0)
    )
    private val rightBottomRadius = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_rightBottomRadius,
        intDpToPx(10)
    )

    //2.字体大小属性
    private val contentTextSize =
        typedArray.getDimensionPixelSize(
            R.styleable.CommonCardTagView_contentTextSize,
            intDpToPx(7)
        )

    //3.背景渐变属性
    private val bgStartColor = typedArray.getColor(R.styleable.CommonCardTagView_bgStartColor, 0)
    /**
     * Both gradient colors default to 0, a fully transparent color int, so a tag without these
     * attributes has no visible fill.
     */
    private val bgEndColor = typedArray.getColor(R.styleable.CommonCardTagView_bgEndColor, 0)

    //4.字体颜色
    private val contentTextColor =
        typedArray.getColor(R.styleable.CommonCardTagView_contentTextColor, Color.BLACK)

    //5.icon和边距
    private val tagIcon: Drawable? = typedArray.getDrawable(R.styleable.CommonCardTagView_tagIcon)
    private val tagIconSize = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_tagIconSize,
        intDpToPx(10)
    )
    private val tagLeftPadding = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_tagLeftPadding,
        intDpToPx(8)
    )
    private val tagRightPadding = typedArray.getDimensionPixelSize(
        R.styleable.CommonCardTagView_tagRightPadding,
        intDpToPx(8)
    )


    /**
     * contentTextSize is already in pixels, so it is applied with COMPLEX_UNIT_PX instead of the
     * default sp unit.
     */
    init {
        // 设置属性
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        tagText.setTextColor(contentTextColor)

        // The casts require both views' parent to be a ConstraintLayout, or construction throws
        // ClassCastException. The left padding becomes the icon's start margin and the right
        // padding becomes the text's end margin.
        iconView.layoutParams = (iconView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = tagIconSize
            height = tagIconSize
            marginStart = tagLeftPadding
        }

        tagText.layoutParams = (tagText.layoutParams as ConstraintLayout.LayoutParams).apply {
            marginEnd = tagRightPadding
        }

        // Radii are passed clockwise from the top-left: leftUp, rightUp, rightBottom, leftBottom.
        rootView.background = DrawableFactory.createGradientDrawable(
            bgStartColor, bgEndColor, leftUpRadius,
            rightUpRadius, rightBottomRadius, leftBottomRadius
        )

        tagIcon?.ifNotNull {
            iconView.setImageDrawable(it)
        }
        typedArray.recycle()

    }


    fun bind(model: CommonCardTagModel?) {
        // Hidden first, so a null model or text failing isValidText leaves the tag gone instead of
        // showing stale content.
        rootView.visibility = View.GONE

        if (model != null && model.cornerContent.isValidText) {
            tagText.text = model.cornerContent
            // The textSize setter takes sp, unlike the pixel size from XML, so the default
            // cornerContentSize of 7f gives 7sp.
            tagText.textSize = model.cornerContentSize
            // The font color falls back to black and the gradient colors fall back to 0, which
            // matches the XML defaults.
            tagText.setTextColor(model.cornerFontColor.parseColorOrDefault(Color.BLACK))

            val rootDrawable = DrawableFactory.createGradientDrawable(
                model.cornerStartColor.parseColorOrDefault(0),
                model.cornerEndColor.parseColorOrDefault(0), leftUpRadius,
                rightUpRadius, rightBottomRadius, leftBottomRadius
            )
            rootView.background = rootDrawable

            iconView.loadUrlEmptyGone(model.cornerIcon)

            rootView.visibility = View.VISIBLE
        }

    }


    /**
     * cornerContent must pass isValidText for the tag to show, and every other field has a
     * fallback.
     */
    data class CommonCardTagModel(
        val cornerIcon: String? = null,
        val cornerContent: String? = null,
        val cornerFontColor: String? = null,
        val cornerStartColor: String? = null,
        val cornerEndColor: String? = null,
        val cornerContentSize: Float = 7f
    )






}
