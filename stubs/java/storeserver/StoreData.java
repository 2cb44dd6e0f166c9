/*
 * Stands in for the store server the client talks to: reads the data of storeserver.StoreServer from
 * store.txt. A line "[kind id]" starts a record, "key = value" lines fill it, "#" starts a comment
 * line, "\n" in a value is a line break. Kinds: app, user, node, review (a review's id is its item).
 */
package storeserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreData {

    /** One record: its kind, id and fields in file order. */
    static final class Rec {
        final String kind;
        final String id;
        final Map<String, String> fields = new LinkedHashMap<String, String>();

        Rec(String kind, String id) {
            this.kind = kind;
            this.id = id;
        }

        String get(String key) {
            return fields.get(key);
        }

        String get(String key, String def) {
            String v = fields.get(key);
            return v == null || v.length() == 0 ? def : v;
        }

        /** A comma-separated field as a list; empty when absent. */
        List<String> list(String key) {
            String v = fields.get(key);
            if (v == null || v.trim().length() == 0) {
                return Collections.emptyList();
            }
            List<String> r = new ArrayList<String>();
            for (String s : Arrays.asList(v.split(","))) {
                r.add(s.trim());
            }
            return r;
        }
    }

    final Rec app;
    final List<Rec> users = new ArrayList<Rec>();
    final Map<String, Rec> nodes = new LinkedHashMap<String, Rec>();
    final Map<String, List<Rec>> reviews = new LinkedHashMap<String, List<Rec>>();
    /** The first group that lists a node is its parent. */
    final Map<String, String> parents = new LinkedHashMap<String, String>();

    StoreData(File file) throws IOException {
        Rec app = null;
        Rec rec = null;
        int n = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            n++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String[] head = line.substring(1, line.length() - 1).trim().split("\\s+", 2);
                rec = new Rec(head[0], head.length > 1 ? head[1] : "");
                if (rec.kind.equals("app")) {
                    app = rec;
                } else if (rec.kind.equals("user")) {
                    users.add(rec);
                } else if (rec.kind.equals("node")) {
                    nodes.put(rec.id, rec);
                } else if (rec.kind.equals("review")) {
                    List<Rec> l = reviews.get(rec.id);
                    if (l == null) {
                        reviews.put(rec.id, l = new ArrayList<Rec>());
                    }
                    l.add(rec);
                } else {
                    throw new IOException(file + ":" + n + ": unknown record kind " + rec.kind);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (rec == null || eq < 0) {
                throw new IOException(file + ":" + n + ": expected [kind id] or key = value");
            }
            rec.fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("\\n", "\n"));
        }
        if (app == null || app.get("key") == null || app.get("secret") == null) {
            throw new IOException(file + ": no [app] record with key and secret");
        }
        this.app = app;
        for (Rec r : nodes.values()) {
            if (!r.id.endsWith("/PR_Tp")) {
                for (String child : r.list("items")) {
                    if (!parents.containsKey(child)) {
                        parents.put(child, r.id);
                    }
                }
            }
        }
    }

    Rec userByName(String name) {
        for (Rec u : users) {
            if (u.id.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    Rec userByMsisdn(String msisdn) {
        for (Rec u : users) {
            if (u.get("msisdn", "").equals(msisdn)) {
                return u;
            }
        }
        return null;
    }
}
