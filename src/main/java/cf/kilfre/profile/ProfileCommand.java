/*
 * Handles /profile by testing the first argument in order. help lists commands; reload and
 * setlang, both needing profile.admin, reload or switch the configuration; anything else is
 * treated as a player name whose profile menu opens for the sender. Helper methods add the prefix
 * and resolve placeholders against the reader. They also send reload output to both the console
 * log and the player.
 */
package cf.kilfre.profile;

import cf.kilfre.profile.Config.Config;
import cf.kilfre.profile.Config.Messages;
import cf.kilfre.profile.Menu.ProfileMenu;
import cf.kilfre.profile.sk89q.minecraft.util.commands.Command;
import cf.kilfre.profile.sk89q.minecraft.util.commands.CommandContext;
import cf.kilfre.profile.sk89q.minecraft.util.commands.CommandException;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ProfileCommand {

    /**
     * With min 1 and max 2, args.getString(0) always exists inside command, while a second
     * argument is optional.
     */
    @Command(aliases = {"profile"}, desc = "See a player profile", usage = "[player] - See a player profile", min = 1, max = 2)

    public static void command(CommandContext args, CommandSender sender) throws CommandException {
        // Console senders are rejected first because every later branch casts the sender to
        // Player.
        if(!(sender instanceof Player)){
            throw new CommandException("Only players can execute that command!");
        }
        Player player = (Player) sender;

        if (args.getString(0).equalsIgnoreCase("help")) {
            showHelp(player);
            return;
        }


        // Without profile.admin, reload is not rejected here. It falls through and is later looked
        // up as a player name.
        if(args.getString(0).equalsIgnoreCase("reload") && sender.hasPermission("profile.admin")){
            Main.getPlugin().metrics.submitData();


            sender.sendMessage(" ");
            Main.getPlugin().reloadConfig();
            logAndPlayer(player, "&8&l» &aConfig");
            logAndPlayer(player, " ");

            // Messages are set up again after the main config reload, so the language file follows
            // the freshly read LANG value, for example lang_EN with the default.
            Main.getPlugin().mensagens.setup(Main.getPlugin(), "lang_" + Config.LANG.toString());
            Main.getPlugin().mensagens.reloadConfig();
            logAndPlayer(player, "&8&l» &aMessages");
            logAndPlayer(player, " ");

            logAndPlayer(player, prefixedMessage(Messages.CONFIG_RELOAD, null, player));

            // The value from verificaConfig picks the report. 0 prints the no-updates text; any
            // other count, such as 3, replaces %lines% to give "3 changes were made."
            int updates = Main.getPlugin().verificaConfig();

            switch (updates) {
                case 0:
                    logAndPlayer(player, prefixedMessage(Messages.CONFIG_UPDATES_ZERO, null, player));
                    break;
                default:
                    logAndPlayer(player, prefixedMessage(Messages.CONFIG_UPDATES_MADE.toString().replace("%lines%", updates + ""), null, player));
                    break;
            }

            return;
        }
        // The length check requires a language name. Without one, setlang also falls through to
        // the player lookup.
        if(args.getString(0).equalsIgnoreCase("setlang") && sender.hasPermission("profile.admin") && args.getOriginalArgs().length > 1){
            Main.getPlugin().mensagens.setup(Main.getPlugin(), "lang_"+args.getString(1));
            // The raw argument is stored under LANG's key, so the next reload picks the same lang_
            // file.
            Main.getPlugin().getConfig().set(Config.LANG.path, args.getString(1));
            Main.getPlugin().saveConfig();

            logAndPlayer(player, prefixedMessage("Language config changed to - lang_"+args.getString(1)+".yml", null, null));
            return;
        }

        if(!sender.hasPermission("profile.view.show")){
            throw new CommandException(prefixedMessage(Messages.NO_PERMISSION, null, player));
        }

        // Bukkit.getPlayer may match an online player whose name only starts with the argument.
        // null means no online player matched.
        Player target = Bukkit.getPlayer(args.getString(0));

        if (target == null) {
            throw new CommandException(prefixedMessage(Messages.PLAYER_NOT_ONLINE.toString().replace("%target%", args.getString(0)), null, null));
        }

        new ProfileMenu(player, target);

    }

    private static String prefixedMessage(Messages message, Player target, Player player) {
        return(prefixedMessage(message.toString(), target, player));
    }

    /**
     * Only the message body goes through PlaceholderAPI; the prefix is prepended as returned by
     * Messages.PREFIX.
     */
    private static String prefixedMessage(String message, Player target, Player player) {
        return(Messages.PREFIX.toString() + message(message, target, player));
    }

    /**
     * Placeholders are resolved against player, the one who reads the message.
     */
    public static String message(String string, Player target, Player player) {
        if (Main.getPlugin().isPlaceholderAPILoaded()) {
            string = PlaceholderAPI.setPlaceholders(player, string);
        }
        return (string);
    }

    private static void logAndPlayer(Player player, String message) {
        // Colour codes are translated before logging, so the console and the chat receive the same
        // text.
        message = ChatColor.translateAlternateColorCodes('&', message);
        Main.getPlugin().getServer().getLogger().info(message);
        player.sendMessage(message);
    }

    private static void showHelp(Player player) {
        player.sendMessage(" ");
        // This help text uses § codes directly, so it skips the '&' translation used elsewhere.
        player.sendMessage("§a§m--------------§2 Profile Help §a§m--------------");
        player.sendMessage(" ");
        player.sendMessage("§8§l» §a/profile help");
        if (player.hasPermission("profile.admin"))
            player.sendMessage("§8§l» §a/profile reload");
        if (player.hasPermission("profile.view.show"))
            player.sendMessage("§8§l» §a/profile <name>");
        player.sendMessage(" ");
    }
}
