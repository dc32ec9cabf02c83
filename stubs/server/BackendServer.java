// Stand-in for the app's back end (not reachable here): a loopback HTTP server over stubs/server/backend.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * GET /api/&lt;collection&gt;?field=value&amp;page=N answers {"code":0,"data":[...]}: the records whose
 * fields equal every query value (compared as strings), and with page only that page of ten.
 */
public final class BackendServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;
    private static HttpServer server;

    private final JSONObject data;

    private BackendServer(JSONObject data) {
        this.data = data;
    }

    /** Starts the server on 127.0.0.1:port once; later calls do nothing. */
    public static synchronized void start(final int port) {
        if (server != null) {
            return;
        }
        // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon one
        // lets the JVM exit.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    s.createContext("/api/", new BackendServer(new JSONObject(
                            new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")), "UTF-8"))));
                    s.start();
                    server = s;
                } catch (Exception e) {
                    throw new IllegalStateException("back end on port " + port, e);
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            throw new IllegalStateException("back end on port " + port + " did not start");
        }
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            JSONArray records = data.optJSONArray(exchange.getRequestURI().getPath().substring("/api/".length()));
            JSONArray matches = new JSONArray();
            int page = 0;
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                boolean match = true;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = URLDecoder.decode(pair, "UTF-8").split("=", 2);
                    if (kv[0].equals("page")) {
                        page = Integer.parseInt(kv[1]);
                    } else {
                        match &= record.has(kv[0]) && String.valueOf(record.opt(kv[0])).equals(kv[1]);
                    }
                }
                if (match) {
                    matches.put(record);
                }
            }
            JSONArray answer = matches;
            if (page > 0) {
                answer = new JSONArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.length(), page * PAGE_SIZE); i++) {
                    answer.put(matches.get(i));
                }
            }
            int code = records == null ? 404 : 200;
            byte[] body = new JSONObject().put("code", code == 200 ? 0 : code).put("data", answer).toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            exchange.close();
        }
    }
}
