/*
 * Holds one menu item per slot and copies them into a new inventory, held by this menu, on each
 * open; MenuListener therefore routes clicks back to onClick, which reads the slot from the array,
 * not from the inventory.
 */
package cf.kilfre.profile.Menu.Menus;

import cf.kilfre.profile.Menu.Events.ItemClickEvent;
import cf.kilfre.profile.Menu.Items.MenuItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The holder of the inventories it opens; MenuListener hands their clicks back to it.
 */
public class ItemMenu implements InventoryHolder {

    public enum Size {
        FIVE_LINE(45);

        private final int slots;

        private Size(int slots) {
            this.slots = slots;
        }
    }

    private final String title;
    private final MenuItem[] items;
    private Inventory inventory;

    public ItemMenu(String title, Size size, JavaPlugin plugin) {
        this.title = title;
        this.items = new MenuItem[size.slots];
    }

    /**
     * The slot must lie in 0 to size-1, or the array throws.
     */
    public void setItem(int slot, MenuItem item) {
        items[slot] = item;
    }

    public void fillEmptySlots() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = new MenuItem(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
            }
        }
    }

    public void open(Player player) {
        // A new inventory is made on each call, so getInventory returns only the most recent one,
        // and null before the first open.
        inventory = Bukkit.createInventory(this, items.length, title);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                inventory.setItem(i, items[i].getItemStack());
            }
        }
        player.openInventory(inventory);
    }

    public void onClick(Player player, int slot) {
        // Raw slots outside the array, such as those of the player's own inventory below the menu
        // (45 and up here), and slots without a callback are ignored.
        if (slot < 0 || slot >= items.length || items[slot] == null || items[slot].getItemClick() == null) {
            return;
        }
        ItemClickEvent event = new ItemClickEvent(player);
        items[slot].getItemClick().done(event);
        if (event.willClose()) {
            player.closeInventory();
        }
    }

    @Override
    public Inventory getInventory() {
        return(inventory);
    }
}
