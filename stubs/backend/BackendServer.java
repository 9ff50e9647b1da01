// Stand-in for the shop's backend (api.shopapp.example), which can't be had here: a small HTTP
// server on this machine that answers the app's ApiService paths from data.json beside it, in
// the envelope the app reads ({"code":"success","msg":...,"data":...}). Replies are computed from
// the request and the data; logins hand out tokens that later requests are checked against.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
    /** The paths served so far, with their parameters, oldest first. */
    public final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public BackendServer(File dataDir) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        datesFromNow(data);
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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            synchronized (this) {
                requests.add(path + " {}");
            }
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
            synchronized (this) {
                requests.add(path + " " + new java.util.TreeMap<>(params));
                reply = route(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            }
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
        // On a copy: answers share the data's own objects, which must keep their paths.
        return absolute(answer(path, p).deepCopy(), base).getAsJsonObject();
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "Public/login":
                return login(p);
            case "Public/sendCode":
                return message("验证码已发送");
            case "Public/checkUpdate":
                return ok(checkUpdate(p.get("ver")));
            case "Public/appLoadInit":
                return ok(data.get("init").deepCopy());
            case "Public/checkInviteCode":
                return checkInviteCode(p.get("invite_code"));
            case "Index/index":
                return ok(index());
            case "Item/index":
                return ok(array(page(filter("cate_id", p.get("cate_id")), p, p.get("sort_field"))));
            case "Item/special":
                return ok(array(page(filter("special", p.get("type")), p, "sale")));
            case "Item/highCoupon":
                return ok(array(page(goodsList(), p, "money".equals(p.get("type")) ? "coupon_money_desc" : "commission_rate_desc")));
            case "Item/nineNine":
                return ok(topicPage("nine", filter("cate_id", p.get("cate_id")), p));
            case "Item/fashion":
                return ok(topicPage(p.get("type"), list(items(activePage(p.get("type")))), p));
            case "Item/good":
                return ok(goodItems(p));
            case "Topic/detail":
                return ok(topicDetail(p));
            case "Item/search":
                return ok(array(page(search(p.get("keyword"), p.get("type")), p, p.get("sort_field"))));
            case "items/search.json":
                return alimama(p);
            case "Item/moreItem":
                return ok(byIds(p.get("num_iid").split(",")));
            case "Item/detail":
                return ok(detail(p.get("num_iid")));
            case "Item/similar":
                return ok(similar(p.get("num_iid")));
            case "Item/itemDesc":
                return ok(itemDesc(p.get("num_iid")));
            case "Item/getTaobaoBuyInfo":
                user(p);
                return ok(buyInfo(p.get("num_iid")));
            case "Pdd/getTopicList":
                return ok(pddTopics(p));
            case "Pdd/getTopicDetail":
                return ok(pddTopicDetail(p.get("topic_id")));
            case "Pdd/getTopicShareUrl":
                return ok(object("topic_share_url", "/files/page.html?topic_id=" + p.get("topic_id") + "&invite_code=" + invite(p)));
            case "User/index":
                return ok(publicUser(user(p)));
            case "User/updatePassword":
                return updatePassword(p);
            case "User/updateInviteCode":
                return updateInviteCode(p);
            case "User/sharePoster":
                return ok(poster(user(p)));
            case "User/unbindMiniProgramOpenid":
                user(p).remove("mini_program_openid");
                return message("已解除绑定");
            case "User/teamDetail":
                return ok(teamDetail(user(p)));
            case "User/inviteList":
                return ok(inviteList(user(p), p));
            case "User/getTaobaoNewUser":
                return ok(records("share_records", user(p), p));
            case "Balance/index":
                return ok(balance(user(p)));
            case "Order/index":
                return ok(orders(user(p), p));
            case "CashFlow/index":
                return ok(records("cash_flow", user(p), p));
            case "Withdraw/index":
                return ok(records("withdrawals", user(p), p));
            case "Withdraw/setBankAccount":
                return setBankAccount(p);
            case "Withdraw/add":
                return withdraw(user(p));
            case "Timeline/index":
                return ok(array(page(list(data.getAsJsonArray("timeline")), p, "")));
            default:
                throw new ApiError("not_found", "no such path: " + path);
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonObject user : list(data.getAsJsonArray("users"))) {
            if (user.get("mobile").getAsString().equals(p.get("mobile"))) {
                if (!user.get("password").getAsString().equals(p.get("password"))) {
                    throw new ApiError("password_error", "密码错误");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject reply = publicUser(user);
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
        return user;
    }

    private String invite(Map<String, String> p) {
        JsonObject user = tokens.get(p.get("token"));
        return user == null ? "" : user.get("invite_code").getAsString();
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject updatePassword(Map<String, String> p) {
        JsonObject user = user(p);
        if (!user.get("password").getAsString().equals(p.get("old_password"))) {
            throw new ApiError("password_error", "原密码错误");
        }
        user.addProperty("password", p.get("new_password"));
        return message("密码已修改");
    }

    private JsonObject findUser(String field, String value) {
        for (JsonObject user : list(data.getAsJsonArray("users"))) {
            if (user.get(field).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject checkInviteCode(String code) {
        if (code == null || !code.matches("[A-Za-z0-9]{4,12}")) {
            throw new ApiError("invite_code_invalid", "邀请码须为4到12位字母或数字");
        }
        if (findUser("invite_code", code) != null) {
            throw new ApiError("invite_code_used", "邀请码已被使用");
        }
        return message("邀请码可以使用");
    }

    private JsonObject updateInviteCode(Map<String, String> p) {
        JsonObject user = user(p);
        if (!"0".equals(user.get("update_invite_time").getAsString())) {
            throw new ApiError("invite_code_locked", "邀请码只能修改一次");
        }
        checkInviteCode(p.get("invite_code"));
        user.addProperty("invite_code", p.get("invite_code"));
        user.addProperty("update_invite_time", String.valueOf(System.currentTimeMillis() / 1000));
        return message("邀请码已修改");
    }

    private JsonObject setBankAccount(Map<String, String> p) {
        JsonObject user = user(p);
        if (p.get("sms_code") == null || !p.get("sms_code").matches("\\d{4,6}")) {
            throw new ApiError("sms_code_error", "验证码错误");
        }
        user.addProperty("bank_account_real_name", p.get("bank_account_real_name"));
        user.addProperty("bank_account", p.get("bank_account"));
        return message("提现账户已设置");
    }

    /** Takes the whole balance into a new withdrawal, once it reaches the minimum. */
    private JsonObject withdraw(JsonObject user) {
        double balance = user.get("account_balance").getAsDouble();
        double minimum = data.getAsJsonObject("init").get("min_withdraw_money").getAsDouble();
        if (user.get("bank_account").getAsString().isEmpty()) {
            throw new ApiError("no_bank_account", "请先设置提现账户");
        }
        if (balance < minimum) {
            throw new ApiError("balance_not_enough", "余额满" + minimum + "元才能提现");
        }
        JsonObject record = new JsonObject();
        record.addProperty("user", user.get("user_id").getAsString());
        record.addProperty("status_view", "审核中");
        record.addProperty("money", String.format("%.2f", balance));
        record.addProperty("bank_account", user.get("bank_account").getAsString());
        record.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("settle_time", "0");
        record.addProperty("remark", "");
        data.getAsJsonArray("withdrawals").add(record);
        user.addProperty("account_balance", "0.00");
        return message("提现申请已提交");
    }

    private JsonObject checkUpdate(String ver) {
        JsonObject upgrade = data.get("upgrade").deepCopy().getAsJsonObject();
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
        JsonArray choice = new JsonArray();
        for (JsonObject goods : page(goodsList(), new HashMap<String, String>(), "sale").subList(0, 4)) {
            choice.add(goods);
        }
        home.add("selected_item_data", choice);
        home.add("item_data", array(page(goodsList(), new HashMap<String, String>(), "")));
        JsonArray topics = new JsonArray();
        for (JsonObject topic : list(data.getAsJsonArray("topics"))) {
            topics.add(object("id", topic.get("id").getAsString(), "topic_item_pic", topic.get("topic_detail_pic").getAsString()));
        }
        home.add("item_topics", topics);
        return home;
    }

    private List<JsonObject> goodsList() {
        return list(data.getAsJsonArray("goods"));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            result.add(item);
        }
        return result;
    }

    /** The goods whose field has the value; "0" or no value is every goods. */
    private List<JsonObject> filter(String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject goods : goodsList()) {
            if (value == null || value.isEmpty() || "0".equals(value) || value.equals(goods.get(field).getAsString())) {
                result.add(goods);
            }
        }
        return result;
    }

    /** The keyword in the title, from one source ("app", "jingdong", "pinduoduo") or all of them ("all"). */
    private List<JsonObject> search(String keyword, String type) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject goods : goodsList()) {
            boolean source = "all".equals(type) || goods.get("data_source").getAsString().equals(type);
            if (source && (keyword == null || goods.get("title").getAsString().contains(keyword))) {
                result.add(goods);
            }
        }
        return result;
    }

    /**
     * Sorts by "sale" (sales), "<field>_desc" or "<field>_asc" ("all" or none keeps the data's
     * order) and cuts page `page` of PAGE_SIZE.
     */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p, String sort) {
        List<JsonObject> sorted = new ArrayList<>(items);
        if ("sale".equals(sort)) {
            sort = "sale_num_desc";
        }
        if (sort != null && (sort.endsWith("_asc") || sort.endsWith("_desc"))) {
            final String field = sort.substring(0, sort.lastIndexOf('_'));
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
            sorted.sort(sort.endsWith("_asc") ? order : order.reversed());
        }
        String pageText = p.get("page");
        if ("".equals(pageText)) {
            // an empty page asks for the whole list
            return sorted;
        }
        int page = pageText == null ? 1 : Math.max(1, Integer.parseInt(pageText));
        int from = Math.min(sorted.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(sorted.subList(from, Math.min(sorted.size(), page * PAGE_SIZE)));
    }

    private JsonObject activePage(String name) {
        return data.getAsJsonObject("active_pages").getAsJsonObject(name);
    }

    private JsonObject topicPage(String name, List<JsonObject> goods, Map<String, String> p) {
        JsonObject topic = new JsonObject();
        topic.add("topic_detail_pic", activePage(name).get("topic_detail_pic"));
        topic.add("hot_items", array(page(goods, new HashMap<String, String>(), "sale").subList(0, Math.min(goods.size(), 6))));
        topic.add("items", array(page(goods, p, "")));
        return topic;
    }

    private JsonObject goodItems(Map<String, String> p) {
        JsonObject topic = topicPage("good", goodsList(), p);
        topic.remove("hot_items");
        JsonArray groups = new JsonArray();
        for (JsonObject group : list(data.getAsJsonArray("good_groups"))) {
            JsonObject copy = group.deepCopy();
            copy.add("items", items(group));
            groups.add(copy);
        }
        topic.add("topics", groups);
        return topic;
    }

    private JsonObject topicDetail(Map<String, String> p) {
        for (JsonObject topic : list(data.getAsJsonArray("topics"))) {
            if (topic.get("id").getAsString().equals(p.get("topic_id"))) {
                JsonObject detail = new JsonObject();
                detail.add("topic_detail_pic", topic.get("topic_detail_pic"));
                detail.add("topic_desc", topic.get("topic_desc"));
                List<JsonObject> goods = list(items(topic));
                detail.add("items", array(page(goods, p, "")));
                return detail;
            }
        }
        throw new ApiError("topic_not_exist", "专题不存在");
    }

    /** The public goods site's answer: taobao and tmall goods in its own field names. */
    private JsonObject alimama(Map<String, String> p) {
        String[] sorts = {"", "commission_rate_desc", "", "coupon_price_desc", "coupon_price_asc", "", "", "", "", "sale"};
        String sortType = p.get("sortType");
        Map<String, String> paging = map("page", p.get("toPage"));
        JsonArray items = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : search(p.get("q"), "all")) {
            if (goods.get("shop_type").getAsString().matches("B|C")) {
                found.add(goods);
            }
        }
        for (JsonObject goods : page(found, paging, sortType == null ? "" : sorts[Integer.parseInt(sortType)])) {
            JsonObject item = new JsonObject();
            item.add("auctionId", goods.get("num_iid"));
            item.add("title", goods.get("title"));
            item.add("pictUrl", goods.get("pic_url"));
            item.add("couponAmount", goods.get("coupon_money"));
            item.add("biz30day", goods.get("sale_num"));
            item.add("zkPrice", goods.get("price"));
            item.add("tkRate", goods.get("commission_rate"));
            item.addProperty("userType", "B".equals(goods.get("shop_type").getAsString()) ? "1" : "0");
            item.addProperty("couponEffectiveEndTime", date(goods.get("coupon_end_time")));
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", object("pageList", items));
        return reply;
    }

    private JsonObject goods(String numIid) {
        for (JsonObject goods : goodsList()) {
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

    /** The goods whose ids the holder's "items" lists. */
    private JsonArray items(JsonObject holder) {
        return byIds(new Gson().fromJson(holder.get("items"), String[].class));
    }

    private JsonObject detail(String numIid) {
        JsonObject detail = goods(numIid).deepCopy();
        detail.add("desc_images", itemDesc(numIid).get("img_data"));
        detail.addProperty("intro", detail.get("title").getAsString() + "，品质好物");
        JsonObject buyInfo = buyInfo(numIid);
        detail.add("small_images", buyInfo.get("small_images"));
        detail.add("buy_url", buyInfo.get("buy_url"));
        detail.add("share_url", buyInfo.get("share_url"));
        detail.add("tao_kou_ling", buyInfo.get("tao_kou_ling"));
        return detail;
    }

    private JsonObject buyInfo(String numIid) {
        JsonObject goods = goods(numIid);
        JsonObject info = object("buy_url", "/files/page.html?buy=" + numIid, "share_url", "/files/page.html?share=" + numIid,
                "tao_kou_ling", "￥" + numIid + "￥");
        JsonArray images = new JsonArray();
        images.add(goods.get("pic_url"));
        info.add("small_images", goods.has("small_images") ? goods.get("small_images") : images);
        return info;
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

    private JsonObject itemDesc(String numIid) {
        JsonObject goods = goods(numIid);
        return object("img_data", goods.has("desc_images") ? goods.get("desc_images") : new JsonArray());
    }

    private JsonArray pddTopics(Map<String, String> p) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : list(data.getAsJsonArray("pdd_topics"))) {
            JsonObject summary = topic.deepCopy();
            summary.addProperty("item_num", String.valueOf(summary.getAsJsonArray("items").size()));
            summary.remove("items");
            topics.add(summary);
        }
        return array(page(topics, p, ""));
    }

    private JsonObject pddTopicDetail(String topicId) {
        for (JsonObject topic : list(data.getAsJsonArray("pdd_topics"))) {
            if (topic.get("topic_id").getAsString().equals(topicId)) {
                JsonObject detail = object("topic_share_url", "/files/page.html?topic_id=" + topicId);
                detail.add("items", items(topic));
                return detail;
            }
        }
        throw new ApiError("topic_not_exist", "专辑不存在");
    }

    private JsonObject poster(JsonObject user) {
        JsonObject poster = data.getAsJsonObject("poster").deepCopy();
        poster.add("invite_code", user.get("invite_code"));
        return poster;
    }

    private List<JsonObject> mine(String collection, JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : list(data.getAsJsonArray(collection))) {
            if (item.get("user").getAsString().equals(user.get("user_id").getAsString())) {
                result.add(item);
            }
        }
        return result;
    }

    private JsonArray records(String collection, JsonObject user, Map<String, String> p) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : mine(collection, user)) {
            if (within(item, p.get("start_day"), p.get("end_day"))) {
                result.add(item);
            }
        }
        result.sort(Comparator.comparingLong((JsonObject item) -> item.get("add_time").getAsLong()).reversed());
        return array(page(result, p, ""));
    }

    /** Whether the item's add_time falls on a day from start to end ("yyyy-M-d"; empty means open). */
    private static boolean within(JsonObject item, String start, String end) {
        long time = item.get("add_time").getAsLong() * 1000;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            return (start == null || start.isEmpty() || time >= format.parse(start).getTime())
                    && (end == null || end.isEmpty() || time < format.parse(end).getTime() + 86400000L);
        } catch (ParseException e) {
            throw new ApiError("bad_request", "日期格式错误");
        }
    }

    private JsonObject orders(JsonObject user, Map<String, String> p) {
        String platform = p.get("order_source_mall_platform");
        String status = p.get("pay_status");
        List<JsonObject> found = new ArrayList<>();
        double money = 0;
        double commission = 0;
        for (JsonObject order : mine("orders", user)) {
            if (within(order, p.get("start_day"), p.get("end_day"))
                    && (platform == null || platform.isEmpty() || "all".equals(platform) || platform.equals(order.get("order_source_mall_platform").getAsString()))
                    && (status == null || status.isEmpty() || "all".equals(status) || status.equals(order.get("pay_status").getAsString()))) {
                found.add(order);
                money += order.get("total_money").getAsDouble();
                commission += order.get("commission").getAsDouble();
            }
        }
        JsonObject reply = object("total_num", String.valueOf(found.size()), "total_money", String.format("%.2f", money),
                "total_commission", String.format("%.2f", commission));
        reply.add("list", array(page(found, p, "")));
        return reply;
    }

    /**
     * The commission of today, yesterday, this month and last month, by platform: paid counts the
     * orders that are paid or settled, settle those settled ("settle" or "success").
     */
    private JsonObject balance(JsonObject user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        String today = daysAgo(0);
        String yesterday = daysAgo(1);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String monthStart = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String lastMonthEnd = format.format(day.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        String lastMonthStart = format.format(day.getTime());
        String[][] periods = {{"today", today, today}, {"yesterday", yesterday, yesterday},
                {"current_month", monthStart, today}, {"before_month", lastMonthStart, lastMonthEnd}};
        List<JsonObject> orders = mine("orders", user);
        JsonObject summary = new JsonObject();
        double totalSettle = 0;
        for (JsonObject order : orders) {
            if (order.get("pay_status").getAsString().matches("settle|success")) {
                totalSettle += order.get("commission").getAsDouble();
            }
        }
        summary.addProperty("total_settle_commission", String.format("%.2f", totalSettle));
        for (String[] period : periods) {
            JsonObject report = new JsonObject();
            double[] all = new double[3];
            for (String platform : new String[]{"taobao", "pinduoduo", "jingdong"}) {
                double[] sums = new double[3];
                for (JsonObject order : orders) {
                    String status = order.get("pay_status").getAsString();
                    if (platform.equals(order.get("order_source_mall_platform").getAsString())
                            && within(order, period[1], period[2]) && !"fail".equals(status)) {
                        sums[0]++;
                        sums[1] += order.get("commission").getAsDouble();
                        sums[2] += status.matches("settle|success") ? order.get("commission").getAsDouble() : 0;
                    }
                }
                report.addProperty(platform + "_order_num", String.valueOf((int) sums[0]));
                report.addProperty(platform + "_paid_commission", String.format("%.2f", sums[1]));
                report.addProperty(platform + "_settle_commission", String.format("%.2f", sums[2]));
                for (int i = 0; i < 3; i++) {
                    all[i] += sums[i];
                }
            }
            summary.add(period[0] + "_data", report);
            summary.addProperty(period[0] + "_order_num", String.valueOf((int) all[0]));
            summary.addProperty(period[0] + "_paid_commission", String.format("%.2f", all[1]));
            summary.addProperty(period[0] + "_settle_commission", String.format("%.2f", all[2]));
        }
        return summary;
    }

    /** The day that many days before today, as "yyyy-M-d". */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-M-d").format(day.getTime());
    }

    private JsonObject teamDetail(JsonObject user) {
        int direct = 0;
        int indirect = 0;
        int today = 0;
        int yesterday = 0;
        String todayText = daysAgo(0);
        String yesterdayText = daysAgo(1);
        List<JsonObject> team = team(user);
        for (JsonObject member : team) {
            if ("son".equals(member.get("invite_level").getAsString())) {
                direct++;
            } else {
                indirect++;
            }
            today += within(member, todayText, todayText) ? 1 : 0;
            yesterday += within(member, yesterdayText, yesterdayText) ? 1 : 0;
        }
        return object("invite_a_num", String.valueOf(direct), "invite_b_num", String.valueOf(indirect),
                "today_invite_num", String.valueOf(today), "yesterday_invite_num", String.valueOf(yesterday),
                "total_team_members", String.valueOf(team.size()));
    }

    private List<JsonObject> team(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject member : list(data.getAsJsonArray("team"))) {
            if (member.get("inviter").getAsString().equals(user.get("user_id").getAsString())) {
                result.add(member);
            }
        }
        return result;
    }

    /** Members by invite_level ("son" direct, "other" indirect) and level ("-1" any), add_time as a date. */
    private JsonArray inviteList(JsonObject user, Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : team(user)) {
            if (member.get("invite_level").getAsString().equals(p.get("invite_level"))
                    && ("-1".equals(p.get("level")) || member.get("level").getAsString().equals(p.get("level")))) {
                JsonObject shown = member.deepCopy();
                shown.addProperty("add_time", date(member.get("add_time")));
                found.add(shown);
            }
        }
        return array(page(found, p, ""));
    }

    private static String date(JsonElement seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(seconds.getAsLong() * 1000);
    }

    /** Every record's days_ago becomes its add_time (and settle_time when settled) in seconds. */
    private static void datesFromNow(JsonObject data) {
        long now = System.currentTimeMillis() / 1000;
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.MINUTE, 59);
        endOfToday.set(Calendar.SECOND, 59);
        for (Map.Entry<String, JsonElement> collection : data.entrySet()) {
            if (!collection.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement element : collection.getValue().getAsJsonArray()) {
                // a coupon that ends today, which its details count down to
                if (element.isJsonObject() && new JsonPrimitive("today").equals(element.getAsJsonObject().get("coupon_end_time"))) {
                    element.getAsJsonObject().addProperty("coupon_end_time", String.valueOf(endOfToday.getTimeInMillis() / 1000));
                }
                if (element.isJsonObject() && element.getAsJsonObject().has("days_ago")) {
                    JsonObject item = element.getAsJsonObject();
                    long time = now - item.remove("days_ago").getAsLong() * 86400;
                    item.addProperty("add_time", String.valueOf(time));
                    item.addProperty("register_time", String.valueOf(time));
                    boolean settled = !item.has("settled") || item.remove("settled").getAsBoolean();
                    item.addProperty("settle_time", settled ? String.valueOf(time + 3600) : "0");
                    item.addProperty("bind_time", String.valueOf(time + 600));
                    item.addProperty("buy_time", String.valueOf(time + 1200));
                }
            }
        }
    }

    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1]
                    : new com.google.gson.JsonPrimitive((String) pairs[i + 1]));
        }
        return object;
    }

    private static JsonObject message(String msg) {
        return envelope("success", msg, null);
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
