// Stands in for the app's backend servers (main API "appService", text consult, message push, pages, images, Weex bundles): one HTTP server on 127.0.0.1 over a JSON data file.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start with {@code main(port, dataFile)} or {@link #start(int, String)} (port 0 = a free port; answers the port).
 * Each POST (or GET) to ".../service!action.action" or ".../consult/cmd" runs the {@link Routes} row of that action
 * on the data file's collections (kept in memory; the file is not written). Other GETs serve files from the "www"
 * folder beside the data file and uploads from "/upload/". Answers are {"resultCode":0,"result":...}.
 */
public class LocalServer {
    static final String META = ",__ver,__os,key,tokenId,page,rows,count,longitude,latitude,qq,";
    static final Map<String, String[]> routes = new HashMap<>(), byAction = new HashMap<>();
    static final Map<String, String> sessions = new ConcurrentHashMap<>(), codes = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    static HttpServer http;
    static ExecutorService pool;
    static JSONObject data;
    static File www, uploads;

    static {
        for (String row : Routes.TABLE) {
            String[] r = row.trim().split("\\s+");
            routes.put(r[0], r);
            if (!byAction.containsKey(r[0].replaceFirst(".*[!/]", ""))) byAction.put(r[0].replaceFirst(".*[!/]", ""), r);
        }
    }

    static class Fail extends Exception {
        final int code;
        Fail(int code) { this.code = code; }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/localserver/data.json");
        System.out.println("LocalServer on http://127.0.0.1:" + port);
    }

    /** Loads the data file and listens on 127.0.0.1:port (0 = free port); answers the port. */
    public static synchronized int start(int port, String dataFile) throws Exception {
        if (http != null) return port();
        File file = new File(dataFile);
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        www = new File(file.getAbsoluteFile().getParentFile(), "www");
        uploads = Files.createTempDirectory("localserver-upload").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", LocalServer::handle);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        return port();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
        sessions.clear();
        codes.clear();
    }

    public static int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS check code sent to this phone number (null if none). */
    public static String smsCode(String phoneNum) {
        return codes.get(phoneNum);
    }

    /** The live records of a collection, for tests to read or seed. */
    public static synchronized JSONArray data(String collection) throws Exception {
        if (!data.has(collection)) data.put(collection, new JSONArray());
        return data.getJSONArray(collection);
    }

    /** Runs the Routes row of this action on these params (tokenId names the session), as a request would; null when not started. */
    public static synchronized Object run(String action, JSONObject params) throws Exception {
        return http == null ? null : call(routes.get(action), params);
    }

    /** Points a server-list entry (3, 6, 7, 8, 9) at another local port, e.g. the video-consult stand-in. */
    public static synchronized void setServerPort(int type, int port) throws Exception {
        for (JSONObject s : all(data("server"))) if (s.optInt("type") == type) s.put("port", port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] segs = path.split("/");
            String name = segs.length == 0 ? "" : segs[segs.length - 1].replaceFirst("\\.action$", "");
            String[] route = routes.get(name.contains("!") || segs.length < 2 ? name : segs[segs.length - 2] + "/" + name);
            if (route == null) route = byAction.get(name.replaceFirst(".*!", ""));
            if (route == null && "GET".equals(ex.getRequestMethod()) && !path.endsWith(".action")) {
                serveFile(ex, segs);
                return;
            }
            JSONObject out = new JSONObject();
            try {
                if (route == null) throw new Fail(-10);
                JSONObject params = params(ex);
                Object result;
                synchronized (LocalServer.class) {
                    result = call(route, params);
                }
                out.put("resultCode", 0);
                if (result != null) out.put("result", result);
            } catch (Fail f) {
                out.put("resultCode", f.code);
                if (route == null) System.err.println("LocalServer: no route for " + path);
            }
            if (route != null && route[1].equals("page")) {
                send(ex, out.has("result") ? 200 : 404, "text/html;charset=utf-8", out.optString("result", "not found").getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Object call(String[] r, JSONObject p) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (int i = 3; i < r.length; i++) o.put(r[i].replaceFirst("=.*", ""), r[i].replaceFirst("^[^=]*=?", ""));
        for (String m : list(o.get("map"))) if (p.has(m.split(":")[0])) p.put(m.split(":")[1], p.remove(m.split(":")[0]));
        String[] join = String.valueOf(o.get("join")).split(":");
        if (join.length == 3) for (JSONObject x : all(data(join[0]))) if (same(x.opt(join[1]), p.opt(join[1]))) p.put(join[2], x.opt(join[2]));
        String token = p.optString("tokenId", ""), me = sessions.get(token);
        if (o.containsKey("own") || o.containsKey("self") || o.containsKey("auth")) {
            if (token.isEmpty()) throw new Fail(-22);
            if (me == null) throw new Fail(-7);
            if (me.startsWith("device:") && !o.containsKey("self")) throw new Fail(-22);
        } else if (me != null && me.startsWith("device:")) me = null;
        JSONArray c = r[2].equals("-") ? null : data(r[2]);
        switch (r[1]) {
            case "list": {
                List<JSONObject> hits = find(c, p, o, me, false);
                if (o.containsKey("day")) hits = days(hits, o);
                if (o.containsKey("desc")) hits.sort((a, b) -> b.optString(o.get("desc")).compareTo(a.optString(o.get("desc"))));
                JSONArray out = new JSONArray();
                for (JSONObject x : page(hits, p, o)) out.put(o.containsKey("field") ? x.opt(o.get("field")) : clean(x));
                return out;
            }
            case "get": {
                if (o.containsKey("dev") && String.valueOf(me).startsWith("device:")) {
                    JSONObject out = new JSONObject();
                    for (String f : list(o.get("dev"))) out.put(f, all(c).get(0).opt(f));
                    return out;
                }
                List<JSONObject> hits = find(c, p, o, me, false);
                if (hits.isEmpty()) {
                    if (o.containsKey("def")) return o.get("def");
                    if (o.containsKey("nul")) return null;
                    throw new Fail(-8);
                }
                if (o.containsKey("field")) return expand(hits.get(0).opt(o.get("field")));
                JSONObject hit = clean(hits.get(0));
                if (o.containsKey("with")) {
                    String[] w = o.get("with").split(":");
                    JSONArray l = new JSONArray();
                    for (JSONObject x : all(data(w[1]))) if (same(x.opt(w[2]), hit.opt(w[2]))) l.put(clean(x));
                    hit.put(w[0], l);
                }
                for (String a : list(o.get("alias"))) hit.put(a.split(":")[0], hit.opt(a.split(":")[1]));
                return o.containsKey("nest") ? new JSONObject().put(o.get("nest"), hit) : hit;
            }
            case "count": {
                List<JSONObject> hits = find(c, p, o, me, false);
                if (o.containsKey("bool")) return !hits.isEmpty();
                if (o.containsKey("max")) {
                    long max = 0;
                    for (JSONObject x : hits) max = Math.max(max, x.optLong(o.get("max")));
                    return max;
                }
                if (!o.containsKey("as")) return hits.size();
                JSONObject out = new JSONObject();
                for (String a : list(o.get("as"))) {
                    int n = 0;
                    for (JSONObject x : hits) if (!a.contains(":") || same(x.opt(a.split("[:=]")[1]), a.split("=")[1])) n++;
                    out.put(a.split(":")[0], n);
                }
                return out;
            }
            case "create": {
                JSONObject rec = new JSONObject();
                for (String k : keys(p)) if (!META.contains("," + k + ",")) rec.put(k, p.get(k));
                String u = o.get("uniq"), cp[] = String.valueOf(o.get("copy")).split(":");
                if (u != null) for (JSONObject x : all(c)) if (String.valueOf(me).equals(x.optString("_owner")) && same(x.opt(u), p.opt(u))) throw new Fail(-31);
                if (cp.length == 2) for (JSONObject x : all(data(cp[0]))) if (same(x.opt(cp[1]), rec.opt(cp[1]))) for (String k : keys(x)) if (!rec.has(k)) rec.put(k, x.get(k));
                String idField = o.containsKey("id") ? o.get("id") : "id";
                long id = 1;
                for (JSONObject x : all(c)) id = Math.max(id, x.optLong(idField) + 1);
                String[] above = String.valueOf(o.get("above")).split(":"), gather = String.valueOf(o.get("gather")).split(":"), msg = String.valueOf(o.get("msg")).split(":");
                if (above.length == 2) for (JSONObject x : all(data(above[0]))) id = Math.max(id, x.optLong(above[1]) + 1);
                if (gather.length == 2) for (int i = 1; rec.has(gather[1] + i); i++) rec.append(gather[0], rec.get(gather[1] + i));
                rec.put(idField, id);
                if (me != null) rec.put("_owner", me);
                if (!rec.has("createTime")) rec.put("createTime", now());
                if (o.containsKey("total")) {
                    double total = 0;
                    for (String k : keys(rec)) if (rec.get(k) instanceof JSONArray) for (JSONObject d : all(rec.getJSONArray(k)))
                        total += priced(d).optDouble("price", 0) * d.optDouble("drugNum", d.optDouble("num", 1));
                    rec.put(o.get("total"), total);
                }
                if (o.containsKey("no")) rec.put(o.get("no"), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
                for (String f : list(o.get("fee"))) if (f.split(":")[0].equals(p.optString("type"))) rec.put("orderPrice", rec.opt(f.split(":")[1]));
                String[] slot = String.valueOf(o.get("slot")).split(":"), link = String.valueOf(o.get("link")).split(":"), none = String.valueOf(o.get("none")).split(":"), onto = String.valueOf(o.get("onto")).split(":"), track = String.valueOf(o.get("track")).split(":");
                if (slot.length == 3 && rec.has(slot[2])) for (JSONObject x : all(data(slot[0]))) if (same(x.opt("id"), rec.opt(slot[1])))
                    rec.put("startTime", String.format("%s %02d:00:00", x.opt("time"), rec.getInt(slot[2]) - 1)).put("endTime", String.format("%s %02d:00:00", x.opt("time"), rec.getInt(slot[2])));
                if (link.length == 2) rec.put(link[0], link[1] + "?" + idField + "=" + id);
                if (none.length == 4) {
                    rec.put(none[0], true);
                    for (JSONObject x : all(data(none[1]))) if (String.valueOf(me).equals(x.optString("_owner")) && same(x.opt(none[2]), none[3])) rec.put(none[0], false);
                }
                set(rec, o);
                c.put(rec);
                if (onto.length == 3) for (JSONObject x : all(data(onto[0]))) if (same(x.opt("id"), rec.opt(onto[1]))) for (String f : list(onto[2])) if (rec.has(f)) x.put(f, rec.get(f));
                if (track.length == 4) {
                    StringBuilder content = new StringBuilder();
                    for (String f : list(track[3])) if (rec.has(f) && !same(rec.get(f), 0)) content.append(content.length() > 0 ? "/" : "").append(rec.get(f));
                    long trackId = 1;
                    for (JSONObject x : all(data("feed"))) trackId = Math.max(trackId, x.optLong("trackId") + 1);
                    data("feed").put(new JSONObject().put("trackId", trackId).put("dataId", id).put("dataType", Integer.valueOf(track[0])).put("type", Integer.valueOf(track[1]))
                            .put("title", track[2]).put("content", content.toString()).put("createTime", rec.get("createTime"))
                            .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rec.getString("createTime")).getTime()).put("_owner", me));
                }
                if (msg.length == 3) {
                    long m = 1;
                    for (JSONObject x : all(data(msg[0]))) m = Math.max(m, x.optLong(msg[1]) + 1);
                    data(msg[0]).put(new JSONObject().put(msg[1], m).put("busiId", id).put("msgType", Integer.valueOf(msg[2])).put("sendTime", rec.get("createTime")).put("_owner", me));
                }
                return answer(rec, p, o);
            }
            case "update": {
                List<JSONObject> hits = find(c, p, o, me, true);
                String[] alt = String.valueOf(o.get("else")).split(":");
                if (hits.isEmpty() && alt.length == 2) for (JSONObject x : all(data(alt[0]))) if (String.valueOf(me).equals(x.optString("_owner")) && same(x.opt(alt[1]), p.opt(o.get("key")))) hits.add(x);
                if (hits.isEmpty() && !o.containsKey("key")) {
                    JSONObject rec = new JSONObject().put(o.containsKey("self") ? "account" : "_owner", me);
                    c.put(rec);
                    hits.add(rec);
                }
                if (hits.isEmpty()) throw new Fail(-8);
                String[] cp = String.valueOf(o.get("copy")).split(":");
                for (JSONObject rec : hits) {
                    if (o.containsKey("by")) {
                        String field = null;
                        for (String b : list(o.get("by"))) if (b.split(":")[0].equals(p.optString("type"))) field = b.split(":")[1];
                        if (field == null || !p.has("value")) throw new Fail(-3);
                        rec.put(field, p.get("value"));
                    } else {
                        for (String k : keys(p)) if (!META.contains("," + k + ",") && !list(o.get("key")).contains(k)) rec.put(k, p.get(k));
                    }
                    if (cp.length == 2) for (JSONObject x : all(data(cp[0]))) if (same(x.opt(cp[1]), rec.opt(cp[1]))) for (String k : keys(x)) rec.put(k, x.get(k));
                    set(rec, o);
                }
                return answer(hits.get(0), p, o);
            }
            case "delete": {
                List<JSONObject> hits = find(c, p, o, me, true);
                if (hits.isEmpty()) throw new Fail(-8);
                for (int i = c.length() - 1; i >= 0; i--) if (hits.contains(c.getJSONObject(i))) c.remove(i);
                return null;
            }
            case "toggle": {
                String key = o.get("key"), on = o.get("on");
                if (!p.has(key)) throw new Fail(-3);
                JSONObject hit = null;
                for (JSONObject x : all(c)) if (me.equals(x.optString("_owner")) && o.get("kind").equals(x.optString("kind")) && same(x.opt("ref"), p.opt(key))) hit = x;
                boolean want = on == null ? hit == null : same(p.opt(on.split(":")[0]), on.split(":")[1]);
                if (want && hit == null) c.put(new JSONObject().put("_owner", me).put("kind", o.get("kind")).put("ref", p.get(key)));
                if (!want && hit != null) for (int i = c.length() - 1; i >= 0; i--) if (c.get(i) == hit) c.remove(i);
                return null;
            }
            case "drugs": {
                JSONArray out = new JSONArray();
                for (JSONObject x : find(c, p, o, me, false)) for (JSONObject d : all(x.optJSONArray("drugs"))) out.put(priced(clean(d)));
                return out;
            }
            case "page": {
                List<JSONObject> hits = find(c, p, o, me, false);
                if (hits.isEmpty()) throw new Fail(-8);
                String title = clean(hits.get(0)).optString(o.get("title"));
                StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>");
                for (JSONObject h : hits) {
                    JSONObject x = clean(h);
                    html.append("<h1>").append(x.optString(o.get("title"))).append("</h1><dl>");
                    for (String k : keys(x)) html.append("<dt>").append(k).append("</dt><dd>").append(x.get(k)).append("</dd>");
                    html.append("</dl>");
                }
                return html.append("</body></html>\n").toString();
            }
            case "favs": {
                String[] target = String.valueOf(o.get(p.optString("type"))).split(":");
                if (target.length < 2) throw new Fail(-3);
                JSONArray out = new JSONArray();
                for (JSONObject f : all(c)) if (me.equals(f.optString("_owner")) && target[0].equals(f.optString("kind")))
                    for (JSONObject x : all(data(target[0]))) if (same(x.opt(target[1]), f.opt("ref"))) out.put(clean(x).put("isFav", 1));
                return out;
            }
            case "friends": {
                JSONArray out = new JSONArray();
                for (JSONObject f : all(c)) if (me.equals(f.optString("_owner")))
                    for (JSONObject u : all(data("user")))
                        if (same(u.opt("account"), f.opt("account")) || same(u.opt("flegId"), f.opt("flegId"))) out.put(clean(u).put("remark", f.optString("remark")));
                return out;
            }
            case "multi": {
                JSONObject out = c == null || c.length() == 0 ? new JSONObject() : clean(c.getJSONObject(0));
                for (String k : o.keySet()) if (k.startsWith("+")) {
                    JSONArray items = new JSONArray();
                    for (JSONObject x : find(data(o.get(k)), p, o, me, false)) items.put(clean(x));
                    out.put(k.substring(1), items);
                }
                return out;
            }
            case "setregion": {
                List<JSONObject> hits = find(c, p, o, me, false);
                if (hits.isEmpty()) throw new Fail(-8);
                for (JSONObject u : all(data("user"))) if (sessions.containsKey(token) && sessions.get(token).equals(u.optString("account")))
                    u.put("regionIdReal", hits.get(0).opt("regionId")).put("regionNameReal", hits.get(0).opt("regionName"));
                return clean(hits.get(0));
            }
            case "servers": {
                JSONArray out = new JSONArray();
                for (JSONObject s : all(c)) out.put(clean(s).put("ip", "127.0.0.1").put("port", s.optInt("port") > 0 ? s.optInt("port") : port()));
                return out;
            }
            case "time":
                return now();
            case "upload": {
                String url = null;
                for (String k : keys(p)) if (p.optString(k).startsWith(base() + "/upload/")) url = p.getString(k);
                if (url == null) throw new Fail(-3);
                data("upload").put(new JSONObject(p.toString()).put("url", url).put("_owner", me));
                return o.containsKey("ret") ? new JSONObject().put(o.get("ret"), url) : url;
            }
            case "sendcode": {
                if (p.optString("phoneNum").isEmpty()) throw new Fail(-3);
                // No SMS is sent. The code is printed to standard output and kept in codes for
                // smsCode, and for the register and resetpwd checks.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.getString("phoneNum"), code);
                System.out.println("LocalServer: SMS code for " + p.getString("phoneNum") + ": " + code);
                return null;
            }
            case "exists":
                return user(c, p.optString("phoneNum")) != null ? 1 : 0;
            case "register": {
                String phone = p.optString("phoneNum");
                if (phone.isEmpty() || p.optString("password").isEmpty()) throw new Fail(-3);
                if (!p.optString("code").equals(codes.get(phone))) throw new Fail(-4);
                if (user(c, phone) != null) throw new Fail(-9);
                codes.remove(phone);
                c.put(new JSONObject().put("account", phone).put("phoneNum", phone).put("password", p.getString("password"))
                        .put("flegId", "F" + phone).put("nickName", phone).put("createTime", now()));
                data("invitecode").put(new JSONObject().put("account", phone).put("code", String.format("%06d", random.nextInt(1000000))).put("type", 0).put("integrating", "10"));
                return null;
            }
            case "resetpwd": {
                String phone = p.optString("phoneNum");
                if (!p.optString("code").equals(codes.get(phone)) || phone.isEmpty()) throw new Fail(-4);
                JSONObject u = user(c, phone);
                if (u == null) throw new Fail(-8);
                codes.remove(phone);
                u.put("password", p.optString("password"));
                return null;
            }
            case "login": {
                JSONObject u = user(c, p.optString("phoneNum", p.optString("email")));
                if (u == null || p.optString("password").isEmpty() || !p.optString("password").equals(u.optString("password"))) throw new Fail(-6);
                return session(u.getString("account"));
            }
            case "devlogin": {
                if (p.optString("imei").isEmpty()) throw new Fail(-3);
                if (find(c, new JSONObject().put("imei", p.get("imei")), o, null, false).isEmpty()) c.put(new JSONObject(p.toString()));
                if (user(data("user"), "device:" + p.getString("imei")) == null) data("user").put(new JSONObject().put("account", "device:" + p.getString("imei")));
                return session("device:" + p.getString("imei"));
            }
            case "logout":
                sessions.remove(token);
                return null;
        }
        throw new Fail(-10);
    }

    /** Records of c the request picks: owner/self scope, then the key params (comma-joined ids on update/delete), or else every param naming a field. */
    static List<JSONObject> find(JSONArray c, JSONObject p, Map<String, String> o, String me, boolean byKeyOnly) throws Exception {
        List<JSONObject> hits = new ArrayList<>();
        List<String> keys = list(o.get("key")), names = new ArrayList<>();
        for (String k : keys) if (!p.has(k)) throw new Fail(-3);
        if (keys.isEmpty() && !byKeyOnly) for (String k : keys(p)) {
            if (META.contains("," + k + ",") || k.equals(o.get("cur")) || p.optString(k).isEmpty() || list(o.get("all")).contains(k + ":" + p.optString(k)) || String.valueOf(o.get("like")).startsWith(k + ":")) continue;
            for (JSONObject x : all(c)) if (x.has(k)) { names.add(k); break; }
        } else names = keys;
        String[] like = o.containsKey("like") ? o.get("like").split(":") : null, only = String.valueOf(o.get("only")).split(":");
        next:
        for (JSONObject x : all(c)) {
            if (o.containsKey("own") && !String.valueOf(me).equals(x.optString("_owner"))) continue;
            if (o.containsKey("self") && !String.valueOf(me).equals(x.optString("account"))) continue;
            if (o.containsKey("has") && x.isNull(o.get("has"))) continue;
            if (only.length == 2 && !same(x.opt(only[0]), only[1])) continue;
            for (String k : names) if (!same(x.opt(k), p.opt(k)) && !(byKeyOnly && list(p.optString(k)).contains(x.optString(k)))) continue next;
            if (like != null && !p.optString(like[0]).isEmpty() && !x.optString(like[1]).contains(p.optString(like[0]))) continue;
            hits.add(x);
        }
        return hits;
    }

    /** For day=type:value as=t:field,...: one record per day, newest first, each hit's value under the field its type names. */
    static List<JSONObject> days(List<JSONObject> hits, Map<String, String> o) throws Exception {
        String[] tv = o.get("day").split(":");
        Map<String, JSONObject> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject x : hits) for (String a : list(o.get("as"))) if (same(x.opt(tv[0]), a.split(":")[0])) {
            String day = x.optString("measureTime", x.optString("createTime")).substring(0, 10);
            if (!days.containsKey(day)) {
                days.put(day, new JSONObject().put("measureTime", day));
                for (String f : list(o.get("as"))) days.get(day).put(f.split(":")[1], 0);
            }
            days.get(day).put(a.split(":")[1], x.opt(tv[1]));
        }
        return new ArrayList<>(days.values());
    }

    /** Distance sort from longitude/latitude, then cursor paging (records below the cursor) or page/rows paging. */
    static List<JSONObject> page(List<JSONObject> hits, JSONObject p, Map<String, String> o) throws Exception {
        if (p.has("longitude") && p.has("latitude")) {
            List<JSONObject> copies = new ArrayList<>();
            for (JSONObject x : hits) copies.add(new JSONObject(x.toString()));
            hits = copies;
            for (JSONObject x : hits) if (x.has("longitude") && x.has("latitude")) {
                double la1 = Math.toRadians(p.getDouble("latitude")), la2 = Math.toRadians(x.getDouble("latitude"));
                double dl = Math.toRadians(x.getDouble("longitude") - p.getDouble("longitude"));
                double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
                x.put("distance", (int) (6371000 * Math.acos(Math.min(1, cos))));
            }
            hits.sort((a, b) -> Integer.compare(a.optInt("distance", Integer.MAX_VALUE), b.optInt("distance", Integer.MAX_VALUE)));
        }
        String cur = o.get("cur");
        if (cur != null) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : hits) if (p.optLong(cur) <= 0 || x.optLong(cur) < p.optLong(cur)) out.add(x);
            out.sort((a, b) -> Long.compare(b.optLong(cur), a.optLong(cur)));
            int n = p.optInt("count", p.optInt("rows", out.size()));
            out = new ArrayList<>(out.subList(0, Math.min(n, out.size())));
            if (o.containsKey("asc")) Collections.reverse(out);
            return out;
        }
        int rows = p.optInt("rows", 0), from = (Math.max(1, p.optInt("page", 1)) - 1) * rows;
        return rows <= 0 ? hits : hits.subList(Math.min(from, hits.size()), Math.min(from + rows, hits.size()));
    }

    static Object answer(JSONObject rec, JSONObject p, Map<String, String> o) throws Exception {
        List<String> ret = list(o.get("ret"));
        if (ret.isEmpty()) return null;
        if (ret.get(0).equals("rec")) return clean(rec);
        if (ret.size() == 1) return rec.has(ret.get(0)) ? expand(rec.get(ret.get(0))) : p.opt(ret.get(0));
        JSONObject out = new JSONObject();
        for (String k : ret) out.put(k, rec.opt(k));
        return out;
    }

    static void set(JSONObject rec, Map<String, String> o) throws Exception {
        for (String s : list(o.get("set"))) rec.put(s.split(":")[0], s.split(":")[1].matches("-?\\d+") ? (Object) Integer.valueOf(s.split(":")[1]) : s.split(":")[1]);
        if (o.containsKey("now")) rec.put(o.get("now"), now());
    }

    /** A drug line with its price: as sent, or else the drug catalogue's. */
    static JSONObject priced(JSONObject d) throws Exception {
        for (JSONObject x : all(data("drug"))) if (d.optDouble("price", 0) == 0 && same(x.opt("drugId"), d.opt("drugId"))) d.put("price", x.optDouble("price", 0));
        return d;
    }

    static JSONObject user(JSONArray users, String name) throws Exception {
        for (JSONObject u : all(users))
            if (!name.isEmpty() && (name.equals(u.optString("phoneNum")) || name.equals(u.optString("email")) || name.equals(u.optString("account")))) return u;
        return null;
    }

    static String session(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** A copy for answers: no "_" or password fields, "{base}" in strings made this server's URL. */
    static JSONObject clean(JSONObject x) throws Exception {
        JSONObject out = new JSONObject(x.toString().replace("{base}", base()));
        for (String k : keys(x)) if (k.startsWith("_") || k.equals("password")) out.remove(k);
        return out;
    }

    static Object expand(Object v) {
        return v instanceof String ? ((String) v).replace("{base}", base()) : v;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return false;
        if (String.valueOf(a).equals(String.valueOf(b))) return true;
        try {
            return Double.parseDouble(String.valueOf(a)) == Double.parseDouble(String.valueOf(b));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String base() {
        return "http://127.0.0.1:" + port();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<String> list(String s) {
        return s == null || s.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    static List<String> keys(JSONObject x) {
        List<String> out = new ArrayList<>();
        for (Iterator<String> it = x.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    static List<JSONObject> all(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.get(i) instanceof JSONObject) out.add(a.getJSONObject(i));
        return out;
    }

    /** Params from the query, a JSON body, a form (a single field holding JSON is unwrapped) or a lenient multipart body. */
    static JSONObject params(HttpExchange ex) throws Exception {
        JSONObject p = new JSONObject();
        form(p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.contains("multipart/") && b.find()) multipart(p, body, b.group(1));
        else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) merge(p, new JSONObject(s));
            else form(p, s);
        }
        return p;
    }

    static void form(JSONObject p, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        String[] pairs = s.split("&");
        for (String pair : pairs) {
            String k = URLDecoder.decode(pair.replaceFirst("=.*", ""), "UTF-8"), v = URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), "UTF-8");
            if (pairs.length == 1 && v.trim().startsWith("{")) merge(p, new JSONObject(v));
            else p.put(k, v);
        }
    }

    static void merge(JSONObject p, JSONObject x) throws Exception {
        for (String k : keys(x)) p.put(k, x.get(k));
    }

    /** Splits on the boundary; file parts are stored under /upload/ and their param is the file's URL. ImageUploadUtil
     * writes its text parts with writeUTF, so the part before the dummy "qq" part ends with 2 extra length bytes. */
    static void multipart(JSONObject p, byte[] body, String boundary) throws Exception {
        String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        List<Integer> at = new ArrayList<>();
        for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, i + sep.length())) at.add(i);
        for (int i = 0; i + 1 < at.size(); i++) {
            String part = s.substring(at.get(i) + sep.length(), at.get(i + 1)).replaceFirst("^\r\n", "");
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4);
            int cut = s.startsWith("Content-Disposition: form-data; name=\"qq\"", at.get(i + 1) + sep.length() + 2) ? 4 : value.endsWith("\r\n") ? 2 : 0;
            value = value.substring(0, Math.max(0, value.length() - cut));
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                String stored = UUID.randomUUID() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(uploads, stored).toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name.group(1), base() + "/upload/" + stored);
            } else p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** GET of a file: the path, or its tail after dropping leading segments (so any client prefix works), under www or uploads. */
    static void serveFile(HttpExchange ex, String[] segs) throws IOException {
        for (int i = 1; i < segs.length; i++) {
            String rel = String.join("/", Arrays.copyOfRange(segs, i, segs.length));
            File store = new File(System.getProperty("gophar.fastdfs.dir", "target/fastdfs"));
            File root = rel.startsWith("upload/") ? uploads : rel.startsWith("group") ? store : www, f = new File(root, rel.startsWith("upload/") ? rel.substring(7) : rel);
            if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) continue;
            byte[] bytes = Files.readAllBytes(f.toPath());
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") ? Math.min(bytes.length, Integer.parseInt(range.replaceAll("\\D", ""))) : 0;
            if (range != null && from > 0) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            String type = URLConnection.guessContentTypeFromName(f.getName());
            send(ex, from > 0 ? 206 : 200, type != null ? type : f.getName().endsWith(".js") ? "application/javascript" : "text/html;charset=utf-8",
                    Arrays.copyOfRange(bytes, from, bytes.length));
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
