package cf.kilfre.profile;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Opens a player's own inventory, so that changes made in it reach the player at once.
 */
public class PlayerInventoryEditer {

    private final Player player;

    public PlayerInventoryEditer(Player player, boolean online) {
        this.player = player;
    }

    public Inventory getBukkitInventory() {
        // Held by the player, not an ItemMenu, so MenuListener leaves clicks in it alone.
        return(player.getInventory());
    }
}
