/*
 * Bukkit entry point: on enable it checks the config keys, loads the language file named after the
 * configured language, starts metrics, and registers the profile commands and the menu click
 * listener. Every /profile call with arguments goes through the commands manager. A static
 * reference lets other code reach the running instance.
 */
package cf.kilfre.profile;

import cf.kilfre.profile.Config.Config;
import cf.kilfre.profile.Config.ConfigFile;
import cf.kilfre.profile.Config.Messages;
import cf.kilfre.profile.Menu.MenuListener;
import cf.kilfre.profile.sk89q.minecraft.util.commands.CommandException;
import cf.kilfre.profile.sk89q.minecraft.util.commands.CommandsManager;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Main extends JavaPlugin {

    /**
     * Set in onEnable, so null until the plug-in is enabled.
     */
    private static Main plugin;

    public ConfigFile mensagens = new ConfigFile();
    public Metrics metrics;
    private CommandsManager commands = new CommandsManager();

    public Main() {
    }

    /**
     * Lets a test server build the plug-in with its own loader and folders; StandInServer finds
     * this constructor reflectively by these four parameter types.
     */
    protected Main(JavaPluginLoader loader, PluginDescriptionFile description, File dataFolder, File file) {
        super(loader, description, dataFolder, file);
    }

    public static Main getPlugin() {
        return(plugin);
    }

    @Override
    public void onEnable() {
        plugin = this;
        verificaConfig();
        mensagens.setup(this, "lang_" + Config.LANG);
        metrics = new Metrics(this);
        commands.register(ProfileCommand.class);
        getServer().getPluginManager().registerEvents(new MenuListener(), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments the commands manager is never reached; the missing-name text is sent
        // after the prefix instead.
        if (args.length == 0) {
            sender.sendMessage(Messages.PREFIX.toString() + Messages.MISSING_NAME);
            return(true);
        }
        try {
            commands.execute(cmd.getName(), args, sender);
        } catch (CommandException e) {
            sender.sendMessage(ChatColor.RED + e.getMessage());
        }
        // Always true, so Bukkit never falls back to the usage text from plugin.yml.
        return(true);
    }

    public FileConfiguration getMessages() {
        return(mensagens.getConfig());
    }

    /**
     * Returns how many config keys were missing and so written with their defaults.
     */
    public int verificaConfig() {
        int updates = 0;
        for (Config config : Config.values()) {
            if (!config.verify()) {
                updates++;
            }
        }
        return(updates);
    }

    public boolean isPlaceholderAPILoaded() {
        return(getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"));
    }
}
