/*
 * Test harness shared by the plug-in tests: start copies built jars from target into a temporary
 * plugins folder and builds the stub proxy on it, a handler collects every message sent to the
 * BungeeCord logger, and the assert helpers read the written config.yml or compare what one chat
 * produced. All state is static, and start must come before assertChat and the default-chat
 * checks.
 */
package ru.evsario;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Starts the stand-in proxy, as the start command does, on a new plugins folder holding plug-in
 * jars from target/. One proxy per JVM: surefire forks one for each test class.
 */
final class ProxyStart {
    static final String[] ALL = {"AdminChats", "DonateChat", "UnlimitedAdminChats"};
    static final Logger console = Logger.getLogger("BungeeCord");
    /**
     * Never cleared in this code, so it holds every message logged since class load, such as the
     * plug-in enable banners.
     */
    static final List<String> logged = new ArrayList<>();
    static File plugins;
    static BungeeCord proxy;

    static {
        // Plug-in loggers of the API pass their records up to the proxy logger, which is this same
        // named logger, so records arrive here with the "[Name] " prefix; getMessage gives the raw
        // text without any parameters filled in.
        console.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    static File plugins() throws IOException {
        // Made lazily and kept, so tests can seed config files in it before calling start.
        if (plugins == null)
            plugins = Files.createTempDirectory("plugins").toFile();
        return plugins;
    }

    static void start(String... names) throws IOException {
        for (String name : names)
            Files.copy(Paths.get("target", name + ".jar"), new File(plugins(), name + ".jar").toPath());
        proxy = new BungeeCord(plugins);
    }

    static Configuration config(String name) throws IOException {
        return ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugins, name + "/config.yml"));
    }

    static void assertChat(String name, String text, String... received) {
        proxy.log.clear();
        proxy.chat(name, text);
        assertEquals(Arrays.asList(received), proxy.log);
    }

    static void assertDefaultConfig(String name) throws IOException {
        Configuration config = config(name);
        assertEquals("&cYou didn't have enough permission.", config.getString("NoPermission"));
        assertEquals("/ac", config.getString("Chat.Admin.command"));
        assertEquals("chat.admin", config.getString("Chat.Admin.permission"));
        assertEquals("/mc", config.getString("Chat.Moder.command"));
        assertEquals("chat.moder", config.getString("Chat.Moder.permission"));
    }

    /** The default chats: delivery to every holder, refusal, usage line, other input passed on. */
    static void assertDefaultChats() {
        proxy.join("Alice", "chat.admin");
        proxy.join("Bob", "chat.admin");
        proxy.join("Carl", "chat.moder");
        proxy.join("Dave");
        assertChat("Alice", "/ac hi all", "Alice <- §f[§cA§f] §6Alice: §fhi all ", "Bob <- §f[§cA§f] §6Alice: §fhi all ");
        assertChat("Carl", "/ac hi", "Carl <- §cYou didn't have enough permission.");
        assertChat("Carl", "/mc", "Carl <- §6Syntax: §f/mc [Message]");
        assertChat("Dave", "hello", "Dave -> server: hello");
        // "/acme" only begins with "/ac", and the test expects it to be forwarded, so the command
        // must match as a whole word.
        assertChat("Alice", "/acme x", "Alice -> server: /acme x");
    }
}
