/*
 * Wraps one YAML file in the plug-in's data folder: setup fixes the path and loads it, edits to
 * the object from getConfig reach disk only through saveConfig, and reloadConfig replaces that
 * object with the file's current contents.
 */
package cf.kilfre.profile.Config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigFile {

    private File file;
    private FileConfiguration config;

    public void setup(JavaPlugin plugin, String name) {
        file = new File(plugin.getDataFolder(), name + ".yml");
        reloadConfig();
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getConfig() {
        return(config);
    }
}
