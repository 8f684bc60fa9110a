package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end, which can't be had here: a small HTTP server on 127.0.0.1 for
 * exactly the paths the app calls, its state in memory, seeded from stubs/data/*.json. The app is
 * pointed at it by the system property zhixue.server (model.ApiServiceManager). Each area of the app
 * registers its paths in its own *Routes class.
 */
public class StubServer {
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    static final Gson GSON = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    public final Store store = new Store();

    public StubServer() {
        StartRoutes.register(this);
        CourseRoutes.register(this);
        VideoRoutes.register(this);
        LiveRoutes.register(this);
        BankRoutes.register(this);
        MineRoutes.register(this);
        QuestionOrderRoutes.register(this);
    }

    /** A path such as "/person/stu_info"; the reply is serialised with Gson unless it is a String or byte[]. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex, store);
            Route route = routes.get(req.path);
            if (route == null) {
                code = 404;
                out = ("{\"err\":1,\"msg\":\"no such path " + req.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply = route.handle(req);
                if (reply instanceof byte[]) {
                    out = (byte[]) reply;
                    type = "application/octet-stream";
                } else {
                    out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = ("{\"err\":1,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the stand-in server alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + s.url());
    }
}
