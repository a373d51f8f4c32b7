/*
 * Animates two stroked circles around a map point: each layer owns a map circle, a paint and a
 * pulse state, and every 60 ms a main-thread tick advances each pulse, converts its pixel radius
 * to meters at the centre's latitude and updates the circle's radius and colours. showAt adds both
 * circles and starts the loop after 1500 ms; hide stops the loop, resets the pulses and removes
 * the circles. The expanding layer grows and fades over frames 0 to 24, while the fading layer
 * waits eight frames and then does the same up to frame 32.
 */
package com.didi.es.comp.mapmarker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;
import com.didi.es.psngr.R;

import java.util.Locale;

/**
 * Two pulsing circles drawn around a point on the map.
 */

public class SensingCircleMarker {

    /**
     * Tags combine the instance's markerId and the layer index; markerId 3 with layer 1 gives
     * car_marker_tag_sensing_circle_3_1, so distinct markerIds give distinct tags.
     */
    private static final String TAG_FORMAT = "car_marker_tag_sensing_circle_%d_%d";

    private final Context appContext;
    private final CircleLayer[] layers = new CircleLayer[2];

    private boolean running;

    private final int markerId;

    private final Map map;
    private LatLng center;

    /**
     * Static and created by the first instance, so all instances post ticks to one main-looper
     * handler; each instance removes only its own tickRunnable.
     */
    private static Handler handler;


    public SensingCircleMarker(Context context, Map map, int markerId) {
        // Only the application context is kept.
        this.appContext = context.getApplicationContext();
        this.markerId = markerId;
        this.map = map;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The layers get the default colour here; createLayers builds a fresh pair, so it belongs
        // before showAt, which attaches circles to the current pair.
        initLayers();
    }

    private void initLayers() {
        createLayers(R.color.sensing_circle);
    }

    public void createLayers(int color) {
        if (appContext == null) return;
        Resources resources = appContext.getResources();
        if (resources == null) return;

        // Alpha 0x4c starts the colour at about 30% opacity; each layer gets its own Paint copy
        // because update overwrites the alpha on every frame.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(resources.getColor(color));
        paint.setAlpha(0x4c);

        // Both pulses start at frame 0, so the first tick moves them to frame 1.
        layers[0] = new CircleLayer(new Paint(paint), new ExpandingPulse().setFrame(0));
        layers[1] = new CircleLayer(new Paint(paint), new FadingPulse().setFrame(0));
    }

    public void showAt(final LatLng center) {
        // The center check compares references, not coordinates. Hide clears center, so showing
        // again after hide works with any LatLng instance.
        if (running || this.center == center) {
            return;
        }
        running = true;

        this.center = center;

        // Both circles start at radius 0 with a hairline stroke; z-index -100 and -99 draw layer 1
        // above layer 0, and both sit low in the drawing order.
        final CircleOptions options0 = new CircleOptions()
                .setCenter(center)
                .setRadius(0)
                .setStrokeColor(layers[0].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setZIndex(-100);

        String tag = buildTag(markerId, 0);
        CircleWrapper marker = map.addCircleWithTag(tag, options0);

        layers[0].setOptions(options0);
        layers[0].setTag(tag);
        layers[0].setMarker(marker);

        CircleOptions options1 = new CircleOptions()
                .setCenter(center)
                .setRadius(0)
                .setStrokeColor(layers[1].getPaint().getColor())
                .setStrokeWidth(0.1f)
                .setZIndex(-99);

        tag = buildTag(markerId, 1);
        marker = map.addCircleWithTag(tag, options1);

        layers[1].setOptions(options1);
        layers[1].setTag(tag);
        layers[1].setMarker(marker);

        // The first tick comes 1500 ms after showing and then repeats every 60 ms.
        handler.postDelayed(tickRunnable, 1500);
    }

    private String buildTag(int circleId, int layerId) {
        return String.format(Locale.getDefault(), TAG_FORMAT, circleId, layerId);
    }


    /**
     * This is the animation loop. It stops re-posting once running is false; hide also removes the
     * already posted tick.
     */
    private void tick() {
        if (!running) return;
        for (CircleLayer layer : layers) {
            if (layer != null) {
                layer.update();
            }
        }
        handler.postDelayed(tickRunnable, 60);
    }


    /**
     * Resets both pulses and removes both circles from the map. The pending tick is removed, so a
     * later showAt starts a single new chain.
     */
    public void hide() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(tickRunnable);
        center = null;

        for (CircleLayer layer : layers) {
            if (layer != null) {
                layer.stopPulse();
                layer.release();
            }
        }
    }

    public boolean isShowing() {
        return running;
    }

    private class CircleLayer {
        private final Object lock = new Object();
        private CircleWrapper marker;
        private CircleOptions options;
        private Paint paint;
        private float scale;
        private PulseState pulse;
        private String tag;

        public CircleLayer(Paint paint, PulseState pulse) {
            this.paint = paint;
            this.pulse = pulse;
        }

        public void setMarker(CircleWrapper marker) {
            this.marker = marker;
        }

        private void update() {
            synchronized (lock) {
                if (null == marker || null == paint || null == pulse || null == center) {
                    return;
                }
                if (null == map) return;

                // Errors are printed and swallowed, so the loop keeps re-posting.
                try {
                    pulse.advance();

                    scale = pulse.getRadius();
                    paint.setAlpha(pulse.getAlpha());

                    // The pulse radius is in pixels; doubling it and multiplying by meters per
                    // pixel at the centre latitude gives meters, so frame 24 of the expanding
                    // pulse (42 px) becomes 84 px worth of meters. Without a projection the radius
                    // is 0.
                    double circleRadius = scale * 2 * scaleFor(map, center.latitude);
                    // Fill and stroke both use the paint colour, whose alpha now carries the
                    // pulse's fade.
                    applyCircle(circleRadius, paint.getColor(), paint.getColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        public double scaleFor(Map map, double latitude) {
            if (map.getProjection2() != null) {
                return map.getProjection2().getMetersPerPixel(latitude);
            }
            return 0;
        }

        private void applyCircle(double radius, int fillColor, int borderColor) {
            marker.setRadius(radius);
            marker.setFillColor(fillColor);
            marker.setStrokeColor(borderColor);
        }

        private void stopPulse() {
            pulse.setFrame(0);
        }

        public Paint getPaint() {
            return paint;
        }

        public CircleLayer setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public float getScale() {
            return scale;
        }

        public CircleLayer setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public PulseState getPulse() {
            return pulse;
        }

        public CircleLayer setPulse(PulseState pulse) {
            this.pulse = pulse;
            return this;
        }

        public CircleOptions getOptions() {
            return options;
        }

        public CircleLayer setOptions(CircleOptions options) {
            this.options = options;
            return this;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Removal runs under the layer lock, so an update in progress finishes before the circle
         * is dropped, and later updates return on the null marker.
         */
        public CircleLayer release() {
            stopPulse();
            synchronized (lock) {
                if (marker != null) {
                    map.removeElement(marker);
                    marker = null;
                }
            }
            return this;
        }
    }

    private class PulseState {
        protected int step = 1;
        protected int frame = 0;
        protected float speed = 1.75f;
        protected float alphaFactor = 0.025f;

        /**
         * With step 1 the frame runs from 1 to 33 and then wraps: a frame above 32 resets to 0
         * before the step is added.
         */
        protected void advance() {
            if (frame > 32) {
                frame = 0;
            }
            frame += step;
        }

        public int getStep() {
            return step;
        }

        public PulseState setStep(int step) {
            this.step = step;
            return this;
        }

        public int getFrame() {
            return frame;
        }

        public PulseState setFrame(int frame) {
            this.frame = frame;
            return this;
        }

        public float getSpeed() {
            return speed;
        }

        public PulseState setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public float getAlphaFactor() {
            return alphaFactor;
        }

        public PulseState setAlphaFactor(float alphaFactor) {
            this.alphaFactor = alphaFactor;
            return this;
        }

        /**
         * The base pulse draws nothing; the subclasses supply radius and alpha.
         */
        protected float getRadius() {
            return 0;
        }

        protected int getAlpha() {
            return 0;
        }
    }

    private final class ExpandingPulse extends PulseState {
        @Override
        protected float getRadius() {
            // The radius grows 1.75 px per frame up to 42 at frame 24, while alpha falls from 146
            // at frame 1 to 0 at frame 24; later frames give 0 for both.
            return 0 <= frame && frame <= 24 ? (frame * speed) : 0;
        }

        @Override
        protected int getAlpha() {
            return 0 <= frame && frame <= 24 ? (int) (255 * (24 - frame) * alphaFactor) : 0;
        }
    }

    private final class FadingPulse extends PulseState {
        @Override
        protected float getRadius() {
            // Frames 0 to 8 hold an invisible radius of 8; frames 9 to 32 grow 1.75 px per frame
            // to 42 as alpha falls from 146 to 0; frame 33 gives radius 0 with alpha 255.
            return (0 <= frame && frame <= 8) ? 8
                    : (8 < frame && frame <= 32) ? (speed * (frame - 8)) : 0;
        }

        @Override
        protected int getAlpha() {
            return (0 <= frame && frame <= 8) ? 0 : (8 < frame && frame <= 32) ? (int) (255 * (32 - frame) * alphaFactor) : 255;
        }
    }

    /**
     * There is one runnable per instance, which lets hide remove exactly this instance's pending
     * tick.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

}
