/*
 * Builds one zxing MultiFormatReader from the project's own format and hint types and uses it to
 * decode preview frames. The constructor translates the hints, the allowed formats and the
 * character set into zxing's hint map once. decode binarizes a frame and tries it as it is. When
 * inverted is set and nothing was found, it tries the inverted image too.
 */
package com.didi.zxing.barcodescanner;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.DecodeHintType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 按给定的码制、解码提示和字符集解码一帧图像(交给 zxing core)
 */
public class DefaultDecoderFactory {
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * 是否也识别反色(浅码深底)的码
     */
    private final boolean inverted;

    public DefaultDecoderFactory(Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> hints,
                                 String characterSet, boolean inverted) {
        // A null hints map, format collection or character set simply leaves those entries out of
        // the map.
        Map<com.google.zxing.DecodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<DecodeHintType, ?> entry : hints.entrySet()) {
                zxingHints.put(entry.getKey().toZxing(), entry.getValue());
            }
        }
        if (decodeFormats != null) {
            List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
            for (BarcodeFormat format : decodeFormats) {
                formats.add(format.toZxing());
            }
            zxingHints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            zxingHints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(zxingHints);
        this.inverted = inverted;
    }

    /**
     * @return 解出的码, 图中没有可识别的码时为 null
     */
    Result decode(LuminanceSource source) {
        Result result = decode(new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null && inverted) {
            // The second pass costs a full extra decode for every frame without a normal-contrast
            // code, and it runs only when inverted was set.
            result = decode(new BinaryBitmap(new HybridBinarizer(source.invert())));
        }
        return result;
    }

    private Result decode(BinaryBitmap bitmap) {
        try {
            // decodeWithState keeps the hints set in the constructor, whereas zxing's plain
            // decode(bitmap) would reset them on each call.
            return reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after success and failure alike, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
    }
}
