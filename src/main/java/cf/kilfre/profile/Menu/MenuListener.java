package cf.kilfre.profile.Menu;

import cf.kilfre.profile.Menu.Menus.ItemMenu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Nothing can be taken out of a menu; a click runs the clicked item's action.
 */
public class MenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // A player's own inventory, opened for editing, has the player as holder, so its clicks
        // are not cancelled.
        if (event.getInventory().getHolder() instanceof ItemMenu) {
            event.setCancelled(true);
            ((ItemMenu) event.getInventory().getHolder()).onClick((Player) event.getWhoClicked(), event.getRawSlot());
        }
    }
}
