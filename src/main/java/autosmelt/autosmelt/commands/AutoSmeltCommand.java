/*
 * Handles the autosmelt command and its tab completion. With one argument it gives the sender the
 * custom pickaxe, reloads the manager, or flips the sender's toggle entry. With two arguments,
 * "give <name>" hands the pickaxe to another online player. Each branch checks its own permission
 * first, and all reply text comes from AutoSmeltManager.getMessage, so the wording lives in
 * config.yml.
 */
package autosmelt.autosmelt.commands;

import autosmelt.autosmelt.AutoSmeltManager;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AutoSmeltCommand implements CommandExecutor, TabExecutor {

    private final AutoSmeltManager autoSmeltManager;

    public AutoSmeltCommand(AutoSmeltManager autoSmeltManager) {
        this.autoSmeltManager = autoSmeltManager;
    }

    /**
     * Returns false after any refusal, which makes Bukkit also show the command's usage from
     * plugin.yml; successful branches and the usage listing return true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        //autosmelt
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("give")) {
                if (!sender.hasPermission("autosmelt.give")) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPermission"));
                    return false;
                }

                // The permission is checked before the sender type, so a console without
                // permission gets noPermission rather than commandSender.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(autoSmeltManager.getMessage("commandSender"));
                    return false;
                }
                Player player = (Player) sender;

                if (autoSmeltManager.getPickaxe() == null) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPickaxe"));
                    return false;
                }

                player.getInventory().addItem(autoSmeltManager.getPickaxe());
                sender.sendMessage(autoSmeltManager.getMessage("give"));
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("autosmelt.reload")) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPermission"));
                    return false;
                }

                // Toggle states survive the reload because each change was already written to
                // players.yml, which load() reads back.
                autoSmeltManager.load();
                sender.sendMessage(autoSmeltManager.getMessage("reload"));
            } else if (args[0].equalsIgnoreCase("toggle")) {
                if (!sender.hasPermission("autosmelt.toggle")) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPermission"));
                    return false;
                }

                if (!(sender instanceof Player)) {
                    sender.sendMessage(autoSmeltManager.getMessage("commandSender"));
                    return false;
                }
                Player player = (Player) sender;

                // The reply is chosen after toggling: a player now in the manager's list gets
                // "deactivated", and one just removed from it gets "activated".
                autoSmeltManager.toggle(player);
                if (autoSmeltManager.containsPlayer(player)) {
                    sender.sendMessage(autoSmeltManager.getMessage("deactivated"));
                } else {
                    sender.sendMessage(autoSmeltManager.getMessage("activated"));
                }
            } else {
                sendUsage(sender);
            }
        } else if (args.length == 2){
            // This form needs only autosmelt.give.other and also works from the console, since the
            // sender does not have to be a player.
            if (args[0].equalsIgnoreCase("give")) {

                if (!sender.hasPermission("autosmelt.give.other")) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPermission"));
                    return false;
                }

                if (autoSmeltManager.getPickaxe() == null) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPickaxe"));
                    return false;
                }

                // Returns null unless an online player matches the name, and that case answers
                // noPlayer.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(autoSmeltManager.getMessage("noPlayer"));
                    return false;
                }

                target.getInventory().addItem(autoSmeltManager.getPickaxe());
                // "%target%" and "%player%" in the message texts are replaced with the receiver's
                // and the giver's names.
                sender.sendMessage(autoSmeltManager.getMessage("give-player").replace("%target%", target.getName()));
                target.sendMessage(autoSmeltManager.getMessage("give-target").replace("%player%", sender.getName()));
            } else {
                sendUsage(sender);
            }
        } else {
            sendUsage(sender);
        }

        return true;
    }

    /**
     * Offers subcommands only for the first argument, filtered by permission and by prefix. Typing
     * "re" with reload permission gives [reload], and an empty argument lists every permitted
     * subcommand. For other argument counts it returns null, which makes Bukkit suggest online
     * player names.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        //autosmelt
        if (args.length == 1) {
            List<String> list = new LinkedList<>();

            if (sender.hasPermission("autosmelt.toggle") && "toggle".startsWith(args[0].toLowerCase())) {
                list.add("toggle");
            }
            if (sender.hasPermission("autosmelt.reload") && "reload".startsWith(args[0].toLowerCase())) {
                list.add("reload");
            }
            if ((sender.hasPermission("autosmelt.give") || sender.hasPermission("autosmelt.give.other")) && "give".startsWith(args[0].toLowerCase())) {
                list.add("give");
            }

            return list;
        }

        return null;
    }

    /**
     * Sends one usage line for each permission the sender holds; a sender holding none of them
     * gets noPermission instead.
     */
    private void sendUsage(CommandSender sender) {
        boolean send = false;

        if (sender.hasPermission("autosmelt.toggle")) {
            sender.sendMessage(autoSmeltManager.getMessage("usage-toggle"));
            send = true;
        }

        if (sender.hasPermission("autosmelt.reload")) {
            sender.sendMessage(autoSmeltManager.getMessage("usage-reload"));
            send = true;
        }

        if (sender.hasPermission("autosmelt.give")) {
            sender.sendMessage(autoSmeltManager.getMessage("usage-give"));
            send = true;
        }

        if (sender.hasPermission("autosmelt.give.other")) {
            sender.sendMessage(autoSmeltManager.getMessage("usage-give-other"));
            send = true;
        }

        if (!send) {
            sender.sendMessage(autoSmeltManager.getMessage("noPermission"));
        }
    }
}
