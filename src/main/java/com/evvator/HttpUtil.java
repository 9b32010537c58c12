/*
 * Sends protocol frames over HTTP POST and decodes the JSON replies. Each public request method
 * builds a frame with DataTools.writeBody and an op code (106, 101 or 102) and posts it through
 * http. It then checks the response header with DataTools.readBody and checkBodyLength and reads
 * the "data" field of the JSON that follows. Failures never propagate: every method returns
 * default values instead. The static con field is shared by all calls and is cleared by a timer
 * posted to the main looper.
 */
package com.evvator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {

	public static HttpURLConnection con = null;

	/**
	 * Bound to the main looper, so the timer thread in http can clear con without touching it
	 * directly.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				con = null;
				break;
			}
		}
	};

	/**
	 * 协议服务器地址，可由系统属性 protocol.url 指定
	 */
	public static String protocolUrl() {
		// The protocol.url system property overrides the built-in address when it is set.
		return System.getProperty("protocol.url",
				"https://203.0.113.10/admintool/protocol/protocol.php");
	}

	public static InputStream http(String url, byte[] postData) {
		con = null;
		System.out.println("send_url:" + url);
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(3000);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);// Post 请求不能使用缓存
			con.setRequestProperty("Content-Type", "binary/octet-stream");
			OutputStream outStream = con.getOutputStream();
			outStream.write(postData);
			outStream.flush();// 刷新
			outStream.close();// 关闭输出流
		} catch (Exception ex) {
			// Any failure while connecting or writing the frame returns null, and callers treat
			// null as "no network".
			return null;
		}
		try {
			final Timer myTimer = new Timer();
			// Three seconds later this posts message 0, which sets the shared con to null on the
			// main thread. The timer cancels itself after that single run.
			myTimer.schedule(new TimerTask() {
				public void run() {
					myTimer.cancel();
					mHandler.sendEmptyMessage(0);
				}
			}, 3000); // 指定3秒后启动任务
			if (con == null)
				return null;
			return con.getInputStream();
		} catch (Exception err) {
		}
		return null;
	}

	private static void checkBodyLength(int datalen, int rawLength)
			throws IOException {
		// datalen counts the 4-byte op code, so anything below 4 is rejected, including the -1
		// readBody returns for a missing header or a wrong version.
		if (datalen < 4 || datalen > rawLength) {
			throw new IOException("invalid body length: " + datalen);
		}
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Reads in 1024-byte chunks until end of stream, then closes both streams.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 获取动态开关数据
	 * 
	 * @return
	 */
	public static int[] getControlData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", JniTestManager.g_AppID);
		InputStream ips = http(
				protocolUrl(),
				DataTools.writeBody(106, map).array());
		int[] values = new int[1];
		if (ips == null) {
			// No response gives six zeros, while a parsed response gives seven slots. An exception
			// before the array is reallocated leaves the one-element {0}.
			values = new int[6];
			values[0] = 0;
			values[1] = 0;
			values[2] = 0;
			values[3] = 0;
			values[4] = 0;
			values[5] = 0;
		} else {
			try {
				byte[] raw = readStream(ips);
				ByteBuffer buf = ByteBuffer.wrap(raw);
				int datalen = DataTools.readBody(buf);
				// The op code is read before the length check, so a reply too short for it throws
				// BufferUnderflowException, which the catch below absorbs.
				int op = buf.getInt();
				checkBodyLength(datalen, raw.length);
				// Every remaining byte is copied into a buffer of datalen bytes, so more trailing
				// bytes than datalen throws and is caught. With datalen 20, the JSON is the first
				// 16 copied bytes, decoded with the platform default charset.
				byte[] body = new byte[datalen];
				int i = 0;
				int len = datalen - 4;
				while (buf.hasRemaining()) {
					body[i] = buf.get();
					i++;
				}
				String json = new String(body, 0, len);
				JSONObject obj;
				obj = new JSONObject(json);
				JSONArray jsonArray = obj.getJSONArray("data");
				values = new int[7];
				// More than seven entries overrun the array; the exception is caught and the
				// entries already copied are kept.
				for (i = 0; i < jsonArray.length(); i++) {
					values[i] = jsonArray.optInt(i);
				}
				System.out.println("msg:  " + json);
				System.out.println(" op:  " + op);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return values;
	}

	/**
	 * 获取RID等数据
	 * 
	 * @return
	 */
	public static String[] getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("AppID", JniTestManager.g_AppID);
		map.put("ChinID", JniTestManager.g_ChinID);
		TelephonyManager telManager = (TelephonyManager) JniTestManager.instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber ID from TelephonyManager is sent in the SimKey field of the op 101
		// request.
		String simKey = telManager.getSubscriberId();
		map.put("SimKey", simKey);
		InputStream ips = http(
				protocolUrl(),
				DataTools.writeBody(101, map).array());
		String[] values = new String[3];
		values[0] = "0";
		values[1] = "0";
		values[2] = "0";
		if (ips == null) {
			values = new String[3];
			values[0] = "0";
			values[1] = "0";
			values[2] = "0";
		} else {
			try {
				byte[] raw = readStream(ips);
				ByteBuffer buf = ByteBuffer.wrap(raw);
				int datalen = DataTools.readBody(buf);
				int op = buf.getInt();
				checkBodyLength(datalen, raw.length);
				byte[] body = new byte[datalen];
				int i = 0;
				int len = datalen - 4;
				while (buf.hasRemaining()) {
					body[i] = buf.get();
					i++;
				}
				String json = new String(body, 0, len);
				JSONObject obj;
				obj = new JSONObject(json);
				JSONArray jsonArray = obj.getJSONArray("data");
				// Replacing the defaults means that if parsing fails partway, the slots not yet
				// filled are null rather than "0".
				values = new String[3];
				for (i = 0; i < jsonArray.length(); i++) {
					values[i] = jsonArray.optString(i);
				}
				System.out.println("msg:  " + json);
				System.out.println(" op:  " + op);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * 兑换邀请码，返回获得的数值
	 * 
	 * @param inviteCode
	 * @return
	 */
	public static int getInviteData(String inviteCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("inviteCode", inviteCode);
		InputStream ips = http(
				protocolUrl(),
				DataTools.writeBody(102, map).array());
		// Returns 0 on every failure path, so callers can test for a positive value only.
		int money = 0;
		if (ips == null) {
			showToast("网络连接异常，请检查网络是否正常连接!");
			return money;
		}
		try {
			byte[] raw = readStream(ips);
			ByteBuffer buf = ByteBuffer.wrap(raw);
			int datalen = DataTools.readBody(buf);
			int op = buf.getInt();
			checkBodyLength(datalen, raw.length);
			byte[] body = new byte[datalen];
			int i = 0;
			int len = datalen - 4;
			while (buf.hasRemaining()) {
				body[i] = buf.get();
				i++;
			}
			String json = new String(body, 0, len);
			JSONObject obj;
			obj = new JSONObject(json);
			// getInt throws when "data" is missing or not numeric; the catch shows the
			// invalid-code toast and money stays 0.
			money = obj.getInt("data");
			System.out.println("msg:  " + json);
			System.out.println(" op:  " + op);
			if (money == 0) {
				showToast("兑换码无效,请重新输入");
			} else {
				showToast("兑换成功,您获得"+money);
			}
		} catch (Exception e) {
			showToast("兑换码无效,请重新输入");
			e.printStackTrace();
		}
		return money;
	}

	// 兑换在后台线程进行，提示交给UI线程显示
	private static void showToast(final String text) {
		// Needs JniTestManager.instance to be a live Activity, because the toast is posted to its
		// UI thread.
		JniTestManager.instance.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(JniTestManager.instance, text,
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
