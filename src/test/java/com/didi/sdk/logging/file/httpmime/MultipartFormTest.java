package com.didi.sdk.logging.file.httpmime;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipartFormTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formHasEachPartBetweenBoundariesWithItsHeaders() throws Exception {
        File zip = folder.newFile("logs");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{1, 2, 3});
        }
        MultipartForm form = new MultipartFormBuilder()
                .setCharset(MIME.CHARSET_UTF_8)
                .setBoundary("b0und")
                .addBody("phone", "138")
                .addBody("file", zip)
                .build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        form.writeTo(out);

        assertEquals("--b0und\r\n"
                + "Content-Disposition: form-data; name=\"phone\"\r\n"
                + "Content-Type: text/plain; charset=ISO-8859-1\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n"
                + "\r\n"
                + "138\r\n"
                + "--b0und\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"logs\"\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: binary\r\n"
                + "\r\n"
                + "\u0001\u0002\u0003\r\n"
                + "--b0und--\r\n", out.toString("ISO-8859-1"));
    }
}
