// Stand-in for the maker's remote config server (not a library): answers the app's
// GET /app-configs?package=<package> (ApiClient/ConfigApi) with the config JSON kept for that
// package in a data file, and 404 for a package the file does not have. Plain JDK only.
//
// Start: java stubs/configserver/ConfigServer.java <port> <data file>
// Data file: one package per line, "<package> <its config JSON on one line>"; empty lines and
// lines starting with # are skipped. The file is read again on each request.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ConfigServer <port> <data file>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path dataFile = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/app-configs", exchange -> answer(exchange, dataFile));
        server.start();
        System.out.println("Config server on port " + port + ", data from " + dataFile.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        String json = null;
        int status;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            String pkg = queryValue(exchange.getRequestURI().getRawQuery(), "package");
            json = pkg == null ? null : configOf(dataFile, pkg);
            status = json == null ? 404 : 200;
        }
        byte[] body = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    private static String queryValue(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The JSON kept for the package in the data file, or null. */
    private static String configOf(Path dataFile, String pkg) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            if (parts.length == 2 && parts[0].equals(pkg)) {
                return parts[1];
            }
        }
        return null;
    }
}
