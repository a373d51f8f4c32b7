/*
 * Starts PayWebWithLocalDataActivity through Robolectric with hand-built intents and checks what
 * it does with its extras. Given HTML, an intercept link and the title flag set to false, the page
 * stays open, hands that exact HTML to its WebView through loadDataWithBaseURL and hides the title
 * bar. Given only a title and no HTML, it finishes during setup.
 */
package com.didi.payment.creditcard.china.view.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card SDK's web page of local data: the HTML it is handed is what the page shows. */
@RunWith(RobolectricTestRunner.class)
public class PayWebWithLocalDataActivityTest {

    @Test
    public void theHandedHtmlIsShownWithoutATitleBarWhenAsked() {
        String html = "<html><body><h3>银行卡验证</h3><form action=\"https://bank.example/verify\"></form></body></html>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebWithLocalDataActivity.class)
                .putExtra(PayWebWithLocalDataActivity.EXTRA_HTML_DATA, html)
                .putExtra(PayWebWithLocalDataActivity.EXTRA_INTERCEPT_URL, "https://pay.example/card/auth/done")
                .putExtra(PayWebWithLocalDataActivity.EXTRA_TITLE_VISIBLE, false)
                .putExtra("TITLE", "银行卡验证");
        // setup() runs create, start and resume, so any check the page makes on its extras has
        // already run when the asserts read its state.
        PayWebWithLocalDataActivity page = Robolectric.buildActivity(PayWebWithLocalDataActivity.class, intent).setup().get();

        assertFalse(page.isFinishing());
        WebView web = page.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the recorded
        // data must equal the handed string character for character.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, page.findViewById(R.id.commonTitleBar).getVisibility());
    }

    @Test
    public void withNothingToShowThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebWithLocalDataActivity.class)
                .putExtra("TITLE", "银行卡验证");
        PayWebWithLocalDataActivity page = Robolectric.buildActivity(PayWebWithLocalDataActivity.class, intent).setup().get();

        assertTrue(page.isFinishing());
    }
}
