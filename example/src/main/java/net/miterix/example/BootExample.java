/*
 * Runs the wiki and core mods without a game window. It constructs both mod classes, then runs
 * registration, common setup, client setup and payload registration in that order. It then prints
 * the contents of each registry, these mods' GT machines and materials, the registered payloads
 * and each bus's listeners. Last it creates a MinecraftServer and counts the recipes its recipe
 * manager holds, by type.
 */
package net.miterix.example;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.data.PftRecipe;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.talmetro.wiki.PhoenixWiki;

/**
 * Does the loader's part: boots the wiki and the core on the stand-in host and prints what they registered, then
 * starts the server as the host does and prints the recipes its data load made, by type.
 */
public final class BootExample {
    /**
     * The namespaces that count as this program's. Ids under them are printed one by one, while
     * other ids are only counted.
     */
    private static final List<String> OURS = List.of(PhoenixWiki.MOD_ID, PhoenixCore.MOD_ID);

    private BootExample() {}

    public static void main(String[] args) {
        // Both mods are constructed before any setup step runs, and the steps below always run in
        // this fixed order.
        ModContainer wiki = ModLoader.construct(PhoenixWiki.class);
        ModContainer core = ModLoader.construct(PhoenixCore.class);
        ModLoader.register();
        ModLoader.commonSetup();
        ModLoader.clientSetup();
        ModLoader.registerPayloads();

        System.out.println("Booted: " + wiki.getModId() + ", " + core.getModId());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            Map<String, Integer> counts = new TreeMap<>();
            // Counts ids per namespace in a TreeMap, so namespaces print in alphabetical order;
            // for example, ids a:x, a:y and b:z give {a=2, b=1}.
            registry.keySet().forEach(id -> counts.merge(id.getNamespace(), 1, Integer::sum));
            System.out.println("== " + registry.key().location() + " " + counts);
            registry.keySet().stream().filter(id -> OURS.contains(id.getNamespace()))
                    .forEach(id -> System.out.println("   " + id));
        }
        System.out.println("== machines: name, tier, recipe types");
        for (MachineDefinition machine : GTRegistries.MACHINES) {
            if (!OURS.contains(machine.getId().getNamespace())) continue;
            // When no translation is loaded for the key, Language.getOrDefault returns the
            // description key itself.
            System.out.println("   " + machine.getId() + " \"" + Language.getInstance().getOrDefault(machine.getDescriptionId())
                    + "\" tier " + machine.getTier() + " " + Arrays.toString(machine.getRecipeTypes()));
        }
        Map<String, Integer> materials = new TreeMap<>();
        // Counts materials per namespace the same way as registry ids, before listing this
        // program's own materials one by one.
        GTRegistries.MATERIALS.keySet().forEach(id -> materials.merge(id.getNamespace(), 1, Integer::sum));
        System.out.println("== materials " + materials + ": name");
        for (Material material : GTRegistries.MATERIALS) {
            if (!OURS.contains(material.getResourceLocation().getNamespace())) continue;
            System.out.println("   " + material + " \"" + Language.getInstance().getOrDefault(material.getUnlocalizedName()) + "\"");
        }
        System.out.println("== payloads " + PayloadRegistrar.REGISTERED.size());
        // Prints the id of each registered payload, the keys of PayloadRegistrar.REGISTERED, one
        // per line.
        PayloadRegistrar.REGISTERED.keySet().forEach(id -> System.out.println("   " + id));
        listeners("mod bus " + wiki.getModId(), wiki);
        listeners("mod bus " + core.getModId(), core);
        System.out.println("== game bus listeners");
        ((EventBus) NeoForge.EVENT_BUS).describeListeners().forEach(l -> System.out.println("   " + l));

        // The server loads its data as the host starts it: the recipes GT and the mods build, after removals.
        MinecraftServer server = new MinecraftServer();
        Map<String, Integer> recipes = new TreeMap<>();
        // A GT recipe is counted under its GT recipe type id and any other recipe under its
        // vanilla type's registry key. String.valueOf turns a type that has no key into the text
        // "null", so that recipe is still counted.
        server.getRecipeManager().getRecipes().forEach(holder -> recipes.merge(holder.value() instanceof GTRecipe gt
                ? gt.recipeType.id.toString() : String.valueOf(BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType())), 1, Integer::sum));
        System.out.println("== recipes " + server.getRecipeManager().getRecipes().size() + " by type");
        recipes.forEach((type, n) -> System.out.println("   " + type + " " + n));
        // Prints true or false, depending on whether the recipe manager holds a recipe under that
        // id.
        System.out.println("   the silk-touch book, made only on a running server: "
                + server.getRecipeManager().byKey(PhoenixCore.id("silk_touch_book_pft")).isPresent());
        // The number of recipes PftRecipe reported as skipped while the server loaded its data.
        System.out.println("== recipes skipped for missing items, fluids or types: " + PftRecipe.reported().size());
    }

    /**
     * The bus is cast to EventBus to reach describeListeners, which prints one listener per line.
     */
    private static void listeners(String title, ModContainer mod) {
        System.out.println("== " + title + " listeners");
        ((EventBus) mod.getEventBus()).describeListeners().forEach(l -> System.out.println("   " + l));
    }
}
