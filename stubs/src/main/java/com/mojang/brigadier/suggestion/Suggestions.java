// Stand-in for Brigadier's Suggestions: the texts offered for completion.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {}
