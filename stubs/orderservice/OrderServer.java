// Stand-in for the order service (the OrderService that TicketStore.loginUrl names): a small local
// HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port. The app calls it when the
// system property order.service.url (AccountModel.SERVICE_URL_SETTING) is set to url().
// Sign-in answers a customer for the WeChat code it gets; nobody is a member until markPaid, the
// server's own call, which only a test makes. The price list names two plans; an order answers
// WeChat's pay parameters for a plan and marks nobody paid.
// It also stands in for the tool-box list service: app lists, banners, switch config and downloads.
package orderservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderServer {

    /** Answers a request's parameters (query and form body) with an object sent back as JSON; null is a 404. */
    public interface Route {
        Object answer(Map<String, String> params);
    }

    /** One customer's record, the userDo of the app's ThirdUserTicket. */
    public static class Customer {
        public String customerId;
        public String nickName;
        public String headImgUrl;
        public long vipExpireTime;
    }

    /** One plan of the price list, a DataBean of the app's PriceBean. */
    public static class Plan {
        public final String fpId;
        public final String fpTitle;
        public final String fpPrice;

        Plan(String fpId, String fpTitle, String fpPrice) {
            this.fpId = fpId;
            this.fpTitle = fpTitle;
            this.fpPrice = fpPrice;
        }
    }

    private static final String ROOT = "/OrderService/";
    private static final List<Plan> PLANS = Arrays.asList(
            new Plan("vip_month", "月度会员", "15"),
            new Plan("vip_year", "年度会员", "98"));

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Customer> customers = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer http;

    public OrderServer() throws IOException {
        // The route table: the last part of the path names the route.
        routes.put("LoginByWX", this::loginByWx);
        routes.put("UserInfo", params -> ticket(customers.get(params.get("customerId"))));
        routes.put("GetPrice", params -> Collections.singletonMap("data", PLANS));
        routes.put("CreateOrder", this::createOrder);
        routes.put("DeleteAccount", params ->
                customers.remove(String.valueOf(params.get("customerId"))) == null ? null : Collections.singletonMap("code", 0));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(ROOT, this::handle);
        http.start();
        toolBoxRoutes();
    }

    /** The service root to set as order.service.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    public Customer customer(String customerId) {
        return customers.get(customerId);
    }

    /** The billing side's record that the customer paid: a member until the given time (ms). */
    public void markPaid(String customerId, long until) {
        customers.get(customerId).vipExpireTime = until;
    }

    // ---- The tool-box list service (IUtils.initBoxServerUrlVersion reads the same setting) ----

    /** Switch config answered by SwitchConfig (keys of com.dt.idobox.global.GlobalConfigMgr); tests fill it. */
    public final Map<String, Object> boxSwitchConfig = new ConcurrentHashMap<>();
    /** Pause between the 4 KB pieces of a download, so a test can pause it half way; 0 by default. */
    public volatile long downloadDelayMs;
    private final Map<String, List<Map<String, Object>>> boxApps = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> apkSizes = new ConcurrentHashMap<>();

    /** Lists an app in tab "app" or "diy"; its download is an apkSize-byte file. */
    public void addBoxApp(String type, String packageName, String name, int versionCode, int apkSize) {
        Map<String, Object> app = new HashMap<>();
        app.put("packageName", packageName);
        app.put("name", name);
        app.put("versionCode", versionCode);
        app.put("downloadUrl", url() + "Download?pkg=" + packageName);
        boxApps.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(app);
        apkSizes.put(packageName, apkSize);
    }

    /** Adds a banner; appPackage null means no "app_packge" filter. */
    public void addBanner(String openUrl, String image, String appPackage) {
        Map<String, Object> banner = new HashMap<>();
        banner.put("is_open", 1);
        banner.put("banner", image);
        banner.put("open_url", openUrl);
        if (appPackage != null) {
            banner.put("app_packge", Collections.singletonMap("name", appPackage));
        }
        banners.add(banner);
    }

    private void toolBoxRoutes() {
        routes.put("ToolBoxList", params -> Collections.singletonMap("data",
                boxApps.getOrDefault(params.getOrDefault("type", "app"), Collections.emptyList())));
        routes.put("Banner", params -> banners);
        routes.put("SwitchConfig", params -> boxSwitchConfig);
        // the beauty center (tab 2): an HTML page of the "diy" catalogue, each entry linking to its download
        routes.put("BeautyCenter", params -> {
            List<Map<String, Object>> diy = boxApps.getOrDefault("diy", Collections.emptyList());
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
            if (diy.isEmpty()) {
                page.append("<li>暂无内容</li>");
            }
            for (Map<String, Object> app : diy) {
                page.append("<li><a href=\"").append(app.get("downloadUrl")).append("\">").append(app.get("name")).append("</a></li>");
            }
            return page.append("</ul></body></html>").toString();
        });
        routes.put("Download", params -> {
            Integer size = apkSizes.get(params.get("pkg"));
            if (size == null) {
                return null;
            }
            byte[] apk = new byte[size];
            for (int i = 0; i < size; i++) {
                apk[i] = (byte) (i % 251);
            }
            return apk;
        });
    }

    /** A file answer: from the Range header's start (206) or whole (200), in 4 KB pieces. */
    private void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        // A partial answer here gets no Content-Range header, and any end of the requested range
        // is ignored so the rest of the file is sent, whereas HTTP requires a 206 response to
        // state the byte range it carries.
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < file.length; i += 4096) {
                out.write(file, i, Math.min(4096, file.length - i));
                out.flush();
                if (downloadDelayMs > 0) {
                    Thread.sleep(downloadDelayMs);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Object loginByWx(Map<String, String> params) {
        String code = params.get("code");
        if (code == null || code.isEmpty()) {
            return null;
        }
        // Any non-empty code is accepted, and the same code always maps to the same customer,
        // whereas a WeChat authorization code can be exchanged only once.
        String customerId = "wx" + Integer.toHexString(code.hashCode());
        Customer customer = customers.computeIfAbsent(customerId, id -> {
            Customer c = new Customer();
            c.customerId = id;
            c.nickName = "微信用户" + id.substring(2);
            c.headImgUrl = url() + "avatar/" + id + ".png";
            return c;
        });
        return ticket(customer);
    }

    /** An order of a known customer for a plan: WeChat's pay parameters for it, signed. */
    private Object createOrder(Map<String, String> params) {
        String fpId = params.get("fpId");
        if (customers.get(params.get("customerId")) == null
                || PLANS.stream().noneMatch(plan -> plan.fpId.equals(fpId))) {
            return null;
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("appId", "YOUR_WX_APP_ID");
        pay.put("partnerId", "orderservice");
        pay.put("prepayId", "prepay" + orders.incrementAndGet());
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("packageValue", "Sign=WXPay");
        // This signature uses the PayReq field names and appends no merchant key. WeChat Pay's
        // app-pay MD5 signature instead signs the lowercase names appid, partnerid, prepayid,
        // package, noncestr and timestamp, and appends &key= with the merchant's API key before
        // hashing.
        pay.put("sign", sign(pay));
        return Collections.singletonMap("data", pay);
    }

    /** MD5 of the parameters in key order, as key=value pairs joined by &, in upper-case hex. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        sorted.forEach((key, value) -> text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(value));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object ticket(Customer customer) {
        if (customer == null) {
            return null;
        }
        return Collections.singletonMap("data", Collections.singletonMap("userDo", customer));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path.substring(path.lastIndexOf('/') + 1));
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Object answer = route == null ? null : route.answer(params);
        if (answer instanceof byte[]) {
            sendFile(exchange, (byte[]) answer);
            return;
        }
        boolean html = answer instanceof String;
        byte[] body = (html ? (String) answer : gson.toJson(answer == null ? Collections.singletonMap("msg", "not found") : answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
