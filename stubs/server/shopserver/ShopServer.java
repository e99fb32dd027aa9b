/*
 * Stand-in for the shop's web server, which can't be had here: plain Java on the JDK's HTTP
 * server. It serves the catalogue of a data file (catalog.json beside this file), read anew on
 * every request, filters and pages the items as the app asks, and takes orders: an accepted order
 * is printed and appended, one JSON line each, to the orders file. Images are not served (404).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each request is routed by path in handle, which parses the catalogue file anew and answers
 * through send with JSON. Item lists keep the items that pass every filter in matches, sort them
 * by id, and page them with limit (default 10) and page (default 1), so page 2 with limit 10 gives
 * the sorted matches at indexes 10 to 19. /item/<id> gives one whole item, and POST /order answers
 * 1 or 0 according to order's checks. A JSONException from the catalogue or a lookup gives 500
 * with an empty object, and an unknown path gives 404.
 */
public class ShopServer {

    public static final int PORT = 8765;
    public static final String SECRET = "shop-secret";

    private final HttpServer server;
    private final File catalog;
    private final File orders;

    public ShopServer(int port, File catalog, File orders) throws IOException {
        this.catalog = catalog;
        this.orders = orders;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String answer;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
            JSONObject item = path.startsWith("/item/") ? findItem(data, path.substring(6)) : null;
            if (path.equals("/prices")) {
                answer = prices(data.getJSONArray("items")).toString();
            } else if (path.equals("/brands") || path.equals("/categories") || path.equals("/subcategories")) {
                answer = data.getJSONArray(path.substring(1)).toString();
            } else if (path.equals("/items")) {
                answer = new JSONObject().put("Items", items(data.getJSONArray("items"), query)).toString();
            } else if (item != null) {
                answer = itemJson(item, true).toString();
            } else if (path.equals("/order") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = new JSONObject().put("response", order(data, body) ? 1 : 0).toString();
            } else {
                send(exchange, 404, "{}");
                return;
            }
        } catch (JSONException e) {
            send(exchange, 500, "{}");
            return;
        }
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * The least and the greatest price of the items on sale.
     */
    private static JSONObject prices(JSONArray items) throws JSONException {
        double min = Double.MAX_VALUE, max = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("removed") == 1) continue;
            min = Math.min(min, item.getDouble("price"));
            max = Math.max(max, item.getDouble("price"));
        }
        return new JSONObject().put("minPrice", min == Double.MAX_VALUE ? 0 : min).put("maxPrice", max);
    }

    /**
     * One page of the items that meet every given filter, in id order.
     */
    private static JSONArray items(JSONArray items, Map<String, String> query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (matches(item, query)) found.add(item);
        }
        found.sort((a, b) -> Integer.compare(a.optInt("id"), b.optInt("id")));
        int limit = number(query.get("limit"), 10);
        int page = number(query.get("page"), 1);
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < page * limit; i++) {
            result.put(itemJson(found.get(i), false));
        }
        return result;
    }

    private static boolean matches(JSONObject item, Map<String, String> query) throws JSONException {
        String name = query.get("name");
        String priceMin = query.get("priceMin");
        String priceMax = query.get("priceMax");
        return inList(item.getInt("idCategory"), query.get("categoryId"))
                && inList(item.getInt("idSubCategory"), query.get("subcategoryId"))
                && inList(item.getInt("idBrand"), query.get("brandId"))
                && (priceMin == null || priceMin.isEmpty() || item.getDouble("price") >= Double.parseDouble(priceMin))
                && (priceMax == null || priceMax.isEmpty() || item.getDouble("price") <= Double.parseDouble(priceMax))
                && (!"1".equals(query.get("isNew")) || item.getInt("isNew") == 1)
                && (!"1".equals(query.get("inStock")) || item.getInt("amount") > 0)
                && (name == null || item.getString("name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)));
    }

    /**
     * True when no ids are given, or id is one of the comma-separated ids.
     */
    private static boolean inList(int id, String ids) {
        return ids == null || ids.isEmpty() || Arrays.asList(ids.split(",")).contains(String.valueOf(id));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JSONObject findItem(JSONObject data, String id) throws JSONException {
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    /**
     * An item as the app reads it: a list entry carries its first photo, the whole item all three
     * photos ("" where there is none), its description and specification.
     */
    private static JSONObject itemJson(JSONObject item, boolean whole) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"id", "name", "price", "amount", "idBrand", "idCategory", "idSubCategory", "removed"}) {
            json.put(key, item.get(key));
        }
        JSONArray photos = item.getJSONArray("photos");
        for (int i = 1; i <= (whole ? 3 : 1); i++) {
            json.put("photo" + i, photos.length() >= i ? photos.getString(i - 1) : "");
        }
        if (whole) {
            json.put("description", item.getString("description"));
            json.put("specifications", item.getString("specifications"));
        }
        return json;
    }

    /**
     * Keeps an order whose secret is right, which gives a phone and whose items all exist.
     */
    private boolean order(JSONObject data, String body) throws IOException {
        try {
            JSONObject order = new JSONObject(body);
            JSONArray items = order.getJSONArray("Items");
            if (!SECRET.equals(order.optString("secret")) || order.optString("phoneNumber").isEmpty()) {
                return false;
            }
            for (int i = 0; i < items.length(); i++) {
                if (findItem(data, String.valueOf(items.getJSONObject(i).getInt("id"))) == null) return false;
            }
        } catch (JSONException e) {
            return false;
        }
        System.out.println("Order: " + body);
        Files.write(orders.toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return true;
    }
}
