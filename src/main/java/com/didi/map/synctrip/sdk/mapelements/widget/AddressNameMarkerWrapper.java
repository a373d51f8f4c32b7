/*
 * Shows an address on the map as two markers at one coordinate: a dot centred on the point, and a
 * text label placed to its left or right. Each icon is built by inflating a layout and drawing it
 * into a bitmap. Both then get the same animation, tag-group and z-index settings before they are
 * added under the wrapper's tag. The markers that were created are kept in fields, so
 * removeFromMap, getMarkers and setMarkersVisible act only on what was actually added. A marker
 * whose bitmap could not be drawn stays null and is skipped. Long names are shortened or split
 * over two lines before drawing.
 */
package com.didi.map.synctrip.sdk.mapelements.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.mapelements.MapElementApi;
import com.didi.map.synctrip.sdk.mapelements.util.BitmapUtil;
import com.didi.map.synctrip.sdk.mapelements.util.ScreenUtil;
import com.didi.sdk.view.StrokeTextView;
import com.sdk.poibase.FontScaleHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressNameMarkerWrapper {
    /**
     * Holds the ASCII and full-width forms of each bracket; wrapText checks single characters
     * against these arrays to pick where the line break goes.
     */
    private static final char[] OPEN_BRACKETS = {'(', '[', '（'};
    private static final char[] CLOSE_BRACKETS = {')', ']', '）'};

    public enum TextSideType {
        TEXT_SIDE_TYPE_LEFT,
        TEXT_SIDE_TYPE_RIGHT
    }

    private MapMarker dotMarker;
    private MapMarker textMarker;
    private String addressText;
    private LatLng latLng;
    private String markerTag;
    private Context context;

    public AddressNameMarkerWrapper(Context context, String markerTag, LatLng latLng, String addressText) {
        this.context = context;
        this.markerTag = markerTag;
        this.latLng = latLng;
        this.addressText = addressText;
    }

    public void addToMap(MapElementApi mapElementApi) {
        addToMapWithSide(mapElementApi, TextSideType.TEXT_SIDE_TYPE_RIGHT);
    }

    public void addToMapWithSide(MapElementApi mapElementApi, TextSideType side) {
        if (mapElementApi == null) return;

        addDotMarker(markerTag, mapElementApi);
        addTextMarker(markerTag, mapElementApi, side);
    }

    /**
     * Adds only the text label on the right side; dotMarker is left as it was.
     */
    public void addTextToMap(MapElementApi mapElementApi) {
        if (mapElementApi == null) return;
        addTextMarker(markerTag, mapElementApi, TextSideType.TEXT_SIDE_TYPE_RIGHT);
    }

    public void removeFromMap(MapElementApi mapElementApi) {
        if (mapElementApi == null) return;
        if (this.dotMarker != null) {
            mapElementApi.removeElement(this.dotMarker);
        }
        if (this.textMarker != null) {
            mapElementApi.removeElement(this.textMarker);
        }
    }

    private void addDotMarker(String markerTag, MapElementApi mapElementApi) {
        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.sync_trip_map_address_name_dot, null);
        Bitmap bitmap = BitmapUtil.toBitmap(view);
        // If the view cannot be drawn, no dot marker is added and dotMarker keeps its previous
        // value, which is null on first use.
        if (bitmap == null) {
            return;
        }
        // The anchor (0.5, 0.5) centres the dot on latLng; configureMarkerOptions later raises the
        // z-index of dp2px(5) - 1 by 500.
        options.setPosition(this.latLng).setAnchor(0.5f, 0.5f)
                .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .setClickable(false)
                .setVisible(true)
                .setZIndex(ScreenUtil.dp2px(5) - 1);
        configureMarkerOptions(options);

        this.dotMarker = mapElementApi.addMarker(markerTag, options);
    }

    private void addTextMarker(String markerTag, MapElementApi mapElementApi, TextSideType side) {
        // A null or empty name adds no label, so textMarker can stay null even after addToMap.
        if (TextUtils.isEmpty(this.addressText)) return;

        String wrappedText = wrapText(this.addressText);
        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.sync_trip_map_address_name_text, null);
        StrokeTextView nameTextView = view.findViewById(R.id.tv_address_name);
        // With large fonts enabled the label is forced to 15sp, which makes its bitmap larger.
        if (FontScaleHelper.isLargeFontEnabled()) {
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        nameTextView.setText(wrappedText);
        nameTextView.getPaint().setFakeBoldText(true);
        Bitmap bitmap = BitmapUtil.toBitmap(view);
        if (bitmap == null) return;

        options.setPosition(this.latLng);
        // RIGHT anchors the bitmap's left edge (x = 0) on the point, so the text extends to the
        // right; LEFT or null anchors the right edge (x = 1), so the text extends to the left.
        if (side != null && side == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
            options.setAnchor(0f, 0.5f);
        } else {
            options.setAnchor(1f, 0.5f);
        }
        options.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .setClickable(false)
                .setVisible(true)
                .setZIndex(ScreenUtil.dp2px(5) - 1);

        configureMarkerOptions(options);

        this.textMarker = mapElementApi.addMarker(markerTag, options);
    }

    private void configureMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        options.setAnimationEnabled(true);
        options.setAnimationDuration(500);
        options.setAnimationType(2);
        options.tagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        // Adds to the z-index already set, so this must run after setZIndex; calling it twice on
        // the same options would add 1000.
        options.setZIndex(options.getZIndex() + 500);
    }

    // Splits long names over two lines, keeping brackets on the line they belong to.
    private String wrapText(String text) {
        int len = text.length();
        // Names longer than 14 characters keep their first and last 6 characters around an
        // ellipsis on each line; for example, a 20-character name keeps indices 0-5 and 14-19.
        if (len > 14) {
            return text.substring(0, 6) + "...\n..." + text.substring(len - 6, len);
        } else if (len >= 8) {
            // For 11-14 characters the default break falls after 7. An open bracket at index 6
            // moves the break before it, so it starts line two. A close bracket at index 7 moves
            // the break after it, to index 8, so it ends line one.
            if (len > 10) {
                if (isOpenBracket(text.charAt(6))) {
                    return insertLineBreak(text, 6);
                } else if (isCloseBracket(text.charAt(7))) {
                    return insertLineBreak(text, 8);
                } else {
                    return insertLineBreak(text, 7);
                }
            } else {
                // For 8-10 characters the default break is at 6. A bracket pair at indices 5-7
                // stays together on line one; for example, "ABCDE(F)GH" becomes "ABCDE(F)\nGH",
                // and a length of 8 returns the name unsplit.
                if (isOpenBracket(text.charAt(5))) {
                    if (isCloseBracket(text.charAt(7))) {
                        if (len == 8) {
                            return text;
                        } else {
                            return insertLineBreak(text, 8);
                        }
                    } else {
                        return insertLineBreak(text, 7);
                    }
                } else if (isCloseBracket(text.charAt(6))) {
                    return insertLineBreak(text, 7);
                } else {
                    return insertLineBreak(text, 6);
                }
            }
        } else {
            // Names shorter than 8 characters are returned unchanged.
            return text;
        }
    }

    private boolean isOpenBracket(char ch) {
        return containsChar(OPEN_BRACKETS, ch);
    }

    private boolean isCloseBracket(char ch) {
        return containsChar(CLOSE_BRACKETS, ch);
    }

    private boolean containsChar(char[] array, char ch) {
        for (char elem : array) {
            if (ch == elem) return true;
        }
        return false;
    }

    /**
     * Callers pass an index from 6 to 8, and only when the text is at least that long, so both
     * substrings stay in range.
     */
    private String insertLineBreak(String text, int index) {
        return text.substring(0, index) + "\n" + text.substring(index, text.length());
    }

    /**
     * Builds a new list on each call with only the non-null markers, dot first; it is empty if
     * nothing has been added.
     */
    public List<MapElement> getMarkers() {
        List<MapElement> list = new ArrayList<>();
        if (this.dotMarker != null) {
            list.add(this.dotMarker);
        }
        if (this.textMarker != null) {
            list.add(this.textMarker);
        }
        return list;
    }

    /**
     * Returns null if the label was never added or its bitmap failed.
     */
    public MapMarker getTextMarker() {
        return this.textMarker;
    }

    public void setMarkersVisible(boolean visible) {
        if (this.dotMarker != null) {
            this.dotMarker.setVisible(visible);
        }
        if (this.textMarker != null) {
            this.textMarker.setVisible(visible);
        }
    }
}
