/*
 * Stand-in server, written for this project; not the hotel's code. Stand-in for the hotel backend
 * (the app's AuthorizationApi, under /hotelportal/api): accounts, sign-in tokens, hotels, hotel bar,
 * info pages, airports and flights, vouchers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hotel backend. Authenticated calls present X-API-TOKEN and X-API-EMAIL, the token coming from
 * sign-in, sign-up or provider sign-in. Mistakes a person made (unknown e-mail, wrong password,
 * invalid form) answer HTTP 422 with a BaseResponse body, as the app reads them from
 * RetrofitError.getBodyAs; session errors (-101) answer HTTP 200 with the code.
 */
public class Backend {
    private final List<JsonObject> hotels;
    private final JsonObject hotelBars;
    private final JsonObject infoPages;
    private final List<JsonObject> airports;
    private final List<JsonObject> flights;
    private final List<JsonObject> users;
    private final List<JsonObject> vouchers;
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<String> passwordReminders = new ArrayList<>();
    private long nextUserId = 1;

    Backend(JsonObject data) {
        hotels = Data.objects(data, "hotels");
        hotelBars = data.getAsJsonObject("hotel_bars");
        infoPages = data.getAsJsonObject("info_pages");
        airports = Data.objects(data, "airports");
        flights = Data.objects(data, "flights");
        users = Data.objects(data, "users");
        vouchers = Data.objects(data, "vouchers");
        for (JsonObject user : users) {
            nextUserId = Math.max(nextUserId, Data.num(user, "id") + 1);
        }
    }

    synchronized void handle(Call call) {
        if (call.is("POST", "/users/sign_in")) {
            signIn(call);
        } else if (call.is("POST", "/sign_up_with_provider")) {
            signInWithProvider(call);
        } else if (call.is("POST", "/users")) {
            createUser(call);
        } else if (call.is("POST", "/users/password")) {
            remindPassword(call);
        } else if (call.is("DELETE", "/users/sign_out")) {
            signOut(call);
        } else if (call.is("PUT", "/users")) {
            updateUser(call);
        } else if (call.is("POST", "/users/position")) {
            updatePosition(call);
        } else if (call.is("GET", "/hotels")) {
            JsonObject answer = new JsonObject();
            answer.add("hotels", Data.array(hotels));
            call.reply(answer);
        } else if (call.is("GET", "/hotels/*/hotel_bar")) {
            hotelBar(call);
        } else if (call.is("GET", "/hotels/*/info_pages")) {
            infoPages(call);
        } else if (call.is("GET", "/hotels/*/info_pages/*")) {
            infoPage(call);
        } else if (call.is("GET", "/airports")) {
            airports(call);
        } else if (call.is("GET", "/airports/*/*")) {
            flights(call);
        } else if (call.is("GET", "/vouchers")) {
            vouchers(call);
        }
    }

    // ---- accounts ----

    private void signIn(Call call) {
        JsonObject user = userByEmail(call.form("email"));
        if (user == null) {
            call.error(422, Call.UNKNOWN_EMAIL, "There is no account for this e-mail. Create one?");
        } else if (!String.valueOf(call.form("password")).equals(Data.str(user, "password"))) {
            call.error(422, Call.WRONG_PASSWORD, "Wrong e-mail or password.");
        } else {
            reply(call, user, issueToken(user));
        }
    }

    /**
     * Finds or creates the user of this provider account (keyed by provider and token) and signs it
     * in. The providers are "facebook" and "google".
     */
    private void signInWithProvider(Call call) {
        String provider = call.form("provider");
        String accessToken = call.form("access_token");
        if (empty(provider) || empty(accessToken)) {
            call.error(422, Call.INVALID, "Provider and access token are required.");
            return;
        }
        if (!provider.equals("facebook") && !provider.equals("google")) {
            call.error(422, Call.INVALID, "Unknown provider.");
            return;
        }
        String key = provider + ":" + accessToken;
        JsonObject user = null;
        for (JsonObject candidate : users) {
            if (key.equals(Data.str(candidate, "provider_key"))) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new JsonObject();
            long id = nextUserId++;
            user.addProperty("id", id);
            user.addProperty("email", provider.toLowerCase() + "-user-" + id + "@example.com");
            user.addProperty("first_name", provider);
            user.addProperty("last_name", "User");
            user.addProperty("provider_account", true);
            user.addProperty("provider_key", key);
            users.add(user);
        }
        reply(call, user, issueToken(user));
    }

    private void createUser(Call call) {
        JsonObject form = call.json().has("user") ? call.json().getAsJsonObject("user") : new JsonObject();
        String email = Data.str(form, "email");
        String password = Data.str(form, "password");
        String problem = null;
        if (empty(email) || !email.contains("@")) {
            problem = "A valid e-mail is required.";
        } else if (userByEmail(email) != null) {
            problem = "This e-mail is already taken.";
        } else if (password == null || password.length() < 8) {
            problem = "The password needs at least 8 characters.";
        } else if (empty(Data.str(form, "first_name")) || empty(Data.str(form, "last_name"))) {
            problem = "First and last name are required.";
        }
        if (problem != null) {
            call.error(422, Call.INVALID, problem);
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        for (String key : new String[]{"email", "password", "first_name", "last_name", "phone_number"}) {
            user.addProperty(key, Data.str(form, key));
        }
        users.add(user);
        reply(call, user, issueToken(user));
    }

    private void remindPassword(Call call) {
        JsonObject form = call.json().has("user") ? call.json().getAsJsonObject("user") : new JsonObject();
        JsonObject user = userByEmail(Data.str(form, "email"));
        if (user == null) {
            call.error(422, Call.UNKNOWN_EMAIL, "There is no account for this e-mail.");
        } else {
            passwordReminders.add(Data.str(user, "email"));
            call.reply(new JsonObject());
        }
    }

    private void signOut(Call call) {
        if (signedIn(call) != null) {
            tokens.remove(call.header("X-API-TOKEN"));
            call.reply(new JsonObject());
        }
    }

    /**
     * Changes the given fields; the current password must come along (not for provider accounts). A
     * new e-mail waits as unconfirmed_email until its owner confirms it, as the app tells the user.
     */
    private void updateUser(Call call) {
        JsonObject user = signedIn(call);
        if (user == null) {
            return;
        }
        JsonObject form = call.json().has("user") ? call.json().getAsJsonObject("user") : new JsonObject();
        String email = Data.str(form, "email");
        String password = Data.str(form, "password");
        boolean provider = user.has("provider_account") && user.get("provider_account").getAsBoolean();
        if (!provider && !String.valueOf(Data.str(form, "current_password")).equals(Data.str(user, "password"))) {
            call.error(422, Call.WRONG_PASSWORD, "The current password is wrong.");
        } else if (email != null && (!email.contains("@") || (userByEmail(email) != null && userByEmail(email) != user))) {
            call.error(422, Call.INVALID, "This e-mail cannot be used.");
        } else if (password != null && password.length() < 8) {
            call.error(422, Call.INVALID, "The password needs at least 8 characters.");
        } else {
            for (String key : new String[]{"email", "password", "first_name", "last_name", "phone_number"}) {
                if (form.has(key) && !form.get(key).isJsonNull()) {
                    user.addProperty(key.equals("email") ? "unconfirmed_email" : key, Data.str(form, key));
                }
            }
            call.reply(new JsonObject());
        }
    }

    private void updatePosition(Call call) {
        JsonObject user = signedIn(call);
        if (user != null) {
            JsonObject body = call.json();
            if (!body.has("latitude") || !body.has("longitude")) {
                call.error(422, Call.INVALID, "Latitude and longitude are required.");
                return;
            }
            user.add("latitude", body.get("latitude"));
            user.add("longitude", body.get("longitude"));
            reply(call, user, call.header("X-API-TOKEN"));
        }
    }

    // ---- hotel content ----

    private void hotelBar(Call call) {
        JsonElement bar = hotelBars.get(call.param(0));
        if (bar == null) {
            call.error(Call.NOTHING_TO_DO, "This hotel has no hotel bar.");
        } else {
            JsonObject answer = new JsonObject();
            answer.add("hotel_bar", bar);
            call.reply(answer);
        }
    }

    private void infoPages(Call call) {
        JsonElement pages = infoPages.get(call.param(0));
        if (pages == null || pages.getAsJsonArray().size() == 0) {
            call.error(Call.NOTHING_TO_DO, "This hotel has no info pages.");
        } else {
            JsonObject answer = new JsonObject();
            answer.add("info_pages", pages);
            call.reply(answer);
        }
    }

    /** One page by id, or by external_id when the query says external_id=true; sub-pages are searched too. */
    private void infoPage(Call call) {
        JsonElement pages = infoPages.get(call.param(0));
        String key = "true".equals(call.query("external_id")) ? "external_id" : "id";
        JsonObject page = pages == null ? null : findPage(pages.getAsJsonArray(), key, call.longParam(1));
        if (page == null) {
            call.error(Call.NOT_FOUND, "No such info page.");
        } else {
            JsonObject answer = new JsonObject();
            answer.add("info_page", page);
            call.reply(answer);
        }
    }

    private static JsonObject findPage(JsonArray pages, String key, long id) {
        for (JsonElement element : pages) {
            JsonObject page = element.getAsJsonObject();
            if (page.has(key) && Data.num(page, key) == id) {
                return page;
            }
            if (page.has("pages")) {
                JsonObject found = findPage(page.getAsJsonArray("pages"), key, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The airports near the hotel, with their distance from it; without hotel_id all of them at distance 0. */
    private void airports(Call call) {
        String hotelId = call.query("hotel_id");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject airport : airports) {
            JsonObject distances = airport.getAsJsonObject("distances");
            if (hotelId == null || distances.has(hotelId)) {
                JsonObject out = Data.without(airport, "distances");
                out.addProperty("distance", hotelId == null ? 0 : distances.get(hotelId).getAsDouble());
                result.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", Data.array(result));
        call.reply(answer);
    }

    /**
     * Flights of one airport and type ("departures" or "arrivals"); dates are "MM/dd/yyyy" and times "HH:mm", as
     * the app's Flight.compareTo reads them.
     */
    private void flights(Call call) {
        String code = call.param(0);
        String type = call.param(1).toLowerCase();
        if (!type.equals("departures") && !type.equals("arrivals")) {
            call.error(Call.INVALID, "The flights type is departures or arrivals.");
            return;
        }
        boolean known = false;
        for (JsonObject airport : airports) {
            known |= code.equalsIgnoreCase(Data.str(airport, "code"));
        }
        if (!known) {
            call.error(Call.NOT_FOUND, "No such airport.");
            return;
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject flight : flights) {
            if (code.equalsIgnoreCase(Data.str(flight, "airport")) && type.equals(Data.str(flight, "type"))) {
                JsonObject out = Data.without(flight, "airport", "type", "day");
                out.addProperty("scheduled_date", Data.format("MM/dd/yyyy", Data.day(Data.integer(flight, "day", 0))));
                result.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", Data.array(result));
        call.reply(answer);
    }

    private void vouchers(Call call) {
        JsonObject user = signedIn(call);
        if (user != null) {
            JsonObject answer = new JsonObject();
            answer.add("vouchers", Data.array(vouchersOf(user)));
            call.reply(answer);
        }
    }

    // ---- helpers ----

    private List<JsonObject> vouchersOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject voucher : vouchers) {
            if (Data.num(voucher, "user_id") == Data.num(user, "id")) {
                result.add(Data.without(voucher, "user_id"));
            }
        }
        return result;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (email != null && email.trim().equalsIgnoreCase(Data.str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private String issueToken(JsonObject user) {
        String token = Data.token();
        tokens.put(token, Data.num(user, "id"));
        return token;
    }

    /** The user of X-API-TOKEN / X-API-EMAIL, or null after answering -101. */
    private JsonObject signedIn(Call call) {
        Long id = tokens.get(call.header("X-API-TOKEN"));
        JsonObject user = id == null ? null : Data.byId(users, "id", id);
        if (user == null || !call.header("X-API-EMAIL").equalsIgnoreCase(Data.str(user, "email"))) {
            call.error(Call.UNAUTHORIZED, "Please sign in.");
            return null;
        }
        return user;
    }

    private void reply(Call call, JsonObject user, String token) {
        JsonObject out = Data.without(user, "id", "password", "provider_key");
        out.addProperty("authentication_token", token);
        out.addProperty("vouchers_count", vouchersOf(user).size());
        if (!out.has("provider_account")) {
            out.addProperty("provider_account", false);
        }
        JsonObject answer = new JsonObject();
        answer.add("user", out);
        call.reply(answer);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // ---- for tests ----

    /** A copy of the account with this e-mail (password included), or null. */
    public synchronized JsonObject user(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : Data.copy(user);
    }

    /** Whether this sign-in token is still valid. */
    public synchronized boolean isSignedIn(String token) {
        return tokens.containsKey(token);
    }

    /** E-mails for which a password reminder was asked, in order. */
    public synchronized List<String> passwordReminders() {
        return new ArrayList<>(passwordReminders);
    }
}
