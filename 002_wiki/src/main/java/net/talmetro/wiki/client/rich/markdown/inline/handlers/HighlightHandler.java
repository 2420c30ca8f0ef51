package net.talmetro.wiki.client.rich.markdown.inline.handlers;

import net.talmetro.wiki.client.rich.markdown.inline.InlineHandler;
import net.talmetro.wiki.client.rich.markdown.inline.InlineParseState;

/** {@code ==...==}: toggles a highlight background on the parse state, after flushing
 *  the text collected so far. */
public final class HighlightHandler implements InlineHandler
{
    private static final int HIGHLIGHT_BG = 0x66E0C24A;

    @Override
    public char trigger()
    {
        return '=';
    }

    @Override
    public int tryHandle(InlineParseState s, int i)
    {
        // A lone "=" or a trailing "=" declines and stays literal text.
        if (i + 1 < s.length() && s.charAt(i + 1) == '=')
        {
            // Flushing first keeps the text before the marker in the old background.
            s.flush();
            // Any background other than this exact value is replaced by the highlight rather than
            // cleared.
            s.background = s.background == HIGHLIGHT_BG ? 0 : HIGHLIGHT_BG;
            // Both "=" are consumed. In "a===b", the third "=" is then followed by "b" and stays
            // literal.
            return i + 2;
        }

        return -1;
    }
}
