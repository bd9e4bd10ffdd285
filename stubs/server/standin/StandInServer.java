/*
 * Stand-in server, written for this project; not the hotel's code. One small HTTP server on
 * loopback that replaces the two servers the app talks to (the hotel backend and the hotel
 * middleware) and serves their media. Used in-process by tests and by the start command, or
 * standalone through main.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * URL layout on http://127.0.0.1:&lt;port&gt;:
 * <ul>
 * <li>/hotelportal/api/... the hotel backend ({@link Backend});</li>
 * <li>[any prefix]/connectors/ilumio/... the middleware ({@link Middleware}); the app builds
 * http://&lt;host&gt;/connectors/ilumio/ from a pairing code;</li>
 * <li>/media/... and /library/... files of the media folder beside the data file; a missing *.m3u8
 * is answered with a one-segment HLS playlist and a missing *.mp4 with video.mp4;</li>
 * <li>/api/... a Hue bridge ({@link HueBridge});</li>
 * <li>anything added with {@link #register}.</li>
 * </ul>
 * The middleware's push socket ({@link PushSocket}) has its own port.
 * The room's set-top box ({@link SetTopBox}) listens on its own fixed port from the first call of
 * {@link #box}.
 * Both APIs answer -105 to a request without header api-version: 41.
 */
public final class StandInServer {
    /** Data file used when none is given: system property standin.data, else stubs/server/data.json. */
    public static final String DATA_PROPERTY = "standin.data";
    private volatile String apiVersion = "41";

    private final HttpServer http;
    private final Path media;
    private final Backend backend;
    private final Middleware middleware;
    private final HueBridge hue;
    private final PushSocket push;
    private SetTopBox box;

    private StandInServer(int port, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        push = new PushSocket();
        JsonObject data = Data.load(dataFile, host(), push.port());
        media = dataFile.toAbsolutePath().getParent().resolve("media");
        backend = new Backend(data);
        middleware = new Middleware(data, host(), push);
        push.start(middleware);
        hue = new HueBridge(data.getAsJsonObject("middleware").getAsJsonObject("hue"), host());
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        register("/api/", hue);
        http.start();
    }

    /** Starts on a free loopback port with the default data file. */
    public static StandInServer start() throws IOException {
        return start(0, Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data.json")));
    }

    /** Starts on the port (0 = a free one) with the data file; media is the "media" folder beside it. */
    public static StandInServer start(int port, Path dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:&lt;port&gt;", the middleware host of the pairing codes. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    /** "http://127.0.0.1:&lt;port&gt;". */
    public String url() {
        return "http://" + host();
    }

    /** Endpoint of the hotel backend, for AuthorizationManager. */
    public String backendUrl() {
        return url() + "/hotelportal/api";
    }

    public Backend backend() {
        return backend;
    }

    public Middleware middleware() {
        return middleware;
    }

    /** The Hue bridge under /api/, at the address the middleware gives as bridge_ip. */
    public HueBridge hue() {
        return hue;
    }

    /** The middleware's push socket, on the port the push rooms' tokens carry. */
    public PushSocket push() {
        return push;
    }

    /** The set-top box at the middleware's box_ip (127.0.0.1), started on the first call. */
    public synchronized SetTopBox box() {
        if (box == null) {
            try {
                box = new SetTopBox();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return box;
    }

    /** Adds handlers under a path prefix (a longer prefix wins over the built-in routes). */
    public void register(String pathPrefix, HttpHandler handler) {
        http.createContext(pathPrefix, handler);
    }

    /** Makes the servers answer -105 to the app's api-version, as a newer server would. */
    public void requireApiVersion(String version) {
        apiVersion = version;
    }

    private void dispatch(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int middlewareAt = path.indexOf("/connectors/ilumio/");
        Call call;
        try {
            if (path.startsWith("/media/") || path.startsWith("/library/")) {
                serveMedia(new Call(exchange, path));
                return;
            } else if (path.startsWith("/hotelportal/api/")) {
                call = new Call(exchange, path.substring("/hotelportal/api".length()));
                if (checkVersion(call)) {
                    backend.handle(call);
                }
            } else if (middlewareAt >= 0) {
                call = new Call(exchange, path.substring(middlewareAt + "/connectors/ilumio".length()));
                if (checkVersion(call)) {
                    middleware.handle(call);
                }
            } else {
                call = new Call(exchange, path);
            }
            if (!call.answered()) {
                call.error(404, Call.NOT_FOUND, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            new Call(exchange, path).error(500, Call.NOT_FOUND, "Stand-in server error: " + e);
        }
    }

    private boolean checkVersion(Call call) {
        if (!apiVersion.equals(call.header("api-version"))) {
            call.error(Call.API_NOT_SUPPORTED, "Please update the app.");
            return false;
        }
        return true;
    }

    private void serveMedia(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        Path file = media.resolve(name);
        try {
            if (name.endsWith(".m3u8") && !Files.isRegularFile(file)) {
                String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:2.0,\n" + url() + "/media/segment.ts\n#EXT-X-ENDLIST\n";
                call.send(200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (name.endsWith(".mp4") && !Files.isRegularFile(file)) {
                file = media.resolve("video.mp4");
            }
            if (name.isEmpty() || !Files.isRegularFile(file)) {
                call.error(404, Call.NOT_FOUND, "No such file: " + name);
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".ts") ? "video/mp2t" : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
            call.send(200, type, Files.readAllBytes(file));
        } catch (IOException e) {
            call.error(500, Call.NOT_FOUND, "Cannot read " + name);
        }
    }

    /** Runs the server standalone: args [port [data file]]; prints the URLs and the pairing codes. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty(DATA_PROPERTY, "stubs/server/data.json"));
        StandInServer server = start(port, data);
        System.out.println("Stand-in server on " + server.url());
        System.out.println("Hotel backend: " + server.backendUrl());
        System.out.println("Middleware:    " + server.url() + "/connectors/ilumio/");
        server.box();
        System.out.println("Set-top box:   127.0.0.1:" + SetTopBox.PORT);
        for (String code : server.middleware().pairingCodes()) {
            System.out.println("Pairing code:  " + code);
        }
    }
}
