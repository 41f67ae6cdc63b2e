package com.obtevio.roadsmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend replacement on the port the app's settings name, waiting
 * for its answers on the main looper, location fixes, and a signed-up session.
 */
public final class AppTestSupport {

    private static BackendServer sServer;

    private AppTestSupport() {
    }

    /** The backend replacement, started once for the whole run. */
    public static synchronized BackendServer server() {
        if (sServer == null) {
            try {
                sServer = BackendServer.start(BackendServer.PORT);
            } catch (BindException e) {
                throw new IllegalStateException("port " + BackendServer.PORT + " is taken", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** Runs the main looper until the condition holds; answers from the backend arrive meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work and its callbacks run for a while, for things that must not happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a section button in the main screen's drawer; the section replaces the content 250 ms later. */
    public static void openFromDrawer(Activity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static final List<ActivityController<?>> sScreens = new ArrayList<>();

    /**
     * Opens a screen as the user sees it (created, started, resumed); the screen openScreen() opened
     * before goes to the background (paused, stopped), as under any new screen. closeScreens() ends them.
     */
    public static <T extends Activity> T openScreen(Class<T> type, Intent intent) {
        return open(type, intent, true);
    }

    /**
     * Opens a screen as openScreen() does, up to resumed, but leaves what its creation posted to
     * the main looper (an asynchronous map, say) waiting, as a user's first tap can come before it.
     */
    public static <T extends Activity> T openScreenBeforeCallbacks(Class<T> type, Intent intent) {
        return open(type, intent, false);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent, boolean visible) {
        if (!sScreens.isEmpty()) {
            sScreens.get(sScreens.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start()
                .postCreate(null).resume();
        if (visible) {
            controller.visible();
        }
        sScreens.add(controller);
        return controller.get();
    }

    /**
     * Android ends a screen openScreen() opened and brings it back (a rotation, or memory taken
     * back while another app is in front): its state is saved, it is destroyed, and a new one is
     * created from that state and started; beforeResume then runs (a result arriving, say), and
     * the new screen resumes, in front.
     */
    public static <T extends Activity> T recreateScreen(T screen, Consumer<T> beforeResume) {
        @SuppressWarnings("unchecked")
        ActivityController<T> old = (ActivityController<T>) controllerOf(screen);
        ActivityController<?> front = sScreens.get(sScreens.size() - 1);
        Bundle state = new Bundle();
        if (front == old) {
            old.pause().saveInstanceState(state).stop();
        } else {
            old.saveInstanceState(state);
            front.pause().stop();
        }
        old.destroy();
        sScreens.remove(old);
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) screen.getClass(),
                screen.getIntent()).create(state).start().restoreInstanceState(state).postCreate(state);
        beforeResume.accept(controller.get());
        controller.resume().visible();
        sScreens.add(controller);
        return controller.get();
    }

    /**
     * The user comes back to a screen openScreen() opened: the screen in front goes to the
     * background (paused, stopped), even when it is that screen, as when the user leaves the app;
     * then the screen is restarted and resumed, and is the one in front.
     */
    public static void restartScreen(Activity screen) {
        ActivityController<?> controller = controllerOf(screen);
        sScreens.get(sScreens.size() - 1).pause().stop();
        sScreens.remove(controller);
        sScreens.add(controller);
        controller.restart().resume();
    }

    private static ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> opened : sScreens) {
            if (opened.get() == screen) {
                return opened;
            }
        }
        throw new IllegalArgumentException(screen + " was not opened with openScreen()");
    }

    /** Ends the screens openScreen() opened, so that none still listens on the event bus in the next test. */
    public static void closeScreens() {
        // Runs what the last clicks queued (ButterKnife enables clicks again from the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        if (!sScreens.isEmpty()) {
            sScreens.get(sScreens.size() - 1).pause().stop();
        }
        for (ActivityController<?> controller : sScreens) {
            controller.destroy();
        }
        sScreens.clear();
    }

    /** The added fragment of that type among the activity's fragments and theirs (pages, tabs), or null. */
    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        return findFragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T findFragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The listener a pull on a list calls; the stand-in for the gesture. */
    public static SwipeRefreshLayout.OnRefreshListener refreshListenerOf(SwipeRefreshLayout swipe) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(swipe);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Feeds a GPS fix to the device, as the location stand-in reads it. */
    public static Location feedLocation(double latitude, double longitude, float speedMps, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speedMps);
        location.setBearing(bearing);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        return location;
    }

    /** A fresh e-mail address, so that tests never meet each other's accounts. */
    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /**
     * Signs a new user up at the backend and stores the session as the app's login does, so that a
     * test can start on a screen behind the login. Returns the user's guid.
     */
    public static String signUp(String username, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("countrycode", "BE");
        JsonObject body = new JsonObject();
        body.add("user", user);
        body.addProperty("password", password);
        body.addProperty("appid", "MANDROID");
        body.addProperty("platform", "ANDROID");
        JsonObject login = post("/users/authorize/newuser", body);
        JsonObject oauth = login.getAsJsonObject("oauth");
        prefs().edit()
                .putString("user", login.get("user_data").toString())
                .putString("email", email)
                .putString("userguid", login.get("userguid").getAsString())
                .putString("accesstoken", oauth.get("accesstoken").getAsString())
                .putString("refreshtoken", oauth.get("refreshtoken").getAsString())
                .putBoolean("logged in", true)
                .commit();
        return login.get("userguid").getAsString();
    }

    /**
     * Reports a check at the backend in the name of the stored session, with the body the app's
     * add-check screen sends. Returns the check's id.
     */
    public static long addCheck(int type, double latitude, double longitude, double direction) {
        JsonObject coordinates = new JsonObject();
        coordinates.addProperty("latitude", latitude);
        coordinates.addProperty("longitude", longitude);
        JsonObject geodata = new JsonObject();
        geodata.add("coordinates", coordinates);
        geodata.addProperty("direction", direction);
        JsonObject check = new JsonObject();
        check.addProperty("type", type);
        check.add("geodata", geodata);
        JsonObject body = new JsonObject();
        body.add("check", check);
        String token = prefs().getString("accesstoken", "");
        String authorization = Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
        return postAs(authorization, "/checks/add", body).get("check_id").getAsLong();
    }

    private static JsonObject postAs(String authorization, String path, JsonObject body) {
        server();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject post(String path, JsonObject body) {
        return postAs(null, path, body);
    }
}
