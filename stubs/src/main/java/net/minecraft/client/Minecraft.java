// Minecraft stand-in, also its resource and texture managers.
package net.minecraft.client;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public class Minecraft extends HashMap<Identifier, Object> {
	private static final Minecraft INSTANCE = new Minecraft();
	public static Minecraft getInstance() { return INSTANCE; }
	public Minecraft getResourceManager() { return this; }
	public Minecraft getTextureManager() { return this; }
	public Optional<Resource> getResource(Identifier id) {
		// Resources come straight from the classpath under /assets/, with no resource packs in
		// between.
		return Optional.ofNullable(Minecraft.class.getResource("/assets/" + id.getNamespace() + "/" + id.getPath())).map(url -> url::openStream);
	}
	public void register(Identifier id, Object texture) { put(id, texture); }
	public Object getTexture(Identifier id) { return get(id); }
}
