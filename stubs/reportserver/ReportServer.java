/*
 * Stand-in for the crash report server (the real one can't be had here): a single-file program on
 * the JDK's own HTTP server. It takes the POST that nl.evbezo.crashreport.ErrorDialogThread sends,
 * decodes its form fields "package" and "data", prints each report and appends it to a file, and
 * answers 200.
 * Run: java stubs/reportserver/ReportServer.java PORT FILE
 */
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReportServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String file = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> fields = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
                }
            }
            String report = "== report from " + fields.get("package") + " ("
                    + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ")\n"
                    + fields.get("data") + "\n";
            System.out.print(report);
            try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                out.write(report);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("report server on 127.0.0.1:" + port + ", keeping reports in " + file);
    }
}
