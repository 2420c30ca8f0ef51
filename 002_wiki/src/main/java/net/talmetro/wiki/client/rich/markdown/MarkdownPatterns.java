package net.talmetro.wiki.client.rich.markdown;

import java.util.regex.Pattern;

/** The line patterns of the block parsers, matched against a trimmed line. */
public final class MarkdownPatterns
{
    /** A code fence: three or more backticks, then an optional language tag (group 1). */
    public static final Pattern FENCE = Pattern.compile("`{3,}\\s*([\\w+#.-]+)?\\s*");

    /** A quoted line: {@code >}, an optional space, then the quoted text (group 1). */
    public static final Pattern QUOTE = Pattern.compile(">\\s?(.*)");

    private MarkdownPatterns() {}
}
