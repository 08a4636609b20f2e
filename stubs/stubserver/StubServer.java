// Stand-in for the SDK's servers: a JDK HttpServer on this machine that answers every path the SDK
// posts to, computed from the request and its own memory. Server parameters, the notice and the
// offers come from config.json beside this file (or the file named by -Dstub.config), which a run
// can edit. The SDK reaches it through the sdk.server setting.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class StubServer {
    /** The parameters, notice and offers it answers with: config.json as read at start. */
    public static JSONObject config;
    /** Each request as {path, body}, in the order received. */
    public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
    /** The files uploaded to /archive/archiveMore. */
    public static final List<byte[]> archives = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Accounts by username: username, password, phone, aid and, for a refused login, "refuse" (status,
     * msg); "logged_off" true when the game platform has cancelled it.
     */
    public static final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** Login tokens and the username each belongs to. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Orders by id: what the SDK sent. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    /** Douyin login sessions: the Douyin open id and the account chosen to transfer to. */
    static final Map<String, JSONObject> douyinSessions = new ConcurrentHashMap<String, JSONObject>();
    private static final AtomicInteger nextAid = new AtomicInteger(10001);
    private static final Random random = new Random();

    private static HttpServer server;

    /** Starts on the port (0 = any free port) and returns its origin, such as http://127.0.0.1:18080. */
    public static synchronized String start(int port) throws Exception {
        stop();
        config = new JSONObject(new String(Files.readAllBytes(
                Paths.get(System.getProperty("stub.config", "stubs/stubserver/config.json"))), StandardCharsets.UTF_8));
        requests.clear();
        archives.clear();
        accounts.clear();
        smsCodes.clear();
        tokens.clear();
        douyinSessions.clear();
        orders.clear();
        nextAid.set(10001);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            requests.add(new String[] {path, new String(body, StandardCharsets.UTF_8)});
            byte[] answer;
            if ("GET".equals(exchange.getRequestMethod())) {
                answer = download(path);
            } else if (path.equals("/archive/archiveMore")) {
                answer = archive(body).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                JSONObject json = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text));
                answer = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer to a POST, or null for a path it does not serve. */
    static JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/paramconfigv2/gt":
                return new JSONObject(config.getJSONObject("paramconfig").toString());
            case "/paramconfigv2/time":
                return ok().put("time", System.currentTimeMillis() / 1000);
            case "/biddingad/getBiddingConfig":
                return config.getJSONObject("bidding");
            case "/applog/report":
            case "/v1/user/reportGameuser":
            case "/v1/report/taskData":
                return ok();
            case "/single_weixin/ordernew":
            case "/single_lecommunity/ordernew":
            case "/single_ltalibabapay/ordernew":
            case "/single_ltalibabapay/subscribeOrder":
                return order(path, request);
            case "/account2/bearLogin":
                JSONObject account = accounts.get(String.valueOf(tokens.get(request.optString("token"))));
                if (account == null) {
                    return fail(-1, "token无效");
                }
                if (account.optBoolean("logged_off")) {
                    return fail(-1003, "账号已注销");
                }
                return ok().put("data", new JSONObject().put("aid", account.optString("aid"))
                        .put("t_id", "t" + account.optString("aid")));
            default:
                return account(path, request);
        }
    }

    /** The account paths, answered from the server's memory of accounts, phones and codes. */
    static JSONObject account(String path, JSONObject request) throws Exception {
        String username = request.optString("username");
        String phone = request.optString("phone");
        JSONObject account = accounts.get(username);
        switch (path) {
            case "/sms/sd":
                if (!phone.matches("1\\d{10}")) {
                    return fail(-1, "手机号码不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                return ok().put("msg", "发送成功").put("data", new JSONObject());
            case "/ac/lgSms":
                if (!request.optString("sms_code").equals(smsCodes.get(phone))) {
                    return fail(-1005, "验证码错误");
                }
                account = byPhone(phone);
                return account == null ? login(create(phone, "", phone), 1) : login(account, 0);
            case "/ac/lgAcc":
                if (account == null || !account.optString("password").equals(request.optString("password"))) {
                    return fail(-1002, "账号或密码错误");
                }
                return login(account, 0);
            case "/ac/aRg":
                if (!username.matches("[A-Za-z0-9]{4,10}") || !request.optString("password").matches("[A-Za-z0-9]{4,10}")) {
                    return fail(-1006, "账号和密码为4-10位字母或数字");
                }
                if (account != null) {
                    return fail(-1001, "账号已存在");
                }
                return login(create(username, request.optString("password"), ""), 1);
            case "/ac/cg":
                return byPhone(username) == null ? fail(-1010, "手机号未注册") : ok().put("msg", "已注册");
            case "/ac/getPbu":
                return account == null ? fail(-1002, "账号不存在")
                        : ok().put("data", new JSONObject().put("phone", account.optString("phone")));
            case "/ac/getUbp":
                account = byPhone(phone);
                return ok().put("data", new JSONObject().put("username", account == null ? "" : account.optString("username")));
            case "/ac/pwdRs":
                if (account == null || !phone.equals(account.optString("phone"))) {
                    return fail(-1011, "手机号与账号不匹配");
                }
                if (!request.optString("sms_code").equals(smsCodes.get(phone))) {
                    return fail(-1005, "验证码错误");
                }
                account.put("password", request.optString("reset_password"));
                return ok().put("msg", "重置成功");
            case "/ac/aBp":
                if (account == null || !account.optString("password").equals(request.optString("password"))) {
                    return fail(-1002, "账号或密码错误");
                }
                if (!request.optString("sms_code").equals(smsCodes.get(phone))) {
                    return fail(-1005, "验证码错误");
                }
                JSONObject owner = byPhone(phone);
                if (owner != null && owner != account) {
                    return fail(-1020, "该手机已绑定其他账号");
                }
                account.put("phone", phone);
                return ok().put("msg", "绑定成功");
            default:
                return platform(path, request);
        }
    }

    /**
     * Creates an order for a product with a positive amount: its id, and what the pay type needs
     * (WeChat's prepay fields, signed; Alipay's orderInfo). Other requests get no data.
     */
    static JSONObject order(String path, JSONObject request) throws Exception {
        double amount;
        try {
            amount = Double.parseDouble(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (request.optString("product_id").isEmpty() || amount <= 0) {
            return fail(-1, "订单参数错误");
        }
        String orderId = "O" + System.currentTimeMillis() + random.nextInt(1000);
        orders.put(orderId, request);
        JSONObject data = new JSONObject().put("orderId", orderId);
        if (path.startsWith("/single_weixin")) {
            String nonce = Long.toHexString(random.nextLong());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + Long.toHexString(random.nextLong());
            data.put("appid", request.optString("appid")).put("partnerid", "1900000109").put("prepayid", prepay)
                    .put("package", request.optString("package")).put("noncestr", nonce).put("timestamp", ts)
                    .put("sign", sha1(request.optString("appid") + prepay + nonce + ts).toUpperCase());
        } else if (path.startsWith("/single_ltalibabapay")) {
            data.put("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + request.optString("amount")
                    + "&subject=" + request.optString("product_detail"));
        }
        return ok().put("data", data);
    }

    /** The carrier, WeChat, QQ and Douyin paths. */
    static JSONObject platform(String path, JSONObject request) throws Exception {
        String number = carrierNumber(request.optString("token"));
        switch (path) {
            case "/ac/getPhone":
                return number == null ? fail(-1, "token无效").put("data", new JSONObject().put("desc", "号码认证失败"))
                        : ok().put("data", new JSONObject().put("msisdn", number));
            case "/ac/lgOne":
                JSONObject owner = byPhone(request.optString("phone"));
                return owner == null ? login(create(request.optString("phone"), "", request.optString("phone")), 1)
                        : login(owner, 0);
            case "/ac/phoneBindAid":
                JSONObject account = accounts.get(String.valueOf(tokens.get(request.optString("acc_token"))));
                if (account == null || number == null) {
                    return fail(-1, "绑定信息无效");
                }
                owner = byPhone(number);
                if (owner != null && owner != account) {
                    if (request.optInt("is_check") == 1) {
                        return fail(-3108, "该手机号已绑定其他账号").put("data", new JSONObject()
                                .put("old_aid", owner.optString("aid")).put("token", request.optString("token")));
                    }
                    owner.put("phone", "");
                }
                account.put("phone", number);
                return ok().put("msg", "绑定成功");
            case "/ac/lgPlt":
                String plat = request.optString("plat");
                JSONObject auth = new JSONObject(request.optString("access_token"));
                if (plat.equals("douyin")) {
                    return douyinLogin(auth.optString("sdk_open_id"));
                }
                String username = plat + "_" + auth.optString("openid");
                account = accounts.get(username);
                return account == null ? login(create(username, "", ""), 1) : login(account, 0);
            case "/ac/gwss":
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                String nonce = Long.toHexString(random.nextLong());
                return ok().put("data", new JSONObject().put("appid", config.optString("wx_appid")).put("nonce", nonce)
                        .put("ts", ts).put("sign", sha1(config.optString("wx_appid") + nonce + ts)));
            case "/api/account/getWxUserInfo":
                return ok().put("openid", sha1(request.optString("plat_appid") + ":" + request.optString("code")))
                        .put("access_token", Long.toHexString(random.nextLong()));
            case "/api/account/douyinCheck":
                String openId = request.optString("auth_code").split("\\.")[0];
                JSONObject douyin = accounts.get("douyin_" + openId);
                if (douyin == null) {
                    return fail(-1303, "抖音账号不存在");
                }
                if (douyin.has("transferred_to")) {
                    return fail(-1031, "该账号已转移，无法登录");
                }
                String session = Long.toHexString(random.nextLong());
                douyinSessions.put(session, new JSONObject().put("open_id", openId));
                return ok().put("data", new JSONObject().put("session_id", session).put("old_open_id", openId));
            case "/api/account/douyinCheckUserReg":
                JSONObject pending = douyinSessions.get(request.optString("session_id"));
                if (pending == null) {
                    return fail(-1, "会话无效");
                }
                username = request.optString("plat") + "_" + request.optString("username");
                pending.put("transfer_to", username);
                return ok().put("data", new JSONObject().put("is_reg", accounts.containsKey(username) ? 1 : 0));
            case "/api/account/douyinCheckAndLogin":
                pending = douyinSessions.remove(request.optString("session_id"));
                if (pending == null) {
                    return fail(-1, "会话无效");
                }
                account = accounts.get("douyin_" + pending.optString("open_id"));
                return account == null ? fail(-1303, "抖音账号不存在") : login(account, 0);
            default:
                return null;
        }
    }

    /** The number a carrier token stands for (the carrier stand-in's tokens), or null. */
    static String carrierNumber(String token) {
        if (!token.startsWith("CMT")) {
            return null;
        }
        return new String(Base64.getDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
    }

    /**
     * Logs in to a Douyin account. When a session chose an account to transfer to, the Douyin
     * account moves to it: it logs in under its old aid now and Douyin can no longer log in.
     */
    static JSONObject douyinLogin(String openId) throws Exception {
        JSONObject douyin = accounts.get("douyin_" + openId);
        if (douyin == null) {
            return fail(-1303, "抖音账号不存在");
        }
        for (Map.Entry<String, JSONObject> session : douyinSessions.entrySet()) {
            if (openId.equals(session.getValue().optString("open_id")) && session.getValue().has("transfer_to")) {
                douyinSessions.remove(session.getKey());
                String target = session.getValue().getString("transfer_to");
                JSONObject moved = new JSONObject(douyin.toString()).put("username", target);
                accounts.put(target, moved);
                douyin.put("transferred_to", target);
                return login(moved, 0);
            }
        }
        return login(douyin, 0);
    }

    static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static JSONObject byPhone(String phone) {
        for (JSONObject account : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.optString("phone"))) {
                return account;
            }
        }
        return null;
    }

    /** Adds an account, as a registration would. */
    public static JSONObject create(String username, String password, String phone) throws Exception {
        JSONObject account = new JSONObject().put("username", username).put("password", password)
                .put("phone", phone).put("aid", String.valueOf(nextAid.getAndIncrement()));
        accounts.put(username, account);
        return account;
    }

    /** A login answer with a new token, or the refusal the account carries. */
    static JSONObject login(JSONObject account, int isNew) throws Exception {
        JSONObject refuse = account.optJSONObject("refuse");
        if (refuse != null) {
            return refuse;
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.optString("username"));
        String aid = account.optString("aid");
        return ok().put("msg", "登录成功").put("data", new JSONObject().put("token", token).put("aid", aid)
                .put("t_id", "t" + aid).put("is_new_user", isNew)
                .put("abp_reminder", account.optString("phone").isEmpty() ? 1 : 0));
    }

    static JSONObject fail(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 1);
    }

    /**
     * A page listed in config.json "pages" (path -> text), or a download listed in "downloads"
     * (path -> size): that many bytes.
     */
    private static byte[] download(String path) {
        JSONObject pages = config.optJSONObject("pages");
        if (pages != null && pages.has(path)) {
            return pages.optString(path).getBytes(StandardCharsets.UTF_8);
        }
        JSONObject downloads = config.optJSONObject("downloads");
        if (downloads == null || !downloads.has(path)) {
            return null;
        }
        byte[] data = new byte[downloads.optInt(path)];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        return data;
    }

    /** Keeps the file part of a multipart upload. */
    private static JSONObject archive(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        byte[] file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        archives.add(file);
        return ok().put("size", file.length);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("StubServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
    }
}
