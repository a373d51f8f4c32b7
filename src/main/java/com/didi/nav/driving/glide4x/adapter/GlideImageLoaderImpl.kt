/*
 * Turns a wrapper request builder into a Glide 4 request and runs it, as a provider of the
 * GlideProvider service. Each entry point first picks a RequestManager from the first non-null
 * lifecycle source on the builder, in the order context, activity, fragment activity, support
 * fragment, framework fragment, view. startLoad chooses the decoded type from resourceType.
 * submitLoad then adds placeholder, error image, load, size override, disk cache, scale type,
 * transformations and listener, and sends the request to an ImageView, a target wrapper or a
 * background submit. The builder is cleared after the request is dispatched or skipped, but not
 * when no RequestManager can be found.
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.didi.nav.driving.glidewrapper.GlideRequestManager
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.provider.GlideProvider
import com.didi.nav.driving.glidewrapper.target.SimpleTargetWrapper
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.io.File

@ServiceProvider(
        value = [GlideProvider::class]
)
class GlideImageLoaderImpl : GlideProvider {

    private val logTag = "GlideProviderImpl"

    /**
     * With an ImageView present, submitLoad loads into the view and ignores isStarted.
     */
    override fun <T> load(builder: RequestWrapperBuilder<T>, imageView: ImageView) {
        startLoad(builder, imageView, null)
    }

    /**
     * A SimpleTargetWrapper is adapted by GlideTargetAdapter; any other wrapper goes through
     * DelegatingTarget with the wrapper's own width and height.
     */
    override fun <T> load(builder: RequestWrapperBuilder<T>, targetWrapper: TargetWrapper<T>) {
        startLoad(builder, null, targetWrapper)
    }

    /**
     * With no view and no target, the request runs only if builder.isStarted is true; otherwise it
     * is built but never started.
     */
    override fun <T> load(builder: RequestWrapperBuilder<T>) {
        startLoad(builder, null, null)
    }

    /**
     * Pauses only the RequestManager for the first non-null source, using the same precedence as
     * startLoad; if every source is null nothing happens.
     */
    override fun pauseRequests(builder: GlideRequestManager) {
        // 根据Context来源，选择不同的RequestManager
        val context = builder.context
        val activity = builder.activity
        val supportActivity = builder.fragmentActivity
        val supportFragment = builder.supportFragment
        val frameworkFragment = builder.frameworkFragment
        val view = builder.view
        when {
            context != null -> {
                Glide.with(context).pauseRequests()
            }
            activity != null -> {
                Glide.with(activity).pauseRequests()
            }
            supportActivity != null -> {
                Glide.with(supportActivity).pauseRequests()
            }
            supportFragment != null -> {
                Glide.with(supportFragment).pauseRequests()
            }
            frameworkFragment != null -> {
                Glide.with(frameworkFragment).pauseRequests()
            }
            view != null -> {
                Glide.with(view).pauseRequests()
            }
            else -> {
            }
        }
    }

    /**
     * This reaches the paused requests only when the builder resolves to the same RequestManager
     * that pauseRequests used, since Glide.with on a different source can return a different
     * manager.
     */
    override fun resumeRequests(builder: GlideRequestManager) {
        // 根据Context来源，选择不同的RequestManager
        val context = builder.context
        val activity = builder.activity
        val supportActivity = builder.fragmentActivity
        val supportFragment = builder.supportFragment
        val frameworkFragment = builder.frameworkFragment
        val view = builder.view
        when {
            context != null -> {
                Glide.with(context).resumeRequests()
            }
            activity != null -> {
                Glide.with(activity).resumeRequests()
            }
            supportActivity != null -> {
                Glide.with(supportActivity).resumeRequests()
            }
            supportFragment != null -> {
                Glide.with(supportFragment).resumeRequests()
            }
            frameworkFragment != null -> {
                Glide.with(frameworkFragment).resumeRequests()
            }
            view != null -> {
                Glide.with(view).resumeRequests()
            }
            else -> {
            }
        }
    }

    /**
     * The generic casts below cannot check their type argument at runtime, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startLoad(
            builder: RequestWrapperBuilder<*>,
            imageView: ImageView?,
            targetWrapper: TargetWrapper<*>?
    ) {

        // 根据Context来源，选择不同的RequestManager
        val context = builder.context
        val activity = builder.activity
        val supportActivity = builder.fragmentActivity
        val supportFragment = builder.supportFragment
        val frameworkFragment = builder.frameworkFragment
        val view = builder.view

        // Only the first non-null source is used, so a builder holding both an activity and a view
        // binds the request to the activity's lifecycle.
        val requestManager: RequestManager? = when {
            context != null -> Glide.with(context)
            activity != null -> Glide.with(activity)
            supportActivity != null -> Glide.with(supportActivity)
            supportFragment != null -> Glide.with(supportFragment)
            frameworkFragment != null -> Glide.with(frameworkFragment)
            view != null -> Glide.with(view)
            else -> null
        }

        // With no source the method returns before builder.clear(), so the builder keeps its
        // settings.
        if (requestManager == null) {
            Log.e(logTag, "requestManager==null!")
            return
        }

        // 根据加载后要转换的类型，选择不同的RequestBuilder
        when (builder.resourceType) {
            // resourceType codes: 0 Bitmap, 1 Drawable, 2 File, 3 GIF; any other value skips
            // loading but still clears the builder.
            0 -> {
                try {
                    // Because of erasure this cast does not check the type argument, so the catch
                    // mainly logs exceptions thrown while submitLoad builds or starts the request.
                    builder as RequestWrapperBuilder<Bitmap>
                    val target = targetWrapper as? TargetWrapper<Bitmap>
                    submitLoad(builder, requestManager.asBitmap(), imageView, target)
                } catch (e: Exception) {
                    Log.e(logTag, "AS_BITMAP as failed!$e")
                }
            }
            1 -> {
                try {
                    builder as RequestWrapperBuilder<Drawable>
                    val target = targetWrapper as? TargetWrapper<Drawable>
                    submitLoad(builder, requestManager.asDrawable(), imageView, target)
                } catch (e: Exception) {
                    Log.e(logTag, "AS_DRAWABLE as failed!$e")
                }
            }
            3 -> {
                try {
                    builder as RequestWrapperBuilder<GifDrawable>
                    val target = targetWrapper as? TargetWrapper<GifDrawable>
                    submitLoad(builder, requestManager.asGif(), imageView, target)
                } catch (e: Exception) {
                    Log.e(logTag, "AS_GIF as failed!$e")
                }
            }
            2 -> {
                try {
                    builder as RequestWrapperBuilder<File>
                    val target = targetWrapper as? TargetWrapper<File>
                    submitLoad(builder, requestManager.asFile(), imageView, target)
                } catch (e: Exception) {
                    Log.e(logTag, "AS_FILE as failed!$e")
                }
            }
            else -> {
            }
        }

        // This must stay after the when block, because submitLoad reads the builder's fields while
        // building the request.
        builder.clear()
    }

    /**
     * -1 means unset, and both dimensions must be set; for example 200 x -1 leaves Glide's own
     * sizing in place.
     */
    private fun <R> applyOverride(builder: RequestWrapperBuilder<R>,
                                  requestBuilder: RequestBuilder<R>): RequestBuilder<R> {
        return if (builder.overrideWidth != -1 && builder.overrideHeight != -1) {
            requestBuilder.override(builder.overrideWidth, builder.overrideHeight)
        } else {
            requestBuilder
        }
    }

    // 根据配置确定不同的磁盘缓存策略
    private fun <T> applyDiskCacheStrategy(builder: RequestWrapperBuilder<T>,
                                           requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T> {
        // Codes 1 to 5 map to Glide strategies; any other value keeps Glide's default strategy.
        return when (builder.diskCacheStrategy) {
            1 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
            2 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
            3 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA)
            4 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            5 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            else -> requestBuilder
        }
    }

    // 处理ScaleType
    private fun <T> applyScaleType(builder: RequestWrapperBuilder<T>,
                                   requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T> {
        // Codes 1–4 apply the transform strictly, 5–8 use Glide's optional variants, which skip
        // resource types the transform cannot handle, and 9 blurs with the builder's sigma and
        // radius. Any other value changes nothing.
        return when (builder.transformType) {
            1 -> requestBuilder.fitCenter()
            2 -> requestBuilder.centerCrop()
            3 -> requestBuilder.centerInside()
            4 -> requestBuilder.circleCrop()
            5 -> requestBuilder.optionalFitCenter()
            6 -> requestBuilder.optionalCenterCrop()
            7 -> requestBuilder.optionalCenterInside()
            8 -> requestBuilder.optionalCircleCrop()
            9 -> requestBuilder.transform(
                    BlurTransformation(builder.blurSigma, builder.blurRadius)
            )
            else -> requestBuilder
        }
    }

    private fun <T> applyTransformations(builder: RequestWrapperBuilder<T>,
                                         requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T> {
        val transformations = builder.transformations
        // A null or empty list leaves the request as the scale type left it.
        return if (transformations.isNullOrEmpty()) {
            requestBuilder
        } else {
            // A single entry is applied on its own: CenterCropTransformation becomes CenterCrop,
            // RoundRectTransformation becomes RoundTransform with its radius, and any other type
            // adds nothing.
            if (transformations.size == 1) {
                if (transformations[0] is CenterCropTransformation) {
                    return requestBuilder.transform(CenterCrop())
                }

                var targetBuilder = requestBuilder
                if (transformations[0] is RoundRectTransformation) {
                    val transform = transformations[0] as RoundRectTransformation
                    targetBuilder = requestBuilder.transform(RoundTransform(transform.radius))
                }

                return targetBuilder
            }

            // 未识别的变换在数组中保留为空
            val transformationsArr = arrayOfNulls<BitmapTransformation>(transformations.size)
            // Slots keep the list's order, so [CenterCrop, RoundRect with radius r] becomes
            // [CenterCrop(), RoundTransform(r)], applied in that sequence by transform.
            for (i in transformations.indices) {

                if (transformations[i] is CenterCropTransformation) {
                    transformationsArr[i] = CenterCrop()
                    continue
                }

                if (transformations[i] is RoundRectTransformation) {
                    transformationsArr[i] = RoundTransform(
                            (transformations[i] as RoundRectTransformation).radius)
                    continue
                }
            }
            requestBuilder.transform(*transformationsArr)
        }
    }

    /**
     * Both ImageView and target are optional; the when at the end decides which one receives the
     * result.
     */
    private fun <T> submitLoad(builder: RequestWrapperBuilder<T>,
                               requestBuilder: RequestBuilder<T>,
                               imageView: ImageView?,
                               targetWrapper: TargetWrapper<T>?) {
        var targetBuilder = requestBuilder

        // 设置占位图和错误图
        if (builder.placeholderId != -1) {
            // -1 marks an unset resource id, here and for errResId.
            targetBuilder = targetBuilder.placeholder(builder.placeholderId)
        }
        if (builder.errResId != -1) {
            targetBuilder = targetBuilder.error(builder.errResId)
        }

        // Inside-out order: load the url, then apply the size override, disk cache, scale type and
        // transformations. Glide's transform replaces earlier transforms, so a non-empty
        // transformations list takes precedence over the scale type.
        targetBuilder = applyTransformations(builder, applyScaleType(builder,
                applyDiskCacheStrategy(builder, applyOverride(builder, targetBuilder.load(builder.url))))
        )

        //添加监听器
        if (builder.listener != null) {
            // Glide callbacks reach the wrapper listener through the adapter, which returns its
            // result to Glide.
            targetBuilder = targetBuilder.listener(GlideRequestListenerAdapter<T>(builder.listener))
        }

        // 根据目标发起加载
        when {
            // An ImageView takes priority over a target wrapper, and either takes priority over
            // isStarted.
            imageView != null -> {
                targetBuilder.into(imageView)
            }
            targetWrapper != null -> {
                // GlideTargetAdapter uses SimpleTarget's default size, while DelegatingTarget is
                // given the wrapper's width and height.
                if (targetWrapper is SimpleTargetWrapper<T>) {
                    targetBuilder.into(GlideTargetAdapter(targetWrapper))
                } else {
                    val target = DelegatingTarget(
                            targetWrapper,
                            targetWrapper.width,
                            targetWrapper.height
                    )
                    targetBuilder.into(target)
                }
            }
            // The future returned by submit is not kept, so the result can reach the caller only
            // through the listener.
            builder.isStarted -> {
                // -1 in either dimension makes submit() get called with no size arguments.
                if (builder.targetWidth != -1 && builder.targetHeight != -1) {
                    targetBuilder.submit(builder.targetWidth, builder.targetHeight)
                } else {
                    targetBuilder.submit()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Maps the first non-null source, in the same order as startLoad, to its application context.
     */
    private fun resolveAppContext(builder: RequestWrapperBuilder<*>): Context? {
        val context = builder.context
        val activity = builder.activity
        val supportActivity = builder.fragmentActivity
        val supportFragment = builder.supportFragment
        val frameworkFragment = builder.frameworkFragment
        val view = builder.view
        return when {
            context != null -> {
                context.applicationContext
            }
            activity != null -> {
                activity.applicationContext
            }
            supportActivity != null -> {
                supportActivity.applicationContext
            }
            supportFragment != null -> {
                // A fragment with no context yields null here instead of falling through to the
                // next source.
                supportFragment.context?.applicationContext
            }
            frameworkFragment != null -> {
                // Uses the framework fragment's activity, which is null when the fragment is
                // detached.
                @Suppress("DEPRECATION")
                frameworkFragment.activity?.applicationContext
            }
            view != null -> {
                view.context?.applicationContext
            }
            else -> {
                null
            }
        }
    }
}
