/*
 * Wraps a native GSM-AMR encoder from the didi_amr library, held as a long handle. The constructor
 * creates and initializes the encoder, convert encodes one input buffer into a caller-supplied
 * output array, and close releases it. A handle of 0 marks the closed state, which convert,
 * isClosed and finalize all check.
 */
package com.didi.sdk.audiorecorder;

import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.io.IOException;

/**
 *  转amr
 */
public final class AmrHelper {

    private static final String TAG = "AmrHelper -> ";

    /**
     * Nonzero while the encoder is open; close resets it to 0.
     */
    private long _amrEncoderHandle;

    static {
        // Runs once when the class loads, so the library is present before any native method is
        // called.
        System.loadLibrary("didi_amr");
        LogUtil.log(TAG,"Succeed in loading amr encode lib.");
    }

    public AmrHelper() {
        _amrEncoderHandle = GsmAmrEncoderNew();
        LogUtil.log(TAG,"Succeed in creating gsm-amr Encoder.");
        GsmAmrEncoderInitialize(_amrEncoderHandle);
        LogUtil.log(TAG,"Succeed in init gsm-amr Encoder");

    }

    private static native long GsmAmrEncoderNew();

    private static native void GsmAmrEncoderInitialize(long handle);

    private static native int GsmAmrEncoderEncode(long handle, byte[] input, int offsetInput, byte[] output, int offsetOutput) throws IOException;

    private static native void GsmAmrEncoderCleanup(long handle);

    private static native void GsmAmrEncoderDelete(long handle);

    /**
     * Encodes from offset 0 of wavData into data from offset 0 and returns the native int result,
     * or throws IllegalStateException after close.
     */
    public int convert(byte[] wavData, byte[] data) throws IOException {

        if (_amrEncoderHandle == 0) {
            throw new IllegalStateException("not open");
        }

        return GsmAmrEncoderEncode(_amrEncoderHandle, wavData, 0, data, 0);
    }


    public void close() throws IOException {

        // The nested finally blocks still run Delete if Cleanup throws and still zero the handle
        // if Delete throws, so a second close does nothing.
        try {
            if (_amrEncoderHandle != 0) {
                GsmAmrEncoderCleanup(_amrEncoderHandle);
            }
        } finally {
            try {
                if (_amrEncoderHandle != 0) {
                    GsmAmrEncoderDelete(_amrEncoderHandle);
                }
            } finally {
                _amrEncoderHandle = 0;
            }
        }

    }

    public boolean isClosed() {
        return (_amrEncoderHandle == 0);
    }

    @Override
    protected void finalize() throws Throwable {
        // An instance collected while still open is released here, then the exception reports that
        // close was never called.
        if (_amrEncoderHandle != 0) {
            close();
            throw new IllegalStateException("someone forgot to close AmrInputStream");
        }
    }
}
