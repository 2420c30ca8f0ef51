/*
 * Gathers a run of lines whose trimmed text matches the quote pattern into one quote block,
 * joining their captured text with spaces and parsing it inline.
 */
package net.talmetro.wiki.client.rich.markdown.blocks;

import java.util.List;
import java.util.regex.Matcher;

import net.talmetro.wiki.client.rich.RichBlock;
import net.talmetro.wiki.client.rich.markdown.BlockParser;
import net.talmetro.wiki.client.rich.markdown.MarkdownPatterns;
import net.talmetro.wiki.client.rich.markdown.ParseContext;

/** {@code > text} block quotes; a run of quoted lines becomes one {@code Quote}. */
public final class QuoteBlockParser implements BlockParser
{
    @Override
    public int tryParse(String[] lines, int i, List<RichBlock> out, ParseContext ctx)
    {
        Matcher qm = MarkdownPatterns.QUOTE.matcher(lines[i].trim());

        if (!qm.matches())
            return -1;

        StringBuilder quote = new StringBuilder();
        // Starts at i rather than i + 1 so the loop re-matches the first line and captures its
        // text too.
        int j = i;

        while (j < lines.length)
        {
            Matcher q = MarkdownPatterns.QUOTE.matcher(lines[j].trim());

            if (!q.matches())
                break;

            // Space-joining turns the quoted lines into one paragraph.
            if (!quote.isEmpty())
                quote.append(' ');

            quote.append(q.group(1));
            j++;
        }

        out.add(new RichBlock.Quote(ctx.parseInline(quote.toString())));

        return j;
    }
}
