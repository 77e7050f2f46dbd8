package com.nordavik.translator.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.nordavik.translator.core.model.BaseListModel;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.model.SysConfigVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilsTest {
    private final Type listType = new TypeToken<BaseListModel<SysConfigVo>>() {
    }.getType();

    @Test
    public void listReplyIsKeptOnlyWhenItSucceedsWithData() {
        BaseListModel ok = MyHttpUtils.parseNetworkResponseList(
                "{\"resultCode\":1,\"resultMessage\":\"ok\",\"data\":[{\"key\":\"k\",\"value\":\"v\"}]}", listType);
        assertEquals("v", ((SysConfigVo) ok.getData().get(0)).getValue());
        assertNull(MyHttpUtils.parseNetworkResponseList("{\"resultCode\":0,\"data\":[]}", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("{\"resultCode\":1}", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("<html>", listType));
        assertNull(MyHttpUtils.parseNetworkResponseList("", listType));
    }

    @Test
    public void singleReplyIsKeptWhateverItsCode() {
        assertEquals(0, MyHttpUtils.parseNetworkResponse("{\"resultCode\":0}", BaseModel.class).getResultCode());
        assertNull(MyHttpUtils.parseNetworkResponse("", BaseModel.class));
        assertNull(MyHttpUtils.parseNetworkResponse("[1,", BaseModel.class));
    }
}
