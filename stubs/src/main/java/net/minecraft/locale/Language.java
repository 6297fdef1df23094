// Stand-in for Minecraft 1.21.1's Language: the en_us strings of the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {}

    /** Adds the keys of a lang/en_us.json file. */
    public static void load(InputStream json) {
        STRINGS.putAll(new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType()));
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
