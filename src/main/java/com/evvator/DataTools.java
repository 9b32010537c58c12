/*
 * Builds request frames from a map of strings and finds and reads the header of a response frame.
 * A frame holds four magic bytes, a version byte, a four-byte server version, a four-byte length,
 * a four-byte op code and then UTF-8 JSON. The parts before the JSON add up to 17 bytes, which is
 * HEAD_CHUNK_LENGTH. readBody overwrites the static version and serverVersion fields from each
 * response, and writeBody sends whatever they last held.
 */
package com.evvator;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.json.JSONObject;

public class DataTools {
	public static byte head0;
	public static byte head1;
	public static byte head2;
	public static byte head3;
	public static byte HEAD_LENGTH = 4;
	public static byte HEAD_CHUNK_LENGTH = 17;
	public static byte PROTOCOL_VERSION = 9;
	public static byte version = PROTOCOL_VERSION;
	public static int serverVersion = 0;

	public static byte HEAD_0 = 78;
	public static byte HEAD_1 = 37;
	public static byte HEAD_2 = 38;
	public static byte HEAD_3 = 48;

	public static ByteBuffer writeBody(int op, Map<String, String> data) {
		// The frame is capped at 2048 bytes, so JSON longer than 2031 bytes overflows the buffer.
		// Callers send array(), which is the whole 2048-byte backing array, trailing zeros
		// included.
		ByteBuffer buff = ByteBuffer.allocate(2048).order(ByteOrder.BIG_ENDIAN);
		buff.put(HEAD_0);
		buff.put(HEAD_1);
		buff.put(HEAD_2);
		buff.put(HEAD_3);
		buff.put(version);
		buff.putInt(serverVersion);
		JSONObject json = new JSONObject(data);
		String jsonText = json.toString();

		ByteBuffer bodyBuf = null;
		try {
			bodyBuf = ByteBuffer.wrap(jsonText.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int bodyLen = bodyBuf.capacity();
		// The length also counts the four-byte op code written next, so a 10-byte JSON body is
		// sent as 14.
		buff.putInt(bodyLen + 4);
		buff.putInt(op);
		buff.put(bodyBuf);
		return buff;
	}

	// 读取
	public static int readBody(ByteBuffer data) {
		// Stays -1 when the magic bytes are never found or the version differs from
		// PROTOCOL_VERSION; in the second case the length int is left unread.
		int bodyLength = -1;
		head0 = data.get();
		head1 = data.get();
		head2 = data.get();
		head3 = data.get();
		boolean isHead = false;
		while (!isHead) {
			if (head0 == HEAD_0 && head1 == HEAD_1 && head2 == HEAD_2
					&& head3 == HEAD_3) {
				isHead = true;
			} else {
				if (data.hasRemaining()) {
					head0 = head1;
					head1 = head2;
					head2 = head3;
					head3 = data.get();
				} else {
					return bodyLength;
				}
			}
		}
		version = data.get();
		serverVersion = data.getInt();
		if (version == PROTOCOL_VERSION) {
			bodyLength = data.getInt();
		}
		return bodyLength;
	}

}
