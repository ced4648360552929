/*
 * Starts the stubbed game once for the whole class, with two PNG skin files, and captures
 * everything it prints. The tests then check that output: the init line, the first layer on a
 * living-entity renderer, the glow mask built for a classpath skin, and the player and zombie
 * lines for the file skins.
 */
package com.solvaza;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.*;

class SolvaZaTest {
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	@BeforeAll
	static void start() throws Exception {
		// Standard error is sent to the same stream, so output written to either stream ends up in
		// OUT before Main runs.
		System.setOut(new PrintStream(OUT, true));
		System.setErr(System.out);
		// Several tests read OUT rather than render again, so they rely on this single run over
		// eyes.png and plain.png.
		Main.main(new String[] {"src/test/resources/eyes.png", "src/test/resources/plain.png"});
	}

	private static String player(String skin) {
		final var state = new LivingEntityRenderState();
		// This value is a marker: the expected submission ends in "outline 7", so the layer must
		// pass the state's outline color through.
		state.outlineColor = 7;
		return new AvatarRenderer<>(Identifier.fromNamespaceAndPath("minecraft", skin)).submit(state).toString();
	}

	private static Object glow(String path) {
		return Minecraft.getInstance().getTextureManager().getTexture(Identifier.fromNamespaceAndPath("solvaza", "glow/minecraft/" + path));
	}

	@Test
	void startLogsTheInitLineOnce() {
		final String line = "[SolvaZa] Initialized — white pixels in entity textures will glow in the dark.";
		// Removing every copy shortens the output by one line length for each copy, so two copies
		// would differ by twice the length and fail.
		assertEquals(line.length(), OUT.toString().length() - OUT.toString().replace(line, "").length());
	}

	@Test
	void livingEntityRendererEndsWithTheGlowLayer() {
		// The layer list starts empty in the constructor, so index 0 is the first layer added
		// while the renderer is built.
		assertInstanceOf(WhiteGlowLayer.class, new LivingEntityRenderer<>(null, null).layers.get(0));
	}

	/** steve.png: an eye, a 64 block, a diagonal pair (kept, see glow.png), a lone pixel, a 72 block, pixels beside dim ones. */
	@Test
	void playerGlowsFromAResourceSkinByTheRules() throws IOException {
		final String steve = "textures/entity/player/wide/steve.png";
		// Light 0 comes from the stub's submit, and the glow identifier repeats the skin path
		// under the solvaza namespace with a glow/minecraft/ prefix.
		assertEquals("[eyes(solvaza:glow/minecraft/" + steve + ") order 1 light 0 overlay " + OverlayTexture.NO_OVERLAY + " outline 7]", player(steve));
		final var expected = NativeImage.read(new FileInputStream("src/test/resources/glow.png"));
		final var mask = ((DynamicTexture) glow(steve)).getPixels();
		// 576 is 24 × 24: i % 24 is x and i / 24 is y, so i = 25 checks (1, 1), and only the
		// top-left 24 × 24 pixels are compared.
		for (int i = 0; i < 576; i++) {
			assertEquals(expected.getPixel(i % 24, i / 24), mask.getPixel(i % 24, i / 24));
		}
	}

	@Test
	void playerGlowsFromADownloadedSkin() {
		assertTrue(OUT.toString().contains("eyes.png: player [eyes(solvaza:glow/minecraft/skins/src/test/resources/eyes.png) order 1"));
	}

	@Test
	void nothingGlowsOnOtherRenderersOrWithoutEyesOrFromUnreadableSkins() {
		// The leading ", zombie []" ends the eyes.png line, so the zombie renderer submits nothing
		// even for a skin that has eyes.
		assertTrue(OUT.toString().contains(", zombie []\nsrc/test/resources/plain.png: player [], zombie []"));
		// There is no such asset on the classpath, so the player submits nothing.
		assertEquals("[]", player("textures/broken.png"));
		assertNull(glow("skins/src/test/resources/plain.png"));
	}
}
