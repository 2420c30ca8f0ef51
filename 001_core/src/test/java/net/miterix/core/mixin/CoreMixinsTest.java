/*
 * Checks the core's mixins by confirming each one is listed in phoenixcore.mixins.json and that
 * its annotations aim at the right method, point and cancellability. Each test then builds the
 * target class afresh with ASM. `target` reads the @Mixin value, and `applied` copies the mixin's
 * own fields and its non-constructor methods into the target with the mixin's name remapped, then
 * loads the result in a child loader. The tests call the merged handler by reflection with a
 * CallbackInfo, and call the original method only when that callback was not cancelled, as an
 * injection at HEAD would.
 */
package net.miterix.core.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.mojang.blaze3d.vertex.MeshData;

import dev.emi.emi.EmiRenderHelper;
import dev.emi.emi.runtime.EmiDrawContext;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The stand-in host applies no mixin, so each test follows phoenixcore.mixins.json to the mixin, checks its
 * target on the stand-in, merges it into a fresh copy of the target class as Mixin does, and runs its handler
 * with the target's arguments and a callback as the injection would.
 */
class CoreMixinsTest {
    /**
     * Fails the test unless the name is in the JSON array named by `section`, then loads the class
     * by prefixing the config's "package" value, so a name like minecraft.FeatureFlagsMixin loads
     * as package + ".minecraft.FeatureFlagsMixin".
     */
    private static Class<?> listed(String section, String name) throws Exception {
        JsonObject config;
        try (var in = CoreMixinsTest.class.getClassLoader().getResourceAsStream("phoenixcore.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertTrue(config.getAsJsonArray(section).asList().stream().anyMatch(e -> e.getAsString().equals(name)), name + " in " + section);
        return Class.forName(config.get("package").getAsString() + "." + name);
    }

    /**
     * Reads the class file from the classpath into an ASM tree with flags 0, so nothing in it is
     * skipped while parsing.
     */
    private static ClassNode node(String className) throws IOException {
        try (InputStream in = CoreMixinsTest.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            return node;
        }
    }

    private static boolean shadowed(List<AnnotationNode> annotations) {
        return annotations != null && annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Shadow;"));
    }

    /** The class named by the mixin's @Mixin (kept in the class file only). */
    private static String target(Class<?> mixin) throws IOException {
        // orElseThrow fails the test when the class file has no @Mixin annotation.
        AnnotationNode annotation = node(mixin.getName()).invisibleAnnotations.stream()
                .filter(a -> a.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
        // ASM stores annotation values as a flat name, value, name, value list, so the value sits
        // right after "value"; it is a list of Types and only the first target is used.
        return ((Type) ((List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)).get(0)).getClassName();
    }

    /** The mixin's target with the mixin merged in: its handlers, own fields and overwrites, the mixin's name mapped to the target's. */
    private static Class<?> applied(Class<?> mixin) throws Exception {
        String target = target(mixin);
        // The target is read fresh from its own class file on every call, so merges made by
        // earlier tests never pile up.
        ClassNode merged = node(target);
        ClassNode source = new ClassNode();
        try (InputStream in = CoreMixinsTest.class.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            // Every reference to the mixin's internal name is renamed to the target's, so the
            // handlers' references to their own class resolve against the merged class.
            new ClassReader(in.readAllBytes()).accept(new ClassRemapper(source,
                    new SimpleRemapper(Type.getInternalName(mixin), target.replace('.', '/'))), 0);
        }
        // Only the mixin's own fields are added; @Shadow fields already exist on the target, and
        // adding them would give the class two fields with the same name and descriptor.
        source.fields.stream().filter(f -> !shadowed(f.visibleAnnotations) && !shadowed(f.invisibleAnnotations)).forEach(merged.fields::add);
        for (MethodNode m : source.methods) {
            // The mixin's constructors are left out, so the target keeps its own.
            if (m.name.equals("<init>")) continue;
            // A target method with the same name and descriptor is dropped first; this is how an
            // @Overwrite replaces the body, while other methods are simply appended.
            merged.methods.removeIf(t -> t.name.equals(m.name) && t.desc.equals(m.desc));
            merged.methods.add(m);
        }
        // With flags 0, ASM computes neither max stack sizes nor frames, so the copied methods
        // keep the values from their own class files.
        ClassWriter writer = new ClassWriter(0);
        merged.accept(writer);
        byte[] bytes = writer.toByteArray();
        // The loader defines only the target name from the merged bytes and hands every other name
        // to the test loader. findLoadedClass stops a second request for the target from defining
        // it again.
        return new ClassLoader(CoreMixinsTest.class.getClassLoader()) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(target)) return super.loadClass(name, resolve);
                Class<?> done = findLoadedClass(name);
                return done != null ? done : defineClass(name, bytes, 0, bytes.length);
            }
        }.loadClass(target);
    }

    /**
     * Matches by name alone and returns the first method found, making it accessible so that
     * non-public handlers can be invoked; it fails with the mixin's name when the merge brought no
     * such method.
     */
    private static Method handler(Class<?> applied, Class<?> mixin, String name) throws Exception {
        for (Method m : applied.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new AssertionError(name + " not merged from " + mixin);
    }

    /**
     * Looks on the mixin class itself so the test can read the injection annotations there; it
     * fails with the name when none matches.
     */
    private static Method declared(Class<?> mixin, String name) {
        for (Method m : mixin.getDeclaredMethods()) if (m.getName().equals(name)) return m;
        throw new AssertionError(name);
    }

    /**
     * A second registration of supermartijn642corelib:dummy gives back the holder from the first,
     * while any other key registered twice still throws.
     */
    @Test
    void aSecondCorelibDummyGetsTheHolderAlreadyThere() throws Exception {
        Class<?> mixin = listed("mixins", "minecraft.CorelibDummyGuardMixin");
        Inject inject = declared(mixin, "phoenix$skipRepeatDummy").getAnnotation(Inject.class);
        Method register = MappedRegistry.class.getMethod("register", ResourceKey.class, Object.class, RegistrationInfo.class);
        // The injection's method string is "register" followed by its JVM descriptor, which pins
        // it to this three-argument overload.
        assertEquals(inject.method()[0], "register" + Type.getMethodDescriptor(register));
        assertEquals("HEAD", inject.at()[0].value());
        assertTrue(inject.cancellable());

        Class<?> registryClass = applied(mixin);
        ResourceKey<Registry<Item>> registryKey = Registries.ITEM;
        // A new registry of the merged class, so the registrations below never touch the game's
        // own item registry.
        Object registry = registryClass.getConstructor(ResourceKey.class).newInstance(registryKey);
        Method guard = handler(registryClass, mixin, "phoenix$skipRepeatDummy");
        Method applied = registryClass.getMethod("register", ResourceKey.class, Object.class, RegistrationInfo.class);
        ResourceKey<Item> dummy = ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath("supermartijn642corelib", "dummy"));
        ResourceKey<Item> other = ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath("othermod", "dummy"));
        // Register as the injected method runs: the handler at its head, then the method unless cancelled.
        interface Call { Object run(ResourceKey<Item> key, Object value) throws Exception; }
        Call call = (key, value) -> {
            // A cancellable CallbackInfoReturnable, the kind a cancellable inject into a method
            // with a return value receives.
            CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("register", true);
            guard.invoke(registry, key, value, RegistrationInfo.BUILT_IN, cir);
            // When the guard cancels, the return value it set is the result and register itself
            // never runs.
            return cir.isCancelled() ? cir.getReturnValue() : applied.invoke(registry, key, value, RegistrationInfo.BUILT_IN);
        };

        Holder.Reference<?> first = (Holder.Reference<?>) call.run(dummy, Items.STICK);
        Holder.Reference<?> second = (Holder.Reference<?>) call.run(dummy, Items.COAL);
        // The second dummy registration yields the same holder, still holding STICK rather than
        // COAL.
        assertSame(first, second);
        assertSame(Items.STICK, second.value());
        call.run(other, Items.STICK);
        // The guard leaves another namespace's key alone, so the registry's own duplicate check
        // throws.
        assertThrows(Exception.class, () -> call.run(other, Items.COAL));
    }

    /**
     * The overwrite makes isExperimental false for every set tried, including one that the
     * unmodified method calls experimental.
     */
    @Test
    void noFeatureFlagSetIsExperimental() throws Exception {
        Class<?> mixin = listed("mixins", "minecraft.FeatureFlagsMixin");
        Method overwrite = declared(mixin, "isExperimental");
        assertTrue(overwrite.isAnnotationPresent(Overwrite.class));
        FeatureFlagSet bundle = FeatureFlagSet.of(FeatureFlags.VANILLA, FeatureFlags.BUNDLE);
        // Asked of the unmerged class first, so the later false answer shows the overwrite at work
        // and not an input that was never experimental.
        assertTrue(FeatureFlags.isExperimental(bundle), "the game's own answer");

        Method isExperimental = applied(mixin).getMethod("isExperimental", FeatureFlagSet.class);
        for (FeatureFlagSet set : List.of(FeatureFlags.VANILLA_SET, bundle, FeatureFlagSet.of(FeatureFlags.TRADE_REBALANCE))) {
            // A null receiver, because isExperimental is static.
            assertFalse((boolean) isExperimental.invoke(null, set));
        }
    }

    @Test
    void aFreedMeshIsNotUploadedButClosedWithOneWarning() throws Exception {
        Class<?> mixin = listed("client", "minecraft.VertexBufferUploadGuardMixin");
        Inject inject = declared(mixin, "phoenixcore$skipFreedMesh").getAnnotation(Inject.class);
        assertEquals("upload", inject.method()[0]);
        assertEquals("HEAD", inject.at()[0].value());
        Class<?> bufferClass = applied(mixin);
        Object buffer = bufferClass.getConstructor().newInstance();
        Method guard = handler(bufferClass, mixin, "phoenixcore$skipFreedMesh");
        Method upload = bufferClass.getMethod("upload", MeshData.class);
        Method uploaded = bufferClass.getMethod("vertexCount");
        interface Call { boolean run(MeshData mesh) throws Exception; }
        Call call = mesh -> {
            CallbackInfo ci = new CallbackInfo("upload", true);
            guard.invoke(buffer, mesh, ci);
            if (!ci.isCancelled()) upload.invoke(buffer, mesh);
            return ci.isCancelled();
        };

        // System.err is swapped for a buffer so the guard's warnings can be counted; the finally
        // block restores it even when an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // A live 24-vertex mesh is not cancelled, so the original upload runs and records its
            // vertex count.
            assertFalse(call.run(new MeshData(new MeshData.DrawState(24, VertexFormat.Mode.QUADS))));
            assertEquals(24, uploaded.invoke(buffer));
            // Two freed 8-vertex meshes: each one is cancelled and left closed, and the count
            // stays at 24.
            for (int i = 0; i < 2; i++) {
                MeshData freed = new MeshData(new MeshData.DrawState(8, VertexFormat.Mode.QUADS));
                freed.close();
                assertTrue(call.run(freed));
                assertTrue(freed.isClosed());
            }
        } finally {
            System.setErr(err);
        }
        assertEquals(24, uploaded.invoke(buffer));
        // Splitting with limit -1 keeps the trailing empty piece, so the piece count minus one is
        // the number of warnings; exactly one means two skips printed a single warning.
        assertEquals(1, log.toString().split("\\[Guard] Skipped uploading", -1).length - 1, log.toString());
    }

    @Test
    void aCountedStackIsDrawnAsOneWhereTheWidgetShowsTheAmount() throws Exception {
        Class<?> mixin = listed("client", "modularui.ItemDisplayWidgetMixin");
        Method method = declared(mixin, "phoenix$dropVanillaCount");
        ModifyArg modify = method.getAnnotation(ModifyArg.class);
        At at = modify.at();
        assertEquals("INVOKE", at.value());
        // The call it modifies is in the widget's draw, and its argument 1 is the stack.
        String owner = at.target().substring(1, at.target().indexOf(';'));
        String name = at.target().substring(at.target().indexOf(';') + 1, at.target().indexOf('('));
        String desc = at.target().substring(at.target().indexOf('('));
        ClassNode widget = node(target(mixin));
        // Some method of the widget with the injection's method name must contain an invocation
        // whose owner, name and descriptor all match the target.
        assertTrue(widget.methods.stream().filter(m -> m.name.equals(modify.method()[0])).anyMatch(m ->
                Arrays.stream(m.instructions.toArray()).anyMatch(i -> i instanceof MethodInsnNode call
                        && call.owner.equals(owner) && call.name.equals(name) && call.desc.equals(desc))));
        // `index` selects a parameter of the invoked method, and that parameter must be the
        // ItemStack.
        assertEquals(Type.getType(ItemStack.class), Type.getArgumentTypes(desc)[modify.index()]);

        Class<?> widgetClass = applied(mixin);
        Method handler = handler(widgetClass, mixin, "phoenix$dropVanillaCount");
        Method displayAmount = widgetClass.getMethod("displayAmount", boolean.class);
        // The test uses the widget returned by displayAmount(true) as the one that shows the
        // amount; `plain` keeps the constructor's default.
        Object shows = displayAmount.invoke(widgetClass.getConstructor().newInstance(), true);
        Object plain = widgetClass.getConstructor().newInstance();
        ItemStack five = new ItemStack(Items.STICK, 5);
        // Where the widget shows the amount, a stack of five is drawn as a separate stack of one,
        // and the original stack keeps its five.
        ItemStack drawn = (ItemStack) handler.invoke(shows, five);
        assertEquals(1, drawn.getCount());
        assertEquals(5, five.getCount());
        // Where the widget does not show the amount, or the stack already holds one, the handler
        // returns the very same object.
        assertSame(five, handler.invoke(plain, five));
        ItemStack one = new ItemStack(Items.STICK);
        assertSame(one, handler.invoke(shows, one));
    }

    @Test
    void emiDrawsAnAmountOfAThousandOrMoreCompactAndLeavesSmallerOnesToEmi() throws Exception {
        Class<?> mixin = listed("client", "emi.EmiRenderHelperMixin");
        Inject inject = declared(mixin, "phoenix$compactAmount").getAnnotation(Inject.class);
        Method renderAmount = EmiRenderHelper.class.getMethod("renderAmount", EmiDrawContext.class, int.class, int.class, Component.class);
        assertEquals("renderAmount" + Type.getMethodDescriptor(renderAmount), inject.method()[0]);
        assertTrue(inject.cancellable());
        Class<?> helper = applied(mixin);
        Method handler = handler(helper, mixin, "phoenix$compactAmount");
        Method applied = helper.getMethod("renderAmount", EmiDrawContext.class, int.class, int.class, Component.class);
        interface Call { List<String> run(String amount) throws Exception; }
        Call call = amount -> {
            GuiGraphics g = new GuiGraphics();
            EmiDrawContext context = EmiDrawContext.wrap(g);
            CallbackInfo ci = new CallbackInfo("renderAmount", true);
            // Both methods are static, so they get a null receiver; the amount reaches them as a
            // literal text component.
            handler.invoke(null, context, 10, 10, Component.literal(amount), ci);
            if (!ci.isCancelled()) applied.invoke(null, context, 10, 10, Component.literal(amount));
            // Only the text draws recorded on the graphics are returned, so the assertions compare
            // the strings that were actually drawn.
            return g.drawn().stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
        };
        // 12345 is a thousand or more, so the handler draws it as 12.3k and cancels; 999 is not
        // cancelled and reaches EMI's own draw unchanged.
        assertEquals(List.of("12.3k"), call.run("12345"));
        assertEquals(List.of("999"), call.run("999"), "EMI draws it");
    }
}
