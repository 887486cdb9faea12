// Stand-in for Brigadier's CommandSyntaxException (com.mojang:brigadier is not served); not part of the mod.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
