/*
 * Builds and opens a five-row menu that shows one player's profile to another. It holds the
 * target's head with placeholder-filled name and lore, an inventory-editor button for admins, a
 * close button, the target's four armour pieces and its nine hotbar items. The whole menu is
 * assembled in the constructor, which ends by opening it for the viewer. Text is resolved against
 * the target through replaceTags.
 */
package cf.kilfre.profile.Menu;

import cf.kilfre.profile.Config.Messages;
import cf.kilfre.profile.Main;
import cf.kilfre.profile.Menu.Events.ItemClick;
import cf.kilfre.profile.Menu.Events.ItemClickEvent;
import cf.kilfre.profile.Menu.Items.MenuItem;
import cf.kilfre.profile.Menu.Menus.ItemMenu;
import cf.kilfre.profile.PlayerInventoryEditer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ProfileMenu {

    /**
     * The viewer, who receives the menu and whose permissions decide whether the edit button
     * appears.
     */
    Player player;
    /**
     * The player whose profile is shown, and the one all menu placeholders are resolved against.
     */
    Player target;
    Main plugin;

    public ProfileMenu(Player player, Player target) {
        this.player = player;
        this.target = target;
        this.plugin = Main.getPlugin();

        ItemMenu menu = new ItemMenu(replaceTags(Messages.GUI_TITLE.toString()), ItemMenu.Size.FIVE_LINE, this.plugin);

        // The head lore is a list, so it has no Messages constant. Its three-line default is
        // written to the messages file and saved only when the key is missing.
        if (!(Main.getPlugin().getMessages().contains("gui.player-head.lore"))) {
            Main.getPlugin().getMessages().set("gui.player-head.lore", Arrays.asList("&fMoney: &7%vault_eco_balance%",
                    "&fRank: &7%vault_rank%",
                    "&fRank Prefix: &7%vault_prefix%"));
            Main.getPlugin().mensagens.saveConfig();
        }

        // Player head of the target (legacy skull item, data value 3)
        ItemStack cabeca = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) cabeca.getItemMeta();
        // The owner name decides whose skin the head shows.
        meta.setOwner(target.getName());
        meta.setDisplayName(replaceTags(Messages.GUI_PLAYER.toString()));
        meta.setLore(replaceTags(Main.getPlugin().getMessages().getStringList("gui.player-head.lore")));
        cabeca.setItemMeta(meta);
        menu.setItem(0, new MenuItem(cabeca));

        if (player.hasPermission("profile.admin")) {
            // The edit button is added only for profile.admin viewers on a server whose
            // implementation package is v1_8_R3. On any other version, or when getBukkitVersion
            // returns null, slot 2 gets no item here.
            if("v1_8_R3".equals(getBukkitVersion())) {
                ItemStack itemEditor = new ItemStack(Material.CHEST);
                ItemMeta ieMeta = itemEditor.getItemMeta();
                ieMeta.setDisplayName(replaceTags(Messages.GUI_EDIT_INV.toString()));
                itemEditor.setItemMeta(ieMeta);
                menu.setItem(2, new MenuItem(itemEditor, new ItemClick() {
                    @Override
                    public void done(ItemClickEvent itemClickEvent) {
                        // The editor is created at click time rather than when the menu is built,
                        // and is opened for whoever clicked.
                        PlayerInventoryEditer inv = new PlayerInventoryEditer(target, target.isOnline());
                        itemClickEvent.getPlayer().openInventory(inv.getBukkitInventory());
                    }
                }));
            }
        }

        ItemStack fecharMenu = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        ItemMeta fechar_im = fecharMenu.getItemMeta();
        fechar_im.setDisplayName(replaceTags(Messages.GUI_CLOSE.toString()));
        fecharMenu.setItemMeta(fechar_im);

        menu.setItem(8, new MenuItem(fecharMenu, new ItemClick() {
            @Override
            public void done(ItemClickEvent itemClickEvent) {
                // The only action of this button is to mark the click so the menu closes.
                itemClickEvent.setWillClose(true);
            }
        }));

        PlayerInventory targetInv = target.getInventory();
        // Armour slots 20 to 23 are first set to AIR so each holds a MenuItem even when the
        // matching getter returns null. The checks below then overwrite them in the order helmet,
        // chestplate, leggings, boots.
        menu.setItem(20, new MenuItem(new ItemStack(Material.AIR)));
        menu.setItem(21, new MenuItem(new ItemStack(Material.AIR)));
        menu.setItem(22, new MenuItem(new ItemStack(Material.AIR)));
        menu.setItem(23, new MenuItem(new ItemStack(Material.AIR)));
        if (targetInv.getHelmet() != null) {
            menu.setItem(20, new MenuItem(targetInv.getHelmet()));
        }
        if (targetInv.getChestplate() != null) {
            menu.setItem(21, new MenuItem(targetInv.getChestplate()));
        }
        if (targetInv.getLeggings() != null) {
            menu.setItem(22, new MenuItem(targetInv.getLeggings()));
        }
        if (targetInv.getBoots() != null) {
            menu.setItem(23, new MenuItem(targetInv.getBoots()));
        }

        // The target's hotbar slots 0 to 8 map onto menu slots 36 to 44. For example, hotbar slot
        // 4 lands in menu slot 40, and an empty hotbar slot becomes an AIR item.
        for (int i = 0; i < 9; i++) {
            if (targetInv.getItem(i) != null) {
                menu.setItem(36 + i, new MenuItem(targetInv.getItem(i)));
            } else {
                menu.setItem(36 + i, new MenuItem(new ItemStack(Material.AIR)));
            }
        }

        // Called last, after every fixed slot above has been set, and before the finished menu
        // opens for the viewer.
        menu.fillEmptySlots();
        menu.open(player);

    }

    /**
     * Pulls the version token out of the server implementation's package name. For example, a
     * package ending in v1_8_R3 yields "v1_8_R3". Returns null when nothing matches the pattern.
     */
    public static String getBukkitVersion() {
        Pattern pattern = Pattern.compile("v\\d+_\\d+_R\\d+");
        Matcher matcher = pattern.matcher(Bukkit.getServer().getClass().getPackage().getName());
        if(matcher.find()) {
            return(matcher.group());
        }
        return(null);
    }

    /**
     * Resolves placeholders against target, not the viewer, and returns the text unchanged when
     * PlaceholderAPI is not loaded.
     */
    private String replaceTags(String string) {
        if (this.plugin.isPlaceholderAPILoaded()) {
            string = PlaceholderAPI.setPlaceholders(target, string);
        }
        return (string);
    }

    private List<String> replaceTags(List<String> lines) {
        // The copy is returned only when PlaceholderAPI is absent. Otherwise the library's result
        // for the original lines replaces it.
        List<String> temp = new ArrayList<String>(lines);
        if (this.plugin.isPlaceholderAPILoaded()) {
            temp = PlaceholderAPI.setPlaceholders(target, lines);
        }
        return (temp);
    }

}
