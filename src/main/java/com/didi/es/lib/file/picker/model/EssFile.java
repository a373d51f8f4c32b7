/*
 * Holds a picked file's path and, once scanText() has run, the text of a code found in it; both
 * travel through a Parcel in a fixed order. The path becomes a new File on every call, and the
 * name parts and Base64 content come from that File.
 */
package com.didi.es.lib.file.picker.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 选中的一个文件; 图片可识别其中的二维码或条码文字
 */
public class EssFile implements Parcelable {

    private final String path;
    /**
     * Null until scanText() finds a code.
     */
    private String scanText;

    public EssFile(String path) {
        this.path = path;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two must change together.
     */
    protected EssFile(Parcel in) {
        path = in.readString();
        scanText = in.readString();
    }

    public File getFile() {
        return new File(path);
    }

    /** 扩展名, 没有时为空串 */
    public String getExtension() {
        String name = getFile().getName();
        int dot = name.lastIndexOf('.');
        // The part after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public String getNameExcludeExtension() {
        String name = getFile().getName();
        int dot = name.lastIndexOf('.');
        // The part before the last dot: "a.tar.gz" gives "a.tar", ".bashrc" gives an empty string.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** 文件内容的 Base64, 读不出时为空串 */
    public String getFileBase64() {
        try {
            // Reads the whole file into memory at once; NO_WRAP keeps the Base64 on one line.
            return Base64.encodeToString(Files.readAllBytes(getFile().toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** 识别图片中的码, 结果由 getScanText 取得; 不是图片或没有码时为 null */
    public void scanText() {
        // Cleared first so a failed scan never leaves an earlier result.
        scanText = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000 by 1000 image takes a million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // ZXing reads the ARGB pixels as luminance, binarizes them and tries the formats
            // MultiFormatReader supports; finding no code throws NotFoundException.
            scanText = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            scanText = null;
        }
    }

    public String getScanText() {
        return scanText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(scanText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
