// Local stand-in for the Procon web services (servicos.procon.sp.gov.br and the other hosts the app calls), for local
// runs and tests: a loopback HTTP server; each area registers its paths in its own *Routes class (list AREAS below).
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** One area's paths: registers them with {@link LocalServer#route}. */
    public interface Routes {
        void register(LocalServer server);
    }

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Every area's route class: adding an area is one entry here. */
    private static final List<Routes> AREAS = Arrays.<Routes>asList(
            new AccountRoutes(),
            new CompaniesRoutes(),
            new ReportRoutes(),
            new ComplaintRoutes(),
            new InfoRoutes(),
            new CasesRoutes()
    );

    static final Gson GSON = new Gson();

    private static LocalServer instance;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Object[]> routes = new ArrayList<>();
    private final Store store = new Store();

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // one thread: requests are handled one after another, so the Store needs no locking
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        for (Routes area : AREAS) {
            area.register(this);
        }
        http.start();
    }

    /** Starts the server once per JVM and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        return instance.baseUrl();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    /** The running server's state (starts the server if needed). */
    public static synchronized Store store() {
        start();
        return instance.store;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a handler for a method and a path pattern such as /api/atendimento/fichas/{id}/interacoes. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Object[] {method, split(pattern), handler});
    }

    /** Parses a reference data file from stubs/server/data (the class path root), e.g. data("faq.json"). */
    public static JsonElement data(String name) {
        InputStream in = LocalServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalArgumentException("no data file " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, store);
        try {
            if (call.bearerToken() != null && !store.tokens.containsKey(call.bearerToken())) {
                call.message(401, "Authorization has been denied for this request.");
                return;
            }
            String[] path = split(exchange.getRequestURI().getPath());
            for (Object[] r : routes) {
                if (r[0].equals(exchange.getRequestMethod()) && match((String[]) r[1], path, call.params)) {
                    ((Handler) r[2]).handle(call);
                    if (exchange.getResponseCode() == -1) {
                        call.message(500, "A rota não respondeu: " + exchange.getRequestURI().getPath());
                    }
                    return;
                }
                call.params.clear();
            }
            call.message(404, "Nenhum recurso encontrado para " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getPath());
        } catch (JsonParseException e) {
            call.message(400, "Corpo da requisição inválido: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            call.message(500, "Erro no servidor local: " + e);
        } finally {
            exchange.close();
        }
    }

    private static boolean match(String[] pattern, String[] path, Map<String, String> params) {
        if (pattern.length != path.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), decode(path[i]));
            } else if (!pattern[i].equalsIgnoreCase(path[i])) {
                return false;
            }
        }
        return true;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    /** One request and its answer, as the handlers see it. */
    public static final class Call {
        public final HttpExchange exchange;
        public final Store store;
        final Map<String, String> params = new HashMap<>();
        private String body;

        Call(HttpExchange exchange, Store store) {
            this.exchange = exchange;
            this.store = store;
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        /** A path parameter, e.g. param("id") for the pattern .../fichas/{id}. */
        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return parseForm(exchange.getRequestURI().getRawQuery()).get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            }
            return body;
        }

        /** The body as a JSON object (an empty body gives an empty object). */
        public JsonObject json() throws IOException {
            return body().trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body()).getAsJsonObject();
        }

        /** The body read as form pairs (username=..&password=..). */
        public Map<String, String> form() throws IOException {
            return parseForm(body());
        }

        /** The token of an "Authorization: <type> <token>" header; null when absent, Basic, or the app's "null null". */
        public String bearerToken() {
            String auth = header("Authorization");
            if (auth == null || auth.trim().isEmpty()) {
                return null;
            }
            String[] parts = auth.trim().split("\\s+", 2);
            if (parts[0].equalsIgnoreCase("Basic") || parts.length < 2 || parts[1].equals("null")) {
                return null;
            }
            return parts[1];
        }

        /** Whether the call carries "Authorization: Basic" with this user and password (the wsprocon services). */
        public boolean basic(String user, String password) {
            String auth = header("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            return auth != null && expected.equals(auth.trim());
        }

        /** The signed-in user of this call; when there is none, answers 401 and returns null. */
        public Store.User requireUser() throws IOException {
            Store.User user = bearerToken() == null ? null : store.tokens.get(bearerToken());
            if (user == null) {
                message(401, "Authorization has been denied for this request.");
            }
            return user;
        }

        /** Answers a JsonElement, or any object turned to JSON by gson. */
        public void json(int status, Object answer) throws IOException {
            send(status, "application/json; charset=utf-8",
                    answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer));
        }

        /** Answers {"message": text}. */
        public void message(int status, String text) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("message", text);
            json(status, o);
        }

        public void text(int status, String text) throws IOException {
            send(status, "text/plain; charset=utf-8", text);
        }

        private void send(int status, String type, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
