// Minecraft stand-in: ARGB pixels, read with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public record NativeImage(BufferedImage pixels) {
	public NativeImage(int width, int height, boolean calloc) { this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)); }
	public static NativeImage read(InputStream stream) throws IOException { return new NativeImage(ImageIO.read(stream)); }
	public int getWidth() { return pixels.getWidth(); }
	public int getHeight() { return pixels.getHeight(); }
	public int getPixel(int x, int y) { return pixels.getRGB(x, y); }
	public void setPixel(int x, int y, int color) { pixels.setRGB(x, y, color); }
	/**
	 * This close does nothing, whereas Minecraft's NativeImage frees its native pixel memory.
	 */
	public void close() {}
}
