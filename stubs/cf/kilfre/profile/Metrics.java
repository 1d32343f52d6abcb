/*
 * Stand-in for the bStats Metrics client: no served version has a public submitData(), and its
 * server can't be reached, so nothing is sent.
 */
package cf.kilfre.profile;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    private final JavaPlugin plugin;

    /**
     * Unlike bStats, this constructor schedules no data submission.
     */
    public Metrics(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void submitData() {
        plugin.getLogger().info("Metrics: nothing was sent (stand-in).");
    }
}
