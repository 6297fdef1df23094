// Stand-in for Minecraft 1.21.1's GuiGraphics: records what is drawn instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", minX, minY, maxX, maxY, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
        return x + font.width(text);
    }
}
