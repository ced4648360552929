// Minecraft stand-in: records submissions.
package net.minecraft.client.renderer;

import java.util.*;

public class SubmitNodeCollector {
	public final List<String> submissions = new ArrayList<>();
	private int order;
	public SubmitNodeCollector order(int order) { this.order = order; return this; }
	public void submitModel(Object model, Object state, Object poseStack, String renderType, int lightCoords, int overlayCoords, int outlineColor) {
		// Records a line of text instead of queuing any drawing.
		submissions.add(renderType + " order " + order + " light " + lightCoords + " overlay " + overlayCoords + " outline " + outlineColor);
	}
}
