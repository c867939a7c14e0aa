/*
 * Handles commands on the BungeeCord proxy. A command whose first word equals a configured chat
 * command is cancelled, then refused, answered with the chat's usage text, or broadcast to every
 * online holder of the chat's permission. Each event reads all settings from Main.config.
 */
package ru.evsario.donatechat;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Listener that turns a matching command into a message for every player holding that
 * chat's permission.
 */
public class Chat implements Listener {
    @EventHandler
    public void SendCommand(ChatEvent e) {
        if (e.isCommand())
            for (String chatName : Main.config.getSection("Chat").getKeys()) {
                // Adding a space to both sides makes this an exact first-word match: "/ac hi"
                // matches "/ac" but "/acx hi" does not. Chats are tried in config key order.
                if ((e.getMessage() + " ").startsWith(Main.config.getString("Chat." + chatName + ".command") + " ")) {
                    ProxiedPlayer p = (ProxiedPlayer) e.getSender();
                    // Cancelled before the permission check, so a claimed command is swallowed
                    // even when the sender is refused.
                    e.setCancelled(true);
                    if (!p.hasPermission(Main.config.getString("Chat." + chatName + ".permission"))) {
                        p.sendMessage(Main.config.getString("NoPermission").replace("&", "§"));
                        return;
                    }
                    // Because split drops trailing empty strings, "/ac " gives one element and
                    // gets the usage text.
                    String[] args = e.getMessage().split(" ");
                    if (args.length == 1) {
                        p.sendMessage(Main.config.getString("Chat." + chatName + ".use").replace("&", "§"));
                        return;
                    }
                    StringBuilder text = new StringBuilder();
                    // "/ac hello world" gives "hello world " with a trailing space. The later & to
                    // § swap also reaches this text and the sender's name.
                    for (int i = 1; i < args.length; i++)
                        text.append(args[i]).append(" ");
                    // deliver to everyone holding this chat's permission
                    for (ProxiedPlayer player : BungeeCord.getInstance().getPlayers())
                        if (player.hasPermission(Main.config.getString("Chat." + chatName + ".permission")))
                            player.sendMessage(Main.config.getString("Chat." + chatName + ".messages")
                                    .replace("%name%", p.getName())
                                    .replace("%message%", text.toString())
                                    .replace("&", "§"));
                    return;
                }
            }
    }
}
