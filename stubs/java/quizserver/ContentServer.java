/*
 * Stand-in for the quiz content server, which can't be had here. It serves the files of a content
 * folder (stubs/content) at their paths and keeps the body of each POST as a file of its own in a
 * posts folder, answering 200. Runs on this machine only: java quizserver.ContentServer PORT
 * [CONTENT_DIR] [POSTS_DIR].
 */
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {

    private final HttpServer server;
    private final Path contentDir;
    private final Path postsDir;
    private final AtomicInteger postCount = new AtomicInteger();

    private ContentServer(int port, File contentDir, File postsDir) throws IOException {
        this.contentDir = contentDir.toPath().toAbsolutePath().normalize();
        this.postsDir = postsDir.toPath();
        Files.createDirectories(this.postsDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on the loopback address; port 0 takes a free one.
     */
    public static ContentServer start(int port, File contentDir, File postsDir) throws IOException {
        return new ContentServer(port, contentDir, postsDir);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Path getPostsDir() {
        return postsDir;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String name = postCount.incrementAndGet() + "-" + path.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json";
            Files.write(postsDir.resolve(name), body);
            respond(exchange, 200, "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = contentDir.resolve(path).normalize();
        if (!file.startsWith(contentDir) || !Files.isRegularFile(file)) {
            respond(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        respond(exchange, 200, Files.readAllBytes(file));
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File content = new File(args.length > 1 ? args[1] : "stubs/content");
        File posts = new File(args.length > 2 ? args[2] : "target/posts");
        System.out.println("Content server at " + start(port, content, posts).getBaseUrl());
    }
}
