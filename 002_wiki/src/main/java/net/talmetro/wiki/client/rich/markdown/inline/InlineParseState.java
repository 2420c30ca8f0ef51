package net.talmetro.wiki.client.rich.markdown.inline;

import java.util.ArrayList;
import java.util.List;

/**
 * The inline parser's cursor state over one text: the text collected since the last style change, the
 * current style, and the runs finished so far.
 */
public final class InlineParseState
{
    /** A run of text in one style; {@code background} is an ARGB highlight, 0 for none. */
    public record Run(String text, int background) {}

    private final String source;
    private final StringBuilder pending = new StringBuilder();
    private final List<Run> runs = new ArrayList<>();

    /** The highlight behind text collected from now on. */
    public int background;

    public InlineParseState(String source)
    {
        this.source = source;
    }

    public int length()
    {
        return source.length();
    }

    public char charAt(int i)
    {
        return source.charAt(i);
    }

    /** Adds a plain character in the current style. */
    public void append(char c)
    {
        pending.append(c);
    }

    /** Closes the text collected so far into a run in the current style. */
    public void flush()
    {
        if (pending.isEmpty())
            return;

        runs.add(new Run(pending.toString(), background));
        pending.setLength(0);
    }

    public List<Run> runs()
    {
        return List.copyOf(runs);
    }
}
