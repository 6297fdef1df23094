// Stand-in for Minecraft 1.21.1's Screen: an open menu (none opens here).
package net.minecraft.client.gui.screens;

public abstract class Screen {}
