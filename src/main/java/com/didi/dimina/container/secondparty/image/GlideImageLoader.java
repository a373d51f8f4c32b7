/*
 * Loads images through Glide for the container's image service, delivering results into an
 * ImageView, a drawable callback, a bitmap callback or a file callback. Most public entries first
 * find the Activity behind the Context by unwrapping ContextWrapper layers, and drop the request
 * when that Activity is finishing or destroyed. That check is skipped on background threads.
 * Shorter overloads fill zero for the placeholder and size limits and delegate to a fuller
 * variant. An empty URL falls back to loading the placeholder id as a local resource. The cache
 * lookup reads the shared ImageDiskCache instance.
 */
package com.didi.dimina.container.secondparty.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.didi.dimina.container.service.ImageLoaderService;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Glide based image loader. Requests are skipped while the owning activity is finishing or destroyed.
 */
public class GlideImageLoader implements ImageLoaderService {

    @Override
    public void loadImage(Context context, final String url, int placeResId, ImageView imageView) {
        // A null view returns before Glide.with is called, so no request is created at all.
        if (imageView == null) {
            return;
        }
        if (isActivityInvalid(getActivity(context))) {
            return;
        }

        // TextUtils.isEmpty is true for null as well as "", so both cases show placeResId as the
        // image itself, with no error image; a zero placeResId is still passed on to
        // loadResourceInto.
        if (TextUtils.isEmpty(url)) {
            int errorResId = 0;
            loadResourceInto(context, placeResId, errorResId, imageView);
            return;
        }

        // Unlike the callback variants, placeResId is passed to error() even when it is zero.
        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(new com.bumptech.glide.load.model.GlideUrl(url))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        ((RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).error(placeResId)).into(imageView);
    }


    /**
     * Callback overload with no placeholder: it passes 0, so an empty URL loads resource 0, and a
     * failed remote load sets no error image.
     */
    @Override
    public void loadImage(Context context, final String imageUrl, ImageLoaderService.DrawableCallback imageLoaderCallback) {
        final int placeResId = 0;
        loadImageWithCallback(context, imageUrl, placeResId, imageLoaderCallback);
    }


    /**
     * Remote load delivered to the callback as a Drawable. When the Activity check drops the
     * request, the callback is never called.
     */
    public void loadImageWithCallback(Context context, final String imageUrl, int placeResId, final ImageLoaderService.DrawableCallback imageLoaderCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        // An empty or null URL hands placeResId to loadResourceWithCallback as the image to load,
        // with no error image behind it.
        if (TextUtils.isEmpty(imageUrl)) {
            int errorResId = 0;
            loadResourceWithCallback(context, placeResId, errorResId, imageLoaderCallBack);
            return;
        }

        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(new com.bumptech.glide.load.model.GlideUrl(imageUrl))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // dontAnimate turns off Glide's transition, so the target receives the final drawable
        // without a crossfade.
        RequestBuilder requestOptions = (RequestBuilder) requestBuilder.dontAnimate();
        // Zero means no image, so error() is applied only to a real resource id.
        if (placeResId != 0) {
            requestOptions.error(placeResId);
        }

        // The no-argument SimpleTarget asks Glide for the original image size, since no view is
        // there to measure.
        requestOptions.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                // The raw Object is cast to Drawable, the type a plain
                // Glide.with(context).load(...) request produces.
                handleDrawable((Drawable) b, transition);
            }

            public void handleDrawable(Drawable b, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (b == null) {
                    if (imageLoaderCallBack != null) {
                        imageLoaderCallBack.onDrawableFinish(null);
                    }
                    return;
                }
                // Animated drawables are started before they are handed over, so the receiver gets
                // a running animation.
                if (b instanceof AnimationDrawable) {
                    ((AnimationDrawable) b).start();
                }
                if (imageLoaderCallBack != null) {
                    imageLoaderCallBack.onDrawableFinish(b);
                }
            }

            @Override
            public void onLoadFailed(final Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imageLoaderCallBack != null) {
                    imageLoaderCallBack.onDrawableFinish(null);
                }
            }
        });
    }


    /**
     * Same delivery rules as loadImageWithCallback, but the model is an Android resource id boxed
     * as Integer, which Glide decodes from the app's resources.
     */
    public void loadResourceWithCallback(Context context, final int localId, int placeResId, final ImageLoaderService.DrawableCallback imageLoaderCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(Integer.valueOf(localId))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();
        // A placeResId of 0 is treated as no error image, as in the URL variant.
        if (placeResId != 0) {
            requestBuilder.error(placeResId);
        }
        requestBuilder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                handleDrawable((Drawable) b, transition);
            }

            public void handleDrawable(Drawable b, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (b == null) {
                    if (imageLoaderCallBack != null) {
                        imageLoaderCallBack.onDrawableFinish(null);
                    }
                    return;
                }
                if (b instanceof AnimationDrawable) {
                    ((AnimationDrawable) b).start();
                }
                if (imageLoaderCallBack != null) {
                    imageLoaderCallBack.onDrawableFinish(b);
                }
            }

            // A failure reports null to the callback, as on the URL path.
            @Override
            public void onLoadFailed(final Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                if (imageLoaderCallBack != null) {
                    imageLoaderCallBack.onDrawableFinish(null);
                }
            }
        });
    }

    /**
     * Resource load with no error image; it delegates with placeResId 0.
     */
    public void loadResource(Context context, final int localId, final ImageLoaderService.DrawableCallback imageLoaderCallBack) {
        int placeResId = 0;
        loadResourceWithCallback(context, localId, placeResId, imageLoaderCallBack);
    }


    /**
     * The null-view and Activity checks run before Glide.with. Here error(placeResId) is applied
     * unconditionally.
     */
    public void loadResourceInto(Context context, final int localId, int placeResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(Integer.valueOf(localId))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();
        ((RequestBuilder) requestBuilder.error(placeResId)).into(imageView);
    }


    /**
     * Checks the disk cache for a file keyed by the URL, without starting a request. The key is
     * built by reflection from Glide's OriginalKey class, using the URL string and EmptySignature,
     * and looked up in the single ImageDiskCache instance. Any exception from reflection or the
     * lookup returns false, as does a missing file.
     */
    public boolean isImageCached(Context context, final String imageUrl) {
        try {
            Class<?> keyClazz = Class.forName("com.bumptech.glide.load.engine.OriginalKey");
            Constructor<?> construct = keyClazz.getConstructor(String.class, com.bumptech.glide.load.Key.class);
            construct.setAccessible(true);
            com.bumptech.glide.load.Key key = (com.bumptech.glide.load.Key) construct.newInstance(imageUrl, com.bumptech.glide.signature.EmptySignature.obtain());
            // build() returns the DiskCache memoized inside ImageDiskCache, so repeated checks
            // reuse one cache object.
            File resultFile = ImageDiskCache.getInstance(context)
                    .build().get(key);
            if (resultFile != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Fetches the URL into Glide's disk cache with downloadOnly. The resulting File is dropped, so
     * the call only warms the cache for later loads, and a failure is silent.
     */
    public void preloadImage(Context context, final String url) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(new com.bumptech.glide.load.model.GlideUrl(url)).downloadOnly(new SimpleTarget() {
            @Override
            public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                handleFile((File) b, transition);
            }

            // Empty body: the downloaded file is not used.
            public void handleFile(File b, com.bumptech.glide.request.transition.Transition<? super File> transition) {
            }
        });
    }


    /**
     * Downloads the URL to a cached File and passes it to the callback. onFileFinish is reached
     * only on success. onLoadFailed is not overridden, so a failed download makes no call, and
     * neither does a finishing Activity.
     */
    @Override
    public void downloadImage(Context context, String url, final ImageLoaderService.FileCallback downloadFileCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(new com.bumptech.glide.load.model.GlideUrl(url))
                .downloadOnly(new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                        handleFile((File) b, transition);
                    }

                    public void handleFile(File b, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                        downloadFileCallBack.onFileFinish(b);
                    }
                });
    }

    /**
     * Loads a local file scaled from its decoded bounds and returns whether a request was started.
     * It returns false before any Glide call when the Activity is finishing or destroyed, or when
     * the bounds decode to a non-positive size.
     */
    public boolean loadScaledFile(Context context, File file, final int maxWidth, final int maxHeight,
                                  final ImageLoaderService.DrawableCallback imageLoaderCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return false;
        }

        // imageSize is {height, width}, read without allocating pixels.
        int[] imageSize = getImageSize(file);
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            return false;
        }

        // The comparison cross-multiplies instead of dividing. Example: height 100, width 400,
        // maxWidth 200, maxHeight 100 gives 400*200=80000 > 100*100=10000. Index1 becomes
        // 400*200/100=800 and index0 becomes 200, so override receives (800, 200).
        if (imageSize[1] * maxWidth > imageSize[0] * maxHeight) {
            imageSize[1] = imageSize[1] * maxWidth / imageSize[0];
            imageSize[0] = maxWidth;
        } else {
            // Else example: height 400, width 200, maxWidth 100, maxHeight 300 gives 20000, which
            // is not above 120000. Index0 becomes 400*300/200=600 and index1 becomes 300, so
            // override receives (300, 600). Integer division truncates.
            imageSize[0] = imageSize[0] * maxHeight / imageSize[1];
            imageSize[1] = maxHeight;
        }

        // override takes width then height, so index1 is passed first and index0 second.
        com.bumptech.glide.Glide.with(context)
                .load(file).override(imageSize[1], imageSize[0]).into(
                new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                        handleDrawable((Drawable) b, transition);
                    }

                    public void handleDrawable(Drawable b, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // Only a non-null result is reported. There is no onLoadFailed override,
                        // so a failed decode gives no callback even though the method returned
                        // true.
                        if (b != null && imageLoaderCallBack != null) {
                            imageLoaderCallBack.onDrawableFinish(b);
                        }
                    }
                });

        // true means the request was started, not that the image loaded.
        return true;
    }


    @Override
    public void loadBitmap(Context context, String remoteUrl, final ImageLoaderService.BitmapCallback resultCallBack) {
        // In the full overload, zero limits leave override unapplied and a zero error id sets no
        // error image.
        int maxWidth = 0;
        int maxHeight = 0;
        int errorResId = 0;
        loadBitmap(context, remoteUrl, errorResId, maxWidth, maxHeight, resultCallBack);
    }


    @Override
    public void loadBitmap(Context context, String remoteUrl, int maxWidth, int maxHeight, ImageLoaderService.BitmapCallback resultCallBack) {
        int errorResId = 0;
        loadBitmap(context, remoteUrl, errorResId, maxWidth, maxHeight, resultCallBack);
    }


    /**
     * Remote load handed over as a Bitmap; an empty URL loads placeResId as a resource through
     * loadBitmapResourceWithCallback.
     */
    @Override
    public void loadBitmap(Context context, String url, int placeResId,
                           int maxWidth, int maxHeight, final ImageLoaderService.BitmapCallback resultCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            int errorResId = 0;
            loadBitmapResourceWithCallback(context, placeResId, errorResId, resultCallBack);
            return;
        }

        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(new com.bumptech.glide.load.model.GlideUrl(url))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        RequestBuilder requestOptions = (RequestBuilder) requestBuilder.dontAnimate();
        // override() is applied only when both limits are positive. A zero or negative value in either
        // leaves it unapplied.
        if (maxWidth > 0 && maxHeight > 0) {
            requestOptions.override(maxWidth, maxHeight);
        }
        if (placeResId != 0) {
            requestOptions.error(placeResId);
        }
        requestOptions.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                handleDrawable((Drawable) b, transition);
            }

            public void handleDrawable(Drawable b, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (b == null) {
                    if (resultCallBack != null) {
                        resultCallBack.onBitmapFinish(null);
                    }
                    return;
                }
                // Only BitmapDrawable results are reported. Any other non-null drawable, such as
                // an animated one, leaves the callback uncalled.
                if (resultCallBack != null && b instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) b).getBitmap();
                    resultCallBack.onBitmapFinish(bitmap);
                }
            }

            // A failure reports null, whether or not an error image was set.
            @Override
            public void onLoadFailed(final Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                if (resultCallBack != null) {
                    resultCallBack.onBitmapFinish(null);
                }
            }
        });
    }

    /**
     * Bitmap counterpart of loadResourceWithCallback, with the same BitmapDrawable-only delivery
     * and null on failure.
     */
    public void loadBitmapResourceWithCallback(Context context, final int localId, int placeResId, final ImageLoaderService.BitmapCallback resultCallback) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }

        RequestBuilder requestBuilder =
                com.bumptech.glide.Glide.with(context)
                        .load(Integer.valueOf(localId))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();
        if (placeResId != 0) {
            requestBuilder.error(placeResId);
        }
        requestBuilder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object b, com.bumptech.glide.request.transition.Transition transition) {
                handleDrawable((Drawable) b, transition);
            }

            public void handleDrawable(Drawable b, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (b == null) {
                    if (resultCallback != null) {
                        resultCallback.onBitmapFinish(null);
                    }
                    return;
                }
                if (resultCallback != null && b instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) b).getBitmap();
                    resultCallback.onBitmapFinish(bitmap);
                }
            }

            @Override
            public void onLoadFailed(final Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (resultCallback != null) {
                    resultCallback.onBitmapFinish(null);
                }
            }
        });
    }

    /**
     * Delegates with placeResId 0, so no error image is set.
     */
    public void loadBitmapResource(Context context, final int localId, final ImageLoaderService.BitmapCallback resultCallback) {
        int placeResId = 0;
        loadBitmapResourceWithCallback(context, localId, placeResId, resultCallback);
    }


    /**
     * Same checks and return value as loadScaledFile, but the request goes through asBitmap() and hands
     * over a Bitmap. Null results are not reported.
     */
    public boolean loadScaledBitmap(Context context, File file, final int maxWidth, final int maxHeight,
                                    final ImageLoaderService.BitmapCallback imageLoaderCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return false;
        }

        final int[] imageSize = getImageSize(file);
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            return false;
        }

        // Example: height 300, width 300, maxWidth 100, maxHeight 50 gives 300*100=30000 >
        // 300*50=15000. Index1 becomes 300*100/300=100 and index0 becomes 100, giving
        // override(100, 100).
        if (imageSize[1] * maxWidth > imageSize[0] * maxHeight) {
            imageSize[1] = imageSize[1] * maxWidth / imageSize[0];
            imageSize[0] = maxWidth;
        } else {
            imageSize[0] = imageSize[0] * maxHeight / imageSize[1];
            imageSize[1] = maxHeight;
        }

        // asBitmap makes Glide decode straight to a Bitmap, so the result is cast to Bitmap rather
        // than unwrapped from a drawable.
        com.bumptech.glide.Glide.with(context)
                .asBitmap().load(file)
                .override(imageSize[1], imageSize[0])
                .into(
                        new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
                                handleBitmap((Bitmap) bitmap, transition);
                            }

                            public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                if (bitmap != null && imageLoaderCallBack != null) {
                                    imageLoaderCallBack.onBitmapFinish(bitmap);
                                }
                            }

                        });
        return true;
    }


    /**
     * Loads a file as a Bitmap at its own size. There is no failure override, so a failed load is
     * silent.
     */
    @Override
    public void loadBitmap(Context context, File file, final ImageLoaderService.BitmapCallback imageLoaderCallBack) {
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        // The bounds check only filters out files that do not decode as images; the measured size
        // is not used after it. The file must be non-null, because getImageSize calls
        // getAbsolutePath on it.
        int[] imageSize = getImageSize(file);
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            return;
        }

        com.bumptech.glide.Glide.with(context)
                .asBitmap().load(file)
                .into(
                        new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object bitmap, com.bumptech.glide.request.transition.Transition transition) {
                                handleBitmap((Bitmap) bitmap, transition);
                            }

                            public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                if (bitmap != null && imageLoaderCallBack != null) {
                                    imageLoaderCallBack.onBitmapFinish(bitmap);
                                }
                            }
                        });
    }

    /**
     * A null view, a null file or a missing file returns before the Activity lookup and before any
     * Glide call.
     */
    @Override
    public void loadImage(Context context, File file, ImageView imageView) {
        if (file == null || imageView == null || !file.exists()) {
            return;
        }
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(file).into(imageView);
    }


    /**
     * Same checks as loadImage(File, ImageView), but an ImageTransform is applied to the decoded
     * image before display.
     */
    @Override
    public void loadTransformedImage(Context context, File file, ImageView imageView) {
        ImageTransform transformation = new ImageTransform();
        if (file == null || imageView == null || !file.exists()) {
            return;
        }
        if (isActivityInvalid(getActivity(context))) {
            return;
        }
        RequestBuilder requestOption = com.bumptech.glide.Glide.with(context).load(file).transform(transformation);
        requestOption.into(imageView);
    }


    /** Returns {height, width} of the image file. */
    private static int[] getImageSize(File file) {
        //Decode just bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixel memory.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // When decoding fails, the out fields are -1, which callers reject through their <= 0
        // check.
        return new int[]{options.outHeight, options.outWidth};
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it finds an Activity. An
     * application context, or any context that is not a wrapper, yields null.
     */
    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Returns true only for a non-null Activity that is finishing or destroyed. A null Activity
     * means there is nothing to check, so the request proceeds.
     */
    private static boolean isActivityInvalid(Activity activity) {
        // When Util.isOnBackgroundThread() is true, the activity state is not read and the request always proceeds.
        if (Util.isOnBackgroundThread()) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
