// Backend replacement used by the tests and the start: traffic jams and the summary computed from
// them, standard and personal travel times computed from distances and the jams on the way, and
// the GPS probe samples the app sends. Jams and routes come from traffic.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Traffic {

    /** Roads are longer than the straight line between two places. */
    private static final double ROAD_FACTOR = 1.25;
    private static final double AVERAGE_SPEED_KMH = 80;
    /** A jam slows a trip when both its ends lie this close to the line between the two places. */
    private static final double CORRIDOR_KM = 5;

    private record Jam(String country, String kind, String title, String subtitle, String description,
                       double startLat, double startLng, double endLat, double endLng, int delay,
                       Instant lastUpdate) {
        double lengthKm() {
            return Geo.distanceKm(startLat, startLng, endLat, endLng);
        }
    }

    private final BackendServer server;
    private final List<Jam> jams = new ArrayList<>();
    private final Map<String, Integer> recordKm = new HashMap<>();
    private final Map<String, List<String[]>> routes = new HashMap<>();
    private final Map<String, List<JsonElement>> probes = new HashMap<>();

    Traffic(BackendServer server, JsonObject seed) {
        this.server = server;
        Instant now = Instant.now();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("countries").entrySet()) {
            String country = entry.getKey();
            JsonObject data = entry.getValue().getAsJsonObject();
            recordKm.put(country, data.get("record_km").getAsInt());
            for (JsonElement element : data.getAsJsonArray("jams")) {
                JsonObject j = element.getAsJsonObject();
                JsonArray start = j.getAsJsonArray("start");
                JsonArray end = j.getAsJsonArray("end");
                jams.add(new Jam(country, j.get("kind").getAsString(), j.get("title").getAsString(),
                        j.get("subtitle").getAsString(), j.get("description").getAsString(),
                        start.get(0).getAsDouble(), start.get(1).getAsDouble(),
                        end.get(0).getAsDouble(), end.get(1).getAsDouble(), j.get("delay").getAsInt(),
                        now.minusSeconds(60L * j.get("age_minutes").getAsInt())));
            }
            List<String[]> list = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("routes")) {
                JsonArray pair = element.getAsJsonArray();
                list.add(new String[]{pair.get(0).getAsString(), pair.get(1).getAsString()});
            }
            routes.put(country, list);
        }
    }

    private static long freeFlowSeconds(double straightKm) {
        return Math.round(straightKm * ROAD_FACTOR / AVERAGE_SPEED_KMH * 3600);
    }

    /** GET /traffic/jams/{country} */
    JsonObject jams(String country) {
        JsonArray list = new JsonArray();
        for (Jam jam : jams) {
            if (jam.country().equalsIgnoreCase(country)) {
                JsonObject o = new JsonObject();
                o.add("start_coordinates", geoObject(jam.startLat(), jam.startLng()));
                o.add("end_coordinates", geoObject(jam.endLat(), jam.endLng()));
                o.addProperty("title", jam.title());
                o.addProperty("subtitle", jam.subtitle());
                o.addProperty("description", jam.description());
                o.addProperty("delay", jam.delay());
                o.addProperty("last_update", BackendServer.date(jam.lastUpdate()));
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("jams", list);
        return answer;
    }

    /**
     * GET /traffic/summary/{country}: counts of the country's jams by kind, their total length in
     * km against the country's record length, and the speed traps (radar checks) reported there.
     */
    JsonObject summary(String country) {
        String code = country.toUpperCase();
        int accidents = 0;
        int incidents = 0;
        int roadworks = 0;
        double totalKm = 0;
        Instant latest = null;
        for (Jam jam : jams) {
            if (!jam.country().equals(code)) {
                continue;
            }
            switch (jam.kind()) {
                case "accident" -> accidents++;
                case "roadworks" -> roadworks++;
                default -> incidents++;
            }
            totalKm += jam.lengthKm();
            if (latest == null || jam.lastUpdate().isAfter(latest)) {
                latest = jam.lastUpdate();
            }
        }
        int total = (int) Math.round(totalKm);
        JsonObject summary = new JsonObject();
        summary.addProperty("update_time", BackendServer.date(latest != null ? latest : Instant.now()));
        summary.addProperty("country", code);
        summary.addProperty("accident", accidents);
        summary.addProperty("incidents", incidents);
        summary.addProperty("roadworks", roadworks);
        summary.addProperty("speedtraps", server.checks.activeRadarsIn(code));
        summary.addProperty("total_traffic_jam", total);
        summary.addProperty("total_traffic_jam_ever", Math.max(total, recordKm.getOrDefault(code, 0)));
        JsonObject answer = new JsonObject();
        answer.add("summary", summary);
        return answer;
    }

    /** GET /traffic/times/standard/{country} */
    JsonObject standardTravelTimes(String country) {
        String code = country.toUpperCase();
        JsonArray list = new JsonArray();
        for (String[] route : routes.getOrDefault(code, List.of())) {
            Geo.Place from = server.geo.find(route[0]);
            Geo.Place to = server.geo.find(route[1]);
            double km = Geo.distanceKm(from.lat(), from.lng(), to.lat(), to.lng());
            long delay = delaySeconds(from.lat(), from.lng(), to.lat(), to.lng());
            JsonObject o = new JsonObject();
            o.addProperty("country", code);
            o.addProperty("from", from.name());
            o.addProperty("to", to.name());
            o.addProperty("actual_time", freeFlowSeconds(km) + delay);
            o.addProperty("delay_time", delay);
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("traveltimes", list);
        return answer;
    }

    /**
     * POST /service/TravelTimes/Personal3: places FR and TO by their coordinates, else by name;
     * TD is the delay of the jams on the way, TO the free-flow time, TA their sum.
     */
    JsonObject personalTravelTime(JsonObject request) {
        JsonObject fr = BackendServer.object(request, "FR");
        JsonObject to = BackendServer.object(request, "TO");
        String fromName = BackendServer.string(fr, "TD");
        String toName = BackendServer.string(to, "TD");
        double[] from = place(fr, fromName);
        double[] dest = place(to, toName);
        JsonObject answer = new JsonObject();
        if (from == null || dest == null) {
            answer.addProperty("UserError", "Unknown place: " + (from == null ? fromName : toName));
            answer.addProperty("FN", fromName);
            answer.addProperty("TN", toName);
            return answer;
        }
        double km = Geo.distanceKm(from[0], from[1], dest[0], dest[1]);
        long free = freeFlowSeconds(km);
        long delay = delaySeconds(from[0], from[1], dest[0], dest[1]);
        answer.addProperty("TA", free + delay);
        answer.addProperty("TO", free);
        answer.addProperty("TD", delay);
        answer.addProperty("FN", fromName);
        answer.addProperty("TN", toName);
        answer.add("FG", BackendServer.coordinates(from[0], from[1]));
        answer.add("TG", BackendServer.coordinates(dest[0], dest[1]));
        answer.addProperty("id", fromName + "_" + toName);
        return answer;
    }

    private double[] place(JsonObject place, String name) {
        double[] point = BackendServer.readCoordinates(BackendServer.object(place, "COORD"));
        if (point != null) {
            return point;
        }
        Geo.Place known = server.geo.find(name);
        return known == null ? null : new double[]{known.lat(), known.lng()};
    }

    /** Sum of the delays of the jams lying along the line from A to B, in that direction. */
    private long delaySeconds(double aLat, double aLng, double bLat, double bLng) {
        long delay = 0;
        for (Jam jam : jams) {
            double[] start = along(aLat, aLng, bLat, bLng, jam.startLat(), jam.startLng());
            double[] end = along(aLat, aLng, bLat, bLng, jam.endLat(), jam.endLng());
            if (start != null && end != null && end[0] > start[0]) {
                delay += jam.delay();
            }
        }
        return delay;
    }

    /**
     * Position of P along the segment AB as {fraction, km off the line} in a local flat frame,
     * or null when P is beside or beyond the segment.
     */
    private static double[] along(double aLat, double aLng, double bLat, double bLng, double pLat, double pLng) {
        double kmPerLng = 111.32 * Math.cos(Math.toRadians((aLat + bLat) / 2));
        double kmPerLat = 110.57;
        double bx = (bLng - aLng) * kmPerLng;
        double by = (bLat - aLat) * kmPerLat;
        double px = (pLng - aLng) * kmPerLng;
        double py = (pLat - aLat) * kmPerLat;
        double lengthSquared = bx * bx + by * by;
        if (lengthSquared == 0) {
            return null;
        }
        double t = (px * bx + py * by) / lengthSquared;
        double off = Math.abs(px * by - py * bx) / Math.sqrt(lengthSquared);
        if (t < 0 || t > 1 || off > CORRIDOR_KM) {
            return null;
        }
        return new double[]{t, off};
    }

    private JsonObject geoObject(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.add("coordinates", BackendServer.coordinates(lat, lng));
        Geo.Place place = server.geo.nearest(lat, lng, Geo.REVERSE_LIMIT_KM);
        if (place != null) {
            o.addProperty("city", place.name());
        }
        return o;
    }

    /** POST /traffic/probe: keeps the user's samples. */
    void addProbeSamples(String userguid, JsonObject body) {
        body.getAsJsonArray("samples").forEach(probes.computeIfAbsent(userguid, k -> new ArrayList<>())::add);
    }
}
