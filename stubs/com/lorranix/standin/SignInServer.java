package com.lorranix.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the operator's sign-in server (`v3/hlsclient/auth` and the invalid-device list).
 * That server decides activation, trial and expiry, a licence check; this stand-in ALWAYS refuses,
 * with the server's own refusal replies: without a `code` field, activation needed (error 1 with
 * trashed.type "no_promo", the operator's contacts and the device's serial); with a `code`, an
 * invalid code (error 11). It never answers success. Data: signin.json beside this class.
 */
public final class SignInServer extends StandInServer {

    private final JsonObject data = data("signin.json");

    private SignInServer() {
    }

    public static SignInServer start() {
        SignInServer server = new SignInServer();
        server.begin();
        return server;
    }

    /** "<base>apps/invalid_devices.json", the device list that the app GETs before signing in. */
    public String deviceListUrl() {
        return baseUrl() + "apps/invalid_devices.json";
    }

    @Override
    Reply answer(String method, String[] path, Map<String, String> query, HttpExchange exchange) throws IOException {
        String route = String.join("/", path);
        if ("apps/invalid_devices.json".equals(route)) {
            return "GET".equals(method) || "HEAD".equals(method)
                    ? json(200, data.getAsJsonObject("invalid_devices")) : error(405, "Method not allowed");
        }
        if (!"v3/hlsclient/auth".equals(route)) return error(404, "Not found");
        if (!"POST".equals(method)) return error(405, "Method not allowed");
        Map<String, String> fields = form(body(exchange));
        JsonObject reply = new JsonObject();
        if (fields.containsKey("code")) {
            reply.addProperty("error", 11);
            reply.addProperty("error_msg", "Invalid activation code");
        } else {
            reply.addProperty("error", 1);
            reply.addProperty("error_msg", "The device is not activated");
            JsonObject trashed = new JsonObject();
            trashed.addProperty("type", "no_promo");
            reply.add("trashed", trashed);
        }
        String device = fields.containsKey("hash") ? fields.get("hash") : fields.get("sn");
        if (device != null) reply.addProperty("uniq", serial(device));
        reply.add("message", data.getAsJsonObject("operator").deepCopy());
        return json(200, reply);
    }

    /** The device's serial: eight digits computed from its id. */
    private static String serial(String device) {
        CRC32 crc = new CRC32();
        crc.update(device.getBytes(StandardCharsets.UTF_8));
        return String.format("%08d", crc.getValue() % 100_000_000L);
    }
}
