package net.talmetro.wiki.client.rich.markdown.blocks;

import java.util.List;
import java.util.regex.Matcher;

import net.talmetro.wiki.client.rich.RichBlock;
import net.talmetro.wiki.client.rich.markdown.BlockParser;
import net.talmetro.wiki.client.rich.markdown.MarkdownPatterns;
import net.talmetro.wiki.client.rich.markdown.ParseContext;

/**
 * Fenced code block; the optional language tag on the opening fence is kept on the block.
 * An unclosed fence runs to the end of the input.
 */
public final class FenceBlockParser implements BlockParser
{
    @Override
    public int tryParse(String[] lines, int i, List<RichBlock> out, ParseContext ctx)
    {
        // The line is trimmed, so an indented fence still opens a block.
        Matcher fm = MarkdownPatterns.FENCE.matcher(lines[i].trim());

        if (!fm.matches())
            return -1;

        String lang = fm.group(1);
        StringBuilder code = new StringBuilder();
        int j = i + 1;

        // Lines are trimmed only to test for the closing fence. Body lines are stored untrimmed,
        // so code indentation survives.
        while (j < lines.length && !MarkdownPatterns.FENCE.matcher(lines[j].trim()).matches())
        {
            // The newline goes only between lines, so there is no trailing newline, and an empty
            // fence yields "".
            if (!code.isEmpty())
                code.append('\n');

            code.append(lines[j]);
            j++;
        }

        // skip the closing fence, if there is one
        if (j < lines.length)
            j++;

        out.add(new RichBlock.CodeBlock(lang, code.toString()));

        // For an unclosed fence this is lines.length, so everything after the fence became code.
        return j;
    }
}
