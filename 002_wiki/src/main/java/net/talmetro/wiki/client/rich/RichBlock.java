package net.talmetro.wiki.client.rich;

import java.util.List;

import net.talmetro.wiki.client.rich.markdown.inline.InlineParseState;

import org.jetbrains.annotations.Nullable;

/** One block of rich text, as the markdown block parsers emit it. */
public sealed interface RichBlock permits RichBlock.CodeBlock, RichBlock.Quote
{
    /** A fenced code block: its language tag, if any, and its code, lines joined by newlines. */
    record CodeBlock(@Nullable String lang, String code) implements RichBlock {}

    /** A block quote: its inline content. */
    record Quote(List<InlineParseState.Run> content) implements RichBlock {}
}
