// Stand-in for the news API server the app reads (its base_url, http://localhost:8089/): a small
// working server over the items and About page in stubs/server/news.json.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Endpoints (JSON keys as the app's models read them; an item is sent without its "terms"):
 * <pre>
 *   POST /composed[?filter=video]  form multiterm=ID,ID,...
 *        {"data":{"api_term_page":[{"data":[items of the 1st id with news]}, ...]}, "total": pages}
 *   GET  /section/{ids}/{nb_per_page}/{page}   {"data":{"api_term_page":[items]}, "total": matches}
 *   GET  /node/{id}                            {"data":{"api_node_page":[item or none]}, "total": 1 or 0}
 *   GET  /search/{text}/{nb_per_page}/{page}   {"data":{"api_search_page":[items]}, "total": matches}
 *   GET  /info/aboutus                         {"data": "About page HTML"}
 *   GET  /img/{name}                           a PNG of one solid colour that follows from the name,
 *                                              for each name an item's images or videoThumb give
 * </pre>
 * Lists are newest first; pages are 0-based. Anything else is 404. Data: the file named by the
 * system property newsserver.data, else stubs/server/news.json under the working directory: {"about": html, "news": [item, ...]}, each
 * item carrying the ids of its categories under "terms".
 */
public final class NewsServer {

    public static final int DEFAULT_PORT = 8089;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-M-dd'T'HH:mm:ss'Z'");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Every request received, in order, as sent (still URL-encoded): the method, the raw path with
     * its query, and the raw body when there is one, separated by single spaces; for example
     * "POST /composed?filter=video multiterm=161%2C151" or "GET /section/161,%20151/10/0".
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final List<JsonObject> items = new ArrayList<>();
    private final String about;
    private final Set<String> images;

    private NewsServer(int port) throws IOException {
        String file = System.getProperty("newsserver.data", "stubs/server/news.json");
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
        about = root.get("about").getAsString();
        root.getAsJsonArray("news").forEach(item -> items.add(item.getAsJsonObject()));
        images = items.stream().flatMap(item -> Stream.concat(Stream.of(text(item, "videoThumb")), strings(item, "images")))
                .filter(url -> url.contains("/img/")).map(url -> url.substring(url.lastIndexOf("/img/") + 5)).collect(Collectors.toSet());
        items.sort(Comparator.comparing((JsonObject item) -> LocalDateTime.parse(text(item, "date"), DATE)).reversed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port, see port()). */
    public static NewsServer start(int port) throws IOException {
        NewsServer newsServer = new NewsServer(port);
        newsServer.server.start();
        return newsServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        NewsServer newsServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("News server on http://localhost:" + newsServer.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + uri.getRawPath() + (query.isEmpty() ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
            String picture = uri.getPath().startsWith("/img/") ? uri.getPath().substring(5) : "";
            if (exchange.getRequestMethod().equals("GET") && images.contains(picture)) {
                send(exchange, 200, "image/png", picture(picture));
                return;
            }
            JsonElement reply = route(exchange.getRequestMethod(), uri.getRawPath(), form(query), form(body));
            send(exchange, reply == null ? 404 : 200, reply == null ? object("error", new JsonPrimitive("not found")) : reply);
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String method, String rawPath, Map<String, String> query, Map<String, String> form) {
        List<String> path = Stream.of(rawPath.split("/")).filter(segment -> !segment.isEmpty())
                .map(segment -> decode(segment.replace("+", "%2B"))).collect(Collectors.toList());
        String head = path.isEmpty() ? "" : path.get(0);
        if (method.equals("POST") && head.equals("composed") && path.size() == 1) {
            return composed(form.get("multiterm"), "video".equals(query.get("filter")));
        }
        if (!method.equals("GET")) {
            return null;
        }
        if (head.equals("section") && path.size() == 4) {
            List<String> ids = ids(path.get(1));
            return page("api_term_page", select(item -> ids.stream().anyMatch(id -> inTerm(item, id))), path.get(2), path.get(3));
        }
        if (head.equals("node") && path.size() == 2) {
            List<JsonObject> found = select(item -> text(item, "entityID").equals(path.get(1)));
            return result("api_node_page", toArray(found), found.size());
        }
        if (head.equals("search") && path.size() == 4) {
            String wanted = path.get(1).toLowerCase(Locale.ROOT);
            return page("api_search_page", select(item -> holds(item, wanted)), path.get(2), path.get(3));
        }
        if (head.equals("info") && path.size() == 2 && path.get(1).equals("aboutus")) {
            return object("data", new JsonPrimitive(about));
        }
        return null;
    }

    /** One page per id that has (video) news, in the order asked; total is the number of pages. */
    private JsonElement composed(String multiterm, boolean videoOnly) {
        JsonArray pages = new JsonArray();
        for (String id : ids(multiterm)) {
            List<JsonObject> found = select(item -> inTerm(item, id) && (!videoOnly || !text(item, "video").isEmpty()));
            if (!found.isEmpty()) {
                pages.add(object("data", toArray(found)));
            }
        }
        return result("api_term_page", pages, pages.size());
    }

    private JsonElement page(String key, List<JsonObject> found, String perPage, String pageNumber) {
        int size = Integer.parseInt(perPage);
        int page = Integer.parseInt(pageNumber);
        int from = (int) Math.min((long) page * size, found.size());
        int to = (int) Math.min((long) from + size, found.size());
        return result(key, toArray(found.subList(from, to)), found.size());
    }

    private static JsonObject result(String key, JsonArray list, int total) {
        JsonObject reply = object("data", object(key, list));
        reply.addProperty("total", total);
        return reply;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private List<JsonObject> select(Predicate<JsonObject> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static boolean inTerm(JsonObject item, String id) {
        return strings(item, "terms").anyMatch(id::equals);
    }

    /** The item's array under key, as strings; none when it has no such array. */
    private static Stream<String> strings(JsonObject item, String key) {
        JsonArray array = item.has(key) ? item.getAsJsonArray(key) : new JsonArray();
        return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsString);
    }

    private static boolean holds(JsonObject item, String lowerCaseText) {
        return Stream.of("label", "teaser", "content")
                .anyMatch(key -> text(item, key).toLowerCase(Locale.ROOT).contains(lowerCaseText));
    }

    private static JsonArray toArray(List<JsonObject> found) {
        JsonArray array = new JsonArray();
        for (JsonObject item : found) {
            JsonObject sent = item.deepCopy();
            sent.remove("terms");
            array.add(sent);
        }
        return array;
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** "161, 151" -> [161, 151]. */
    private static List<String> ids(String list) {
        return Stream.of(list.split(",")).map(String::trim).filter(id -> !id.isEmpty()).collect(Collectors.toList());
    }

    /** Parses a query string or form body "a=1&b=2" into decoded names and values. */
    private static Map<String, String> form(String encoded) {
        return Stream.of(encoded.split("&")).filter(pair -> !pair.isEmpty()).map(pair -> pair.split("=", 2))
                .collect(Collectors.toMap(pair -> decode(pair[0]), pair -> pair.length > 1 ? decode(pair[1]) : "", (first, later) -> first));
    }

    private static String decode(String encoded) {
        return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
    }

    /** A 64x48 placeholder in one saturated colour, its hue taken from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.8f, 0.9f);
        int[] pixels = new int[64 * 48];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 64, 48, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
