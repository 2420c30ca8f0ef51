/*
 * Checks that the mod's client mixins pass sky drawing on to the registered sky layers, and that
 * WikiText resolves lang keys. The first test reads the mixin config from the classpath and finds
 * every client mixin handler injected into renderSky. For each one it checks that the handler
 * targets RETURN and that the handler's parameters, less the trailing CallbackInfo, match a public
 * LevelRenderer.renderSky signature. It then calls each handler by reflection with fixed
 * arguments. The layer added to WorldFXManager records every context it receives, so the size of
 * that list shows how many handlers drew in total.
 */
package net.talmetro.wiki.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.talmetro.wiki.TestHost;
import net.talmetro.wiki.client.WikiText;
import net.talmetro.wiki.fx.SkyRenderContext;
import net.talmetro.wiki.fx.WorldFXManager;

class SkyHookTest {
    @Test
    void theSkyLayersAreDrawnOnceAtTheEndOfTheSky() throws Exception {
        List<SkyRenderContext> drawn = new ArrayList<>();
        // The layer must be registered before any handler runs. The test passes only if the
        // handlers together deliver exactly one context; two handlers that both forward, or none,
        // fail the size check.
        WorldFXManager.addSkyLayer(drawn::add);
        Camera camera = new Camera();

        // Follow the mod's mixin config to every injection into LevelRenderer.renderSky, and run each as the
        // applied mixin would when renderSky returns.
        JsonObject config;
        // getResourceAsStream gives null when the config is not on the test classpath, and the
        // InputStreamReader constructor then throws NullPointerException.
        try (var in = getClass().getClassLoader().getResourceAsStream("phoenix_wiki.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (var name : config.getAsJsonArray("client")) {
            // Each client entry is a class name relative to the config's package key; for example,
            // package a.b with entry C loads a.b.C.
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            Object instance = mixin.getDeclaredConstructor().newInstance();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // A prefix match accepts both the bare method name and a full descriptor that
                // starts with renderSky.
                if (inject == null || Arrays.stream(inject.method()).noneMatch(m -> m.startsWith("renderSky"))) continue;
                assertEquals("RETURN", inject.at()[0].value());
                // The handler takes the target's parameters, then the callback.
                Class<?>[] params = handler.getParameterTypes();
                // getMethod throws NoSuchMethodException, failing the test, if the handler's
                // leading parameter types match no public renderSky.
                LevelRenderer.class.getMethod("renderSky", Arrays.copyOf(params, params.length - 1));
                handler.setAccessible(true);
                // The arguments must line up with the handler's parameters in order. The 0.5
                // partial tick and the camera are the values checked afterwards.
                handler.invoke(instance, new Matrix4f(), new Matrix4f(), 0.5f, camera, false, (Runnable) () -> {},
                        new CallbackInfo("renderSky", false));
            }
        }

        assertEquals(1, drawn.size());
        assertEquals(0.5f, drawn.get(0).partialTick());
        assertEquals(camera, drawn.get(0).camera());
    }

    @Test
    void wikiTextReadsTheLangKeys() {
        TestHost.boot();
        assertEquals(" Requires: ", WikiText.str("phoenix_wiki.suite_gates.requires"));
        assertEquals("You cannot access this yet.", WikiText.label("phoenix_wiki.suite_gates.you_cannot_access_this_yet"));
        // An unknown key is expected back unchanged, as the key itself.
        assertEquals("phoenix_wiki.no_such_key", WikiText.str("phoenix_wiki.no_such_key"));
    }
}
