// Stand-in for the shop's backend (api.shopapp.example), which can't be had here: a small HTTP
// server on this machine that answers the app's ApiService paths from data.json beside it, in
// the envelope the app reads ({"code":"success","msg":...,"data":...}). Replies are computed from
// the request and the data; logins hand out tokens that later requests are checked against.
// Run: java -cp target/classes:<deps> backend.BackendServer [port]  (see README)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    static final int PAGE_SIZE = 20;
    private final JsonObject data;
    private final File files;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private HttpServer server;

    public BackendServer(File dataDir) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        files = new File(dataDir, "files");
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(new File("stubs/backend"));
        System.out.println("backend stand-in at " + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File file = new File(files, path.substring(6));
            if (!file.isFile()) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()), path.endsWith(".png") ? "image/png"
                        : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            }
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject reply;
        try {
            reply = route(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonObject route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "Public/login":
                return login(p);
            case "Public/checkUpdate":
                return ok(checkUpdate(p.get("ver"), base));
            case "Public/appLoadInit":
                return ok(absolute(data.get("init").deepCopy(), base));
            case "Index/index":
                return ok(absolute(index(), base));
            case "Item/index":
                return ok(absolute(page(filter("cate_id", p.get("cate_id")), p, p.get("sort_field")), base));
            case "Item/special":
            case "Item/nineNine":
            case "Item/highCoupon":
                return ok(absolute(page(filter("special", p.get("type")), p, "sales"), base));
            case "Item/search":
                return ok(absolute(page(search(p.get("keyword"), p.get("type")), p, p.get("sort_field")), base));
            case "Item/moreItem":
                return ok(absolute(byIds(p.get("num_iid").split(",")), base));
            case "Item/detail":
                return ok(absolute(detail(p.get("num_iid")), base));
            case "Item/similar":
                return ok(absolute(similar(p.get("num_iid")), base));
            case "Item/itemDesc":
                return ok(absolute(itemDesc(), base));
            case "Pdd/getTopicList":
                return ok(absolute(pddTopics(p), base));
            case "Pdd/getTopicDetail":
                return ok(absolute(pddTopicDetail(p.get("topic_id")), base));
            case "User/index":
                return ok(absolute(user(p).deepCopy(), base));
            default:
                throw new ApiError("not_found", "no such path: " + path);
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("mobile").getAsString().equals(p.get("mobile"))) {
                if (!user.get("password").getAsString().equals(p.get("password"))) {
                    throw new ApiError("password_error", "密码错误");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject reply = user.deepCopy();
                reply.remove("password");
                reply.addProperty("token", token);
                return ok(reply);
            }
        }
        throw new ApiError("user_not_exist", "用户不存在");
    }

    /** The user of the request's token; a missing or unknown token is an error. */
    private JsonObject user(Map<String, String> p) {
        JsonObject user = tokens.get(p.get("token"));
        if (user == null) {
            throw new ApiError("token_invalid", "请先登录");
        }
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject checkUpdate(String ver, String base) {
        JsonObject upgrade = absolute(data.get("upgrade").deepCopy(), base).getAsJsonObject();
        upgrade.addProperty("is_upgrade", compareVersions(upgrade.get("version").getAsString(), ver) > 0 ? "Y" : "N");
        return upgrade;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private JsonObject index() {
        JsonObject home = new JsonObject();
        home.add("advert_data", data.get("adverts"));
        home.add("module_data", data.get("modules"));
        home.add("advert2_data", data.get("actives"));
        home.add("cate_data", data.get("categories"));
        JsonArray goods = data.getAsJsonArray("goods");
        JsonArray choice = new JsonArray();
        for (int i = 0; i < 4; i++) {
            choice.add(goods.get(i));
        }
        home.add("selected_item_data", choice);
        Map<String, String> first = new HashMap<>();
        first.put("page", "1");
        home.add("item_data", page(list(goods), first, ""));
        JsonArray topics = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject cell = new JsonObject();
            cell.addProperty("id", topic.get("id").getAsString());
            cell.addProperty("topic_item_pic", topic.get("topic_detail_pic").getAsString());
            topics.add(cell);
        }
        home.add("item_topics", topics);
        return home;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    /** The goods whose field has the value; "0" or no value is every goods. */
    private List<JsonObject> filter(String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject goods : list(data.getAsJsonArray("goods"))) {
            if (value == null || value.isEmpty() || "0".equals(value) || value.equals(goods.get(field).getAsString())) {
                result.add(goods);
            }
        }
        return result;
    }

    /** Keyword in the title; type "jd" and "pdd" keep that source, any other type every source. */
    private List<JsonObject> search(String keyword, String type) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject goods : list(data.getAsJsonArray("goods"))) {
            String source = goods.get("data_source").getAsString();
            boolean platform = "jd".equals(type) ? "jingdong".equals(source) : "pdd".equals(type) ? "pinduoduo".equals(source) : true;
            if (platform && (keyword == null || goods.get("title").getAsString().contains(keyword))) {
                result.add(goods);
            }
        }
        return result;
    }

    /** Sorts by sales, price or coupon (descending; "_asc" ascending) and cuts page `page`. */
    private JsonArray page(List<JsonObject> goods, Map<String, String> p, String sort) {
        if (sort != null && !sort.isEmpty()) {
            final String field = sort.startsWith("sale") ? "sale_num" : sort.startsWith("price") ? "coupon_price"
                    : sort.startsWith("coupon") ? "coupon_money" : sort.startsWith("rate") ? "commission_rate" : "id";
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
            goods.sort(sort.endsWith("_asc") ? order : order.reversed());
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").isEmpty() ? "1" : p.get("page")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(goods.size(), page * PAGE_SIZE); i++) {
            result.add(goods.get(i));
        }
        return result;
    }

    private JsonObject goods(String numIid) {
        for (JsonObject goods : list(data.getAsJsonArray("goods"))) {
            if (goods.get("num_iid").getAsString().equals(numIid)) {
                return goods;
            }
        }
        throw new ApiError("item_not_exist", "商品不存在");
    }

    private JsonArray byIds(String[] ids) {
        JsonArray result = new JsonArray();
        for (String id : ids) {
            result.add(goods(id.trim()));
        }
        return result;
    }

    private JsonObject detail(String numIid) {
        JsonObject detail = goods(numIid).deepCopy();
        JsonArray images = new JsonArray();
        images.add(detail.get("pic_url"));
        images.add(detail.get("pic_url"));
        detail.add("small_images", images);
        detail.addProperty("intro", detail.get("title").getAsString() + "，品质好物");
        detail.addProperty("buy_url", "/files/buy.html?num_iid=" + numIid);
        detail.addProperty("share_url", "/files/share.html?num_iid=" + numIid);
        detail.addProperty("tao_kou_ling", "￥" + numIid + "￥");
        detail.add("lately_buy_users", new Gson().toJsonTree(new Object[]{
                map("avatar", "/files/avatar.png", "nickname", "小明"), map("avatar", "", "nickname", "小红")}));
        return detail;
    }

    private JsonArray similar(String numIid) {
        String category = goods(numIid).get("cate_id").getAsString();
        JsonArray result = new JsonArray();
        for (JsonObject goods : filter("cate_id", category)) {
            if (!goods.get("num_iid").getAsString().equals(numIid)) {
                result.add(goods);
            }
        }
        return result;
    }

    private JsonObject itemDesc() {
        JsonObject desc = new JsonObject();
        JsonArray images = new JsonArray();
        images.add("/files/banner.png");
        desc.add("img_data", images);
        return desc;
    }

    private JsonArray pddTopics(Map<String, String> p) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : list(data.getAsJsonArray("pdd_topics"))) {
            JsonObject summary = topic.deepCopy();
            summary.addProperty("item_num", String.valueOf(summary.getAsJsonArray("items").size()));
            summary.remove("items");
            topics.add(summary);
        }
        return page(topics, p, "");
    }

    private JsonObject pddTopicDetail(String topicId) {
        for (JsonObject topic : list(data.getAsJsonArray("pdd_topics"))) {
            if (topic.get("topic_id").getAsString().equals(topicId)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("topic_share_url", "/files/share.html?topic_id=" + topicId);
                JsonArray goods = new JsonArray();
                for (JsonElement id : topic.getAsJsonArray("items")) {
                    goods.add(goods(id.getAsString()));
                }
                detail.add("items", goods);
                return detail;
            }
        }
        throw new ApiError("topic_not_exist", "专辑不存在");
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Paths of this server's files ("/files/...") become full URLs of this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/files/")) {
            return new com.google.gson.JsonPrimitive(base + element.getAsString().substring(1));
        }
        return element;
    }

    private static JsonObject ok(JsonElement payload) {
        return envelope("success", "操作成功", payload);
    }

    private static JsonObject envelope(String code, String msg, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", payload);
        return reply;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new ApiError("bad_request", e.getMessage());
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
