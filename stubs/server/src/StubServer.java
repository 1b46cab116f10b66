// Stand-in for the ministry's backend, which can't be had here. It answers the calls the app makes
// (the app's code decides the shapes) from the data in
// stubs/server/data, on 127.0.0.1 port 80 (http) and 443 (https), routing by path whatever the host.
// Started by stubs/server/start, stopped by stubs/server/stop. Uploads and password changes last
// while it runs.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the JSON data files into in-memory lists once, at construction, and main then starts an
 * HTTP and an HTTPS server whose every request goes to handle. handle asks route for a Reply,
 * turns any exception into a 500 text reply, and sends the body except for HEAD before logging the
 * call. route decodes the query and either a form or a multipart body, then tries the path
 * patterns in order, with the first match answering. Each data route runs under a lock on this
 * object, because uploads and password changes alter the shared lists. Lists are sorted newest
 * first and cut into pages of ten inside a status, message and data wrapper, while files are
 * served by bare name from the uploads folder and then the data files.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The app parses every date with this pattern. */
    static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m:s");
    static final DateTimeFormatter DATE_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PER_PAGE = 10;

    record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String type, String s) {
            return new Reply(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    record Part(String filename, byte[] content) {
        String text() { return new String(content, StandardCharsets.UTF_8); }
    }

    final Path data, files, pages, uploads;
    final List<JsonObject> news, docs, reports, media, officers, users, ministries, gdepts, depts, offices;
    final JsonArray docTypes;
    final Set<String> refusedDevices = new HashSet<>();

    StubServer(Path home) throws IOException {
        data = home.resolve("data");
        files = data.resolve("files");
        pages = data.resolve("pages");
        uploads = home.resolve("run/uploads");
        Files.createDirectories(uploads);
        news = list(read("news.json").getAsJsonArray());
        docs = list(read("documents.json").getAsJsonArray());
        docTypes = read("doc_types.json").getAsJsonArray();
        reports = list(read("reports.json").getAsJsonArray());
        media = list(read("report_media.json").getAsJsonArray());
        officers = list(read("officers.json").getAsJsonArray());
        users = list(read("users.json").getAsJsonArray());
        JsonObject dir = read("directory.json").getAsJsonObject();
        ministries = list(dir.getAsJsonArray("ministries"));
        gdepts = list(dir.getAsJsonArray("generaldepts"));
        depts = list(dir.getAsJsonArray("depts"));
        offices = list(dir.getAsJsonArray("offices"));
        read("devices.json").getAsJsonObject().getAsJsonArray("refused").forEach(e -> refusedDevices.add(e.getAsString()));
    }

    JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(data.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    public static void main(String[] args) throws Exception {
        Path home = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath();
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        StubServer stub = new StubServer(home);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(home.resolve("run/server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", stub::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server on 127.0.0.1:" + httpPort + " and :" + httpsPort + ", data in " + stub.data);
    }

    // ------------------------------------------------------------------ plumbing

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            r = Reply.text(500, "text/plain", "error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.status(), head ? -1 : r.body().length == 0 ? -1 : r.body().length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body());
            }
        }
        ex.close();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + r.status());
    }

    Reply route(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath().replace("%7E", "~").replace("%7e", "~");
        String path = raw.replaceAll("/{2,}", "/");
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        Map<String, Part> parts = Map.of();
        if (ctype.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
        } else if (ctype.startsWith("multipart/form-data")) {
            parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        }
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        Matcher m;

        // Retrofit calls. The keyword may be empty, so this one is matched on the raw path.
        if ((m = match("/api/get-news/search/page/(\\d+)/(.*)/([^/]*)", raw)) != null) {
            int page = Integer.parseInt(m.group(1));
            String keyword = pathDecode(m.group(2));
            String suffix = "/" + m.group(2) + "/" + m.group(3);
            String url = base + "/api/get-news/search/page";
            synchronized (this) {
                switch (m.group(3)) {
                    case "1": return found(paged(search(byDate(news, "published_date"), keyword, "title", "summary", "description"), page, url, suffix, this::newsItem));
                    case "2": return found(paged(search(byId(reports, "re_id"), keyword, "re_title", "re_description", "re_location"), page, url, suffix, this::reportItem));
                    case "3": return found(paged(search(byDate(docs, "published_date"), keyword, "title", "summary", "original_number"), page, url, suffix, o -> o));
                    default: return notFound();
                }
            }
        }
        synchronized (this) {
            if ((m = match("/api/get-news/page/(-?\\d+)", path)) != null)
                return json(paged(byDate(news, "published_date"), Integer.parseInt(m.group(1)), base + "/api/get-news/page", "", this::newsItem));
            if ((m = match("/api/get-doc/page/(-?\\d+)", path)) != null)
                return json(paged(byDate(docs, "published_date"), Integer.parseInt(m.group(1)), base + "/api/get-doc/page", "", o -> o));
            if (match("/api/get-doc-type/?", path) != null)
                return json(ok(docTypes));
            if ((m = match("/api/get-doc-type/id/page/(-?\\d+)/(-?\\d+)", path)) != null) {
                String type = m.group(1);
                List<JsonObject> l = byDate(docs, "published_date");
                if (!type.equals("0")) l.removeIf(d -> !str(d, "doc_type").equals(type));
                return json(paged(l, Integer.parseInt(m.group(2)), base + "/api/get-doc-type/id/page/" + type, "", o -> o));
            }
            if ((m = match("/api/get-under-news/page/(-?\\d+)", path)) != null)
                return json(paged(byId(reports, "re_id"), Integer.parseInt(m.group(1)), base + "/api/get-under-news/page", "", this::reportItem));
            if ((m = match("/api/get-under-detail/(\\d+)", path)) != null)
                return detail(find(reports, "re_id", m.group(1)), this::reportItem);
            if ((m = match("/api/get-news-detail/(\\d+)", path)) != null)
                return detail(find(news, "info_id", m.group(1)), o -> o);
            if ((m = match("/api/doc/detail/(\\d+)", path)) != null)
                return detail(find(docs, "doc_id", m.group(1)), o -> o);
            if ((m = match("/api/get-report-image/([^/]+)", path)) != null)
                return json(ok(toArray(mediaOf(pathDecode(m.group(1)), "1"))));

            // Volley and Apache calls
            if (match("/mobileapp/login_mobile.php", path) != null) return login(p);
            if ((m = match("/change/api/~/pwd/([^/]*)", path)) != null)
                return changePassword(pathDecode(m.group(1)), p.getOrDefault("oldpwd", ""), p.getOrDefault("newpwd", ""));
            if ((m = match("/control/get/api/~/imei/(.*)", path)) != null)
                return Reply.text(200, "text/plain", refusedDevices.contains(pathDecode(m.group(1))) ? "deny" : "allow");
            if (match("/mobileapp/uploadreport_mobile1.php", path) != null) return upload(parts);
            if (match("/mobileapp/getnews_description.php", path) != null) {
                JsonObject n = find(news, "info_id", p.getOrDefault("info_id", ""));
                return n == null ? notFound() : Reply.text(200, "text/html", str(n, "description"));
            }
            if (match("/mobileapp/getreport_images.php", path) != null)
                return json(toArray(mediaOf(p.getOrDefault("report_id", ""), "1")));
            if (match("/mobileapp/getreport_video.php", path) != null)
                return json(toArray(mediaOf(p.getOrDefault("report_id", ""), "2")));

            // the directory
            if (match("/get/api/~/ministry/?", path) != null)
                return json(toArray(org(ministries, null, null, gdepts, "instid")));
            if ((m = match("/get/api/~/generaldept/([^/]*)", path)) != null)
                return json(toArray(org(gdepts, "instid", pathDecode(m.group(1)), depts, "gdid")));
            if ((m = match("/get/api/~/dept/([^/]*)", path)) != null)
                return json(toArray(org(depts, "gdid", pathDecode(m.group(1)), offices, "did")));
            if ((m = match("/get/api/~/office/([^/]*)", path)) != null)
                return json(toArray(org(offices, "did", pathDecode(m.group(1)), officers, "oid")));
            if ((m = match("/get/api/~/officer/([^/]*)", path)) != null) {
                String oid = pathDecode(m.group(1));
                return json(toArray(officers.stream().filter(o -> str(o, "oid").equals(oid)).map(this::officer).toList()));
            }
            if ((m = match("/get/api/~/autocomplete/(ministry|generaldept|dept|office)/(.*)", path)) != null)
                return autocomplete(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            if (match("/mobileapp/getofficers.php", path) != null) return officerSearch(p);
            if (match("/mobileapp/getofficers_general.php", path) != null) return officerSearchAll(p);
            if (match("/mobileapp/getofficer_byid.php", path) != null) {
                JsonObject o = find(officers, "officer_id", p.getOrDefault("id", ""));
                return json(toArray(o == null ? List.of() : List.of(officer(o))));
            }
            if (match("/mobileapp/get_min_leaders.php", path) != null) return leaders(ministries, "instname", p.get("ministry"));
            if (match("/mobileapp/get_gdept_leaders.php", path) != null) return leaders(gdepts, "gdname", p.get("gdept"));
            if (match("/mobileapp/get_dept_leaders.php", path) != null) return leaders(depts, "dname", p.get("dept"));
        }

        // pages shown in WebViews
        if ((m = match("/(contact-mobile|leader-mobile)/?", path)) != null) {
            Path f = pages.resolve(m.group(1) + ".html");
            return Reply.text(200, "text/html", Files.readString(f, StandardCharsets.UTF_8));
        }

        // files: placeholder pictures, the document, the video and the uploads, looked up by name
        if (match("/request/(image/url|mobile/image|doc/url)", path) != null)
            return file(p.getOrDefault("path", ""));
        if ((m = match("/(?:request/image|request/doc|storage/app/store/(?:doc|icon|profile)|cover/images|public/mobile)/([^/]+)", path)) != null)
            return file(pathDecode(m.group(1)));
        return notFound();
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** Percent-decoding of a path segment ('+' stays '+'). */
    static String pathDecode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Query strings and form bodies; the app also sends "&&" between fields. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;                                           // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find())
                parts.put(name.group(1), new Part(fn.find() ? fn.group(1) : null, Arrays.copyOfRange(body, headEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Reply json(JsonElement e) {
        return Reply.text(200, "application/json", GSON.toJson(e));
    }

    static Reply notFound() {
        return Reply.text(404, "text/plain", "not found");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    static JsonObject find(List<JsonObject> l, String key, String id) {
        return l.stream().filter(o -> str(o, key).equals(id.trim())).findFirst().orElse(null);
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    static LocalDateTime date(JsonObject o, String key) {
        try {
            return LocalDateTime.parse(str(o, key), DATE_IN);
        } catch (Exception e) {
            return LocalDateTime.MIN;
        }
    }

    /** Newest first. */
    static List<JsonObject> byDate(List<JsonObject> l, String key) {
        return l.stream().sorted(Comparator.comparing((JsonObject o) -> date(o, key)).reversed()).collect(Collectors.toList());
    }

    static List<JsonObject> byId(List<JsonObject> l, String key) {
        return l.stream().sorted(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, key))).reversed()).collect(Collectors.toList());
    }

    /** Items in which every word of the keyword appears in one of the fields (any case). */
    static List<JsonObject> search(List<JsonObject> l, String keyword, String... fields) {
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        return l.stream().filter(o -> Arrays.stream(words).allMatch(w ->
                Arrays.stream(fields).anyMatch(f -> str(o, f).toLowerCase(Locale.ROOT).contains(w)))).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ lists and details

    /** The paginator object the app's models read; a page past the last has an empty data. */
    static JsonObject paged(List<JsonObject> all, int page, String url, String suffix, Function<JsonObject, JsonObject> item) {
        int total = all.size(), last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        int from = (page - 1) * PER_PAGE;
        List<JsonObject> rows = page >= 1 && from < total ? all.subList(from, Math.min(total, from + PER_PAGE)) : List.of();
        JsonObject d = new JsonObject();
        d.addProperty("current_page", page);
        d.add("data", toArray(rows.stream().map(item).toList()));
        d.addProperty("first_page_url", url + "/1" + suffix);
        d.addProperty("from", rows.isEmpty() ? null : from + 1);
        d.addProperty("last_page", last);
        d.addProperty("last_page_url", url + "/" + last + suffix);
        d.addProperty("next_page_url", page < last ? url + "/" + (page + 1) + suffix : null);
        d.addProperty("path", url);
        d.addProperty("per_page", PER_PAGE);
        d.addProperty("prev_page_url", page > 1 ? url + "/" + (page - 1) + suffix : null);
        d.addProperty("to", rows.isEmpty() ? null : from + rows.size());
        d.addProperty("total", total);
        return ok(d);
    }

    /**
     * A search that finds nothing has no data: the three tabs keep their list on an empty page (a
     * page past the last) and show their not-found text when the data is missing.
     */
    static Reply found(JsonObject paged) {
        if (paged.getAsJsonObject("data").get("total").getAsInt() == 0) paged.add("data", JsonNull.INSTANCE);
        return json(paged);
    }

    static Reply detail(JsonObject o, Function<JsonObject, JsonObject> item) {
        if (o == null) {
            JsonObject e = new JsonObject();
            e.addProperty("status", "error");
            e.addProperty("message", "not found");
            e.add("data", null);
            return new Reply(404, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
        return json(ok(item.apply(o)));
    }

    JsonObject newsItem(JsonObject n) {
        return copy(n, "description");
    }

    /** A report as the lists read it: its first picture in path, type 2 when it has a video. */
    JsonObject reportItem(JsonObject r) {
        JsonObject c = copy(r, "userid");
        List<JsonObject> images = mediaOf(str(r, "re_id"), "1");
        c.addProperty("path", images.isEmpty() ? "" : str(images.get(0), "path"));
        c.addProperty("type", mediaOf(str(r, "re_id"), "2").isEmpty() ? "1" : "2");
        return c;
    }

    /** The report's files of one type: 1 pictures, 2 videos. */
    List<JsonObject> mediaOf(String reId, String type) {
        return media.stream().filter(m -> str(m, "re_id").equals(reId.trim()) && str(m, "type").equals(type)).toList();
    }

    // ------------------------------------------------------------------ account and reports

    Reply login(Map<String, String> p) {
        String user = p.getOrDefault("username", "").trim(), pwd = p.getOrDefault("password", "");
        JsonObject u = users.stream().filter(x -> str(x, "username").equalsIgnoreCase(user) && str(x, "password").equals(pwd))
                .findFirst().orElse(null);
        JsonObject o = u == null ? null : find(officers, "officer_id", str(u, "officer_id"));
        if (o == null) return Reply.text(200, "text/plain", "notfound");
        JsonObject info = officer(o);
        info.addProperty("username", str(u, "username"));
        JsonArray a = new JsonArray();
        a.add(info);
        return json(a);
    }

    Reply changePassword(String officerId, String oldPwd, String newPwd) {
        JsonObject u = find(users, "officer_id", officerId);
        if (u == null) return Reply.text(200, "text/plain", "notfound");
        if (!str(u, "password").equals(oldPwd)) return Reply.text(200, "text/plain", "wrong");
        if (newPwd.isEmpty()) return Reply.text(200, "text/plain", "empty");
        u.addProperty("password", newPwd);
        return Reply.text(200, "text/plain", "succ");
    }

    /** A new report with its pictures (fileset[i]) and videos (filesetvd[j]); it becomes the newest. */
    Reply upload(Map<String, Part> parts) throws IOException {
        String title = parts.containsKey("title") ? parts.get("title").text().trim() : "";
        if (title.isEmpty()) return Reply.text(200, "text/plain", "no title");
        long id = reports.stream().mapToLong(r -> Long.parseLong(str(r, "re_id"))).max().orElse(100) + 1;
        String now = LocalDateTime.now().format(DATE_OUT);
        JsonObject r = new JsonObject();
        r.addProperty("re_id", id);
        r.addProperty("re_title", title);
        r.addProperty("re_description", parts.containsKey("description") ? parts.get("description").text() : "");
        String location = parts.containsKey("location") ? parts.get("location").text() : "";
        r.addProperty("re_location", location);
        r.addProperty("source", location);
        r.addProperty("re_name", parts.containsKey("name") ? parts.get("name").text() : "");
        r.addProperty("re_phone", parts.containsKey("phone") ? parts.get("phone").text() : "");
        r.addProperty("re_datetime", now);
        r.addProperty("userid", parts.containsKey("userid") ? parts.get("userid").text() : "0");
        r.addProperty("accept", "1");
        r.addProperty("deleted", "0");
        int n = 0;
        for (Map.Entry<String, Part> e : parts.entrySet()) {
            boolean video = e.getKey().startsWith("filesetvd[");
            if (!video && !e.getKey().startsWith("fileset[")) continue;
            String original = e.getValue().filename() == null ? "file" : e.getValue().filename();
            String name = id + "-" + (n++) + "-" + Path.of(original).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(uploads.resolve(name), e.getValue().content());
            JsonObject m = new JsonObject();
            m.addProperty("re_id", id);
            m.addProperty("path", name);
            m.addProperty("upload_datetime", now);
            m.addProperty("type", video ? "2" : "1");
            media.add(m);
        }
        reports.add(r);
        return Reply.text(200, "text/plain", "succ: report " + id + " with " + n + " files");
    }

    // ------------------------------------------------------------------ directory

    /** Organisations under a parent (all when parentKey is null), each with its number of children. */
    List<JsonObject> org(List<JsonObject> level, String parentKey, String parentId, List<JsonObject> children, String idKey) {
        return level.stream().filter(o -> parentKey == null || str(o, parentKey).equals(parentId)).map(o -> {
            JsonObject c = copy(o, "leaders");
            c.addProperty("number", children.stream().filter(ch -> str(ch, idKey).equals(str(o, idKey))).count());
            return c;
        }).toList();
    }

    /** An officer's record joined with the names of its office, department, general department and ministry. */
    JsonObject officer(JsonObject o) {
        JsonObject c = o.deepCopy();
        JsonObject office = find(offices, "oid", str(o, "oid"));
        JsonObject dept = office == null ? null : find(depts, "did", str(office, "did"));
        JsonObject gd = dept == null ? null : find(gdepts, "gdid", str(dept, "gdid"));
        JsonObject min = gd == null ? null : find(ministries, "instid", str(gd, "instid"));
        c.addProperty("oname", office == null ? "" : str(office, "oname"));
        c.addProperty("dname", dept == null ? "" : str(dept, "dname"));
        c.addProperty("gdname", gd == null ? "" : str(gd, "gdname"));
        c.addProperty("instname", min == null ? "" : str(min, "instname"));
        c.addProperty("cover_ministry", min == null ? "" : str(min, "photo"));
        return c;
    }

    Reply autocomplete(String level, String text) {
        List<JsonObject> l = switch (level) {
            case "ministry" -> ministries;
            case "generaldept" -> gdepts;
            case "dept" -> depts;
            default -> offices;
        };
        String key = switch (level) {
            case "ministry" -> "instname";
            case "generaldept" -> "gdname";
            case "dept" -> "dname";
            default -> "oname";
        };
        String t = text.trim().toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        l.stream().map(o -> str(o, key)).filter(n -> n.toLowerCase(Locale.ROOT).contains(t)).distinct().forEach(n -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", n);
            a.add(o);
        });
        return json(a);
    }

    static boolean has(JsonObject o, String value, String... keys) {
        String v = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        return v.isEmpty() || Arrays.stream(keys).anyMatch(k -> str(o, k).toLowerCase(Locale.ROOT).contains(v));
    }

    /**
     * Officers matching every field, posted or in the query, that is not empty; the text "null" is a
     * value like any other. start is an offset, ten at a time.
     */
    Reply officerSearch(Map<String, String> p) {
        return officerPage(o -> has(o, p.get("number_id"), "number_id")
                && has(o, p.get("location"), "n_home_street", "c_com", "c_dis", "c_pro_city")
                && has(o, p.get("nameKh"), "off_khname", "off_enname")
                && has(o, p.get("ministry"), "instname")
                && has(o, p.get("gdept"), "gdname")
                && has(o, p.get("dept"), "dname")
                && has(o, p.get("office"), "oname"), p.get("start"));
    }

    /** Officers in whose record every word of the search text appears. */
    Reply officerSearchAll(Map<String, String> p) {
        String[] words = p.getOrDefault("search", "").trim().split("\\s+");
        return officerPage(o -> Arrays.stream(words).allMatch(w -> has(o, w, "off_khname", "off_enname", "number_id", "off_phone",
                "rank", "position", "oname", "dname", "gdname", "instname", "c_pro_city")), p.get("start"));
    }

    Reply officerPage(Predicate<JsonObject> test, String start) {
        int from = start == null || !start.matches("\\d+") ? 0 : Integer.parseInt(start);
        return json(toArray(officers.stream().map(this::officer).filter(test).skip(from).limit(PER_PAGE).toList()));
    }

    /** Leaders of the organisation with that name. */
    Reply leaders(List<JsonObject> level, String nameKey, String name) {
        String n = name == null ? "" : name.trim();
        JsonObject o = level.stream().filter(x -> str(x, nameKey).trim().equalsIgnoreCase(n)).findFirst().orElse(null);
        return json(o == null || !o.has("leaders") ? new JsonArray() : o.getAsJsonArray("leaders"));
    }

    // ------------------------------------------------------------------ files

    Reply file(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return notFound();
        Path f = Files.exists(uploads.resolve(name)) ? uploads.resolve(name) : files.resolve(name);
        if (!Files.isRegularFile(f)) return notFound();
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".3gp") ? "video/3gpp"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f));
    }
}
