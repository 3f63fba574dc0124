package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend at https://app.sdk-host.example/ (JSON-RPC 2.0 over HTTPS on the
 * paths new_api, new_auth, auth and api), written from the app's callers as described in the
 * backend contract (../shared/inventory/SERVER.md). It keeps accounts and study progress in
 * memory and reads the course content from stubs/server/data/content.json; media named there are served from
 * stubs/server/data/media. Mails (e-mail confirmation, password reset) are printed to stdout.
 *
 * System properties: stubserver.keystore (default stubs/server/localhost.jks),
 * stubserver.keystore.password (default changeit), stubserver.data (default
 * stubs/server/data/content.json). The app is pointed at it with -Dbriteto.api.base=baseUrl().
 */
public class BackendServer {

    static final int USER_DOES_NOT_EXIST = -32401;
    static final int USER_ALREADY_EXIST = -32402;
    static final int INVALID_EMAIL_PASSWORD = -32403;
    static final int INCORRECT_SOCIAL_TOKEN = -32404;
    static final int METHOD_NOT_FOUND = -32601;
    static final int INVALID_PARAMS = -32602;
    static final int PARSE_ERROR = -32700;

    /** Days until the next repetition after round k (k = 0 when all words are learned). */
    static final int[] INTERVALS = {1, 1, 3, 7, 14, 30, 30};
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** A failure sent back as a JSON-RPC error object. */
    static class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Account {
        String id;
        String token;
        String email;
        String password;
        String name;
        boolean emailConfirmed;
        final Set<String> studyCourses = new LinkedHashSet<>();
        final Map<String, WordState> words = new HashMap<>();
        final Map<String, ThemeState> themes = new HashMap<>();
        final Set<String> boughtLevels = new HashSet<>();
        final Set<String> firebaseTokens = new HashSet<>();
        Double lat;
        Double lon;
    }

    static class WordState {
        boolean learned;
        boolean deleted;
        boolean repeatedInCurrent;
    }

    static class ThemeState {
        String status = "new";
        int repeatedCount;
        Date nextRepeatDate;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    private final Path mediaDir;
    private final JsonObject appAuth;

    // content, indexed by id; each category, theme and word knows its parent
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> themes = new LinkedHashMap<>();
    private final Map<String, JsonObject> words = new LinkedHashMap<>();
    private final Map<String, String> parent = new HashMap<>();

    // state
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> accountByEmail = new HashMap<>();
    private final Map<String, String> accountBySocial = new HashMap<>();
    private final Map<String, String> confirmCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();

    private BackendServer(int port) throws Exception {
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data/content.json"));
        mediaDir = data.resolveSibling("media");
        JsonObject content = JsonParser.parseString(
                new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        appAuth = content.getAsJsonObject("app_auth");
        for (JsonElement c : content.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            courses.put(str(course, "app_type"), course);
            for (JsonElement cat : course.getAsJsonArray("categories")) {
                String catId = index(categories, cat, str(course, "app_type"));
                for (JsonElement t : cat.getAsJsonObject().getAsJsonArray("themes")) {
                    String themeId = index(themes, t, catId);
                    for (JsonElement w : t.getAsJsonObject().getAsJsonArray("words")) {
                        index(words, w, themeId);
                    }
                }
            }
        }

        char[] pass = System.getProperty("stubserver.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(
                System.getProperty("stubserver.keystore", "stubs/server/localhost.jks"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // no executor: requests are handled one at a time, so the state needs no locking
        server.createContext("/", this::handle);
        server.start();
    }

    private String index(Map<String, JsonObject> map, JsonElement e, String parentId) {
        String id = str(e.getAsJsonObject(), "id");
        map.put(id, e.getAsJsonObject());
        parent.put(map == categories ? "c" + id : map == themes ? "t" + id : "w" + id, parentId);
        return id;
    }

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: the account's theme, in repetition, is due the given number of days from now. */
    public void setNextRepeatDate(String accountId, String themeId, int days) {
        themeState(accounts.get(accountId), themeId).nextRepeatDate = addDays(new Date(), days);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                handleGet(ex, path, uri.getQuery());
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply = new JsonObject();
            reply.addProperty("jsonrpc", "2.0");
            try {
                JsonObject req;
                try {
                    req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new RpcError(PARSE_ERROR, "Parse error");
                }
                reply.add("id", req.get("id"));
                JsonObject params = req.has("params") && req.get("params").isJsonObject()
                        ? req.getAsJsonObject("params") : new JsonObject();
                reply.add("result", call(path, str(req, "method"),
                        params, ex.getRequestHeaders().getFirst("Authorization")));
            } catch (RpcError e) {
                JsonObject error = new JsonObject();
                error.addProperty("code", e.code);
                error.addProperty("message", e.getMessage());
                reply.add("error", error);
            } catch (RuntimeException e) {
                e.printStackTrace();
                JsonObject error = new JsonObject();
                error.addProperty("code", INVALID_PARAMS);
                error.addProperty("message", "Invalid params: " + e);
                reply.add("error", error);
            }
            // failures are reported in the JSON-RPC error member; the HTTP status stays 200
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleGet(HttpExchange ex, String path, String query) throws IOException {
        String code = query != null && query.startsWith("code=") ? query.substring(5) : null;
        if (path.startsWith("media/") && !path.contains("..")) {
            Path file = mediaDir.resolve(path.substring(6));
            if (Files.isRegularFile(file)) {
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg"
                        : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(file));
                return;
            }
        } else if (path.equals("confirm") && confirmCodes.containsKey(code)) {
            Account account = accounts.get(confirmCodes.remove(code));
            account.emailConfirmed = true;
            send(ex, 200, "text/plain; charset=utf-8", ("E-mail " + account.email + " confirmed.")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("reset") && resetCodes.containsKey(code)) {
            Account account = accounts.get(resetCodes.remove(code));
            account.password = newSecret().substring(0, 10);
            send(ex, 200, "text/plain; charset=utf-8", ("New password for " + account.email + ": "
                    + account.password).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement call(String path, String method, JsonObject p, String authorization) {
        boolean authPath = path.equals("new_auth") || path.equals("auth");
        Account caller = authenticate(authorization, authPath);
        if (path.equals("new_auth")) {
            if ("Authorization".equals(method)) return authorization(p);
            if ("GetCourses".equals(method)) return getCourses(p);
        } else if (path.equals("auth")) {
            if ("PasswordRecovery".equals(method)) return passwordRecovery(p);
        } else if (path.equals("api")) {
            if ("AddAccount".equals(method)) return addAccount(caller, p);
        } else if (path.equals("new_api") && method != null) {
            switch (method) {
                case "GetUserInfo": return getUserInfo(caller);
                case "GetCourses": return getCourses(p);
                case "GetStudyCourses": return getStudyCourses(caller, p);
                case "GetCategoriesAndDifficultyLevels": return getCategoriesAndLevels(caller, p);
                case "GetCategories": return getCategories(caller);
                case "GetThemes": return getThemes(caller, p);
                case "GetWords": return getWords(caller, p);
                case "LearnedWords": return learnedWords(caller, p);
                case "DeletedWords": return setDeleted(caller, p, true);
                case "RestoreDeletedWords": return setDeleted(caller, p, false);
                case "GetDeletedWords": return getDeletedWords(caller, p);
                case "GetRepeatedThemes": return getRepeatedThemes(caller, p);
                case "RepeatedWords": return repeatedWords(caller, p);
                case "GetStatistic": return getStatistic(caller, p);
                case "BuyDifficultyLevel": return buyDifficultyLevel(caller, p);
                case "SetLocation": return setLocation(caller, p);
                case "AddFirebaseToken": return firebaseToken(caller, p, true);
                case "RemoveFirebaseToken": return firebaseToken(caller, p, false);
                case "SendComplaint": return sendComplaint(p);
                default:
            }
        }
        throw new RpcError(METHOD_NOT_FOUND, "Method not found: " + path + " " + method);
    }

    /**
     * Basic id:token of an account; on new_auth and auth the app's own default credentials pass
     * too (and then null is returned).
     */
    private Account authenticate(String authorization, boolean authPath) {
        String id = null;
        String token = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon >= 0) {
                id = pair.substring(0, colon);
                token = pair.substring(colon + 1);
            }
        }
        Account account = id == null ? null : accounts.get(id);
        if (account != null && account.token.equals(token)) return account;
        if (authPath && str(appAuth, "id").equals(id) && str(appAuth, "token").equals(token)) return null;
        throw new RpcError(USER_DOES_NOT_EXIST, "Unknown credentials");
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement authorization(JsonObject p) {
        String type = str(p, "type");
        JsonObject data = p.has("data") ? p.getAsJsonObject("data") : new JsonObject();
        Account account;
        if ("email_auth".equals(type)) {
            account = accounts.get(accountByEmail.get(lower(str(data, "email"))));
            if (account == null) throw new RpcError(USER_DOES_NOT_EXIST, "User does not exist");
            if (!account.password.equals(str(data, "email_password"))) {
                throw new RpcError(INVALID_EMAIL_PASSWORD, "Invalid e-mail or password");
            }
        } else if ("email_reg".equals(type)) {
            String email = lower(str(data, "email"));
            String password = str(data, "email_password");
            if (isBlank(email) || isBlank(password)) throw new RpcError(INVALID_PARAMS, "E-mail and password required");
            if (accountByEmail.containsKey(email)) throw new RpcError(USER_ALREADY_EXIST, "User already exists");
            account = newAccount();
            account.password = password;
            account.name = str(data, "name");
            setEmail(account, email);
        } else if ("fb".equals(type) || "vk".equals(type) || "ok".equals(type)) {
            String socialId = str(data, "social_id");
            // the provider cannot be asked here, so any non-empty token of a non-empty id is taken
            if (isBlank(socialId) || isBlank(str(data, "social_token"))) {
                throw new RpcError(INCORRECT_SOCIAL_TOKEN, "Incorrect social token");
            }
            account = accounts.get(accountBySocial.get(type + ":" + socialId));
            if (account == null) {
                account = newAccount();
                accountBySocial.put(type + ":" + socialId, account.id);
            }
        } else if ("skip".equals(type)) {
            account = newAccount();
        } else {
            throw new RpcError(INVALID_PARAMS, "Unknown auth type: " + type);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", account.id);
        result.addProperty("token", account.token);
        return result;
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = String.valueOf(accounts.size() + 1);
        account.token = newSecret();
        accounts.put(account.id, account);
        return account;
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private void setEmail(Account account, String email) {
        if (email.equals(account.email)) return;
        if (account.email != null) accountByEmail.remove(account.email);
        account.email = email;
        account.emailConfirmed = false;
        accountByEmail.put(email, account.id);
        String code = newSecret();
        confirmCodes.put(code, account.id);
        mail(email, "Confirm your e-mail: " + baseUrl() + "confirm?code=" + code);
    }

    private void mail(String to, String text) {
        System.out.println("[mail to " + to + "] " + text);
    }

    private JsonElement passwordRecovery(JsonObject p) {
        String email = lower(str(p, "email"));
        String id = accountByEmail.get(email);
        if (id == null) throw new RpcError(USER_DOES_NOT_EXIST, "User does not exist");
        String code = newSecret();
        resetCodes.put(code, id);
        mail(email, "Get a new password: " + baseUrl() + "reset?code=" + code);
        return new JsonPrimitive(true);
    }

    private JsonElement addAccount(Account caller, JsonObject p) {
        JsonObject data = p.has("data") ? p.getAsJsonObject("data") : new JsonObject();
        String email = lower(str(data, "email"));
        if (isBlank(email)) throw new RpcError(INVALID_PARAMS, "E-mail required");
        String owner = accountByEmail.get(email);
        if (owner != null && !owner.equals(caller.id)) throw new RpcError(USER_ALREADY_EXIST, "User already exists");
        setEmail(caller, email);
        return new JsonPrimitive(true);
    }

    private JsonElement getUserInfo(Account caller) {
        JsonObject result = new JsonObject();
        result.addProperty("email", caller.email);
        result.addProperty("is_email_confirmed", caller.emailConfirmed);
        return result;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject course(String appType) {
        JsonObject course = courses.get(appType);
        if (course == null) throw new RpcError(INVALID_PARAMS, "Unknown app_type: " + appType);
        return course;
    }

    private JsonObject courseOut(JsonObject course) {
        JsonObject out = copy(course, "id", "app_type", "title", "subtitle", "logo", "difficulty_level_image",
                "difficulty_level_description", "difficulty_level_native_description",
                "difficulty_level_russian_description", "language", "description");
        int count = 0;
        for (JsonElement cat : course.getAsJsonArray("categories")) {
            for (JsonElement t : cat.getAsJsonObject().getAsJsonArray("themes")) {
                count += t.getAsJsonObject().getAsJsonArray("words").size();
            }
        }
        out.addProperty("words_count", count);
        return out;
    }

    private List<JsonObject> coursesOf(JsonObject p) {
        String globalType = str(p, "global_type");
        boolean publishedOnly = p.has("is_publish") && p.get("is_publish").getAsBoolean();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if ((globalType == null || globalType.equals(str(course, "global_type")))
                    && (!publishedOnly || course.get("is_publish").getAsBoolean())) {
                list.add(course);
            }
        }
        return list;
    }

    private JsonElement getCourses(JsonObject p) {
        JsonArray result = new JsonArray();
        for (JsonObject course : coursesOf(p)) result.add(courseOut(course));
        return result;
    }

    /** The courses the user has worked with: there is no enrol call, so any per-course call counts. */
    private JsonElement getStudyCourses(Account caller, JsonObject p) {
        JsonArray result = new JsonArray();
        Date tomorrow = startOfDay(addDays(new Date(), 1));
        for (JsonObject course : coursesOf(p)) {
            String appType = str(course, "app_type");
            if (!caller.studyCourses.contains(appType)) continue;
            JsonObject out = courseOut(course);
            out.add("difficulty_levels", levels(caller, course));
            int due = 0;
            for (String themeId : themeIds(appType)) {
                ThemeState t = caller.themes.get(themeId);
                if (t != null && t.status.equals("repeat") && t.nextRepeatDate.before(tomorrow)) due++;
            }
            out.addProperty("today_repeated_themes_count", due);
            result.add(out);
        }
        return result;
    }

    private JsonArray levels(Account caller, JsonObject course) {
        JsonArray result = new JsonArray();
        for (JsonElement l : course.getAsJsonArray("levels")) {
            JsonObject level = l.getAsJsonObject().deepCopy();
            level.addProperty("is_star", caller.boughtLevels.contains(str(course, "app_type") + "/" + str(level, "title")));
            result.add(level);
        }
        return result;
    }

    private JsonElement getCategoriesAndLevels(Account caller, JsonObject p) {
        JsonObject course = course(str(p, "app_type"));
        caller.studyCourses.add(str(course, "app_type"));
        JsonObject result = new JsonObject();
        result.add("categories", categoriesOut(caller, course));
        result.add("difficulty_levels", levels(caller, course));
        return result;
    }

    private JsonElement getCategories(Account caller) {
        JsonArray result = new JsonArray();
        for (String appType : caller.studyCourses) result.addAll(categoriesOut(caller, course(appType)));
        return result;
    }

    private JsonArray categoriesOut(Account caller, JsonObject course) {
        JsonArray result = new JsonArray();
        for (JsonElement c : course.getAsJsonArray("categories")) {
            JsonObject cat = c.getAsJsonObject();
            JsonObject out = copy(cat, "id", "word_from", "word_to", "image", "is_free", "difficulty_type");
            out.addProperty("is_purchased", caller.boughtLevels.contains(
                    str(course, "app_type") + "/" + str(cat, "difficulty_type")));
            int learned = 0;
            JsonArray catThemes = cat.getAsJsonArray("themes");
            for (JsonElement t : catThemes) {
                if (isLearned(caller, str(t.getAsJsonObject(), "id"))) learned++;
            }
            out.addProperty("all_themes_count", catThemes.size());
            out.addProperty("learned_themes_count", learned);
            result.add(out);
        }
        return result;
    }

    private JsonElement getThemes(Account caller, JsonObject p) {
        String categoryId = str(p, "category_id");
        JsonObject cat = categories.get(categoryId);
        if (cat == null) throw new RpcError(INVALID_PARAMS, "Unknown category_id: " + categoryId);
        caller.studyCourses.add(parent.get("c" + categoryId));
        JsonArray result = new JsonArray();
        for (JsonElement t : cat.getAsJsonArray("themes")) result.add(themeOut(caller, t.getAsJsonObject()));
        return result;
    }

    private JsonObject themeOut(Account caller, JsonObject theme) {
        String themeId = str(theme, "id");
        JsonObject out = copy(theme, "id", "word_from", "word_to", "image");
        ThemeState state = themeState(caller, themeId);
        int all = 0;
        int learned = 0;
        for (String wordId : wordIds(themeId)) {
            WordState w = caller.words.get(wordId);
            if (w != null && w.deleted) continue;
            all++;
            if (w != null && w.learned) learned++;
        }
        out.addProperty("status", state.status);
        out.addProperty("learned_percent", all == 0 ? 1.0 : (double) learned / all);
        out.addProperty("repeated_count", state.repeatedCount);
        if (state.nextRepeatDate != null) {
            out.addProperty("next_repeat_date", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(state.nextRepeatDate));
        }
        return out;
    }

    private JsonElement getWords(Account caller, JsonObject p) {
        String themeId = str(p, "theme_id");
        if (!themes.containsKey(themeId)) throw new RpcError(INVALID_PARAMS, "Unknown theme_id: " + themeId);
        JsonArray result = new JsonArray();
        for (String wordId : wordIds(themeId)) {
            WordState w = caller.words.get(wordId);
            if (w == null || !w.deleted) result.add(wordOut(caller, wordId));
        }
        return result;
    }

    private JsonObject wordOut(Account caller, String wordId) {
        JsonObject word = words.get(wordId);
        JsonObject out = copy(word, "id", "image");
        out.add("word_from", copy(word.getAsJsonObject("word_from"),
                "title", "sound", "example", "transcription", "example_sound", "definition"));
        out.add("word_to", copy(word.getAsJsonObject("word_to"),
                "title", "sound", "example", "transcription", "example_sound", "definition"));
        WordState w = caller.words.get(wordId);
        out.addProperty("is_learned", w != null && w.learned);
        out.addProperty("is_repeated_in_current", w != null && w.repeatedInCurrent);
        return out;
    }

    // ---------------------------------------------------------------- progress

    private JsonElement learnedWords(Account caller, JsonObject p) {
        boolean ok = true;
        for (JsonElement e : p.getAsJsonArray("words")) {
            String wordId = str(e.getAsJsonObject(), "word_id");
            if (!words.containsKey(wordId)) {
                ok = false;
                continue;
            }
            wordState(caller, wordId).learned = true;
            String themeId = parent.get("w" + wordId);
            caller.studyCourses.add(appTypeOfTheme(themeId));
            ThemeState theme = themeState(caller, themeId);
            if (theme.status.equals("new")) theme.status = "learn";
            startRepeatIfLearned(caller, themeId, parseDate(e.getAsJsonObject()));
        }
        return new JsonPrimitive(ok);
    }

    /** All remaining words learned: the theme enters repetition, first due a day later. */
    private void startRepeatIfLearned(Account caller, String themeId, Date when) {
        ThemeState theme = themeState(caller, themeId);
        if ((theme.status.equals("new") || theme.status.equals("learn")) && isLearned(caller, themeId)) {
            theme.status = "repeat";
            theme.repeatedCount = 0;
            theme.nextRepeatDate = addDays(when, INTERVALS[0]);
        }
    }

    private JsonElement setDeleted(Account caller, JsonObject p, boolean deleted) {
        boolean ok = true;
        for (JsonElement e : p.getAsJsonArray("words")) {
            String wordId = str(e.getAsJsonObject(), "word_id");
            if (!words.containsKey(wordId)) {
                ok = false;
                continue;
            }
            wordState(caller, wordId).deleted = deleted;
            String themeId = parent.get("w" + wordId);
            if (deleted) {
                ThemeState theme = themeState(caller, themeId);
                if (theme.status.equals("new")) theme.status = "learn";
                if (wordIds(themeId).stream().allMatch(id -> caller.words.containsKey(id) && caller.words.get(id).deleted)) {
                    theme.status = "finished";
                } else {
                    startRepeatIfLearned(caller, themeId, parseDate(e.getAsJsonObject()));
                }
            }
        }
        return new JsonPrimitive(ok);
    }

    private JsonElement getDeletedWords(Account caller, JsonObject p) {
        String appType = str(course(str(p, "app_type")), "app_type");
        JsonArray result = new JsonArray();
        for (String themeId : themeIds(appType)) {
            for (String wordId : wordIds(themeId)) {
                WordState w = caller.words.get(wordId);
                if (w != null && w.deleted) result.add(wordOut(caller, wordId));
            }
        }
        return result;
    }

    private JsonElement getRepeatedThemes(Account caller, JsonObject p) {
        String appType = str(course(str(p, "app_type")), "app_type");
        List<String> ids = new ArrayList<>();
        for (String themeId : themeIds(appType)) {
            if (themeState(caller, themeId).status.equals("repeat")) ids.add(themeId);
        }
        ids.sort((a, b) -> caller.themes.get(a).nextRepeatDate.compareTo(caller.themes.get(b).nextRepeatDate));
        JsonArray result = new JsonArray();
        for (String themeId : ids) result.add(themeOut(caller, themes.get(themeId)));
        return result;
    }

    /**
     * Marks words repeated in round repeated_count; when every remaining word of the theme is, the
     * round ends: round 7 finishes the theme, else the next one is due INTERVALS[round] days later.
     */
    private JsonElement repeatedWords(Account caller, JsonObject p) {
        boolean ok = true;
        for (JsonElement e : p.getAsJsonArray("words")) {
            JsonObject item = e.getAsJsonObject();
            String wordId = str(item, "word_id");
            if (!words.containsKey(wordId)) {
                ok = false;
                continue;
            }
            String themeId = parent.get("w" + wordId);
            ThemeState theme = themeState(caller, themeId);
            int round = item.get("repeated_count").getAsInt();
            if (round <= theme.repeatedCount) continue; // a late copy of a round already done
            if (!theme.status.equals("repeat") || round != theme.repeatedCount + 1) {
                ok = false;
                continue;
            }
            wordState(caller, wordId).repeatedInCurrent = true;
            boolean roundDone = true;
            for (String id : wordIds(themeId)) {
                WordState w = caller.words.get(id);
                if (w == null || (!w.deleted && !w.repeatedInCurrent)) roundDone = false;
            }
            if (roundDone) {
                for (String id : wordIds(themeId)) caller.words.get(id).repeatedInCurrent = false;
                theme.repeatedCount = round;
                if (round == INTERVALS.length) {
                    theme.status = "finished";
                } else {
                    theme.nextRepeatDate = addDays(parseDate(item), INTERVALS[round]);
                }
            }
        }
        return new JsonPrimitive(ok);
    }

    private JsonElement getStatistic(Account caller, JsonObject p) {
        JsonObject course = course(str(p, "app_type"));
        String appType = str(course, "app_type");
        caller.studyCourses.add(appType);
        int wordsAll = 0, wordsDone = 0, themesAll = 0, themesDone = 0, catsAll = 0, catsDone = 0;
        for (JsonElement c : course.getAsJsonArray("categories")) {
            boolean catDone = true;
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("themes")) {
                String themeId = str(t.getAsJsonObject(), "id");
                for (String wordId : wordIds(themeId)) {
                    WordState w = caller.words.get(wordId);
                    if (w != null && w.deleted) continue;
                    wordsAll++;
                    if (w != null && w.learned) wordsDone++;
                }
                themesAll++;
                if (isLearned(caller, themeId)) themesDone++;
                else catDone = false;
            }
            catsAll++;
            if (catDone) catsDone++;
        }
        JsonObject result = new JsonObject();
        result.add("words", pair(wordsAll, wordsDone));
        result.add("themes", pair(themesAll, themesDone));
        result.add("categories", pair(catsAll, catsDone));
        return result;
    }

    private static JsonObject pair(int all, int finished) {
        JsonObject o = new JsonObject();
        o.addProperty("all", all);
        o.addProperty("finished", finished);
        return o;
    }

    // ---------------------------------------------------------------- purchases, device, feedback

    /** Records a level bought in Google Play (the app sends no receipt, only the source). */
    private JsonElement buyDifficultyLevel(Account caller, JsonObject p) {
        JsonObject course = course(str(p, "app_type"));
        String title = str(p, "difficulty_type");
        boolean known = false;
        for (JsonElement l : course.getAsJsonArray("levels")) known |= str(l.getAsJsonObject(), "title").equals(title);
        if (!known || !"google-play-purchase".equals(str(p, "source"))) return new JsonPrimitive(false);
        caller.boughtLevels.add(str(course, "app_type") + "/" + title);
        caller.studyCourses.add(str(course, "app_type"));
        return new JsonPrimitive(true);
    }

    private JsonElement firebaseToken(Account caller, JsonObject p, boolean add) {
        String token = str(p, "token");
        if (isBlank(token)) return new JsonPrimitive(false);
        if (add) caller.firebaseTokens.add(token);
        else caller.firebaseTokens.remove(token);
        return new JsonPrimitive(true);
    }

    private JsonElement setLocation(Account caller, JsonObject p) {
        caller.lat = p.get("lat").getAsDouble();
        caller.lon = p.get("lon").getAsDouble();
        return new JsonPrimitive(true);
    }

    private JsonElement sendComplaint(JsonObject p) {
        int rating = p.has("rating") ? p.get("rating").getAsInt() : 0;
        if (rating < 1 || rating > 5) return new JsonPrimitive(false);
        complaints.add(copy(p, "rating", "complaint", "os"));
        System.out.println("[complaint " + rating + "] " + str(p, "complaint") + " (" + str(p, "os") + ")");
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- helpers

    private List<String> themeIds(String appType) {
        List<String> ids = new ArrayList<>();
        for (String themeId : themes.keySet()) {
            if (appType.equals(appTypeOfTheme(themeId))) ids.add(themeId);
        }
        return ids;
    }

    private String appTypeOfTheme(String themeId) {
        return parent.get("c" + parent.get("t" + themeId));
    }

    private List<String> wordIds(String themeId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement w : themes.get(themeId).getAsJsonArray("words")) ids.add(str(w.getAsJsonObject(), "id"));
        return ids;
    }

    /** Every word not deleted is learned. */
    private boolean isLearned(Account caller, String themeId) {
        for (String wordId : wordIds(themeId)) {
            WordState w = caller.words.get(wordId);
            if (w == null || (!w.deleted && !w.learned)) return false;
        }
        return true;
    }

    private static WordState wordState(Account caller, String wordId) {
        return caller.words.computeIfAbsent(wordId, k -> new WordState());
    }

    private static ThemeState themeState(Account caller, String themeId) {
        return caller.themes.computeIfAbsent(themeId, k -> new ThemeState());
    }

    /** Copies the named keys; a media name without a scheme becomes a URL on this server. */
    private JsonObject copy(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement value = from.get(key);
            if (value == null || value.isJsonNull()) continue;
            if (value.isJsonPrimitive() && value.getAsString().startsWith("media/")) {
                value = new JsonPrimitive(baseUrl() + value.getAsString());
            }
            out.add(key, value);
        }
        return out;
    }

    /**
     * The app's datetime is a Gson-written Date: our DATE_FORMAT, or Gson's default en-US text
     * ("Jan 5, 2018, 10:15:30 AM"); anything else counts as now.
     */
    static Date parseDate(JsonObject item) {
        String text = str(item, "datetime");
        if (text != null) {
            text = text.replace('\u202f', ' ').replace('\u00a0', ' ');
            for (String pattern : new String[]{DATE_FORMAT, "MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(text);
                } catch (ParseException ignored) {
                    // next pattern
                }
            }
        }
        return new Date();
    }

    static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
