/*
 * Streams a zip archive entry by entry into a folder, recreating its folders and writing each file
 * through one shared buffer. Each entry's path is checked against the folder's canonical path
 * before anything is written for it.
 */
package com.didi.onehybrid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks an offline bundle.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks the archive into the folder; an entry that would land outside it stops the unpacking.
     */
    public static void unzip(File zip, File destDir) throws IOException {
        // The trailing separator keeps a sibling such as "/data/bundle2" from passing as inside
        // "/data/bundle". An entry "../x" resolves outside the folder and throws.
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the bundle: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies one file.
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
