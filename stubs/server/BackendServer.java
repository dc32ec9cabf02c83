// Stand-in for the app's back end (not reachable here): a loopback HTTP server over stubs/server/backend.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    private static final String DATA_FILE = "stubs/server/backend.json";
    private static final String PREFIX = "/api/";
    private static final int PAGE_SIZE = 10;

    private static HttpServer server;

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1:port; later calls do nothing. */
    public static synchronized void start(final int port) {
        if (server != null) {
            return;
        }
        final JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad JSON in " + DATA_FILE, e);
        }
        // HttpServer's dispatcher thread inherits the daemon flag of the thread
        // that starts it, so start it from a daemon thread: the JVM can then exit.
        final HttpServer[] created = new HttpServer[1];
        final IOException[] failure = new IOException[1];
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    s.createContext(PREFIX, new ApiHandler(data));
                    s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "backend-server");
                            t.setDaemon(true);
                            return t;
                        }
                    }));
                    s.start();
                    created[0] = s;
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        }, "backend-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
        if (created[0] == null) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, failure[0]);
        }
        server = created[0];
    }

    private static final class ApiHandler implements HttpHandler {

        private final JSONObject data;

        ApiHandler(JSONObject data) {
            this.data = data;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
                JSONArray records = data.optJSONArray(name);
                if (records == null) {
                    send(exchange, 404, answer(404, new JSONArray()));
                } else {
                    send(exchange, 200, answer(0, select(records, exchange.getRequestURI().getRawQuery())));
                }
            } catch (JSONException e) {
                send(exchange, 500, "{\"code\":500,\"data\":[]}");
            } finally {
                exchange.close();
            }
        }

        private static JSONArray select(JSONArray records, String rawQuery)
                throws JSONException, UnsupportedEncodingException {
            List<String[]> filters = new ArrayList<String[]>();
            boolean paged = false;
            int page = 0;
            if (rawQuery != null && rawQuery.length() > 0) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.length() == 0) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    if ("page".equals(key)) {
                        paged = true;
                        try {
                            page = Integer.parseInt(value.trim());
                        } catch (NumberFormatException e) {
                            page = 0;
                        }
                    } else {
                        filters.add(new String[] {key, value});
                    }
                }
            }
            List<JSONObject> matches = new ArrayList<JSONObject>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (matches(record, filters)) {
                    matches.add(record);
                }
            }
            JSONArray result = new JSONArray();
            int from = 0;
            int to = matches.size();
            if (paged) {
                from = page < 1 ? to : Math.min(to, (page - 1) * PAGE_SIZE);
                to = Math.min(to, from + PAGE_SIZE);
            }
            for (int i = from; i < to; i++) {
                result.put(matches.get(i));
            }
            return result;
        }

        private static boolean matches(JSONObject record, List<String[]> filters) {
            for (String[] filter : filters) {
                if (!record.has(filter[0])
                        || !String.valueOf(record.opt(filter[0])).equals(filter[1])) {
                    return false;
                }
            }
            return true;
        }

        private static String answer(int code, JSONArray records) throws JSONException {
            JSONObject body = new JSONObject();
            body.put("code", code);
            body.put("data", records);
            return body.toString();
        }

        private static void send(HttpExchange exchange, int status, String body) throws IOException {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
