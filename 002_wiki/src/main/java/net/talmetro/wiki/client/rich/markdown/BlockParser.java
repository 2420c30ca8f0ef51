package net.talmetro.wiki.client.rich.markdown;

import java.util.List;

import net.talmetro.wiki.client.rich.RichBlock;

/**
 * One recognizer in the block-level parsing pipeline. Given the source lines and a cursor,
 * it either declines ({@code -1}) or emits one {@code RichBlock} and returns the index of
 * the first line after the ones it consumed.
 */
public interface BlockParser
{
    /**
     * Line i is the candidate start. A parser that accepts consumes at least that line, so it
     * returns a value above i.
     */
    int tryParse(String[] lines, int i, List<RichBlock> out, ParseContext ctx);
}
