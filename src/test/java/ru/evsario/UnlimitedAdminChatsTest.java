/*
 * Starts a proxy with only the UnlimitedAdminChats jar, then checks the config it writes, its
 * enable banner and that its default chat commands reach only players holding the matching
 * permission.
 */
package ru.evsario;

import static org.junit.Assert.assertTrue;
import static ru.evsario.ProxyStart.*;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnlimitedAdminChatsTest {
    @BeforeClass
    public static void startProxy() throws IOException {
        start("UnlimitedAdminChats");
    }

    @Test
    public void enableWritesDefaultChatsAndLogsBanner() throws IOException {
        assertDefaultConfig("UnlimitedAdminChats");
        assertTrue(logged.contains("[UnlimitedAdminChats]     Unlimited Admin Chats v1.0 Enabled"));
    }

    @Test
    public void commandsReachOnlyPermissionHolders() {
        assertDefaultChats();
    }
}
