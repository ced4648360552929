// Minecraft stand-in.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class AvatarRenderer<T> extends LivingEntityRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
	/**
	 * Takes the skin directly instead of a renderer context.
	 */
	public AvatarRenderer(Identifier texture) { super(new EntityModel<>(), texture); }
}
