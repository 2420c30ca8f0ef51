/*
 * Runs the fence and quote block parsers directly on arrays of lines, starting at index 0. Each
 * test checks the index a parser returns and the blocks it adds to out. A parser that does not
 * match the first line returns -1, which each test checks with the other parser. A match returns
 * the index just past the last line it consumed.
 */
package net.talmetro.wiki.client.rich.markdown;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.talmetro.wiki.client.rich.RichBlock;
import net.talmetro.wiki.client.rich.markdown.blocks.FenceBlockParser;
import net.talmetro.wiki.client.rich.markdown.blocks.QuoteBlockParser;
import net.talmetro.wiki.client.rich.markdown.inline.InlineParseState.Run;

class MarkdownFragmentsTest {
    /**
     * The background that text between == marks gets in its run.
     */
    private static final int HIGHLIGHT = 0x66E0C24A;
    private final ParseContext ctx = new ParseContext();
    private final List<RichBlock> out = new ArrayList<>();

    @Test
    void aFenceKeepsItsLanguageAndCode() {
        // The code keeps its leading spaces. The closing fence is consumed but not kept, so 4 is
        // returned and "after" is left unread.
        String[] lines = {"```java", "int x = 1;", "  x++;", "```", "after"};
        assertEquals(-1, new QuoteBlockParser().tryParse(lines, 0, out, ctx));
        assertEquals(4, new FenceBlockParser().tryParse(lines, 0, out, ctx));
        assertEquals(List.of(new RichBlock.CodeBlock("java", "int x = 1;\n  x++;")), out);
    }

    @Test
    void anUnclosedFenceRunsToTheEnd() {
        // With no closing fence the code runs to the end of the array, so 2 is returned, the
        // array's length, and the language is null.
        assertEquals(2, new FenceBlockParser().tryParse(new String[] {"```", "code"}, 0, out, ctx));
        assertEquals(List.of(new RichBlock.CodeBlock(null, "code")), out);
    }

    @Test
    void quotedLinesBecomeOneQuoteWithHighlights() {
        // The second line has no space after > and is still quoted. Both lines form one quote,
        // joined by a space, which gives the run " line and = more". A single = is plain text.
        String[] lines = {"> a ==marked== line", ">and = more", "plain"};
        assertEquals(-1, new FenceBlockParser().tryParse(lines, 0, out, ctx));
        assertEquals(2, new QuoteBlockParser().tryParse(lines, 0, out, ctx));
        assertEquals(List.of(new RichBlock.Quote(List.of(
                new Run("a ", 0), new Run("marked", HIGHLIGHT), new Run(" line and = more", 0)))), out);
    }
}
