/*
 * Places an address label on the map as two markers at one position: a small dot centred on the
 * point, and a bitmap of the address text whose left edge sits on the point. Each marker's view is
 * inflated, measured at its natural size and rendered to a bitmap before it is handed to the map.
 * Both markers are registered under the same tag. Long names are first shortened or broken onto
 * two lines, keeping brackets with the text they enclose.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.view.StrokeTextView;

public class AddressNameMarkerWrapper {

	/* 标签 */
	private String tag;

	/* 位置 */
	private LatLng latLng;

	/* 点 */
	private static final float ANCHOR_DOT_X = 0.5F;
	private static final float ANCHOR_DOT_Y = 0.5F;
	/* 文本 */
	private static final float ANCHOR_TEXT_X = 0.0F;
	private static final float ANCHOR_TEXT_Y = 0.5F;
	private String addressName;
	/**
	 * Opening brackets, both ASCII and full-width, that splitAddressName keeps at the start of a
	 * line; lastSymbols holds the matching closers, which are kept at the end of a line.
	 */
	private static final char[] preSymbols = new char[]{'(', '[', '（'};
	private static final char[] lastSymbols = new char[]{')', ']', '）'};
	/* 上下文 */
	private Context context;


	/**
	 * @param tag 标签
	 * @param latLng 位置
	 * @param addressName 地址
	 */
	public AddressNameMarkerWrapper(Context context, String tag, LatLng latLng, String addressName) {
		this.context = context;
		this.tag = tag;
		this.latLng = latLng;
		this.addressName = addressName;
	}

	public void addToMap(Map map) {
		if (map == null) {
			return;
		}
		// The dot is added even when addressName is empty, in which case addText adds nothing.
		addDot(tag, map);
		addText(tag, map);
	}

	public void removeFromMap(Map map) {
		if (map == null) {
			return;
		}
		// Both markers were added under this tag, which is the only handle this class keeps for
		// them.
		map.removeElementsByTag(tag);
	}



	/**
	 * 添加地图的点Marker
	 *
	 * @param tag
	 * @param map
	 */
	private void addDot(String tag, Map map) {
		if (map == null) {
			return;
		}
		MarkerOptions markerOptions = new MarkerOptions();
		View dotView = LayoutInflater.from(context).inflate(R.layout.route_chooser_map_address_name_dot, null);
		Bitmap bitmap = convertViewToBitmap(dotView);
		// A failed render gives null, and the marker is then skipped without an error.
		if (bitmap == null) {
			return;
		}
		// The dot is centred on latLng and added with visible false, so it stays hidden until
		// something shows it; zIndex 10 matches the text marker.
		markerOptions.position(latLng).anchor(ANCHOR_DOT_X,ANCHOR_DOT_Y)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.visible(false)
				.clickable(true)
				.zIndex(10);
		map.addMarkerWithTag(tag, markerOptions);
	}

	/**
	 * 添加地图的文字Marker
	 *
	 * @param tag
	 * @param map
	 */
	private void addText(String tag, Map map) {
		if (map == null) {
			return;
		}
		if (TextUtils.isEmpty(addressName)) {
			return;
		}
		String resultText = splitAddressName(addressName);
		MarkerOptions markerOptions = new MarkerOptions();
		View textView = LayoutInflater.from(context).inflate(R.layout.route_chooser_map_address_name_text, null);
		StrokeTextView textViewWidget = (StrokeTextView) textView.findViewById(R.id.tv_address_name);
		textViewWidget.setText(resultText);
		// Fake bold is set on the paint before rendering, so it is baked into the bitmap; later
		// changes to the view do not reach the marker.
		textViewWidget.getPaint().setFakeBoldText(true);
		Bitmap bitmap = convertViewToBitmap(textView);
		if (bitmap == null) {
			return;
		}
		// An x anchor of 0 puts the bitmap's left edge on latLng, so the text starts at the dot's
		// centre and runs to the right.
		markerOptions.position(latLng).anchor(ANCHOR_TEXT_X,ANCHOR_TEXT_Y)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.visible(false)
				.clickable(true)
				.setFlat(true)
				.zIndex(10);
		map.addMarkerWithTag(tag,markerOptions);
	}

	/**
	 * 根据字符串长度切分地址
	 *
	 * @return if String.length is more than 14,
	 *         String.substring(0,6) + "...\n..." + String.substring(length-6,length)
	 *		   if String.length is less than 8,
	 *         do not split
	 *		   otherwise a line break is inserted after the 6th, 7th or 8th character,
	 *		   chosen so that brackets like "（" or "）" are not separated from their text
	 * @param addressName 地址
	 * */
	private String splitAddressName(String addressName) {
		int length = addressName.length();

		// Over 14 characters the middle is dropped: a 20-character name keeps indexes 0 to 5 and
		// 14 to 19 around the 7-character joiner, giving 19 characters in total.
		if (length > 14) {
			//if string length is more than 14,
			//String.substring(0,6) + "...\n..." + String.substring(length-6,length)
			String head = addressName.substring(0, 6);
			String tail = addressName.substring(length - 6, length);
			String result = head + "...\n..." + tail;
			return result;
		}

		if (length < 8) {
			return addressName;
		}

		// For 11 to 14 characters, an opening bracket at index 6 is moved to the second line, and
		// a closing bracket at index 7 stays on the first, e.g. "ABCDEFG）HIJK" becomes "ABCDEFG）"
		// and "HIJK".
		if (length > 10) {
			if (matchPreSymbol(addressName.charAt(6))) {
				return lineBreak(addressName, 6);
			}

			if (matchLastSymbol(addressName.charAt(7))) {
				return lineBreak(addressName, 8);
			}

			//no bracket at the break position: break after the 7th character
			return lineBreak(addressName, 7);
		}

		// For 8 to 10 characters, an opening bracket at index 5 keeps two following characters, or
		// its closer at index 7, on the first line; a length of 8 with that closer is left whole
		// because a break at 8 would leave an empty second line.
		if (matchPreSymbol(addressName.charAt(5))) {

			if (matchLastSymbol(addressName.charAt(7))) {
				if (length != 8) {
					return lineBreak(addressName, 8);
				}
			} else {
				return lineBreak(addressName, 7);
			}

			// when length == 8 do not split
			return addressName;
		}

		if (matchLastSymbol(addressName.charAt(6))) {
			return lineBreak(addressName, 7);
		}

		// Without brackets the break falls after six characters, e.g. "ABCDEF(GH)" becomes
		// "ABCDEF" and "(GH)".
		return lineBreak(addressName, 6);
	}

	private boolean matchPreSymbol(char singleChar) {
		return containsChar(preSymbols, singleChar);
	}

	private boolean matchLastSymbol(char singleChar) {
		return containsChar(lastSymbols, singleChar);
	}

	private boolean containsChar(char[] SpecialChar, char singleChar) {
		for (char aim : SpecialChar) {
			if (singleChar == aim) {
				return true;
			}
		}
		return false;
	}

	/**
	 * index must lie between 0 and the length; substring throws otherwise.
	 */
	private String lineBreak(final String addressName, int index) {
		return addressName.substring(0, index) + "\n" + addressName.substring(index, addressName.length());
	}

	/**
	 * 将InfowindowView转化成Bitmap
	 *
	 * @param view
	 * @return
	 */
	private Bitmap convertViewToBitmap(View view) {
		if (view == null) {
			return null;
		}
		try {
			// UNSPECIFIED lets the parentless view take its natural size, and layout has to follow
			// measure because it uses the measured width and height.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			return view.getDrawingCache();
		} catch (Exception e) {
			// Any exception from measuring or drawing is printed and becomes a null result.
			e.printStackTrace();
		}
		return null;
	}
}
