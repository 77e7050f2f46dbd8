/*
 * Checks how MyHttpUtils turns reply bodies into models. It also checks that repeated posts of the
 * single kind and the list kind do not start a new request queue each time.
 */
package com.nordavik.translator.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.google.gson.reflect.TypeToken;
import com.nordavik.translator.core.BaseView;
import com.nordavik.translator.core.BaseViewList;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.model.SysConfigVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilsTest {
    /**
     * Built through a TypeToken subclass so the element type SysConfigVo survives erasure and
     * reaches the parser.
     */
    private final Type listType = new TypeToken<BaseListModel<SysConfigVo>>() {
    }.getType();

    @Test
    public void listReplyIsKeptOnlyWhenItSucceedsWithData() {
        BaseListModel ok = MyHttpUtils.parseNetworkResponseList(
                "{\"resultCode\":1,\"resultMessage\":\"ok\",\"data\":[{\"key\":\"k\",\"value\":\"v\"}]}", listType);
        assertEquals("v", ((SysConfigVo) ok.getData().get(0)).getValue());
        // A list reply comes back null when resultCode is 0, when data is missing, or when the
        // body is not JSON or is empty.
        assertNull(MyHttpUtils.parseNetworkResponseList("{\"resultCode\":0,\"data\":[]}", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("{\"resultCode\":1}", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("<html>", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("", listType));
    }

    @Test
    public void requestsOfBothKindsShareOneQueue() {
        // A dynamic proxy whose methods all return null serves as the view for both overloads.
        BaseViewList view = (BaseViewList) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{BaseViewList.class}, (p, m, a) -> null);
        long before = dispatchers();
        for (int i = 0; i < 2; i++) {
            MyHttpUtils.doPostParams(RuntimeEnvironment.getApplication(), BaseModel.class, "http://127.0.0.1:1/", new HashMap<>(), (BaseView) view, 0);
            MyHttpUtils.doPostParams(RuntimeEnvironment.getApplication(), listType, "http://127.0.0.1:1/", new HashMap<>(), view, 0);
        }
        // Volley's default queue runs four dispatcher threads, so four posts that share one queue
        // add at most four threads; a queue per post would add sixteen.
        assertTrue(dispatchers() - before <= 4);
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void singleReplyIsKeptWhateverItsCode() {
        // A single reply is returned even with resultCode 0; only an empty or malformed body gives
        // null.
        assertEquals(0, MyHttpUtils.parseNetworkResponse("{\"resultCode\":0}", BaseModel.class).getResultCode());
        assertNull(MyHttpUtils.parseNetworkResponse("", BaseModel.class));
        assertNull(MyHttpUtils.parseNetworkResponse("[1,", BaseModel.class));
    }
}
