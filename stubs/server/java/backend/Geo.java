// Backend replacement used by the tests and the start: the gazetteer (places.json), distances,
// and the Google-style geocoding and directions answers built from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Geo {

    /** Reverse geocoding answers with the nearest place no farther than this. */
    static final double REVERSE_LIMIT_KM = 150;

    record Place(String name, String country, double lat, double lng) {
    }

    private final List<Place> places = new ArrayList<>();
    private final Map<String, Place> byName = new HashMap<>();
    private final Map<String, String> countryNames = new HashMap<>();

    Geo(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("countries").entrySet()) {
            countryNames.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject p = element.getAsJsonObject();
            Place place = new Place(p.get("name").getAsString(), p.get("country").getAsString(),
                    p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            places.add(place);
            byName.put(key(place.name()), place);
            if (p.has("aliases")) {
                for (JsonElement alias : p.getAsJsonArray("aliases")) {
                    byName.put(key(alias.getAsString()), place);
                }
            }
        }
    }

    /** Finds a place by name or alias. */
    Place find(String name) {
        return name == null ? null : byName.get(key(name));
    }

    Place nearest(double lat, double lng, double limitKm) {
        Place best = null;
        double bestKm = limitKm;
        for (Place place : places) {
            double km = distanceKm(lat, lng, place.lat(), place.lng());
            if (km <= bestKm) {
                best = place;
                bestKm = km;
            }
        }
        return best;
    }

    /** ISO-2 code of the country around the point, or null when no place is near. */
    String countryAt(double lat, double lng) {
        Place place = nearest(lat, lng, REVERSE_LIMIT_KM);
        return place == null ? null : place.country();
    }

    String countryName(String code) {
        return countryNames.getOrDefault(code, code);
    }

    String formattedAddress(Place place) {
        return place.name() + ", " + countryName(place.country());
    }

    /** "lat,lng" or a place name; null when it names nothing known. */
    double[] locate(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException ignored) {
                // a name with a comma in it
            }
        }
        Place place = find(text);
        return place == null ? null : new double[]{place.lat(), place.lng()};
    }

    /** GET /maps/api/geocode/json?address=<name> or ?latlng=<lat>,<lng>. */
    JsonObject geocode(Map<String, String> query) {
        // Unlike the Google Geocoding API, which can return several results with many address
        // components, this stub returns at most one result whose only component is the country. It
        // matches an address only by exact name or alias after accents and case are dropped.
        // Reverse lookup finds nothing farther than REVERSE_LIMIT_KM from a place, and every query
        // parameter other than address and latlng is ignored.
        Place place = null;
        if (query.containsKey("address")) {
            place = find(query.get("address"));
        } else if (query.containsKey("latlng")) {
            double[] point = locate(query.get("latlng"));
            if (point != null) {
                place = nearest(point[0], point[1], REVERSE_LIMIT_KM);
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        if (place != null) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", formattedAddress(place));
            JsonObject geometry = new JsonObject();
            geometry.add("location", latLng(place.lat(), place.lng()));
            result.add("geometry", geometry);
            JsonArray components = new JsonArray();
            components.add(countryComponent(place.country()));
            result.add("address_components", components);
            results.add(result);
        }
        answer.addProperty("status", place != null ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
        return answer;
    }

    /**
     * GET /maps/api/directions/json?origin=..&destination=..: the straight line between the two
     * places, cut into short pieces, as one route with an encoded overview polyline.
     */
    JsonObject directions(Map<String, String> query) {
        // Unlike the Google Directions API, which follows roads and gives legs, steps, distances
        // and durations, this stub returns one route holding only an overview polyline along the
        // straight line between the two points. Parameters such as mode or waypoints are ignored.
        double[] from = locate(query.get("origin"));
        double[] to = locate(query.get("destination"));
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        if (from == null || to == null) {
            answer.addProperty("status", "NOT_FOUND");
            answer.add("routes", routes);
            return answer;
        }
        double km = distanceKm(from[0], from[1], to[0], to[1]);
        int pieces = Math.max(2, Math.min(20, (int) (km / 5) + 1));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= pieces; i++) {
            double f = (double) i / pieces;
            points.add(new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(points));

        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        routes.add(route);
        answer.addProperty("status", "OK");
        answer.add("routes", routes);
        return answer;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline algorithm (1e-5 degree steps, deltas, 5-bit chunks + 63). */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private JsonObject countryComponent(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", countryName(code));
        o.addProperty("short_name", code);
        JsonArray types = new JsonArray();
        types.add("country");
        o.add("types", types);
        return o;
    }

    private static String key(String name) {
        String plain = Normalizer.normalize(name.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replace('ı', 'i');
    }
}
