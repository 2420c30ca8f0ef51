package net.minecraft.network.chat;

import java.util.List;

/** Stand-in: a piece of chat text: literal or translated, with a style and appended siblings. */
public interface Component {
    /** The text of this part alone, translated. */
    String contentsString();

    Style getStyle();

    List<Component> getSiblings();

    /** The whole text, siblings included, without formatting. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    MutableComponent plainCopy();

    /** The text laid out for drawing, as one run. */
    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    default MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent empty() {
        return MutableComponent.literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.translatable(key, fallback, args);
    }
}
