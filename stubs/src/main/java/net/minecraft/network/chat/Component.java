// Stand-in for Minecraft 1.21.1's Component: chat text, literal or translated from the en_us strings.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key, Object... args) {
        return () -> String.format(Language.getOrDefault(key), Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
