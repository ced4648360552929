// Stand-in for the game's start: draws a player and a zombie in each PNG skin named.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.FileInputStream;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public class Main {
	public static void main(String[] args) throws Exception {
		FabricLoader.launch();
		for (String file : args) {
			var skin = Identifier.fromNamespaceAndPath("minecraft", "skins/" + file);
			// Skins come from the local files named in args rather than the game's skin download,
			// and each is registered as minecraft:skins/ plus the file path.
			Minecraft.getInstance().getTextureManager().register(skin, new DynamicTexture(() -> file, NativeImage.read(new FileInputStream(file))));
			System.out.println(file + ": player " + new AvatarRenderer<>(skin).submit(new LivingEntityRenderState())
					+ ", zombie " + new LivingEntityRenderer<>(null, skin).submit(new LivingEntityRenderState()));
		}
	}
}
