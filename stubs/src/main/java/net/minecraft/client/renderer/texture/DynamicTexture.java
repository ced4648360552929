// Minecraft stand-in.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

/**
 * Only holds the pixels; unlike Minecraft, it uploads nothing to the GPU.
 */
public record DynamicTexture(Supplier<String> label, NativeImage pixels) {
	public NativeImage getPixels() { return pixels; }
}
