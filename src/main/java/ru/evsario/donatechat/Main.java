/*
 * Loads or creates config.yml in the plugin's data folder on enable, holds it in the static config
 * field that Chat reads on every command, and registers Chat only when a config object exists. On
 * first start the file is seeded with two default chats and the shared no-permission text. Later
 * starts read the file and write it straight back.
 */
package ru.evsario.donatechat;

import java.io.File;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {
    /**
     * Chat reads this through the class name; it stays null if loading fails before assignment.
     */
    public static Configuration config;
    public static Plugin plugin;
    private static File file;

    public void onEnable() {
        plugin = this;
        loadConfig();
        // Without a config Chat would fail on every command, so it is left unregistered.
        if (config != null)
            getProxy().getPluginManager().registerListener(plugin, new Chat());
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
                // Saving right after loading rewrites the file in the YAML provider's layout.
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown, so onEnable still reaches its null check.
            getLogger().info("§c|ERROR|§f While creating config.yml - " + e.toString());
        }
    }
}
