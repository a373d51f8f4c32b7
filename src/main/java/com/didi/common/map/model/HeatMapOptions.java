/*
 * Holds the settings a heat map is created from: a weighted point list, a radius, a pixel
 * converter, a tile provider and a change listener. Its setters return this, so they can be
 * chained. The nested interfaces declare the callbacks callers supply: converting meters to
 * pixels, computing a tile's int array from nodes and a gradient, and getting a gradient row.
 */
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

public class HeatMapOptions {

    private PixelConverter pixelConverter;
    private DataListener dataListener;  // 数据点发生变化时候的回调
    private TileProvider tileProvider;
    private List<WeightedLatLng> data;  // data点集合
    private int radius = DEFAULT_RADIUS;    // 半径
    /**
     * Public and not final. The radius field reads it when an instance is created, so changing it
     * affects options built afterwards, while existing ones keep their value.
     */
    public static int DEFAULT_RADIUS = 18;

    public HeatMapOptions() {

    }

    public HeatMapOptions setPixelConverter(PixelConverter converter) {
        this.pixelConverter = converter;
        return this;
    }

    public PixelConverter getPixelConverter() {
        return pixelConverter;
    }

    public HeatMapOptions setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public HeatMapOptions setTileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public HeatMapOptions setData(List<WeightedLatLng> data) {
        // Copies the points into a new list, so later changes to the caller's list are not seen; a
        // null argument makes addAll throw NullPointerException. getData returns this internal
        // copy itself.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        return this;
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public HeatMapOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    // InternalClasses
    public interface PixelConverter {
        int toPixels(double meters);
    }

    public interface DataListener {
        void onDataChanged();
    }

    public interface TileProvider {

        int[] computeTile(List<HeatMapNode> data, float[] gradient, int dim, int scaledDim, PixelConverter pixelConverter);

        float[] getGradientRow(int dim);
    }
}
