// Stand-in for Minecraft 1.21.1's Window: a window 427 GUI pixels wide.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }
}
