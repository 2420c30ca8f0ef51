package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** Stand-in: the game's suggestion helpers. */
public interface SharedSuggestionProvider {
    /** Suggests each candidate that starts with the word typed so far. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String candidate : candidates) {
            if (candidate.startsWith(builder.getRemaining())) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }
}
