/*
 * Builds the FileProvider authority by appending ".fileprovider" to the package name from
 * AppInfoUtil.
 */
package com.didi.es.psngr.esbase;

import com.didi.es.psngr.esbase.util.AppInfoUtil;

/**
 * 此处配置FileProvider的authority
 */
public class FileProviderConfig {

    public static final String FILE_PROVIDER_AUTHORITY = AppInfoUtil.getPackageName() + ".fileprovider";

}
