package com.didi.es.psngr.esbase.http.biz.rpchttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reading the app's reply shape, and what a page's callback is told for each kind of outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyHandlingTest {

    public static class OrderList extends BaseResult {
        public List<Integer> orderList;
    }

    /** A reply whose code and message come under other keys. */
    public static class ErrnoResult extends BaseResult {
        public ErrnoResult() {
            super("errno", "msg", 0);
        }
    }

    private static OrderList read(String json) throws IOException {
        return new ModelDeserializer<OrderList>(OrderList.class)
                .deserialize(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void replyKeysAreSnakeCaseAndTheTextIsKept() throws IOException {
        String json = "{\"errcode\":0,\"errmsg\":\"好\",\"order_list\":[3,5]}";
        OrderList list = read(json);
        assertTrue(list.isSuccess());
        assertEquals(Arrays.asList(3, 5), list.orderList);
        assertEquals("好", list.getErrmsg());
        assertEquals(json, list.getJson());

        ErrnoResult refused = ModelDeserializer.parse("{\"errno\":7,\"msg\":\"no car\"}", ErrnoResult.class);
        assertFalse(refused.isSuccess());
        assertEquals(7, refused.getErrcode());
        assertEquals("no car", refused.getErrmsg());
    }

    @Test
    public void emptyOrUnreadableRepliesAreFailures() {
        for (String body : new String[]{"", "<html>502</html>", "[1]"}) {
            try {
                read(body);
                fail(body);
            } catch (IOException expected) {
                // the RPC library reports it through onFailure
            }
        }
    }

    @Test
    public void callbackHearsSuccessRefusalAndFailureEachFollowedByFinish() {
        final List<String> heard = new ArrayList<>();
        HttpConfig.init(null, new Dialogs(heard));
        HttpCallback2<OrderList> page = new HttpCallback2<OrderList>() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onSuccess(OrderList result) {
                heard.add("success");
            }

            @Override
            public void onError(OrderList result) {
                heard.add("error " + result.getErrcode());
            }

            @Override
            public void onFail(OrderList result) {
                heard.add("fail " + result.getErrcode() + " " + result.getErrmsg());
            }

            @Override
            public void onFinish(OrderList result) {
                heard.add("finish");
            }
        };

        RpcCallbackAdapter<OrderList> adapter = new RpcCallbackAdapter<>(page);
        adapter.showLoading("加载中", false);
        adapter.startRequest();
        OrderList refused = new OrderList();
        refused.setErrcode(1002);
        adapter.onSuccess(refused);
        assertEquals(Arrays.asList("dialog 加载中", "start", "error 1002", "dismiss", "finish"), heard);

        heard.clear();
        new RpcCallbackAdapter<>(page).onSuccess(new OrderList());
        assertEquals(Arrays.asList("success", "finish"), heard);

        heard.clear();
        new RpcCallbackAdapter<>(page).onFailure(new IOException("timeout"));
        assertEquals(Arrays.asList("fail -200 timeout", "finish"), heard);
    }

    private static class Dialogs implements HttpConfig.ErrorHandler {
        private final List<String> heard;

        Dialogs(List<String> heard) {
            this.heard = heard;
        }

        public void showDialog(String content, boolean isErrorDialog) {
            heard.add("dialog " + content);
        }

        public void dismissDialog() {
            heard.add("dismiss");
        }

        public void showNetError(int errno, int httpCode, int code, int subCode, boolean errnoShown, Object uiParams) {
        }

        public void showRedirectDialog(String contentText, String url, String title, String oKbtn, boolean cancelable, Object uiParams) {
        }

        public void onLoginExpired(boolean needDialogShow, String dialogContent) {
        }
    }
}
