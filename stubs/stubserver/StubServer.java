// Stand-in for the SDK's servers: a JDK HttpServer on this machine that answers every path the SDK
// posts to, computed from the request and its own memory. Server parameters, the notice and the
// offers come from config.json beside this file (or the file named by -Dstub.config), which a run
// can edit. The SDK reaches it through the sdk.server setting.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StubServer {
    /** The parameters, notice and offers it answers with: config.json as read at start. */
    public static JSONObject config;
    /** Each request as {path, body}, in the order received. */
    public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
    /** The files uploaded to /archive/archiveMore. */
    public static final List<byte[]> archives = Collections.synchronizedList(new ArrayList<byte[]>());

    private static HttpServer server;

    /** Starts on the port (0 = any free port) and returns its origin, such as http://127.0.0.1:18080. */
    public static synchronized String start(int port) throws Exception {
        stop();
        config = new JSONObject(new String(Files.readAllBytes(
                Paths.get(System.getProperty("stub.config", "stubs/stubserver/config.json"))), StandardCharsets.UTF_8));
        requests.clear();
        archives.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            requests.add(new String[] {path, new String(body, StandardCharsets.UTF_8)});
            byte[] answer;
            if ("GET".equals(exchange.getRequestMethod())) {
                answer = download(path);
            } else if (path.equals("/archive/archiveMore")) {
                answer = archive(body).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                JSONObject json = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text));
                answer = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer to a POST, or null for a path it does not serve. */
    static JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/paramconfigv2/gt":
                return new JSONObject(config.getJSONObject("paramconfig").toString());
            case "/paramconfigv2/time":
                return ok().put("time", System.currentTimeMillis() / 1000);
            case "/biddingad/getBiddingConfig":
                return config.getJSONObject("bidding");
            case "/applog/report":
                return ok();
            default:
                return null;
        }
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 1);
    }

    /** A download listed in config.json "downloads" (path -> size): that many bytes. */
    private static byte[] download(String path) {
        JSONObject downloads = config.optJSONObject("downloads");
        if (downloads == null || !downloads.has(path)) {
            return null;
        }
        byte[] data = new byte[downloads.optInt(path)];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        return data;
    }

    /** Keeps the file part of a multipart upload. */
    private static JSONObject archive(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        byte[] file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        archives.add(file);
        return ok().put("size", file.length);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("StubServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
    }
}
