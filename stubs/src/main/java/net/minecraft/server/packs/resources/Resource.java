// Minecraft stand-in.
package net.minecraft.server.packs.resources;

import java.io.*;

public interface Resource {
	InputStream open() throws IOException;
}
