/*
 * Stand-in for the app's API server, which can't be had here. It reads its data folder at start and
 * answers GET requests from it: a file apps/<id>/<name>.json answers /api/apps/<id>/<name>, any
 * other file answers its own path (the images), and everything else is 404. In the JSON files,
 * {base} becomes the server's own address, so image URLs are absolute.
 *
 * Run: java stubs/server/stubserver/StubApiServer.java [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubApiServer {

    private final HttpServer server;
    private final String base;
    private final Map<String, byte[]> responses = new HashMap<>();

    public StubApiServer(String host, int port, Path dataFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        base = "http://" + host + ":" + server.getAddress().getPort();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dataFolder)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = dataFolder.relativize(file).toString().replace('\\', '/');
            if (name.endsWith(".json")) {
                String json = Files.readString(file).replace("{base}", base);
                responses.put("/api/" + name.substring(0, name.length() - ".json".length()), json.getBytes(StandardCharsets.UTF_8));
            } else {
                responses.put("/" + name, Files.readAllBytes(file));
            }
        }
        server.createContext("/", this::answer);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = responses.get(exchange.getRequestURI().getPath());
        if (body == null || !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            boolean json = exchange.getRequestURI().getPath().startsWith("/api/");
            exchange.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address that the app's ApiHelper takes as its base URL.
     */
    public String baseUrl() {
        return base + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFolder = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StubApiServer stubApiServer = new StubApiServer("localhost", port, dataFolder);
        stubApiServer.start();
        System.out.println("Stand-in API server at " + stubApiServer.baseUrl());
    }
}
