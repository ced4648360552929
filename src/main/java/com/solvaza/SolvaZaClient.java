/*
 * Client entry point; it only logs a startup message through the "solvaza" logger when the client
 * mod initializes.
 */
package com.solvaza;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SolvaZaClient implements ClientModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger("solvaza");

	@Override
	public void onInitializeClient() {
		LOGGER.info("[SolvaZa] Initialized — white pixels in entity textures will glow in the dark.");
	}
}
