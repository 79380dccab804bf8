// Replacement for the app's backend server, which can't be had: the endpoints the controllers call
// (ui/control/*Ctl.java). Plain create/read/update/delete/list paths are table-driven over Store; the paths with
// rules of their own (login and tokens, SMS codes, follows, likes, favourites, sign-in, tasks and points, votes,
// crowdfunding, hot search words, dictionaries, forum, recruitment) have their own short handlers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static backend.Store.arr;
import static backend.Store.d;
import static backend.Store.empty;
import static backend.Store.i;
import static backend.Store.merge;
import static backend.Store.now;
import static backend.Store.page;
import static backend.Store.s;
import static backend.Store.str;

/**
 * Answers the app's backend paths from an in-memory Store. The constructor registers a handler for
 * each path in a route map. call() then finds a handler by the exact path, or else by the path
 * with its last segment replaced by {id}; in that case it keeps the segment as the request's
 * param. It wraps the result in an envelope whose errorNo is 0, or whose errorNo and errorContent
 * come from a thrown Fail. Counters such as likes, fans, points and comment totals are counted
 * from other collections when a record is shown, not stored on the record. Pending SMS codes and
 * verified phones are kept in memory and do not go through Store.
 */
class Api {

    final Store db = new Store();
    /** phone -> last code sent; the SMS gateway is replaced by the server console. */
    final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Random random = new Random();

    /** A refusal the app shows: errorNo != 0 with errorContent. */
    static class Fail extends RuntimeException {
        final int no;

        Fail(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    /** One request: JSON body, the id at the end of the path, query, and the user of the Authorization header. */
    static class Req {
        JsonObject body;
        String param;
        Map<String, String> query;
        JsonObject me;

        int i(String k) {
            return Store.i(body, k);
        }

        String s(String k) {
            return Store.s(body, k);
        }

        int paramId() {
            JsonObject o = new JsonObject();
            o.addProperty("id", param == null ? "" : param);
            return Store.i(o, "id");
        }

        /** The viewer: user_id of the body, else the Authorization user. */
        int viewer() {
            return i("user_id") > 0 ? i("user_id") : me == null ? 0 : Store.i(me, "user_id");
        }
    }

    interface Handler {
        JsonElement run(Req r);
    }

    private final Map<String, Handler> routes = new HashMap<>();

    /** Content kinds that take comments, likes and favourites: collection, id field, comment prefix, model code. */
    private static final String[][] KINDS = {{"supply", "supply_id", "supply", "1"}, {"topics", "topic_id", "topic", "2"},
            {"wantBuy", "want_buy_id", "want_buy", "3"}, {"activities", "activities_id", "activities", "4"},
            {"information", "info_id", "info", "5"}};
    private static final String LIKE_ANSWER = "6", LIKE_ANSWER_COMMENT = "7";

    Api() {
        users();
        products();
        topicsAndActivities();
        information();
        companies();
        forum();
        recruit();
        nursery();
    }

    JsonObject call(String path, JsonObject body, Map<String, String> query, String authorization) {
        Req r = new Req();
        r.body = body;
        r.query = query;
        r.me = authUser(authorization);
        Handler h = routes.get(path);
        int slash = path.lastIndexOf('/');
        if (h == null && slash > 0) { // Company/selectCompanyInfoById/{id}, Forum/selectForumTopicDetail/{id}, Forum/ignoreQuestion/{id}
            h = routes.get(path.substring(0, slash) + "/{id}");
            r.param = path.substring(slash + 1);
        }
        JsonObject env = new JsonObject();
        try {
            if (h == null) throw new Fail(404, "未知接口: " + path);
            JsonElement content = h.run(r);
            env.addProperty("errorNo", 0);
            env.addProperty("errorContent", "");
            env.add("content", content == null || content.isJsonNull() ? new JsonObject() : content);
        } catch (Fail f) {
            env.addProperty("errorNo", f.no);
            env.addProperty("errorContent", f.getMessage());
            env.add("content", new JsonObject());
        }
        return env;
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private static Fail fail(int no, String msg) {
        return new Fail(no, msg);
    }

    // =====================================================================================================
    // Table-driven create / read / update / delete / list
    // =====================================================================================================

    /** Creates a record from the body (owner, time stamps set here) and answers it as the app reads it. */
    private void create(String path, String coll, String id, String... timeFields) {
        on(path, r -> {
            JsonObject rec = r.body.deepCopy();
            rec.remove(id);
            for (String t : timeFields) rec.addProperty(t, now());
            db.insert(coll, id, rec);
            return view(coll, rec, r.viewer());
        });
    }

    private void read(String path, String coll, String id, String reqField, int missingNo, String missingMsg) {
        on(path, r -> {
            JsonObject rec = db.find(coll, id, r.param != null ? r.param : Store.s(r.body, reqField));
            if (rec == null) {
                if (missingNo != 0) throw fail(missingNo, missingMsg);
                return new JsonObject();
            }
            return view(coll, rec, r.viewer());
        });
    }

    private void update(String path, String coll, String id) {
        on(path, r -> {
            JsonObject rec = db.find(coll, id, r.i(id));
            if (rec == null) throw fail(412, "该信息已被删除");
            merge(rec, r.body, id);
            return view(coll, rec, r.viewer());
        });
    }

    private void delete(String path, String coll, String id, String reqField) {
        on(path, r -> {
            int key = r.i(reqField);
            JsonObject rec = db.find(coll, id, key);
            if (rec == null) throw fail(412, "该信息已被删除");
            int owner = i(rec, "user_id");
            if (owner > 0 && r.i("user_id") > 0 && owner != r.i("user_id")) throw fail(403, "只能删除自己发布的信息");
            db.remove(coll, o -> i(o, id) == key);
            return new JsonObject();
        });
    }

    /**
     * A list read back from the store, newest first, filtered by the body: each filter is "reqField=recField" (equal)
     * or "reqField~recField" (contains); an unset (0 or empty) request field does not filter.
     */
    private void list(String path, String coll, String... filters) {
        on(path, r -> arr(page(views(coll, filtered(coll, r.body, filters), r.viewer()), r.body)));
    }

    private List<JsonObject> filtered(String coll, JsonObject req, String... filters) {
        List<JsonObject> out = db.where(coll, o -> {
            for (String f : filters) {
                boolean contains = f.contains("~");
                String[] kv = f.split(contains ? "~" : "=");
                String want = s(req, kv[0]);
                if (empty(want) || "0".equals(want)) continue;
                String have = str(o, kv[1]);
                if (contains ? !have.contains(want.trim()) : !have.equals(want)) return false;
            }
            return true;
        });
        if (!SEED_ORDER.contains(coll)) out.sort(newestFirst(coll));
        return out;
    }

    /** Read-only seed lists keep the order of data.json. */
    private static final Set<String> SEED_ORDER = Set.of("themes", "forumTopics", "nurseryTypes", "voteProjects");

    private static Comparator<JsonObject> newestFirst(String coll) {
        String id = idField(coll);
        return Comparator.comparing((JsonObject o) -> str(o, "uploadtime") + str(o, "create_time")).thenComparing(o -> i(o, id)).reversed();
    }

    private static String idField(String coll) {
        switch (coll) {
            case "users": return "user_id";
            case "companies": return "company_id";
            case "nursery": return "nursery_id";
            case "jobs": return "job_id";
            case "resumes": return "resume_id";
            case "themes": return "theme_id";
            default:
                for (String[] k : KINDS) if (k[0].equals(coll)) return k[1];
                return "id";
        }
    }

    private List<JsonObject> views(String coll, List<JsonObject> recs, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : recs) out.add(view(coll, o, viewer));
        return out;
    }

    /** A stored record as the app reads it: computed counters and the embedded author. */
    private JsonObject view(String coll, JsonObject rec, int viewer) {
        switch (coll) {
            case "users": return userOut(rec, viewer, true);
            case "nursery": return nurseryOut(rec);
            case "questions": return questionOut(rec, viewer);
            case "answerComments": return answerCommentOut(rec, viewer);
            case "jobs": return jobOut(rec);
            case "resumes": return resumeOut(rec);
            case "companies": return companyOut(rec);
            case "themes": return themeOut(rec);
            case "forumTopics": return boardOut(rec);
            case "companyComments": return reviewOut(rec);
            default:
                String[] k = kind(coll);
                return k == null ? rec.deepCopy() : itemOut(k, rec, viewer);
        }
    }

    // =====================================================================================================
    // Users, login, SMS, follows, sign-in, tasks
    // =====================================================================================================

    private void users() {
        on("registerAndLogin/login", r -> {
            JsonObject u = byLogin(r.s("user_name"));
            if (u == null) throw fail(1001, "该手机号尚未注册");
            if (!str(u, "password").equalsIgnoreCase(str(r.body, "password"))) throw fail(1002, "密码错误");
            return login(u);
        });
        on("registerAndLogin/wxlogin", r -> {
            if (empty(r.s("wx_key"))) throw fail(1006, "微信授权失败");
            JsonObject u = db.find("users", "wx_key", r.s("wx_key"));
            if (u == null) {
                u = newUser(r.body);
                u.addProperty("user_name", "wx_" + r.s("wx_key"));
            }
            return login(u);
        });
        on("registerAndLogin/sendRegisterSms", r -> {
            String phone = str(r.body, "phone");
            if (empty(phone)) throw fail(1007, "手机号不能为空");
            boolean registered = byLogin(phone) != null;
            int type = r.i("validateType");
            if (type == 0 && registered) throw fail(1003, "该手机号已注册");
            if (type == 1 && !registered) throw fail(1001, "该手机号尚未注册");
            if (type == 2 && registered) throw fail(1003, "该手机号已被其他账号使用");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            verifiedPhones.remove(phone);
            System.out.println("[SMS] " + phone + " 验证码: " + code);
            return new JsonObject();
        });
        on("registerAndLogin/validateCode", r -> {
            checkCode(r.s("phone"), r.s("code"), false);
            verifiedPhones.add(r.s("phone"));
            return new JsonObject();
        });
        on("registerAndLogin/registUser", r -> {
            String phone = !empty(r.s("mobile")) ? r.s("mobile") : r.s("user_name");
            if (empty(phone)) throw fail(1007, "手机号不能为空");
            if (byLogin(phone) != null) throw fail(1003, "该手机号已注册");
            if (!verifiedPhones.remove(phone)) throw fail(1004, "请先获取并验证短信验证码");
            smsCodes.remove(phone);
            JsonObject u = newUser(r.body);
            u.addProperty("user_name", phone);
            u.addProperty("mobile", phone);
            return login(u);
        });
        on("registerAndLogin/resetPassword", r -> {
            JsonObject u = byLogin(r.s("user_name"));
            if (u == null) throw fail(1001, "该手机号尚未注册");
            checkCode(r.s("user_name"), r.s("code"), true);
            if (empty(r.s("password"))) throw fail(1008, "密码不能为空");
            u.addProperty("password", r.s("password"));
            return new JsonObject();
        });
        on("user/bandPhone", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            JsonObject other = byLogin(r.s("phone"));
            if (other != null && other != u) throw fail(1003, "该手机号已被其他账号使用");
            checkCode(r.s("phone"), r.s("code"), true);
            u.addProperty("mobile", r.s("phone"));
            return new JsonObject();
        });
        on("registerAndLogin/InitializationDictionary", r -> db.data.get("init").deepCopy());
        on("user/updateUserAdress", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            if (r.body.has("addressInfo") && r.body.get("addressInfo").isJsonObject()) {
                JsonObject a = r.body.getAsJsonObject("addressInfo");
                u.add("addressInfo", a.deepCopy());
                merge(u, pick(a, "province", "city", "area", "latitude", "longitude"));
            }
            return new JsonObject();
        });
        Handler profile = r -> {
            JsonObject u = user(r.i("user_id"));
            return u == null ? new JsonObject() : userOut(u, r.me == null ? 0 : i(r.me, "user_id"), true);
        };
        on("openModel/selectUserInfoForId", profile);
        on("user/selectUserInfoForId", profile);
        on("openModel/selectUserInfoByHxName", r -> {
            JsonObject u = db.find("users", "hx_user_name", r.s("hx_user_name"));
            return u == null ? new JsonObject() : userOut(u, r.me == null ? 0 : i(r.me, "user_id"), true);
        });
        Handler updateUser = r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            merge(u, r.body, "user_id", "user_name", "password", "authorization", "hx_user_name", "hx_password", "wx_key",
                    "auth_status", "authenticationInfo", "companyinfo", "experience_info", "followNum", "fansNum", "followStatus");
            JsonObject bound = r.i("company_id") > 0 ? db.find("companies", "company_id", r.i("company_id")) : null;
            if (bound != null && empty(r.s("company_name"))) u.addProperty("company_name", str(bound, "company_name")); // binding a company (名片); a typed name is kept
            profileTasks(u);
            return userOut(u, i(u, "user_id"), true);
        };
        on("user/updateUser", updateUser);
        on("user/completeUserCloudInfoById", updateUser);
        on("user/authenticationForUser", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            JsonObject ci = r.body.has("companyinfo") && r.body.get("companyinfo").isJsonObject() ? r.body.getAsJsonObject("companyinfo") : new JsonObject();
            JsonObject c = i(ci, "company_id") > 0 ? db.find("companies", "company_id", i(ci, "company_id")) : null;
            if (c == null && !empty(s(ci, "company_name"))) c = db.find("companies", "company_name", s(ci, "company_name").trim());
            if (c == null) throw fail(456, "该公司尚未入驻，请先申请公司");
            merge(u, r.body, "user_id", "user_name", "password", "authorization", "companyinfo", "authenticationInfo", "auth_status");
            u.addProperty("company_id", i(c, "company_id"));
            u.addProperty("company_name", str(c, "company_name"));
            u.addProperty("auth_status", 1); // the app: 0 not applied, 1 under review, 2 approved, 3 rejected
            JsonObject auth = r.body.has("authenticationInfo") && r.body.get("authenticationInfo").isJsonObject()
                    ? r.body.getAsJsonObject("authenticationInfo").deepCopy() : new JsonObject();
            auth.addProperty("auth_id", i(u, "user_id"));
            auth.addProperty("status", 1); // the app: 1 under review, 2 accepted, 3 rejected
            u.add("authenticationInfo", auth);
            profileTasks(u);
            return userOut(u, i(u, "user_id"), true);
        });
        on("openModel/selectUserByList", r -> {
            List<JsonObject> us = copies(db.where("users", o -> contains(o, r.s("nickname"), "nickname", "company_name")));
            int order = r.i("order");
            withDistance(us, d(r.body, "latitude"), d(r.body, "longitude"), "latitude", "longitude");
            us.sort(order == 1 ? Comparator.comparing((JsonObject o) -> str(o, "register_time")).reversed()
                    : order == 2 ? Comparator.comparingInt((JsonObject o) -> -fans(i(o, "user_id"))) : byDistance());
            JsonObject out = new JsonObject();
            JsonObject keys = new JsonObject();
            List<JsonObject> pageUsers = page(us, r.body);
            JsonArray list = new JsonArray();
            for (JsonObject u : pageUsers) {
                list.add(userOut(u, r.viewer(), true));
                keys.add(str(u, "user_id"), identityKeys(u));
            }
            out.add("userList", list);
            out.add("userIdentiKeyList", keys);
            return out;
        });
        on("openModel/selectIdentikeyForUserID", r -> {
            JsonObject u = user(r.i("user_id"));
            JsonArray ids = new JsonArray();
            if (u != null && u.has("identiList")) ids = u.getAsJsonArray("identiList").deepCopy();
            if (ids.size() == 0) ids.add(1); // 1 = common user
            return ids;
        });
        on("openModel/selectUserCompanyNameforTypeId", r -> {
            logSearch("1", r.s("company_name"));
            List<JsonObject> us = copies(db.where("users", o -> !empty(s(o, "company_name")) && contains(o, r.s("company_name"), "company_name")
                    && inTypes(o, r.body) && same(o, r.body, "company_province") && same(o, r.body, "company_city")));
            withDistance(us, d(r.body, "latitude"), d(r.body, "longitude"), "company_lat", "company_lon");
            return arr(page(views("users", us, r.viewer()), r.body));
        });
        on("openModel/selectNearCompanyList", r -> nearby(r, true));
        on("openModel/selectNearUserList", r -> nearby(r, false));
        on("user/selectUserComments", r -> myComments(r));
        on("openModel/viewUser", r -> {
            if (r.i("user_id") != r.i("view_user_id") && user(r.i("view_user_id")) != null) {
                JsonObject v = pick(r.body, "user_id", "view_user_id");
                v.addProperty("viewTime", now());
                db.insert("profileViews", "id", v);
            }
            return new JsonObject();
        });
        on("user/selectViewsList", r -> {
            List<JsonObject> vs = db.where("profileViews", o -> i(o, "view_user_id") == r.i("user_id"));
            vs.sort(newestFirst("profileViews"));
            JsonArray out = new JsonArray();
            for (JsonObject v : page(vs, r.body)) {
                JsonObject u = user(i(v, "user_id"));
                if (u == null) continue;
                JsonObject m = new JsonObject();
                m.add("userChildrenInfo", userOut(u, r.viewer(), false));
                m.addProperty("viewTime", str(v, "viewTime"));
                out.add(m);
            }
            return out;
        });
        create("user/addFeedBack", "feedback", "id", "create_time");
        create("user/addReportForm", "reports", "id", "create_time");
        on("user/userSign", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            String today = Store.day(0);
            if (today.equals(str(u, "sign_date"))) throw fail(1101, "今天已经签到过了");
            int days = Store.day(-1).equals(str(u, "sign_date")) ? i(u, "sing_day") + 1 : 1;
            u.addProperty("sign_date", today);
            u.addProperty("sing_day", days);
            award(i(u, "user_id"), "sign");
            JsonObject out = new JsonObject();
            out.addProperty("sing_day", days);
            JsonObject notice = new JsonObject();
            notice.addProperty("behavior_value", points(i(u, "user_id")));
            out.add("experienceNoticeInfo", notice);
            return out;
        });
        on("openModel/selectUserTaskById", r -> tasks(r.i("user_id")));
        on("publicModel/inviteFriendTask", r -> {
            userOrFail(r.i("user_id"));
            award(r.i("user_id"), "invite");
            return new JsonObject();
        });
        on("openModel/callUserWeekTask", r -> tasks(r.i("user_id")));
        on("user/addBandBaiduChannelId", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            merge(u, pick(r.body, "channel_id", "deviceType"));
            return new JsonObject();
        });
        on("user/followUser", r -> {
            int me = r.i("user_id"), target = r.i("follow_id");
            if (me == target) throw fail(1102, "不能关注自己");
            userOrFail(target);
            boolean following = follows(me, target);
            if ("1".equals(str(r.body, "type"))) {
                db.remove("follows", o -> i(o, "user_id") == me && i(o, "follow_id") == target);
            } else if (!following) {
                JsonObject f = pick(r.body, "user_id", "follow_id");
                f.addProperty("create_time", now());
                db.insert("follows", "id", f);
            }
            return new JsonObject();
        });
        on("openModel/selectUserCloudInfoById", r -> {
            JsonObject u = user(r.i("follow_id"));
            if (u == null) return new JsonObject();
            JsonObject o = userOut(u, r.i("user_id"), true);
            o.addProperty("follow_id", i(u, "user_id"));
            return o;
        });
        on("openModel/selectFansUserList", r -> followList(r, true));
        on("openModel/selectFollowUserList", r -> followList(r, false));
        on("user/countOfInviteUserInfo", r -> {
            List<JsonObject> invited = db.where("users", o -> i(o, "invite_user_id") == r.i("user_id") && r.i("user_id") > 0);
            JsonObject inv = db.data.getAsJsonObject("invite");
            JsonObject out = new JsonObject();
            out.addProperty("totalNum", invited.size());
            out.addProperty("totalMoney", invited.size() * i(inv, "money_per_friend"));
            out.addProperty("active_desc", str(inv, "active_desc"));
            out.add("userInfo", arr(page(views("users", invited, r.viewer()), r.body)));
            return out;
        });
        on("recruit/updateRecruitUserIdentity", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            if (r.i("identity_flag") != 1 && r.i("identity_flag") != 2) throw fail(1103, "身份无效");
            u.addProperty("identity_flag", r.i("identity_flag"));
            return new JsonObject();
        });
    }

    private JsonObject user(int id) {
        return id <= 0 ? null : db.find("users", "user_id", id);
    }

    private JsonObject userOrFail(int id) {
        JsonObject u = user(id);
        if (u == null) throw fail(1000, "请先登录");
        return u;
    }

    private JsonObject byLogin(String name) {
        if (empty(name)) return null;
        for (JsonObject u : db.all("users")) if (name.equals(s(u, "user_name")) || name.equals(s(u, "mobile"))) return u;
        return null;
    }

    /** The user named by the Authorization header, matched on user_name and token (or user_name alone). */
    private JsonObject authUser(String header) {
        JsonObject a = BackendServer.decodeAuth(header);
        if (a == null || empty(s(a, "user_name"))) return null;
        JsonObject byName = null;
        for (JsonObject u : db.all("users")) {
            if (!str(a, "user_name").equals(s(u, "user_name"))) continue;
            if (str(a, "authorization_code").equals(s(u, "authorization"))) return u;
            byName = u;
        }
        return byName;
    }

    private JsonObject newUser(JsonObject body) {
        JsonObject u = body.deepCopy();
        u.remove("user_id");
        u.remove("authorization");
        db.insert("users", "user_id", u);
        int id = i(u, "user_id");
        if (!u.has("sexy")) u.addProperty("sexy", 1);
        u.addProperty("identity_flag", 0); // job seeker or recruiter: chosen later in the app
        u.addProperty("identity_key", Math.max(1, i(u, "identity_key")));
        if (empty(s(u, "identity_value"))) u.addProperty("identity_value", "普通用户"); // key 1, as the people list shows it
        u.addProperty("auth_status", 3); // no company yet
        u.addProperty("register_time", now());
        u.addProperty("hx_user_name", "mt" + id);
        u.addProperty("hx_password", UUID.randomUUID().toString().substring(0, 8));
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("authorization", token);
        award(i(u, "user_id"), "login");
        JsonObject o = userOut(u, i(u, "user_id"), true);
        o.addProperty("authorization", token);
        return o;
    }

    private void checkCode(String phone, String code, boolean consume) {
        if (empty(phone) || empty(code) || !code.trim().equals(smsCodes.get(phone))) throw fail(1005, "验证码错误或已失效");
        if (consume) smsCodes.remove(phone);
    }

    /** The profile without secrets; full adds the counters and whether the viewer follows this user. */
    private JsonObject userOut(JsonObject u, int viewer, boolean full) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("authorization");
        o.remove("sing_day");
        int id = i(u, "user_id");
        if (!o.has("sexy") || o.get("sexy").isJsonNull()) o.addProperty("sexy", 1);
        JsonObject exp = new JsonObject();
        int pts = points(id);
        exp.addProperty("user_id", id);
        exp.addProperty("behavior_value", pts);
        exp.addProperty("consumption_value", 0);
        exp.addProperty("residual_value", pts);
        o.add("experience_info", exp);
        o.add("userIdentityKeyList", identityKeys(u));
        // The app reads a user's place (map markers, map label) from addressInfo, an Address.
        JsonObject addr = u.has("addressInfo") && u.get("addressInfo").isJsonObject() ? u.getAsJsonObject("addressInfo").deepCopy() : new JsonObject();
        for (String f : new String[]{"province", "city", "latitude", "longitude", "company_province", "company_city", "company_area", "company_street", "company_lat", "company_lon"})
            if (!addr.has(f) && u.has(f) && !u.get(f).isJsonNull()) addr.add(f, u.get(f).deepCopy());
        if (u.has("distance")) addr.add("distance", u.get("distance").deepCopy()); // the nearby lists' distance, read from here
        o.add("addressInfo", addr);
        if (!full) return o;
        o.addProperty("fansNum", fans(id));
        o.addProperty("followNum", db.count("follows", f -> i(f, "user_id") == id));
        o.addProperty("followStatus", follows(viewer, id) ? 1 : 0);
        int supply = db.count("supply", x -> i(x, "user_id") == id), want = db.count("wantBuy", x -> i(x, "user_id") == id);
        o.addProperty("supplyNum", supply);
        o.addProperty("totalSupply", supply);
        o.addProperty("wantByNum", want);
        o.addProperty("totalWantBy", want);
        o.addProperty("topicNum", db.count("topics", x -> i(x, "user_id") == id));
        JsonObject c = i(u, "company_id") > 0 ? db.find("companies", "company_id", i(u, "company_id")) : null;
        if (c != null) o.add("companyinfo", companyOut(c));
        return o;
    }

    private JsonArray identityKeys(JsonObject u) {
        JsonArray keys = new JsonArray();
        JsonArray ids = u.has("identiList") ? u.getAsJsonArray("identiList") : new JsonArray();
        if (ids.size() == 0) ids.add(Math.max(1, i(u, "identity_key")));
        for (JsonElement e : ids) {
            JsonObject k = new JsonObject();
            k.addProperty("identity_key", e.getAsInt());
            keys.add(k);
        }
        return keys;
    }

    private int fans(int id) {
        return db.count("follows", f -> i(f, "follow_id") == id);
    }

    private boolean follows(int who, int whom) {
        return who > 0 && db.count("follows", f -> i(f, "user_id") == who && i(f, "follow_id") == whom) > 0;
    }

    private JsonArray followList(Req r, boolean fans) {
        int owner = r.i("follow_id") > 0 ? r.i("follow_id") : r.i("user_id");
        List<JsonObject> fs = db.where("follows", f -> i(f, fans ? "follow_id" : "user_id") == owner);
        fs.sort(newestFirst("follows"));
        JsonArray out = new JsonArray();
        for (JsonObject f : page(fs, r.body)) {
            JsonObject u = user(i(f, fans ? "user_id" : "follow_id"));
            if (u == null) continue;
            JsonObject o = userOut(u, r.i("user_id"), true);
            o.addProperty("follow_id", i(u, "user_id"));
            o.addProperty("user_id", r.i("user_id"));
            out.add(o);
        }
        return out;
    }

    private JsonObject nearby(Req r, boolean companies) {
        List<JsonObject> us = copies(db.where("users", o -> inTypes(o, r.body) && (companies ? d(o, "company_lat") != 0 && !empty(s(o, "company_name"))
                : d(o, "latitude") != 0 && samePlace(o, r.body, "province") && samePlace(o, r.body, "city"))
                && contains(o, r.s("company_name"), "company_name")));
        withDistance(us, d(r.body, "latitude"), d(r.body, "longitude"), companies ? "company_lat" : "latitude", companies ? "company_lon" : "longitude");
        us.sort(byDistance());
        JsonObject out = new JsonObject();
        out.addProperty("count", us.size());
        out.add("nearCompanyList", arr(page(views("users", us, r.viewer()), r.body)));
        return out;
    }

    private static boolean inTypes(JsonObject u, JsonObject req) {
        if (!req.has("itype_List") || !req.get("itype_List").isJsonArray() || req.getAsJsonArray("itype_List").size() == 0) return true;
        for (JsonElement e : req.getAsJsonArray("itype_List")) if (e.getAsInt() == i(u, "i_type_id")) return true;
        return false;
    }

    /** Sets "distance" (km) on each record from the given point, when the request has one. */
    private static void withDistance(List<JsonObject> list, double lat, double lon, String latKey, String lonKey) {
        for (JsonObject o : list) {
            double la = d(o, latKey), lo = d(o, lonKey);
            if ((lat == 0 && lon == 0) || (la == 0 && lo == 0)) {
                o.remove("distance");
                continue;
            }
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(la), dp = p2 - p1, dl = Math.toRadians(lo - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            o.addProperty("distance", Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0);
        }
    }

    private static Comparator<JsonObject> byDistance() {
        return Comparator.comparingDouble(o -> o.has("distance") ? d(o, "distance") : Double.MAX_VALUE);
    }

    // ---- tasks and points: each task counts once per day, the newcomer ones once ever ----

    private void award(int userId, String task) {
        if (userId <= 0) return;
        boolean once = task.equals("info") || task.equals("address");
        String today = Store.day(0);
        if (db.count("taskLog", t -> i(t, "user_id") == userId && task.equals(s(t, "task")) && (once || today.equals(s(t, "date")))) > 0) return;
        JsonObject t = new JsonObject();
        t.addProperty("user_id", userId);
        t.addProperty("task", task);
        t.addProperty("date", today);
        t.addProperty("points", i(db.data.getAsJsonObject("taskPoints"), task));
        db.insert("taskLog", "id", t);
    }

    private int points(int userId) {
        int p = 0;
        for (JsonObject t : db.where("taskLog", t -> i(t, "user_id") == userId)) p += i(t, "points");
        return p;
    }

    private void profileTasks(JsonObject u) {
        if (!empty(s(u, "nickname")) && !empty(s(u, "heed_image_url")) && !empty(s(u, "company_name")) && !empty(s(u, "position")))
            award(i(u, "user_id"), "info");
        if (i(u, "map_callout") > 0 || d(u, "company_lat") != 0) award(i(u, "user_id"), "address");
    }

    private JsonObject tasks(int userId) {
        String today = Store.day(0), weekStart = Store.day(-(java.time.LocalDate.now().getDayOfWeek().getValue() - 1));
        List<JsonObject> log = db.where("taskLog", t -> i(t, "user_id") == userId);
        JsonObject o = new JsonObject();
        o.addProperty("behavior_value", points(userId));
        String[][] fields = {{"new_user_complete_person_info", "info", ""}, {"new_user_sign_company_address", "address", ""},
                {"new_user_invite_friend", "invite", ""}, {"day_login", "login", today}, {"day_publis_topic", "topic", today},
                {"day_invite_friends", "invite", today}, {"week_publish_topic", "topic", weekStart}, {"week_join_actitiy", "activity", weekStart}};
        for (String[] f : fields)
            o.addProperty(f[0], (int) log.stream().filter(t -> f[1].equals(s(t, "task")) && str(t, "date").compareTo(f[2]) >= 0).count());
        o.addProperty("week_vitality", db.count("activityOrders", a -> i(a, "user_id") == userId && str(a, "uploadtime").compareTo(weekStart) >= 0)
                + db.count("crowd", c -> i(c, "user_id") == userId && str(c, "uploadtime").compareTo(weekStart) >= 0)); // 参加一次活动: this week's sign-ups
        return o;
    }

    // =====================================================================================================
    // Supply, want-buy, comments, likes, favourites
    // =====================================================================================================

    private void products() {
        on("supply/addSupply", r -> createItem("supply", r));
        update("supply/updateSupply", "supply", "supply_id");
        read("openModel/selectSupplyforId", "supply", "supply_id", "supply_id", 412, "该信息已被删除");
        on("openModel/selectSupplyList", r -> {
            logSearch("2", r.s("varieties"));
            return arr(page(views("supply", filtered("supply", r.body, "my_user_id=user_id", "varieties~varieties",
                    "seedling_source_address~seedling_source_address"), r.viewer()), r.body));
        });
        delete("supply/deleteSupply", "supply", "supply_id", "supply_id");
        on("wantBuy/addWantBuy", r -> createItem("wantBuy", r));
        update("wantBuy/updateWantBuy", "wantBuy", "want_buy_id");
        read("openModel/selectWantBuyforId", "wantBuy", "want_buy_id", "want_buy_id", 412, "该信息已被删除");
        on("openModel/selectWantBuyList", r -> {
            logSearch("2", r.s("varieties"));
            return arr(page(views("wantBuy", filtered("wantBuy", r.body, "my_user_id=user_id", "varieties~varieties", "mining_area~mining_area"),
                    r.viewer()), r.body));
        });
        delete("wantBuy/deleteWantBuy", "wantBuy", "want_buy_id", "want_buy_id");
        on("openModel/selectSupplyAndWantByList", r -> {
            int op = r.i("operator_type"), viewer = r.viewer();
            String v = r.s("varieties");
            logSearch("2", v);
            List<JsonObject> all = new ArrayList<>();
            for (String coll : new String[]{"supply", "wantBuy"}) {
                if ((op == 1 && coll.equals("wantBuy")) || (op == 2 && coll.equals("supply"))) continue;
                for (JsonObject o : db.where(coll, o -> contains(o, v, "varieties") && (op != 3 || follows(viewer, i(o, "user_id")))))
                    all.add(provider(coll, o, viewer));
            }
            all.sort(Comparator.comparing((JsonObject o) -> str(o, "uploadtime")).thenComparing(o -> i(o, "news_id")).reversed());
            return arr(page(all, r.body));
        });
        for (String[] k : KINDS) {
            String cap = k[2].equals("want_buy") ? "WantBuy" : k[2].equals("info") ? "Information" : k[2].equals("topic") ? "Topic"
                    : k[2].equals("activities") ? "Activities" : "Supply";
            String base = k[2].equals("want_buy") ? "wantBuy/" : k[2].equals("info") ? "Information/" : k[2].equals("topic") ? "Topic/"
                    : k[2].equals("activities") ? "Activities/" : "supply/";
            on(base + "add" + cap + "Comment", r -> addComment(k, r));
            on(base + "delete" + cap + "Comment", r -> {
                int id = r.i(k[2] + "_comment_id");
                JsonObject c = db.find("comments", "comment_id", id);
                if (c == null) throw fail(412, "该评论已被删除");
                JsonObject item = db.find(k[0], k[1], i(c, "business_id"));
                int me = r.i("user_id");
                if (me > 0 && me != i(c, "user_id") && (item == null || me != i(item, "user_id"))) throw fail(403, "只能删除自己的评论");
                db.remove("comments", o -> i(o, "comment_id") == id);
                return new JsonObject();
            });
        }
        on("openModel/selectSupplyCommentInfoList", r -> comments(KINDS[0], r));
        on("openModel/selectTopicCommentList", r -> comments(KINDS[1], r));
        on("openModel/selectWantBuyCommentList", r -> comments(KINDS[2], r));
        on("Activities/selectActivitiesCommentList", r -> comments(KINDS[3], r));
        on("openModel/selectInformationCommentList", r -> comments(KINDS[4], r));
        // likes: supply and want-buy toggle with type (0 like, 1 undo); the others only add; a like already given is refused
        on("supply/addSupplyClickLike", r -> like("1", r.i("supply_id"), r.i("user_id"), r.i("type") != 1));
        on("wantBuy/addWantBuyClickLike", r -> like("3", r.i("want_buy_id"), r.i("user_id"), r.i("type") != 1));
        on("Topic/addTopicClickLike", r -> like("2", r.i("topic_id"), r.i("user_id"), true));
        on("Activities/addActivitiesClickLike", r -> like("4", r.i("activities_id"), r.i("user_id"), true));
        on("Forum/addAnswerClickLike", r -> like(LIKE_ANSWER, r.i("answer_id"), r.i("user_id"), true));
        on("Forum/addCommentClickLike", r -> like(LIKE_ANSWER_COMMENT, r.i("comment_id"), r.i("user_id"), true));
        on("openModel/selectClickLikeUserByBusinessId", r -> {
            List<JsonObject> ls = db.where("likes", o -> str(o, "model").equals(str(r.body, "model")) && i(o, "business_id") == r.i("business_id"));
            ls.sort(newestFirst("likes"));
            JsonArray out = new JsonArray();
            for (JsonObject l : page(ls, r.body)) {
                JsonObject u = user(i(l, "user_id"));
                if (u != null) out.add(userOut(u, r.viewer(), false));
            }
            return out;
        });
        // favourites
        on("supply/addSupplyCollection", r -> favourite("1", r.i("supply_id"), r.i("user_id")));
        on("Topic/addTopicCollection", r -> favourite("2", r.i("topic_id"), r.i("user_id")));
        on("wantBuy/addWantBuyCollection", r -> favourite("3", r.i("want_buy_id"), r.i("user_id")));
        on("Activities/addActivitiesCollection", r -> favourite("4", r.i("activities_id"), r.i("user_id")));
        on("Information/addInformationCollection", r -> favourite("5", r.i("info_id"), r.i("user_id")));
        on("publicModel/deleteUserCollenction", r -> {
            if (!db.remove("favourites", o -> str(o, "model").equals(str(r.body, "model")) && i(o, "business_id") == r.i("business_id")
                    && i(o, "user_id") == r.i("user_id"))) throw fail(1201, "尚未收藏");
            return new JsonObject();
        });
        on("publicModel/selectCollectionByUserId", r -> {
            String model = str(r.body, "model");
            List<JsonObject> fs = db.where("favourites", o -> i(o, "user_id") == r.i("user_id") && ("0".equals(model) || "".equals(model)
                    ? "123".contains(str(o, "model")) : model.equals(str(o, "model"))));
            fs.sort(newestFirst("favourites"));
            JsonArray out = new JsonArray();
            for (JsonObject f : page(fs, r.body)) {
                String[] k = kind(str(f, "model"));
                JsonObject item = db.find(k[0], k[1], i(f, "business_id"));
                if (item == null) continue;
                JsonObject c = new JsonObject();
                c.add(k[0].equals("supply") ? "selectSupplyInfo" : k[0].equals("wantBuy") ? "selectWantBuyInfo" : "selectTopicInfo",
                        itemOut(k, item, r.i("user_id")));
                c.addProperty("collectionTime", str(f, "create_time"));
                out.add(c);
            }
            return out;
        });
    }

    private JsonObject createItem(String coll, Req r) {
        userOrFail(r.i("user_id"));
        JsonObject rec = r.body.deepCopy();
        rec.remove(idField(coll));
        rec.addProperty("uploadtime", now());
        db.insert(coll, idField(coll), rec);
        if (coll.equals("topics")) award(r.i("user_id"), "topic");
        return itemOut(kind(coll), rec, r.i("user_id"));
    }

    /** The kind row for a collection name or a model code. */
    private static String[] kind(String collOrModel) {
        for (String[] k : KINDS) if (k[0].equals(collOrModel) || k[3].equals(collOrModel)) return k;
        return null;
    }

    private int likes(String model, int id) {
        return db.count("likes", l -> model.equals(s(l, "model")) && i(l, "business_id") == id);
    }

    private boolean liked(String model, int id, int user) {
        return user > 0 && db.count("likes", l -> model.equals(s(l, "model")) && i(l, "business_id") == id && i(l, "user_id") == user) > 0;
    }

    private JsonObject like(String model, int id, int user, boolean add) {
        userOrFail(user);
        if (id <= 0) throw fail(412, "该信息已被删除");
        if (!add) db.remove("likes", l -> model.equals(s(l, "model")) && i(l, "business_id") == id && i(l, "user_id") == user);
        else if (liked(model, id, user)) throw fail(1102, "您已点赞");
        else {
            JsonObject l = new JsonObject();
            l.addProperty("model", model);
            l.addProperty("business_id", id);
            l.addProperty("user_id", user);
            l.addProperty("create_time", now());
            db.insert("likes", "id", l);
        }
        return new JsonObject();
    }

    private JsonObject favourite(String model, int id, int user) {
        userOrFail(user);
        String[] k = kind(model);
        if (db.find(k[0], k[1], id) == null) throw fail(412, "该信息已被删除");
        if (db.count("favourites", f -> model.equals(s(f, "model")) && i(f, "business_id") == id && i(f, "user_id") == user) == 0) {
            JsonObject f = new JsonObject();
            f.addProperty("model", model);
            f.addProperty("business_id", id);
            f.addProperty("user_id", user);
            f.addProperty("create_time", now());
            db.insert("favourites", "id", f);
        }
        return new JsonObject();
    }

    private List<JsonObject> commentsOf(String model, int id) {
        List<JsonObject> cs = db.where("comments", c -> model.equals(s(c, "model")) && i(c, "business_id") == id);
        cs.sort(newestFirst("comments"));
        return cs;
    }

    /** Comment text arrives in <prefix>_comment and goes back as comment_cotent (sic). */
    private JsonObject addComment(String[] k, Req r) {
        JsonObject u = userOrFail(r.i("user_id"));
        JsonObject item = db.find(k[0], k[1], r.i(k[1]));
        if (item == null) throw fail(412, "该信息已被删除");
        String text = r.s(k[2] + "_comment");
        if (empty(text)) throw fail(1301, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("model", k[3]);
        c.addProperty("business_id", r.i(k[1]));
        c.addProperty(k[1], r.i(k[1]));
        c.addProperty("user_id", i(u, "user_id"));
        c.addProperty("comment_cotent", text);
        c.addProperty("comment_type", r.i("comment_type"));
        c.addProperty("reply_user_id", r.i("reply_user_id"));
        c.addProperty("reply_nickname", str(r.body, "reply_nickname"));
        c.addProperty("reply_comment_id", r.i("reply_" + k[2] + "_comment_id"));
        c.addProperty("comment_time", now());
        db.insert("comments", "comment_id", c);
        JsonObject out = new JsonObject();
        out.add("commentInfo", commentOut(c));
        out.add("eNoticeInfo", new JsonObject());
        return out;
    }

    private JsonArray comments(String[] k, Req r) {
        return arr(page(commentsOf(k[3], r.i(k[1])), r.body).stream().map(this::commentOut).toList());
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = user(i(c, "user_id"));
        if (u != null) {
            o.add("userChildrenInfo", userOut(u, 0, false));
            o.addProperty("nickname", str(u, "nickname"));
        }
        return o;
    }

    /** A company review with its reviewer's name and avatar; an anonymous review carries neither. */
    private JsonObject reviewOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = i(c, "anonymous") == 1 ? null : user(i(c, "user_id"));
        if (u != null) merge(o, pick(u, "nickname", "heed_image_url"));
        return o;
    }

    /** Supply, want-buy, topic, activity or information with the viewer's like/favourite state and totals. */
    private JsonObject itemOut(String[] k, JsonObject rec, int viewer) {
        JsonObject o = rec.deepCopy();
        int id = i(rec, k[1]);
        String m = k[3];
        o.addProperty("clickLikeTotal", likes(m, id));
        o.addProperty("hasClickLike", liked(m, id, viewer) ? 1 : 0);
        o.addProperty("collectionTotal", db.count("favourites", f -> m.equals(s(f, "model")) && i(f, "business_id") == id));
        o.addProperty("hasCollection", viewer > 0 && db.count("favourites", f -> m.equals(s(f, "model")) && i(f, "business_id") == id
                && i(f, "user_id") == viewer) > 0 ? 1 : 0);
        List<JsonObject> cs = commentsOf(m, id);
        o.addProperty("commentTotal", cs.size());
        o.addProperty("shareTotal", i(rec, "shareTotal"));
        JsonObject u = user(i(rec, "user_id"));
        if (u != null && !k[0].equals("activities") && !k[0].equals("information")) {
            o.add("userChildrenInfo", userOut(u, viewer, false));
            JsonArray infos = new JsonArray();
            for (JsonObject c : cs.subList(0, Math.min(3, cs.size()))) {
                infos.add(pick(commentOut(c), "comment_id", "user_id", "nickname", "reply_user_id", "reply_nickname", "comment_type", "comment_cotent"));
            }
            o.add("commentInfos", infos);
            JsonArray clicks = new JsonArray();
            List<JsonObject> ls = db.where("likes", l -> m.equals(s(l, "model")) && i(l, "business_id") == id);
            for (JsonObject l : ls.subList(0, Math.min(10, ls.size()))) {
                JsonObject lu = user(i(l, "user_id"));
                JsonObject cu = new JsonObject();
                cu.addProperty("user_id", i(l, "user_id"));
                cu.addProperty("nickname", lu == null ? "" : str(lu, "nickname"));
                clicks.add(cu);
            }
            o.add("clickUserInfos", clicks);
        }
        if (k[0].equals("activities")) {
            o.addProperty("sign_up_num", db.count("activityOrders", a -> i(a, "activities_id") == id) + db.count("crowd", c -> i(c, "activity_id") == id));
            o.addProperty("curtime", now());
        }
        return o;
    }

    /** Supply or want-buy as one row of the mixed list (AllProviderModel). */
    private JsonObject provider(String coll, JsonObject rec, int viewer) {
        JsonObject full = itemOut(kind(coll), rec, viewer);
        JsonObject o = pick(full, "number", "unit_price", "branch_point", "rod_diameter", "crown_width_s", "crown_width_e", "height_s", "height_e",
                "varieties", "selling_point", "uploadtime", "urgency_level_id", "mining_area", "use_mining_area", "clickLikeTotal", "commentTotal",
                "hasCollection", "commentInfos", "clickUserInfos");
        boolean supply = coll.equals("supply");
        o.addProperty("news_id", i(rec, supply ? "supply_id" : "want_buy_id"));
        o.addProperty("type", supply ? 1 : 2);
        o.addProperty("unit_price", str(rec, "unit_price"));
        o.addProperty("urls", str(rec, supply ? "supply_url" : "want_buy_url"));
        o.addProperty("clickStatus", i(full, "hasClickLike"));
        o.addProperty("current_uid", viewer);
        if (full.has("userChildrenInfo")) o.add("userInfo", full.get("userChildrenInfo"));
        return o;
    }

    /** Comments on the user's supply/topic/want-buy by others, and replies to the user. */
    private JsonArray myComments(Req r) {
        int me = r.i("user_id");
        List<JsonObject> cs = db.where("comments", c -> {
            if (i(c, "user_id") == me) return false;
            if (i(c, "reply_user_id") == me) return true;
            String[] k = kind(str(c, "model"));
            JsonObject item = k == null ? null : db.find(k[0], k[1], i(c, "business_id"));
            return item != null && i(item, "user_id") == me;
        });
        cs.sort(newestFirst("comments"));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(cs, r.body)) {
            String[] k = kind(str(c, "model"));
            JsonObject item = db.find(k[0], k[1], i(c, "business_id"));
            JsonObject u = user(i(c, "user_id"));
            if (u == null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("busness_id", i(c, "business_id"));
            m.addProperty("comment_id", i(c, "comment_id"));
            m.addProperty("comment_c", str(c, "comment_cotent"));
            m.addProperty("comment_time", str(c, "comment_time"));
            m.addProperty("comment_type", Integer.parseInt(k[3]));
            m.addProperty("user_id", i(u, "user_id"));
            m.addProperty("nickname", str(u, "nickname"));
            m.addProperty("sexy", i(u, "sexy"));
            m.addProperty("heed_image_url", str(u, "heed_image_url"));
            m.addProperty("identity_key", i(u, "identity_key"));
            m.add("userInfo", userOut(u, me, false));
            if (item != null) {
                m.addProperty("content_url", str(item, k[0].equals("supply") ? "supply_url" : k[0].equals("wantBuy") ? "want_buy_url" : "topic_url"));
                m.addProperty("busness_cotent", str(item, k[0].equals("topics") ? "topic_content" : "selling_point"));
                m.addProperty("varieties", str(item, "varieties"));
            }
            JsonObject replied = i(c, "reply_comment_id") > 0 ? db.find("comments", "comment_id", i(c, "reply_comment_id")) : null;
            JsonObject child = new JsonObject();
            if (replied != null) {
                JsonObject ru = user(i(replied, "user_id"));
                child.addProperty("comment", str(replied, "comment_cotent"));
                child.addProperty("nickname", ru == null ? "" : str(ru, "nickname"));
                child.addProperty("user_id", i(replied, "user_id"));
            }
            m.add("childrenComments", child);
            out.add(m);
        }
        return out;
    }

    // =====================================================================================================
    // Topics, themes, banners, activities, votes, crowdfunding
    // =====================================================================================================

    private void topicsAndActivities() {
        on("Topic/addTopic", r -> createItem("topics", r));
        read("Topic/selectTopicforId", "topics", "topic_id", "topic_id", 412, "该话题已被删除");
        on("openModel/selectTopicList", r -> {
            List<JsonObject> ts = filtered("topics", r.body, "my_user_id=user_id", "theme_id=theme_id");
            List<JsonObject> out = views("topics", ts, r.viewer());
            if (r.i("isHot") == 1) out.sort(Comparator.comparingInt((JsonObject o) -> -(i(o, "clickLikeTotal") + i(o, "commentTotal") + i(o, "onlookers_user"))));
            return arr(page(out, r.body));
        });
        delete("Topic/deleteTopic", "topics", "topic_id", "topic_id");
        on("openModel/updateTopicLookersUser", r -> bump("topics", "topic_id", r.i("topic_id"), "onlookers_user"));
        list("openModel/selectThemeList", "themes");
        on("openModel/selectThemeAndInformationList", r -> {
            JsonObject out = new JsonObject();
            List<JsonObject> infos = filtered("information", new JsonObject());
            out.add("informationList", arr(views("information", infos.subList(0, Math.min(5, infos.size())), 0)));
            List<JsonObject> ts = views("topics", db.all("topics"), 0);
            ts.sort(Comparator.comparingInt((JsonObject o) -> -(i(o, "clickLikeTotal") + i(o, "commentTotal"))).thenComparing(o -> -i(o, "topic_id")));
            JsonArray rec = new JsonArray();
            for (JsonObject t : ts.subList(0, Math.min(5, ts.size()))) {
                JsonObject o = pick(t, "topic_id", "user_id");
                o.addProperty("nickname", t.has("userChildrenInfo") ? str(t.getAsJsonObject("userChildrenInfo"), "nickname") : "");
                String text = str(t, "topic_content");
                o.addProperty("recommend_title", text.length() > 30 ? text.substring(0, 30) : text);
                o.addProperty("show_image", firstPicture(str(t, "topic_url")));
                o.addProperty("create_time", str(t, "uploadtime"));
                rec.add(o);
            }
            out.add("selectTopicRecommendListInfo", rec);
            return out;
        });
        on("Activities/selectActivitiesList", r -> arr(page(copies(db.data.getAsJsonArray("banners")), r.body)));
        on("Activities/selectActivitiesDetailedList", r -> arr(page(views("activities", filtered("activities", r.body), r.viewer()), r.body)));
        read("Activities/selectActivities", "activities", "activities_id", "activities_id", 349, "该活动已被删除");
        on("Activities/updateLookersUser", r -> bump("activities", "activities_id", r.i("activities_id"), "onlookers_user"));
        on("Activities/addOrderActivities", r -> {
            userOrFail(r.i("user_id"));
            JsonObject act = activity(r.i("activities_id"));
            if (i(act, "user_upper_limit_num") > 0 && db.count("activityOrders", a -> i(a, "activities_id") == i(act, "activities_id"))
                    >= i(act, "user_upper_limit_num")) throw fail(1401, "报名人数已满");
            if (db.count("activityOrders", a -> i(a, "activities_id") == i(act, "activities_id") && i(a, "user_id") == r.i("user_id")) > 0)
                throw fail(1402, "您已报名该活动");
            JsonObject o = pick(r.body, "activities_id", "user_id", "order_num", "contacts_people", "contacts_phone", "company_name", "job", "email");
            if (i(o, "order_num") <= 0) o.addProperty("order_num", 1);
            double unit = d(act, "payment_amount");
            o.addProperty("unit_price", String.valueOf(unit)); // a double as the app compares it ("0.0" is free)
            o.addProperty("payment_amount", String.valueOf(Math.round(unit * i(o, "order_num") * 100))); // in fen, as the pay request and "my events" read it
            o.addProperty("order_status", unit > 0 ? 0 : 1); // 0 awaiting payment, 1 done
            o.addProperty("uploadtime", now());
            db.insert("activityOrders", "a_order_id", o);
            o.addProperty("order_no", "A" + System.currentTimeMillis() + i(o, "a_order_id"));
            award(r.i("user_id"), "activity");
            return orderOut(o, r.viewer());
        });
        delete("Activities/deleteOrderActivities", "activityOrders", "a_order_id", "a_order_id");
        on("Activities/selecOrderActivitiesforUserId", r -> {
            boolean crowd = "8".equals(str(r.body, "model"));
            List<JsonObject> os = db.where(crowd ? "crowd" : "activityOrders", o -> i(o, "user_id") == r.i("user_id"));
            os.sort(newestFirst(crowd ? "crowd" : "activityOrders"));
            JsonArray out = new JsonArray();
            for (JsonObject o : page(os, r.body)) out.add(crowd ? crowdOrder(o, r.viewer()) : orderOut(o, r.viewer()));
            return out;
        });
        // votes: a model-7 activity; vote_id = activities_id, user_upper_limit_num = votes per user per day
        on("vote/selectVoteProjectList", r -> {
            List<JsonObject> ps = db.where("voteProjects", p -> i(p, "vote_id") == r.i("vote_id") && contains(p, r.s("project_code"), "project_code", "name"));
            ps.sort(Comparator.comparingInt(p -> i(p, "project_id")));
            JsonObject out = voteSummary(r);
            out.add("data", arr(ps.stream().map(JsonObject::deepCopy).toList()));
            return out;
        });
        on("vote/selectVoteInfoTop", r -> {
            List<JsonObject> ps = db.where("voteProjects", p -> i(p, "vote_id") == r.i("vote_id"));
            ps.sort(Comparator.comparingInt((JsonObject p) -> -i(p, "vote_num")).thenComparingInt(p -> i(p, "project_id")));
            JsonObject out = voteSummary(r);
            out.add("voteList", arr(page(ps, r.body).stream().map(JsonObject::deepCopy).toList()));
            return out;
        });
        on("vote/selectVoteProjectById", r -> {
            JsonObject p = db.find("voteProjects", "project_id", r.i("project_id"));
            if (p == null) throw fail(412, "该选手不存在");
            JsonObject out = voteSummary(r);
            out.add("voteProject", p.deepCopy());
            return out;
        });
        on("vote/clickVoteToProject", r -> {
            int me = r.viewer();
            userOrFail(me);
            JsonObject p = db.find("voteProjects", "project_id", r.i("project_id"));
            if (p == null || i(p, "vote_id") != r.i("vote_id")) throw fail(412, "该选手不存在");
            JsonObject act = activity(r.i("vote_id"));
            int limit = Math.max(1, i(act, "user_upper_limit_num"));
            if (votesToday(me, r.i("vote_id")) >= limit) throw fail(1501, "今天的" + limit + "票已经投完了，明天再来吧");
            JsonObject v = pick(r.body, "vote_id", "project_id");
            v.addProperty("user_id", me);
            v.addProperty("date", Store.day(0));
            db.insert("votes", "id", v);
            p.addProperty("vote_num", i(p, "vote_num") + 1);
            JsonObject out = voteSummary(r);
            out.add("voteProject", p.deepCopy());
            return out;
        });
        // crowdfunding: a model-8 activity
        on("CrowdActivity/checkCrowdOrder", r -> {
            JsonObject c = db.where("crowd", o -> i(o, "user_id") == r.i("user_id") && i(o, "activity_id") == r.i("activities_id"))
                    .stream().findFirst().orElse(null);
            JsonObject out = new JsonObject();
            out.addProperty("crowdStatus", c == null ? 0 : 1);
            if (c != null) out.addProperty("crowd_id", i(c, "crowd_id"));
            return out;
        });
        on("CrowdActivity/addCrowOrderActivities", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            JsonObject act = activity(r.i("activities_id"));
            if (db.count("crowd", o -> i(o, "user_id") == r.i("user_id") && i(o, "activity_id") == r.i("activities_id")) > 0)
                throw fail(1601, "您已发起过该众筹");
            JsonObject c = pick(r.body, "user_id", "order_num", "contacts_people", "contacts_phone", "company_name", "job", "remark");
            if (i(c, "order_num") <= 0) c.addProperty("order_num", 1);
            double unit = d(act, "payment_amount");
            c.addProperty("activity_id", i(act, "activities_id"));
            c.addProperty("nickname", str(u, "nickname"));
            c.addProperty("heed_image_url", str(u, "heed_image_url"));
            c.addProperty("unit_price", unit);
            c.addProperty("total_money", unit * i(c, "order_num"));
            c.addProperty("obtain_money", 0);
            c.addProperty("status", 0);
            c.addProperty("lock_status", 0);
            c.addProperty("version", 1);
            c.addProperty("crowd_method", 1); // 1: the balance may be paid in the app (补齐余额); 0 hides that button
            c.addProperty("random_num", String.format("%06d", random.nextInt(1000000)));
            c.addProperty("talk", str(r.body, "remark"));
            c.addProperty("uploadtime", now());
            db.insert("crowd", "crowd_id", c);
            award(r.i("user_id"), "activity");
            return crowdDetail(c, r.viewer());
        });
        on("CrowdActivity/selectCrowdDetailByCrowdId", r -> crowdDetail(crowd(r.i("crowd_id")), r.viewer()));
        on("CrowdActivity/lockCrowdOrder", r -> {
            JsonObject c = crowd(r.i("crowd_id"));
            if (r.i("type") == 1 && i(c, "lock_status") == 1) throw fail(1602, "有人正在支付，请稍后再试");
            c.addProperty("lock_status", r.i("type") == 1 ? 1 : 0);
            return new JsonObject();
        });
        on("CrowdActivity/UpdateCrowdTalkParams", r -> {
            crowd(r.i("corwd_id")).addProperty("talk", str(r.body, "talk"));
            return new JsonObject();
        });
    }

    private JsonObject bump(String coll, String id, int key, String field) {
        JsonObject o = db.find(coll, id, key);
        if (o == null) throw fail(412, "该信息已被删除");
        o.addProperty(field, i(o, field) + 1);
        return new JsonObject();
    }

    private JsonObject activity(int id) {
        JsonObject a = db.find("activities", "activities_id", id);
        if (a == null) throw fail(349, "该活动已被删除");
        return a;
    }

    private JsonObject crowd(int id) {
        JsonObject c = db.find("crowd", "crowd_id", id);
        if (c == null) throw fail(1603, "该众筹不存在");
        return c;
    }

    /** An activity order as the app reads it: the activity joined with the order fields. */
    private JsonObject orderOut(JsonObject order, int viewer) {
        JsonObject a = db.find("activities", "activities_id", i(order, "activities_id"));
        JsonObject o = a == null ? new JsonObject() : itemOut(KINDS[3], a, viewer);
        merge(o, order);
        o.addProperty("order_no", str(order, "order_no").isEmpty() ? "A" + i(order, "a_order_id") : str(order, "order_no"));
        return o;
    }

    private JsonObject crowdOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject a = db.find("activities", "activities_id", i(c, "activity_id"));
        if (a != null) {
            o.addProperty("activities_titile", str(a, "activities_titile"));
            o.addProperty("activities_pic", str(a, "activities_pic"));
            o.addProperty("activities_intro", str(a, "activities_content_text"));
            o.addProperty("activities_expiretime", str(a, "activities_expiretime"));
        }
        o.addProperty("crowdStatus", 1);
        return o;
    }

    /** A crowdfunding order in the my-activities list: the activity with the crowd's money and state. */
    private JsonObject crowdOrder(JsonObject c, int viewer) {
        JsonObject a = db.find("activities", "activities_id", i(c, "activity_id"));
        JsonObject o = a == null ? new JsonObject() : itemOut(KINDS[3], a, viewer);
        o.addProperty("crowd_id", i(c, "crowd_id"));
        o.addProperty("crowd_status", i(c, "status"));
        o.addProperty("unit_price", money(d(c, "unit_price")));
        o.addProperty("total_money", d(c, "total_money"));
        o.addProperty("obtain_money", d(c, "obtain_money"));
        o.addProperty("order_num", i(c, "order_num"));
        o.addProperty("user_id", i(c, "user_id"));
        return o;
    }

    private JsonObject crowdDetail(JsonObject c, int viewer) {
        JsonObject out = new JsonObject();
        JsonObject order = crowdOrder(c, viewer);
        order.addProperty("order_no", "C" + i(c, "crowd_id") + str(c, "random_num"));
        order.addProperty("payment_amount", money(d(c, "total_money") - d(c, "obtain_money")));
        out.add("orderInfo", order);
        out.add("crowdInfo", crowdOut(c));
        List<JsonObject> supporters = db.where("crowdSupports", s -> i(s, "crowd_id") == i(c, "crowd_id"));
        out.add("crowdList", arr(supporters));
        long days = 0;
        try {
            String exp = str(order, "activities_expiretime");
            if (exp.length() >= 10) days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(exp.substring(0, 10)));
        } catch (Exception ignored) {
        }
        out.addProperty("diffDay", Math.max(0, days));
        return out;
    }

    private int votesToday(int user, int voteId) {
        return user <= 0 ? 0 : db.count("votes", v -> i(v, "user_id") == user && i(v, "vote_id") == voteId && Store.day(0).equals(s(v, "date")));
    }

    private JsonObject voteSummary(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("totalNum", db.where("voteProjects", p -> i(p, "vote_id") == r.i("vote_id")).stream().mapToInt(p -> i(p, "vote_num")).sum());
        out.addProperty("surplus", votesToday(r.viewer(), r.i("vote_id")));
        out.addProperty("curDate", now());
        return out;
    }

    // =====================================================================================================
    // Information (news)
    // =====================================================================================================

    private void information() {
        on("Information/selectInfomationList", r -> {
            List<JsonObject> is = filtered("information", r.body, "program_id=program_id");
            JsonObject out = new JsonObject();
            List<JsonObject> pg = page(views("information", is, r.viewer()), r.body);
            out.add("informationList", arr(pg));
            JsonObject images = new JsonObject();
            for (JsonObject o : pg) images.add(str(o, "info_id"), infoImages(i(o, "info_id")));
            out.add("informationImageList", images);
            return out;
        });
        read("Information/selectInfomationById", "information", "info_id", "info_id", 412, "该资讯已被删除");
        on("openModel/selectInformationDetailedByInfoId", r -> {
            JsonObject info = viewedInfo(r);
            JsonObject out = new JsonObject();
            out.addProperty("html_content", str(info, "html_content"));
            out.add("informationInfoList", related(info, r.viewer()));
            return out;
        });
        on("openModel/selectInfoImagesCollectListById", r -> {
            JsonObject info = viewedInfo(r);
            JsonObject out = new JsonObject();
            out.add("information", view("information", info, r.viewer()));
            out.add("images", infoImages(i(info, "info_id")));
            return out;
        });
        on("openModel/selectInfoDetailByInfoId", r -> {
            JsonObject info = viewedInfo(r);
            JsonObject out = new JsonObject();
            out.add("information", view("information", info, r.viewer()));
            out.add("images", infoImages(i(info, "info_id")));
            out.addProperty("html_content", str(info, "html_content"));
            out.add("informationInfoList", related(info, r.viewer()));
            return out;
        });
    }

    private JsonObject viewedInfo(Req r) {
        JsonObject info = db.find("information", "info_id", r.i("info_id"));
        if (info == null) throw fail(412, "该资讯已被删除");
        info.addProperty("view_Total", i(info, "view_Total") + 1);
        return info;
    }

    private JsonArray infoImages(int infoId) {
        JsonElement imgs = db.data.getAsJsonObject("informationImages").get(String.valueOf(infoId));
        return imgs == null ? new JsonArray() : imgs.getAsJsonArray().deepCopy();
    }

    private JsonArray related(JsonObject info, int viewer) {
        List<JsonObject> rel = db.where("information", o -> i(o, "program_id") == i(info, "program_id") && i(o, "info_id") != i(info, "info_id"));
        rel.sort(newestFirst("information"));
        return arr(views("information", rel.subList(0, Math.min(3, rel.size())), viewer));
    }

    // =====================================================================================================
    // Companies, contacts, dictionaries, hot search words
    // =====================================================================================================

    private void companies() {
        on("Company/saveCompanyComment", r -> {
            userOrFail(r.i("user_id"));
            if (db.find("companies", "company_id", r.i("company_id")) == null) throw fail(412, "该公司不存在");
            JsonObject c = r.body.deepCopy();
            c.addProperty("create_time", now());
            return db.insert("companyComments", "id", c).deepCopy();
        });
        list("Company/selectCompanyComment", "companyComments", "company_id=company_id");
        on("openModel/selectRecommendUserInfo", r -> {
            int me = r.viewer();
            List<JsonObject> us = db.where("users", u -> i(u, "user_id") != me && !follows(me, i(u, "user_id")));
            us.sort(Comparator.comparingInt((JsonObject u) -> -fans(i(u, "user_id"))).thenComparingInt(u -> -i(u, "user_id")));
            return arr(us.subList(0, Math.min(10, us.size())).stream().map(u -> contact(u, me)).toList());
        });
        on("Company/selectCompanyInfoByTop", r -> {
            List<JsonObject> cs = db.where("companies", c -> i(c, "status") == 1);
            cs.sort(Comparator.comparingInt((JsonObject c) -> -i(c, "level")).thenComparingInt(c -> i(c, "company_id")));
            JsonObject out = new JsonObject();
            out.add("companyInfos", arr(views("companies", cs.subList(0, Math.min(6, cs.size())), 0)));
            return out;
        });
        on("Company/selectCompanyRandListByLabel", r -> {
            List<JsonObject> cs = db.where("companies", c -> !empty(s(c, "company_label")));
            java.util.Collections.shuffle(cs, random);
            return arr(views("companies", cs.subList(0, Math.min(8, cs.size())), 0));
        });
        list("Company/selectCompanyList", "companies");
        on("openModel/selectUserInfoCloudList", r -> {
            int me = r.viewer();
            List<JsonObject> us = db.where("users", u -> contains(u, r.s("nickname"), "nickname", "company_name")
                    && (empty(r.s("provice")) || r.s("provice").equals(s(u, "company_province")) || r.s("provice").equals(s(u, "province")))
                    && (empty(r.s("city")) || r.s("city").equals(s(u, "company_city")) || r.s("city").equals(s(u, "city")))
                    && (r.i("job_type") == 0 || r.i("job_type") == i(u, "job_type")) && contains(u, r.s("title"), "title"));
            us.sort(r.i("order") == 1 ? Comparator.comparingInt((JsonObject u) -> -fans(i(u, "user_id")))
                    : Comparator.comparingInt((JsonObject u) -> -i(u, "user_id")));
            return arr(page(us, r.body).stream().map(u -> contact(u, me)).toList());
        });
        on("Company/selectCompanyInfoList", r -> {
            logSearch("1", r.s("company_name"));
            List<JsonObject> cs = filtered("companies", r.body, "provice=provice", "city=city", "area=area", "i_type_id=i_type_id", "level=level",
                    "staff_size=staff_size", "company_name~company_name", "design_lv=design_lv", "project_lv=project_lv", "company_label_id~company_label_id");
            JsonObject out = new JsonObject();
            out.add("companyInfos", arr(page(views("companies", cs, 0), r.body)));
            return out;
        });
        on("Company/selectCompanyNews", r -> {
            List<JsonObject> news = new ArrayList<>();
            for (String coll : new String[]{"supply", "wantBuy"}) {
                for (JsonObject o : db.where(coll, o -> { JsonObject u = user(i(o, "user_id")); return u != null && i(u, "company_id") == r.i("company_id"); })) {
                    JsonObject n = pick(o, "user_id", "number", "unit_price", "branch_point", "rod_diameter", "crown_width_s", "crown_width_e",
                            "height_s", "height_e", "varieties", "selling_point", "uploadtime");
                    JsonObject u = user(i(o, "user_id"));
                    n.addProperty("news_id", i(o, coll.equals("supply") ? "supply_id" : "want_buy_id"));
                    n.addProperty("type", coll.equals("supply") ? "供应" : "求购"); // the page and its adapter read the words
                    n.addProperty("nickname", str(u, "nickname"));
                    n.addProperty("heed_image_url", str(u, "heed_image_url"));
                    news.add(n);
                }
            }
            news.sort(Comparator.comparing((JsonObject o) -> str(o, "uploadtime")).reversed());
            JsonObject out = new JsonObject();
            out.add("companyNews", arr(page(news, r.body)));
            out.addProperty("totalCount", news.size());
            return out;
        });
        on("openModel/selectPublicDicInfo", r -> {
            JsonElement dic = db.data.getAsJsonObject("dic").get(r.query.getOrDefault("dicType", ""));
            if (dic == null) throw fail(1701, "未知的字典类型");
            return dic.deepCopy();
        });
        create("Company/saveCompanyFeedbackInfo", "feedback", "id", "create_time");
        list("Company/selectCompanyNameByName", "companies", "company_name~company_name");
        list("Company/selectCompanyInfoByCompanyName", "companies", "company_name~company_name");
        on("Company/selectCompanyInfoByIdOrName", r -> {
            JsonObject c = empty(r.s("company_name")) ? null : db.find("companies", "company_name", r.s("company_name").trim());
            if (c == null) return new JsonObject();
            if (i(c, "status") == 1) throw fail(459, "该公司名称已被认证");
            return companyOut(c);
        });
        on("Company/updateCompanyInfoById", r -> {
            if (empty(r.s("company_name"))) throw fail(1702, "公司名称不能为空");
            JsonObject same = db.find("companies", "company_name", r.s("company_name").trim());
            if (same != null && i(same, "company_id") != r.i("company_id") && i(same, "status") == 1) throw fail(459, "该公司名称已被认证");
            JsonObject c = r.i("company_id") > 0 ? db.find("companies", "company_id", r.i("company_id")) : null;
            if (c == null) {
                if (r.i("company_id") > 0) throw fail(412, "该公司不存在");
                c = r.body.deepCopy();
                c.remove("company_id");
                c.addProperty("status", 0); // awaiting certification
                c.addProperty("create_time", now());
                db.insert("companies", "company_id", c);
            } else merge(c, r.body, "company_id", "status");
            JsonObject u = user(r.i("user_id"));
            if (u != null) {
                u.addProperty("company_id", i(c, "company_id"));
                u.addProperty("company_name", str(c, "company_name"));
            }
            return companyOut(c);
        });
        read("Company/selectCompanyInfoById/{id}", "companies", "company_id", "company_id", 0, "");
        on("openModel/selectSearchKeyWord", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            JsonElement seed = db.data.getAsJsonObject("searchWords").get(str(r.body, "searchType"));
            if (seed != null) for (JsonElement w : seed.getAsJsonArray()) counts.merge(w.getAsString(), 1, Integer::sum);
            for (JsonObject l : db.where("searches", l -> str(l, "type").equals(str(r.body, "searchType")))) counts.merge(str(l, "word"), 1, Integer::sum);
            List<Map.Entry<String, Integer>> top = new ArrayList<>(counts.entrySet());
            top.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> e : top.subList(0, Math.min(10, top.size()))) {
                JsonObject w = new JsonObject();
                w.addProperty("searchType", str(r.body, "searchType"));
                w.addProperty("searchWord", e.getKey());
                out.add(w);
            }
            return out;
        });
    }

    private JsonObject companyOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("comment_num", db.count("companyComments", x -> i(x, "company_id") == i(c, "company_id")));
        if (!o.has("company_label")) o.addProperty("company_label", ""); // the label's words; company_label_id holds its codes
        return o;
    }

    /** A user in the people lists (ContactMode). */
    private JsonObject contact(JsonObject u, int viewer) {
        int id = i(u, "user_id");
        JsonObject o = userOut(u, viewer, true);
        o.addProperty("follow_id", id);
        o.addProperty("type", String.valueOf(follows(viewer, id) ? 1 : 0));
        o.addProperty("totalSupplyWantBy", i(o, "totalSupply") + i(o, "totalWantBy"));
        JsonArray imgs = new JsonArray();
        List<JsonObject> posts = db.where("supply", x -> i(x, "user_id") == id);
        posts.sort(newestFirst("supply"));
        for (JsonObject p : posts.subList(0, Math.min(3, posts.size()))) if (!empty(s(p, "supply_url"))) imgs.add(str(p, "supply_url"));
        o.add("imgList", imgs);
        return o;
    }

    private void logSearch(String type, String word) {
        if (empty(word)) return;
        JsonObject l = new JsonObject();
        l.addProperty("type", type);
        l.addProperty("word", word.trim());
        db.insert("searches", "id", l);
    }

    // =====================================================================================================
    // Forum (boards, questions, answers, answer comments)
    // =====================================================================================================

    private void forum() {
        list("Forum/forumTopicList", "forumTopics");
        read("Forum/selectForumTopicDetail/{id}", "forumTopics", "id", "id", 412, "该版块不存在");
        on("Forum/questionWithAnswer", r -> {
            List<JsonObject> qs = views("questions", filtered("questions", r.body, "forum_topic_id=forum_topic_id"), r.viewer());
            qs.removeIf(q -> i(q, "answerNum") == 0);
            if (r.i("type") == 2) qs.sort(Comparator.comparingInt((JsonObject q) -> -(i(q, "answerNum") + (q.has("answerInfo") ? i(q.getAsJsonObject("answerInfo"), "click_num") : 0))));
            return arr(page(qs, r.body));
        });
        on("Forum/questionWithOutAnswerList", r -> {
            int me = r.viewer();
            List<JsonObject> qs = views("questions", filtered("questions", r.body, "forum_topic_id=forum_topic_id"), me);
            qs.removeIf(q -> i(q, "answerNum") > 0 || db.count("ignored", x -> i(x, "user_id") == me && i(x, "question_id") == i(q, "id")) > 0);
            return arr(page(qs, r.body));
        });
        on("Forum/addForumQuestion", r -> {
            userOrFail(r.i("user_id"));
            if (empty(r.s("title"))) throw fail(1801, "问题内容不能为空");
            if (db.find("forumTopics", "id", r.i("forum_topic_id")) == null) throw fail(412, "该版块不存在");
            JsonObject q = pick(r.body, "user_id", "forum_topic_id", "title", "description", "question");
            q.addProperty("create_time", now());
            q.addProperty("answer_status", 0);
            db.insert("questions", "id", q);
            return myQuestion(q);
        });
        on("Forum/replyQuestion", r -> {
            userOrFail(r.i("user_id"));
            JsonObject q = db.find("questions", "id", r.i("question_id"));
            if (q == null) throw fail(412, "该问题已被删除");
            if (empty(r.s("answer_content"))) throw fail(1802, "回答内容不能为空");
            JsonObject a = pick(r.body, "user_id", "question_id", "answer_content");
            a.addProperty("answer_time", now());
            db.insert("answers", "id", a);
            q.addProperty("answer_status", 1);
            JsonObject out = questionOut(q, r.viewer());
            out.add("answerInfo", answerOut(a, r.viewer()));
            return out;
        });
        on("Forum/ignoreQuestion/{id}", r -> {
            if (r.me == null) throw fail(1000, "请先登录");
            JsonObject x = new JsonObject();
            x.addProperty("user_id", i(r.me, "user_id"));
            x.addProperty("question_id", r.paramId());
            db.insert("ignored", "id", x);
            return new JsonObject();
        });
        list("Forum/selectMyQuestionByUserId", "questions", "user_id=user_id");
        on("Forum/answerCommentList", r -> {
            JsonObject a = r.i("answer_id") > 0 ? db.find("answers", "id", r.i("answer_id")) : topAnswer(r.i("question_id"));
            JsonObject q = db.find("questions", "id", a != null ? i(a, "question_id") : r.i("question_id"));
            if (q == null) throw fail(412, "该问题已被删除");
            JsonObject out = new JsonObject();
            out.add("question", myQuestion(q));
            out.add("answer", a == null ? new JsonObject() : answerOut(a, r.viewer()));
            List<JsonObject> cs = a == null ? new ArrayList<>() : db.where("answerComments", c -> i(c, "forum_answer_id") == i(a, "id"));
            cs.sort(newestFirst("answerComments"));
            out.add("comment", arr(page(views("answerComments", cs, r.viewer()), r.body)));
            return out;
        });
        on("Forum/addForumAnswerComment", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            if (db.find("answers", "id", r.i("forum_answer_id")) == null) throw fail(412, "该回答已被删除");
            if (empty(r.s("comment_content"))) throw fail(1803, "评论内容不能为空");
            JsonObject c = pick(r.body, "user_id", "forum_answer_id", "comment_content", "province");
            c.addProperty("nickname", str(u, "nickname"));
            c.addProperty("heed_image_url", str(u, "heed_image_url"));
            c.addProperty("create_time", now());
            db.insert("answerComments", "id", c);
            return answerCommentOut(c, r.viewer());
        });
        on("Forum/deleteQuestionById", r -> {
            JsonObject q = db.find("questions", "id", r.i("question_id"));
            if (q == null) throw fail(412, "该问题已被删除");
            if (i(q, "user_id") != r.i("user_id")) throw fail(403, "只能删除自己的问题");
            db.remove("questions", x -> i(x, "id") == r.i("question_id"));
            db.remove("answers", x -> i(x, "question_id") == r.i("question_id"));
            return new JsonObject();
        });
    }

    private JsonObject boardOut(JsonObject b) {
        JsonObject o = b.deepCopy();
        int n = db.count("questions", q -> i(q, "forum_topic_id") == i(b, "id"));
        o.addProperty("question_num", n);
        o.addProperty("questionNum", n);
        o.addProperty("answerNum", db.count("answers", a -> { JsonObject q = db.find("questions", "id", i(a, "question_id")); return q != null && i(q, "forum_topic_id") == i(b, "id"); }));
        JsonObject host = user(i(b, "user_id")); // the board's host answers its questions
        if (host != null) {
            o.addProperty("nickname", str(host, "nickname"));
            o.addProperty("heed_image_url", str(host, "heed_image_url"));
            o.addProperty("user_title", str(host, "title").isEmpty() ? str(host, "position") : str(host, "title"));
            o.addProperty("user_desc", str(host, "brief_introduction"));
        }
        return o;
    }

    private JsonObject topAnswer(int questionId) {
        List<JsonObject> as = db.where("answers", a -> i(a, "question_id") == questionId);
        as.sort(Comparator.comparingInt((JsonObject a) -> -likes(LIKE_ANSWER, i(a, "id"))).thenComparingInt(a -> i(a, "id")));
        return as.isEmpty() ? null : as.get(0);
    }

    private JsonObject questionOut(JsonObject q, int viewer) {
        JsonObject o = q.deepCopy();
        JsonObject u = user(i(q, "user_id"));
        if (u != null) {
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("heed_image_url", str(u, "heed_image_url"));
            o.addProperty("user_title", str(u, "title").isEmpty() ? str(u, "position") : str(u, "title"));
            o.addProperty("province", str(u, "province"));
        }
        o.addProperty("isQuestion", true);
        int n = db.count("answers", a -> i(a, "question_id") == i(q, "id"));
        o.addProperty("answerNum", n);
        JsonObject top = topAnswer(i(q, "id"));
        if (top != null) o.add("answerInfo", answerOut(top, viewer));
        return o;
    }

    private JsonObject myQuestion(JsonObject q) {
        JsonObject o = questionOut(q, 0);
        o.remove("answerInfo");
        o.addProperty("question", str(q, "title"));
        JsonObject b = db.find("forumTopics", "id", i(q, "forum_topic_id"));
        o.addProperty("forum_topic_name", b == null ? "" : str(b, "name"));
        return o;
    }

    private JsonObject answerOut(JsonObject a, int viewer) {
        JsonObject o = a.deepCopy();
        JsonObject u = user(i(a, "user_id"));
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("heed_image_url", u == null ? "" : str(u, "heed_image_url"));
        o.addProperty("click_num", likes(LIKE_ANSWER, i(a, "id")));
        o.addProperty("isClick", liked(LIKE_ANSWER, i(a, "id"), viewer) ? 1 : 0);
        o.addProperty("replayNum", db.count("answerComments", c -> i(c, "forum_answer_id") == i(a, "id")));
        return o;
    }

    private JsonObject answerCommentOut(JsonObject c, int viewer) {
        JsonObject o = c.deepCopy();
        o.addProperty("clickNum", likes(LIKE_ANSWER_COMMENT, i(c, "id")));
        o.addProperty("isClick", liked(LIKE_ANSWER_COMMENT, i(c, "id"), viewer) ? 1 : 0);
        return o;
    }

    // =====================================================================================================
    // Recruitment: resumes, jobs, applications, job intention
    // =====================================================================================================

    private void recruit() {
        on("recruit/selectPersonlRecruitDetail", r -> {
            JsonObject res = r.i("resume_id") > 0 ? db.find("resumes", "resume_id", r.i("resume_id")) : db.find("resumes", "user_id", r.i("user_id"));
            return res == null ? new JsonObject() : resumeOut(res);
        });
        on("recruit/savePersonalRecruit", r -> {
            userOrFail(r.i("user_id"));
            JsonObject res = db.find("resumes", "user_id", r.i("user_id"));
            if (res == null) {
                res = r.body.deepCopy();
                res.remove("resume_id");
                db.insert("resumes", "resume_id", res);
            } else merge(res, r.body, "resume_id", "user_id");
            if (r.body.has("recruitWorks")) res.add("recruitWorks", r.body.get("recruitWorks").deepCopy()); // lists are replaced whole
            if (r.body.has("recruitEdus")) res.add("recruitEdus", r.body.get("recruitEdus").deepCopy());
            if (db.find("jobPurpose", "user_id", r.i("user_id")) == null) { // the resume's 期望职位 and city start the job intention
                JsonObject p = pick(r.body, "user_id", "province_id", "work_province", "city_id", "work_city", "job_name");
                p.addProperty("job_name_id", r.i("expect_job_name"));
                db.insert("jobPurpose", "id", p);
            }
            res.addProperty("uploadtime", now());
            return resumeOut(res);
        });
        on("recruit/publishJobInfo", r -> {
            JsonObject u = userOrFail(r.i("user_id"));
            JsonObject job = r.i("job_id") > 0 ? db.find("jobs", "job_id", r.i("job_id")) : null;
            if (job == null) {
                if (r.i("job_id") > 0) throw fail(503, "该职位已删除");
                job = r.body.deepCopy();
                job.remove("job_id");
                if (i(job, "company_id") == 0) job.addProperty("company_id", i(u, "company_id"));
                job.addProperty("status", 1);
                db.insert("jobs", "job_id", job);
            } else merge(job, r.body, "job_id", "status");
            job.addProperty("deploy_time", now());
            return jobOut(job);
        });
        on("recruit/selectRecruitList", r -> {
            int me = r.i("user_id");
            List<JsonObject> rs = filtered("resumes", r.body, "job_name_id=job_name_id", "highest_edu=highest_edu", "experience=year_of_work", "salary=salary");
            rs.removeIf(x -> i(x, "user_id") == me);
            JsonObject out = new JsonObject();
            out.add("resumeList", arr(page(views("resumes", rs, me), r.body)));
            Map<String, JsonObject> names = new LinkedHashMap<>();
            for (JsonObject j : db.where("jobs", j -> i(j, "user_id") == me)) {
                names.putIfAbsent(str(j, "job_name_id") + str(j, "job_name"), pick(j, "job_name", "job_name_id"));
            }
            out.add("jobNames", arr(new ArrayList<>(names.values())));
            return out;
        });
        on("recruit/selectRecruitListWithSearch", r -> arr(page(views("resumes", filtered("resumes", r.body, "job_name~job_name"), 0), r.body)));
        on("recruit/selectReceiveResruitList", r -> {
            List<JsonObject> apps = db.where("applications", a -> i(a, "receive_user_id") == r.i("user_id"));
            apps.sort(newestFirst("applications"));
            JsonArray out = new JsonArray();
            for (JsonObject a : page(apps, r.body)) {
                JsonObject res = db.find("resumes", "user_id", i(a, "send_user_id"));
                JsonObject o = res == null ? new JsonObject() : resumeOut(res);
                o.addProperty("receive_id", i(a, "receive_id"));
                o.addProperty("send_user_id", i(a, "send_user_id"));
                JsonObject job = db.find("jobs", "job_id", i(a, "job_id"));
                if (job != null) o.addProperty("job_name", str(job, "job_name"));
                out.add(o);
            }
            return out;
        });
        on("recruit/selectSendRecruitList", r -> {
            List<JsonObject> apps = db.where("applications", a -> i(a, "send_user_id") == r.i("user_id"));
            apps.sort(newestFirst("applications"));
            JsonArray out = new JsonArray();
            for (JsonObject a : page(apps, r.body)) {
                JsonObject job = db.find("jobs", "job_id", i(a, "job_id"));
                if (job == null) continue;
                JsonObject o = jobOut(job);
                o.addProperty("apply_time", str(a, "create_time"));
                o.addProperty("receive_id", i(a, "receive_id"));
                out.add(o);
            }
            return out;
        });
        delete("recruit/deleteReceiveJob", "applications", "receive_id", "receive_id");
        on("recruit/closeRecruitJob", r -> {
            JsonObject job = db.find("jobs", "job_id", r.i("job_id"));
            if (job == null) throw fail(503, "该职位已删除");
            job.addProperty("status", r.i("status") == 1 ? 1 : 0);
            return new JsonObject();
        });
        delete("recruit/deletePublishJob", "jobs", "job_id", "job_id");
        list("recruit/selectPublishJboList", "jobs", "user_id=user_id");
        list("recruit/selectJobListByUserId", "jobs", "user_id=user_id");
        on("recruit/selectJobListWithSearch", r -> {
            List<JsonObject> js = filtered("jobs", r.body, "job_name~job_name");
            js.removeIf(j -> i(j, "status") != 1);
            return arr(page(views("jobs", js, 0), r.body));
        });
        on("recruit/selectJobList", r -> {
            List<JsonObject> js = views("jobs", filtered("jobs", r.body, "province_id=province_id", "city_id=city_id", "salary=salary",
                    "year_of_work=experience"), 0);
            js.removeIf(j -> i(j, "status") != 1 || (!empty(r.s("staff")) && !r.s("staff").equals(s(j, "staff_size"))));
            JsonObject out = new JsonObject();
            JsonObject p = db.find("jobPurpose", "user_id", r.i("user_id"));
            if (p != null) {
                JsonObject purpose = new JsonObject();
                purpose.addProperty("provinceId", i(p, "province_id"));
                purpose.addProperty("provinceName", str(p, "work_province"));
                purpose.addProperty("city_id", i(p, "city_id"));
                purpose.addProperty("work_city", str(p, "work_city"));
                purpose.addProperty("job_name", str(p, "job_name"));
                purpose.addProperty("expect_job_name", i(p, "job_name_id"));
                out.add("purpose", purpose);
            }
            out.add("jobList", arr(page(js, r.body)));
            return out;
        });
        on("recruit/selectJobAndCompanyDetail", r -> {
            JsonObject job = db.find("jobs", "job_id", r.i("job_id"));
            if (job == null) throw fail(503, "该职位已删除");
            JsonObject out = new JsonObject();
            out.add("detail", jobOut(job));
            out.addProperty("jobNum", db.count("jobs", j -> i(j, "user_id") == i(job, "user_id")));
            out.addProperty("sendFlag", db.count("applications", a -> i(a, "job_id") == r.i("job_id") && i(a, "send_user_id") == r.i("user_id")) > 0 ? "1" : "0");
            return out;
        });
        on("recruit/sendPersonalRecruit", r -> {
            userOrFail(r.i("user_id"));
            JsonObject job = db.find("jobs", "job_id", r.i("job_id"));
            if (job == null || i(job, "status") != 1) throw fail(503, "该职位已关闭或已删除");
            JsonObject res = db.find("resumes", "user_id", r.i("user_id"));
            if (res == null) throw fail(501, "请先填写简历");
            if (i(job, "user_id") == r.i("user_id")) throw fail(500, "不能投递自己发布的职位");
            String monthAgo = Store.day(-30);
            if (db.count("applications", a -> i(a, "job_id") == r.i("job_id") && i(a, "send_user_id") == r.i("user_id")
                    && str(a, "create_time").compareTo(monthAgo) >= 0) > 0) throw fail(500, "30天内已投递过该职位，请勿重复投递");
            JsonObject a = new JsonObject();
            a.addProperty("job_id", r.i("job_id"));
            a.addProperty("send_user_id", r.i("user_id"));
            a.addProperty("receive_user_id", i(job, "user_id"));
            a.addProperty("resume_id", i(res, "resume_id"));
            a.addProperty("create_time", now());
            db.insert("applications", "receive_id", a);
            return new JsonObject();
        });
        on("recruit/updateJobPurPose", r -> {
            userOrFail(r.i("user_id"));
            JsonObject p = db.find("jobPurpose", "user_id", r.i("user_id"));
            if (p == null) db.insert("jobPurpose", "id", r.body.deepCopy());
            else merge(p, r.body, "id");
            return new JsonObject();
        });
        create("recruit/saveJobReport", "reports", "id", "create_time");
        on("recruit/selectJobInfoByJobName", r -> {
            String q = str(r.body, "jobName").trim();
            JsonArray out = new JsonArray();
            if (q.isEmpty()) return out;
            for (JsonElement first : db.data.getAsJsonObject("dic").getAsJsonArray("5")) {
                JsonObject f = first.getAsJsonObject();
                for (JsonElement second : children(f)) {
                    JsonObject sc = second.getAsJsonObject();
                    List<JsonElement> leaves = children(sc);
                    if (leaves.isEmpty()) leaves = List.of(sc);
                    for (JsonElement leaf : leaves) {
                        JsonObject l = leaf.getAsJsonObject();
                        if (!str(l, "job_name").contains(q)) continue;
                        JsonObject m = new JsonObject();
                        m.addProperty("id", i(l, "id"));
                        m.addProperty("jobId", i(l, "id"));
                        m.addProperty("jobName", str(l, "job_name"));
                        m.addProperty("firstJob", str(f, "job_name"));
                        m.addProperty("secondJob", str(sc, "job_name"));
                        out.add(m);
                    }
                }
            }
            return out;
        });
    }

    private static List<JsonElement> children(JsonObject o) {
        List<JsonElement> out = new ArrayList<>();
        if (o.has("childDic") && o.get("childDic").isJsonArray()) o.getAsJsonArray("childDic").forEach(out::add);
        return out;
    }

    private JsonObject resumeOut(JsonObject res) {
        JsonObject o = res.deepCopy();
        JsonObject u = user(i(res, "user_id"));
        if (u != null) for (String f : new String[]{"nickname", "heed_image_url", "mobile", "email", "hx_user_name"})
            if (empty(s(o, f))) o.addProperty(f, str(u, f));
        if (!o.has("recruitWorks")) o.add("recruitWorks", new JsonArray());
        if (!o.has("recruitEdus")) o.add("recruitEdus", new JsonArray());
        return o;
    }

    private JsonObject jobOut(JsonObject job) {
        JsonObject o = job.deepCopy();
        JsonObject u = user(i(job, "user_id"));
        if (u != null) {
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("heed_image_url", str(u, "heed_image_url"));
            o.addProperty("hx_user_name", str(u, "hx_user_name"));
            if (empty(s(o, "position"))) o.addProperty("position", str(u, "position"));
        }
        JsonObject c = db.find("companies", "company_id", i(job, "company_id") > 0 ? i(job, "company_id") : u == null ? 0 : i(u, "company_id"));
        if (c != null) {
            merge(o, pick(c, "company_id", "company_name", "short_name", "company_desc", "staff_size", "i_name"));
        } else if (u != null && empty(s(o, "company_name"))) o.addProperty("company_name", str(u, "company_name"));
        return o;
    }

    // =====================================================================================================
    // Nursery (seedling cloud)
    // =====================================================================================================

    private void nursery() {
        on("openModel/selectAllNurseryType", r -> arr(views("nurseryTypes", db.all("nurseryTypes"), 0)));
        read("openModel/selectNurseryDetailById", "nursery", "nursery_id", "nursery_id", 412, "该苗木信息已被删除");
        on("openModel/selectNurseryDetailListByPage", r -> {
            logSearch("3", r.s("nursery_type_name"));
            return arr(page(views("nursery", filtered("nursery", r.body, "nursery_type_id=plant_type", "nursery_type_name~plant_name"), 0), r.body));
        });
        list("nursery/myNurseryInfo", "nursery", "userId=user_id");
        delete("nursery/deleteNurseryDetail", "nursery", "nursery_id", "nursery_id");
        on("nursery/addNurseryDetail", r -> {
            userOrFail(r.i("user_id"));
            JsonObject n = r.body.deepCopy();
            n.remove("nursery_id");
            n.addProperty("status", 0); // 0 live (the app: 1 rejected, 2 awaiting review)
            n.addProperty("create_time", now());
            db.insert("nursery", "nursery_id", n);
            return nurseryOut(n);
        });
        update("nursery/editNurseryDetail", "nursery", "nursery_id");
    }

    /** MiaomuModel fields */
    private static final String[] MIAOMU_INTS = {"nursery_id", "plant_type", "num", "user_id", "status"};
    private static final String[] MIAOMU_TEXT = {"plant_name", "show_pic", "loading_price", "unit", "heignt", "crown", "diameter", "branch_point",
            "four", "ground_diameter", "offspring", "dendroids", "seedling_type", "branch", "density", "soil_ball_dress", "soil_ball", "soil_ball_size",
            "soil_thickness", "soil_ball_shape", "safeguard", "remark", "nursery_address", "create_time", "subsoil", "size", "wear_bag", "a_require",
            "advanced", "has_trunk", "location", "material", "nickname", "mobile", "company_name", "company_id", "hx_user_name", "heed_image_url",
            "rod_diameter", "hint", "tree_age"};

    /** Nursery detail: the app also reads it as a raw map, so every field is present and every value is text ("30", not 30). */
    private JsonObject nurseryOut(JsonObject n) {
        JsonObject o = new JsonObject();
        JsonObject u = user(i(n, "user_id"));
        for (String f : MIAOMU_INTS) o.addProperty(f, String.valueOf(i(n, f)));
        for (String f : MIAOMU_TEXT) o.addProperty(f, str(n, f));
        if (u != null) for (String f : new String[]{"nickname", "mobile", "company_name", "hx_user_name", "heed_image_url"})
            if (empty(s(o, f))) o.addProperty(f, str(u, f));
        if (u != null && empty(s(o, "company_id"))) o.addProperty("company_id", String.valueOf(i(u, "company_id")));
        return o;
    }

    private JsonObject themeOut(JsonObject t) {
        JsonObject o = t.deepCopy();
        List<JsonObject> ts = db.where("topics", x -> i(x, "theme_id") == i(t, "theme_id"));
        o.addProperty("commentTotal_num", ts.stream().mapToInt(x -> commentsOf("2", i(x, "topic_id")).size()).sum() + ts.size());
        o.addProperty("onlookers_user_num", i(t, "onlookers_user_num") + ts.stream().mapToInt(x -> i(x, "onlookers_user")).sum());
        return o;
    }

    // =====================================================================================================
    // Weather (GET /weather?app_key=..&citykey=..&date=..): the shape of WeatherDetailModel, data from data.json; null for an unknown city
    // =====================================================================================================

    JsonObject weather(Map<String, String> q) {
        JsonObject w = db.data.getAsJsonObject("weather");
        String key = q.getOrDefault("citykey", "");
        JsonObject cities = w.getAsJsonObject("cities");
        if (!cities.has(key)) return null; // the service refuses an empty or unknown key
        JsonObject city = cities.getAsJsonObject(key);
        int shift = i(city, "temp_shift");
        JsonObject out = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("city", str(city, "city"));
        meta.addProperty("citykey", key);
        meta.addProperty("up_time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
        out.add("meta", meta);
        JsonObject observe = w.getAsJsonObject("observe").deepCopy();
        observe.addProperty("temp", i(observe, "temp") + shift);
        observe.addProperty("tigan", i(observe, "tigan") + shift);
        out.add("observe", observe);
        out.add("evn", w.getAsJsonObject("evn").deepCopy());
        JsonArray forecast = new JsonArray();
        int offset = -1; // the app shows entry 0 as yesterday, 1 as today
        for (JsonElement e : w.getAsJsonArray("forecast")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("date", Store.day(offset++).replace("-", ""));
            f.addProperty("high", i(f, "high") + shift);
            f.addProperty("low", i(f, "low") + shift);
            forecast.add(f);
        }
        out.add("forecast", forecast);
        out.add("indexes", w.getAsJsonArray("indexes").deepCopy());
        return out;
    }

    /** The web page of a news item (infomation_url, banner links). */
    String infoPage(Map<String, String> q) {
        JsonObject info = db.find("information", "info_id", q.getOrDefault("info_id", ""));
        if (info == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(info, "info_title") + "</title></head><body><h2>"
                + str(info, "info_title") + "</h2><p>" + str(info, "info_from") + " " + str(info, "uploadtime") + "</p>" + str(info, "html_content") + "</body></html>";
    }

    // ---- small helpers ----

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static boolean contains(JsonObject o, String want, String... fields) {
        if (empty(want)) return true;
        for (String f : fields) if (str(o, f).contains(want.trim())) return true;
        return false;
    }

    private static boolean same(JsonObject o, JsonObject req, String field) {
        return empty(s(req, field)) || s(req, field).equals(s(o, field));
    }

    /** The map sends a city or province without its 市/省 suffix ("长沙" for "长沙市"). */
    private static boolean samePlace(JsonObject o, JsonObject req, String field) {
        return empty(s(req, field)) || s(req, field).replaceAll("[市省]$", "").equals(s(o, field).replaceAll("[市省]$", ""));
    }

    private static List<JsonObject> copies(Iterable<? extends JsonElement> a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** The first t_url of a JSON picture list ([{"t_url": ...}]), or the text itself. */
    private static String firstPicture(String pics) {
        try {
            JsonElement e = com.google.gson.JsonParser.parseString(pics);
            if (e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                JsonElement p = e.getAsJsonArray().get(0);
                return p.isJsonObject() ? str(p.getAsJsonObject(), "t_url") : p.getAsString();
            }
        } catch (Exception ignored) {
        }
        return pics;
    }
}
