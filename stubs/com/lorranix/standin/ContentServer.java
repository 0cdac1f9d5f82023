package com.lorranix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the operator's content servers: the playlist, the programme guide, programme
 * details, the timeshift/catch-up links and the HLS streams, all served on 127.0.0.1 from the data
 * files channels.json (genres and channels) and schedule.json (programmes per genre, laid out day
 * after day from local midnight). Every answer is computed from the request and the clock; the
 * device's time zone is this JVM's.
 */
public final class ContentServer extends StandInServer {

    /** A second valid playlist token whose playlist has no channels. */
    public static final String EMPTY_TOKEN = "empty";
    /** Days of guide before and after today, and of catch-up before now. */
    static final int DAYS = 7;
    static final int SEGMENT_SECONDS = 10;
    private static final long FIRST_DAY = LocalDate.of(2020, 1, 1).toEpochDay();
    private static final Pattern USER_AGENT_TOKEN = Pattern.compile("tk/(\\S*)$");

    private final String token;
    private final Map<Integer, JsonObject> genres = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final JsonObject schedule = data("schedule.json");

    private ContentServer(String token) {
        this.token = token;
        JsonObject file = data("channels.json");
        for (JsonElement genre : file.getAsJsonArray("genres"))
            genres.put(genre.getAsJsonObject().get("id").getAsInt(), genre.getAsJsonObject());
        for (JsonElement channel : file.getAsJsonArray("channels"))
            channels.put(channel.getAsJsonObject().get("id").getAsInt(), channel.getAsJsonObject());
    }

    /** Starts a server with a new random playlist token. */
    public static ContentServer start() {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        StringBuilder token = new StringBuilder();
        for (byte b : random) token.append(String.format("%02x", b));
        return start(token.toString());
    }

    public static ContentServer start(String token) {
        ContentServer server = new ContentServer(token);
        server.begin();
        return server;
    }

    /** The playlist token (the session's playlistToken). */
    public String token() {
        return token;
    }

    /** The session's playlistUrl: "<base>playlist/<token>.json". */
    public String playlistUrl() {
        return baseUrl() + "playlist/" + token + ".json";
    }

    /** The session's EPG base URL: "<base>epg/" (the app appends "<token>/channels.json"). */
    public String epgUrl() {
        return baseUrl() + "epg/";
    }

    @Override
    Reply answer(String method, String[] p, Map<String, String> query, HttpExchange exchange) {
        if (!"GET".equals(method) && !"HEAD".equals(method)) return error(405, "Method not allowed");
        String route = p[0] + "/" + p.length;
        switch (route) {
            case "playlist/2":
                if (!p[1].endsWith(".json")) return notFound();
                return playlist(p[1].replaceFirst("\\.json$", ""), exchange.getRequestHeaders().getFirst("User-Agent"), query);
            case "live/3":
                return "index.m3u8".equals(p[2]) ? live(p[1]) : notFound();
            case "epg/3":
                if ("detail".equals(p[1])) return detail(p[2]);
                return "channels.json".equals(p[2]) ? guide(p[1], query) : notFound();
            case "epg/4":
                return "channel.json".equals(p[3]) ? channelGuide(p[1], p[2], query) : notFound();
            case "timeshift/6":
                return "get".equals(p[1]) && "index.json".equals(p[5]) ? timeshift(p[2], p[3], p[4]) : notFound();
            case "ts/4":
                return "index.m3u8".equals(p[3]) ? archive(p[1], p[2]) : notFound();
            case "img/3":
                return image(p[1], p[2]);
            default:
                return notFound();
        }
    }

    // ---- playlist

    private Reply playlist(String pathToken, String userAgent, Map<String, String> query) {
        Matcher ua = USER_AGENT_TOKEN.matcher(userAgent == null ? "" : userAgent);
        if (!isToken(pathToken) || !ua.find() || !ua.group(1).equals(pathToken)) return error(403, "Forbidden");
        String lang = query.getOrDefault("lang", "en");
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels(pathToken)) {
            int id = channel.get("id").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", channel.get("name").getAsString());
            item.addProperty("link", baseUrl() + "live/" + id + "/index.m3u8");
            item.addProperty("logo", baseUrl() + "img/logo/" + id + ".png");
            item.addProperty("type", "hls");
            item.addProperty("adult_only", channel.get("adult_only").getAsInt());
            item.addProperty("key", channel.get("key").getAsString());
            item.addProperty("timeshift", channel.get("timeshift").getAsInt());
            item.add("ganre", genre(channel.get("genre").getAsInt(), lang));
            list.add(item);
        }
        return json(200, list);
    }

    private JsonObject genre(int id, String lang) {
        JsonObject names = genres.get(id).getAsJsonObject("names");
        String language = "uk".equals(lang) ? "ua" : lang;
        JsonObject genre = new JsonObject();
        genre.addProperty("id", id);
        genre.addProperty("name", (names.has(language) ? names.get(language) : names.get("en")).getAsString());
        genre.add("names", names.deepCopy());
        JsonObject icon = new JsonObject();
        icon.addProperty("sd", baseUrl() + "img/genre/" + id + ".png");
        genre.add("icon", icon);
        return genre;
    }

    // ---- HLS streams

    private Reply live(String channelId) {
        JsonObject channel = channel(token, channelId);
        if (channel == null) return notFound();
        long now = Instant.now().getEpochSecond();
        long first = now / SEGMENT_SECONDS - 5;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n < first + 6; n++)
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n")
                    .append("live_").append(channelId).append('_').append(n * SEGMENT_SECONDS).append(".ts\n");
        return hls(m3u8);
    }

    /** The catch-up stream from a time to the end of the programme then on air (or to now). */
    private Reply archive(String channelId, String time) {
        JsonObject channel = channel(token, channelId);
        long from = parseLong(time);
        if (channel == null || !inArchive(channel, from)) return notFound();
        Programme programme = programmeAt(channel, from);
        long now = Instant.now().getEpochSecond();
        long end = Math.min(programme.stop, now);
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:" + (programme.stop <= now ? "VOD" : "EVENT") + "\n");
        for (long t = from; t < end || t == from; t += SEGMENT_SECONDS)
            m3u8.append("#EXTINF:").append(Math.max(1, Math.min(SEGMENT_SECONDS, end - t))).append(".0,\n")
                    .append("ts_").append(channelId).append('_').append(t).append(".ts\n");
        if (programme.stop <= now) m3u8.append("#EXT-X-ENDLIST\n");
        return hls(m3u8);
    }

    private Reply timeshift(String pathToken, String channelId, String time) {
        if (!isToken(pathToken)) return error(403, "Forbidden");
        JsonObject channel = channel(pathToken, channelId);
        if (channel == null) return error(404, "Unknown channel");
        if (channel.get("timeshift").getAsInt() != 1) return error(404, "Catch-up is not available for this channel");
        long at = parseLong(time);
        JsonObject answer = new JsonObject();
        if (!inArchive(channel, at)) {
            answer.add("start", null);
            answer.add("link", null);
            answer.add("offset", null);
            JsonObject error = new JsonObject();
            error.addProperty("code", 416);
            error.addProperty("msg", "The time is outside the last " + DAYS + " days");
            answer.add("error", error);
            return json(200, answer);
        }
        Programme programme = programmeAt(channel, at);
        answer.addProperty("start", programme.start);
        answer.addProperty("link", baseUrl() + "ts/" + channelId + "/" + at + "/index.m3u8");
        answer.addProperty("offset", at - programme.start);
        answer.add("error", null);
        return json(200, answer);
    }

    private static boolean inArchive(JsonObject channel, long time) {
        long now = Instant.now().getEpochSecond();
        return channel.get("timeshift").getAsInt() == 1 && time <= now && time >= now - DAYS * 86400L;
    }

    private static Reply hls(StringBuilder m3u8) {
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- guide

    private Reply guide(String pathToken, Map<String, String> query) {
        if (!isToken(pathToken)) return error(403, "Forbidden");
        int all = intParam(query, "all", 0);
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels(pathToken)) {
            JsonObject epg = new JsonObject();
            epg.addProperty("channel_id", channel.get("id").getAsInt());
            epg.add("list", programmes(channel, all == 1 ? -DAYS : 0, all == 1 ? DAYS : 0));
            epg.addProperty("timeshift", channel.get("timeshift").getAsString());
            list.add(epg);
        }
        return json(200, list);
    }

    private Reply channelGuide(String pathToken, String channelId, Map<String, String> query) {
        if (!isToken(pathToken)) return error(403, "Forbidden");
        JsonObject channel = channel(pathToken, channelId);
        if (channel == null) return notFound();
        return json(200, programmes(channel, intParam(query, "from", 0), intParam(query, "to", 0)));
    }

    /** The programmes of the days from..to (offsets from today, kept within DAYS). */
    private JsonArray programmes(JsonObject channel, int from, int to) {
        JsonArray list = new JsonArray();
        long today = LocalDate.now(ZoneId.systemDefault()).toEpochDay();
        for (int day = Math.max(from, -DAYS); day <= Math.min(to, DAYS); day++)
            for (Programme programme : day(channel, today + day)) list.add(programme.toJson());
        return list;
    }

    private Reply detail(String file) {
        Programme programme = programme(file.replaceFirst("\\.json$", ""));
        if (programme == null || !file.endsWith(".json")) return notFound();
        JsonObject detail = new JsonObject();
        detail.addProperty("desc", programme.item.get("desc").getAsString());
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        detail.addProperty("desc_part", programme.channel.get("name").getAsString() + ", "
                + LocalDate.ofEpochDay(programme.day) + " " + time.format(Instant.ofEpochSecond(programme.start))
                + "-" + time.format(Instant.ofEpochSecond(programme.stop))
                + (programme.part().isEmpty() ? "" : ", " + programme.part()));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("id", programme.id());
        image.addProperty("thumb", baseUrl() + "img/thumb/" + programme.id() + ".png");
        image.addProperty("main", baseUrl() + "img/main/" + programme.id() + ".png");
        images.add(image);
        detail.add("images", images);
        JsonArray tags = new JsonArray();
        List<JsonElement> names = new ArrayList<>();
        programme.item.getAsJsonArray("tags").forEach(names::add);
        names.add(genres.get(programme.channel.get("genre").getAsInt()).getAsJsonObject("names").get("en"));
        for (JsonElement name : names) {
            JsonObject tag = new JsonObject();
            tag.add("name", name);
            tags.add(tag);
        }
        detail.add("tags", tags);
        return json(200, detail);
    }

    /** One airing: a schedule item of a channel on a day, at a slot. */
    private final class Programme {
        final JsonObject channel;
        final JsonObject item;
        final int index;
        final long day;
        final int slot;
        final long start;
        final long stop;

        Programme(JsonObject channel, JsonObject item, int index, long day, int slot, long start, long stop) {
            this.channel = channel;
            this.item = item;
            this.index = index;
            this.day = day;
            this.slot = slot;
            this.start = start;
            this.stop = stop;
        }

        /** channel id, day since 2020-01-01 and slot of the day: (channel * 100000 + day) * 100 + slot. */
        int id() {
            return (channel.get("id").getAsInt() * 100000 + (int) (day - FIRST_DAY)) * 100 + slot;
        }

        String part() {
            return item.has("series") && item.get("series").getAsBoolean()
                    ? "Episode " + ((day - FIRST_DAY) % 100 + 1) : "";
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("prog_id", channel.get("genre").getAsInt() * 1000 + index + 1);
            json.addProperty("id", id());
            json.addProperty("title", item.get("title").getAsString());
            json.addProperty("title_part", part());
            json.addProperty("start_at", start);
            json.addProperty("stop_at", stop);
            json.addProperty("detail", baseUrl() + "epg/detail/" + id() + ".json");
            return json;
        }
    }

    /** A channel's day: its genre's programmes in turn from local midnight to the next. */
    private List<Programme> day(JsonObject channel, long day) {
        ZoneId zone = ZoneId.systemDefault();
        long t = LocalDate.ofEpochDay(day).atStartOfDay(zone).toEpochSecond();
        long end = LocalDate.ofEpochDay(day + 1).atStartOfDay(zone).toEpochSecond();
        JsonArray items = schedule.getAsJsonArray(channel.get("genre").getAsString());
        int next = (int) Math.floorMod(channel.get("id").getAsInt() + day, (long) items.size());
        List<Programme> list = new ArrayList<>();
        while (t < end) {
            JsonObject item = items.get(next).getAsJsonObject();
            long stop = Math.min(end, t + item.get("minutes").getAsLong() * 60);
            list.add(new Programme(channel, item, next, day, list.size(), t, stop));
            t = stop;
            next = (next + 1) % items.size();
        }
        return list;
    }

    private Programme programmeAt(JsonObject channel, long time) {
        long day = Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
        for (Programme programme : day(channel, day))
            if (programme.start <= time && time < programme.stop) return programme;
        throw new IllegalStateException("no programme at " + time);
    }

    /** The programme of an id (see Programme.id), or null. */
    private Programme programme(String id) {
        long value;
        try {
            value = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
        if (value < 0) return null;
        JsonObject channel = channels.get((int) (value / 10000000));
        if (channel == null) return null;
        List<Programme> day = day(channel, FIRST_DAY + value / 100 % 100000);
        int slot = (int) (value % 100);
        return slot < day.size() ? day.get(slot) : null;
    }

    // ---- images: solid-colour PNGs, a colour per image

    private Reply image(String kind, String file) {
        String id = file.replaceFirst("\\.png$", "");
        boolean known = file.endsWith(".png");
        int width, height;
        switch (kind) {
            case "logo": known &= channel(token, id) != null; width = 96; height = 96; break;
            case "genre": known &= id.matches("\\d+") && genres.containsKey(Integer.parseInt(id)); width = 48; height = 48; break;
            case "thumb": known &= programme(id) != null; width = 160; height = 90; break;
            case "main": known &= programme(id) != null; width = 640; height = 360; break;
            default: return notFound();
        }
        if (!known) return notFound();
        CRC32 crc = new CRC32();
        crc.update(file.getBytes(StandardCharsets.UTF_8));
        return new Reply(200, "image/png", png(width, height, (int) crc.getValue() | 0x404040));
    }

    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (width * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers

    private boolean isToken(String value) {
        return token.equals(value) || EMPTY_TOKEN.equals(value);
    }

    private List<JsonObject> channels(String playlistToken) {
        return EMPTY_TOKEN.equals(playlistToken) ? Collections.emptyList() : new ArrayList<>(channels.values());
    }

    private JsonObject channel(String playlistToken, String id) {
        if (EMPTY_TOKEN.equals(playlistToken) || !id.matches("\\d{1,9}")) return null;
        return channels.get(Integer.parseInt(id));
    }

    private static Reply notFound() {
        return error(404, "Not found");
    }

    private static int intParam(Map<String, String> query, String name, int otherwise) {
        String value = query.get(name);
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + value);
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad time: " + value);
        }
    }
}
