// Stand-in for Minecraft 1.20.1's MutableText (Minecraft is not served); not part of the mod.
package net.minecraft;

/** Formatting changes only the look, so the stand-in keeps the text alone. */
public class class_5250 implements class_2561 {
    private final StringBuilder text;

    class_5250(String literal) {
        this.text = new StringBuilder(literal);
    }

    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(text.toString());
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
