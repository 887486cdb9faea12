// Stand-in for Brigadier's CommandDispatcher (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, List.of());

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses a typed line (without the leading slash) against the tree and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String token : tokenize(input)) {
            node = node.next(token, context);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** Splits on spaces; a "quoted phrase" stays one token, quotes included. */
    private static List<String> tokenize(String input) throws CommandSyntaxException {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < input.length()) {
            int start = i;
            // Runs of spaces are skipped here, while Brigadier expects a single space between
            // arguments.
            if (input.charAt(i) == ' ') {
                i++;
                continue;
            }
            if (input.charAt(i) == '"') {
                for (i++; i < input.length() && input.charAt(i) != '"'; i++) {
                    // Any character after a backslash is skipped over, while Brigadier's reader
                    // accepts only an escaped quote or backslash and fails on any other.
                    if (input.charAt(i) == '\\') {
                        i++;
                    }
                }
                if (i++ >= input.length()) {
                    throw new CommandSyntaxException("Unclosed quoted string: " + input.substring(start));
                }
            } else {
                while (i < input.length() && input.charAt(i) != ' ') {
                    i++;
                }
            }
            tokens.add(input.substring(start, i));
        }
        return tokens;
    }
}
