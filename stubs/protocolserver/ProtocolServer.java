// Stand-in for the publisher's protocol server, which can't be had here: a small HTTP server on 127.0.0.1,
// started in-process by tests and runs, that reads DataTools' framing and answers ops 101, 102 and 106
// from protocol.properties beside this file.
package protocolserver;

import com.evvator.DataTools;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolServer {
    public static final String PATH = "/admintool/protocol/protocol.php";

    /** Starts the server on a free port and points HttpUtil at it through the system property protocol.url. */
    public static HttpServer start() throws IOException {
        final Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/protocolserver/protocol.properties"),
                StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            ByteBuffer request = ByteBuffer.wrap(exchange.getRequestBody().readAllBytes());
            int length = DataTools.readBody(request);
            int op = request.getInt();
            byte[] body = new byte[length - 4];
            request.get(body);
            String key;
            try {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                key = json.optString(op == 102 ? "inviteCode" : op == 101 ? "AppID" : "key");
            } catch (JSONException e) {
                throw new IOException(e);
            }
            byte[] answer = ("{\"data\":" + data.getProperty(op + "." + key, op == 102 ? "0" : "[]") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            ByteBuffer out = ByteBuffer.allocate(DataTools.HEAD_CHUNK_LENGTH + answer.length);
            out.put(DataTools.HEAD_0).put(DataTools.HEAD_1).put(DataTools.HEAD_2).put(DataTools.HEAD_3);
            out.put(DataTools.PROTOCOL_VERSION).putInt(0).putInt(answer.length + 4).putInt(op).put(answer);
            exchange.sendResponseHeaders(200, out.capacity());
            exchange.getResponseBody().write(out.array());
            exchange.close();
        });
        server.start();
        System.setProperty("protocol.url", "http://127.0.0.1:" + server.getAddress().getPort() + PATH);
        return server;
    }
}
