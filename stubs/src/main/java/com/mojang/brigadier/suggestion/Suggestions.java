package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier's suggestions: the completions offered for the word being typed. */
public record Suggestions(List<String> getList) {}
