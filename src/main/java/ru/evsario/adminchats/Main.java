/*
 * Loads or creates config.yml in the plugin's data folder on enable, keeps it in the static config
 * field that Chat reads on every command, and registers Chat only once a config object exists. On
 * first start the file is seeded with two default chats and the shared no-permission text. Later
 * starts read the file and write it straight back. Enabling also logs a banner with the time it
 * took.
 */
package ru.evsario.adminchats;

import java.io.File;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {
    /**
     * Chat reads this through the class name; it stays null if loading fails before a value is
     * assigned, and onEnable checks for that.
     */
    public static Configuration config;
    public static Plugin plugin;
    private static File file;

    public void onEnable() {
        final long startTime = System.currentTimeMillis();
        // Set before loadConfig so the static plugin reference exists by the time the listener is
        // registered.
        plugin = this;
        loadConfig();
        // Without a config Chat would fail on every command, so it is left unregistered.
        if (config != null)
            getProxy().getPluginManager().registerListener(plugin, new Chat());
        getLogger().info("#========================================#");
        getLogger().info("");
        getLogger().info("    AdminChats v1.0 Enabled");
        getLogger().info("            Author");
        getLogger().info("         profile.example/author");
        getLogger().info("     author@mail.example");
        // The elapsed time, measured from startTime, covers config loading and listener
        // registration.
        getLogger().info("        Enabled in " + (System.currentTimeMillis() - startTime) + " ms");
        getLogger().info("");
        getLogger().info("#========================================#");
    }

    private void loadConfig() {
        getDataFolder().mkdirs();
        try {
            file = new File(getDataFolder(), "config.yml");
            if (!file.exists()) {
                // first start: write the default chats
                file.createNewFile();
                config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                config.set("NoPermission", "&cYou didn't have enough permission.");
                config.set("Chat.Admin.messages", "&f[&cA&f] &6%name%: &f%message%");
                config.set("Chat.Admin.use", "&6Syntax: &f/ac [Message]");
                config.set("Chat.Admin.permission", "chat.admin");
                config.set("Chat.Admin.command", "/ac");
                config.set("Chat.Moder.messages", "&f[&bM&f] &6%name%: &f%message%");
                config.set("Chat.Moder.use", "&6Syntax: &f/mc [Message]");
                config.set("Chat.Moder.permission", "chat.moder");
                config.set("Chat.Moder.command", "/mc");
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
            } else {
                config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                // Saving right after loading rewrites the file in the YAML provider's own layout.
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so onEnable still runs its null check and
            // banner.
            getLogger().info("§c|ERROR|§f While creating config.yml - " + e.toString());
        }
    }
}
