// Stand-in for Minecraft 1.20.1's Text (Minecraft is not served); not part of the mod.
package net.minecraft;

public interface class_2561 {

    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    /** The plain text, siblings included, without formatting. */
    String getString();

    class_5250 method_27661();
}
