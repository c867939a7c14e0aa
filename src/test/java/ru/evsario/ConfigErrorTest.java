/*
 * Makes a directory where each plug-in's config.yml would go, so reading it fails, then starts all
 * three plug-ins and expects each to log its own config error line.
 */
package ru.evsario;

import static org.junit.Assert.assertTrue;
import static ru.evsario.ProxyStart.*;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class ConfigErrorTest {
    @Test
    public void unreadableConfigIsLogged() throws IOException {
        for (String name : ALL)
            new File(plugins(), name + "/config.yml").mkdirs();
        start(ALL);
        for (String name : ALL)
            assertTrue(name, logged.stream().anyMatch(line -> line.startsWith("[" + name + "] §c|ERROR|§f While creating config.yml - ")));
    }
}
