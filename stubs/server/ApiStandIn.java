// Stand-in for the shop's API server (API gateway, REST hosts, HTTP-DNS service, image CDN): answers
// every request from the files of a data folder and holds no shop logic.
//
// Run:  java stubs/server/ApiStandIn.java PORT DATA_DIR     (JDK 11+, no dependencies)
// Point the app at it with LogUtils.directIp = "127.0.0.1:PORT" (see README).
// Answers, in this order:
//   gateway call (a "method" parameter in the query or form body) -> DATA_DIR/<method>.json
//                     e.g. method=minebex.user.get -> DATA_DIR/minebex.user.get.json
//   any other path    -> DATA_DIR/files/<path>      (images and other files, as they are)
//                     -> DATA_DIR/rest/<path>.json  e.g. /item/detail_recom -> DATA_DIR/rest/item/detail_recom.json
// Without a file: the gateway error shape {"success":false,"err_code":"404","err_msg":...}, with
// HTTP 200 for a gateway call and 404 otherwise. Every request is logged to stdout with its parameters.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class ApiStandIn {
    private static Path data;

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java ApiStandIn.java PORT DATA_DIR");
            System.exit(2);
        }
        data = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in listening on 127.0.0.1:" + args[0] + ", data " + data);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/")) {
                Matcher part = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)")
                        .matcher(new String(body, StandardCharsets.ISO_8859_1));
                while (part.find()) {
                    params.put(part.group(1), part.group(3) != null ? "<file " + part.group(3) + ">" : part.group(4));
                }
            } else if (body.length > 0) {
                params.put("<body>", body.length + " bytes");
            }

            String method = params.get("method");
            Path file;
            int status = 200;
            if (method != null) {
                file = resolve(method + ".json");
            } else {
                String rel = URLDecoder.decode(path, "UTF-8").replaceFirst("^/+", "");
                file = resolve("files/" + rel);
                if (file == null) {
                    file = resolve("rest/" + rel + ".json");
                }
                if (file == null) {
                    status = 404;
                }
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
                    + " " + params + " -> " + (file != null ? data.relativize(file) : "error " + status));

            byte[] answer;
            String contentType;
            if (file != null) {
                answer = Files.readAllBytes(file);
                contentType = file.toString().endsWith(".json") ? "application/json; charset=utf-8"
                        : URLConnection.guessContentTypeFromName(file.toString());
            } else {
                String what = method != null ? method : path;
                answer = ("{\"success\":false,\"err_code\":\"404\",\"err_msg\":\"stand-in: no data for "
                        + what.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", contentType != null ? contentType : "application/octet-stream");
            ex.sendResponseHeaders(status, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            System.out.println("stand-in error: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** A regular file under the data folder, or null. */
    private static Path resolve(String rel) {
        Path file = data.resolve(rel).normalize();
        return file.startsWith(data) && Files.isRegularFile(file) ? file : null;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
