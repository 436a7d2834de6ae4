/*
 * Stand-in for the weather service at base_api_url, which can't be had here; it is not that
 * service. It runs with the JDK alone and answers GET /weather/<city> on localhost:8765 with the
 * city's current weather as JSON ({"type", "temperature", "updateTime", "alarm"}), read on each
 * request from the data file that its user gives: one city a line, its name, type, temperature,
 * update time and alarm text separated by tabs. A city that the file doesn't hold gets a 404.
 *
 *     java stubs/WeatherServer.java stubs/weather.tsv
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WeatherServer {
    public static HttpServer start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/weather/", exchange -> {
            // getPath() decodes the percent-encoded UTF-8 of a Chinese city name.
            String city = exchange.getRequestURI().getPath().substring("/weather/".length());
            String answer = null;
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                if (f.length == 5 && f[0].equals(city))
                    answer = "{\"type\":\"" + json(f[1]) + "\",\"temperature\":\"" + json(f[2])
                            + "\",\"updateTime\":\"" + json(f[3]) + "\",\"alarm\":\"" + json(f[4]) + "\"}";
            }
            byte[] body = (answer == null ? "no weather for " + city : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]));
        System.out.println("Weather service stand-in on http://localhost:8765/weather/ serving " + args[0]);
    }
}
