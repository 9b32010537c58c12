package com.evvator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import protocolserver.ProtocolServer;

/** Redeem codes and protocol calls against the protocol server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private HttpServer server;
    private AppActivity activity;
    /**
     * The JVM default is saved here so that stop can put it back.
     */
    private final ProxySelector proxySelector = ProxySelector.getDefault();
    /** The thread that opened the last connection. */
    private static Thread requester;

    @Before
    public void start() throws Exception {
        server = ProtocolServer.start();
        activity = StartTest.start("46001");
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // The JDK's URL connections ask the default selector for each URI, so this records
                // the calling thread.
                requester = Thread.currentThread();
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once.
        server.stop(0);
        ProxySelector.setDefault(proxySelector);
    }

    /** Types the code into the dialog, confirms and waits for the toast. */
    static String redeem(String code) throws InterruptedException {
        JNIInit.setEditCode();
        AlertDialog dialog = GameCallsTest.shown();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        int toasts = ShadowToast.shownToastCount();
        GameCallsTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        // This polls up to 500 times at 10 ms each, about 5 seconds, and idles each time so that a
        // toast posted by the background request gets shown. If none arrives, it returns whatever
        // toast was latest before.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void knownCodeReachesTheGameWithItsAmount() throws InterruptedException {
        assertEquals("兑换成功,您获得888", redeem("VIP888"));
        // The request must not run on the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), requester);
        // join waits until the request thread ends, so whatever it posted is queued before the
        // looper is idled.
        requester.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ActiveCode(888)"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void unknownCodeEmptyInputAndNoNetworkReachNothing() throws InterruptedException {
        assertEquals("兑换码无效,请重新输入", redeem("NOSUCH"));
        assertEquals("无效的输入", redeem(""));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals("网络连接异常，请检查网络是否正常连接!", redeem("VIP888"));
        assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void controlAndRidDataComeFromTheServerOrAreZeros() {
        assertArrayEquals(new int[] {1, 0, 1, 1, 0, 0, 0}, HttpUtil.getControlData());
        assertArrayEquals(new String[] {"R37017", "017", "1"}, HttpUtil.getData());
        // Nothing listens on port 1 here, so the connection fails and HttpUtil falls back to an
        // int[6] and three "0" strings.
        System.setProperty("protocol.url", "http://127.0.0.1:1" + ProtocolServer.PATH);
        assertArrayEquals(new int[6], HttpUtil.getControlData());
        assertArrayEquals(new String[] {"0", "0", "0"}, HttpUtil.getData());
    }

    @Test
    public void framingIsReadBackAfterLeadingBytes() {
        ByteBuffer body = DataTools.writeBody(102, Collections.singletonMap("inviteCode", "A"));
        // Three leading bytes come before the frame, so readBody must find the frame after them.
        ByteBuffer framed = ByteBuffer.allocate(3 + body.position()).put(new byte[] {1, 78, 37});
        framed.put(body.array(), 0, body.position()).flip();
        // The returned length covers the JSON plus the 4-byte op: 18 characters + 4 = 22. The
        // buffer is then left at the op.
        assertEquals("{\"inviteCode\":\"A\"}".length() + 4, DataTools.readBody(framed));
        assertEquals(102, framed.getInt());
    }
}
