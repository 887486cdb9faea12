// Stand-in for Brigadier's ArgumentType (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one token of the typed line: a word, or a "quoted phrase" with its quotes. */
    T parse(String token) throws CommandSyntaxException;
}
