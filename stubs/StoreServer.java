/*
 * Stand-in for the shop's web API, which can't be had here: a plain JDK HTTP server that keeps
 * customers, products, ads, news, carts and orders in memory, seeded from stubs/store-data.tsv,
 * and serves the placeholder images in stubs/images/. It answers the app's requests as their
 * code sends them (form-encoded POST parameters) with JSON arrays whose field names are the
 * model classes' fields, or the plain words the app compares with.
 *
 * Run from the project folder: java stubs/StoreServer.java [port]   (the app's URLs use 8089)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StoreServer {
    static final Path DIR = Paths.get("stubs");
    static final Map<String, List<String>> FIELDS = Map.of(
            "customer", List.of("name", "phone", "email", "password"),
            "product", List.of("id", "name", "category", "price", "discount", "image", "views", "rating"),
            "ad", List.of("image"),
            "news", List.of("category", "headline", "image", "content"),
            "cart", List.of("phone", "product_id"));
    static final List<String> NUMBERS = List.of("id", "price", "discount", "views", "rating", "product_id", "product_price");

    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    StoreServer() throws IOException {
        for (String kind : List.of("customer", "product", "ad", "news", "cart", "order")) {
            tables.put(kind, new ArrayList<>());
        }
        for (String line : Files.readAllLines(DIR.resolve("store-data.tsv"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            List<String> cells = Arrays.asList(line.split("\t"));
            List<String> names = FIELDS.get(cells.get(0));
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) row.put(names.get(i), value(names.get(i), cells.get(i + 1)));
            if (cells.get(0).equals("cart")) addToCart(row.get("phone"), (Integer) row.get("product_id"));
            else tables.get(cells.get(0)).add(row);
        }
    }

    public static HttpServer start(int port) throws IOException {
        StoreServer store = new StoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", store::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Store server on http://localhost:" + port + "/");
    }

    static Object value(String name, String text) {
        return NUMBERS.contains(name) ? (Object) Integer.valueOf(text) : text;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "text/plain; charset=UTF-8";
        if (path.startsWith("images/") && Files.isRegularFile(DIR.resolve(path))) {
            body = Files.readAllBytes(DIR.resolve(path));
            type = "image/png";
        } else {
            Map<String, String> params = params(exchange);
            Object answer = answer(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/");
            body = (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Object answer(String path, Map<String, String> p, String images) {
        Map<String, Object> customer = find("customer", c -> c.get("phone").equals(p.get("phone")) && c.get("password").equals(p.get("password")));
        switch (path) {
            case "front_ads":
                return orNull(tables.get("ad").stream().map(ad -> Map.of("image", images + ad.get("image"))).collect(Collectors.toList()));
            case "latest_products":
                List<Map<String, Object>> latest = new ArrayList<>(tables.get("product"));
                latest.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
                return orNull(latest.subList(0, Math.min(10, latest.size())));
            case "cart_clicked":
                return orNull(select("product", r -> r.get("id").toString().equals(p.get("product_id"))));
            case "category_products":
                return orNull(select("product", r -> r.get("category").equals(p.get("category"))));
            case "search":
                String query = p.getOrDefault("query", "").toLowerCase();
                return orNull(select("product", r -> r.get("name").toString().toLowerCase().contains(query)));
            case "news":
                return orNull(select("news", r -> r.get("category").equals(p.get("category"))));
            case "sign_in":
                return customer == null ? "no_data" : List.of(customer);
            case "sign_up":
                if (find("customer", c -> c.get("phone").equals(p.get("phone"))) != null) return "exists";
                Map<String, Object> row = new LinkedHashMap<>();
                for (String name : FIELDS.get("customer")) row.put(name, p.getOrDefault(name, ""));
                tables.get("customer").add(row);
                return "inserted";
        }
        if (customer == null) return "no_data";
        Object phone = customer.get("phone");
        switch (path) {
            case "customer_cart":
                List<Map<String, Object>> cart = select("cart", r -> r.get("phone").equals(phone));
                return cart.isEmpty() ? "no_data" : cart;
            case "add_to_cart":
                return addToCart(phone, Integer.valueOf(p.get("product_id"))) ? "inserted" : "not_inserted";
            case "delete_products_cart":
                Map<String, Object> item = find("cart", r -> r.get("phone").equals(phone) && r.get("product_id").toString().equals(p.get("product_id")));
                return tables.get("cart").remove(item) ? "deleted" : "not_deleted";
            case "select_orders":
                return orNull(select("order", r -> r.get("phone").equals(phone)));
            case "insert_orders_bank_payment":
            case "insert_orders_online_payment":
                Map<String, Object> order = new LinkedHashMap<>();
                for (String name : List.of("orderId", "name", "phone", "email", "address", "details", "total", "payment_type")) {
                    order.put(name, p.getOrDefault(name, ""));
                }
                order.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                tables.get("order").add(order);
                tables.get("cart").removeIf(r -> r.get("phone").equals(phone));
                return "inserted";
        }
        return "null";
    }

    boolean addToCart(Object phone, int productId) {
        Map<String, Object> product = find("product", r -> r.get("id").equals(productId));
        Map<String, Object> customer = find("customer", c -> c.get("phone").equals(phone));
        if (product == null || customer == null) return false;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("product_id", productId);
        row.put("product_name", product.get("name"));
        row.put("product_price", product.get("discount"));
        row.put("product_image", product.get("image"));
        row.put("phone", phone);
        row.put("password", customer.get("password"));
        return tables.get("cart").add(row);
    }

    List<Map<String, Object>> select(String kind, Predicate<Map<String, Object>> test) {
        return tables.get(kind).stream().filter(test).collect(Collectors.toList());
    }

    Map<String, Object> find(String kind, Predicate<Map<String, Object>> test) {
        return tables.get(kind).stream().filter(test).findFirst().orElse(null);
    }

    static Object orNull(List<?> rows) {
        return rows.isEmpty() ? "null" : rows;
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String json(Object value) {
        if (value instanceof List) {
            return ((List<?>) value).stream().map(StoreServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof Integer) {
            return value.toString();
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
