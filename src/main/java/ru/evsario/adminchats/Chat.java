package ru.evsario.adminchats;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Listens for commands and routes any whose first word is a chat's configured command into a
 * private chat for holders of that chat's permission.
 */
public class Chat implements Listener {
    @EventHandler
    public void SendCommand(ChatEvent e) {
        // Only commands are handled. Plain chat passes through untouched because isCommand is
        // false for it.
        if (e.isCommand())
            for (String chatName : Main.config.getSection("Chat").getKeys()) {
                // The first chat whose command is the message's first word takes the message. Key
                // order in the config decides which one that is.
                if ((e.getMessage() + " ").startsWith(Main.config.getString("Chat." + chatName + ".command") + " ")) {
                    ProxiedPlayer p = (ProxiedPlayer) e.getSender();
                    // The command is cancelled before the permission check, so neither refused nor
                    // accepted uses reach the backend server.
                    e.setCancelled(true);
                    if (!p.hasPermission(Main.config.getString("Chat." + chatName + ".permission"))) {
                        p.sendMessage(Main.config.getString("NoPermission").replace("&", "§"));
                        return;
                    }
                    // The message is split on single spaces. For example "/ac hi all" gives
                    // ["/ac", "hi", "all"].
                    String[] args = e.getMessage().split(" ");
                    // A bare command with no text only shows the usage line.
                    if (args.length == 1) {
                        p.sendMessage(Main.config.getString("Chat." + chatName + ".use").replace("&", "§"));
                        return;
                    }
                    // Joins the words after the command, each followed by a space. "/ac hi all"
                    // becomes "hi all " with a trailing space.
                    StringBuilder text = new StringBuilder();
                    for (int i = 1; i < args.length; i++)
                        text.append(args[i]).append(" ");
                    // deliver to everyone holding this chat's permission
                    for (ProxiedPlayer player : BungeeCord.getInstance().getPlayers())
                        if (player.hasPermission(Main.config.getString("Chat." + chatName + ".permission")))
                            player.sendMessage(Main.config.getString("Chat." + chatName + ".messages")
                                    .replace("%name%", p.getName())
                                    .replace("%message%", text.toString())
                                    .replace("&", "§"));
                    // Stops after the first matching chat so a message is delivered once.
                    return;
                }
            }
    }
}
