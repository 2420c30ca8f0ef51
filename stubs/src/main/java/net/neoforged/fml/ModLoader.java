package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for FML's loader, in the steps a launcher drives: construct each mod with its own bus and
 * register its @EventBusSubscriber classes, then fire registration, common setup, client setup and
 * payload registration on the mod buses, in that order. The outside mods (GTCEu and the others in
 * stubs/) register their content on {@link #OUTSIDE_MODS}, ahead of the constructed mods.
 */
public final class ModLoader {
    /** The bus the outside mods' stand-ins listen on; it sees each mod-bus event before the mods do. */
    public static final IEventBus OUTSIDE_MODS = new EventBus("outside mods", true);

    static {
        OUTSIDE_MODS.addListener(RegisterEvent.class, ModLoader::registerOutsideContent);
        com.gregtechceu.gtceu.GTCEu.init(OUTSIDE_MODS);
        net.talmetro.chronicles.PhoenixChronicles.init();
        net.miterix_tesla_network.TeslaNetwork.init(OUTSIDE_MODS);
        net.miterix.conflux.PhoenixConflux.init(OUTSIDE_MODS);
        net.miterix.continuum.PhoenixContinuum.init(OUTSIDE_MODS);
        net.miterix.phoenix_fission.PhoenixFission.init(OUTSIDE_MODS);
        dev.emi.emi.runtime.EmiReloadManager.init();
        mezz.jei.library.startup.JeiStarter.init();
        com.hollingsworth.arsnouveau.ArsNouveau.init(OUTSIDE_MODS);
        appeng.core.definitions.AEItems.init(OUTSIDE_MODS);
        snownee.jade.Jade.init(OUTSIDE_MODS);
    }

    private ModLoader() {}

    /** Constructs a mod: its container and bus, its constructor, then its automatic subscribers. */
    public static ModContainer construct(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not a @Mod class");
        Bootstrap.bootStrap();
        EventBus bus = new EventBus("mod " + mod.value(), true);
        ModContainer container = new ModContainer(mod.value(), bus);
        ModList.get().add(container);
        Language.getInstance().loadNamespace(mod.value());
        container.setMod(instantiate(modClass, container));
        injectSubscribers(container, modClass);
        return container;
    }

    private static Object instantiate(Class<?> modClass, ModContainer container) {
        List<Object> available = List.of(container.getEventBus(), container, FMLEnvironment.dist);
        Constructor<?>[] constructors = modClass.getConstructors();
        // Each public constructor is tried in turn and one with a parameter it cannot fill is
        // passed over, while FML demands exactly one public constructor and fails on a parameter
        // type it cannot supply.
        for (Constructor<?> c : constructors) {
            Object[] args = new Object[c.getParameterCount()];
            boolean ok = true;
            for (int i = 0; i < args.length && ok; i++) {
                Class<?> type = c.getParameterTypes()[i];
                args[i] = available.stream().filter(type::isInstance).findFirst().orElse(null);
                ok = args[i] != null;
            }
            if (!ok) continue;
            try {
                return c.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed to construct mod " + container.getModId(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No usable public constructor on " + modClass);
    }

    /** Finds the classes beside the mod class marked @EventBusSubscriber for this mod, initialises and registers them. */
    private static void injectSubscribers(ModContainer container, Class<?> modClass) {
        for (String name : classesBeside(modClass, EventBusSubscriber.class)) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, modClass.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            String modId = sub.modid().isEmpty() ? container.getModId() : sub.modid();
            if (!modId.equals(container.getModId()) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            try {
                Class.forName(name, true, modClass.getClassLoader()); // FML initialises each subscriber it registers
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            (sub.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(cls);
        }
    }

    /** Host: the constructed mods' classes marked with the annotation, as FML's scan data lists them to the mods that look. */
    public static List<Class<?>> annotatedClasses(Class<? extends Annotation> annotation) {
        List<Class<?>> out = new ArrayList<>();
        for (ModContainer container : ModList.get().getSortedMods()) {
            Class<?> modClass = container.getMod().getClass();
            for (String name : classesBeside(modClass, annotation)) {
                try {
                    Class<?> cls = Class.forName(name, false, modClass.getClassLoader());
                    // Only class-level annotations kept at run time count here, while FML's scan
                    // data also lists annotated fields and methods and annotations kept only in
                    // the class file.
                    if (cls.isAnnotationPresent(annotation) && !out.contains(cls)) out.add(cls);
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class that cannot load is skipped, as FML's scan skips it
                }
            }
        }
        return out;
    }

    private static List<String> classesBeside(Class<?> modClass, Class<? extends Annotation> annotation) {
        byte[] marker = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>();
        try {
            Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!Files.isDirectory(root)) {
                try (var fs = java.nio.file.FileSystems.newFileSystem(root)) {
                    scan(fs.getPath("/"), marker, out);
                }
            } else {
                scan(root, marker, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void scan(Path root, byte[] marker, List<String> out) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (contains(Files.readAllBytes(p), marker)) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    out.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            return true;
        }
        return false;
    }

    /** Posts an event on the outside mods' bus, then on every constructed mod's bus. */
    public static <T extends Event> T postModBusEvent(T event) {
        OUTSIDE_MODS.post(event);
        for (ModContainer c : ModList.get().getSortedMods()) c.getEventBus().post(event);
        return event;
    }

    /** Fires RegisterEvent for every registry, then lets mods change item default components and attach capabilities. */
    public static void register() {
        Bootstrap.bootStrap();
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) {
            postModBusEvent(new RegisterEvent(registry.key(), registry));
        }
        postModBusEvent(new ModifyDefaultComponentsEvent());
        postModBusEvent(new RegisterCapabilitiesEvent());
    }

    public static void commonSetup() {
        // Runs on the host's one thread, one mod after another, whereas FML dispatches this
        // parallel setup event to the mods concurrently.
        postModBusEvent(new FMLCommonSetupEvent());
        postModBusEvent(new net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent());
    }

    /** The client's start: the mods add their resource reload steps and the first reload runs; then client setup. */
    public static void clientSetup() {
        if (!FMLEnvironment.dist.isClient()) return;
        postModBusEvent(new RegisterClientReloadListenersEvent(Minecraft.getInstance().getResourceManager()));
        Minecraft.getInstance().reloadResourcePacks().join();
        postModBusEvent(new FMLClientSetupEvent());
        postModBusEvent(new EntityRenderersEvent.RegisterRenderers());
    }

    public static void registerPayloads() {
        postModBusEvent(new RegisterPayloadHandlersEvent());
    }

    /** The outside mods' plain items and fluids: the ids in standin/items.txt and standin/fluids.txt, one a line. */
    private static void registerOutsideContent(RegisterEvent event) {
        if (event.getRegistryKey() == Registries.ITEM) registerListed(event, Registries.ITEM, "standin/items.txt", () -> new Item(new Item.Properties()));
        if (event.getRegistryKey() == Registries.FLUID) registerListed(event, Registries.FLUID, "standin/fluids.txt", Fluid::new);
    }

    private static <T> void registerListed(RegisterEvent event, ResourceKey<Registry<T>> key, String list, Supplier<T> factory) {
        Registry<?> registry = event.getRegistry();
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(list)) {
            if (in == null) return;
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String id = line.strip();
                if (id.isEmpty() || id.startsWith("#")) continue;
                ResourceLocation rl = ResourceLocation.parse(id);
                if (!registry.containsKey(rl)) event.register(key, rl, factory);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
