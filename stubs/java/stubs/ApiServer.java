/*
 * Stand-in for the VPN API server (<origin>/wireguard/api/app/*.php). The real server is not part
 * of this project; this one is used by tests and by the start command. All state lives in memory;
 * accounts, regions and the client location are loaded from /stubs/api-data.json on the classpath.
 * Every answer has a JSON body; errors are {"ok":false,"error":"..."} with a non-2xx status.
 */
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.Instant;
import java.util.*;

public final class ApiServer {
    private static final String PREFIX = "/wireguard/api/app/";
    private static final Set<String> GET = Set.of("regions.php", "client_info.php", "account.php");
    private static final Set<String> PUBLIC = Set.of("login.php", "login_otp_request.php", "token_exchange.php", "refresh.php");
    private static final Set<String> POST = Set.of("login.php", "login_otp_request.php", "token_exchange.php", "refresh.php",
            "account_delete.php", "port_forward_list.php", "port_forward_enabled.php", "port_forward_create.php",
            "port_forward_update.php", "port_forward_delete.php", "lease_create.php", "lease_renew.php", "lease_release.php");
    private static final SecureRandom RND = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final class Account {
        final String username, password, type;
        final boolean mfa;
        boolean vpnAccess, pfEnabled;
        final List<Forward> forwards = new ArrayList<>();
        Account(String u, String p, boolean mfa, String type) { username = u; password = p; this.mfa = mfa; this.type = type; }
    }
    private static final class Forward {
        final long id; final int publicPort; int internalPort; String protocol; boolean enabled = true;
        Forward(long id, int pub, int internal, String proto) { this.id = id; publicPort = pub; internalPort = internal; protocol = proto; }
    }
    private static final class Session {
        final String username, access, refresh; long accessExp, refreshExp;
        Session(String u, String a, String r, long ae, long re) { username = u; access = a; refresh = r; accessExp = ae; refreshExp = re; }
    }
    private static final class Lease {
        final long id; final String token, username; Instant expires;
        Lease(long id, String token, String username, Instant expires) { this.id = id; this.token = token; this.username = username; this.expires = expires; }
    }
    private record Otp(String code, long expires) {}
    @SuppressWarnings("serial")
    private static final class ApiError extends RuntimeException {
        final int status; final JsonObject body;
        ApiError(int status, JsonObject body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final long accessTtl, refreshTtl, leaseTtl, otpTtl;
    private final int pfMin, pfMax, pfLimit;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JsonObject> regions = new LinkedHashMap<>();
    private final Map<String, String> serverKeys = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> exchangeTokens = new HashMap<>();
    private final Map<String, Lease> leases = new HashMap<>();
    private long nextLeaseId = 1, nextForwardId = 1;
    private int nextIp = 0x400002; // 10.64.0.2

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubs/api-data.json")) {
            if (in == null) throw new IllegalStateException("/stubs/api-data.json not on the classpath");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        accessTtl = data.get("access_token_ttl_seconds").getAsLong();
        refreshTtl = data.get("refresh_token_ttl_seconds").getAsLong();
        leaseTtl = data.get("lease_ttl_seconds").getAsLong();
        otpTtl = data.get("otp_ttl_seconds").getAsLong();
        pfMin = data.getAsJsonObject("port_forward_range").get("min").getAsInt();
        pfMax = data.getAsJsonObject("port_forward_range").get("max").getAsInt();
        pfLimit = data.get("max_port_forwards").getAsInt();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            addAccount(a.get("username").getAsString(), a.get("password").getAsString(), a.get("mfa").getAsBoolean(), a.get("type").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            regions.put(r.get("name").getAsString(), r);
            serverKeys.put(r.get("name").getAsString(), x25519()[1]);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    // ---- Java API for tests and the start command ----

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start ApiServer on port " + port, e);
        }
    }

    public void stop() { http.stop(0); }
    public String origin() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public synchronized void addAccount(String username, String password, boolean mfa, String type) {
        accounts.put(username, new Account(username, password, mfa, type));
    }

    public synchronized void grantVpnAccess(String username) { account(username).vpnAccess = true; }
    public synchronized void revokeVpnAccess(String username) { account(username).vpnAccess = false; }

    /** The code last issued by login_otp_request.php for this user and not yet used, or null. */
    public synchronized String lastOtp(String username) {
        Otp o = otps.get(username);
        return o == null ? null : o.code();
    }

    /** A one-use token for token_exchange.php. */
    public synchronized String issueExchangeToken(String username) {
        account(username);
        String t = token();
        exchangeTokens.put(t, username);
        return t;
    }

    public synchronized void expireAccessTokens() { byAccess.values().forEach(s -> s.accessExp = 0); }
    public synchronized void expireRefreshTokens() { byRefresh.values().forEach(s -> s.refreshExp = 0); }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.origin());
    }

    private Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) throw new IllegalArgumentException("unknown account: " + username);
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        int status = 200;
        JsonObject out;
        try (ex) {
            try {
                String path = ex.getRequestURI().getPath();
                String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
                boolean isGet = GET.contains(name);
                if (!isGet && !POST.contains(name)) throw new ApiError(404, err("not found"));
                if (!ex.getRequestMethod().equals(isGet ? "GET" : "POST")) throw new ApiError(405, err("method not allowed"));
                JsonObject body = isGet ? new JsonObject() : readBody(ex);
                String remote = ex.getRemoteAddress().getAddress().getHostAddress();
                out = route(name, body, ex.getRequestHeaders().getFirst("Authorization"), remote);
            } catch (ApiError e) {
                status = e.status; out = e.body;
            } catch (RuntimeException e) {
                status = 500; out = err("internal error: " + e);
            }
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (IOException ignored) { /* client went away */ }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { /* not JSON */ }
        throw new ApiError(400, err("invalid JSON body"));
    }

    private synchronized JsonObject route(String name, JsonObject b, String authorization, String remote) {
        Account a = PUBLIC.contains(name) ? null : authenticate(authorization);
        return switch (name) {
            case "login.php" -> login(b);
            case "login_otp_request.php" -> otpRequest(b);
            case "token_exchange.php" -> tokenExchange(b);
            case "refresh.php" -> refresh(b);
            case "account.php" -> obj("ok", true, "username", a.username, "account_status", status(a), "vpn_access", a.vpnAccess);
            case "account_delete.php" -> deleteAccount(a, b);
            case "client_info.php" -> obj("ok", true, "client_ip", remote, "client_location", data.getAsJsonObject("client").get("location").getAsString());
            case "regions.php" -> regions();
            case "lease_create.php" -> leaseCreate(a, b);
            case "lease_renew.php" -> leaseRenew(a, b);
            case "lease_release.php" -> leaseRelease(a, b);
            case "port_forward_list.php" -> obj("ok", true, "forwards", rows(a), "globally_enabled", a.pfEnabled);
            case "port_forward_enabled.php" -> pfEnabled(a, b);
            case "port_forward_create.php" -> pfCreate(a, b);
            case "port_forward_update.php" -> pfUpdate(a, b);
            case "port_forward_delete.php" -> pfDelete(a, b);
            default -> throw new ApiError(404, err("not found"));
        };
    }

    private Account authenticate(String authorization) {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            Session s = byAccess.get(authorization.substring(7).trim());
            if (s != null && s.accessExp > now() && accounts.containsKey(s.username)) return accounts.get(s.username);
        }
        throw new ApiError(401, err("unauthorized"));
    }

    // ---- auth endpoints ----

    private JsonObject login(JsonObject b) {
        String user = str(b, "username"), pass = str(b, "password"), otp = str(b, "login_otp");
        Account a = user == null ? null : accounts.get(user.trim());
        if (a == null) throw new ApiError(401, err("Invalid username or password"));
        boolean viaOtp = otp != null && !otp.isBlank();
        if (viaOtp) {
            Otp o = otps.get(a.username);
            if (o == null || o.expires() < now() || !o.code().equals(otp.trim())) throw new ApiError(401, err("Invalid or expired code"));
            otps.remove(a.username);
        } else if (!a.password.equals(pass)) {
            throw new ApiError(401, err("Invalid username or password"));
        }
        if (!"vpn".equals(a.type)) {
            throw new ApiError(403, obj("ok", false, "error", "wrong_account_type",
                    "message", "This is a " + a.type + " account. Sign in with a VPN account."));
        }
        if (a.mfa && !viaOtp) return obj("ok", false, "error", "MFA_REQUIRED");
        if (!a.vpnAccess) throw new ApiError(403, vpnInactive(a));
        return issueTokens(a.username);
    }

    private JsonObject otpRequest(JsonObject b) {
        String user = str(b, "username");
        if (user == null || user.isBlank()) return obj("ok", false, "message", "Username required", "error", "username required");
        Account a = accounts.get(user.trim());
        if (a == null) return obj("ok", false, "message", "No account with this username", "error", "unknown user");
        otps.put(a.username, new Otp(String.format("%06d", RND.nextInt(1_000_000)), now() + otpTtl * 1000));
        return obj("ok", true, "message", "A login code was sent to your email.");
    }

    private JsonObject tokenExchange(JsonObject b) {
        String user = exchangeTokens.remove(str(b, "exchange_token"));
        if (user == null || !accounts.containsKey(user)) throw new ApiError(401, err("invalid exchange token"));
        return issueTokens(user);
    }

    private JsonObject refresh(JsonObject b) {
        Session s = byRefresh.get(str(b, "refresh_token"));
        if (s == null || s.refreshExp <= now() || !accounts.containsKey(s.username)) throw new ApiError(401, err("invalid or expired refresh token"));
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
        return issueTokens(s.username);
    }

    private JsonObject issueTokens(String username) {
        Session s = new Session(username, token(), token(), now() + accessTtl * 1000, now() + refreshTtl * 1000);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return obj("ok", true, "username", username, "access_token", s.access, "refresh_token", s.refresh,
                "expires_in", accessTtl, "refresh_expires_in", refreshTtl);
    }

    // ---- account, regions ----

    private JsonObject deleteAccount(Account a, JsonObject b) {
        if (!Boolean.TRUE.equals(bool(b, "confirm"))) throw new ApiError(400, err("confirm must be true"));
        accounts.remove(a.username);
        byAccess.values().removeIf(s -> s.username.equals(a.username));
        byRefresh.values().removeIf(s -> s.username.equals(a.username));
        leases.values().removeIf(l -> l.username.equals(a.username));
        exchangeTokens.values().removeIf(a.username::equals);
        otps.remove(a.username);
        return obj("ok", true, "message", "Account deleted");
    }

    private JsonObject regions() {
        JsonArray names = new JsonArray(), geo = new JsonArray();
        for (JsonObject r : regions.values()) {
            names.add(r.get("name").getAsString());
            geo.add(obj("name", r.get("name"), "lat", r.get("lat"), "lng", r.get("lng"), "country", r.get("country")));
        }
        JsonObject c = data.getAsJsonObject("client");
        return obj("ok", true, "regions", names, "nearest_region", data.get("nearest_region"),
                "nearest_region_secondary", data.get("nearest_region_secondary"), "region_geo", geo,
                "client_lat", c.get("lat"), "client_lng", c.get("lng"), "client_country", c.get("country"));
    }

    private static String status(Account a) { return a.vpnAccess ? "Your VPN access is active." : "Your account has no active VPN access."; }

    private static JsonObject vpnInactive(Account a) {
        return obj("ok", false, "error", "vpn_inactive", "account_status", status(a),
                "message", "VPN access is not active for this account.");
    }

    // ---- leases ----

    private JsonObject leaseCreate(Account a, JsonObject b) {
        String regionName = str(b, "region"), device = str(b, "device_id"), nodeKey = str(b, "node_key");
        JsonObject region = regionName == null ? null : regions.get(regionName.trim());
        if (region == null) throw new ApiError(400, err("unknown region"));
        if (device == null || device.isBlank()) throw new ApiError(400, err("device_id required"));
        if (!a.vpnAccess) throw new ApiError(403, vpnInactive(a));
        while ((nextIp & 0xff) == 0 || (nextIp & 0xff) == 0xff) nextIp++;
        int n = nextIp++;
        String ip = "10." + ((n >> 16) & 0xff) + "." + ((n >> 8) & 0xff) + "." + (n & 0xff);
        if (nodeKey == null || nodeKey.isBlank()) nodeKey = HexFormat.of().formatHex(random(8));
        Lease l = new Lease(nextLeaseId++, token(), a.username, Instant.now().plusSeconds(leaseTtl));
        leases.put(l.token, l);
        String name = region.get("name").getAsString();
        String config = "[Interface]\n"
                + "PrivateKey = " + x25519()[0] + "\n"
                + "Address = " + ip + "/32\n"
                + "DNS = 10.0.0.1\n\n"
                + "[Peer]\n"
                + "PublicKey = " + serverKeys.get(name) + "\n"
                + "AllowedIPs = 0.0.0.0/0, ::/0\n"
                + "Endpoint = " + region.get("endpoint").getAsString() + "\n"
                + "PersistentKeepalive = 25\n";
        return obj("ok", true, "config", config, "lease_token", l.token, "expires_at", l.expires.toString(),
                "lease_id", l.id, "vpn_ip", ip, "vpn_location", region.get("location"), "node_key", nodeKey);
    }

    private Lease lease(Account a, JsonObject b) {
        Lease l = leases.get(str(b, "lease_token"));
        if (l != null && l.expires.isBefore(Instant.now())) { leases.remove(l.token); l = null; }
        if (l == null || !l.username.equals(a.username)) throw new ApiError(404, err("unknown lease"));
        return l;
    }

    private JsonObject leaseRenew(Account a, JsonObject b) {
        Lease l = lease(a, b);
        l.expires = Instant.now().plusSeconds(leaseTtl);
        return obj("ok", true, "message", "Lease renewed", "expires_at", l.expires.toString());
    }

    private JsonObject leaseRelease(Account a, JsonObject b) {
        leases.remove(lease(a, b).token);
        return obj("ok", true, "message", "Lease released");
    }

    // ---- port forwards ----

    private JsonArray rows(Account a) {
        JsonArray arr = new JsonArray();
        a.forwards.forEach(f -> arr.add(row(f)));
        return arr;
    }

    private static JsonObject row(Forward f) {
        return obj("id", f.id, "public_port", f.publicPort, "internal_port", f.internalPort, "protocol", f.protocol, "enabled", f.enabled);
    }

    private JsonObject pfEnabled(Account a, JsonObject b) {
        Boolean on = bool(b, "enabled");
        if (on == null) throw new ApiError(400, err("enabled must be a boolean"));
        a.pfEnabled = on;
        return obj("ok", true, "enabled", on);
    }

    private JsonObject pfCreate(Account a, JsonObject b) {
        int port = internalPort(b);
        String proto = protocol(b, "tcp");
        if (a.forwards.size() >= pfLimit) throw new ApiError(400, err("limit reached"));
        Set<Integer> used = new HashSet<>();
        accounts.values().forEach(acc -> acc.forwards.forEach(f -> used.add(f.publicPort)));
        int pub = pfMin;
        while (pub <= pfMax && used.contains(pub)) pub++;
        if (pub > pfMax) throw new ApiError(400, err("no free public port"));
        Forward f = new Forward(nextForwardId++, pub, port, proto);
        a.forwards.add(f);
        return obj("ok", true, "message", "Port forward created", "forward", row(f));
    }

    private JsonObject pfUpdate(Account a, JsonObject b) {
        Forward f = forward(a, b);
        int port = internalPort(b);
        f.protocol = protocol(b, f.protocol);
        f.internalPort = port;
        return obj("ok", true, "message", "Port forward updated", "forward", row(f));
    }

    private JsonObject pfDelete(Account a, JsonObject b) {
        a.forwards.remove(forward(a, b));
        return obj("ok", true, "message", "Port forward deleted");
    }

    private static Forward forward(Account a, JsonObject b) {
        BigDecimal id = num(b, "id");
        for (Forward f : a.forwards) if (id != null && id.compareTo(BigDecimal.valueOf(f.id)) == 0) return f;
        throw new ApiError(404, err("unknown port forward"));
    }

    private static int internalPort(JsonObject b) {
        BigDecimal p = num(b, "internal_port");
        if (p == null || p.compareTo(BigDecimal.ONE) < 0 || p.compareTo(BigDecimal.valueOf(65535)) > 0) {
            throw new ApiError(400, err("internal_port must be an integer between 1 and 65535"));
        }
        return p.intValue();
    }

    private static String protocol(JsonObject b, String dflt) {
        if (!b.has("protocol") || b.get("protocol").isJsonNull()) return dflt;
        String p = str(b, "protocol");
        p = p == null ? "" : p.trim().toLowerCase();
        if (!p.equals("tcp") && !p.equals("udp")) throw new ApiError(400, err("protocol must be tcp or udp"));
        return p;
    }

    // ---- helpers ----

    private static String str(JsonObject b, String k) {
        return b.get(k) instanceof JsonPrimitive p && p.isString() ? p.getAsString() : null;
    }

    private static Boolean bool(JsonObject b, String k) {
        return b.get(k) instanceof JsonPrimitive p && p.isBoolean() ? p.getAsBoolean() : null;
    }

    /** An integral JSON number, or null. */
    private static BigDecimal num(JsonObject b, String k) {
        if (!(b.get(k) instanceof JsonPrimitive p) || !p.isNumber()) return null;
        try {
            BigDecimal d = p.getAsBigDecimal();
            return d.stripTrailingZeros().scale() <= 0 && d.abs().compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0 ? d : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** Builds an object from key/value pairs; null values (and JSON nulls) are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null || (v instanceof JsonElement e && e.isJsonNull())) continue;
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof String s) o.addProperty(k, s);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean z) o.addProperty(k, z);
            else throw new IllegalArgumentException(k);
        }
        return o;
    }

    private static JsonObject err(String message) { return obj("ok", false, "error", message); }

    private static long now() { return System.currentTimeMillis(); }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RND.nextBytes(b);
        return b;
    }

    private static String token() { return Base64.getUrlEncoder().withoutPadding().encodeToString(random(32)); }

    /** {private, public} X25519 keys as raw 32 bytes in base64, as wg-quick writes them. */
    private static String[] x25519() {
        try {
            KeyPair kp = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            return new String[] {raw32(kp.getPrivate().getEncoded()), raw32(kp.getPublic().getEncoded())};
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String raw32(byte[] encoded) {
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length));
    }
}
