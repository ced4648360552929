/*
 * Injects at the tail of every LivingEntityRenderer constructor and adds one WhiteGlowLayer
 * wrapping the new renderer. The layer is added to all living-entity renderers but draws only for
 * avatar renderers.
 */
package com.solvaza.mixin;

import com.solvaza.WhiteGlowLayer;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
	@Shadow
	protected abstract boolean addLayer(RenderLayer<?, ?> layer);

	@Inject(method = "<init>", at = @At("TAIL"))
	private void solvaza$addGlowLayer(final CallbackInfo info) {
		// Casting through Object lets the mixin class refer to the renderer it is applied to.
		final LivingEntityRenderer<?, ?, ?> that = (LivingEntityRenderer<?, ?, ?>) (Object) this;
		this.addLayer(new WhiteGlowLayer<>(that));
	}
}
