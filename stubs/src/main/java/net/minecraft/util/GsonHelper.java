package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Stand-in: Minecraft's typed reads of JSON members, with a default when a member is absent; a wrong type throws. */
public final class GsonHelper {
    private GsonHelper() {}

    public static JsonObject convertToJsonObject(JsonElement json, String name) {
        if (json.isJsonObject()) return json.getAsJsonObject();
        // The message prints the offending element itself, where Minecraft's names its JSON type.
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + json);
    }

    public static JsonObject getAsJsonObject(JsonObject json, String name) {
        return convertToJsonObject(member(json, name), name);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String name) {
        JsonElement member = member(json, name);
        if (member.isJsonArray()) return member.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + member);
    }

    public static String getAsString(JsonObject json, String name) {
        JsonElement member = member(json, name);
        if (member.isJsonPrimitive()) return member.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + member);
    }

    public static String getAsString(JsonObject json, String name, String fallback) {
        return json.has(name) ? getAsString(json, name) : fallback;
    }

    public static float getAsFloat(JsonObject json, String name, float fallback) {
        if (!json.has(name)) return fallback;
        JsonElement member = json.get(name);
        if (member.isJsonPrimitive() && member.getAsJsonPrimitive().isNumber()) return member.getAsFloat();
        throw new JsonSyntaxException("Expected " + name + " to be a Float, was " + member);
    }

    public static int getAsInt(JsonObject json, String name, int fallback) {
        if (!json.has(name)) return fallback;
        JsonElement member = json.get(name);
        if (member.isJsonPrimitive() && member.getAsJsonPrimitive().isNumber()) return member.getAsInt();
        throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + member);
    }

    private static JsonElement member(JsonObject json, String name) {
        if (!json.has(name)) throw new JsonSyntaxException("Missing " + name);
        return json.get(name);
    }
}
