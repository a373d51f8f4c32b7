/*
 * Download manager that only keeps the provider and context inherited from its base class.
 */
package com.didi.beatles.im.service;

public class IMDownloadManager extends IMBaseProvider {

    protected IMDownloadManager(IMServiceProvider provider) {
        super(provider);
    }
}
