/*
 * Starts a proxy with only the DonateChat jar and checks the default config it writes and that its
 * default chat commands reach only permission holders.
 */
package ru.evsario;

import static ru.evsario.ProxyStart.*;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class DonateChatTest {
    @BeforeClass
    public static void startProxy() throws IOException {
        start("DonateChat");
    }

    @Test
    public void enableWritesDefaultChats() throws IOException {
        assertDefaultConfig("DonateChat");
    }

    @Test
    public void commandsReachOnlyPermissionHolders() {
        assertDefaultChats();
    }
}
