package com.brinotor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Stand-in for the restaurant ordering server the app talks to: answers every call of
 * ApiInterface with the JSON the datamodel classes read, from state held in memory and loaded
 * from stubs/server/seed.json. Sending one-time codes by SMS is a sign-in service: here the code
 * is printed to the console.
 */
public class StubServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String PLACEHOLDER = "stubs/server/placeholder.png";

    private final HttpServer server;
    private final Random random = new Random();
    private JsonArray restaurants;
    private JsonArray users;
    private int nextId;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final byte[] png = Files.readAllBytes(Paths.get(PLACEHOLDER));
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().startsWith("/images/")) {
                    send(exchange, 200, "image/png", png);
                    return;
                }
                Map<String, String> f = form(exchange);
                String json;
                synchronized (this) {
                    JsonElement reply = answer(exchange.getRequestURI().getPath(), f);
                    json = reply == null ? null : new Gson().toJson(reply);
                }
                if (json == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        reset();
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Reloads the seed: all changes made since are dropped.
     */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), "UTF-8")) {
            JsonObject seed = absoluteImages(new JsonParser().parse(in)).getAsJsonObject();
            restaurants = seed.getAsJsonArray("restaurants");
            users = seed.getAsJsonArray("users");
            nextId = 100;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port);
    }

    private JsonElement answer(String path, Map<String, String> f) {
        JsonObject restaurant = find(restaurants, "restaurant_id", f.get("restaurant_id"));
        // The menu is the restaurant's, served for each of its branches.
        boolean branch = restaurant != null
                && find(restaurant.getAsJsonObject("details").getAsJsonArray("branchdata"), "restaurent_branch_id", f.get("branch_id")) != null;
        JsonObject user = find(users, "userid", f.get("user_id"));
        JsonObject r = new JsonObject();
        switch (path) {
            case "/restaurant_details":
                if (restaurant == null) return result(false, "Restaurant not found");
                r = copy(restaurant.getAsJsonObject("details"));
                r.addProperty("success", "true");
                return r;
            case "/categories":
                return branch ? restaurant.get("categories") : new JsonArray();
            case "/all_products":
                return branch ? products(restaurant) : new JsonArray();
            case "/recommended_products": {
                JsonArray list = new JsonArray();
                if (branch) {
                    for (JsonElement id : restaurant.getAsJsonArray("recommended")) list.add(product(restaurant, id.getAsString()));
                }
                r.addProperty("success", String.valueOf(list.size() > 0));
                r.add("productList", list);
                return r;
            }
            case "/promo_codes": {
                JsonArray list = new JsonArray();
                if (branch) {
                    for (JsonElement p : restaurant.getAsJsonArray("promo_codes")) {
                        if (p.getAsJsonObject().get("active").getAsBoolean()) list.add(promo(p.getAsJsonObject()));
                    }
                }
                return list;
            }
            case "/validate_promo_code": {
                JsonObject p = branch ? find(restaurant.getAsJsonArray("promo_codes"), "promocode_id", f.get("promocode_id")) : null;
                if (p == null) return result(false, "Invalid promo code");
                if (!p.get("active").getAsBoolean()) return result(false, "This promo code has expired");
                r = promo(p);
                r.addProperty("success", "true");
                r.addProperty("message", "Promo code applied");
                return r;
            }
            case "/cart_list": {
                JsonArray list = new JsonArray();
                if (branch && user != null) {
                    for (JsonElement e : user.getAsJsonArray("cart")) {
                        JsonObject row = e.getAsJsonObject();
                        JsonObject p = product(restaurant, row.get("productId").getAsString());
                        JsonObject v = p == null ? null : find(p.getAsJsonArray("variants"), "varientid", row.get("varientid").getAsString());
                        if (v == null) continue;
                        JsonObject cp = new JsonObject();
                        cp.add("productId", p.get("productId"));
                        cp.add("productName", p.get("productName"));
                        v = copy(v);
                        v.addProperty("varquantity", row.get("quantity").getAsString());
                        cp.add("variants", v);
                        list.add(cp);
                    }
                }
                r.addProperty("success", String.valueOf(list.size() > 0));
                r.addProperty("cartid", user == null ? "" : "cart" + user.get("userid").getAsString());
                r.add("products", list);
                return r;
            }
            case "/wish_list": {
                JsonArray list = new JsonArray();
                if (branch && user != null) {
                    for (JsonElement id : user.getAsJsonArray("favourites")) {
                        JsonObject p = product(restaurant, id.getAsString());
                        if (p == null) continue;
                        p = copy(p);
                        p.addProperty("favourite", true);
                        list.add(p);
                    }
                }
                r.addProperty("success", String.valueOf(list.size() > 0));
                r.add("products", list);
                return r;
            }
            case "/user_profile":
                if (user == null) return result(false, "User not found");
                r = result(true, "User profile");
                for (String k : new String[]{"name", "mobile", "email"}) r.add(k, user.get(k));
                return r;
            case "/address":
                return address(f, user);
            case "/register": {
                if (find(users, "mobile", f.get("mobile")) != null) {
                    r.addProperty("Success", "false");
                    r.addProperty("Message", "This mobile number is already registered");
                    return r;
                }
                user = new JsonObject();
                user.addProperty("userid", newId());
                for (String k : new String[]{"name", "mobile", "email", "password"}) user.addProperty(k, f.get(k));
                user.addProperty("verified", false);
                for (String k : new String[]{"cart", "favourites", "addresses", "orders"}) user.add(k, new JsonArray());
                users.add(user);
                sendCode(user);
                r.addProperty("Success", "true");
                r.addProperty("Message", "Registered. Enter the code sent to your mobile");
                return r;
            }
            case "/confirm":
                user = withCode(f);
                if (user == null) return result(false, "Invalid code");
                user.addProperty("verified", true);
                return signedIn(user, "Account verified");
            case "/login":
                user = find(users, "mobile", f.get("mobile"));
                if (user == null) return result(false, "This mobile number is not registered");
                if (!user.get("password").getAsString().equals(f.get("password"))) return result(false, "Wrong password");
                if (!user.get("verified").getAsBoolean()) return result(false, "Please verify your account first");
                return signedIn(user, "Login successful");
            case "/forgot_password":
                user = find(users, "mobile", f.get("mobile"));
                if (user == null) return result(false, "This mobile number is not registered");
                r = result(true, "A code has been sent to your mobile");
                r.addProperty("otp", sendCode(user));
                return r;
            case "/new_password":
                user = withCode(f);
                if (user == null) return result(false, "Invalid code");
                user.addProperty("password", f.get("password"));
                user.remove("otp");
                return result(true, "Password changed");
            case "/place_order":
                return placeOrder(f, user);
            case "/orders": {
                if (user == null) return result(false, "User not found");
                JsonArray list = new JsonArray();
                JsonArray orders = user.getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0; i--) list.add(orders.get(i));
                r = result(true, list.size() > 0 ? "Your orders" : "No orders yet");
                r.add("orders", list);
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject address(Map<String, String> f, JsonObject user) {
        String action = String.valueOf(f.get("action"));
        if (action.equals("list") || action.equals("insert")) {
            if (user == null) return result(false, "User not found");
            JsonArray addresses = user.getAsJsonArray("addresses");
            if (action.equals("list")) {
                JsonObject r = result(true, addresses.size() > 0 ? "Saved addresses" : "No saved address");
                r.add("addressdata", addresses);
                return r;
            }
            JsonObject a = new JsonObject();
            a.addProperty("address_id", newId());
            setAddress(a, f);
            addresses.add(a);
            return result(true, "Address added successfully");
        }
        // update and delete name the address only.
        for (JsonElement u : users) {
            JsonArray addresses = u.getAsJsonObject().getAsJsonArray("addresses");
            for (int i = 0; i < addresses.size(); i++) {
                JsonObject a = addresses.get(i).getAsJsonObject();
                if (!a.get("address_id").getAsString().equals(f.get("address_id"))) continue;
                if (action.equals("update")) {
                    setAddress(a, f);
                    return result(true, "Address updated successfully");
                }
                if (action.equals("delete")) {
                    addresses.remove(i);
                    return result(true, "Address deleted successfully");
                }
            }
        }
        return result(false, action.equals("update") || action.equals("delete") ? "Address not found" : "Unknown action");
    }

    private static void setAddress(JsonObject a, Map<String, String> f) {
        a.addProperty("address", f.get("address"));
        a.addProperty("person_name", f.get("person_name"));
        a.addProperty("latitude", Double.parseDouble(f.get("latitude")));
        a.addProperty("longitude", Double.parseDouble(f.get("longitude")));
    }

    private JsonObject placeOrder(Map<String, String> f, JsonObject user) {
        if (user == null) return result(false, "User not found");
        JsonArray lines = f.get("products") == null ? new JsonArray() : new JsonParser().parse(f.get("products")).getAsJsonArray();
        if (lines.size() == 0) return result(false, "Your cart is empty");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", newId());
        order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.addProperty("amount", f.get("amount"));
        int deliveryType = Integer.parseInt(f.get("delivery_type"));
        order.addProperty("delivery_type", deliveryType);
        JsonObject a = deliveryType == 2 ? find(user.getAsJsonArray("addresses"), "address_id", f.get("address_id")) : null;
        order.addProperty("address", a == null ? "" : a.get("address").getAsString());
        order.addProperty("payment_method", f.get("payment_method"));
        order.addProperty("status", "Placed");
        order.add("products", lines);
        user.getAsJsonArray("orders").add(order);
        user.add("cart", new JsonArray());
        JsonObject r = result(true, "Order placed successfully");
        JsonArray orders = new JsonArray();
        orders.add(order);
        r.add("orders", orders);
        return r;
    }

    /**
     * Stands in for the SMS: a new 4-digit code, printed to the console.
     */
    private String sendCode(JsonObject user) {
        String code = String.format("%04d", random.nextInt(10000));
        user.addProperty("otp", code);
        System.out.println("SMS to " + user.get("mobile").getAsString() + ": your code is " + code);
        return code;
    }

    /**
     * The user of the form's mobile when the form's otp is the code last sent to it, else null.
     */
    private JsonObject withCode(Map<String, String> f) {
        JsonObject user = find(users, "mobile", f.get("mobile"));
        return user != null && user.has("otp") && user.get("otp").getAsString().equals(f.get("otp")) ? user : null;
    }

    private static JsonObject signedIn(JsonObject user, String message) {
        JsonObject r = result(true, message);
        for (String k : new String[]{"userid", "name", "mobile"}) r.add(k, user.get(k));
        return r;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", String.valueOf(success));
        r.addProperty("message", message);
        return r;
    }

    private static JsonArray products(JsonObject restaurant) {
        JsonArray all = new JsonArray();
        for (JsonElement c : restaurant.getAsJsonArray("categories")) all.addAll(c.getAsJsonObject().getAsJsonArray("products"));
        return all;
    }

    private static JsonObject product(JsonObject restaurant, String id) {
        return find(products(restaurant), "productId", id);
    }

    private static JsonObject promo(JsonObject p) {
        JsonObject r = copy(p);
        r.remove("active");
        return r;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * Seed paths under /images/ become absolute URLs of this server.
     */
    private JsonElement absoluteImages(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absoluteImages(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absoluteImages(en.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            return new JsonPrimitive("http://127.0.0.1:" + server.getAddress().getPort() + e.getAsString());
        }
        return e;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            f.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
