package net.talmetro.wiki.client.rich.markdown.inline;

/**
 * One inline construct, keyed to the trigger character that can start it.
 *
 * <p>Contract: when a handler's trigger appears at {@code i} but the construct is
 * malformed, it returns {@code -1} having left the state untouched.
 */
public interface InlineHandler
{
    /** The character that can start this construct. */
    char trigger();

    /**
     * Parses the construct starting at {@code i} (the trigger position).
     *
     * @return the index to resume scanning at, or {@code -1} to decline
     */
    int tryHandle(InlineParseState state, int i);
}
