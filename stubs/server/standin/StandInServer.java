// Stand-in for the app's own server (ad-config service, content packs, status pictures): a small local HTTP server serving data files from stubs/server/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Serves from {@code stubs/server/data} (relative to the working directory):
 * <ul>
 * <li>any file, by its path: {@code GET|POST /<path>} gives {@code data/<path>}, else 404;</li>
 * <li>status pictures: {@code GET /status/<url_path>?photoset_id=<id>&page=<n>} gives
 * {@code {"page":n,"pages":N,"photos":["http://<host>/status/<url_path>/<name>_o.png", ...]}},
 * {@link #PAGE_SIZE} pictures a page, from the {@code *_o.png} files of {@code data/status/<url_path>/}
 * in name order (each has its thumbnail {@code <name>_t.png} beside it); a page past the last has no photos.</li>
 * </ul>
 */
public class StandInServer {

    public static final File DATA = new File("stubs/server/data");

    public static final int PAGE_SIZE = 2;

    /** Each request as "METHOD /path?query", plus " " + body for a POST. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;

    public static synchronized void start(String baseUrl) {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it, so starting
        // from a daemon thread keeps the server from holding the JVM open.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(method + " " + uri + ("POST".equals(method) ? " " + new String(body, StandardCharsets.UTF_8) : ""));

            String path = uri.getPath().substring(1);
            File file = new File(DATA, path);
            if (file.isFile()) {
                send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (path.startsWith("status/") && file.isDirectory()) {
                send(ex, 200, "application/json", statusPage(ex, path, file).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static String statusPage(HttpExchange ex, String path, File dir) {
        String[] names = dir.list((d, name) -> name.endsWith("_o.png"));
        Arrays.sort(names);
        int page = Integer.parseInt(queryParam(ex.getRequestURI().getRawQuery(), "page"));
        int pages = (names.length + PAGE_SIZE - 1) / PAGE_SIZE;
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + path + "/";
        StringBuilder json = new StringBuilder("{\"page\":" + page + ",\"pages\":" + pages + ",\"photos\":[");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, names.length); i++) {
            if (json.charAt(json.length() - 1) != '[') {
                json.append(',');
            }
            json.append('"').append(base).append(names[i]).append('"');
        }
        return json.append("]}").toString();
    }

    private static String queryParam(String query, String key) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json") || name.endsWith(".php")) {
            return "application/json";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
