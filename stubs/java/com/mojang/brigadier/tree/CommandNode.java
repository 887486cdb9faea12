// Stand-in for Brigadier's CommandNode (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A literal (type null) or an argument node; children are kept by name, a new one replacing the old. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command, List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        children.forEach(this::addChild);
    }

    public void addChild(CommandNode<S> child) {
        children.put(child.name, child);
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * The child that takes this token for this source: literals first, then arguments, whose
     * parsed value goes into the context. Nodes whose requirement fails are not seen. Returns
     * null when none takes it; throws the argument's error when only a bad argument was left.
     */
    public CommandNode<S> next(String token, CommandContext<S> context) throws CommandSyntaxException {
        CommandSyntaxException argumentError = null;
        for (CommandNode<S> child : children.values()) {
            if (child.type == null && child.name.equals(token) && child.requirement.test(context.getSource())) {
                return child;
            }
        }
        for (CommandNode<S> child : children.values()) {
            if (child.type != null && child.requirement.test(context.getSource())) {
                try {
                    context.putArgument(child.name, child.type.parse(token));
                    return child;
                } catch (CommandSyntaxException e) {
                    argumentError = argumentError == null ? e : argumentError;
                }
            }
        }
        if (argumentError != null) {
            throw argumentError;
        }
        return null;
    }
}
