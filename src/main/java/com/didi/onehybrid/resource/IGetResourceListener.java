package com.didi.onehybrid.resource;

import java.io.File;

/**
 * Gets a resource found or downloaded (fileType 1 binary, 0 text), or why there is none.
 */
public interface IGetResourceListener {

    void onSuccess(File file, int fileType);

    void onFail(int errorCode, String message);
}
