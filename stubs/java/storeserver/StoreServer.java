/*
 * Stands in for the store server the client talks to. A small HTTP server on 127.0.0.1 that answers
 * the client's Hessian calls (POST to any path ending in "hessian") from the data in store.txt and
 * the PNGs in img/ of its data directory. Sessions, reviews, reports and unlocks live in memory.
 *
 * Usage: java storeserver.StoreServer <port> [dataDir]   (dataDir defaults to stubs/storeserver)
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StoreServer {

    /**
     * The billing stand-in never charges, so a priced item ends unpaid. Only tests set this to true
     * to walk a paid purchase through to its download link.
     */
    public static volatile boolean billingPaid = false;

    /** A call as received: method, params as decoded (maps Hashtable, lists Vector), HTTP headers. */
    public static final class ReceivedCall {
        public final String method;
        public final Hashtable<Object, Object> params;
        public final Map<String, String> headers;

        ReceivedCall(String method, Hashtable<Object, Object> params, Map<String, String> headers) {
            this.method = method;
            this.params = params;
            this.headers = headers;
        }

        public String toString() {
            return method + " " + params;
        }
    }

    private static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Session {
        final String id;
        final String secret;
        final StoreData.Rec user;
        final Set<String> unlocked = Collections.synchronizedSet(new HashSet<String>());
        final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

        Session(String id, String secret, StoreData.Rec user) {
            this.id = id;
            this.secret = secret;
            this.user = user;
        }
    }

    private static final Set<String> DOWNLOADABLE = new HashSet<String>(java.util.Arrays.asList(
            "downloadable", "visual", "picture", "wallpaper", "video", "audio", "ringtone",
            "executable", "game", "widget", "application"));
    private static final Set<String> INT_KEYS = new HashSet<String>(java.util.Arrays.asList(
            "rating", "size", "nrdownloads"));
    /** Data keys that drive the server and are not node keys of the protocol. */
    private static final Set<String> DATA_KEYS = new HashSet<String>(java.util.Arrays.asList(
            "items", "recommended", "screenshots", "avs"));

    private final int port;
    private final StoreData data;
    private final File imgDir;
    private final String home;
    private final List<ReceivedCall> calls = Collections.synchronizedList(new ArrayList<ReceivedCall>());
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, List<Map<String, Object>>> newReviews = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final List<Hashtable<Object, Object>> reports = new ArrayList<Hashtable<Object, Object>>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;

    public StoreServer(int port, File dataDir) throws IOException {
        this.port = port;
        this.data = new StoreData(new File(dataDir, "store.txt"));
        this.imgDir = new File(dataDir, "img");
        this.home = data.app.get("home", "mobilemain");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The calls received so far, oldest first. */
    public List<ReceivedCall> getCalls() {
        synchronized (calls) {
            return new ArrayList<ReceivedCall>(calls);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java storeserver.StoreServer <port> [dataDir]");
            System.exit(2);
        }
        StoreServer server = new StoreServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/storeserver"));
        server.verbose = true;
        server.start();
        System.out.println("Store server stand-in listening on http://127.0.0.1:" + server.getPort() + "/store/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith("hessian")) {
                byte[] msg = "not found\n".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, msg.length);
                ex.getResponseBody().write(msg);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            byte[] reply;
            String method = "?";
            try {
                HessianCodec.Call call;
                try {
                    call = HessianCodec.readCall(body);
                } catch (IOException e) {
                    throw new Fault("BAD_REQUEST", "unreadable call: " + e.getMessage());
                }
                method = call.method;
                Map<String, String> headers = new TreeMap<String, String>();
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
                calls.add(new ReceivedCall(call.method, call.params, headers));
                reply = HessianCodec.reply(dispatch(call.method, call.params, headers.get("x-np-debug-msisdn")));
                log(method + " ok");
            } catch (Fault f) {
                log(method + " fault " + f.code + ": " + f.getMessage());
                reply = HessianCodec.fault(f.code, f.getMessage());
            } catch (RuntimeException e) {
                log(method + " error " + e);
                reply = HessianCodec.fault("SERVER_ERROR", String.valueOf(e));
            }
            ex.getResponseHeaders().set("Content-Type", "x-application/hessian");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        } finally {
            ex.close();
        }
    }

    private void log(String s) {
        if (verbose) {
            System.out.println("[store] " + s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Object dispatch(String method, Hashtable<Object, Object> p, String debugMsisdn) throws Fault {
        Session s = checkAuth(method, p);
        if (method.equals("auth/gettoken")) {
            StoreData.Rec u = debugMsisdn == null ? null : data.userByMsisdn(debugMsisdn.trim());
            if (u == null) {
                throw new Fault("AUTH_USER_NOT_FOUND", "no user for this subscriber");
            }
            return newSession(u);
        } else if (method.equals("auth/getsessionbycredentials")) {
            return credentials(p);
        } else if (method.equals("superstore/setup")) {
            return setup(s, p);
        } else if (method.equals("superstore/getitemblocks")) {
            return itemBlocks(s, p);
        } else if (method.equals("superstore/getimage")) {
            return map("imagedata", image(str(p.get("imageuri")), num(p.get("width")), num(p.get("height"))));
        } else if (method.equals("superstore/setcontentreview")) {
            return review(s, p);
        } else if (method.equals("superstore/setcontentattributes")) {
            synchronized (this) {
                reports.add(p);
            }
            return map();
        } else if (method.equals("superstore/unlockavs")) {
            return unlock(s, p);
        } else if (method.equals("superstore/purchasestep")) {
            return map("response", purchaseStep(s, p));
        }
        throw new Fault("UNKNOWN_METHOD", "unknown method " + method);
    }

    // ---- authentication ----

    /** Checks the "auth" signature; returns the session of a session-signed call, else null. */
    private Session checkAuth(String method, Hashtable<Object, Object> p) throws Fault {
        Object auth = p.get("auth");
        String[] parts = auth instanceof String ? ((String) auth).split("::", -1) : new String[0];
        // auth/ calls are app-signed (key::ts::sig); others may also be session-signed (key::sid::ts::sig)
        if (parts.length != 3 && (parts.length != 4 || method.startsWith("auth/"))) {
            throw new Fault("AUTH_INVALID_SIGNATURE", "missing or malformed auth");
        }
        if (!parts[0].equals(data.app.get("key").toLowerCase())) {
            throw new Fault("AUTH_INVALID_SIGNATURE", "unknown application key");
        }
        StringBuilder signed = new StringBuilder(data.app.get("secret").toLowerCase());
        Session s = null;
        if (parts.length == 4) {
            s = sessions.get(parts[1]);
            if (s == null) {
                throw new Fault("INVALID_SESSION", "unknown session");
            }
            signed.append('&').append(s.secret);
        }
        String sig = parts[parts.length - 1];
        Hashtable<Object, Object> copy = new Hashtable<Object, Object>(p);
        copy.put("auth", ((String) auth).substring(0, ((String) auth).length() - sig.length() - 2));
        signed.append('&').append(method).append('&');
        serialize(copy, signed);
        if (!md5(signed.toString()).equals(sig)) {
            throw new Fault("AUTH_INVALID_SIGNATURE", "bad signature");
        }
        return s;
    }

    /** The client's flattening: maps as sorted key=value joined by &amp;, lists joined by &amp;. */
    private static void serialize(Object v, StringBuilder out) {
        if (v instanceof Map) {
            List<String> keys = new ArrayList<String>();
            for (Object k : ((Map<?, ?>) v).keySet()) {
                keys.add(String.valueOf(k));
            }
            Collections.sort(keys, new Comparator<String>() {
                public int compare(String a, String b) {
                    return a.toLowerCase().compareTo(b.toLowerCase());
                }
            });
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    out.append('&');
                }
                out.append(keys.get(i)).append('=');
                serialize(((Map<?, ?>) v).get(keys.get(i)), out);
            }
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) {
                    out.append('&');
                }
                serialize(l.get(i), out);
            }
        } else if (v instanceof byte[]) {
            out.append(md5((byte[]) v));
        } else if (v != null) {
            out.append(String.valueOf(v));
        }
    }

    private Map<String, Object> newSession(StoreData.Rec user) {
        Session s = new Session(hex(8), hex(16), user);
        sessions.put(s.id, s);
        return map("session", map("sessionid", s.id, "sessionsecret", s.secret));
    }

    private Object credentials(Hashtable<Object, Object> p) throws Fault {
        String name = str(p.get("username"));
        StoreData.Rec u = name == null ? null : data.userByName(name);
        if (u == null) {
            throw new Fault("AUTH_USER_NOT_FOUND", "unknown user");
        }
        String expected = md5(data.app.get("secret").toLowerCase() + "&" + p.get("timestamp") + "&"
                + name.toLowerCase() + "&" + u.get("password", "").toLowerCase());
        if (!expected.equals(p.get("hash"))) {
            throw new Fault("AUTH_INVALID_CREDENTIALS", "wrong password");
        }
        return newSession(u);
    }

    // ---- setup ----

    private Object setup(Session s, Hashtable<Object, Object> p) {
        Map<String, Object> sd = map();
        if (s != null) {
            StoreData.Rec u = s.user;
            sd.put("nickname", u.get("nickname"));
            Object opt = p.get("optionaldata");
            boolean firstUse = opt instanceof Map && "true".equals(((Map<?, ?>) opt).get("firstuse"));
            if (firstUse && "yes".equals(u.get("welcome"))) {
                sd.put("showwelcome", "true");
                sd.put("welcometext", u.get("welcometext"));
                sd.put("moreurl", u.get("moreurl"));
            }
            String update = u.get("update", "none");
            if (update.equals("optional") || update.equals("mandatory")) {
                sd.put("update-" + update, u.get("updateurl"));
                sd.put("updatetitle", u.get("updatetitle"));
                sd.put("updatetext", u.get("updatetext"));
            }
        }
        return sd.isEmpty() ? map() : map("sessiondata", sd);
    }

    // ---- catalogue ----

    private Object itemBlocks(Session s, Hashtable<Object, Object> p) throws Fault {
        Object blocks = p.get("blockrequestlist");
        if (!(blocks instanceof List) || ((List<?>) blocks).isEmpty()) {
            throw new Fault("BAD_REQUEST", "no blockrequestlist");
        }
        List<Object> responses = new ArrayList<Object>();
        for (Object b : (List<?>) blocks) {
            if (!(b instanceof Map)) {
                throw new Fault("BAD_REQUEST", "block request is not a map");
            }
            Object f = ((Map<?, ?>) b).get("filterlist");
            responses.add(map("node", block(s, str(((Map<?, ?>) b).get("nodeid")),
                    f instanceof Map ? (Map<?, ?>) f : new Hashtable<Object, Object>())));
        }
        return responses.size() == 1 ? map("response", responses.get(0)) : map("responselist", responses);
    }

    private Map<String, Object> block(Session s, String nodeId, Map<?, ?> f) throws Fault {
        if (nodeId == null) {
            throw new Fault("BAD_REQUEST", "no nodeid");
        }
        int index = Math.max(0, intFilter(f, "listindex", 0));
        int size = intFilter(f, "listsize", 20);
        size = size > 0 ? size : 20;
        String filter = first(f, "filter");
        String sort = first(f, "sort");
        String keywords = first(f, "keywords");
        if (keywords != null && keywords.trim().length() > 0) {
            List<StoreData.Rec> found = new ArrayList<StoreData.Rec>();
            String[] words = keywords.toLowerCase().trim().split("\\s+");
            for (StoreData.Rec r : below(s, data.nodes.containsKey(nodeId) ? nodeId : home, false)) {
                String text = (r.get("name", "") + " " + r.get("publisher", "") + " " + r.get("description", ""))
                        .toLowerCase();
                boolean all = true;
                for (String w : words) {
                    all &= text.contains(w);
                }
                if (all && !found.contains(r)) {
                    found.add(r);
                }
            }
            return group("searchresult", nodeId, keywords, null, ordered(found, filter, sort), index, size, null);
        }
        if (nodeId.endsWith("/PR_Tp")) {
            String base = nodeId.substring(0, nodeId.length() - 6);
            StoreData.Rec promo = data.nodes.get(nodeId);
            StoreData.Rec baseRec = data.nodes.get(base);
            List<StoreData.Rec> items;
            if (promo != null) {
                items = recs(s, promo.list("items"));
            } else if (baseRec != null) { // the best rated items below; none while base is locked
                items = ordered(below(s, base, true), "bestrated", null);
                items = items.subList(0, Math.min(5, items.size()));
            } else {
                throw new Fault("NODE_NOT_FOUND", "unknown node " + nodeId);
            }
            String name = promo != null ? promo.get("name") : "Top " + baseRec.get("name", "");
            return group("group", nodeId, name, promo != null ? promo.get("itemstype") : null, items, index, size, nodeId);
        }
        StoreData.Rec r = data.nodes.get(nodeId);
        if (r == null) {
            throw new Fault("NODE_NOT_FOUND", "unknown node " + nodeId);
        }
        StoreData.Rec owner = lockOwner(s, nodeId);
        if (owner != null) {
            return shield(nodeId, owner, false);
        }
        String type = r.get("type", "");
        if (type.equals("group")) {
            List<StoreData.Rec> items = recs(s, r.list("items"));
            if ("recommended".equals(filter)) {
                List<StoreData.Rec> featured = new ArrayList<StoreData.Rec>();
                for (StoreData.Rec i : items) {
                    if (i.get("featuredtxt") != null) {
                        featured.add(i);
                    }
                }
                items = featured;
            }
            Map<String, Object> g = group("group", nodeId, r.get("name"), r.get("itemstype"),
                    ordered(items, filter, sort), index, size, null);
            g.put("imageurl", r.get("imageurl"));
            return g;
        }
        if (DOWNLOADABLE.contains(type)) {
            if ("recommended".equals(filter)) {
                return group("recommandations", nodeId, r.get("name"), type,
                        ordered(recs(s, r.list("recommended")), null, sort), index, size, null);
            }
            Map<String, Object> m = node(r);
            List<Map<String, Object>> reviews = reviews(nodeId);
            m.put("reviewlist", reviews.subList(Math.min(index, reviews.size()), Math.min(index + size, reviews.size())));
            List<Object> recommended = new ArrayList<Object>();
            for (StoreData.Rec i : recs(s, r.list("recommended"))) {
                recommended.add(node(i));
            }
            m.put("recommendedlist", recommended);
            int shots = intFilter(f, "screenshotsize", Integer.MAX_VALUE);
            List<Object> screenshots = new ArrayList<Object>();
            for (String url : r.list("screenshots")) {
                if (screenshots.size() < shots) {
                    screenshots.add(map("imageurl", url));
                }
            }
            m.put("screenshotlist", screenshots);
            return m;
        }
        return node(r);
    }

    private Map<String, Object> group(String type, String id, String name, String itemsType,
                                      List<StoreData.Rec> items, int index, int size, String promo) {
        List<Object> page = new ArrayList<Object>();
        for (int i = index; i < Math.min(index + size, items.size()); i++) {
            Map<String, Object> n = node(items.get(i));
            if (promo != null) {
                n.put("promoid", promo + ":" + (i + 1));
            }
            page.add(n);
        }
        return map("type", type, "itemid", id, "name", name, "itemstype", itemsType,
                "startindex", index, "nrofitems", items.size(), "dynamic", Boolean.FALSE, "itemlist", page);
    }

    /** A node as a list element: its data fields, typed, plus the counts the client needs. */
    private Map<String, Object> node(StoreData.Rec r) {
        Map<String, Object> m = map("type", r.get("type"), "itemid", r.id);
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            String k = e.getKey();
            if (DATA_KEYS.contains(k) || k.contains(".")) {
                continue;
            } else if (INT_KEYS.contains(k)) {
                m.put(k, Integer.valueOf(e.getValue()));
            } else if (k.equals("alreadydownloaded")) {
                m.put(k, Boolean.valueOf(e.getValue()));
            } else if (k.equals("releasedate")) {
                m.put(k, date(e.getValue()));
            } else {
                m.put(k, e.getValue());
            }
        }
        if (r.get("type", "").equals("group")) {
            m.put("nrofitems", r.list("items").size());
        } else if (DOWNLOADABLE.contains(r.get("type", ""))) {
            m.put("contenturl", "purchase:" + r.id);
            m.put("nrofreview", reviews(r.id).size());
            m.put("nrofrecommended", r.list("recommended").size());
        }
        return m;
    }

    private Map<String, Object> shield(String nodeId, StoreData.Rec owner, boolean wrongPin) {
        boolean pin = "pin".equals(owner.get("avs"));
        List<Object> links = new ArrayList<Object>();
        for (String id : owner.list("avs.links")) {
            if (data.nodes.containsKey(id)) {
                links.add(node(data.nodes.get(id)));
            }
        }
        Map<String, Object> m = map("type", "adultshield", "itemid", nodeId, "name", owner.get("name"),
                "avstext", (wrongPin ? "The PIN was wrong. " : "") + owner.get("avs.text", ""),
                "canbeunlocked", Boolean.TRUE, "pinrequired", pin, "unlockrefid", owner.id, "linklist", links);
        if (pin) {
            m.put("urllabel", owner.get("avs.urllabel"));
            m.put("pintext", owner.get("avs.pintext"));
            m.put("pindescription", owner.get("avs.pindescription"));
        }
        return m;
    }

    /** The nearest node at or above nodeId that is adult-shielded and not unlocked in the session. */
    private StoreData.Rec lockOwner(Session s, String nodeId) {
        String id = nodeId;
        for (int depth = 0; id != null && depth < 32; depth++) {
            StoreData.Rec r = data.nodes.get(id);
            if (r != null && r.get("avs") != null && (s == null || !s.unlocked.contains(id))) {
                return r;
            }
            id = data.parents.get(id);
        }
        return null;
    }

    /** Downloadables (and links unless onlyItems) below a node, skipping locked categories. */
    private List<StoreData.Rec> below(Session s, String id, boolean onlyItems) {
        List<StoreData.Rec> out = new ArrayList<StoreData.Rec>();
        collect(s, data.nodes.get(id), onlyItems, out, new HashSet<String>());
        return out;
    }

    private void collect(Session s, StoreData.Rec r, boolean onlyItems, List<StoreData.Rec> out, Set<String> seen) {
        if (r == null || !seen.add(r.id) || lockOwner(s, r.id) != null) {
            return;
        }
        String type = r.get("type", "");
        if (type.equals("group")) {
            for (String child : r.list("items")) {
                collect(s, data.nodes.get(child), onlyItems, out, seen);
            }
        } else if (DOWNLOADABLE.contains(type) || (!onlyItems && type.startsWith("link"))) {
            out.add(r);
        }
    }

    /** The records of the ids that exist and are not locked. */
    private List<StoreData.Rec> recs(Session s, List<String> ids) {
        List<StoreData.Rec> out = new ArrayList<StoreData.Rec>();
        for (String id : ids) {
            StoreData.Rec r = data.nodes.get(id);
            if (r != null && (DOWNLOADABLE.contains(r.get("type", "")) ? lockOwner(s, id) == null : true)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Applies a filter (mostdl, bestrated, free, recent; recommended is done by the caller) and a sort. */
    private List<StoreData.Rec> ordered(List<StoreData.Rec> in, String filter, String sort) {
        List<StoreData.Rec> out = new ArrayList<StoreData.Rec>();
        for (StoreData.Rec r : in) {
            if (!"free".equals(filter) || "free".equals(r.get("pricetype"))) {
                out.add(r);
            }
        }
        String by = sort != null ? sort : "mostdl".equals(filter) ? "downloads"
                : "bestrated".equals(filter) ? "rating" : "recent".equals(filter) ? "date" : null;
        if ("name".equals(by)) {
            Collections.sort(out, Comparator.comparing((StoreData.Rec r) -> r.get("name", "").toLowerCase()));
        } else if ("rating".equals(by) || "downloads".equals(by)) {
            String key = by.equals("rating") ? "rating" : "nrdownloads";
            Collections.sort(out, Comparator.comparing((StoreData.Rec r) -> -Long.parseLong(r.get(key, "0"))));
        } else if ("date".equals(by)) {
            Collections.sort(out, Comparator.comparing((StoreData.Rec r) -> -date(r.get("releasedate", "1970-01-01"))));
        }
        return out;
    }

    /** The reviews of an item, newest first: those written here, then those in the data. */
    private List<Map<String, Object>> reviews(String itemId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (this) {
            List<Map<String, Object>> added = newReviews.get(itemId);
            if (added != null) {
                for (int i = added.size() - 1; i >= 0; i--) {
                    out.add(added.get(i));
                }
            }
        }
        List<StoreData.Rec> stored = new ArrayList<StoreData.Rec>();
        List<StoreData.Rec> given = data.reviews.get(itemId);
        if (given != null) {
            stored.addAll(given);
        }
        Collections.sort(stored, Comparator.comparing((StoreData.Rec r) -> -date(r.get("date", "1970-01-01"))));
        int n = 0;
        for (StoreData.Rec r : stored) {
            out.add(map("type", "review", "itemid", itemId + "-r" + (++n), "name", r.get("name"),
                    "text", r.get("text"), "rating", Integer.valueOf(r.get("rating", "0")),
                    "insertdate", date(r.get("date", "1970-01-01"))));
        }
        return out;
    }

    private Object review(Session s, Hashtable<Object, Object> p) throws Fault {
        String itemId = str(p.get("itemid"));
        StoreData.Rec r = itemId == null ? null : data.nodes.get(itemId);
        if (r == null || !DOWNLOADABLE.contains(r.get("type", ""))) {
            throw new Fault("NODE_NOT_FOUND", "unknown item " + itemId);
        }
        int rating = Math.max(0, Math.min(100, num(p.get("rating"))));
        String name = str(p.get("nickname"));
        if (name == null && s != null) {
            name = s.user.get("nickname", s.user.id);
        }
        synchronized (this) {
            List<Map<String, Object>> l = newReviews.get(itemId);
            if (l == null) {
                newReviews.put(itemId, l = new ArrayList<Map<String, Object>>());
            }
            Map<String, Object> m = map("type", "review", "itemid", itemId + "-n" + (l.size() + 1),
                    "name", name == null ? "" : name, "text", str(p.get("review")) == null ? "" : str(p.get("review")),
                    "rating", rating, "insertdate", System.currentTimeMillis());
            if (s != null) {
                m.put("userid", (long) (data.users.indexOf(s.user) + 1));
            }
            l.add(m);
        }
        return map();
    }

    private Object unlock(Session s, Hashtable<Object, Object> p) throws Fault {
        String nodeId = str(p.get("nodeid"));
        String refId = str(p.get("refid"));
        Session view = s != null ? s : new Session("", "", null); // without a session the unlock lasts one reply
        StoreData.Rec owner = refId != null && data.nodes.containsKey(refId) && data.nodes.get(refId).get("avs") != null
                ? data.nodes.get(refId) : lockOwner(view, nodeId == null ? "" : nodeId);
        if (nodeId == null) {
            nodeId = owner != null ? owner.id : null;
        }
        if (owner != null) {
            if ("pin".equals(owner.get("avs")) && !owner.get("avs.pin", "").equals(str(p.get("pin")))) {
                return map("response", map("node", shield(nodeId, owner, true)));
            }
            view.unlocked.add(owner.id);
        }
        return map("response", map("node", block(view, nodeId, new Hashtable<Object, Object>())));
    }

    // ---- purchase ----

    private Map<String, Object> purchaseStep(Session s, Hashtable<Object, Object> p) throws Fault {
        String step = str(p.get("stepid"));
        if (step == null) {
            throw new Fault("BAD_REQUEST", "no stepid");
        }
        String kind = "download";
        if (step.startsWith("purchase:confirm:")) {
            kind = "confirm";
            step = step.substring(17);
        } else if (step.startsWith("purchase:")) {
            kind = "offer";
            step = step.substring(9);
        } else if (step.startsWith("download:")) {
            step = step.substring(9);
        }
        if (step.startsWith("http://") || step.startsWith("https://")) {
            // the details page's terms link comes as a step: its last step hands the link to the browser
            return map("laststep", Boolean.TRUE, "optionlist", java.util.Arrays.asList(
                    map("type", "text", "text", "The terms and conditions open in the browser."),
                    map("type", "option", "label", "Terms and conditions", "link", step)));
        }
        StoreData.Rec r = data.nodes.get(step);
        if (r == null || !DOWNLOADABLE.contains(r.get("type", ""))) {
            throw new Fault("NODE_NOT_FOUND", "unknown item " + step);
        }
        String name = r.get("name", r.id);
        String price = r.get("priceindication", "");
        boolean priced = !("free".equals(r.get("pricetype")) || "trial".equals(r.get("pricetype")));
        Object opt = p.get("optionaldata");
        String msisdn = opt instanceof Map ? str(((Map<?, ?>) opt).get("msisdn")) : null;
        List<Object> options = new ArrayList<Object>();
        if (kind.equals("confirm") && priced && (msisdn == null || msisdn.trim().length() == 0)) {
            options.add(map("type", "text", "text", "Enter the mobile number to bill."));
            kind = "offer";
        }
        if (kind.equals("offer")) {
            options.add(map("type", "text", "text", name + " by " + r.get("publisher", "unknown")
                    + (priced ? "\nPrice: " + price : "trial".equals(r.get("pricetype")) ? "\nTrial version, free to try" : "\nFree")));
            if (priced) {
                options.add(map("type", "inputfield", "text", "Mobile number to bill",
                        "label", s != null ? s.user.get("msisdn", "") : "", "inputkey", "msisdn"));
                options.add(map("type", "option", "label", "Buy for " + price, "link", "purchase:confirm:" + r.id));
            } else {
                options.add(map("type", "option", "label", "Download", "link", "download:" + r.id));
            }
            if (r.get("termandcondurl") != null) {
                options.add(map("type", "link", "label", r.get("termandcondlabel", "Terms and conditions"),
                        "link", r.get("termandcondurl")));
            }
            return map("laststep", Boolean.FALSE, "optionlist", options);
        }
        if (kind.equals("confirm") && priced) {
            if (!billingPaid) {
                options.add(map("type", "text", "text", "Payment was not taken: the billing service did not charge "
                        + msisdn.trim() + " for " + name + ", so there is no download."));
                return map("laststep", Boolean.TRUE, "optionlist", options);
            }
            if (s != null) {
                s.paid.add(r.id);
            }
            options.add(map("type", "text", "text", "Paid " + price + " for " + name + "."));
            options.add(map("type", "option", "label", "Download now", "link", "download:" + r.id));
            return map("laststep", Boolean.FALSE, "optionlist", options);
        }
        if (priced && (s == null || !s.paid.contains(r.id))) {
            options.add(map("type", "text", "text", "Payment was not taken for " + name + ", so it cannot be downloaded."));
            return map("laststep", Boolean.TRUE, "optionlist", options);
        }
        options.add(map("type", "text", "text", name + " is ready to download."));
        options.add(map("type", "option", "label", "Download " + name,
                "link", "http://127.0.0.1:" + getPort() + "/store/download/" + r.id + ".jad"));
        return map("laststep", Boolean.TRUE, "optionlist", options);
    }

    // ---- images ----

    /** The PNG named by uri (img/... in the data directory) scaled to w x h; a placeholder otherwise. */
    private byte[] image(String uri, int w, int h) {
        BufferedImage src = null;
        if (uri != null && uri.matches("img/[A-Za-z0-9._-]+\\.png")) {
            try {
                src = ImageIO.read(new File(imgDir, uri.substring(4)));
            } catch (IOException e) {
                src = null;
            }
        }
        if (w <= 0 || h <= 0) {
            w = src != null ? src.getWidth() : 48;
            h = src != null ? src.getHeight() : 48;
        }
        w = Math.min(w, 1024);
        h = Math.min(h, 1024);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        if (src != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, null);
        } else {
            g.setColor(new Color(0xdddddd));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0x999999));
            g.drawRect(0, 0, w - 1, h - 1);
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- small helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static String str(Object o) {
        return o instanceof String ? (String) o : null;
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A filterlist value is a list of strings; its first element. */
    private static String first(Map<?, ?> f, String key) {
        Object v = f.get(key);
        if (v instanceof List) {
            v = ((List<?>) v).isEmpty() ? null : ((List<?>) v).get(0);
        }
        return v == null ? null : String.valueOf(v);
    }

    private static int intFilter(Map<?, ?> f, String key, int def) {
        String v = first(f, key);
        return v == null ? def : num(v);
    }

    /** yyyy-MM-dd as milliseconds since the epoch, UTC. */
    private static Long date(String s) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return fmt.parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + s);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        }
        return sb.toString();
    }
}
