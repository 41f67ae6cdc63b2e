// Backend replacement used by the tests and the start: user accounts, their sessions (access and
// refresh tokens), settings, links (password, Facebook, avatar), gifts, subscriptions, banners and
// feedback, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every account, session, receipt, banner and feedback entry in in-memory maps, so all of it
 * is lost when the object goes away. Registration, e-mail sign-in and Facebook sign-in all end in
 * login, which opens a new Session with a refresh token and a first access token, then answers the
 * tokens together with userData. Later requests name their user through authenticate, which maps
 * an access token to a guid. The guid-taking methods expect that guid to name a stored account.
 * Premium status comes only from expiredate, which gifts and verifySubscription move forward
 * through later(). Errors are raised as BackendServer.AppError, or as HttpFailure for 401 and 403.
 */
final class Accounts {

    /**
     * authenticate needs the expiry to be strictly after now, so a token issued at 10:00 is
     * refused from 11:00 on.
     */
    static final Duration ACCESS_TOKEN_LIFETIME = Duration.ofHours(1);
    /**
     * Added to the later of the account's current end and now, so renewing early stacks: an end 10
     * days away becomes 40 days away.
     */
    static final Duration SUBSCRIPTION_PERIOD = Duration.ofDays(30);
    /** The area of a push configuration not saved yet: off, no centre, this radius in km. */
    static final int DEFAULT_PUSH_RADIUS_KM = 10;

    /**
     * One user. password is null for accounts made through Facebook, email may be null, and a null
     * expiredate means the account was never premium. Gifts pile up in giftMessages and giftDays
     * until gifts() hands them out.
     */
    private static final class Account {
        String guid;
        String username;
        String email;
        String countrycode;
        String password;
        String facebookkey;
        String avatarUrl;
        byte[] avatar;
        Instant expiredate;
        JsonObject pushConfig;
        final List<String> giftMessages = new ArrayList<>();
        int giftDays;
    }

    /**
     * One sign-in. login makes a new session on every call and never ends older ones, so a user
     * may hold several, each with its own refresh token. accessToken is only the latest token
     * issued for the session.
     */
    private static final class Session {
        String guid;
        String refreshToken;
        String accessToken;
    }

    /** An access token's session and end; a refresh leaves the ones given before to expire on their own. */
    private record AccessToken(Session session, Instant expiry) {
    }

    private record Banner(byte[] image, String link) {
    }

    /**
     * Gives baseUrl for image URLs, the checks store for ratings, and the paidReceipts set.
     */
    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /**
     * Insertion-ordered, so byEmail and byFacebookKey scan accounts in creation order and return
     * the earliest match.
     */
    private final Map<String, Account> byGuid = new LinkedHashMap<>();
    /**
     * Every access token ever issued stays here. expireAccessTokens moves a token's expiry to the
     * epoch instead of deleting it, so authenticate still answers 403 for it.
     */
    private final Map<String, AccessToken> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    /** Paid receipt -> the end of the period its first verification fixed. */
    private final Map<String, Instant> receipts = new HashMap<>();
    /**
     * Keyed by upper-case country code, so setBanner("de", ...) and banner("DE") meet.
     */
    private final Map<String, Banner> banners = new HashMap<>();
    /**
     * Feedback in arrival order. Each entry is a copy of the request body with userguid and
     * received added.
     */
    private final List<JsonObject> feedback = new ArrayList<>();

    Accounts(BackendServer server) {
        this.server = server;
    }

    // ----- sign-in and sessions -----

    /** POST /users/authorize/newuser */
    JsonObject register(JsonObject body) {
        JsonObject user = BackendServer.object(body, "user");
        String email = normalEmail(BackendServer.string(user, "email"));
        String password = BackendServer.string(body, "password");
        if (byEmail(email) != null) {
            throw new BackendServer.AppError("An account with this email address already exists.");
        }
        // The new account is stored first, and login then signs it in at once.
        Account account = create(BackendServer.string(user, "username"), email, BackendServer.string(user, "countrycode"));
        account.password = password;
        return login(account);
    }

    /** POST /users/authorize/user */
    JsonObject loginWithEmail(JsonObject body) {
        Account account = byEmail(normalEmail(BackendServer.string(body, "email")));
        String password = BackendServer.string(body, "password");
        // An unknown address, an account without a password and a wrong password all get the same
        // message.
        if (account == null || account.password == null || !account.password.equals(password)) {
            throw new BackendServer.AppError("Wrong email address or password.");
        }
        return login(account);
    }

    /**
     * POST /users/authorize/facebook: the account linked to the profile key; else the account of
     * the profile's email, now linked; else a new account.
     */
    JsonObject loginWithFacebook(JsonObject body) {
        JsonObject user = BackendServer.object(body, "user");
        String key = BackendServer.string(user, "facebookkey");
        Account account = byFacebookKey(key);
        if (account == null) {
            String email = normalEmail(BackendServer.string(user, "email"));
            // A missing or blank e-mail skips the e-mail match, so a new account without an
            // address is made. linkPassword will later refuse that account.
            account = email == null ? null : byEmail(email);
            if (account == null) {
                account = create(BackendServer.string(user, "username"), email, BackendServer.string(user, "countrycode"));
            }
            // Set both when an account is linked by e-mail and when it is new; an account found by
            // its key keeps the key unchanged.
            account.facebookkey = key;
        }
        return login(account);
    }

    /** POST /users/refresh/token: 401 for a refresh token that is not the user's, never 403. */
    JsonObject refresh(JsonObject body) {
        Session session = byRefreshToken.get(BackendServer.string(body, "refreshtoken"));
        // A real refresh token sent with another user's guid is refused like an unknown one.
        if (session == null || !session.guid.equals(BackendServer.string(body, "userguid"))) {
            throw new BackendServer.HttpFailure(401);
        }
        // The refresh token is not replaced, so it can be used again. The answer repeats it next
        // to the new access token.
        newAccessToken(session);
        return tokens(session);
    }

    /** The user whose access token the Authorization header carries (Base64 of the token). */
    String authenticate(String authorization) {
        // The header carries the token string encoded again in standard Base64, on top of the
        // token's own URL-safe Base64 form.
        String token = new String(Base64.getDecoder().decode(authorization), StandardCharsets.UTF_8);
        AccessToken access = byAccessToken.get(token);
        // Unknown tokens, tokens past their hour and tokens ended by expireAccessTokens all give
        // 403, unlike refresh's 401.
        if (access == null || !access.expiry().isAfter(Instant.now())) {
            throw new BackendServer.HttpFailure(403);
        }
        return access.session().guid;
    }

    /**
     * Ends every access token of all the user's sessions by setting its expiry to the epoch.
     * Refresh tokens stay valid, so the client can get a fresh access token through refresh.
     */
    void expireAccessTokens(String guid) {
        byAccessToken.replaceAll((token, access) -> access.session().guid.equals(guid)
                ? new AccessToken(access.session(), Instant.EPOCH) : access);
    }

    // ----- user data and settings -----

    /** POST /users/data */
    JsonObject userData(String guid) {
        Account account = byGuid.get(guid);
        JsonObject o = publicUser(guid);
        o.addProperty("email", account.email);
        o.addProperty("countrycode", account.countrycode);
        o.addProperty("facebookkey", account.facebookkey);
        // Tells the client whether the account can change its password or must link one first.
        o.addProperty("haspassword", account.password != null);
        // expiredate is shown once it has ever been set, but "premium" is listed only while that
        // date is in the future, so a past date appears with empty modules.
        if (account.expiredate != null) {
            o.addProperty("expiredate", BackendServer.date(account.expiredate));
        }
        JsonArray modules = new JsonArray();
        if (isPremium(account)) {
            modules.add("premium");
        }
        o.add("modules", modules);
        return o;
    }

    /** What other users see: in checks and comments. */
    JsonObject publicUser(String guid) {
        Account account = byGuid.get(guid);
        JsonObject o = new JsonObject();
        o.addProperty("userguid", guid);
        // A guid with no account still gets an answer, holding only userguid and rating.
        if (account != null) {
            o.addProperty("username", account.username);
            o.addProperty("avatar", account.avatarUrl);
        }
        o.addProperty("rating", server.checks.ratingOf(guid));
        return o;
    }

    /** POST /tools/change/data: changes the fields present, answers the current values. */
    JsonObject changeData(String guid, JsonObject body) {
        Account account = byGuid.get(guid);
        String email = BackendServer.string(body, "email");
        String username = BackendServer.string(body, "username");
        if (email == null && username == null) {
            throw new BackendServer.AppError("Nothing to change.");
        }
        if (email != null) {
            String normal = normalEmail(email);
            // The only shape check is a "@". Changing to the account's own current address passes,
            // because other is then the account itself.
            if (normal == null || !normal.contains("@")) {
                throw new BackendServer.AppError("This is not a valid email address.");
            }
            Account other = byEmail(normal);
            if (other != null && other != account) {
                throw new BackendServer.AppError("An account with this email address already exists.");
            }
            account.email = normal;
        }
        if (username != null) {
            if (username.isBlank()) {
                throw new BackendServer.AppError("The name cannot be empty.");
            }
            // Stored trimmed, so " Ann " becomes "Ann".
            account.username = username.trim();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("email", account.email);
        answer.addProperty("username", account.username);
        return answer;
    }

    /** POST /tools/change/password */
    void changePassword(String guid, JsonObject body) {
        Account account = byGuid.get(guid);
        // An account without a password gets the wrong-password message too; it must use
        // linkPassword first.
        if (account.password == null || !account.password.equals(BackendServer.string(body, "oldpassword"))) {
            throw new BackendServer.AppError("The current password is wrong.");
        }
        account.password = BackendServer.string(body, "newpassword");
    }

    /** POST /tools/link/password: sets a first password, for accounts made through Facebook. */
    void linkPassword(String guid, JsonObject body) {
        Account account = byGuid.get(guid);
        if (account.password != null) {
            throw new BackendServer.AppError("This account already has a password.");
        }
        // An address is required because loginWithEmail finds accounts only by e-mail.
        if (account.email == null) {
            throw new BackendServer.AppError("This account has no email address to sign in with.");
        }
        account.password = BackendServer.string(body, "password");
    }

    /** POST /tools/forgot/password */
    String forgotPassword(JsonObject body) {
        String email = normalEmail(BackendServer.string(body, "email"));
        if (email == null || byEmail(email) == null) {
            throw new BackendServer.AppError("No account uses this email address.");
        }
        // Nothing is sent; the message is only answered when some account has the address.
        return "Instructions to reset your password were sent to " + email + ".";
    }

    /** POST /tools/link/facebook */
    void linkFacebook(String guid, JsonObject body) {
        String key = BackendServer.string(body, "facebookkey");
        Account owner = byFacebookKey(key);
        // Linking the key this account already holds passes. Otherwise the new key replaces any
        // earlier one on the account.
        if (owner != null && !owner.guid.equals(guid)) {
            throw new BackendServer.AppError("This Facebook account belongs to another user.");
        }
        byGuid.get(guid).facebookkey = key;
    }

    /** POST /tools/link/avatar: keeps the Base64 image and answers the URL it is served at. */
    JsonObject linkAvatar(String guid, JsonObject body) {
        Account account = byGuid.get(guid);
        // The MIME decoder accepts line breaks in the Base64 stream. The URL is fixed per guid, so
        // a new upload replaces the bytes behind the same URL.
        account.avatar = Base64.getMimeDecoder().decode(BackendServer.string(body, "stream"));
        account.avatarUrl = server.baseUrl() + "/images/avatar/" + guid + ".jpg";
        JsonObject answer = new JsonObject();
        answer.addProperty("url", account.avatarUrl);
        return answer;
    }

    byte[] avatar(String guid) {
        Account account = byGuid.get(guid);
        // Null both for an unknown guid and for an account without an upload.
        return account == null ? null : account.avatar;
    }

    /** GET /users/config/{userguid}/push: the last configuration saved, or an unset one. */
    JsonObject pushConfig(String guid) {
        Account account = byGuid.get(guid);
        if (account.pushConfig != null) {
            // Returns the saved object itself.
            return account.pushConfig;
        }
        JsonObject unset = new JsonObject();
        unset.addProperty("enabled", false);
        // Float.MAX_VALUE for both coordinates lies outside any real latitude or longitude, and
        // marks that there is no centre.
        unset.add("center", BackendServer.coordinates(Float.MAX_VALUE, Float.MAX_VALUE));
        unset.addProperty("radius", DEFAULT_PUSH_RADIUS_KM);
        return unset;
    }

    /** POST /users/config/push */
    void setPushConfig(String guid, JsonObject body) {
        // Stores the "config" object as sent, replacing the previous one whole, with no field
        // checks.
        byGuid.get(guid).pushConfig = BackendServer.object(body, "config");
    }

    // ----- gifts, subscriptions, banners, feedback -----

    void addGift(String guid, String message, int days) {
        Account account = byGuid.get(guid);
        account.giftMessages.add(message);
        // Messages queue up and days add up until gifts() collects them; gifts of 7 and 30 days
        // wait as 37 days.
        account.giftDays += days;
    }

    /** GET /users/{userguid}/gifts: hands out the waiting gifts once, extending the premium period. */
    JsonObject gifts(String guid) {
        Account account = byGuid.get(guid);
        JsonObject answer = new JsonObject();
        JsonArray messages = new JsonArray();
        if (!account.giftMessages.isEmpty()) {
            // The extension starts from the later of the current end and now, so a lapsed period
            // does not count. With 37 waiting days, an end 5 days ago gives now+37, and an end 3
            // days ahead gives now+40.
            account.expiredate = later(account.expiredate, Instant.now()).plus(Duration.ofDays(account.giftDays));
            answer.addProperty("expiration", BackendServer.date(account.expiredate));
            account.giftMessages.forEach(messages::add);
            account.giftMessages.clear();
            account.giftDays = 0;
        }
        answer.add("gifts", messages);
        return answer;
    }

    /**
     * POST /users/verify/subscription: stands in for the store's check. A receipt counts as paid
     * only when a test has put it in BackendServer.paidReceipts; the first verification fixes its
     * period, later ones answer the same date.
     */
    JsonObject verifySubscription(String guid, JsonObject body) {
        String receipt = BackendServer.string(body, "receipt");
        // A receipt is accepted only while it is in the server's paidReceipts set.
        if (receipt == null || !server.paidReceipts.contains(receipt)) {
            throw new BackendServer.AppError("The purchase could not be verified: it has not been paid.");
        }
        Account account = byGuid.get(guid);
        // The first verification fixes the receipt's end for good, for whichever account sends it
        // later. Verified at day 0 with no end, a receipt ends at day 30; sent again at day 10 it
        // still answers day 30.
        Instant expiry = receipts.computeIfAbsent(receipt,
                r -> later(account.expiredate, Instant.now()).plus(SUBSCRIPTION_PERIOD));
        // Taking the later date means verifying an old receipt never shortens a longer premium
        // period.
        account.expiredate = later(account.expiredate, expiry);
        JsonObject answer = new JsonObject();
        answer.addProperty("expiration", BackendServer.date(expiry));
        return answer;
    }

    void setBanner(String country, byte[] image, String link) {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so keys match
        // across locales.
        banners.put(country.toUpperCase(Locale.ROOT), new Banner(image, link));
    }

    /** GET /tools/banner/menu/{userguid}/{lang}: the banner of that country, or none. */
    JsonObject banner(String country) {
        String code = country.toUpperCase(Locale.ROOT);
        JsonObject answer = new JsonObject();
        Banner banner = banners.get(code);
        // Without a banner the answer is an empty object. The image URL is built from the same
        // code that bannerImage looks up.
        if (banner != null) {
            answer.addProperty("banner", server.baseUrl() + "/images/banner/" + code + ".png");
            answer.addProperty("link", banner.link());
        }
        return answer;
    }

    byte[] bannerImage(String country) {
        Banner banner = banners.get(country.toUpperCase(Locale.ROOT));
        return banner == null ? null : banner.image();
    }

    /** POST /tools/feedback */
    void addFeedback(String guid, JsonObject body) {
        String message = BackendServer.string(body, "message");
        if (message == null || message.isBlank()) {
            throw new BackendServer.AppError("The message is empty.");
        }
        // Copied so the stored entry stays apart from the request body. The added fields overwrite
        // body fields of the same name.
        JsonObject kept = body.deepCopy();
        kept.addProperty("userguid", guid);
        kept.addProperty("received", BackendServer.date(Instant.now()));
        feedback.add(kept);
    }

    List<JsonObject> feedback() {
        // Deep copies, so callers cannot alter the stored feedback.
        List<JsonObject> copy = new ArrayList<>();
        feedback.forEach(f -> copy.add(f.deepCopy()));
        return copy;
    }

    // ----- helpers -----

    private Account create(String username, String email, String countrycode) {
        Account account = new Account();
        account.guid = UUID.randomUUID().toString();
        account.email = email;
        if (username != null && !username.isBlank()) {
            account.username = username.trim();
        } else if (email != null) {
            account.username = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        } else {
            account.username = "user";
        }
        account.countrycode = countrycode;
        byGuid.put(account.guid, account);
        return account;
    }

    private JsonObject login(Account account) {
        Session session = new Session();
        session.guid = account.guid;
        session.refreshToken = newToken();
        byRefreshToken.put(session.refreshToken, session);
        // The session is registered under its refresh token before the access token is made, and
        // tokens() then reads both.
        newAccessToken(session);
        JsonObject answer = new JsonObject();
        answer.addProperty("userguid", account.guid);
        answer.add("oauth", tokens(session));
        answer.add("user_data", userData(account.guid));
        return answer;
    }

    private void newAccessToken(Session session) {
        session.accessToken = newToken();
        // The session's earlier access token stays in byAccessToken and keeps working until its
        // own expiry.
        byAccessToken.put(session.accessToken, new AccessToken(session, Instant.now().plus(ACCESS_TOKEN_LIFETIME)));
    }

    private static JsonObject tokens(Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("accesstoken", session.accessToken);
        o.addProperty("refreshtoken", session.refreshToken);
        return o;
    }

    private String newToken() {
        // 24 random bytes, a multiple of 3, encode to exactly 32 URL-safe characters with no
        // padding.
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private Account byEmail(String email) {
        for (Account account : byGuid.values()) {
            // A null address matches nothing, not even accounts whose e-mail is null.
            if (email != null && email.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account byFacebookKey(String key) {
        for (Account account : byGuid.values()) {
            if (key.equals(account.facebookkey)) {
                return account;
            }
        }
        return null;
    }

    private static boolean isPremium(Account account) {
        // Premium until the expiry instant itself, which no longer counts.
        return account.expiredate != null && account.expiredate.isAfter(Instant.now());
    }

    private static Instant later(Instant a, Instant b) {
        // A null first date yields b, and a tie keeps a. Callers pass a non-null b (now or a
        // receipt's end).
        return a == null || b.isAfter(a) ? b : a;
    }

    private static String normalEmail(String email) {
        // Null and whitespace-only addresses both become null, so callers treat them alike.
        return email == null || email.isBlank() ? null : email.trim().toLowerCase(Locale.ROOT);
    }
}
