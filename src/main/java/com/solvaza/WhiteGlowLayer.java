/*
 * Adds a render layer that makes small near-white clusters in an AvatarRenderer's texture glow. On
 * the first submit for a base texture, it reads the pixels and groups the near-white opaque ones
 * into 8-connected clusters. Only eye-sized clusters are copied into a new image, which is
 * registered as a dynamic texture. That texture's id is cached per base texture and drawn over the
 * parent model with the eyes render type. A null result draws nothing.
 */
package com.solvaza;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.ARGB;

public class WhiteGlowLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
	/**
	 * A pixel counts as white only if red, green and blue are each at least 200 and alpha exceeds
	 * 16, so (255, 230, 210, 200) qualifies while (255, 230, 199, 240) does not.
	 */
	private static final int WHITE_THRESHOLD = 200;
	private static final int ALPHA_THRESHOLD = 16;
	/**
	 * Clusters of 2 to 64 pixels inclusive are kept: a lone 1-pixel speck or a 65-pixel patch is
	 * left out of the mask.
	 */
	private static final int MAX_EYE_PIXELS = 64;
	private static final int MIN_EYE_PIXELS = 2;

	private final LivingEntityRenderer<?, S, M> renderer;
	/**
	 * Maps a base texture id to its registered glow texture id; ConcurrentHashMap.computeIfAbsent
	 * stores nothing when the function returns null, so a missing glow is recomputed on the next
	 * submit.
	 */
	private final Map<Identifier, Identifier> glowCache = new ConcurrentHashMap<>();

	public WhiteGlowLayer(LivingEntityRenderer<?, S, M> renderer) {
		super(renderer);
		this.renderer = renderer;
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, S state, float yRot, float xRot) {
		final var base = this.renderer.getTextureLocation(state);
		final var glow = this.glowCache.computeIfAbsent(base, this::makeGlowTexture);
		// Null comes from non-avatar renderers, unreadable textures, textures with no eye-sized
		// cluster, or any exception while building the mask.
		if (glow == null) {
			return;
		}

		submitNodeCollector.order(1).submitModel(
			this.getParentModel(),
			state,
			poseStack,
			RenderTypes.eyes(glow),
			lightCoords,
			OverlayTexture.NO_OVERLAY,
			state.outlineColor
		);
	}

	private Identifier makeGlowTexture(Identifier textureLocation) {
		// Only avatar renderers get a mask; every other living-entity renderer gets null here.
		if (this.renderer instanceof AvatarRenderer<?>) {
			return this.makeBlobGlowTexture(textureLocation);
		}
		return null;
	}

	private Identifier makeBlobGlowTexture(Identifier location) {
		final var minecraft = Minecraft.getInstance();
		// Read the texture from resources when available, otherwise borrow the pixels
		// of an already loaded dynamic texture; only an image read here gets closed.
		NativeImage image = null;
		boolean shouldClose = false;
		try {
			final Optional<Resource> opt = minecraft.getResourceManager().getResource(location);
			if (opt.isPresent()) {
				try (final InputStream stream = opt.get().open()) {
					image = NativeImage.read(stream);
					shouldClose = true;
				}
			} else if (minecraft.getTextureManager().getTexture(location) instanceof DynamicTexture dynamicTexture && dynamicTexture.getPixels() != null) {
				image = dynamicTexture.getPixels();
			}
			if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
				return null;
			}
			final int width = image.getWidth();
			final int height = image.getHeight();
			final int pixels = width * height;

			final boolean[] bright = new boolean[pixels];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					final int argb = image.getPixel(x, y);
					bright[y * width + x] = ARGB.alpha(argb) > ALPHA_THRESHOLD
							&& ARGB.red(argb) >= WHITE_THRESHOLD
							&& ARGB.green(argb) >= WHITE_THRESHOLD
							&& ARGB.blue(argb) >= WHITE_THRESHOLD;
				}
			}

			// Label 8-connected groups of bright pixels and record each group's size.
			final int[] labels = new int[pixels];
			// -1 marks a pixel not yet assigned to any cluster.
			Arrays.fill(labels, -1);
			final int[] sizes = new int[pixels];
			// The stack never overflows because a pixel is labelled when pushed and skipped
			// afterwards, so each pixel is pushed at most once.
			final int[] stack = new int[pixels];
			int nextLabel = 0;
			for (int start = 0; start < pixels; start++) {
				if (!bright[start] || labels[start] != -1) {
					continue;
				}
				int stackSize = 0;
				int count = 0;
				stack[stackSize++] = start;
				labels[start] = nextLabel;
				while (stackSize > 0) {
					final int index = stack[--stackSize];
					count++;
					// For width 64, index 130 gives x = 2 and y = 2.
					final int x = index % width;
					final int y = index / width;
					for (int j = -1; j <= 1; j++) {
						for (int i = -1; i <= 1; i++) {
							if (i == 0 && j == 0) {
								continue;
							}
							final int sx = x + i;
							final int sy = y + j;
							// Bounds are checked on coordinates rather than the flat index so a
							// neighbour never wraps onto the adjacent row.
							if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
								continue;
							}
							final int sample = sy * width + sx;
							if (!bright[sample] || labels[sample] != -1) {
								continue;
							}
							labels[sample] = nextLabel;
							stack[stackSize++] = sample;
						}
					}
				}
				sizes[nextLabel] = count;
				nextLabel++;
			}

			// Keep only eye-sized groups in the glow mask.
			final NativeImage mask = new NativeImage(width, height, false);
			boolean found = false;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					final int index = y * width + x;
					// The bright test must come first: non-bright pixels keep label -1, and
					// short-circuiting avoids reading sizes[-1].
					if (!bright[index] || sizes[labels[index]] < MIN_EYE_PIXELS || sizes[labels[index]] > MAX_EYE_PIXELS) {
						mask.setPixel(x, y, 0);
						continue;
					}
					found = true;
					// The original colour and alpha are copied, so each glowing pixel keeps its
					// own shade.
					mask.setPixel(x, y, image.getPixel(x, y));
				}
			}
			// The source image is closed only when it was read from a resource, and it must stay
			// open until the mask loop has finished sampling it.
			if (shouldClose) {
				image.close();
			}
			if (!found) {
				mask.close();
				return null;
			}

			// For example, minecraft:a/b.png maps to solvaza:glow/minecraft/a/b.png.
			final Identifier glowLocation = Identifier.fromNamespaceAndPath("solvaza", "glow/" + location.getNamespace() + "/" + location.getPath());
			minecraft.getTextureManager().register(glowLocation, new DynamicTexture(() -> "solvaza", mask));
			return glowLocation;
		} catch (final Exception e) {
			return null;
		}
	}
}
