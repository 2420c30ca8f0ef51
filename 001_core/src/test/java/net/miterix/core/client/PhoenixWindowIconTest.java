package net.miterix.core.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.miterix.core.TestHost;

/**
 * Client setup hands the window icon to GLFW. The host opens no window, so LWJGL refuses its NULL handle, and the
 * icon's code logs that as it would any failure.
 */
class PhoenixWindowIconTest {
    @Test
    void clientSetupHandsTheIconToGlfw() {
        String log = TestHost.bootLog();
        assertTrue(log.contains("[PFT] could not set the window icon"), log);
        assertTrue(log.contains("at org.lwjgl.glfw.GLFW.glfwSetWindowIcon"), "the decoded icon reached GLFW");
    }
}
