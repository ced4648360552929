// Minecraft stand-in.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
	/**
	 * Returns a plain String label, unlike Minecraft, which returns a RenderType.
	 */
	public static String eyes(Identifier texture) { return "eyes(" + texture + ")"; }
}
