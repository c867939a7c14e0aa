/*
 * Routes commands on the BungeeCord proxy into configured private chats. A command whose first
 * word is a chat's command is cancelled, checked against that chat's permission, and either
 * answered with usage text or formatted and sent to each online player holding the permission.
 * Every event reads settings from Main.config.
 */
package ru.evsario.unlimitedadminchats;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Chat implements Listener {
    @EventHandler
    public void SendCommand(ChatEvent e) {
        if (e.isCommand())
            for (String chatName : Main.config.getSection("Chat").getKeys()) {
                // Chats are tried in config key order, and the first command that is the message's
                // first word wins.
                if ((e.getMessage() + " ").startsWith(Main.config.getString("Chat." + chatName + ".command") + " ")) {
                    ProxiedPlayer p = (ProxiedPlayer) e.getSender();
                    // Cancelling comes before the permission check, so a matched command is
                    // swallowed even for players who are refused.
                    e.setCancelled(true);
                    if (!p.hasPermission(Main.config.getString("Chat." + chatName + ".permission"))) {
                        p.sendMessage(Main.config.getString("NoPermission").replace("&", "§"));
                        return;
                    }
                    // split drops trailing empty strings, so "/ac " counts as one word and gets
                    // the usage text.
                    String[] args = e.getMessage().split(" ");
                    if (args.length == 1) {
                        p.sendMessage(Main.config.getString("Chat." + chatName + ".use").replace("&", "§"));
                        return;
                    }
                    StringBuilder text = new StringBuilder();
                    // "/ac hello world" yields "hello world " with a trailing space, and doubled
                    // spaces add empty words. The & to § swap runs after the placeholders are
                    // filled, so it also changes & in names and typed text.
                    for (int i = 1; i < args.length; i++)
                        text.append(args[i]).append(" ");
                    // deliver to everyone holding this chat's permission
                    for (ProxiedPlayer player : BungeeCord.getInstance().getPlayers())
                        if (player.hasPermission(Main.config.getString("Chat." + chatName + ".permission")))
                            player.sendMessage(Main.config.getString("Chat." + chatName + ".messages")
                                    .replace("%name%", p.getName())
                                    .replace("%message%", text.toString())
                                    .replace("&", "§"));
                    // Returning ends the key loop, so at most one chat handles a command.
                    return;
                }
            }
    }
}
