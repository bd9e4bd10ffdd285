/*
 * Stand-in server, written for this project; not the hotel's code. Stand-in for the hotel
 * middleware (the app's MiddlewareApi, under .../connectors/ilumio): guest stays and their access
 * tokens, messages, bill, TV streams and programme guide, VOD, hotel events, reservations, surveys,
 * campaign adverts and Hue bridge data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hotel middleware. Every call sends headers token and mac. The token is a room's token (from the
 * pairing code) for /user/info and /user/from_room_token, which hand out guest access tokens; all
 * other calls need a guest's current access token: an unknown one gets -101, an expired or replaced
 * one -104, and /user/refresh_token renews it. Errors answer HTTP 200 with a negative error_code.
 * A room may give its own server_version; 41 makes the app use the push socket.
 */
public class Middleware {
    private final String host;
    private final JsonObject config;
    private final List<JsonObject> rooms;
    private final List<Guest> guests = new ArrayList<>();
    private final Map<String, Guest> accessTokens = new HashMap<>();
    private final List<JsonObject> streams;
    private final List<JsonObject> channels = new ArrayList<>();
    private final List<JsonObject> vods;
    private final List<JsonObject> hotelEvents = new ArrayList<>();
    private final List<JsonObject> services;
    private final List<JsonObject> types;
    private final List<JsonObject> reservations = new ArrayList<>();
    private final List<JsonObject> surveys;
    private final List<JsonObject> surveyAnswers = new ArrayList<>();
    private final JsonObject campaign;
    private final PushSocket push;
    private long nextId = 1000;

    /** One guest stay: names, departure, current access token, own messages and bill. */
    static class Guest {
        long id;
        JsonObject room;
        JsonObject data;
        String token;
        long expiresAt;
        final Set<Long> filledSurveys = new LinkedHashSet<>();
        final Set<Long> watchedVods = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> chargeItems = new ArrayList<>();
    }

    Middleware(JsonObject data, String host, PushSocket push) {
        this.host = host;
        this.push = push;
        config = data.getAsJsonObject("middleware");
        rooms = Data.objects(config, "rooms");
        Date now = new Date();
        for (JsonObject room : rooms) {
            for (JsonObject seed : Data.objects(room, "guests")) {
                Guest guest = new Guest();
                guest.id = Data.num(seed, "id");
                guest.room = room;
                guest.data = seed;
                for (JsonObject message : Data.objects(config, "messages")) {
                    JsonObject copy = Data.without(message, "minutes_ago", "read");
                    Date created = Data.plusMinutes(now, -Data.num(message, "minutes_ago"));
                    copy.addProperty("created_time", Data.iso(created));
                    boolean read = message.has("read") && message.get("read").getAsBoolean();
                    copy.addProperty("unread", !read);
                    if (read) {
                        copy.addProperty("read_time", Data.iso(Data.plusMinutes(created, 5)));
                    }
                    guest.messages.add(copy);
                }
                for (JsonObject item : Data.objects(config, "charge_items")) {
                    JsonObject copy = Data.without(item, "days_ago");
                    copy.addProperty("created_at", Data.plain(Data.at(-Data.integer(item, "days_ago", 0), "12:00")));
                    guest.chargeItems.add(copy);
                }
                guests.add(guest);
            }
        }
        streams = Data.objects(config, "streams");
        vods = Data.objects(config, "vods");
        services = Data.objects(config, "reservation_services");
        types = Data.objects(config, "reservation_types");
        surveys = Data.objects(config, "surveys");
        buildProgrammeGuide();
        for (JsonObject event : Data.objects(config, "hotel_events")) {
            int day = Data.integer(event, "day", 0);
            JsonObject out = new JsonObject();
            out.add("hotel_event", event.get("hotel_event"));
            out.addProperty("start_time", Data.iso(Data.at(day, Data.str(event, "start"))));
            out.addProperty("end_time", Data.iso(Data.at(day, Data.str(event, "end"))));
            hotelEvents.add(out);
        }
        for (JsonObject seed : Data.objects(config, "reservations")) {
            Guest guest = guestById(Data.num(seed, "guest_id"));
            JsonObject type = Data.byId(types, "id", Data.num(seed, "reservation_type_id"));
            Date start = Data.at(Data.integer(seed, "day", 0), Data.str(seed, "time"));
            reservations.add(reservation(guest, type, Data.num(seed, "reservation_resource_id"), start));
        }
        campaign = Data.copy(config.getAsJsonObject("campaign"));
        campaign.addProperty("updated_at", Data.plain(now));
        for (JsonElement element : campaign.getAsJsonArray("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            advert.addProperty("from_time", Data.iso(Data.day(Data.integer(advert, "from_day", 0))));
            advert.addProperty("to_time", Data.iso(Data.at(Data.integer(advert, "to_day", 0), "23:59")));
            advert.remove("from_day");
            advert.remove("to_day");
        }
    }

    /** Repeats each channel's day schedule (start "HH:mm", duration "HH:mm:ss") for today and the next six days. */
    private void buildProgrammeGuide() {
        for (JsonObject seed : Data.objects(config, "channels")) {
            JsonObject channel = Data.without(seed, "schedule");
            JsonArray entries = new JsonArray();
            long channelId = Data.num(seed, "id");
            for (int day = 0; day < 7; day++) {
                int index = 0;
                for (JsonObject show : Data.objects(seed, "schedule")) {
                    JsonObject entry = Data.without(show, "start");
                    entry.addProperty("id", channelId * 10000 + day * 100 + index++);
                    entry.addProperty("start", Data.plain(Data.at(day, Data.str(show, "start"))));
                    entries.add(entry);
                }
            }
            channel.add("entries", entries);
            channels.add(channel);
        }
    }

    synchronized void handle(Call call) {
        if (call.is("GET", "/user/info")) {
            guestInfo(call, false);
        } else if (call.is("GET", "/user/from_room_token")) {
            guestInfo(call, true);
        } else if (call.is("GET", "/user/refresh_token")) {
            refreshToken(call);
        } else {
            Guest guest = guest(call);
            if (guest != null) {
                handle(call, guest);
            }
        }
    }

    private void handle(Call call, Guest guest) {
        JsonObject answer = new JsonObject();
        if (call.is("GET", "/user/hue_data")) {
            JsonObject hue = new JsonObject();
            hue.addProperty("bridge_ip", host);
            hue.addProperty("username", Data.str(config.getAsJsonObject("hue"), "username"));
            answer.add("hue_data", hue);
        } else if (call.is("GET", "/messages")) {
            List<JsonObject> visible = new ArrayList<>();
            for (JsonObject message : guest.messages) {
                if (!message.has("deleted_date")) {
                    visible.add(message);
                }
            }
            answer.add("messages", Data.array(visible));
        } else if (call.is("POST", "/messages/*/mark_as_read")) {
            JsonObject message = visibleMessage(guest, call.longParam(0));
            if (message == null) {
                call.error(Call.NOTHING_TO_DO, "No such message.");
            } else if (message.get("unread").getAsBoolean()) {
                message.addProperty("unread", false);
                message.addProperty("read_time", Data.iso(new Date()));
            }
        } else if (call.is("DELETE", "/messages/*")) {
            JsonObject message = visibleMessage(guest, call.longParam(0));
            if (message == null) {
                call.error(Call.NOTHING_TO_DO, "No such message.");
            } else if (!message.get("deletable").getAsBoolean()) {
                call.error(Call.NOT_ALLOWED, "This message cannot be deleted.");
            } else {
                message.addProperty("deleted_date", Data.plain(new Date()));
            }
        } else if (call.is("GET", "/charge_items")) {
            answer.add("charge_items", Data.array(guest.chargeItems));
        } else if (call.is("GET", "/hls_streams")) {
            answer.add("streams", Data.array(streams));
        } else if (call.is("GET", "/epg")) {
            answer.add("epg", Data.array(programmeGuide(Data.parse(call.query("since")), Data.parse(call.query("till")))));
        } else if (call.is("GET", "/vods")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject vod : vods) {
                list.add(Data.without(vod, "price"));
            }
            answer.add("vods", Data.array(list));
        } else if (call.is("POST", "/vods/*/watch")) {
            watchVod(call, guest);
        } else if (call.is("GET", "/hotel_events")) {
            answer.add("result", Data.array(hotelEvents(call.query("start_date"), call.query("end_date"))));
        } else if (call.is("GET", "/reservation_services")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject service : services) {
                list.add(Data.without(service, "opens", "closes", "resources"));
            }
            answer.add("services", Data.array(list));
        } else if (call.is("GET", "/reservation_types")) {
            answer.add("reservation_types", Data.array(typesOf(null)));
        } else if (call.is("GET", "/reservation_services/*")) {
            if (Data.byId(services, "id", call.longParam(0)) == null) {
                call.error(Call.NOT_FOUND, "No such service.");
            } else {
                answer.addProperty("reservation_service_id", call.longParam(0));
                answer.add("reservation_types", Data.array(typesOf(call.longParam(0))));
            }
        } else if (call.is("GET", "/reservation_services/*/reservation_types/*/schedule")) {
            schedule(call, answer);
        } else if (call.is("POST", "/reservation_services/*/reservation_types/*/reservations")) {
            book(call, guest, answer);
        } else if (call.is("GET", "/reservations")) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject reservation : reservations) {
                if (Data.num(reservation, "guest_id") == guest.id) {
                    own.add(publicReservation(reservation));
                }
            }
            answer.add("reservations", Data.array(own));
        } else if (call.is("DELETE", "/reservations/*")) {
            cancel(call, guest);
        } else if (call.is("GET", "/surveys/*")) {
            JsonObject survey = Data.byId(surveys, "id", call.longParam(0));
            if (survey == null) {
                call.error(Call.NOT_FOUND, "No such survey.");
            } else {
                answer.add("survey", survey);
            }
        } else if (call.is("POST", "/surveys/*/reply")) {
            storeSurveyReply(call, guest);
        } else if (call.is("GET", "/ads")) {
            answer.add("campaign", campaign);
        } else {
            return;
        }
        if (!call.answered()) {
            call.reply(answer);
        }
    }

    // ---- guest session ----

    /** Pairing: a room token gives the room's first guest (or all its guests) with new access tokens; an access token gives its own guest. */
    private void guestInfo(Call call, boolean allGuests) {
        if (call.header("token").isEmpty() || call.header("mac").isEmpty()) {
            call.error(Call.MISSING_HEADERS, "Headers token and mac are required.");
            return;
        }
        JsonObject room = null;
        for (JsonObject candidate : rooms) {
            if (call.header("token").equals(Data.str(candidate, "token"))) {
                room = candidate;
            }
        }
        List<Guest> found = new ArrayList<>();
        if (room != null && call.header("mac").equalsIgnoreCase(Data.str(room, "box_mac"))) {
            for (Guest guest : guests) {
                if (guest.room == room && (allGuests || found.isEmpty())) {
                    issueToken(guest);
                    found.add(guest);
                }
            }
        } else if (room != null) {
            call.error(Call.UNAUTHORIZED, "This code belongs to another room.");
            return;
        } else if (!allGuests) {
            Guest guest = guest(call);
            if (guest == null) {
                return;
            }
            found.add(guest);
        }
        if (found.isEmpty()) {
            call.error(Call.UNAUTHORIZED, "Unknown room token.");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ip", Data.str(config, "box_ip"));
        answer.addProperty("external_hotel_id", Data.num(found.get(0).room, "hotel_id"));
        answer.add("ott_enabled", config.get("ott_enabled"));
        JsonObject guestRoom = found.get(0).room;
        answer.add("server_version", guestRoom.has("server_version") ? guestRoom.get("server_version") : config.get("server_version"));
        answer.add("services", config.get("services"));
        if (allGuests) {
            JsonArray list = new JsonArray();
            for (Guest guest : found) {
                list.add(guestData(guest));
            }
            answer.add("guests", list);
        } else {
            answer.add("user", guestData(found.get(0)));
        }
        call.reply(answer);
    }

    /** Any access token the guest had gets the current one, or a new one when the current one is the one sent or has expired. */
    private void refreshToken(Call call) {
        Guest guest = accessTokens.get(call.header("token"));
        if (guest == null) {
            call.error(Call.UNAUTHORIZED, "Unknown token.");
            return;
        }
        if (guest.token.equals(call.header("token")) || guest.expiresAt <= System.currentTimeMillis()) {
            issueToken(guest);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", guest.token);
        answer.addProperty("access_token_expires_at", Data.plain(new Date(guest.expiresAt)));
        call.reply(answer);
    }

    /** The guest of the current access token, or null after answering -103, -101 or -104. */
    private Guest guest(Call call) {
        String token = call.header("token");
        if (token.isEmpty() || call.header("mac").isEmpty()) {
            call.error(Call.MISSING_HEADERS, "Headers token and mac are required.");
            return null;
        }
        Guest guest = accessTokens.get(token);
        if (guest == null || !call.header("mac").equalsIgnoreCase(Data.str(guest.room, "box_mac"))) {
            call.error(Call.UNAUTHORIZED, "Unknown token.");
            return null;
        }
        if (!token.equals(guest.token) || guest.expiresAt <= System.currentTimeMillis()) {
            call.error(Call.AUTH_EXPIRED, "The token has expired.");
            return null;
        }
        return guest;
    }

    /** For the push socket: the guest of a current access token, else -101 or -104. */
    synchronized long socketGuest(String token, String mac) {
        Guest guest = accessTokens.get(token);
        if (guest == null || !mac.equalsIgnoreCase(Data.str(guest.room, "box_mac"))) {
            return Call.UNAUTHORIZED;
        }
        return token.equals(guest.token) && guest.expiresAt > System.currentTimeMillis() ? guest.id : Call.AUTH_EXPIRED;
    }

    private void issueToken(Guest guest) {
        guest.token = Data.token();
        guest.expiresAt = System.currentTimeMillis() + Data.num(config, "access_token_minutes") * 60000L;
        accessTokens.put(guest.token, guest);
    }

    private JsonObject guestData(Guest guest) {
        JsonObject out = new JsonObject();
        out.addProperty("access_token", guest.token);
        out.addProperty("access_token_expires_at", Data.plain(new Date(guest.expiresAt)));
        out.addProperty("departure_date", Data.format("yyyy-MM-dd", Data.day(Data.integer(guest.data, "departure_in_days", 1))));
        JsonArray filled = new JsonArray();
        for (Long id : guest.filledSurveys) {
            filled.add(new JsonPrimitive(id));
        }
        out.add("filled_surveys", filled);
        out.add("first_name", guest.data.get("first_name"));
        out.add("surname", guest.data.get("surname"));
        return out;
    }

    // ---- content ----

    private JsonObject visibleMessage(Guest guest, long id) {
        JsonObject message = Data.byId(guest.messages, "id", id);
        return message == null || message.has("deleted_date") ? null : message;
    }

    /** Channels with the programmes that overlap [since, till]; a missing bound is open. */
    private List<JsonObject> programmeGuide(Date since, Date till) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject channel : channels) {
            JsonObject out = Data.without(channel, "entries");
            JsonArray entries = new JsonArray();
            for (JsonElement element : channel.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                Date start = Data.parse(Data.str(entry, "start"));
                String[] hms = Data.str(entry, "duration").split(":");
                Date end = Data.plusMinutes(start, Integer.parseInt(hms[0]) * 60 + Integer.parseInt(hms[1]));
                if ((till == null || start.before(till)) && (since == null || end.after(since))) {
                    entries.add(entry);
                }
            }
            out.add("entries", entries);
            result.add(out);
        }
        return result;
    }

    /** The first watch of a title puts its price on the guest's bill. */
    private void watchVod(Call call, Guest guest) {
        JsonObject vod = Data.byId(vods, "id", call.longParam(0));
        if (vod == null) {
            call.error(Call.NOT_FOUND, "No such video.");
        } else if (guest.watchedVods.add(Data.num(vod, "id")) && vod.has("price")) {
            JsonObject charge = new JsonObject();
            charge.addProperty("id", nextId++);
            charge.addProperty("amount", 1);
            charge.addProperty("charge_type", "VOD");
            charge.addProperty("created_at", Data.plain(new Date()));
            charge.addProperty("name", Data.str(vod, "title"));
            charge.add("price", vod.get("price"));
            guest.chargeItems.add(charge);
        }
    }

    /** Events overlapping [start_date, end_date]; a date without time takes its whole day. */
    private List<JsonObject> hotelEvents(String from, String to) {
        Date since = Data.parse(from);
        Date till = Data.parse(to);
        if (till != null && to.trim().length() == 10) {
            till = Data.plusMinutes(till, 24 * 60);
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : hotelEvents) {
            Date start = Data.parse(Data.str(event, "start_time"));
            Date end = Data.parse(Data.str(event, "end_time"));
            if ((till == null || start.before(till)) && (since == null || end.after(since))) {
                result.add(event);
            }
        }
        return result;
    }

    // ---- reservations ----

    /** Types of one service (or all when serviceId is null), with formatted_duration. */
    private List<JsonObject> typesOf(Long serviceId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject type : types) {
            if (serviceId == null || Data.num(type, "reservation_service_id") == serviceId) {
                JsonObject out = Data.copy(type);
                out.addProperty("formatted_duration", formatDuration(Data.integer(type, "duration", 30)));
                result.add(out);
            }
        }
        return result;
    }

    private static String formatDuration(int minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes / 60 + " h" + (minutes % 60 == 0 ? "" : " " + minutes % 60 + " min");
    }

    /**
     * For each of the next seven days and each resource of the service, the free stretches of its
     * opening hours (after now, between other reservations) long enough for the type's duration.
     */
    private void schedule(Call call, JsonObject answer) {
        JsonObject service = Data.byId(services, "id", call.longParam(0));
        JsonObject type = Data.byId(types, "id", call.longParam(1));
        if (service == null || type == null || Data.num(type, "reservation_service_id") != Data.num(service, "id")) {
            call.error(Call.NOT_FOUND, "No such service or type.");
            return;
        }
        int duration = Data.integer(type, "duration", 30);
        long now = System.currentTimeMillis();
        JsonArray days = new JsonArray();
        for (int day = 0; day < 7; day++) {
            String date = Data.format("yyyy-MM-dd", Data.day(day));
            JsonArray slots = new JsonArray();
            for (JsonObject resource : Data.objects(service, "resources")) {
                long cursor = Math.max(Data.at(day, Data.str(service, "opens")).getTime(), roundUpToHalfHour(now));
                long close = Data.at(day, Data.str(service, "closes")).getTime();
                for (long[] busy : busyTimes(Data.num(resource, "id"), cursor, close)) {
                    addSlot(slots, date, resource, cursor, busy[0], duration);
                    cursor = Math.max(cursor, busy[1]);
                }
                addSlot(slots, date, resource, cursor, close, duration);
            }
            JsonObject slotList = new JsonObject();
            slotList.addProperty("day", date);
            slotList.add("slots", slots);
            days.add(slotList);
        }
        answer.addProperty("timezone", Data.offset());
        answer.add("available_slots", days);
    }

    private static long roundUpToHalfHour(long time) {
        long step = 30 * 60000L;
        Date midnight = Data.day(0);
        long sinceMidnight = time - midnight.getTime();
        return midnight.getTime() + (sinceMidnight + step - 1) / step * step;
    }

    private static void addSlot(JsonArray slots, String date, JsonObject resource, long start, long end, int duration) {
        if (end - start >= duration * 60000L) {
            JsonObject slot = new JsonObject();
            slot.addProperty("date", date);
            slot.addProperty("start", Data.format("HH:mm", new Date(start)));
            slot.addProperty("end", Data.format("HH:mm", new Date(end)));
            slot.addProperty("reservation_resource_id", Data.num(resource, "id"));
            slots.add(slot);
        }
    }

    /** [start, end] of the reservations on the resource that overlap [from, to], sorted by start. */
    private List<long[]> busyTimes(long resourceId, long from, long to) {
        List<long[]> busy = new ArrayList<>();
        for (JsonObject reservation : reservations) {
            long start = Data.num(reservation, "start_ms");
            long end = Data.num(reservation, "end_ms");
            if (Data.num(reservation, "reservation_resource_id") == resourceId && start < to && end > from) {
                busy.add(new long[]{start, end});
            }
        }
        busy.sort((a, b) -> Long.compare(a[0], b[0]));
        return busy;
    }

    /** Books the first of the given resources (or of the service's) free for the whole duration at "date". */
    private void book(Call call, Guest guest, JsonObject answer) {
        JsonObject service = Data.byId(services, "id", call.longParam(0));
        JsonObject type = Data.byId(types, "id", call.longParam(1));
        if (service == null || type == null || Data.num(type, "reservation_service_id") != Data.num(service, "id")) {
            call.error(Call.NOT_FOUND, "No such service or type.");
            return;
        }
        JsonObject body = call.json();
        Date start = Data.parse(Data.str(body, "date"));
        if (start == null) {
            call.error(Call.INVALID, "The date is missing or not \"yyyy-MM-dd HH:mm Z\".");
            return;
        }
        List<Long> wanted = new ArrayList<>();
        if (body.has("reservation_resource_ids")) {
            for (JsonElement id : body.getAsJsonArray("reservation_resource_ids")) {
                wanted.add(id.getAsLong());
            }
        }
        long end = start.getTime() + Data.integer(type, "duration", 30) * 60000L;
        String day = Data.format("yyyy-MM-dd", start);
        long open = Data.parse(day + " " + Data.str(service, "opens")).getTime();
        long close = Data.parse(day + " " + Data.str(service, "closes")).getTime();
        boolean fits = start.getTime() >= open && end <= close && start.getTime() >= System.currentTimeMillis() - 60000L;
        for (JsonObject resource : Data.objects(service, "resources")) {
            long resourceId = Data.num(resource, "id");
            if (fits && (wanted.isEmpty() || wanted.contains(resourceId)) && busyTimes(resourceId, start.getTime(), end).isEmpty()) {
                JsonObject reservation = reservation(guest, type, resourceId, start);
                reservations.add(reservation);
                answer.add("reservation", publicReservation(reservation));
                return;
            }
        }
        call.error(Call.SLOT_TAKEN, "This time is not available any more.");
    }

    private JsonObject reservation(Guest guest, JsonObject type, long resourceId, Date start) {
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", nextId++);
        reservation.addProperty("reservation_type_id", Data.num(type, "id"));
        reservation.addProperty("start_time", Data.iso(start));
        reservation.addProperty("created_at", Data.plain(new Date()));
        reservation.addProperty("formatted_duration", formatDuration(Data.integer(type, "duration", 30)));
        reservation.add("image_url", type.get("image_url"));
        reservation.add("name_en", type.get("name_en"));
        reservation.add("name_pl", type.get("name_pl"));
        reservation.addProperty("guest_id", guest.id);
        reservation.addProperty("reservation_resource_id", resourceId);
        reservation.addProperty("start_ms", start.getTime());
        reservation.addProperty("end_ms", start.getTime() + Data.integer(type, "duration", 30) * 60000L);
        return reservation;
    }

    private static JsonObject publicReservation(JsonObject reservation) {
        return Data.without(reservation, "guest_id", "reservation_resource_id", "start_ms", "end_ms");
    }

    /** Cancels one of the guest's own reservations that has not started; its time is free again. */
    private void cancel(Call call, Guest guest) {
        JsonObject reservation = Data.byId(reservations, "id", call.longParam(0));
        if (reservation == null || Data.num(reservation, "guest_id") != guest.id) {
            call.error(Call.NOTHING_TO_DO, "No such reservation.");
        } else if (Data.num(reservation, "start_ms") < System.currentTimeMillis()) {
            call.error(Call.NOT_ALLOWED, "A reservation that has started cannot be cancelled.");
        } else {
            reservations.remove(reservation);
        }
    }

    // ---- surveys ----

    /** Stores the answers once per guest and survey; a second reply gets -94. */
    private void storeSurveyReply(Call call, Guest guest) {
        JsonObject survey = Data.byId(surveys, "id", call.longParam(0));
        if (survey == null) {
            call.error(Call.NOT_FOUND, "No such survey.");
            return;
        }
        if (guest.filledSurveys.contains(Data.num(survey, "id"))) {
            call.error(Call.SURVEY_FILLED, "This survey has already been filled.");
            return;
        }
        JsonObject body = call.json();
        JsonObject answers = body.has("survey") ? body.getAsJsonObject("survey") : new JsonObject();
        List<JsonObject> replies = Data.objects(answers, "questions");
        for (JsonObject answer : replies) {
            if (Data.byId(Data.objects(survey, "questions"), "id", Data.num(answer, "id")) == null || !answer.has("reply")) {
                call.error(Call.INVALID, "Unknown question " + answer.get("id") + " or no reply.");
                return;
            }
        }
        if (replies.isEmpty()) {
            call.error(Call.INVALID, "No answers.");
            return;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("survey_id", Data.num(survey, "id"));
        stored.addProperty("guest_id", guest.id);
        stored.addProperty("sent_at", Data.plain(new Date()));
        stored.add("questions", Data.array(replies));
        surveyAnswers.add(stored);
        guest.filledSurveys.add(Data.num(survey, "id"));
    }

    // ---- helpers and test hooks ----

    private Guest guestById(long id) {
        for (Guest guest : guests) {
            if (guest.id == id) {
                return guest;
            }
        }
        throw new IllegalArgumentException("No guest " + id + " in the data");
    }

    /** Pairing codes "&lt;flags&gt;|&lt;host&gt;|&lt;box mac&gt;|&lt;room token&gt;": flags 0 reads /user/info, 1 /user/from_room_token. */
    public synchronized List<String> pairingCodes() {
        List<String> codes = new ArrayList<>();
        for (JsonObject room : rooms) {
            codes.add(pairingCode(Data.str(room, "number"), false));
            codes.add(pairingCode(Data.str(room, "number"), true));
        }
        return codes;
    }

    /** The pairing code of a room by number; listGuests picks /user/from_room_token. */
    public synchronized String pairingCode(String roomNumber, boolean listGuests) {
        for (JsonObject room : rooms) {
            if (roomNumber.equals(Data.str(room, "number"))) {
                return (listGuests ? "1" : "0") + "|" + host + "|" + Data.str(room, "box_mac") + "|" + Data.str(room, "token");
            }
        }
        throw new IllegalArgumentException("No room " + roomNumber);
    }

    /** Lets every guest's current access token expire now (calls then get -104). */
    public synchronized void expireAccessTokens() {
        for (Guest guest : guests) {
            guest.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    /** A copy of the guest's messages, deleted ones included (with deleted_date). */
    public synchronized List<JsonObject> messages(long guestId) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject message : guestById(guestId).messages) {
            copies.add(Data.copy(message));
        }
        return copies;
    }

    /** Adds an unread message for the guest, created now, and pushes NEW_MESSAGE to its sockets; returns its id. */
    public synchronized long addMessage(long guestId, String type, String title, String body, boolean deletable) {
        JsonObject message = new JsonObject();
        long id = nextId++;
        message.addProperty("id", id);
        message.addProperty("message_type", type);
        message.addProperty("title", title);
        message.addProperty("body", body);
        message.addProperty("created_time", Data.iso(new Date()));
        message.addProperty("unread", true);
        message.addProperty("deletable", deletable);
        guestById(guestId).messages.add(message);
        push.push(guestId, "{\"type\":\"NEW_MESSAGE\"}");
        return id;
    }

    /** Takes a message off the guest's list, deleted or not. */
    public synchronized void removeMessage(long guestId, long id) {
        guestById(guestId).messages.removeIf(message -> Data.num(message, "id") == id);
    }

    /** Copies of all reservations, with guest_id, reservation_resource_id, start_ms and end_ms. */
    public synchronized List<JsonObject> reservations() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject reservation : reservations) {
            copies.add(Data.copy(reservation));
        }
        return copies;
    }

    /** Copies of the stored survey replies: survey_id, guest_id, sent_at, questions [{id, reply}]. */
    public synchronized List<JsonObject> surveyAnswers() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject answer : surveyAnswers) {
            copies.add(Data.copy(answer));
        }
        return copies;
    }

    /** Switches one of the hotel's services (hls_streams, vod, reservations, calendar) on or off. */
    public synchronized void setService(String name, boolean enabled) {
        config.getAsJsonObject("services").addProperty(name, enabled);
    }

    /** Ends the guest's stay: its access tokens are forgotten, so its calls get -101. */
    public synchronized void checkOut(long guestId) {
        accessTokens.values().removeIf(guest -> guest.id == guestId);
    }

    /** Adds a charge to the guest's bill, created now; returns its id. */
    public synchronized long addChargeItem(long guestId, String name, double price) {
        JsonObject item = new JsonObject();
        long id = nextId++;
        item.addProperty("id", id);
        item.addProperty("amount", 1);
        item.addProperty("charge_type", "OTHERS");
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("created_at", Data.plain(new Date()));
        guestById(guestId).chargeItems.add(item);
        return id;
    }

    /** Takes a charge off the guest's bill. */
    public synchronized void removeChargeItem(long guestId, long id) {
        guestById(guestId).chargeItems.removeIf(item -> Data.num(item, "id") == id);
    }

    /** Gives the campaign these adverts (from_time and to_time as sent) and a new updated_at; returns the ones it had. */
    public synchronized JsonArray replaceAdverts(JsonArray adverts) {
        JsonArray old = campaign.getAsJsonArray("adverts");
        campaign.add("adverts", adverts);
        campaign.addProperty("updated_at", Data.iso(new Date()));
        return old;
    }

    /** Copies of the guest's bill. */
    public synchronized List<JsonObject> chargeItems(long guestId) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject item : guestById(guestId).chargeItems) {
            copies.add(Data.copy(item));
        }
        return copies;
    }
}
