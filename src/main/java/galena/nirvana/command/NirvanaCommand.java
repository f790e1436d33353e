/*
 * Handles the /nirvana command and its tab completion. A lone reload re-reads the plugin config.
 * Give looks up an online player by exact name and an item by id, then puts the stack into that
 * player's inventory. A failed lookup or a bad amount answers the sender with a red message and
 * still returns true.
 */
package galena.nirvana.command;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /nirvana give <player> <item> [amount] and /nirvana reload. Any other use returns false, so the
 * server shows the usage from plugin.yml.
 */
public class NirvanaCommand implements CommandExecutor, TabCompleter {

    private final NirvanaPlugin plugin;

    public NirvanaCommand(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload needs exactly one argument, so reload followed by anything falls through to the
        // give check and returns false.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(Component.text("Nirvana-Konfiguration neu geladen.", NamedTextColor.GREEN));
            return true;
        }
        // Give takes three or four arguments: sub-command, player, item and an optional amount.
        if (args.length < 3 || args.length > 4 || !args[0].equalsIgnoreCase("give")) {
            return false;
        }

        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(Component.text("Spieler nicht gefunden: " + args[1], NamedTextColor.RED));
            return true;
        }
        NirvanaItem item = NirvanaItem.getById(args[2]);
        if (item == null) {
            sender.sendMessage(Component.text("Unbekanntes Item: " + args[2], NamedTextColor.RED));
            return true;
        }
        int amount;
        try {
            // With three arguments the amount is 1. Text that is not an integer becomes 0, so the
            // check below rejects it with the same message as zero or a negative number.
            amount = args.length == 4 ? Integer.parseInt(args[3]) : 1;
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) {
            // args[3] always exists here, because the amount can only be below 1 when a fourth
            // argument was given.
            sender.sendMessage(Component.text("Ungültige Anzahl: " + args[3], NamedTextColor.RED));
            return true;
        }

        // addItem returns the stacks that did not fit, keyed by slot. Each one is dropped at the
        // player's feet, so a full inventory loses nothing.
        target.getInventory().addItem(item.create(amount)).values()
                .forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));
        sender.sendMessage(Component.text(target.getName() + " erhält " + amount + "x " + item.getGermanName() + ".",
                NamedTextColor.GREEN));
        return true;
    }

    /**
     * Offers the sub-commands, then online player names, then item ids, each filtered by what is
     * typed so far.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        Stream<String> options = Stream.empty();
        if (args.length == 1) {
            options = Stream.of("give", "reload");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            options = Bukkit.getOnlinePlayers().stream().map(Player::getName);
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            options = Arrays.stream(NirvanaItem.values()).map(NirvanaItem::getId);
        }
        // Only the last argument is matched, by case-insensitive prefix; for example A after give
        // yields Alex.
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        return options.filter(option -> option.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }
}
