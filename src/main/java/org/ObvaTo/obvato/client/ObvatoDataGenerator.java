/*
 * Data-generation entrypoint that creates one output pack and adds the recipe provider to it,
 * built by constructor reference when generation runs.
 */
package org.ObvaTo.obvato.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.ObvaTo.obvato.datagen.ModRecipeProvider;

public class ObvatoDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
		pack.addProvider(ModRecipeProvider::new);
	}
}
