/*
 * Runs an in-memory HTTP server whose handler serve answers GET /files/ from the stored uploads
 * and sends every other request through dispatch under the instance lock, so the maps below are
 * touched by one request at a time. dispatch parses the query string and turns the Access-Token
 * header (or, for /op/file/ paths, the token query parameter) into a user id through tokens. It
 * then either hands a multipart upload to upload or looks the path up in methods, which the
 * constructor fills from userMethods, dataMethods and groupMethods. Methods outside PUBLIC need a
 * token that login has put into tokens, so a client must login, register or thirdLogin first. A
 * Method's result is wrapped by toJson as data in the envelope, a thrown Fail becomes its code and
 * message, and a RuntimeException becomes a plain 500 reply. Sport, sleep, record and heart-rate
 * writes call changed, whose entries synUpdateData reports per day and data type.
 */
package stubs.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.PasswordEncoder;

/**
 * Stand-in for the app's server (package stubs.host, compiled with the tests): an HTTP server on
 * 127.0.0.1 and a free port that keeps everything in memory. It speaks the app's protocol: POST
 * /{interface}/{method} with the request as JSON and the header Access-Token, answered with
 * {"code":"0","message":...,"data":...}, or another code on failure. Uploads go to
 * /op/file/upload and /op/file/uploadLog as multipart posts; stored files are served at /files/.
 * Passwords are compared as the client sends them (already encoded). Times are compact
 * (yyyyMMddHHmmssSSS), days yyyyMMdd.
 *
 * <pre>
 * ServerStandIn server = ServerStandIn.start();
 * prefs.edit().putString("server_url", server.url()).commit();
 * ...
 * server.stop();
 * </pre>
 */
public final class ServerStandIn {

  public static final String OK = "0";
  public static final String ACCOUNT_REGISTERED = "4001000001";
  public static final String ACCOUNT_UNKNOWN = "4001000002";
  public static final String WRONG_PASSWORD = "4001000003";
  public static final String WRONG_VERF_CODE = "4001000004";
  public static final String NO_TOKEN = "4001000010";
  public static final String ALREADY_PRAISED = "4001000020";
  public static final String NOT_ALLOWED = "4001000030";
  public static final String NOT_FOUND = "4001000040";
  public static final String BAD_REQUEST = "4001000050";

  /** Methods that answer without a logged-in user; every other one needs a valid Access-Token. */
  private static final Set<String> PUBLIC = Set.of("IUser/login", "IUser/register",
      "IUser/isRegistered", "IUser/sendVerfCode", "IUser/forgetPassword", "IUser/thirdLogin",
      "IClientVersion/getVersion");

  /** A failure answered in the envelope. */
  static final class Fail extends Exception {
    final String code;

    Fail(String code, String message) {
      super(message);
      this.code = code;
    }
  }

  /** One request: its body, its user (null for public calls) and its query (uploads). */
  static final class Call {
    JsonObject req;
    String uid;
    String token;
    Map<String, String> query = new HashMap<>();
    byte[] file;
    String fileName;
  }

  interface Method {
    Object run(Call c) throws Fail;
  }

  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final Map<String, Method> methods = new HashMap<>();
  private final Random random = new Random();
  /** Ids stay unique across the servers of one process, as the app's local stores may outlive one. */
  private static int seq;

  private final Map<String, JsonObject> users = new LinkedHashMap<>();
  private final Map<String, String> passwords = new HashMap<>();
  private final Map<String, String> accounts = new HashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, String> verfCodes = new HashMap<>();
  private final Map<String, String> sentPasswords = new HashMap<>();
  private final Map<String, JsonObject> devices = new HashMap<>();
  private final Map<String, JsonObject> groups = new LinkedHashMap<>();
  private final Map<String, LinkedHashMap<String, Integer>> members = new HashMap<>();
  private final Map<String, LinkedHashMap<String, String>> applies = new HashMap<>();
  private final Map<String, JsonObject> gAuths = new HashMap<>();
  private final List<JsonObject> comments = new ArrayList<>();
  private final List<JsonObject> messages = new ArrayList<>();
  private final List<JsonObject> feedbacks = new ArrayList<>();
  private final List<String> invites = new ArrayList<>();
  private final Map<String, List<String>> addressBooks = new HashMap<>();
  private final Map<String, TreeMap<String, JsonObject>> minutes = new HashMap<>();
  private final Map<String, TreeMap<String, JsonObject>> sleeps = new HashMap<>();
  private final Map<String, LinkedHashMap<String, JsonObject>> records = new HashMap<>();
  private final Map<String, LinkedHashMap<String, JsonObject>> hearts = new HashMap<>();
  /** Per user: {time, day, data type} of every change, for synUpdateData. */
  private final Map<String, List<String[]>> changes = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private JsonObject latestVersion;

  private ServerStandIn() throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this::serve);
    http.setExecutor(pool);
    userMethods();
    dataMethods();
    groupMethods();
    JsonObject v = new JsonObject();
    v.addProperty("versionCode", 1);
    v.addProperty("versionName", "1.0");
    latestVersion = v;
  }

  public static ServerStandIn start() throws IOException {
    ServerStandIn s = new ServerStandIn();
    s.http.start();
    return s;
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The code last sent to a mobile number (what the user would read in the SMS). */
  public synchronized String verfCode(String mobile) {
    return verfCodes.get(mobile);
  }

  /** The new password last sent to an account by "forgot password" (what the user would read). */
  public synchronized String sentPassword(String account) {
    return sentPasswords.get(key(account));
  }

  /** Publishes a newer release for the version check. */
  public synchronized void release(int versionCode, String versionName, String url) {
    latestVersion = new JsonObject();
    latestVersion.addProperty("versionCode", versionCode);
    latestVersion.addProperty("versionName", versionName);
    latestVersion.addProperty("url", url);
  }

  /**
   * Makes a user's weekly report (message 203, pulled with the unread messages) of the seven days
   * from firstDay (yyyyMMdd), with the steps held for them.
   */
  public synchronized void weeklyReport(String uid, String firstDay) {
    int steps = 0;
    for (List<JsonObject> day : byDay(minutes.get(uid), firstDay, shift(firstDay, 6)).values()) {
      for (JsonObject m : day) {
        steps += m.has("steps") ? m.get("steps").getAsInt() : 0;
      }
    }
    JsonObject m = message(null, uid, 203);
    m.addProperty("weeklyReportTime", firstDay);
    m.addProperty("localGenerateMsg", String.format(Locale.US, "Your week from %s/%s/%s: %d steps",
        firstDay.substring(0, 4), firstDay.substring(4, 6), firstDay.substring(6), steps));
  }

  // ---------------------------------------------------------------- transport

  private void serve(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    try {
      if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
        byte[] body;
        synchronized (this) {
          body = files.get(path.substring("/files/".length()));
        }
        send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
        return;
      }
      byte[] body = readAll(ex.getRequestBody());
      JsonObject answer = new JsonObject();
      try {
        Object data;
        synchronized (this) {
          data = dispatch(ex, path, body);
        }
        answer.addProperty("code", OK);
        answer.addProperty("message", "success");
        answer.add("data", toJson(data));
      } catch (Fail f) {
        answer.addProperty("code", f.code);
        answer.addProperty("message", f.getMessage());
      }
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    } catch (RuntimeException e) {
      send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private Object dispatch(HttpExchange ex, String path, byte[] body) throws Fail {
    Call c = new Call();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String kv : raw.split("&")) {
        int eq = kv.indexOf('=');
        if (eq > 0) {
          c.query.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
        }
      }
    }
    c.token = ex.getRequestHeaders().getFirst("Access-Token");
    if (path.startsWith("/op/file/")) {
      if (c.token == null) {
        c.token = c.query.get("token");
      }
      c.uid = c.token == null ? null : tokens.get(c.token);
      readMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body, c);
      return upload(path.substring("/op/file/".length()), c);
    }
    String name = path.startsWith("/") ? path.substring(1) : path;
    Method m = methods.get(name);
    if (m == null) {
      throw new Fail(NOT_FOUND, "no method " + name);
    }
    c.uid = c.token == null ? null : tokens.get(c.token);
    if (c.uid == null && !PUBLIC.contains(name)) {
      throw new Fail(NO_TOKEN, "Access-Token missing or not valid");
    }
    String text = new String(body, StandardCharsets.UTF_8).trim();
    JsonElement req = text.isEmpty() ? null : JsonParser.parseString(text);
    c.req = req != null && req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
    return m.run(c);
  }

  private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      OutputStream os = ex.getResponseBody();
      os.write(body);
      os.close();
    }
    ex.close();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0;) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private static String dec(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  /** Takes the first part of a multipart body (or the whole body when it is not multipart). */
  private static void readMultipart(String type, byte[] body, Call c) {
    int b = type == null ? -1 : type.indexOf("boundary=");
    if (b < 0) {
      c.file = body;
      return;
    }
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String boundary = "--" + type.substring(b + 9).replace("\"", "");
    int start = text.indexOf(boundary);
    int headEnd = text.indexOf("\r\n\r\n", start);
    int end = text.indexOf("\r\n" + boundary, headEnd);
    if (start < 0 || headEnd < 0 || end < 0) {
      c.file = body;
      return;
    }
    String head = text.substring(start, headEnd);
    int fn = head.indexOf("filename=\"");
    if (fn >= 0) {
      c.fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
    }
    c.file = text.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
  }

  /** upload: stores the file, answers {url, smallUrl} and sets the picture it belongs to. */
  private Object upload(String what, Call c) throws Fail {
    if (c.file == null || c.file.length == 0) {
      throw new Fail(BAD_REQUEST, "no file");
    }
    String ext = c.fileName != null && c.fileName.contains(".")
        ? c.fileName.substring(c.fileName.lastIndexOf('.')) : "";
    String name = id("F") + ext;
    files.put(name, c.file);
    if ("uploadLog".equals(what)) {
      return null;
    }
    if (!"upload".equals(what)) {
      throw new Fail(NOT_FOUND, "no upload " + what);
    }
    if (c.uid == null) {
      throw new Fail(NO_TOKEN, "token missing or not valid");
    }
    String url = url() + "/files/" + name;
    String type = c.query.getOrDefault("fileType", "");
    if ("userHeadPic".equals(type)) {
      JsonObject ex = users.get(c.uid).getAsJsonObject("userEX");
      ex.addProperty("headPicUrl", url);
      ex.addProperty("smallHeadPicUrl", url);
    } else if (type.startsWith("groupPic")) {
      // The app appends the group id to the type itself: fileType=groupPic<groupID>.
      String gid = type.substring("groupPic".length());
      JsonObject g = groups.get(gid);
      if (g == null) {
        throw new Fail(NOT_FOUND, "no group " + gid);
      }
      if (!members(gid).containsKey(c.uid)) {
        throw new Fail(NOT_ALLOWED, "not a member");
      }
      g.addProperty("groupPicUrl", url);
      g.addProperty("smallGroupPicUrl", url);
      g.addProperty("updateTime", now());
    } else {
      throw new Fail(BAD_REQUEST, "unknown fileType " + type);
    }
    JsonObject r = new JsonObject();
    r.addProperty("url", url);
    r.addProperty("smallUrl", url);
    return r;
  }

  // ---------------------------------------------------------------- users

  private void userMethods() {
    methods.put("IUser/login", c -> {
      String uid = accounts.get(key(str(c.req, "account")));
      if (uid == null) {
        throw new Fail(ACCOUNT_UNKNOWN, "account not registered");
      }
      if (passwords.get(uid) == null || !passwords.get(uid).equals(str(c.req, "password"))) {
        throw new Fail(WRONG_PASSWORD, "wrong password");
      }
      return login(uid);
    });
    methods.put("IUser/register", c -> {
      String mobile = str(c.req, "mobile");
      String email = str(c.req, "email");
      String account = mobile != null ? mobile : email;
      if (account == null || str(c.req, "password") == null) {
        throw new Fail(BAD_REQUEST, "account and password needed");
      }
      if (accounts.containsKey(key(account))) {
        throw new Fail(ACCOUNT_REGISTERED, "account already registered");
      }
      String code = str(c.req, "verfCode");
      if (code != null && mobile != null && !code.equals(verfCodes.get(mobile))) {
        throw new Fail(WRONG_VERF_CODE, "wrong verification code");
      }
      JsonObject u = new JsonObject();
      String uid = id("U");
      u.addProperty("userID", uid);
      for (String f : new String[] {"mobile", "email", "identity", "name", "locale", "nickName",
          "birthday", "sex", "city", "resume", "address"}) {
        copy(c.req, u, f);
      }
      if (u.get("nickName") == null) {
        u.addProperty("nickName", account);
      }
      u.addProperty("isMobileVerify", mobile != null && code != null ? "1" : "0");
      u.addProperty("isEmailVerify", "0");
      u.addProperty("createtime", now());
      u.addProperty("updatetime", now());
      u.add("userEX", new JsonObject());
      u.add("userHealthInfo", health(c.req.get("userHealthInfo")));
      u.add("deviceList", new JsonArray());
      users.put(uid, u);
      passwords.put(uid, str(c.req, "password"));
      accounts.put(key(account), uid);
      return login(uid);
    });
    methods.put("IUser/isRegistered", c -> {
      JsonObject r = new JsonObject();
      r.addProperty("isRegistered", accounts.containsKey(key(str(c.req, "account"))) ? "0" : "1");
      return r;
    });
    methods.put("IUser/sendVerfCode", c -> {
      String mobile = need(c.req, "mobile");
      verfCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
      return null;
    });
    methods.put("IUser/forgetPassword", c -> {
      String uid = accounts.get(key(str(c.req, "account")));
      if (uid == null) {
        throw new Fail(ACCOUNT_UNKNOWN, "account not registered");
      }
      String password = String.format("%06d", random.nextInt(1000000));
      sentPasswords.put(key(str(c.req, "account")), password);
      passwords.put(uid, PasswordEncoder.encode(password));
      return null;
    });
    methods.put("IUser/thirdLogin", c -> {
      String k = "third:" + str(c.req, "appType") + ":" + need(c.req, "openID");
      String uid = accounts.get(k);
      if (uid == null) {
        JsonObject u = new JsonObject();
        uid = id("U");
        u.addProperty("userID", uid);
        u.addProperty("identity", str(c.req, "openID"));
        u.addProperty("nickName", "user" + uid.substring(uid.length() - 4));
        u.addProperty("isMobileVerify", "0");
        u.addProperty("isEmailVerify", "0");
        u.addProperty("createtime", now());
        u.addProperty("updatetime", now());
        u.add("userEX", new JsonObject());
        u.add("userHealthInfo", health(null));
        u.add("deviceList", new JsonArray());
        users.put(uid, u);
        accounts.put(k, uid);
      }
      return login(uid);
    });
    methods.put("IUser/resetPassword", c -> {
      String stored = passwords.get(c.uid);
      if (stored != null && !stored.equals(str(c.req, "password"))) {
        throw new Fail(WRONG_PASSWORD, "wrong password");
      }
      passwords.put(c.uid, need(c.req, "newPassword"));
      return null;
    });
    methods.put("IUser/bindAccount", c -> {
      String mobile = need(c.req, "account");
      String owner = accounts.get(key(mobile));
      if (owner != null && !owner.equals(c.uid)) {
        throw new Fail(ACCOUNT_REGISTERED, "account already registered");
      }
      if (!need(c.req, "verfCode").equals(verfCodes.get(mobile))) {
        throw new Fail(WRONG_VERF_CODE, "wrong verification code");
      }
      JsonObject u = users.get(c.uid);
      String old = str(u, "mobile");
      if (old != null) {
        accounts.remove(key(old));
      }
      u.addProperty("mobile", mobile);
      u.addProperty("isMobileVerify", "1");
      accounts.put(key(mobile), c.uid);
      if (str(c.req, "newPassword") != null) {
        passwords.put(c.uid, str(c.req, "newPassword"));
      }
      return me(c);
    });
    methods.put("IUser/addFeedback", c -> {
      JsonObject f = c.req.deepCopy();
      f.addProperty("userID", c.uid);
      f.addProperty("createTime", now());
      feedbacks.add(f);
      return null;
    });
    methods.put("IUser/getUserInfo", this::me);
    methods.put("IUser/modifyUserInfo", c -> {
      JsonObject u = users.get(c.uid);
      for (String f : new String[] {"nickName", "sex", "birthday", "city", "resume", "address",
          "name", "locale", "identity"}) {
        copy(c.req, u, f);
      }
      JsonElement h = c.req.get("userHealthInfo");
      if (h != null && h.isJsonObject()) {
        for (Map.Entry<String, JsonElement> e : h.getAsJsonObject().entrySet()) {
          u.getAsJsonObject("userHealthInfo").add(e.getKey(), e.getValue());
        }
      }
      JsonElement x = c.req.get("userEX");
      if (x != null && x.isJsonObject()) {
        copy(x.getAsJsonObject(), u.getAsJsonObject("userEX"), "pushUserid");
        copy(x.getAsJsonObject(), u.getAsJsonObject("userEX"), "clientType");
      }
      u.addProperty("updatetime", now());
      return me(c);
    });
    methods.put("IUser/inviteRegister", c -> {
      JsonArray reg = new JsonArray();
      for (JsonObject a : objects(c.req, "inviteList")) {
        if (accounts.containsKey(key(str(a, "account")))) {
          reg.add(a);
        } else {
          invites.add(c.uid + ">" + str(a, "account"));
        }
      }
      JsonObject r = new JsonObject();
      r.add("regList", reg);
      return r;
    });
    methods.put("IUser/searchUsersByAccount", c -> {
      JsonArray list = new JsonArray();
      for (JsonObject a : objects(c.req, "searchList")) {
        String uid = accounts.get(key(str(a, "account")));
        if (uid != null) {
          JsonObject l = lite(uid);
          if ("1".equals(str(c.req, "needExerTotalInfo"))) {
            l.add("exerciseDataInTotal", totals(uid));
          }
          list.add(l);
        }
      }
      JsonObject r = new JsonObject();
      r.add("userLiteList", list);
      return r;
    });
    methods.put("IUser/searchUsersByNickName", c -> {
      String q = need(c.req, "nickName").toLowerCase(Locale.ROOT);
      List<String> found = new ArrayList<>();
      for (JsonObject u : users.values()) {
        String n = str(u, "nickName");
        if (n != null && n.toLowerCase(Locale.ROOT).contains(q)) {
          found.add(str(u, "userID"));
        }
      }
      JsonArray list = new JsonArray();
      int from = num(str(c.req, "startNum"), 0);
      int to = Math.min(found.size(), num(str(c.req, "endNum"), found.size()));
      for (int i = from; i < to; i++) {
        list.add(lite(found.get(i)));
      }
      JsonObject r = new JsonObject();
      r.addProperty("userTotalNum", found.size());
      r.add("userLiteList", list);
      return r;
    });
    methods.put("IUser/addUserCmt", c -> {
      String to = user(need(c.req, "receiver"));
      int type = c.req.has("msgType") ? c.req.get("msgType").getAsInt() : 2;
      String today = day(0);
      for (JsonObject o : comments) {
        if (type == 0 && o.get("msgType").getAsInt() == 0 && c.uid.equals(str(o, "sender"))
            && to.equals(str(o, "receiver")) && str(o, "createTime").startsWith(today)) {
          throw new Fail(ALREADY_PRAISED, "already praised today");
        }
      }
      JsonObject cmt = new JsonObject();
      cmt.addProperty("id", to + id("C"));
      cmt.addProperty("msgType", type);
      cmt.addProperty("sender", c.uid);
      cmt.addProperty("receiver", to);
      copy(c.req, cmt, "content");
      copy(c.req, cmt, "replyReceiver");
      cmt.addProperty("createTime", now());
      cmt.addProperty("nickName", str(users.get(c.uid), "nickName"));
      String reply = str(c.req, "replyReceiver");
      if (reply != null && users.containsKey(reply)) {
        cmt.addProperty("rreceiverNickName", str(users.get(reply), "nickName"));
      }
      comments.add(cmt);
      JsonObject m = message(c.uid, to, type == 0 ? 103 : 101);
      m.addProperty("userCmtID", str(cmt, "id"));
      m.add("userCmt", cmt.deepCopy());
      if (reply != null && !reply.equals(to) && users.containsKey(reply)) {
        JsonObject m2 = message(c.uid, reply, 102);
        m2.addProperty("userCmtID", str(cmt, "id"));
        m2.add("userCmt", cmt.deepCopy());
      }
      JsonObject r = new JsonObject();
      r.addProperty("id", str(cmt, "id"));
      return r;
    });
    methods.put("IUser/getUserCmdList", c -> {
      String uid = user(need(c.req, "userID"));
      String from = str(c.req, "startTime") == null ? "" : str(c.req, "startTime");
      String to = str(c.req, "endTime") == null ? "9" : str(c.req, "endTime");
      JsonObject r = lite(uid);
      JsonArray praisers = new JsonArray();
      JsonArray cmts = new JsonArray();
      JsonArray cmtUsers = new JsonArray();
      List<String> seen = new ArrayList<>();
      for (JsonObject o : comments) {
        String t = str(o, "createTime");
        if (!uid.equals(str(o, "receiver")) || t.compareTo(from) < 0 || t.compareTo(to) > 0) {
          continue;
        }
        if (o.get("msgType").getAsInt() == 0) {
          praisers.add(lite(str(o, "sender")));
        } else {
          cmts.add(o.deepCopy());
          if (!seen.contains(str(o, "sender"))) {
            seen.add(str(o, "sender"));
            cmtUsers.add(lite(str(o, "sender")));
          }
        }
      }
      r.add("positiveUserList", praisers);
      r.add("cmtList", cmts);
      r.add("cmtUserList", cmtUsers);
      r.addProperty("steps", String.valueOf(steps(uid, 7)));
      r.addProperty("rank", String.valueOf(rankOf(uid, 7)));
      r.addProperty("deviceCode", deviceCode(uid));
      return r;
    });
    methods.put("IUser/getMyUnReadMsg", c -> {
      List<JsonObject> mine = new ArrayList<>();
      for (JsonObject m : messages) {
        if (c.uid.equals(str(m, "receiver")) && m.get("isRead").getAsInt() == 0) {
          mine.add(m);
        }
      }
      int from = c.req.has("startN") ? c.req.get("startN").getAsInt() : 0;
      int to = c.req.has("endN") && c.req.get("endN").getAsInt() > 0
          ? Math.min(mine.size(), c.req.get("endN").getAsInt() + 1) : mine.size();
      JsonArray list = new JsonArray();
      for (int i = from; i < to; i++) {
        list.add(mine.get(i).deepCopy());
      }
      JsonObject r = new JsonObject();
      r.addProperty("count", mine.size());
      r.add("userMsgList", list);
      return r;
    });
    methods.put("IUser/setMyMsgReadFlag", c -> {
      List<String> ids = strings(c.req, "idList");
      for (JsonObject m : messages) {
        if (c.uid.equals(str(m, "receiver")) && ids.contains(str(m, "id"))) {
          m.addProperty("isRead", 1);
        }
      }
      return null;
    });
    methods.put("IUserRP/uploadAddressBook", c -> {
      List<String> book = addressBooks.computeIfAbsent(c.uid, k -> new ArrayList<>());
      for (JsonObject e : objects(c.req, "myABookList")) {
        String m = str(e, "fMobile");
        if (m != null && !book.contains(m)) {
          book.add(m);
        }
      }
      JsonObject r = new JsonObject();
      r.add("myABookList", addressBook(c.uid));
      return r;
    });
    methods.put("IUserRP/synAddressBook", c -> {
      // Flag 1 asks for the registered contacts only: numbers with an account and their users.
      JsonArray list = new JsonArray();
      for (JsonElement e : addressBook(c.uid)) {
        if (!"1".equals(str(c.req, "flag")) || e.getAsJsonObject().has("fUserID")) {
          list.add(e);
        }
      }
      JsonObject r = new JsonObject();
      r.addProperty("timestamp", now());
      r.add("myABookList", list);
      return r;
    });
    methods.put("IClientVersion/getVersion", c -> {
      int have = c.req.has("versionCode") ? c.req.get("versionCode").getAsInt() : 0;
      return latestVersion.get("versionCode").getAsInt() > have ? latestVersion.deepCopy() : c.req;
    });
    methods.put("iDevice/getDeviceByCode", c -> {
      JsonObject d = devices.get(need(c.req, "deviceCode").toUpperCase(Locale.ROOT));
      return d == null ? null : d.deepCopy();
    });
    methods.put("iDevice/bindDevice", c -> {
      String code = need(c.req, "deviceCode");
      JsonObject d = devices.get(code.toUpperCase(Locale.ROOT));
      if (d == null) {
        d = c.req.deepCopy();
        d.addProperty("deviceid", id("D"));
        d.addProperty("createtime", now());
        devices.put(code.toUpperCase(Locale.ROOT), d);
      }
      d.addProperty("revision", str(c.req, "revision"));
      JsonArray list = new JsonArray();
      list.add(d.deepCopy());
      users.get(c.uid).add("deviceList", list);
      return null;
    });
    methods.put("iDevice/getMyDeviceAppList", c -> {
      JsonArray apps = new JsonArray();
      for (JsonElement d : users.get(c.uid).getAsJsonArray("deviceList")) {
        JsonObject a = new JsonObject();
        a.addProperty("appBindID", str(d.getAsJsonObject(), "deviceid"));
        a.addProperty("deviceAppType",
            "2".equals(str(d.getAsJsonObject(), "revision")) ? "000100012" : "000100011");
        a.addProperty("createTime", str(d.getAsJsonObject(), "createtime"));
        a.add("device", d.deepCopy());
        apps.add(a);
      }
      JsonObject r = new JsonObject();
      if (apps.size() > 0) {
        r.addProperty("defaultDeviceAppType", str(apps.get(0).getAsJsonObject(), "deviceAppType"));
      }
      r.add("deviceAppList", apps);
      return r;
    });
    methods.put("iDevice/unBindDevice", c -> {
      String id = need(c.req, "deviceID");
      JsonArray list = users.get(c.uid).getAsJsonArray("deviceList");
      for (int i = 0; i < list.size(); i++) {
        if (id.equals(str(list.get(i).getAsJsonObject(), "deviceid"))) {
          list.remove(i);
          return null;
        }
      }
      throw new Fail(NOT_FOUND, "device not bound");
    });
  }

  private JsonObject login(String uid) {
    String token = id("T") + Long.toHexString(random.nextLong());
    tokens.put(token, uid);
    JsonObject u = users.get(uid).deepCopy();
    u.addProperty("token", token);
    u.addProperty("lastLoginTime", now());
    return u;
  }

  private JsonObject me(Call c) {
    JsonObject u = users.get(c.uid).deepCopy();
    u.addProperty("token", c.token);
    return u;
  }

  private static JsonObject health(JsonElement sent) {
    JsonObject h = sent != null && sent.isJsonObject() ? sent.getAsJsonObject().deepCopy()
        : new JsonObject();
    if (!h.has("height")) {
      h.addProperty("height", 0f);
    }
    if (!h.has("weight")) {
      h.addProperty("weight", 0f);
    }
    return h;
  }

  /** The public profile of a user, with the steps of the last 7 days. */
  private JsonObject lite(String uid) {
    JsonObject u = users.get(uid);
    JsonObject l = new JsonObject();
    for (String f : new String[] {"userID", "nickName", "email", "mobile", "sex", "birthday",
        "city", "address", "resume", "createtime", "userEX"}) {
      copy(u, l, f);
    }
    l.add("lastSevenStepRankInfo", ranking(uid, 7));
    return l;
  }

  private JsonArray addressBook(String uid) {
    JsonArray list = new JsonArray();
    for (String m : addressBooks.getOrDefault(uid, Collections.emptyList())) {
      JsonObject e = new JsonObject();
      e.addProperty("fMobile", m);
      String f = accounts.get(key(m));
      if (f != null) {
        e.addProperty("fUserID", f);
        e.addProperty("nickName", str(users.get(f), "nickName"));
        e.add("userEX", users.get(f).get("userEX").deepCopy());
      }
      list.add(e);
    }
    return list;
  }

  private JsonObject message(String from, String to, int type) {
    JsonObject m = new JsonObject();
    m.addProperty("id", id("M"));
    m.addProperty("sender", from);
    m.addProperty("receiver", to);
    m.addProperty("msgType", type);
    m.addProperty("createTime", now());
    m.addProperty("isRead", 0);
    if (from != null && users.containsKey(from)) {
      m.add("senderUserLite", lite(from));
    }
    messages.add(m);
    return m;
  }

  // ---------------------------------------------------------------- sport, sleep, heart

  private void dataMethods() {
    methods.put("IExerciseAndSleep/addExerciseData", c -> {
      TreeMap<String, JsonObject> mine = minutes.computeIfAbsent(c.uid, k -> new TreeMap<>());
      for (JsonObject m : objects(c.req, "exerciseDataList")) {
        String start = need(m, "startTime");
        m.addProperty("userID", c.uid);
        m.addProperty("isSend", 1);
        mine.put(start, m);
        changed(c.uid, start.substring(0, 8), "001");
      }
      return OK;
    });
    methods.put("IExerciseAndSleep/getExerciseDataList", c -> {
      JsonArray days = new JsonArray();
      JsonObject health = users.get(c.uid).getAsJsonObject("userHealthInfo");
      for (Map.Entry<String, List<JsonObject>> e : byDay(minutes.get(c.uid),
          need(c.req, "startDate"), need(c.req, "endDate")).entrySet()) {
        int steps = 0;
        double dist = 0;
        double cal = 0;
        JsonArray list = new JsonArray();
        for (JsonObject m : e.getValue()) {
          steps += m.has("steps") ? m.get("steps").getAsInt() : 0;
          dist += dbl(str(m, "distance"));
          cal += dbl(str(m, "calories"));
          list.add(m.deepCopy());
        }
        JsonObject day = new JsonObject();
        day.addProperty("userID", c.uid);
        day.addProperty("date", e.getKey());
        day.addProperty("steps", steps);
        day.addProperty("distance", String.format(Locale.US, "%.3f", dist));
        day.addProperty("calories", String.format(Locale.US, "%.1f", cal));
        copy(health, day, "exerciseGoal");
        copy(health, day, "exerciseGoalType");
        JsonObject w = new JsonObject();
        w.add("exerciseDataInDay", day);
        w.add("exerciseDataList", list);
        days.add(w);
      }
      JsonObject r = new JsonObject();
      r.add("exerciseDataWrapers", days);
      return r;
    });
    methods.put("IExerciseAndSleep/getExerciseDataInTotal", c -> totals(c.uid));
    methods.put("IExerciseAndSleep/addSleepData", c -> {
      TreeMap<String, JsonObject> mine = sleeps.computeIfAbsent(c.uid, k -> new TreeMap<>());
      for (JsonObject s : objects(c.req, "sleepDataList")) {
        need(s, "startTime");
        need(s, "endTime");
        s.addProperty("userID", c.uid);
        s.addProperty("isSend", 1);
        mine.put(str(s, "startTime"), s);
        changed(c.uid, str(s, "endTime").substring(0, 8), "003");
      }
      return OK;
    });
    methods.put("IExerciseAndSleep/getSleepNatureDataList", c -> {
      String from = need(c.req, "startDate");
      String to = need(c.req, "endDate");
      // A night is a run of entries with gaps of at most an hour; it belongs to the day it ends.
      TreeMap<String, List<List<JsonObject>>> nights = new TreeMap<>();
      List<JsonObject> night = null;
      long lastEnd = 0;
      for (JsonObject s : sleeps.getOrDefault(c.uid, new TreeMap<>()).values()) {
        if (night == null || millis(str(s, "startTime")) - lastEnd > 3600000L) {
          night = new ArrayList<>();
          nights.computeIfAbsent(str(s, "endTime").substring(0, 8), k -> new ArrayList<>());
          nights.get(str(s, "endTime").substring(0, 8)).add(night);
        }
        night.add(s);
        lastEnd = millis(str(s, "endTime"));
      }
      JsonArray days = new JsonArray();
      for (Map.Entry<String, List<List<JsonObject>>> e : nights.subMap(from, true, to, true)
          .entrySet()) {
        JsonArray sections = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> n : e.getValue()) {
          JsonArray entries = new JsonArray();
          for (int i = n.size() - 1; i >= 0; i--) {
            entries.add(n.get(i).deepCopy());
          }
          JsonObject sec = new JsonObject();
          sec.add("sleepSectionDataInSum", sleepSum(c.uid, e.getKey(), n));
          sec.add("sleepSectionDataList", entries);
          sections.add(sec);
          all.addAll(n);
        }
        JsonObject w = new JsonObject();
        w.add("sleepDataInDay", sleepSum(c.uid, e.getKey(), all));
        w.add("sleepDataList", sections);
        days.add(w);
      }
      JsonObject r = new JsonObject();
      r.add("sleepDataWrapers", days);
      return r;
    });
    methods.put("IExerciseAndSleep/addExerciseRecord", c -> {
      JsonObject rec = c.req.deepCopy();
      String id = id("R");
      rec.addProperty("id", id);
      rec.addProperty("userID", c.uid);
      rec.addProperty("distance", String.valueOf(dbl(str(c.req, "distance"))));
      rec.addProperty("calories", String.valueOf(dbl(str(c.req, "calories"))));
      rec.addProperty("isSend", 1);
      records.computeIfAbsent(c.uid, k -> new LinkedHashMap<>()).put(id, rec);
      changed(c.uid, need(c.req, "startTime").substring(0, 8), "002");
      JsonObject r = new JsonObject();
      r.addProperty("id", id);
      return r;
    });
    methods.put("IExerciseAndSleep/getExerciseRecordList", c -> {
      String from = need(c.req, "startDate");
      String to = need(c.req, "endDate");
      JsonArray list = new JsonArray();
      for (JsonObject rec : records.getOrDefault(c.uid, new LinkedHashMap<>()).values()) {
        String d = str(rec, "startTime").substring(0, 8);
        if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
          list.add(rec.deepCopy());
        }
      }
      JsonObject r = new JsonObject();
      r.add("exerciseRecordList", list);
      return r;
    });
    methods.put("IExerciseAndSleep/delExerciseRecord", c -> {
      JsonObject rec = records.getOrDefault(c.uid, new LinkedHashMap<>()).remove(need(c.req, "id"));
      if (rec == null) {
        throw new Fail(NOT_FOUND, "no such record");
      }
      changed(c.uid, str(rec, "startTime").substring(0, 8), "002");
      return null;
    });
    methods.put("IHealthExamination/addData", c -> {
      JsonArray saved = new JsonArray();
      for (JsonObject h : objects(c.req, "dataList")) {
        h.addProperty("id", id("H"));
        hearts.computeIfAbsent(c.uid, k -> new LinkedHashMap<>()).put(str(h, "id"), h);
        changed(c.uid, need(h, "checkTime").substring(0, 8), "011");
        saved.add(h.deepCopy());
      }
      JsonObject r = new JsonObject();
      r.add("dataList", saved);
      return r;
    });
    methods.put("IHealthExamination/getData", c -> {
      String from = pad(need(c.req, "startTime"), '0');
      String to = pad(need(c.req, "endTime"), '9');
      List<String> keys = strings(c.req, "dataKeyList");
      List<JsonObject> found = new ArrayList<>();
      for (JsonObject h : hearts.getOrDefault(c.uid, new LinkedHashMap<>()).values()) {
        String t = str(h, "checkTime");
        JsonObject map = h.get("dataMap") != null && h.get("dataMap").isJsonObject()
            ? h.getAsJsonObject("dataMap") : new JsonObject();
        if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0
            && (keys.isEmpty() || keys.stream().anyMatch(map::has))) {
          found.add(h);
        }
      }
      found.sort((a, b) -> str(a, "checkTime").compareTo(str(b, "checkTime")));
      int count = num(str(c.req, "count"), found.size());
      JsonArray list = new JsonArray();
      for (JsonObject h : found.subList(Math.max(0, found.size() - count), found.size())) {
        list.add(h.deepCopy());
      }
      JsonObject r = new JsonObject();
      r.add("dataList", list);
      return r;
    });
    methods.put("IHealthExamination/delDataByID", c -> {
      for (String id : strings(c.req, "idList")) {
        JsonObject h = hearts.getOrDefault(c.uid, new LinkedHashMap<>()).remove(id);
        if (h == null) {
          throw new Fail(NOT_FOUND, "no heart rate " + id);
        }
        changed(c.uid, str(h, "checkTime").substring(0, 8), "011");
      }
      return OK;
    });
    methods.put("IClientVersion/synUpdateData", c -> {
      String since = str(c.req, "timestamp") == null ? "" : str(c.req, "timestamp");
      TreeMap<String, Map<String, String>> days = new TreeMap<>();
      for (String[] ch : changes.getOrDefault(c.uid, Collections.emptyList())) {
        if (ch[0].compareTo(since) > 0) {
          days.computeIfAbsent(ch[1], k -> new TreeMap<>()).put(ch[2], ch[0]);
        }
      }
      JsonObject r = new JsonObject();
      r.addProperty("timestamp", now());
      if (!days.isEmpty()) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, String>> d : days.entrySet()) {
          JsonArray types = new JsonArray();
          for (Map.Entry<String, String> t : d.getValue().entrySet()) {
            JsonObject dt = new JsonObject();
            dt.addProperty("dataType", t.getKey());
            dt.addProperty("lastUpdateTime", t.getValue());
            types.add(dt);
          }
          JsonObject w = new JsonObject();
          w.addProperty("date", d.getKey());
          w.add("dataTypeList", types);
          list.add(w);
        }
        r.add("synUpdateDataList", list);
      }
      return r;
    });
    methods.put("IAchievement/getUserDayRankingsInTotal", c -> {
      List<String> order = ranked(1, false);
      int mine = steps(c.uid, 1);
      int below = 0;
      for (String u : order) {
        below += steps(u, 1) < mine ? 1 : 0;
      }
      JsonObject me = ranking(c.uid, 1);
      me.addProperty("rank", order.indexOf(c.uid) + 1);
      JsonObject r = new JsonObject();
      r.add("rankings", me);
      r.addProperty("count", order.size());
      r.addProperty("rankBeyondPer", String.valueOf(order.isEmpty() ? 0 : below * 100 / order.size()));
      return r;
    });
    methods.put("IAchievement/getLastSevenRankingsInTotal", c -> {
      String uid = str(c.req, "userID") != null ? str(c.req, "userID") : c.uid;
      List<String> order = ranked(7, true);
      int from = c.req.has("startN") ? c.req.get("startN").getAsInt() : 0;
      int to = c.req.has("endN") ? Math.min(order.size(), c.req.get("endN").getAsInt() + 1)
          : order.size();
      JsonArray list = new JsonArray();
      for (int i = from; i < to; i++) {
        list.add(ranking(order.get(i), 7));
      }
      // Asked for its own place, the caller's entry follows the ranked users.
      if (c.req.has("needMyPlace") && c.req.get("needMyPlace").getAsInt() == 1) {
        list.add(ranking(uid, 7));
      }
      JsonObject r = new JsonObject();
      r.add("rankings", list);
      r.addProperty("steps", steps(uid, 7));
      r.addProperty("myPlace", order.indexOf(uid) + 1);
      r.addProperty("count", order.size());
      return r;
    });
    methods.put("IAchievement/getUserLastSevenRankingsInTotal", c -> {
      JsonArray list = new JsonArray();
      for (String uid : strings(c.req, "userIDList")) {
        if (users.containsKey(uid)) {
          list.add(ranking(uid, 7));
        }
      }
      JsonObject r = new JsonObject();
      r.add("rankings", list);
      r.addProperty("count", ranked(7, true).size());
      return r;
    });
    methods.put("IAchievement/getRecommendAtctiveUser", c -> {
      List<String> skip = strings(c.req, "userIDList");
      JsonArray list = new JsonArray();
      for (String uid : ranked(7, true)) {
        if (!uid.equals(c.uid) && !skip.contains(uid) && list.size() < 10) {
          list.add(ranking(uid, 7));
        }
      }
      JsonObject r = new JsonObject();
      r.add("rankings", list);
      return r;
    });
  }

  private void changed(String uid, String day, String type) {
    changes.computeIfAbsent(uid, k -> new ArrayList<>()).add(new String[] {now(), day, type});
  }

  /** The entries of a user's minute data per day within [from, to]. */
  private static TreeMap<String, List<JsonObject>> byDay(TreeMap<String, JsonObject> data,
      String from, String to) {
    TreeMap<String, List<JsonObject>> days = new TreeMap<>();
    if (data != null) {
      for (JsonObject m : data.subMap(from, true, to + "z", false).values()) {
        days.computeIfAbsent(str(m, "startTime").substring(0, 8), k -> new ArrayList<>()).add(m);
      }
    }
    return days;
  }

  /** Quality up to 2 counts as deep sleep, 3 to 10 as light sleep, above 10 as awake. */
  private static JsonObject sleepSum(String uid, String day, List<JsonObject> entries) {
    int total = 0;
    int deep = 0;
    int light = 0;
    int awake = 0;
    int wakes = 0;
    long quality = 0;
    boolean wasAwake = false;
    String start = null;
    String end = null;
    for (JsonObject s : entries) {
      int secs = (int) ((millis(str(s, "endTime")) - millis(str(s, "startTime"))) / 1000);
      int q = s.has("quality") ? s.get("quality").getAsInt() : 0;
      total += secs;
      quality += q;
      if (q <= 2) {
        deep += secs;
      } else if (q <= 10) {
        light += secs;
      } else {
        awake += secs;
        wakes += wasAwake ? 0 : 1;
      }
      wasAwake = q > 10;
      start = start == null || str(s, "startTime").compareTo(start) < 0 ? str(s, "startTime") : start;
      end = end == null || str(s, "endTime").compareTo(end) > 0 ? str(s, "endTime") : end;
    }
    JsonObject d = new JsonObject();
    d.addProperty("userID", uid);
    d.addProperty("date", day);
    d.addProperty("startTime", start);
    d.addProperty("endTime", end);
    d.addProperty("sleepTime", total);
    d.addProperty("effectiveTime", deep + light);
    d.addProperty("qualityAverage", entries.isEmpty() ? 0 : (int) (quality / entries.size()));
    d.addProperty("wakeTimes", wakes);
    d.addProperty("deepSleepTime", deep);
    d.addProperty("shallowSleepTime", light);
    d.addProperty("activityTime", awake);
    return d;
  }

  /** Steps of a user in the last n days, today included. */
  private int steps(String uid, int n) {
    int sum = 0;
    for (List<JsonObject> day : byDay(minutes.get(uid), day(n - 1), day(0)).values()) {
      for (JsonObject m : day) {
        sum += m.has("steps") ? m.get("steps").getAsInt() : 0;
      }
    }
    return sum;
  }

  /** Users by their steps of the last n days, most first; only those with steps if active. */
  private List<String> ranked(int n, boolean active) {
    List<String> order = new ArrayList<>();
    for (String uid : users.keySet()) {
      if (!active || steps(uid, n) > 0) {
        order.add(uid);
      }
    }
    order.sort((a, b) -> Integer.compare(steps(b, n), steps(a, n)));
    return order;
  }

  private int rankOf(String uid, int n) {
    return ranked(n, true).indexOf(uid) + 1;
  }

  private JsonObject ranking(String uid, int n) {
    JsonObject u = users.get(uid);
    JsonObject r = new JsonObject();
    r.addProperty("userID", uid);
    copy(u, r, "nickName");
    copy(u, r, "sex");
    r.add("userEX", u.get("userEX").deepCopy());
    r.addProperty("steps", steps(uid, n));
    r.addProperty("rank", rankOf(uid, n));
    r.addProperty("deviceCode", deviceCode(uid));
    return r;
  }

  private String deviceCode(String uid) {
    JsonArray list = users.get(uid).getAsJsonArray("deviceList");
    return list.size() == 0 ? null : str(list.get(0).getAsJsonObject(), "deviceCode");
  }

  /** Totals of all the user's steps, and the streaks of days that reached the goal. */
  private JsonObject totals(String uid) {
    TreeMap<String, List<JsonObject>> days = byDay(minutes.get(uid), "0", "9");
    int goal = num(str(users.get(uid).getAsJsonObject("userHealthInfo"), "exerciseGoal"), 1);
    long steps = 0;
    double dist = 0;
    double cal = 0;
    List<String> reached = new ArrayList<>();
    for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
      int s = 0;
      for (JsonObject m : e.getValue()) {
        s += m.has("steps") ? m.get("steps").getAsInt() : 0;
        dist += dbl(str(m, "distance"));
        cal += dbl(str(m, "calories"));
      }
      steps += s;
      if (s >= Math.max(goal, 1)) {
        reached.add(e.getKey());
      }
    }
    int max = 0;
    int run = 0;
    String prev = null;
    for (String d : reached) {
      run = prev != null && d.equals(next(prev)) ? run + 1 : 1;
      max = Math.max(max, run);
      prev = d;
    }
    int last = 0;
    String d = reached.contains(day(0)) ? day(0) : day(1);
    while (reached.contains(d)) {
      last++;
      d = prev(d);
    }
    JsonObject t = new JsonObject();
    t.addProperty("userID", uid);
    copy(users.get(uid), t, "nickName");
    t.addProperty("deviceCode", deviceCode(uid));
    t.addProperty("steps", String.valueOf(steps));
    t.addProperty("distance", String.format(Locale.US, "%.3f", dist));
    t.addProperty("calories", String.format(Locale.US, "%.1f", cal));
    t.addProperty("maxContinuous", String.valueOf(max));
    t.addProperty("lastContinuous", String.valueOf(last));
    t.addProperty("updateTime", now());
    return t;
  }

  // ---------------------------------------------------------------- groups

  private void groupMethods() {
    methods.put("IGroup/addGroup", c -> {
      JsonObject g = new JsonObject();
      String gid = id("G");
      g.addProperty("groupID", gid);
      g.addProperty("groupName", need(c.req, "groupName"));
      copy(c.req, g, "groupDesc");
      copy(c.req, g, "groupPicUrl");
      g.addProperty("type", c.req.has("type") ? c.req.get("type").getAsInt() : 0);
      g.addProperty("creator", c.uid);
      g.addProperty("createTime", now());
      g.addProperty("updateTime", now());
      groups.put(gid, g);
      members(gid).put(c.uid, 1);
      JsonObject auth = new JsonObject();
      auth.addProperty("groupID", gid);
      auth.addProperty("modGroupNameAuth", 1);
      auth.addProperty("addGroupUserAuth", 1);
      gAuths.put(gid, auth);
      return groupView(gid);
    });
    methods.put("IGroup/modifyGroup", c -> {
      String gid = group(c);
      if (!manager(gid, c.uid) && !(members(gid).containsKey(c.uid)
          && gAuths.get(gid).get("modGroupNameAuth").getAsInt() == 1)) {
        throw new Fail(NOT_ALLOWED, "may not change this group");
      }
      copy(c.req, groups.get(gid), "groupName");
      copy(c.req, groups.get(gid), "groupDesc");
      groups.get(gid).addProperty("updateTime", now());
      return groupView(gid);
    });
    methods.put("IGroup/delGroup", c -> {
      String gid = group(c);
      if (!c.uid.equals(str(groups.get(gid), "creator"))) {
        throw new Fail(NOT_ALLOWED, "only the creator may delete a group");
      }
      for (String u : members(gid).keySet()) {
        if (!u.equals(c.uid)) {
          groupMessage(c.uid, u, 409, gid);
        }
      }
      groups.remove(gid);
      members.remove(gid);
      applies.remove(gid);
      return null;
    });
    methods.put("IGroup/inviteAddGroup", c -> {
      String gid = group(c);
      List<String> ids = strings(c.req, "userIDList");
      boolean self = ids.size() == 1 && ids.get(0).equals(c.uid);
      if (self ? gAuths.get(gid).get("addGroupUserAuth").getAsInt() == 2
          : !members(gid).containsKey(c.uid)) {
        throw new Fail(NOT_ALLOWED, self ? "the group needs an application" : "not a member");
      }
      for (String u : ids) {
        user(u);
        if (members(gid).putIfAbsent(u, 3) == null) {
          applies(gid).remove(u);
          groupMessage(c.uid, u, self ? 407 : 402, gid);
          groupMessage(u, str(groups.get(gid), "creator"), 412, gid);
        }
      }
      return null;
    });
    methods.put("IGroup/applyAddGroup", c -> {
      String gid = group(c);
      if (!members(gid).containsKey(c.uid)) {
        applies(gid).put(c.uid, str(c.req, "authMsg"));
        for (Map.Entry<String, Integer> m : members(gid).entrySet()) {
          if (m.getValue() <= 2) {
            groupMessage(c.uid, m.getKey(), 413, gid);
          }
        }
      }
      return null;
    });
    methods.put("IGroup/approveAddGroup", c -> {
      String gid = group(c);
      String u = need(c.req, "applyUserID");
      if (!manager(gid, c.uid)) {
        throw new Fail(NOT_ALLOWED, "only the owner or a manager may approve");
      }
      if (applies(gid).remove(u) == null) {
        throw new Fail(NOT_FOUND, "no such application");
      }
      if ("0".equals(str(c.req, "approveFlag"))) {
        members(gid).putIfAbsent(u, 3);
        groupMessage(c.uid, u, 407, gid);
      } else {
        groupMessage(c.uid, u, 408, gid);
      }
      return null;
    });
    methods.put("IGroup/getGroupApplyUserList", c -> {
      String gid = group(c);
      if (!manager(gid, c.uid)) {
        throw new Fail(NOT_ALLOWED, "only the owner or a manager may list applications");
      }
      JsonArray infos = new JsonArray();
      JsonArray list = new JsonArray();
      for (Map.Entry<String, String> a : applies(gid).entrySet()) {
        JsonObject i = new JsonObject();
        i.addProperty("groupID", gid);
        i.addProperty("userID", a.getKey());
        i.addProperty("authMsg", a.getValue());
        i.add("user", lite(a.getKey()));
        infos.add(i);
        list.add(lite(a.getKey()));
      }
      JsonObject r = new JsonObject();
      r.add("applyInfoList", infos);
      r.add("userList", list);
      return r;
    });
    methods.put("IGroup/getUserInGroup", c -> {
      JsonArray list = new JsonArray();
      for (String u : members(group(c)).keySet()) {
        list.add(lite(u));
      }
      JsonObject r = new JsonObject();
      r.add("userLiteList", list);
      return r;
    });
    methods.put("IGroup/delUserInGroup", c -> {
      String gid = group(c);
      List<String> ids = strings(c.req, "userIDList");
      boolean self = ids.size() == 1 && ids.get(0).equals(c.uid);
      if (!self && !manager(gid, c.uid)) {
        throw new Fail(NOT_ALLOWED, "only the owner or a manager may remove members");
      }
      for (String u : ids) {
        if (u.equals(str(groups.get(gid), "creator"))) {
          throw new Fail(NOT_ALLOWED, "the creator cannot leave; delete the group");
        }
      }
      for (String u : ids) {
        if (members(gid).remove(u) != null && !self) {
          groupMessage(c.uid, u, 403, gid);
        }
      }
      return null;
    });
    methods.put("IGroup/setGroupAuth", c -> {
      String gid = group(c);
      if (!manager(gid, c.uid)) {
        throw new Fail(NOT_ALLOWED, "only the owner or a manager may set permissions");
      }
      for (String k : new String[] {"addGroupUserAuth", "modGroupNameAuth"}) {
        if (c.req.has(k) && c.req.get(k).getAsInt() != 0) {
          gAuths.get(gid).addProperty(k, c.req.get(k).getAsInt());
        }
      }
      return null;
    });
    methods.put("IGroup/getMyGroup", c -> {
      String uid = str(c.req, "userID") != null ? str(c.req, "userID") : c.uid;
      JsonArray list = new JsonArray();
      for (String gid : groups.keySet()) {
        if (members(gid).containsKey(uid)) {
          JsonObject m = summary(gid, uid);
          m.addProperty("myJoinStatus", summary(gid, c.uid).get("joinStatus").getAsInt());
          list.add(m);
        }
      }
      JsonObject r = new JsonObject();
      r.add("myGroupList", list);
      return r;
    });
    methods.put("IGroup/synMyGroup", c -> {
      JsonArray list = new JsonArray();
      for (String gid : groups.keySet()) {
        if (!members(gid).containsKey(c.uid)) {
          continue;
        }
        JsonArray gm = new JsonArray();
        for (String u : members(gid).keySet()) {
          JsonObject m = new JsonObject();
          m.addProperty("userID", u);
          m.addProperty("groupID", gid);
          m.addProperty("nickname", str(users.get(u), "nickName"));
          m.addProperty("joinStatus", 1);
          m.add("userEX", users.get(u).get("userEX").deepCopy());
          gm.add(m);
        }
        List<String> order = new ArrayList<>(members(gid).keySet());
        order.sort((a, b) -> Integer.compare(steps(b, 7), steps(a, 7)));
        JsonObject s = new JsonObject();
        s.add("group", groupView(gid));
        s.addProperty("lastUpdateTime", str(groups.get(gid), "updateTime"));
        s.add("gMembers", gm);
        s.add("gAuth", gAuths.get(gid).deepCopy());
        s.addProperty("gRank", order.indexOf(c.uid) + 1);
        list.add(s);
      }
      JsonObject r = new JsonObject();
      r.addProperty("timestamp", now());
      r.add("myGroupList", list);
      return r;
    });
    methods.put("IGroup/searchGroupByName", c -> {
      String q = need(c.req, "groupName").toLowerCase(Locale.ROOT);
      List<String> found = new ArrayList<>();
      for (JsonObject g : groups.values()) {
        if (str(g, "groupName").toLowerCase(Locale.ROOT).contains(q)) {
          found.add(str(g, "groupID"));
        }
      }
      int from = c.req.has("startIndex") ? c.req.get("startIndex").getAsInt() : 0;
      int to = c.req.has("endIndex") ? Math.min(found.size(), c.req.get("endIndex").getAsInt())
          : found.size();
      JsonArray list = new JsonArray();
      for (int i = from; i < to; i++) {
        list.add(summary(found.get(i), c.uid));
      }
      JsonObject r = new JsonObject();
      r.addProperty("sum", found.size());
      r.add("groupList", list);
      return r;
    });
    methods.put("IGroup/getLastNDaysRankingsInGroup", c -> {
      int n = c.req.has("lastNDays") ? c.req.get("lastNDays").getAsInt() : 7;
      List<String> order = new ArrayList<>(members(group(c)).keySet());
      order.sort((a, b) -> Integer.compare(steps(b, n), steps(a, n)));
      JsonArray list = new JsonArray();
      for (int i = 0; i < order.size(); i++) {
        JsonObject r = ranking(order.get(i), n);
        r.addProperty("rank", i + 1);
        list.add(r);
      }
      JsonObject r = new JsonObject();
      r.add("rangkings", list);
      return r;
    });
  }

  private String group(Call c) throws Fail {
    String gid = need(c.req, "groupID");
    if (!groups.containsKey(gid)) {
      throw new Fail(NOT_FOUND, "no group " + gid);
    }
    return gid;
  }

  private LinkedHashMap<String, Integer> members(String gid) {
    return members.computeIfAbsent(gid, k -> new LinkedHashMap<>());
  }

  private LinkedHashMap<String, String> applies(String gid) {
    return applies.computeIfAbsent(gid, k -> new LinkedHashMap<>());
  }

  /** The owner (1) and managers (2) run a group; members are 3. */
  private boolean manager(String gid, String uid) {
    Integer role = members(gid).get(uid);
    return role != null && role <= 2;
  }

  private JsonObject groupView(String gid) {
    JsonObject g = groups.get(gid).deepCopy();
    g.addProperty("nickName", str(users.get(str(g, "creator")), "nickName"));
    g.addProperty("memberCount", String.valueOf(members(gid).size()));
    g.add("gAuth", gAuths.get(gid).deepCopy());
    return g;
  }

  /** A group as listed for one user: 0 not joined, 1 joined, 2 applied. */
  private JsonObject summary(String gid, String uid) {
    JsonArray exs = new JsonArray();
    for (String u : members(gid).keySet()) {
      exs.add(users.get(u).get("userEX").deepCopy());
    }
    JsonObject s = new JsonObject();
    s.add("group", groupView(gid));
    s.addProperty("userNum", members(gid).size());
    s.add("userExList", exs);
    s.addProperty("joinStatus", members(gid).containsKey(uid) ? 1
        : applies(gid).containsKey(uid) ? 2 : 0);
    s.add("gAuth", gAuths.get(gid).deepCopy());
    return s;
  }

  private void groupMessage(String from, String to, int type, String gid) {
    JsonObject m = message(from, to, type);
    m.addProperty("groupID", gid);
    m.add("group", groupView(gid));
  }

  // ---------------------------------------------------------------- helpers

  private static synchronized String id(String kind) {
    return String.format("%s%015d", kind, ++seq);
  }

  private String user(String uid) throws Fail {
    if (uid == null || !users.containsKey(uid)) {
      throw new Fail(NOT_FOUND, "no user " + uid);
    }
    return uid;
  }

  private static String key(String account) {
    return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
  }

  private static String str(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  private static String need(JsonObject o, String k) throws Fail {
    String v = str(o, k);
    if (v == null || v.isEmpty()) {
      throw new Fail(BAD_REQUEST, k + " missing");
    }
    return v;
  }

  private static void copy(JsonObject from, JsonObject to, String k) {
    JsonElement e = from == null ? null : from.get(k);
    if (e != null && !e.isJsonNull()) {
      to.add(k, e.deepCopy());
    }
  }

  private static List<JsonObject> objects(JsonObject o, String k) {
    List<JsonObject> list = new ArrayList<>();
    JsonElement e = o.get(k);
    if (e != null && e.isJsonArray()) {
      for (JsonElement i : e.getAsJsonArray()) {
        if (i.isJsonObject()) {
          list.add(i.getAsJsonObject().deepCopy());
        }
      }
    }
    return list;
  }

  private static List<String> strings(JsonObject o, String k) {
    List<String> list = new ArrayList<>();
    JsonElement e = o.get(k);
    if (e != null && e.isJsonArray()) {
      for (JsonElement i : e.getAsJsonArray()) {
        if (!i.isJsonNull()) {
          list.add(i.getAsString());
        }
      }
    }
    return list;
  }

  private static int num(String s, int def) {
    try {
      return s == null ? def : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  private static double dbl(String s) {
    try {
      return s == null ? 0 : Double.parseDouble(s.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static JsonElement toJson(Object data) {
    if (data == null) {
      return JsonNull.INSTANCE;
    }
    return data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(data.toString());
  }

  private static String now() {
    return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new java.util.Date());
  }

  /** The day n days before today, yyyyMMdd. */
  private static String day(int n) {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_MONTH, -n);
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
  }

  private static String next(String day) {
    return shift(day, 1);
  }

  private static String prev(String day) {
    return shift(day, -1);
  }

  private static String shift(String day, int n) {
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(millis(day));
    cal.add(Calendar.DAY_OF_MONTH, n);
    return f.format(cal.getTime());
  }

  /** A time in any of the forms the app sends (compact, yyyyMMdd, "yyyy-MM-dd HH:mm:ss") as compact text. */
  private static String pad(String time, char fill) {
    StringBuilder b = new StringBuilder(time.replaceAll("[^0-9]", ""));
    while (b.length() < 17) {
      b.append(fill);
    }
    return b.substring(0, 17);
  }

  private static long millis(String compact) {
    try {
      return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).parse(pad(compact, '0')).getTime();
    } catch (ParseException e) {
      return 0;
    }
  }
}
