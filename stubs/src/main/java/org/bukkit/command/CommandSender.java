// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandSender {

    private final String name;
    private final boolean op;
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String name) {
        // Ops hold every node here; Bukkit denies ops a node whose default is false.
        return op || Bukkit.getServer().defaultPermissions.contains(name);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println((this instanceof Player ? "[" + name + "] " : "") + message.replaceAll("\u00a7.", ""));
    }
}
