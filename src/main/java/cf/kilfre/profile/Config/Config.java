/*
 * Each constant pairs a key in the plugin's main config with a default value. Reading it through
 * verify, getArray or toString first writes that default and saves the file when the key is
 * absent, so every read then finds a value under the key.
 */
package cf.kilfre.profile.Config;

import cf.kilfre.profile.Main;

public enum Config {
    LANG("language", "EN");

    public String path;
    Object value;

    private Config(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    /**
     * Returns false when the key was missing and has just been written with its default. Returns
     * true when the key already existed.
     */
    public boolean verify(){
        if(!Main.getPlugin().getConfig().contains(this.path)) {
            Main.getPlugin().getConfig().set(this.path, this.value);
            Main.getPlugin().saveConfig();
            return(false);
        }
        return(true);
    }

    public String[] getArray(){
        if(!Main.getPlugin().getConfig().contains(this.path)) {
            Main.getPlugin().getConfig().set(this.path, this.value);
            Main.getPlugin().saveConfig();
        }
        // The string list is read twice, once to size the array and once to fill it.
        return (Main.getPlugin().getConfig().getStringList(path).toArray(new String[Main.getPlugin().getConfig().getStringList(path).size()]));
    }

    @Override
    public String toString() {
        if(!Main.getPlugin().getConfig().contains(this.path)) {
            Main.getPlugin().getConfig().set(this.path, this.value);
            Main.getPlugin().saveConfig();
        }
        return Main.getPlugin().getConfig().getString(this.path);
    }
}
