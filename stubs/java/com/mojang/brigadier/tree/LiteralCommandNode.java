// Stand-in for Brigadier's LiteralCommandNode (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.List;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command, List<CommandNode<S>> children) {
        super(literal, null, requirement, command, children);
    }
}
