// Replacement for the app's backend server, which can't be had: the generic in-memory store.
// Every collection is a list of JSON records keyed by its name; the read-only seed data comes from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {

    /** Seed sections of data.json that are not collections (dictionaries, weather, settings). */
    final JsonObject data;
    private final Map<String, List<JsonObject>> colls = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    /** data.json sections that become writable collections, with their id field. */
    private static final String[][] SEEDED = {{"users", "user_id"}, {"companies", "company_id"}, {"themes", "theme_id"},
            {"information", "info_id"}, {"activities", "activities_id"}, {"voteProjects", "project_id"},
            {"forumTopics", "id"}, {"nurseryTypes", "parent_id"}};

    Store() {
        data = load();
        for (String[] c : SEEDED) {
            JsonElement arr = data.remove(c[0]);
            if (arr != null) for (JsonElement e : arr.getAsJsonArray()) insert(c[0], c[1], e.getAsJsonObject());
        }
    }

    /** data.json: from the class path (backend/data.json), the path in -Dbackend.data, or stubs/backend/data.json. */
    private static JsonObject load() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception ignored) {
        }
        for (String p : new String[]{System.getProperty("backend.data"), "stubs/backend/data.json", "/work/main/stubs/backend/data.json"}) {
            if (p == null) continue;
            Path path = Paths.get(p);
            try {
                if (Files.exists(path)) return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("bad " + path + ": " + e.getMessage(), e);
            }
        }
        throw new IllegalStateException("backend/data.json not found (run from the project directory or set -Dbackend.data)");
    }

    List<JsonObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    /** First record whose field equals value (compared as text, so 3 matches "3"). */
    JsonObject find(String coll, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : all(coll)) if (value.toString().equals(s(o, field)) || eqNum(o.get(field), value)) return o;
        return null;
    }

    int count(String coll, Predicate<JsonObject> p) {
        return where(coll, p).size();
    }

    /** Stores rec, giving it the next id when its id field is 0 or absent. */
    JsonObject insert(String coll, String idField, JsonObject rec) {
        int id = i(rec, idField);
        int next = seq.getOrDefault(coll, 0);
        if (id <= 0) id = ++next;
        seq.put(coll, Math.max(next, id));
        rec.addProperty(idField, id);
        all(coll).add(rec);
        return rec;
    }

    boolean remove(String coll, Predicate<JsonObject> p) {
        return all(coll).removeIf(p);
    }

    /** Copies the fields the client set: nulls are skipped, and a 0 never overwrites a stored value. */
    static JsonObject merge(JsonObject into, JsonObject from, String... keep) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull() || List.of(keep).contains(e.getKey())) continue;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0 && into.has(e.getKey())) continue;
            into.add(e.getKey(), v.deepCopy());
        }
        return into;
    }

    /** One page: offset = page*num; num 0 means everything. */
    static <T> List<T> page(List<T> list, JsonObject req) {
        int num = i(req, "num"), from = i(req, "page") * num;
        if (num <= 0) return list;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
    }

    // ---- lenient field access ----

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsDouble();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    /** The field as text, or null when absent. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return String.valueOf((long) p.getAsDouble());
            return p.getAsString();
        }
        return e.toString();
    }

    static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean eqNum(JsonElement e, Object v) {
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber() || !(v instanceof Number)) return false;
        return e.getAsDouble() == ((Number) v).doubleValue();
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }
}
