/*
 * Data-generation provider that emits one shaped crafting recipe producing a single home slot
 * token. The generator entrypoint registers it, and the framework calls method_10419 with the
 * exporter that writes the recipe out.
 */
package org.ObvaTo.obvato.datagen;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider;
import net.minecraft.class_1802;
import net.minecraft.class_2447;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7800;
import net.minecraft.class_8790;

import org.ObvaTo.obvato.items.ModItems;

public class ModRecipeProvider extends FabricRecipeProvider {
    /**
     * Passes the output and the registry lookup future straight to the parent and stores nothing
     * itself.
     */
    public ModRecipeProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registryLookup) {
        super(output, registryLookup);
    }

    @Override
    public void method_10419(class_8790 exporter) {
        // Shaped 3x3 recipe: eight 'E' ingredients ring one 'N' in the centre. The two criteria
        // refer to these ingredients, and the recipe is saved as obvato:home_slot_token.
        class_2447.method_10436(class_7800.field_40642, ModItems.HOME_SLOT_TOKEN, 1)
                .method_10439("EEE")
                .method_10439("ENE")
                .method_10439("EEE")
                .method_10434('E', class_1802.field_8634)
                .method_10434('N', class_1802.field_8137)
                .method_10429("has_ender_pearl", method_10426(class_1802.field_8634))
                .method_10429("has_nether_star", method_10426(class_1802.field_8137))
                .method_17972(exporter, class_2960.method_60655("obvato", "home_slot_token"));
    }
}
