/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the JDK's own
 * com.sun.net.httpserver, on 127.0.0.1. Its state lives in memory, seeded from server-data.json
 * beside this file, and every answer is computed from that state. It answers the act= API
 * (pic_photo.php), the action= API of the commonlib classes ({code, description, data:{list,
 * count}}), and placeholder PNGs (or uploaded avatars) under /img/.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class GalleryServer implements HttpHandler {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private final HttpServer server;
    private final String baseUrl;
    private final byte[] placeholder;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> photos = new LinkedHashMap<>();
    /** Favourites, oldest first: userid, photoid, time (ms). */
    private final List<JSONObject> favorites = new ArrayList<>();
    private final Map<String, JSONObject> subjects = new LinkedHashMap<>();
    private final Map<String, Set<String>> userSubjects = new HashMap<>();
    private final Map<String, String> thirdPartyUsers = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> applications = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final List<JSONObject> suggestions = new ArrayList<>();
    private final Map<String, Integer> adEvents = new HashMap<>();
    private final JSONObject seed;
    private int nextUserId;

    private GalleryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        placeholder = solidPng(new Color(0xB0, 0xBE, 0xC5));
        try (InputStream in = GalleryServer.class.getResourceAsStream("server-data.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            users.put(user.getString("id"), user);
            nextUserId = Math.max(nextUserId, user.getIntValue("id"));
        }
        for (Object o : seed.getJSONArray("photos")) {
            photos.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("favorites")) {
            JSONObject seeded = (JSONObject) o;
            addFavorite(seeded.getString("userid"), seeded.getString("photoid"), now - seeded.getIntValue("days_ago") * DAY);
        }
        Collections.sort(favorites, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("time"), b.getLongValue("time"));
            }
        });
        for (Object o : seed.getJSONArray("subjects")) {
            subjects.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("user_subjects")) {
            subjectsOf(((JSONObject) o).getString("userid")).add(((JSONObject) o).getString("subject_id"));
        }
    }

    /** Starts a server on the port (0: any free one). */
    public static GalleryServer start(int port) throws IOException {
        GalleryServer galleryServer = new GalleryServer(port);
        galleryServer.server.start();
        return galleryServer;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GalleryServer galleryServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in at " + galleryServer.getBaseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image = uploads.containsKey(path) ? uploads.get(path) : placeholder;
                send(exchange, 200, "image/png", image);
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params, files);
            }
            String answer = params.containsKey("action") ? action(params) : act(params, files, exchange);
            if (answer == null) {
                send(exchange, 404, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String act(Map<String, String> p, Map<String, byte[]> files, HttpExchange exchange) {
        String act = p.get("act");
        if (act == null) {
            return null;
        }
        String userId = p.get("userid");
        switch (act) {
            case "user_register":
                return register(p);
            case "user_login":
                return login(p, exchange);
            case "user_logout":
                return logout(userId, exchange);
            case "user_login_by_qq1":
                return thirdPartyLogin("QQ", p.get("qq1_login"), p, exchange);
            case "user_login_by_weibo":
                return thirdPartyLogin("微博", p.get("weibo_login"), p, exchange);
            case "user_login_by_weixin":
                return thirdPartyLogin("微信", p.get("code"), p, exchange);
            case "get_user_info":
                return userInfo(users.get(p.get("id"))).toJSONString();
            case "modi_user":
                return modifyUser(p, files);
            case "user_add_favorites":
                return addFavoriteByUser(userId, p.get("photoid"));
            case "user_delete_favorites":
                return removeFavorite(userId, p.get("photoid"));
            case "user_photo_list":
            case "user_like_photolist":
                return result("1", "", page(filtered(photosOf(userId), p), p.get("page"), p.get("pagesize")));
            case "photo_collect_rank":
                return rank(p);
            case "search_photo":
                return search(p);
            case "hot_keyword_list":
                return seed.getJSONArray("hot_keywords").toJSONString();
            case "category_list":
                return seed.getJSONArray("categories").toJSONString();
            case "province_city_list":
                return seed.getJSONArray("provinces").toJSONString();
            case "get_budget_list":
                return seed.getJSONArray("budgets").toJSONString();
            case "user_subject_list":
            case "user_subject_id_list":
                return subjectList(userId, "user_subject_id_list".equals(act));
            case "user_add_subject":
                return addSubject(userId, p.get("subject_id"));
            case "user_delete_subject":
                return subjectsOf(userId).remove(p.get("subject_id")) ? code("ok", "取消收藏成功") : code("1003", "没有收藏");
            case "photo_like_user_list":
                return likeUsers(p.get("photoid"));
            case "apply_free_design":
                return applyDesign(p);
            case "apply_free_design_status":
                return applications.containsKey(userId) ? code("1000", "您已申请过免费设计") : code("1001", "还没有申请");
            case "suggestion":
                return suggestion(p);
            case "update_token":
                if (isBlank(p.get("token"))) {
                    return code("0", "更新失败");
                }
                pushTokens.put(p.get("mac_id"), p.get("token"));
                return code("1", "更新成功");
            default:
                return null;
        }
    }

    private String action(Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        switch (p.get("action")) {
            case "get_photo_favorite_list":
                for (int i = favorites.size() - 1; i >= 0; i--) {
                    JSONObject favorite = favorites.get(i);
                    JSONObject item = actionPhoto(favorite.getString("photoid"));
                    item.putAll(actionUser(favorite));
                    list.add(item);
                }
                break;
            case "get_photo_user_list":
                for (int i = favorites.size() - 1; i >= 0; i--) {
                    if (favorites.get(i).getString("photoid").equals(p.get("photo_id"))) {
                        list.add(actionUser(favorites.get(i)));
                    }
                }
                break;
            case "get_user_photo_list":
                for (JSONObject photo : photosOf(p.get("user_base_id"))) {
                    list.add(actionPhoto(photo.getString("id")));
                }
                break;
            case "record_flow_ad":
                String key = p.get("ad_id") + ":" + p.get("event");
                adEvents.put(key, adEvents.containsKey(key) ? adEvents.get(key) + 1 : 1);
                break;
            default:
                return null;
        }
        JSONObject data = new JSONObject();
        data.put("list", page(list, p.get("page"), p.get("page_size")));
        data.put("count", list.size());
        JSONObject answer = new JSONObject();
        answer.put("code", "1000");
        answer.put("description", "成功");
        answer.put("data", data);
        return answer.toJSONString();
    }

    private String register(Map<String, String> p) {
        String email = p.get("email");
        String username = p.get("username");
        if (isBlank(email) || !EMAIL.matcher(email).matches() || findUser(email) != null) {
            return code("3", "邮箱无效或已被注册");
        }
        if (isBlank(username) || isBlank(p.get("password"))) {
            return code("0", "注册失败");
        }
        if (findUser(username) != null) {
            return code("2", "用户名已存在");
        }
        JSONObject user = newUser(username, null);
        user.put("email", email);
        user.put("password", p.get("password"));
        user.put("phone", p.containsKey("phone") ? p.get("phone") : "");
        return code("1", "注册成功");
    }

    private String login(Map<String, String> p, HttpExchange exchange) {
        JSONObject user = findUser(p.get("name"));
        if (user == null) {
            return code("3", "用户名不存在");
        }
        if (!user.getString("password").equals(p.get("password"))) {
            return code("2", "密码错误");
        }
        return loggedIn(user, exchange);
    }

    private String thirdPartyLogin(String platform, String token, Map<String, String> p, HttpExchange exchange) {
        if (isBlank(token)) {
            return code("0", "登录失败");
        }
        // The platform tells the server whose token or code it is: the client account names it before its dot.
        String key = platform + ":" + token.split("\\.")[0];
        JSONObject user = users.get(thirdPartyUsers.get(key));
        if (user == null) {
            String name = isBlank(p.get("username")) ? platform + "用户" + (nextUserId + 1) : p.get("username");
            user = newUser(findUser(name) == null ? name : name + (nextUserId + 1), p.get("head_pic"));
            thirdPartyUsers.put(key, user.getString("id"));
        }
        return loggedIn(user, exchange);
    }

    private String loggedIn(JSONObject user, HttpExchange exchange) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.getString("id"));
        exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; Path=/");
        JSONObject answer = answer("1", "登录成功");
        answer.put("userid", user.getString("id"));
        return answer.toJSONString();
    }

    private String logout(String userId, HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher matcher = Pattern.compile("PHPSESSID=([^;]+)").matcher(cookie == null ? "" : cookie);
        if (matcher.find()) {
            sessions.remove(matcher.group(1));
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=deleted; Max-Age=0; Path=/");
        }
        return users.containsKey(userId) ? code("1", "退出成功") : code("0", "退出失败");
    }

    private String modifyUser(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject user = users.get(p.get("userid"));
        if (user == null) {
            return code("2", "修改失败");
        }
        JSONObject sameName = findUser(p.get("username"));
        if (isBlank(p.get("username")) || (sameName != null && sameName != user)) {
            return code("3", "用户名已存在");
        }
        for (String field : new String[]{"username", "phone", "province", "city", "sex"}) {
            if (p.containsKey(field)) {
                user.put(field, p.get(field));
            }
        }
        if (files.containsKey("file")) {
            String path = "/img/avatar/" + user.getString("id") + "_" + uploads.size() + ".png";
            uploads.put(path, files.get("file"));
            user.put("imgfile", path);
        }
        return code("1", "修改成功");
    }

    private String addFavoriteByUser(String userId, String photoId) {
        if (!users.containsKey(userId) || !photos.containsKey(photoId)) {
            return code("1001", "收藏失败");
        }
        if (findFavorite(userId, photoId) != null) {
            return code("1002", "已经收藏过了");
        }
        addFavorite(userId, photoId, System.currentTimeMillis());
        return code("1000", "收藏成功");
    }

    private String removeFavorite(String userId, String photoId) {
        JSONObject favorite = findFavorite(userId, photoId);
        if (favorite == null) {
            return code("1003", "没有收藏");
        }
        favorites.remove(favorite);
        return code("1000", "取消收藏成功");
    }

    private String rank(Map<String, String> p) {
        long days = "year".equals(p.get("time")) ? 365 : "month".equals(p.get("time")) ? 30 : 7;
        long since = System.currentTimeMillis() - days * DAY;
        final Map<String, Integer> counts = new HashMap<>();
        for (JSONObject favorite : favorites) {
            if (favorite.getLongValue("time") >= since) {
                String id = favorite.getString("photoid");
                counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
            }
        }
        List<JSONObject> ranked = new ArrayList<>();
        for (String id : counts.keySet()) {
            JSONObject photo = actPhoto(photos.get(id));
            photo.put("num", String.valueOf(counts.get(id)));
            ranked.add(photo);
        }
        Collections.sort(ranked, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byCount = Integer.compare(b.getIntValue("num"), a.getIntValue("num"));
                return byCount != 0 ? byCount : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
            }
        });
        return result("1", "", page(ranked, p.get("page"), p.get("pagesize")));
    }

    private String search(Map<String, String> p) {
        String keyword = p.get("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject photo : photos.values()) {
            if (!isBlank(keyword) && (photo.getString("name") + photo.getString("label") + photo.getString("des")
                    + photo.getString("subject_info")).contains(keyword.trim())) {
                found.add(actPhoto(photo));
            }
        }
        return JSON.toJSONString(page(found, p.get("page"), p.get("pagesize")));
    }

    private String subjectList(String userId, boolean idsOnly) {
        JSONArray list = new JSONArray();
        for (String id : subjectsOf(userId)) {
            list.add(idsOnly ? id : subjects.get(id));
        }
        return list.toJSONString();
    }

    private String addSubject(String userId, String subjectId) {
        if (!users.containsKey(userId) || !subjects.containsKey(subjectId)) {
            return code("error", "收藏失败");
        }
        return subjectsOf(userId).add(subjectId) ? code("ok", "收藏成功") : code("exist", "已经收藏过了");
    }

    private String likeUsers(String photoId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JSONObject favorite = favorites.get(i);
            if (favorite.getString("photoid").equals(photoId)) {
                JSONObject info = userInfo(users.get(favorite.getString("userid")));
                JSONObject item = new JSONObject();
                item.put("userid", info.get("id"));
                item.put("username", info.get("username"));
                item.put("photo", info.get("imgfile"));
                item.put("provincename", info.get("provincename"));
                item.put("cityname", info.get("cityname"));
                item.put("dt", format(favorite.getLongValue("time")));
                list.add(item);
            }
        }
        return result("1", "", list);
    }

    private String applyDesign(Map<String, String> p) {
        if (!users.containsKey(p.get("userid"))) {
            return code("1001", "请先登录");
        }
        if (isBlank(p.get("man")) || isBlank(p.get("telephone")) || isBlank(p.get("city"))) {
            return code("1002", "请填写完整的信息");
        }
        applications.put(p.get("userid"), new JSONObject(new HashMap<String, Object>(p)));
        return code("1000", "申请成功");
    }

    private String suggestion(Map<String, String> p) {
        if (isBlank(p.get("message"))) {
            return code("error", "内容不能为空");
        }
        suggestions.add(new JSONObject(new HashMap<String, Object>(p)));
        return code("ok", "感谢您的反馈");
    }

    // ---- state helpers ----

    private JSONObject newUser(String username, String imgfile) {
        JSONObject user = new JSONObject();
        String id = String.valueOf(++nextUserId);
        user.put("id", id);
        user.put("username", username);
        user.put("password", UUID.randomUUID().toString());
        user.put("imgfile", isBlank(imgfile) ? "/img/avatar/" + id + ".png" : imgfile);
        users.put(id, user);
        return user;
    }

    private JSONObject findUser(String nameOrEmail) {
        for (JSONObject user : users.values()) {
            if (!isBlank(nameOrEmail) && (nameOrEmail.equals(user.getString("username"))
                    || nameOrEmail.equalsIgnoreCase(user.getString("email")))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject findFavorite(String userId, String photoId) {
        for (JSONObject favorite : favorites) {
            if (favorite.getString("userid").equals(userId) && favorite.getString("photoid").equals(photoId)) {
                return favorite;
            }
        }
        return null;
    }

    private void addFavorite(String userId, String photoId, long time) {
        JSONObject favorite = new JSONObject();
        favorite.put("userid", userId);
        favorite.put("photoid", photoId);
        favorite.put("time", time);
        favorites.add(favorite);
    }

    private Set<String> subjectsOf(String userId) {
        if (!userSubjects.containsKey(userId)) {
            userSubjects.put(userId, new LinkedHashSet<String>());
        }
        return userSubjects.get(userId);
    }

    /** The photos a user favourited, newest first. */
    private List<JSONObject> photosOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getString("userid").equals(userId)) {
                list.add(actPhoto(photos.get(favorites.get(i).getString("photoid"))));
            }
        }
        return list;
    }

    /** Keeps the photos that show the item of each category filter sent, e.g. style_id=11 (北欧). */
    private List<JSONObject> filtered(List<JSONObject> list, Map<String, String> p) {
        List<JSONObject> kept = new ArrayList<>(list);
        for (Object c : seed.getJSONArray("categories")) {
            for (Object o : ((JSONObject) c).getJSONArray("list")) {
                JSONObject item = (JSONObject) o;
                if (item.getString("id").equals(p.get(((JSONObject) c).getString("tag_type_name")))) {
                    for (JSONObject photo : list) {
                        if (!(photo.getString("name") + photo.getString("des")).contains(item.getString("name"))) {
                            kept.remove(photo);
                        }
                    }
                }
            }
        }
        return kept;
    }

    private int favoriteCount(String photoId) {
        int count = 0;
        for (JSONObject favorite : favorites) {
            count += favorite.getString("photoid").equals(photoId) ? 1 : 0;
        }
        return count;
    }

    // ---- answer shapes ----

    private JSONObject actPhoto(JSONObject photo) {
        JSONObject item = new JSONObject(new HashMap<String, Object>(photo));
        String id = photo.getString("id");
        item.put("simgfile", baseUrl + "/img/photo/" + id + "_s.png");
        item.put("bimgfile", baseUrl + "/img/photo/" + id + "_b.png");
        return item;
    }

    private JSONObject actionPhoto(String photoId) {
        JSONObject photo = photos.get(photoId);
        JSONObject item = new JSONObject();
        item.put("photo_id", photoId);
        item.put("name", photo.getString("name"));
        item.put("label", photo.getString("label"));
        item.put("photo_img_m", baseUrl + "/img/photo/" + photoId + "_m.png");
        item.put("photo_fav_nums", String.valueOf(favoriteCount(photoId)));
        item.put("is_ad", "0");
        return item;
    }

    private JSONObject actionUser(JSONObject favorite) {
        JSONObject info = userInfo(users.get(favorite.getString("userid")));
        JSONObject item = new JSONObject();
        item.put("user_base_id", info.get("id"));
        item.put("user_nickname", info.get("username"));
        item.put("user_imgfile", info.get("imgfile"));
        item.put("user_imgfile_l", info.get("imgfile"));
        item.put("favorite_time", format(favorite.getLongValue("time")));
        return item;
    }

    /** A user's public profile, with absolute image URL and place names; {} for no user. */
    private JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        if (user != null) {
            for (String field : new String[]{"id", "username", "email", "phone", "sex"}) {
                info.put(field, user.containsKey(field) ? user.getString(field) : "");
            }
            info.put("provincename", "");
            info.put("cityname", "");
            String imgfile = user.getString("imgfile");
            info.put("imgfile", imgfile.startsWith("/") ? baseUrl + imgfile : imgfile);
            for (Object o : seed.getJSONArray("provinces")) {
                JSONObject province = (JSONObject) o;
                if (province.getString("id").equals(user.getString("province"))) {
                    info.put("provincename", province.getString("name"));
                    for (Object c : province.getJSONArray("city_list")) {
                        if (((JSONObject) c).getString("id").equals(user.getString("city"))) {
                            info.put("cityname", ((JSONObject) c).getString("name"));
                        }
                    }
                }
            }
        }
        return info;
    }

    private static <T> List<T> page(List<T> list, String page, String pageSize) {
        if (isBlank(page) || isBlank(pageSize)) {
            return list;
        }
        int size = Integer.parseInt(pageSize);
        int from = Math.min(list.size(), (Integer.parseInt(page) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject answer(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static String code(String code, String message) {
        return answer(code, message).toJSONString();
    }

    private static String result(String code, String message, List<?> data) {
        JSONObject answer = answer(code, message);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    // ---- HTTP ----

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headerEnd < 0 || !name.find()) {
                    continue;
                }
                byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, headerEnd).contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (isBlank(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] solidPng(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
