// Stand-in for Brigadier's StringArgumentType (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** string(): one word of [0-9A-Za-z_.+-], or a "quoted phrase" in which \ escapes the next character. */
public class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        if (token.startsWith("\"")) {
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (!token.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Invalid character in '" + token + "': quote the text");
        }
        return token;
    }
}
