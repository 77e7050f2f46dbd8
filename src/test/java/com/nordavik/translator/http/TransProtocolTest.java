/*
 * Exercises TransMain's translation calls against the local CloudServer and checks what each
 * callback receives. Each test uses the shared result holder, passes result::set as the callback,
 * and then polls with waitResult until the callback has written something. A null answer means the
 * service refused the request or its reply could not be used. Static fields (TransMain.api,
 * TransApi.TRANS_API_HOST, HttpUtil.subscriptionKey) are changed to provoke those refusals; the
 * api field and the subscription key are put back in finally blocks.
 */
package com.nordavik.translator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nordavik.translator.Screens;
import com.nordavik.translator.constant.UrlCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;

/**
 * The translation clients against the stand-in services: what each service answers and refuses,
 * and what TransMain hands its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransProtocolTest {
    /**
     * Holds the callback's latest answer. The "none" marker means no answer has arrived yet, so a
     * null answer can be told apart from no answer at all.
     */
    private final AtomicReference<String> result = new AtomicReference<>("none");

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
    }

    /**
     * Blocks until the callback has overwritten the marker, then returns what it wrote, which may
     * be null.
     */
    private String waitResult() throws Exception {
        Screens.waitFor(() -> !"none".equals(result.get()));
        return result.get();
    }

    @Test
    public void baiduWrongSignGivesNull() throws Exception {
        // Reflection puts a TransApi built with a key the server does not accept into TransMain's
        // static api field. The finally block sets the field back to null so the injected client
        // does not outlive this test.
        Field api = TransMain.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, new TransApi("YOUR_APP_ID", "not-the-key"));
        try {
            TransMain.getTransResult("hello", "en", "zh", result::set);
            assertNull(waitResult());
        } finally {
            api.set(null, null);
        }
    }

    @Test
    public void replyWithoutResultListGivesNull() throws Exception {
        // Points the host at the system-config endpoint, whose reply has no translation result
        // list. Both the four-argument and the three-argument getTransResult must then hand null
        // to the callback.
        TransApi.TRANS_API_HOST = UrlCenter.GETSYSTEMCONFIGLIST;
        TransMain.getTransResult("hello", "en", "zh", result::set);
        assertNull(waitResult());
        // Restores the marker; otherwise waitResult would return the first call's null at once.
        result.set("none");
        TransMain.getTransResult("hello", "zh", result::set);
        assertNull(waitResult());
    }

    @Test
    public void microsoftNeedsItsKey() throws Exception {
        TransMain.getMicrosoftTransResult("我喜欢茶。", "zh-Hans", "fr", result::set);
        assertEquals("Je aime thé.", waitResult());

        // subscriptionKey is static and shared by every test, so the original value is saved here
        // and restored in finally.
        String key = HttpUtil.subscriptionKey;
        HttpUtil.subscriptionKey = "unknown";
        try {
            result.set("none");
            TransMain.getMicrosoftTransResult("我喜欢茶", "zh-Hans", "fr", result::set);
            assertNull(waitResult());
        } finally {
            HttpUtil.subscriptionKey = key;
        }
    }

    @Test
    public void googleTranslatesThai() throws Exception {
        TransMain.getGoogleTransResult("สวัสดีโลก", "th", "en", result::set);
        assertEquals("Hello world", waitResult());
    }
}
