/*
 * Mod entry point that runs once at load: it sets up config, then items, home storage and the
 * teleport scheduler, and then registers the home commands and loot injection.
 */
package org.ObvaTo.obvato;

import net.fabricmc.api.ModInitializer;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.homes.HomeCommands;
import org.ObvaTo.obvato.homes.HomeManager;
import org.ObvaTo.obvato.homes.TeleportScheduler;
import org.ObvaTo.obvato.items.ModItems;
import org.ObvaTo.obvato.loot.LootInjector;

public class Obvato implements ModInitializer {
	@Override

	public void onInitialize() {

		ConfigManager.init();
		ModItems.init();

		HomeManager.init();
		TeleportScheduler.init();


		HomeCommands.register();

		LootInjector.register();

	}
}
