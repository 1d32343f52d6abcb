/*
 * Pairs a shown item with an optional click callback; with none, as the one-argument constructor
 * gives, ItemMenu.onClick ignores clicks on it, so the item is only decoration.
 */
package cf.kilfre.profile.Menu.Items;

import cf.kilfre.profile.Menu.Events.ItemClick;

import org.bukkit.inventory.ItemStack;

public class MenuItem {

    private final ItemStack itemStack;
    private final ItemClick itemClick;

    public MenuItem(ItemStack itemStack) {
        this(itemStack, null);
    }

    public MenuItem(ItemStack itemStack, ItemClick itemClick) {
        this.itemStack = itemStack;
        this.itemClick = itemClick;
    }

    public ItemStack getItemStack() {
        return(itemStack);
    }

    public ItemClick getItemClick() {
        return(itemClick);
    }
}
