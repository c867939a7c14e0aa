/*
 * Writes a config.yml for each plug-in before start, defining one chat named Own with the
 * plug-in's own command and permission, then checks that the plug-ins use it and add no default
 * chats.
 */
package ru.evsario;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static ru.evsario.ProxyStart.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class ExistingConfigTest {
    @Test
    public void existingConfigIsLoadedNotReplaced() throws IOException {
        for (String name : ALL) {
            File config = new File(plugins(), name + "/config.yml");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), ("NoPermission: '&cNo'\nChat:\n  Own:\n    messages: '" + name + " %name%: %message%'\n"
                    + "    use: Use\n    permission: " + name + ".use\n    command: /" + name + "\n").getBytes(UTF_8));
        }
        start(ALL);
        proxy.join("Alice", "AdminChats.use", "DonateChat.use", "UnlimitedAdminChats.use");
        for (String name : ALL) {
            // For AdminChats the template "AdminChats %name%: %message%" becomes "AdminChats
            // Alice: hi", and the expected line ends with a trailing space after the message.
            assertChat("Alice", "/" + name + " hi", "Alice <- " + name + " Alice: hi ");
            assertFalse(config(name).contains("Chat.Admin"));
        }
    }
}
