package com.didi.sdk.audiorecorder.model;

/** The server's answer to a recording upload. */
public class UploadResponse {
    public int errno;
    public String errmsg;
}
