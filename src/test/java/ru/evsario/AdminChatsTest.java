/*
 * Starts a proxy with only the AdminChats jar, then checks the config it writes, its enable banner
 * and that its two default chat commands reach players by permission.
 */
package ru.evsario;

import static org.junit.Assert.assertTrue;
import static ru.evsario.ProxyStart.*;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdminChatsTest {
    @BeforeClass
    public static void startProxy() throws IOException {
        start("AdminChats");
    }

    @Test
    public void enableWritesDefaultChatsAndLogsBanner() throws IOException {
        assertDefaultConfig("AdminChats");
        assertTrue(logged.contains("[AdminChats]     AdminChats v1.0 Enabled"));
    }

    @Test
    public void commandsReachOnlyPermissionHolders() {
        assertDefaultChats();
    }
}
