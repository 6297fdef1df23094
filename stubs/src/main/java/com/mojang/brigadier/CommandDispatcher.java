// Stand-in for Brigadier's CommandDispatcher: registers command trees, runs and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier merges a literal registered twice into one node, but this stub keeps both, and
     * match stops at the first one whose requirement the source meets.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the command; input that does not parse, or a node the source may not use, throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), context);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(context);
    }

    /** What tab completion offers for the last word of the input. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> parent = words.length == 1 ? null
                : walk(List.of(words).subList(0, words.length - 1).toArray(String[]::new), context);
        if (parent == null && words.length > 1) return List.of();
        TreeSet<String> result = new TreeSet<>();
        for (ArgumentBuilder<S, ?> child : parent == null ? roots : parent.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(last)) result.add(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                result.addAll(provider.getSuggestions(context, new SuggestionsBuilder()).join().getList());
            }
        }
        return List.copyOf(result);
    }

    private ArgumentBuilder<S, ?> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = match(children, word, context);
            if (node == null) return null;
            children = node.getArguments();
        }
        return node;
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> nodes, String word, CommandContext<S> context)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(context.getSource())) continue;
            if (node instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().equals(word)) return node;
            } else if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                context.putArgument(argument.getName(), argument.getType().parse(word));
                return node;
            }
        }
        return null;
    }
}
