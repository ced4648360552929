// Minecraft stand-in: submit draws a frame.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class LivingEntityRenderer<T, S extends LivingEntityRenderState, M extends EntityModel<? super S>> implements RenderLayerParent<S, M> {
	public final List<RenderLayer<S, M>> layers = new ArrayList<>();
	private final M model;
	private final Identifier texture;
	public LivingEntityRenderer(M model, Identifier texture) { this.model = model; this.texture = texture; }
	public M getModel() { return model; }
	public Identifier getTextureLocation(S state) { return texture; }
	protected final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }
	public List<String> submit(S state) {
		var collector = new SubmitNodeCollector();
		// Only the layers run, with a null pose stack and zero light and angles. The entity's own
		// model is never drawn.
		layers.forEach(layer -> layer.submit(null, collector, 0, state, 0, 0));
		return collector.submissions;
	}
}
