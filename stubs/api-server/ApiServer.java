// Stand-in for the program's API hosts named in ApiConfig (own API, GitHub release, AniList cache, fillers), answering from data.json and media/; run: java stubs/api-server/ApiServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ApiServer {
    static Path dir;
    static Map<String, Object> data;
    static final Map<String, Object> searchCache = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> links = new ConcurrentHashMap<>();
    static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    static final Map<String, Integer> adCounts = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> devices = new ConcurrentHashMap<>();
    static final Map<String, String> trackerTokens = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Map<String, Object>>> trackerLists = new ConcurrentHashMap<>();
    static final Map<String, String> malCodes = new ConcurrentHashMap<>(), malTokens = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Map<String, Object>>> malLists = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        dir = Files.exists(Path.of("stubs/api-server/data.json")) ? Path.of("stubs/api-server") : Path.of(".");
        data = map(new Json(Files.readString(dir.resolve("data.json"))).value());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }

    /** One request: the handler fills code, type and body. */
    static class Req {
        String method, path, base, body;
        byte[] raw;
        Map<String, String> query = new HashMap<>();
        HttpExchange ex;
        int code = 200;
        String type = "application/json; charset=utf-8";
        String q(String k) { return query.get(k); }
        Map<String, Object> json() { return body.isEmpty() ? new HashMap<>() : map(new Json(body).value()); }
    }

    static void handle(HttpExchange ex) {
        try (ex) {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            r.raw = ex.getRequestBody().readAllBytes();
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            Object out;
            try {
                out = route(r);
            } catch (RuntimeException e) {
                r.code = 400;
                out = obj("success", false, "error", String.valueOf(e.getMessage()));
            }
            if (out == null) { r.code = 404; out = obj("success", false, "error", "not found"); }
            byte[] bytes = out instanceof byte[] b ? b : (out instanceof String s && !r.type.startsWith("application/json") ? s : write(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, bytes.length);
            ex.getResponseBody().write(bytes);
            System.out.println(r.method + " " + ex.getRequestURI() + " -> " + r.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/media/") || p.startsWith("/img/")) return file(r, p.startsWith("/img/") ? "poster.png" : p.substring(7));
        if (p.equals("/github/latest")) return release(r);
        if (p.equals("/deepgram/v1/listen") && r.method.equals("POST")) return listen(r);
        if (p.equals("/site/jkanime.net/horario")) return timetable(r);
        if (p.startsWith("/site/raw.githubusercontent.com/") && p.endsWith("/version.json")) return versionJson(r);
        if (p.startsWith("/filler/")) return filler(p.substring(8));
        if (p.startsWith("/meta/")) return meta(r, p.substring(6));
        if (p.startsWith("/anilist/")) return tracker(r, p.substring(9));
        if (p.startsWith("/mal/")) return mal(r, p.substring(5));
        if (p.startsWith("/api/v1/ads/") || p.startsWith("/api/v1/auth/") || p.startsWith("/api/v1/premium/")) return account(r, p.substring(8));
        if (p.startsWith("/api/v1/manga/en3/")) return manga(r, p.substring(18));
        if (p.startsWith("/animes/")) return spanish(r, p.substring(8));
        if (p.startsWith("/page/")) return page(r, p.substring(6));
        if (p.startsWith("/api/v1/")) {
            String[] s = p.substring(8).split("/", 3);
            return s.length < 2 ? null : source(r, s[0], s[1], s.length > 2 ? s[2] : "");
        }
        return null;
    }

    // ---- data helpers ----

    static List<Map<String, Object>> anime() { return list(data.get("anime")); }

    static Map<String, Object> find(String id) {
        String clean = id.replaceAll("\\?.*", "");
        // Announced anime (no episodes yet) are found by id but listed nowhere.
        List<Map<String, Object>> all = new ArrayList<>(anime());
        all.addAll(list(data.getOrDefault("announced", List.of())));
        return all.stream().filter(a -> a.get("id").equals(clean)).findFirst().orElse(null);
    }

    static List<Map<String, Object>> search(String query) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        return anime().stream().filter(a -> str(a, "title").toLowerCase(Locale.ROOT).contains(q)).collect(Collectors.toList());
    }

    static List<Map<String, Object>> popular() {
        List<Map<String, Object>> l = new ArrayList<>(anime());
        l.sort((a, b) -> str(b, "rating").compareTo(str(a, "rating")));
        return l;
    }

    static List<Map<String, Object>> movies() {
        return anime().stream().filter(a -> "Movie".equals(a.get("type"))).collect(Collectors.toList());
    }

    static List<String> episodes(Map<String, Object> a) { return list(a.get("episodes")); }

    static String epId(Map<String, Object> a, int n) { return a.get("id") + "-ep-" + n; }

    /** The anime and episode number of an episode id made by epId. */
    static Object[] episode(String id) {
        int i = id.lastIndexOf("-ep-");
        Map<String, Object> a = i < 0 ? null : find(id.substring(0, i));
        if (a == null) return null;
        int n = Integer.parseInt(id.substring(i + 4).replaceAll("\\D.*", ""));
        return n >= 1 && n <= episodes(a).size() ? new Object[]{a, n} : null;
    }

    static String slug(String s) { return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9\\s-]", "").trim().replaceAll("\\s+", "-"); }

    static String image(Req r, String id) { return r.base + "img/" + id + ".png"; }

    // ---- shapes the program's models read ----

    /** data.models.content.Anime; with episodes for a detail answer. */
    static Map<String, Object> animeJson(Req r, Map<String, Object> a, boolean detail, boolean epQuery) {
        int count = episodes(a).size();
        Map<String, Object> m = obj("id", a.get("id"), "title", a.get("title"), "image", image(r, str(a, "id")), "banner", image(r, str(a, "id")),
                "rating", a.get("rating"), "malScore", a.get("rating"), "year", a.get("year"), "dateAired", a.get("year"), "synopsis", a.get("synopsis"),
                "status", a.get("status"), "type", a.get("type"), "studios", a.get("studio"), "genres", a.get("genres"),
                "latestEpisode", count, "totalEpisodes", String.valueOf(count));
        if (detail) {
            List<Object> eps = new ArrayList<>();
            for (int n = 1; n <= count; n++) eps.add(episodeJson(r, a, n, false, epQuery));
            m.put("episodes", eps);
            m.put("related", series(a).stream().filter(o -> o != a).map(o -> animeJson(r, o, false, false)).collect(Collectors.toList()));
        }
        return m;
    }

    /** data.models.content.Episode; a latest-episode entry carries the anime title. */
    static Map<String, Object> episodeJson(Req r, Map<String, Object> a, int n, boolean latest, boolean epQuery) {
        String title = latest ? str(a, "title") : episodes(a).get(n - 1);
        return obj("id", epQuery ? a.get("id") + "?ep=" + n : epId(a, n), "title", title, "image", image(r, str(a, "id")), "episode", String.valueOf(n),
                "time", a.get("year"), "episodeTitle", episodes(a).get(n - 1), "thumbnail", image(r, str(a, "id")), "synopsis", a.get("synopsis"));
    }

    static List<Object> latest(Req r, boolean idIsAnime) {
        return anime().stream().map(a -> {
            Map<String, Object> e = episodeJson(r, a, episodes(a).size(), true, false);
            if (idIsAnime) e.put("id", a.get("id"));
            return e;
        }).collect(Collectors.toList());
    }

    static List<Object> animeList(Req r, List<Map<String, Object>> l) {
        return l.stream().map(a -> animeJson(r, a, false, false)).collect(Collectors.toList());
    }

    /** HomeData: the rows read by the in, es2, en and en2 sources. */
    static Map<String, Object> homeData(Req r, boolean es2) {
        List<Object> all = animeList(r, anime());
        return obj("carousel", all, "animes", all, "popular", animeList(r, popular()), "movies", animeList(r, movies()),
                "recent", latest(r, es2), "sections", List.of(
                        obj("title", "Latest Episodes", "items", all), obj("title", "New on Animelok", "items", all),
                        obj("title", "Trending Anime", "items", animeList(r, popular())), obj("title", "Hindi Dubbed Anime", "items", all)));
    }

    static List<Map<String, Object>> subtitles(Req r, String labelKey, String fileKey, Object... extra) {
        Map<String, Object> s = obj(labelKey, "English", fileKey, r.base + "media/subtitle.vtt");
        for (int i = 0; i < extra.length; i += 2) s.put((String) extra[i], extra[i + 1]);
        return List.of(s);
    }

    /** data.models.content.Server, as the en, en2, es2 and animes answers list it. */
    static Map<String, Object> server(Req r, Map<String, Object> a, int n) {
        return obj("server", "stand-in", "title", "SUB - Stand-in", "serverCode", epId(a, n), "url", r.base + "media/video.mp4",
                "subtitles", subtitles(r, "lang", "url", "isDefault", true));
    }

    /** The item shape of the en3, ml, fr1 and pt3 lists. */
    static Map<String, Object> item(Req r, Map<String, Object> a) {
        return obj("id", a.get("id"), "title", a.get("title"), "image", image(r, str(a, "id")), "type", a.get("type"),
                "episode", String.valueOf(episodes(a).size()), "rank", a.get("rating"), "dublado", false);
    }

    static List<Object> items(Req r, List<Map<String, Object>> l) { return l.stream().map(a -> item(r, a)).collect(Collectors.toList()); }

    static Map<String, Object> skip(Map<String, Object> a) {
        return obj("intro", a.get("intro"), "outro", a.get("outro"));
    }

    static Map<String, Object> wrap(Object d) { return obj("success", true, "data", d); }

    // ---- /animes/* (SPANISH) ----

    static Object spanish(Req r, String rest) {
        switch (rest) {
            case "latest": return animeList(r, anime());
            case "popular": return animeList(r, popular());
            case "movies": return animeList(r, movies());
            case "episodes": return latest(r, false);
            case "video": {
                // The server is its host's video page for the episode (see page).
                Object[] e = episode(r.q("url"));
                if (e == null) return null;
                Map<String, Object> s = server(r, map(e[0]), (int) e[1]);
                s.put("url", r.base + "page/" + s.get("serverCode"));
                return obj("servers", List.of(s));
            }
        }
        if (rest.startsWith("search/")) return animeList(r, search(rest.substring(7)));
        if (rest.startsWith("read/")) return link(r, rest.substring(5));
        // An all-digit id is an AniList id, as the detail screen reads one (a season it opens).
        Map<String, Object> a = rest.matches("\\d+") ? lookup(rest) : find(rest);
        return a == null ? null : animeJson(r, a, true, false);
    }

    /** A video host's page for an episode: its player names the stand-in's video, unless data.json lists the episode as taken down. */
    static Object page(Req r, String id) {
        Object[] e = episode(id);
        if (e == null) return null;
        Map<String, Object> a = map(e[0]);
        r.type = "text/html; charset=utf-8";
        String video = listOr(a.get("takenDown")).contains((long) (int) e[1]) ? "<p>Video removed</p>"
                : "<video controls><source src=\"" + r.base + "media/video.mp4\" type=\"video/mp4\"></video>";
        return "<html><head><title>" + esc(str(a, "title")) + " " + e[1] + "</title></head><body>" + video + "</body></html>";
    }

    // ---- /api/v1/{lang}/... ----

    static Object source(Req r, String lang, String op, String arg) {
        boolean kai = lang.equals("en") || lang.equals("en2"), plain = lang.equals("in") || lang.equals("es2");
        boolean three = lang.equals("en3") || lang.equals("ml") || lang.equals("fr1"), pt = lang.equals("pt3");
        if (!kai && !plain && !three && !pt) return null;
        if (op.equals("read")) return link(r, arg);
        if (op.equals("home")) {
            if (kai || plain) return kai ? wrap(homeData(r, false)) : homeData(r, lang.equals("es2"));
            List<Object> all = items(r, anime());
            return pt ? obj("sliders", all, "recent", all, "popular", items(r, popular()), "movies", items(r, movies()))
                    : wrap(obj("carousel", all, "recent", all, "animes", all, "popular", items(r, popular()), "movies", items(r, movies())));
        }
        if (op.equals("search")) {
            List<Map<String, Object>> found = search(pt ? r.q("q") : arg);
            return kai ? wrap(animeList(r, found)) : plain ? animeList(r, found) : pt ? items(r, found) : wrap(items(r, found));
        }
        if (op.equals("anime")) {
            Map<String, Object> a = find(arg);
            if (a == null) return null;
            if (kai || plain) return kai ? wrap(animeJson(r, a, true, false)) : animeJson(r, a, true, lang.equals("in"));
            List<Object> eps = new ArrayList<>();
            for (int n = 1; n <= episodes(a).size(); n++)
                eps.add(obj("id", epId(a, n), "episode", n, "number", n, "title", episodes(a).get(n - 1), "image", image(r, str(a, "id")),
                        "isFiller", list(a.get("fillers")).contains((long) n)));
            Map<String, Object> d = obj("id", a.get("id"), "title", a.get("title"), "image", image(r, str(a, "id")), "banner", image(r, str(a, "id")),
                    "cover", image(r, str(a, "id")), "synopsis", a.get("synopsis"), "description", a.get("synopsis"), "genres", a.get("genres"),
                    "year", a.get("year"), "type", a.get("type"), "status", a.get("status"), "totalEpisodes", eps.size(), "episodes", eps,
                    "relations", series(a).stream().filter(o -> o != a).map(o -> obj("url", o.get("id"), "title", o.get("title"),
                            "image", image(r, str(o, "id")), "relationType", "Sequel")).collect(Collectors.toList()),
                    "dateAired", a.get("year"), "studios", a.get("studio"), "rating", a.get("rating"), "malScore", a.get("rating"));
            return pt ? d : wrap(d);
        }
        if (lang.equals("in") && op.equals("watch")) {
            Map<String, Object> a = find(arg);
            int n = Integer.parseInt(Objects.requireNonNullElse(r.q("ep"), "1"));
            if (a == null || n < 1 || n > episodes(a).size()) return null;
            List<Object> eps = new ArrayList<>();
            for (int i = 1; i <= episodes(a).size(); i++)
                eps.add(obj("number", i, "title", episodes(a).get(i - 1), "url", a.get("id") + "?ep=" + i, "image", image(r, str(a, "id")),
                        "isFiller", list(a.get("fillers")).contains((long) i)));
            return obj("id", a.get("id"), "animeTitle", a.get("title"), "episode", String.valueOf(n), "title", episodes(a).get(n - 1),
                    "servers", List.of(obj("name", "stand-in", "url", r.base + "media/video.mp4", "language", "Hindi", "isM3U8", false)),
                    "subtitles", subtitles(r, "label", "src"), "episodes", eps);
        }
        if (lang.equals("es2") && op.equals("watch")) {
            String[] s = arg.split("/");
            Map<String, Object> a = find(s[0]);
            int n = s.length > 1 ? Integer.parseInt(s[1]) : 1;
            if (a == null || n < 1 || n > episodes(a).size()) return null;
            return obj("id", a.get("id"), "title", episodes(a).get(n - 1), "sources", List.of(server(r, a, n)));
        }
        if (pt && op.equals("watch")) {
            Object[] e = episode(arg);
            return e == null ? null : obj("servers", List.of(obj("name", "Stand-in", "url", r.base + "media/video.mp4", "quality", "360p",
                    "isM3U8", false, "language", "pt-BR", "type", "mp4")), "subtitles", List.of());
        }
        if (op.equals("episode") && arg.endsWith("/servers")) {
            Object[] e = episode(arg.substring(0, arg.length() - 8));
            if (e == null) return null;
            Map<String, Object> a = map(e[0]);
            if (kai) return wrap(List.of(server(r, a, (int) e[1])));
            if (!three) return null;
            return wrap(obj("sources", List.of(obj("server", "SUB - Stand-in", "url", r.base + "media/video.mp4", "type", "mp4",
                    "headers", obj(), "subtitles", subtitles(r, "label", "file", "kind", "captions")),
                    obj("server", "SUB - Stand-in HLS", "url", r.base + "media/video.m3u8", "type", "hls",
                    "headers", obj(), "subtitles", subtitles(r, "label", "file", "kind", "captions"))), "skip_data", skip(a)));
        }
        if (kai && op.equals("server")) {
            Object[] e = episode(arg);
            if (e == null) return null;
            Map<String, Object> a = map(e[0]);
            boolean hls = lang.equals("en2");
            return wrap(obj("url", r.base + (hls ? "media/video.m3u8" : "media/video.mp4"), "isM3U8", hls, "headers", obj("Referer", r.base),
                    "intro", range(a.get("intro")), "outro", range(a.get("outro")), "subtitles", subtitles(r, "lang", "url", "isDefault", true)));
        }
        return null;
    }

    static Map<String, Object> range(Object pair) {
        List<Object> l = list(pair);
        return obj("start", l.get(0), "end", l.get(1));
    }

    /** A manual link (ManualLinkBottomSheet): kept, so reverse-match answers with it. */
    static Object link(Req r, String fullId) {
        if (!r.method.equals("POST")) return null;
        Map<String, Object> l = obj("slug", fullId, "scraped_name", r.q("mal_id"));
        for (String kv : r.body.split("&")) if (kv.startsWith("mal_id=")) l.put("scraped_name", dec(kv.substring(7)));
        links.put(fullId, l);
        return obj("success", true);
    }

    // ---- /api/v1/manga/en3/* ----

    static List<Map<String, Object>> mangas() { return list(data.get("manga")); }

    static Map<String, Object> mangaOf(String url) {
        String[] s = url.replaceAll("/+$", "").split("/");
        for (int i = s.length - 1; i >= 0; i--)
            for (Map<String, Object> m : mangas()) if (m.get("id").equals(s[i])) return m;
        return null;
    }

    static Object manga(Req r, String op) {
        List<Map<String, Object>> all = mangas();
        java.util.function.Function<Map<String, Object>, Map<String, Object>> series = m -> {
            List<Map<String, Object>> ch = list(m.get("chapters"));
            Map<String, Object> last = ch.get(ch.size() - 1);
            return obj("title", m.get("title"), "cover", image(r, str(m, "id")), "link", r.base + "manga/" + m.get("id"),
                    "chapter", last.get("title"), "time", last.get("date"), "status", m.get("status"), "type", m.get("type"));
        };
        switch (op) {
            case "home": {
                List<Object> l = all.stream().map(series).collect(Collectors.toList());
                return obj("status", true, "data", obj("hot_updates", l, "latest_updates", l, "top10", l, "recommended", l,
                        "manhwa", all.stream().filter(m -> "Manhwa".equals(m.get("type"))).map(series).collect(Collectors.toList())));
            }
            case "search": {
                String q = Objects.requireNonNullElse(r.q("query"), "").toLowerCase(Locale.ROOT);
                return obj("status", true, "data", all.stream().filter(m -> str(m, "title").toLowerCase(Locale.ROOT).contains(q)).map(series).collect(Collectors.toList()));
            }
            case "info": {
                Map<String, Object> m = mangaOf(Objects.requireNonNullElse(r.q("url"), ""));
                if (m == null) return null;
                List<Object> ch = new ArrayList<>();
                List<Map<String, Object>> chapters = list(m.get("chapters"));
                // Newest chapter first, as the program's reader expects (it reverses the list).
                for (int i = chapters.size() - 1; i >= 0; i--)
                    ch.add(obj("title", chapters.get(i).get("title"), "link", r.base + "manga/" + m.get("id") + "/" + (i + 1), "date", chapters.get(i).get("date")));
                return obj("status", true, "data", obj("title", m.get("title"), "cover", image(r, str(m, "id")), "author", m.get("author"),
                        "genres", m.get("genres"), "type", m.get("type"), "status", m.get("status"), "released", m.get("released"), "synopsis", m.get("synopsis"),
                        "recommendations", all.stream().filter(o -> o != m).map(series).collect(Collectors.toList()), "chapters", ch));
            }
            case "pages": {
                String url = Objects.requireNonNullElse(r.q("url"), "");
                Map<String, Object> m = mangaOf(url);
                if (m == null) return null;
                List<Map<String, Object>> chapters = list(m.get("chapters"));
                int n = Integer.parseInt(url.substring(url.lastIndexOf('/') + 1));
                if (n < 1 || n > chapters.size()) return null;
                List<Object> pages = new ArrayList<>();
                for (long k = 1; k <= (long) chapters.get(n - 1).get("pages"); k++) pages.add(r.base + "media/page" + k + ".png");
                return obj("status", true, "data", obj("pages", pages));
            }
        }
        return op.startsWith("read/") ? link(r, op.substring(5)) : null;
    }

    // ---- fillers and the AniList cache ----

    static Object filler(String name) {
        for (Map<String, Object> a : anime()) {
            if (!slug(str(a, "title")).equals(name)) continue;
            List<Object> canon = new ArrayList<>();
            for (long n = 1; n <= episodes(a).size(); n++) if (!list(a.get("fillers")).contains(n)) canon.add(n);
            return obj("animeName", a.get("title"), "fillerEpisodes", a.get("fillers"), "mixedEpisodes", List.of(), "canonEpisodes", canon);
        }
        return null;
    }

    static List<Map<String, Object>> series(Map<String, Object> a) {
        return a.get("series") == null ? List.of(a) : anime().stream().filter(o -> a.get("series").equals(o.get("series"))).collect(Collectors.toList());
    }

    /** Finds an anime by its id, its title slug, its AniList id or its MAL id. */
    static Map<String, Object> lookup(Object key) {
        if (key == null) return null;
        String k = String.valueOf(key);
        for (Map<String, Object> a : anime())
            if (k.equals(a.get("id")) || k.equals(slug(str(a, "title"))) || k.equalsIgnoreCase(str(a, "title"))
                    || k.equals(str(a, "anilistId")) || k.equals(str(a, "malId"))) return a;
        return null;
    }

    /** AnimeMasterInfo as parseJsonToInfo reads it. */
    static Map<String, Object> info(Req r, Map<String, Object> a) {
        return obj("id", str(a, "anilistId"), "malId", str(a, "malId"), "slug", a.get("id"), "romajiTitle", a.get("title"), "englishTitle", a.get("title"),
                "coverImageHd", image(r, str(a, "id")), "bannerImage", image(r, str(a, "id")), "averageScore", a.get("rating"), "duration", "24",
                "format", "Movie".equals(a.get("type")) ? "MOVIE" : "TV", "status", a.get("status"), "description", a.get("synopsis"),
                "studio", a.get("studio"), "genres", a.get("genres"), "episodes", String.valueOf(episodes(a).size()));
    }

    /** An AniList media object, as the discovery readers take it. */
    static Map<String, Object> media(Req r, Map<String, Object> a) {
        // averageScore carries the rating unscaled, whereas AniList gives averageScore as a
        // whole-number percentage from 0 to 100. Only page() rescales it.
        return obj("id", a.get("anilistId"), "idMal", a.get("malId"), "title", obj("romaji", a.get("title"), "english", a.get("title"), "userPreferred", a.get("title")),
                "coverImage", obj("extraLarge", image(r, str(a, "id")), "large", image(r, str(a, "id"))), "bannerImage", image(r, str(a, "id")),
                "averageScore", a.get("rating"), "status", a.get("status"), "format", "Movie".equals(a.get("type")) ? "MOVIE" : "TV",
                "episodes", episodes(a).size(), "genres", a.get("genres"));
    }

    static Object meta(Req r, String op) {
        Map<String, Object> in = r.query.containsKey("json") ? map(new Json(r.q("json")).value()) : r.json();
        String lang = Objects.requireNonNullElse(r.q("lang"), "");
        if (op.equals("images/search") && "reverse-search".equals(r.q("action"))) {
            Map<String, Object> a = lookup(in.get("slug"));
            return obj("results", a == null ? List.of() : List.of(obj("id", a.get("id"), "title", obj("userPreferred", a.get("title"), "english", a.get("title")))));
        }
        if (op.equals("images/search") && r.method.equals("POST")) {
            searchCache.put(lang + "|" + in.get("query"), in.get("results"));
            return obj("success", true);
        }
        if (op.equals("images/search")) {
            if (in.containsKey("query")) {
                // Answers a saved search in the shape the program reads it: the saved slug is the id.
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : listOr(searchCache.get(lang + "|" + in.get("query"))))
                    out.add(obj("id", o.get("slug"), "title", map(o.get("title")).get("userPreferred"), "image", o.get("coverImage")));
                return obj("results", out);
            }
            Map<String, Object> a = lookup(in.get("slug"));
            return obj("results", a == null ? List.of() : List.of(obj("id", str(a, "anilistId"), "malId", str(a, "malId"))));
        }
        if (op.equals("images/batch")) {
            List<Object> out = new ArrayList<>();
            for (Object id : list(Objects.requireNonNullElse(in.get("ids"), List.of()))) {
                Map<String, Object> a = lookup(id);
                if (a != null) out.add(info(r, a));
            }
            for (Map<String, Object> o : listOr(in.get("animes"))) {
                Map<String, Object> a = lookup(o.get("slug"));
                if (a != null) { Map<String, Object> i = info(r, a); i.put("originalSlug", o.get("slug")); out.add(i); }
            }
            return obj("data", out);
        }
        if (op.equals("images/series")) {
            Map<String, Object> a = lookup(in.get("id"));
            if (a == null) return obj("data", List.of());
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> s = series(a);
            // The seasons' ids are of the kind asked with, so the program finds the current one.
            String kind = String.valueOf(in.get("id")).equals(str(a, "anilistId")) ? "anilistId" : "malId";
            for (int i = 0; i < s.size(); i++)
                out.add(obj("id", str(s.get(i), kind), "Title", s.get(i).get("title"), "Cover", image(r, str(s.get(i), "id")),
                        "format", "TV", "status", s.get(i).get("status"), "Season", i + 1, "Part", 1));
            return obj("data", out);
        }
        if (op.equals("batch-titles") || op.equals("batch-ids")) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Object t : list(Objects.requireNonNullElse(in.get(op.equals("batch-ids") ? "ids" : "titles"), List.of()))) {
                Map<String, Object> a = lookup(t);
                if (a != null) out.put(String.valueOf(t), info(r, a));
            }
            for (Map<String, Object> o : listOr(in.get("items"))) {
                Map<String, Object> a = lookup(o.get("slug"));
                if (a != null && !out.containsKey(str(o, "title"))) out.put(str(o, "title"), info(r, a));
            }
            return out;
        }
        if (op.equals("discover")) return obj("results", anime().stream().map(a -> media(r, a)).collect(Collectors.toList()));
        if (op.equals("discovery")) {
            String genre = r.q("genre");
            return anime().stream().filter(a -> genre == null || list(a.get("genres")).contains(genre)).map(a -> media(r, a)).collect(Collectors.toList());
        }
        if (op.equals("reverse-match")) {
            String slug = r.q("slug");
            if (slug != null && links.containsKey(slug)) return links.get(slug);
            Map<String, Object> a = lookup(slug);
            if (a == null) a = lookup(r.q("anilist_id"));
            if (a == null) a = lookup(r.q("mal_id"));
            return a == null ? null : obj("anilist_id", str(a, "anilistId"), "mal_id", str(a, "malId"), "slug", a.get("id"), "scraped_name", a.get("title"));
        }
        if (op.startsWith("episodes/")) {
            Map<String, Object> a = lookup(op.substring(9));
            if (a == null) a = lookup(r.q("anilist_id"));
            if (a == null) return null;
            List<Object> eps = new ArrayList<>();
            for (int n = 1; n <= episodes(a).size(); n++) eps.add(episodeJson(r, a, n, false, false));
            return eps;
        }
        if (op.startsWith("skiptimes/")) {
            String[] s = op.split("/");
            Map<String, Object> a = s.length == 3 ? lookup(s[1]) : null;
            if (a == null || Integer.parseInt(s[2]) > episodes(a).size()) return null;
            return obj("success", true, "data", obj("intro", range(a.get("intro")), "outro", range(a.get("outro"))));
        }
        if (op.equals("corrections") || op.equals("fix-anime")) {
            String slug = str(in, in.containsKey("originalSlug") ? "originalSlug" : "slug");
            Map<String, Object> a = lookup(Objects.requireNonNullElse(in.get("correct_anilist_id"), Objects.requireNonNullElse(in.get("anilistId"), in.getOrDefault("correctAniListId", in.get("correctMalId")))));
            // The slug sent is the anime's title (its scraped name): the correction applies to that anime's id.
            Map<String, Object> named = lookup(slug);
            if (a != null) links.put(named == null ? slug : str(named, "id"), obj("anilist_id", str(a, "anilistId"), "mal_id", str(a, "malId"), "slug", a.get("id"), "scraped_name", a.get("title")));
            return obj("success", a != null);
        }
        return null;
    }

    /** AniList: the implicit-grant login, the GraphQL calls of the tracker code (Viewer, SaveMediaListEntry, MediaListCollection) and Page/media. */
    static Object tracker(Req r, String op) {
        if (op.equals("api/v2/oauth/authorize")) {
            // Any non-null client_id is accepted without its value being checked, and no
            // redirect_uri is read, whereas AniList checks the client id against a registered
            // client before it issues a token.
            if (!"token".equals(r.q("response_type")) || r.q("client_id") == null) { r.code = 400; return obj("error", "unsupported_response_type"); }
            String token = UUID.randomUUID().toString();
            trackerTokens.put(token, String.valueOf(trackerTokens.size() + 1));
            r.ex.getResponseHeaders().set("Location", "wapp://auth#access_token=" + token + "&token_type=Bearer&expires_in=31536000");
            r.code = 302;
            return obj();
        }
        if (!op.equals("graphql")) return null;
        Map<String, Object> in = r.json(), vars = in.get("variables") instanceof Map ? map(in.get("variables")) : obj();
        String q = str(in, "query");
        // Queries are chosen by substring, not parsed as GraphQL. Any query text containing
        // "Page(" is answered as a media page before any token is read, whatever else the query
        // asks for.
        if (q.contains("Page(")) return obj("data", obj("Page", obj("media", page(r, q, vars))));
        String auth = Objects.requireNonNullElse(r.ex.getRequestHeaders().getFirst("Authorization"), "");
        String viewer = trackerTokens.get(auth.replaceFirst("^Bearer ", ""));
        if (viewer == null) { r.code = 401; return obj("errors", List.of(obj("message", "Invalid token"))); }
        if (q.contains("Viewer")) return obj("data", obj("Viewer", obj("id", Long.valueOf(viewer), "name", "viewer" + viewer)));
        if (q.contains("SaveMediaListEntry")) {
            Map<String, Object> a = lookup(vars.get("mediaId"));
            if (a == null) { r.code = 404; return obj("errors", List.of(obj("message", "Not Found."))); }
            // The entry's id is the AniList media id, whereas AniList gives a saved list entry its
            // own id, separate from mediaId. A missing progress variable becomes 0 through num.
            Map<String, Object> entry = obj("id", a.get("anilistId"), "progress", num(vars, "progress"), "status", vars.get("status"));
            trackerLists.computeIfAbsent(viewer, k -> new ConcurrentHashMap<>()).put(str(a, "anilistId"), entry);
            return obj("data", obj("SaveMediaListEntry", entry));
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("MediaListCollection\\(userId: (\\d+), type: (\\w+)\\)").matcher(q);
        if (m.find()) {
            List<Object> entries = new ArrayList<>();
            if (m.group(2).equals("ANIME"))
                for (Map<String, Object> e : trackerLists.getOrDefault(m.group(1), Map.of()).values())
                    entries.add(obj("status", e.get("status"), "progress", e.get("progress"), "media", media(r, lookup(e.get("id")))));
            // All of a user's saved entries come back as one unnamed list, whereas AniList splits
            // a MediaListCollection into one list per status or custom list. A MANGA collection is
            // always empty here, and so is a userId that has no saves.
            return obj("data", obj("MediaListCollection", obj("lists", List.of(obj("entries", entries)))));
        }
        r.code = 400;
        return obj("errors", List.of(obj("message", "Unsupported query")));
    }

    /** AniList's Page/media (home rows, searches): data.json's anime by rating (with the announced ones when a seasonYear is asked), kept
     *  to the search, genre and seasonYear the media arguments name (variables or literals; MANGA finds none), perPage at most. */
    static List<Object> page(Req r, String q, Map<String, Object> vars) {
        java.util.function.Function<String, String> arg = k -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<![$\\w])" + k + ":\\s*\\[?\\s*(\\$?)(\\w+)").matcher(q);
            return !m.find() ? null : m.group(1).isEmpty() ? m.group(2) : vars.get(m.group(2)) == null ? null : str(vars, m.group(2));
        };
        String search = Objects.requireNonNullElse(arg.apply("search"), ""), genre = arg.apply("genre"), year = arg.apply("seasonYear");
        List<Map<String, Object>> all = popular();
        if (year != null) { all.addAll(listOr(data.get("announced"))); all.removeIf(a -> !year.equals(str(a, "year"))); }
        if ("MANGA".equals(arg.apply("type"))) all.clear();
        return all.stream().filter(a -> str(a, "title").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)) && (genre == null || list(a.get("genres")).contains(genre)))
                .limit(Long.parseLong(Objects.requireNonNullElse(arg.apply("perPage"), "50"))).map(a -> {
                    Map<String, Object> m = media(r, a);
                    // Rescales the 0–10 rating to AniList's whole-number 0–100 scale, so a rating
                    // of 8.7 gives 87.
                    m.put("averageScore", Math.round(Double.parseDouble(str(a, "rating")) * 10));
                    map(m.get("coverImage")).put("medium", image(r, str(a, "id")));
                    m.put("studios", obj("nodes", List.of(obj("name", a.get("studio")))));
                    m.put("startDate", obj("year", Long.valueOf(str(a, "year"))));
                    return m;
                }).collect(Collectors.toList());
    }

    /** MyAnimeList: the code login (PKCE, plain), its token exchange, and the v2 calls of the MAL tracker code for the token's user, kept per run. */
    static Object mal(Req r, String op) {
        Map<String, String> form = new HashMap<>();
        for (String kv : r.body.split("&")) if (kv.indexOf('=') > 0) form.put(dec(kv.substring(0, kv.indexOf('='))), dec(kv.substring(kv.indexOf('=') + 1)));
        if (op.equals("v1/oauth2/authorize")) {
            // Only response_type=code and a present code_challenge are checked. client_id,
            // code_challenge_method and redirect_uri go unvalidated, and the redirect happens at
            // once with no sign-in or consent page, unlike MyAnimeList's authorize page.
            if (!"code".equals(r.q("response_type")) || r.q("code_challenge") == null) { r.code = 400; return obj("error", "invalid_request"); }
            String code = UUID.randomUUID().toString();
            malCodes.put(code, r.q("code_challenge"));
            r.ex.getResponseHeaders().set("Location", r.q("redirect_uri") + "?code=" + code);
            r.code = 302;
            return obj();
        }
        if (op.equals("v1/oauth2/token")) {
            // The code is removed before the verifier is compared, so a failed exchange still uses
            // it up. grant_type and client_id are never read. A refresh_token grant carries no
            // code, so here it always ends in invalid_grant, whereas MyAnimeList issues new tokens
            // for it.
            String challenge = malCodes.remove(Objects.requireNonNullElse(form.get("code"), ""));
            if (challenge == null || !challenge.equals(form.get("code_verifier"))) { r.code = 400; return obj("error", "invalid_grant"); }
            String token = UUID.randomUUID().toString();
            malTokens.put(token, String.valueOf(malTokens.size() + 1));
            // The refresh token returned is not stored anywhere. The lifetime of 2678400 seconds
            // is 31 days.
            return obj("token_type", "Bearer", "expires_in", 2678400, "access_token", token, "refresh_token", UUID.randomUUID().toString());
        }
        String user = malTokens.get(Objects.requireNonNullElse(r.ex.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("^Bearer ", ""));
        if (user == null) { r.code = 401; return obj("error", "invalid_token"); }
        Map<String, Map<String, Object>> own = malLists.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        if (op.equals("v2/users/@me")) return obj("id", Long.valueOf(user), "name", "maluser" + user, "picture", image(r, "user"));
        // Search is a title substring match over the local anime; a missing q matches every title.
        // offset and fields are ignored, limit is not capped at MyAnimeList's 100, and no paging
        // object is returned. Each node holds only id and title, whereas MyAnimeList also returns
        // main_picture by default.
        if (op.equals("v2/anime")) return obj("data", search(r.q("q")).stream().limit(Long.parseLong(Objects.requireNonNullElse(r.q("limit"), "100")))
                .map(a -> obj("node", obj("id", a.get("malId"), "title", a.get("title")))).collect(Collectors.toList()));
        if (op.matches("v2/users/@me/(anime|manga)list"))
            return obj("data", own.entrySet().stream().filter(e -> e.getKey().startsWith(op.substring(13, 18))).map(Map.Entry::getValue).collect(Collectors.toList()));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("v2/(anime|manga)/(\\d+)/my_list_status").matcher(op);
        // Only anime statuses are kept. A manga my_list_status path gives 404 here, though
        // MyAnimeList updates manga lists at that path. The digits go through lookup, so a number
        // equal to an anime's AniList id also finds that anime.
        Map<String, Object> a = m.matches() && m.group(1).equals("anime") ? lookup(m.group(2)) : null;
        // Every method other than GET and DELETE updates, POST and PUT included, whereas
        // MyAnimeList updates with PATCH. GET, or an unknown anime, gives 404.
        if (a == null || r.method.equals("GET")) return null;
        if (r.method.equals("DELETE")) return own.remove("anime/" + a.get("malId")) == null ? null : List.of();
        // A first update starts from plan_to_watch with 0 episodes watched. Later updates merge
        // the form's fields over the saved status.
        Map<String, Object> old = own.get("anime/" + a.get("malId")), status = new LinkedHashMap<>(old == null ? obj("status", "plan_to_watch", "num_episodes_watched", 0L) : map(old.get("list_status")));
        // Every form field except status is parsed as a whole number. Fields MyAnimeList accepts
        // as text or booleans, such as is_rewatching, tags or comments, therefore throw
        // NumberFormatException, and the call answers 400. num_watched_episodes is stored as
        // num_episodes_watched, the name MyAnimeList reports it under. The status value is not
        // checked against MyAnimeList's allowed values.
        form.forEach((k, v) -> status.put(k.equals("num_watched_episodes") ? "num_episodes_watched" : k, k.equals("status") ? v : Long.valueOf(v)));
        own.put("anime/" + a.get("malId"), obj("node", obj("id", a.get("malId"), "title", a.get("title"), "main_picture", obj("medium", image(r, str(a, "id")), "large", image(r, str(a, "id"))),
                "num_episodes", episodes(a).size(), "media_type", str(a, "type").toLowerCase(Locale.ROOT), "alternative_titles", obj("en", a.get("title")),
                "genres", list(a.get("genres")).stream().map(g -> obj("name", g)).collect(Collectors.toList())), "list_status", status));
        return status;
    }

    static List<Map<String, Object>> listOr(Object o) { return o == null ? List.of() : list(o); }

    // ---- ads, ban, premium and accounts ----

    /** The caller: its Firebase uid (read from the bearer token's payload) or else its Android id, then its Android id. */
    static List<String> caller(Req r) {
        String device = Objects.requireNonNullElse(r.ex.getRequestHeaders().getFirst("X-App-Android-Id"), ""), uid = device;
        try {
            String token = r.ex.getRequestHeaders().getFirst("Authorization").substring(7);
            uid = str(map(new Json(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).value()), "user_id");
        } catch (Exception ignored) { }
        return List.of(uid, device);
    }

    static Map<String, Object> user(Req r) {
        List<String> ids = caller(r);
        return list(data.get("users")).stream().map(ApiServer::map).filter(u -> ids.contains(str(u, "id"))).findFirst().orElse(obj());
    }

    static Object account(Req r, String op) {
        Map<String, Object> in = r.json(), u = user(r);
        String device = Objects.requireNonNullElse(r.ex.getRequestHeaders().getFirst("X-App-Android-Id"), str(in, "device"));
        if (Boolean.TRUE.equals(u.get("banned"))) { r.code = 403; return obj("banned", true, "error", "BANNED"); }
        switch (op) {
            case "ads/status":
                return obj("adFreeUntil", num(u, "adFreeUntil"), "isPremium", Boolean.TRUE.equals(u.get("isPremium")),
                        "premiumUntil", num(u, "premiumUntil"), "authorizedUntil", num(u, "authorizedUntil"));
            case "ads/session/start": {
                String id = UUID.randomUUID().toString();
                sessions.add(id);
                return obj("sessionId", id, "purpose", in.get("purpose"));
            }
            case "ads/startup-verify":
                if (!sessions.remove(str(in, "sessionId"))) { r.code = 400; return obj("error", "INVALID_SESSION"); }
                return obj("success", true);
            case "ads/verify": {
                if (Boolean.TRUE.equals(in.get("reset"))) adCounts.remove(device);
                else if (sessions.remove(str(in, "sessionId"))) adCounts.merge(device, 1, Integer::sum);
                return obj("count", adCounts.getOrDefault(device, 0), "passActivated", false);
            }
            case "ads/page":
                r.type = "text/html; charset=utf-8";
                return "<html><body style='background:#222;color:#eee;font:20px sans-serif'><p>Stand-in ad for " + esc(r.q("device"))
                        + "</p><script>setTimeout(function(){AndroidInterface.onAdCompleted()},10000)</script></body></html>";
            case "premium/redeem":
                r.code = 400;
                return obj("errorCode", "INVALID_CODE");
            case "auth/device/register": {
                Set<String> own = devices.computeIfAbsent(caller(r).get(0), k -> ConcurrentHashMap.newKeySet());
                if (!own.contains(device) && own.size() >= num(data, "deviceLimit")) { r.code = 403; return obj("success", false, "error", "LIMIT_EXCEEDED"); }
                own.add(device);
                return obj("success", true);
            }
            case "auth/device/remove":
                devices.getOrDefault(caller(r).get(0), Set.of()).remove(device);
                return obj("success", true);
            case "auth/username-available": {
                String name = Objects.requireNonNullElse(r.q("username"), "");
                boolean taken = list(data.get("users")).stream().anyMatch(o -> name.equals(map(o).get("username")));
                return obj("available", !name.isBlank() && !taken);
            }
            case "auth/register-account":
                if (str(in, "uid").isEmpty() || str(in, "androidId").isEmpty()) { r.code = 400; return obj("success", false); }
                return obj("success", true);
        }
        return null;
    }

    // ---- speech recognition (the listen call of transcribeChunk) ----

    /** Raw linear16 audio (16 kHz mono unless sample_rate and channels say otherwise): one generated word for each second received. */
    static Object listen(Req r) {
        String auth = Objects.requireNonNullElse(r.ex.getRequestHeaders().getFirst("Authorization"), "");
        // Only the "Token " prefix and a non-blank key are checked, so any key is accepted,
        // whereas Deepgram rejects keys it did not issue.
        if (!auth.startsWith("Token ") || auth.substring(6).isBlank()) { r.code = 401; return obj("err_code", "INVALID_AUTH"); }
        // The duration assumes 2-byte samples whatever the encoding parameter says. For example,
        // 64000 bytes at the default 16000 Hz and 1 channel give 64000 / (2 × 16000 × 1) = 2.0
        // seconds.
        double seconds = r.raw.length / (2.0 * Integer.parseInt(Objects.requireNonNullElse(r.q("sample_rate"), "16000"))
                * Integer.parseInt(Objects.requireNonNullElse(r.q("channels"), "1")));
        List<Object> words = new ArrayList<>();
        // No audio is transcribed, unlike Deepgram. The words are numbered placeholders, one per
        // started second: 2.5 seconds gives word1 to word3, and the last ends at 2.5. An empty
        // body gives no words and an empty transcript.
        for (int i = 0; i < seconds; i++)
            words.add(obj("word", "word" + (i + 1), "start", (double) i, "end", Math.min(i + 1, seconds), "confidence", 1.0));
        String transcript = words.stream().map(w -> str(map(w), "word")).collect(Collectors.joining(" "));
        return obj("metadata", obj("duration", seconds), "results", obj("channels", List.of(obj("alternatives",
                List.of(obj("transcript", transcript, "confidence", 1.0, "words", words))))));
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;"); }

    static Object file(Req r, String name) throws Exception {
        Path f = dir.resolve("media").resolve(name).normalize();
        if (!f.startsWith(dir.resolve("media").normalize()) || !Files.isRegularFile(f)) return null;
        r.type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".vtt") ? "text/vtt" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "image/png";
        return Files.readAllBytes(f);
    }

    /** The release of data.json, each asset downloadable from media/ under its name. */
    static Map<String, Object> release(Req r) {
        // Assets keep only name and browser_download_url, whereas GitHub's release assets also
        // carry id, size, content_type and more. Every other release field is passed through
        // exactly as written in data.json.
        Map<String, Object> rel = new LinkedHashMap<>(map(data.get("release")));
        rel.put("assets", listOr(rel.get("assets")).stream()
                .map(a -> obj("name", a.get("name"), "browser_download_url", r.base + "media/" + a.get("name"))).collect(Collectors.toList()));
        return rel;
    }

    /** The release of data.json as the TV's version.json: its code is major * 10000 + minor * 100 + patch of its name. */
    static Map<String, Object> versionJson(Req r) {
        Map<String, Object> rel = release(r);
        int code = 0;
        for (String n : str(rel, "name").split("\\.")) code = code * 100 + Integer.parseInt(n);
        return obj("version_code", code, "version_name", rel.get("name"), "changelog", rel.get("body"),
                "url", map(list(rel.get("assets")).get(0)).get("browser_download_url"));
    }

    /** A site's weekly timetable page (its day tabs, then one block per day) from data.json "schedule". */
    static Object timetable(Req r) {
        r.type = "text/html; charset=utf-8";
        StringBuilder tabs = new StringBuilder(), days = new StringBuilder();
        for (Map<String, Object> d : listOr(data.get("schedule"))) {
            tabs.append("<li>").append(d.get("day")).append("</li>");
            days.append("<div class=\"box semana\">");
            for (Map<String, Object> e : listOr(d.get("anime"))) {
                Map<String, Object> a = find(str(e, "id"));
                days.append("<div class=\"box img\"><a href=\"/").append(a.get("id")).append("/\"><img src=\"").append(image(r, str(a, "id")))
                        .append("\"></a><h3>").append(a.get("title")).append("</h3><div class=\"last\"><time>")
                        .append(d.get("day")).append(' ').append(e.get("time")).append("</time></div></div>");
            }
            days.append("</div>");
        }
        return "<html><body><div class=\"dias_box\"><ul>" + tabs + "</ul></div>" + days + "</body></html>";
    }

    // ---- JSON ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object o) { return (List<T>) o; }

    static String str(Map<String, Object> m, String k) { return m.get(k) == null ? "" : String.valueOf(m.get(k)); }

    static long num(Map<String, Object> m, String k) { return m.get(k) instanceof Number n ? n.longValue() : 0L; }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String write(Object o) {
        if (o == null) return "null";
        if (o instanceof String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> write(e.getKey()) + ":" + write(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> l) return l.stream().map(ApiServer::write).collect(Collectors.joining(",", "[", "]"));
        return o.toString();
    }

    /** A minimal JSON reader: objects, arrays, strings, numbers, true, false and null. */
    static class Json {
        final String s;
        int p;
        Json(String s) { this.s = s; }

        void ws() { while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++; }

        Object value() {
            ws();
            char c = s.charAt(p);
            if (c == '{' || c == '[') {
                boolean isMap = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                p++;
                ws();
                if (s.charAt(p) == (isMap ? '}' : ']')) { p++; return isMap ? m : l; }
                do {
                    if (isMap) {
                        String k = (String) value();
                        ws();
                        p++;
                        m.put(k, value());
                    } else l.add(value());
                    ws();
                } while (s.charAt(p++) == ',');
                return isMap ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                p++;
                while ((c = s.charAt(p++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(p++);
                        if (c == 'u') { c = (char) Integer.parseInt(s.substring(p, p + 4), 16); p += 4; }
                        else if (c == 'n') c = '\n';
                        else if (c == 't') c = '\t';
                    }
                    b.append(c);
                }
                return b.toString();
            }
            int start = p;
            while (p < s.length() && ",}] \n\r\t".indexOf(s.charAt(p)) < 0) p++;
            String w = s.substring(start, p);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            return w.contains(".") || w.contains("e") ? (Object) Double.valueOf(w) : (Object) Long.valueOf(w);
        }
    }
}
