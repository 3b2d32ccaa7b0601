// Replaces the app's REST and web server (GlobalApi's /Api/... paths, /Web/... pages and course files), which cannot be had here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the data of data.json: the /Api/... JSON answers in the shape of the app's beans, the /Web/Index and
 * /Web/MyHome pages and generated course files. Per member state (browse, favourite, learn, download, reviews,
 * check-ins) lives in memory and starts fresh at every start.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] DATA_ONLY = {"MainCategoryId", "SubCategoryId", "Popularity", "H5", "Files"};
    private static final String[] COMMANDS = {"SearchTrains", "SceneList", "CategoryList", "MyUnLearnTrains",
            "MyLearnTrains", "MyFavorityTrains", "MyBrowseTrains", "MyDownloadList", "ExitWKTApp"};

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> trains = new ArrayList<>(), activities = new ArrayList<>();
    private final List<JsonObject> trainReviews = new ArrayList<>(), activityReviews = new ArrayList<>();
    private final Map<Integer, JsonObject> members = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    // keys are "memberId:trainId" or "memberId:activityId"
    private final Set<String> browsed = new HashSet<>(), favourites = new HashSet<>(), checkins = new HashSet<>();
    private final Map<String, Integer> learned = new HashMap<>(), downloaded = new HashMap<>();

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port);
    }

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("members")) {
            members.put(e.getAsJsonObject().get("MemberId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("trains")) {
            trains.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("activities")) {
            activities.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("learns")) {
            JsonObject l = e.getAsJsonObject();
            learned.put(key(l.get("MemberId").getAsInt(), l.get("TrainId").getAsInt()), l.get("Status").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("trainReviews")) {
            addReview(trainReviews, "TrainReviewId", e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("activityReviews")) {
            addReview(activityReviews, "ActivityReviewId", e.getAsJsonObject());
        }
        makeFiles(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Object reply = null;
            if (path.startsWith("/Api/")) {
                reply = api(path.substring(5), q);
            } else if (path.equals("/Web/Index")) {
                reply = html("WeLearning", false, null);
            } else if (path.equals("/Web/MyHome")) {
                reply = html("My home", true, members.get(num(q, "MemberId", 0)));
            } else if (files.containsKey(path)) {
                sendFile(ex, path);
                return;
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/Web/")) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain", ("Bad number: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String name, Map<String, String> q) {
        int m = num(q, "MemberId", 0);
        switch (name) {
            case "UserLogin":
                return login(q.get("loginId"), q.get("loginPassword"));
            case "GetMemberDetail":
                return wrap("member", member(m));
            case "GetCategories":
                return all("categories", data.getAsJsonArray("categories"));
            case "GetScenes":
                return all("scenes", data.getAsJsonArray("scenes"));
            case "SearchTrains": {
                String word = q.getOrDefault("SearchWord", "").trim().toLowerCase();
                return trainList(q, m, t -> t.get("TrainName").getAsString().toLowerCase().contains(word));
            }
            case "GetSceneTrains":
                return trainList(q, m, t -> in(t, "MainSceneId", q) && in(t, "SubSceneId", q));
            case "GetCategoryTrains":
                return trainList(q, m, t -> in(t, "MainCategoryId", q) && in(t, "SubCategoryId", q));
            case "GetMyLearnTrains":
                return trainList(q, m, t -> learnStatus(m, t) == 2 && members.containsKey(m));
            case "GetMyUnLearnTrains":
                return trainList(q, m, t -> learnStatus(m, t) != 2 && members.containsKey(m));
            case "GetMyFavorityTrains":
                return trainList(q, m, t -> favourites.contains(key(m, id(t))));
            case "GetMyBrowseTrains":
                return trainList(q, m, t -> browsed.contains(key(m, id(t))));
            case "GetMyDownloadTrains": {
                int status = num(q, "Status", 2);
                return fileList(q, t -> members.containsKey(m) && downloaded.getOrDefault(key(m, id(t)), 0) == status);
            }
            case "GetMyUnDownloadTrains":
                return fileList(q, t -> members.containsKey(m) && downloaded.getOrDefault(key(m, id(t)), 0) != 2);
            case "GetTrainDetail": {
                JsonObject t = train(num(q, "TrainId", 0));
                JsonObject r = wrap("train", t == null ? null : trainOut(t, m));
                r.add("trainfiles", t == null ? new JsonArray() : filesOut(t));
                return r;
            }
            case "GetTrainReviews":
                return page(q, "trainreviews", reviewsOf(trainReviews, "TrainId", num(q, "TrainId", 0)));
            case "GetActivities": {
                int status = num(q, "Status", -1);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : activities) {
                    if (status == -1 || a.get("Status").getAsInt() == status) {
                        l.add(activityOut(a, 0));
                    }
                }
                l.sort(Comparator.comparingInt(a -> a.get("Sort").getAsInt()));
                return page(q, "activities", l);
            }
            case "GetActivityDetail": {
                JsonObject a = activity(num(q, "ActivityId", 0));
                return wrap("activity", a == null ? null : activityOut(a, m));
            }
            case "GetActivityReviews":
                return page(q, "activityreviews", reviewsOf(activityReviews, "ActivityId", num(q, "ActivityId", 0)));
            default:
                return post(name, q, m);
        }
    }

    /** The User... posts: every answer is {success, message}. */
    private Object post(String name, Map<String, String> q, int m) {
        boolean onActivity = name.endsWith("Activity");
        if (!name.startsWith("User") || !(onActivity || name.endsWith("Train"))) {
            return null;
        }
        if (!members.containsKey(m)) {
            return result(false, "Unknown member");
        }
        int id = num(q, onActivity ? "ActivityId" : "TrainId", 0);
        if (onActivity ? activity(id) == null : train(id) == null) {
            return result(false, onActivity ? "Unknown activity" : "Unknown course");
        }
        String k = key(m, id);
        switch (name) {
            case "UserBrowseTrain":
                browsed.add(k);
                return result(true, "Browse recorded");
            case "UserFavorityTrain":
                if (favourites.remove(k)) {
                    return result(true, "Removed from favourites");
                }
                favourites.add(k);
                return result(true, "Added to favourites");
            case "UserLearnTrain":
                learned.put(k, num(q, "LearningStatus", 0));
                return result(true, "Learn status saved");
            case "UserDownloadTrain":
                downloaded.put(k, num(q, "DownloadStatus", 0));
                return result(true, "Download status saved");
            case "UserReviewTrain":
                if (reviewed(m, id)) {
                    return result(false, "Course already reviewed");
                }
                addReview(trainReviews, "TrainReviewId", review("TrainId", id, m, q));
                return result(true, "Review saved");
            case "UserReviewActivity":
                addReview(activityReviews, "ActivityReviewId", review("ActivityId", id, m, q));
                return result(true, "Review saved");
            case "UserCheckinActivity":
                return result(true, checkins.add(k) ? "Checked in" : "Already checked in");
            default:
                return null;
        }
    }

    /** The login answer: a JSON string whose content is the JSON object that LoginActivity parses. */
    private String login(String loginId, String password) {
        JsonObject r = new JsonObject();
        for (JsonObject mem : members.values()) {
            if (mem.get("LoginId").getAsString().equals(loginId) && mem.get("Password").getAsString().equals(password)) {
                JsonObject d = new JsonObject();
                d.addProperty("UserId", "SSPC" + mem.get("MemberId").getAsInt());
                d.add("UserName", mem.get("Name"));
                d.add("UserCode", mem.get("MemberCode"));
                d.add("UserMobile", mem.get("Mobile"));
                d.add("UserImage", mem.get("Picture"));
                d.add("NickName", mem.get("NickName"));
                r.addProperty("Success", "true");
                r.add("Message", JsonNull.INSTANCE);
                r.add("Data", d);
                return GSON.toJson(r);
            }
        }
        r.addProperty("Success", "false");
        r.addProperty("Message", "Wrong account or password");
        r.add("Data", JsonNull.INSTANCE);
        return GSON.toJson(r);
    }

    private JsonObject member(int m) {
        JsonObject mem = members.get(m);
        if (mem == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("MemberId", m);
        o.addProperty("Login", "SSPC" + m);
        for (String f : new String[]{"MemberCode", "NickName", "Name", "Picture"}) {
            o.add(f, mem.get(f));
        }
        return o;
    }

    private JsonObject trainList(Map<String, String> q, int m, Predicate<JsonObject> select) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : trains) {
            if (select.test(t) && flags(q, t)) {
                l.add(t);
            }
        }
        if ("hot".equals(q.get("SortField"))) {
            l.sort(Comparator.comparingInt((JsonObject t) -> -t.get("Popularity").getAsInt()));
        } else {
            l.sort(Comparator.comparing((JsonObject t) -> t.get("PublishDate").getAsString()).reversed());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : l) {
            out.add(trainOut(t, m));
        }
        return page(q, "trains", out);
    }

    /** The kind flags (We/E/Offline) keep the ticked kinds, the media flags (Voice/Video/Pdf/H5) courses with one of the ticked media. */
    private static boolean flags(Map<String, String> q, JsonObject t) {
        int type = t.get("TrainType").getAsInt();
        boolean we = num(q, "IsWeLearning", 0) == 1, e = num(q, "IsELearning", 0) == 1, off = num(q, "IsOffline", 0) == 1;
        if ((we || e || off) && !(we && type == 0 || e && type == 1 || off && type == 2)) {
            return false;
        }
        boolean voice = num(q, "IsVoice", 0) == 1, video = num(q, "IsVideo", 0) == 1;
        boolean pdf = num(q, "IsPdf", 0) == 1, h5 = num(q, "IsH5", 0) == 1;
        return !(voice || video || pdf || h5) || voice && has(t, "mp3") || video && has(t, "mp4")
                || pdf && has(t, "pdf") || h5 && t.get("H5").getAsInt() == 1;
    }

    private static boolean has(JsonObject t, String fileType) {
        for (JsonElement f : t.getAsJsonArray("Files")) {
            if (f.getAsJsonObject().get("FileType").getAsString().equals(fileType)) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(JsonObject t, String field, Map<String, String> q) {
        int want = num(q, field, 0);
        return want <= 0 || t.get(field).getAsInt() == want;
    }

    private JsonObject trainOut(JsonObject t, int m) {
        int id = id(t);
        JsonObject o = t.deepCopy();
        for (String f : DATA_ONLY) {
            o.remove(f);
        }
        JsonObject type = data.getAsJsonArray("trainTypes").get(t.get("TrainType").getAsInt()).getAsJsonObject();
        o.add("TrainTypeText", type.get("TrainTypeText"));
        o.add("TrainTypeNotice", type.get("TrainTypeNotice"));
        int learners = 0, fans = 0, sum = 0;
        List<JsonObject> reviews = reviewsOf(trainReviews, "TrainId", id);
        for (JsonObject r : reviews) {
            sum += r.get("Score").getAsInt();
        }
        for (int mem : members.keySet()) {
            learners += learned.getOrDefault(key(mem, id), 0) == 2 ? 1 : 0;
            fans += favourites.contains(key(mem, id)) ? 1 : 0;
        }
        o.addProperty("LearnCount", learners);
        o.addProperty("FavorityCount", fans);
        o.addProperty("ReviewCount", reviews.size());
        o.addProperty("ReviewAverage", reviews.isEmpty() ? 0 : Math.round(sum * 10.0 / reviews.size()) / 10.0);
        o.addProperty("TrainFavorityStatus", favourites.contains(key(m, id)) ? 1 : 0);
        o.addProperty("TrainLearnStatus", learnStatus(m, t));
        o.addProperty("TrainReviewStatus", reviewed(m, id) ? 1 : 0);
        return o;
    }

    private static JsonArray filesOut(JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonObject f : trainFiles(t)) {
            a.add(f);
        }
        return a;
    }

    private JsonObject fileList(Map<String, String> q, Predicate<JsonObject> select) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : trains) {
            if (select.test(t)) {
                l.addAll(trainFiles(t));
            }
        }
        return page(q, "trainfiles", l);
    }

    /** A course's files as Trainfile: ids and sort from their place, FileSize from the generated file. */
    private static List<JsonObject> trainFiles(JsonObject t) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = t.getAsJsonArray("Files");
        for (int i = 0; i < a.size(); i++) {
            JsonObject f = a.get(i).getAsJsonObject().deepCopy();
            f.addProperty("TrainFileId", id(t) * 10 + i + 1);
            f.addProperty("Sort", i + 1);
            f.addProperty("TrainId", id(t));
            l.add(f);
        }
        return l;
    }

    private JsonObject activityOut(JsonObject a, int m) {
        JsonObject o = a.deepCopy();
        o.addProperty("ActivityEnrollStatus", checkins.contains(key(m, a.get("ActivityId").getAsInt())) ? 1 : 0);
        return o;
    }

    private List<JsonObject> reviewsOf(List<JsonObject> reviews, String field, int id) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JsonObject r = reviews.get(i);
            if (r.get(field).getAsInt() == id) {
                JsonObject o = r.deepCopy();
                JsonObject mem = members.get(r.get("MemberId").getAsInt());
                o.add("NickName", mem.get("NickName"));
                o.add("Picture", mem.get("Picture"));
                l.add(o);
            }
        }
        return l;
    }

    private static JsonObject review(String field, int id, int m, Map<String, String> q) {
        JsonObject r = new JsonObject();
        r.addProperty(field, id);
        r.addProperty("MemberId", m);
        r.addProperty("Score", num(q, "Score", 0));
        r.addProperty("Content", q.getOrDefault("Content", ""));
        r.addProperty("CreateDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return r;
    }

    private static void addReview(List<JsonObject> reviews, String idField, JsonObject r) {
        r.addProperty(idField, reviews.size() + 1);
        reviews.add(r);
    }

    private boolean reviewed(int m, int trainId) {
        for (JsonObject r : trainReviews) {
            if (r.get("MemberId").getAsInt() == m && r.get("TrainId").getAsInt() == trainId) {
                return true;
            }
        }
        return false;
    }

    private int learnStatus(int m, JsonObject t) {
        return learned.getOrDefault(key(m, id(t)), 0);
    }

    private JsonObject train(int id) {
        for (JsonObject t : trains) {
            if (id(t) == id) {
                return t;
            }
        }
        return null;
    }

    private JsonObject activity(int id) {
        for (JsonObject a : activities) {
            if (a.get("ActivityId").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    private static int id(JsonObject t) {
        return t.get("TrainId").getAsInt();
    }

    private static String key(int member, int id) {
        return member + ":" + id;
    }

    /** One 1-based page of PageSize items; item_count is the number of all items. */
    private static JsonObject page(Map<String, String> q, String name, List<JsonObject> l) {
        int size = Math.max(1, num(q, "PageSize", 10)), index = Math.max(1, num(q, "PageIndex", 1));
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(l.size(), index * size); i++) {
            a.add(l.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("item_count", l.size());
        o.add(name, a);
        return o;
    }

    private static JsonObject all(String name, JsonArray a) {
        JsonObject o = new JsonObject();
        o.addProperty("item_count", a.size());
        o.add(name, a);
        return o;
    }

    private static JsonObject wrap(String name, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(name, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static int num(Map<String, String> q, String name, int otherwise) {
        String v = q.get(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                String k = eq < 0 ? p : p.substring(0, eq);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A plain page whose links call the app's bridge with each command; MyHome names the member. */
    private String html(String title, boolean mine, JsonObject member) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        if (mine) {
            b.append("<p id=\"member\">").append(member == null ? "Not signed in" : esc(member.get("Name").getAsString())).append("</p>");
        }
        b.append("<h2>Offline activities</h2><ul>");
        for (JsonObject a : activities) {
            link(b, "ActivityDetail," + a.get("ActivityId").getAsInt(), a.get("Title").getAsString());
        }
        b.append("</ul><h2>Courses</h2><ul>");
        for (String c : COMMANDS) {
            link(b, c, c);
        }
        return b.append("</ul></body></html>").toString();
    }

    private static void link(StringBuilder b, String command, String text) {
        b.append("<li><a href=\"javascript:void(0)\" onclick=\"MobileFunction.ShowAppInterface('").append(command)
                .append("')\">").append(esc(text)).append("</a></li>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** A file, whole (200) or the first range of a Range header (206 with Content-Range). */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] b = files.get(path);
        int start = 0, end = b.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split(",")[0].trim().split("-", -1);
            if (p[0].isEmpty()) {
                start = Math.max(0, b.length - Integer.parseInt(p[1]));
            } else {
                start = Integer.parseInt(p[0]);
                end = p[1].isEmpty() ? end : Math.min(end, Integer.parseInt(p[1]));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("mp3") ? "audio/mpeg" : "video/mp4";
        byte[] part = new byte[end - start + 1];
        System.arraycopy(b, start, part, 0, part.length);
        send(ex, code, type, part);
    }

    /** Makes the file of every Picture and FileName in the data, and writes its size into FileSize. */
    private void makeFiles(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                makeFiles(c);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if ((k.equals("Picture") || k.equals("FileName")) && o.get(k).isJsonPrimitive()) {
                    String path = o.get(k).getAsString();
                    byte[] b = files.computeIfAbsent(path, p -> makeFile(p, o));
                    if (k.equals("FileName")) {
                        o.addProperty("FileSize", b.length);
                    }
                } else {
                    makeFiles(o.get(k));
                }
            }
        }
    }

    private static byte[] makeFile(String path, JsonObject owner) {
        String title = owner.has("FileTitle") ? owner.get("FileTitle").getAsString() : path;
        if (path.endsWith(".pdf")) {
            // Every generated course PDF has three pages, whatever the course, so anything that
            // reads the page count always sees 3.
            return pdf(title, 3);
        } else if (path.endsWith(".mp3")) {
            return mp3(owner.get("FileSecond").getAsInt());
        } else if (path.endsWith(".mp4")) {
            // The MP4 has only "ftyp" and "free" boxes and no "moov" box, so media players find
            // nothing to play in it.
            return mp4(title);
        }
        return png(path.hashCode());
    }

    /** A plain PDF of the given number of pages, each saying its title and page number. */
    private static byte[] pdf(String title, int pages) {
        String text = title.replace("\\", "").replace("(", "").replace(")", "");
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 1; i <= pages; i++) {
            String content = "BT /F1 20 Tf 40 200 Td (" + text + ") Tj 0 -40 Td (Page " + i + " of " + pages + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * (i - 1)) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) lasting about the given seconds. */
    private static byte[] mp3(int seconds) {
        int frames = Math.max(1, seconds * 44100 / 1152), size = 417;
        byte[] b = new byte[frames * size];
        for (int i = 0; i < frames; i++) {
            b[i * size] = (byte) 0xFF;
            b[i * size + 1] = (byte) 0xFB;
            b[i * size + 2] = (byte) 0x90;
            b[i * size + 3] = (byte) 0xC0;
        }
        return b;
    }

    /** A video placeholder: an MP4 "ftyp" box and a "free" box holding its title as text. */
    private static byte[] mp4(String title) {
        byte[] text = ("Placeholder video: " + title).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + text.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + text.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(text);
        return b.array();
    }

    /** A 120x90 PNG in one colour taken from the seed. */
    private static byte[] png(int seed) {
        int w = 120, h = 90;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (80 + (seed & 0x7F));
                raw[i + 1] = (byte) (80 + ((seed >> 8) & 0x7F));
                raw[i + 2] = (byte) (80 + ((seed >> 16) & 0x7F));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
