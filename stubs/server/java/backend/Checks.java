// Backend replacement used by the tests and the start: the road checks users report, their votes
// (approve/deny, one per user) and their comments, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Checks {

    /** The check types the app knows: radar, police, incident, roadwork. */
    private static final Set<Integer> TYPES = Set.of(1, 2, 6, 7);
    private static final int RADAR = 1;

    private record Comment(String userguid, String text, Instant created) {
    }

    private static final class Check {
        long id;
        int type;
        double lat;
        double lng;
        double direction;
        String city;
        String street;
        Instant created;
        Instant expiration;
        String userguid;
        final List<Comment> comments = new ArrayList<>();
        /** userguid -> true for approve, false for deny */
        final Map<String, Boolean> votes = new HashMap<>();
    }

    private final BackendServer server;
    private final Map<Long, Check> checks = new LinkedHashMap<>();
    private long nextId = 1;

    Checks(BackendServer server) {
        this.server = server;
    }

    /** POST /checks/add */
    JsonObject add(String userguid, JsonObject body) {
        JsonObject sent = BackendServer.object(body, "check");
        if (sent == null || !sent.has("type") || !TYPES.contains(sent.get("type").getAsInt())) {
            throw new BackendServer.AppError("Choose the kind of report.");
        }
        JsonObject geodata = BackendServer.object(sent, "geodata");
        double[] point = BackendServer.readCoordinates(BackendServer.object(geodata, "coordinates"));
        if (point == null) {
            throw new BackendServer.AppError("The report has no location.");
        }
        Check check = new Check();
        check.id = nextId++;
        check.type = sent.get("type").getAsInt();
        check.lat = point[0];
        check.lng = point[1];
        check.direction = geodata.has("direction") ? geodata.get("direction").getAsDouble() : -1;
        check.city = BackendServer.string(geodata, "city");
        if (check.city == null) {
            Geo.Place place = server.geo.nearest(point[0], point[1], Geo.REVERSE_LIMIT_KM);
            check.city = place == null ? null : place.name();
        }
        check.street = BackendServer.string(geodata, "street");
        check.created = Instant.now();
        check.expiration = check.created.plusSeconds(lifetimeSeconds());
        check.userguid = userguid;
        checks.put(check.id, check);

        JsonObject answer = new JsonObject();
        answer.addProperty("expiration", BackendServer.date(check.expiration));
        answer.addProperty("check_id", String.valueOf(check.id));
        return answer;
    }

    /** POST /checks/fetch: the checks still valid within radius metres of coords. */
    JsonObject fetch(JsonObject body) {
        double[] point = BackendServer.readCoordinates(BackendServer.object(body, "coords"));
        if (point == null) {
            throw new BackendServer.AppError("Your location is not known.");
        }
        double radiusMetres = Double.parseDouble(BackendServer.string(body, "radius"));
        Instant now = Instant.now();
        JsonArray list = new JsonArray();
        for (Check check : checks.values()) {
            if (check.expiration.isAfter(now)
                    && Geo.distanceKm(point[0], point[1], check.lat, check.lng) * 1000 <= radiusMetres) {
                list.add(json(check));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("checks", list);
        return answer;
    }

    /** GET /checks/{checkid}/status */
    JsonObject status(String checkId) {
        return json(find(checkId));
    }

    /**
     * POST /checks/approve and /checks/deny: one vote per user and never on one's own report. An
     * approval adds the "maybe" time cap to the remaining validity (up to a new report's
     * validity), a denial takes it off.
     */
    JsonObject vote(String userguid, JsonObject body, boolean approve) {
        Check check = find(BackendServer.string(body, "checkid"));
        if (userguid.equals(check.userguid)) {
            throw new BackendServer.AppError("You cannot vote on your own report.");
        }
        if (check.votes.containsKey(userguid)) {
            throw new BackendServer.AppError("You have already voted on this report.");
        }
        check.votes.put(userguid, approve);
        Instant now = Instant.now();
        if (approve) {
            Instant later = (check.expiration.isAfter(now) ? check.expiration : now).plusSeconds(server.maybeTimeCap);
            Instant limit = now.plusSeconds(lifetimeSeconds());
            check.expiration = later.isAfter(limit) ? limit : later;
        } else {
            check.expiration = check.expiration.minusSeconds(server.maybeTimeCap);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("checkid", String.valueOf(check.id));
        answer.addProperty("expiration", BackendServer.date(check.expiration));
        return answer;
    }

    /** GET /checks/{checkid}/comments, newest first. */
    JsonObject comments(String checkId) {
        Check check = find(checkId);
        JsonArray list = new JsonArray();
        for (int i = check.comments.size() - 1; i >= 0; i--) {
            Comment comment = check.comments.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("comment", comment.text());
            o.addProperty("created", BackendServer.date(comment.created()));
            o.add("user", server.accounts.publicUser(comment.userguid()));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("comments", list);
        return answer;
    }

    /** POST /checks/{checkid}/comment */
    void postComment(String userguid, String checkId, JsonObject body) {
        Check check = find(checkId);
        String text = BackendServer.string(body, "comment");
        if (text == null || text.isBlank()) {
            throw new BackendServer.AppError("A comment cannot be empty.");
        }
        check.comments.add(new Comment(userguid, text.trim(), Instant.now()));
    }

    /** Valid radar reports in the country, for the traffic summary's speed traps. */
    int activeRadarsIn(String country) {
        Instant now = Instant.now();
        int count = 0;
        for (Check check : checks.values()) {
            if (check.type == RADAR && check.expiration.isAfter(now)
                    && country.equals(server.geo.countryAt(check.lat, check.lng))) {
                count++;
            }
        }
        return count;
    }

    /** 0-5 stars: the share of approvals among the votes on the user's reports. */
    float ratingOf(String userguid) {
        int approvals = 0;
        int votes = 0;
        for (Check check : checks.values()) {
            if (userguid.equals(check.userguid)) {
                for (boolean approve : check.votes.values()) {
                    votes++;
                    if (approve) {
                        approvals++;
                    }
                }
            }
        }
        return votes == 0 ? 0f : Math.round(10f * approvals / votes) / 2f;
    }

    private long lifetimeSeconds() {
        return (long) server.sureTimeCap + server.maybeTimeCap;
    }

    private Check find(String checkId) {
        Check check = checks.get(Long.parseLong(checkId));
        if (check == null) {
            throw new BackendServer.HttpFailure(404);
        }
        return check;
    }

    private JsonObject json(Check check) {
        JsonObject geodata = new JsonObject();
        geodata.add("coordinates", BackendServer.coordinates(check.lat, check.lng));
        geodata.addProperty("city", check.city);
        geodata.addProperty("street", check.street);
        geodata.addProperty("direction", check.direction);
        JsonObject o = new JsonObject();
        o.addProperty("id", check.id);
        o.addProperty("type", check.type);
        o.addProperty("created", BackendServer.date(check.created));
        o.addProperty("expiration", BackendServer.date(check.expiration));
        o.add("user", server.accounts.publicUser(check.userguid));
        o.add("geodata", geodata);
        o.addProperty("comments", check.comments.size());
        return o;
    }
}
