// Minecraft stand-in.
package net.minecraft.util;

public interface ARGB {
	static int alpha(int color) { return color >>> 24; }
	static int red(int color) { return color >> 16 & 255; }
	static int green(int color) { return color >> 8 & 255; }
	static int blue(int color) { return color & 255; }
}
