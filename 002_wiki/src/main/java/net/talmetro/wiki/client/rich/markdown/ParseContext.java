package net.talmetro.wiki.client.rich.markdown;

import java.util.List;

import net.talmetro.wiki.client.rich.markdown.inline.InlineHandler;
import net.talmetro.wiki.client.rich.markdown.inline.InlineParseState;
import net.talmetro.wiki.client.rich.markdown.inline.handlers.HighlightHandler;

/** What the block parsers share while parsing one document: the inline parser. */
public final class ParseContext
{
    private final List<InlineHandler> inline = List.of(new HighlightHandler());

    /**
     * Parses inline markup: at each character a handler whose trigger it is may take the construct there;
     * otherwise the character is plain text.
     */
    public List<InlineParseState.Run> parseInline(String text)
    {
        InlineParseState state = new InlineParseState(text);
        int i = 0;

        while (i < state.length())
        {
            int next = -1;

            for (InlineHandler handler : inline)
            {
                if (handler.trigger() == state.charAt(i) && (next = handler.tryHandle(state, i)) >= 0)
                    break;
            }

            if (next < 0)
            {
                state.append(state.charAt(i));
                next = i + 1;
            }

            i = next;
        }

        state.flush();
        return state.runs();
    }
}
