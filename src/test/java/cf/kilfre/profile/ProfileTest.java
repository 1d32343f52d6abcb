/*
 * Drives the plug-in end to end through StandInServer. One server and plug-in are started for the
 * whole class in a new temporary folder under target. Mock players join with names and
 * permissions, commands are dispatched, and the chat lines, files and opened menus are checked.
 * All tests share that server, data folder and player map. Each test therefore joins players under
 * its own names, and tests that change the language, the PlaceholderAPI flag or a config value set
 * them back.
 */
package cf.kilfre.profile;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static standin.StandInServer.*;

import cf.kilfre.profile.Config.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ProfileTest {

    static Main plugin;

    @BeforeClass
    public static void startServer() throws Exception {
        plugin = (Main) start(Files.createTempDirectory(Paths.get("target"), "plugins").toFile());
    }

    static List<String> sent(Player player) {
        ArgumentCaptor<String> captor = ArgumentCaptor.forClass(String.class);
        // atLeast(0) never fails; it only captures every message sent to the player so far, and
        // the captured lines are stripped of colour codes so the checks compare plain text.
        verify(player, atLeast(0)).sendMessage(captor.capture());
        List<String> lines = new ArrayList<String>();
        for (String line : captor.getAllValues()) {
            lines.add(ChatColor.stripColor(line));
        }
        return(lines);
    }

    static String last(Player player) {
        List<String> lines = sent(player);
        return(lines.get(lines.size() - 1));
    }

    static YamlConfiguration file(String name) {
        return(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name)));
    }

    static void write(String name, String path, Object value) throws Exception {
        YamlConfiguration yaml = file(name);
        // Setting null removes the key, as the reload test needs.
        yaml.set(path, value);
        yaml.save(new File(plugin.getDataFolder(), name));
    }

    static Material item(Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        return(item == null ? null : item.getType());
    }

    @Test
    public void startsAndReadsLanguageFile() throws Exception {
        Player admin = join("StartAdmin+profile.admin");
        assertEquals("EN", file("config.yml").getString("language"));
        command(admin, "/profile");
        // This is the default English text; the file edit below stays on disk for later tests, and
        // reload must reread the file for the new text to appear.
        assertEquals("[Profile] You must specify the player!", last(admin));
        write("lang_EN.yml", "missing_name", "Name?");
        command(admin, "/profile reload");
        command(admin, "/profile");
        assertEquals("[Profile] Name?", last(admin));
    }

    @Test
    public void helpShowsPermittedLines() {
        Player admin = join("HelpAdmin+profile.admin+profile.view.show");
        Player player = join("HelpPlayer");
        command(admin, "/profile help");
        command(player, "/profile help");
        // The admin gets the reload and name lines; a player without permissions gets only the
        // help line, framed by the header and blank lines.
        assertTrue(sent(admin).containsAll(Arrays.asList("» /profile reload", "» /profile <name>")));
        assertEquals(Arrays.asList(" ", "-------------- Profile Help --------------", " ", "» /profile help", " "), sent(player));
    }

    @Test
    public void menuShowsTarget() {
        Player admin = join("MenuAdmin+profile.admin+profile.view.show");
        Player viewer = join("MenuViewer+profile.view.show");
        give(join("MenuTarget"), 39, Material.DIAMOND_HELMET);
        give(viewer, 4, Material.DIAMOND_SWORD);
        command(admin, "/profile MenuViewer");
        command(viewer, "/profile MenuTarget");
        Inventory menu = open.get(admin);
        // PlaceholderAPI is off here, so the placeholders in the title and head name stay as
        // written.
        assertEquals("Profile - %player_name%", menu.getTitle());
        SkullMeta head = (SkullMeta) menu.getItem(0).getItemMeta();
        assertEquals(3, menu.getItem(0).getDurability());
        assertEquals("MenuViewer", head.getOwner());
        assertEquals("§aPlayer: §f%player_displayname%", head.getDisplayName());
        assertEquals(plugin.getMessages().getStringList("gui.player-head.lore"), head.getLore());
        // Slot 8 holds an item with data value 14; the admin gets a chest at slot 2, and the
        // viewer without profile.admin gets a pane there.
        assertEquals(14, menu.getItem(8).getDurability());
        assertEquals(Material.CHEST, item(menu, 2));
        assertEquals(Material.STAINED_GLASS_PANE, item(open.get(viewer), 2));
        // The target's helmet, in player slot 39, shows at menu slot 20.
        assertEquals(Material.DIAMOND_HELMET, item(open.get(viewer), 20));
        for (int slot = 20; slot < 45; slot++) {
            // For a target whose only item is a sword in hotbar slot 4: menu slots 20 to 23 are
            // empty, 24 to 35 are panes, and the hotbar maps to 36 to 44, which puts the sword at
            // 40.
            assertEquals(slot == 40 ? Material.DIAMOND_SWORD : slot > 23 && slot < 36 ? Material.STAINED_GLASS_PANE : null, item(menu, slot));
        }
    }

    @Test
    public void menuClicksAreCancelledAndCloseCloses() {
        Player viewer = join("ClickViewer+profile.view.show");
        command(viewer, "/profile ClickViewer");
        // MenuListener cancels both clicks, and the action on slot 8 closes the menu exactly once.
        assertTrue(click(viewer, 4).isCancelled());
        assertTrue(click(viewer, 8).isCancelled());
        verify(viewer).closeInventory();
    }

    @Test
    public void editInventoryOpensTargetsInventory() {
        Player admin = join("EditAdmin+profile.admin+profile.view.show");
        command(admin, "/profile EditAdmin");
        click(admin, 2);
        // The opened inventory is the player's own; its holder is the player rather than an
        // ItemMenu, so MenuListener leaves the click alone.
        assertSame(admin.getInventory(), open.get(admin));
        assertFalse(click(admin, 0).isCancelled());
    }

    @Test
    public void reloadRestoresMissingLanguage() throws Exception {
        Player admin = join("ReloadAdmin+profile.admin");
        command(admin, "/profile reload");
        // With every key present, reload reports no update; after the language key is deleted,
        // reload writes EN back.
        assertEquals("[Profile] Config was not updated.", last(admin));
        write("config.yml", "language", null);
        command(admin, "/profile reload");
        assertEquals("EN", file("config.yml").getString("language"));
    }

    @Test
    public void setlangSwitchesLanguageFile() throws Exception {
        Player admin = join("LangAdmin+profile.admin");
        // The PT file is written before the switch so that its text can be read back; switching to
        // EN at the end restores the shared language.
        write("lang_PT.yml", "missing_name", "Falta o nome!");
        command(admin, "/profile setlang PT");
        assertEquals("PT", file("config.yml").getString("language"));
        command(admin, "/profile");
        assertEquals("[Profile] Falta o nome!", last(admin));
        command(admin, "/profile setlang EN");
    }

    @Test
    public void getArrayReadsList() {
        // The list goes only into the in-memory config and is set back to the single string
        // afterwards.
        plugin.getConfig().set(Config.LANG.path, Arrays.asList("EN", "PT"));
        assertArrayEquals(new String[] {"EN", "PT"}, Config.LANG.getArray());
        plugin.getConfig().set(Config.LANG.path, "EN");
    }

    @Test
    public void commandErrors() {
        Player admin = join("ErrorAdmin+profile.admin+profile.view.show");
        Player player = join("ErrorPlayer+profile.view.show");
        ConsoleCommandSender console = mock(ConsoleCommandSender.class);
        command(admin, "/profile a b c");
        command(admin, "/profile Nobody");
        command(admin, "/profile setlang");
        command(player, "/profile reload");
        command(player, "/profile setlang PT");
        command(console, "/profile ErrorPlayer");
        // Three arguments exceed the command's maximum; otherwise the first word is taken as a
        // player name, including setlang with no language and subcommands the sender lacks
        // permission for.
        assertEquals(Arrays.asList("Usage: /profile [player] - See a player profile", "[Profile] Nobody is not online!", "[Profile] setlang is not online!"), sent(admin));
        assertEquals(Arrays.asList("[Profile] reload is not online!", "[Profile] setlang is not online!"), sent(player));
        // The console mock receives the message unchanged, so the check includes the red colour
        // code.
        verify(console).sendMessage(ChatColor.RED + "Only players can execute that command!");
    }

    @Test
    public void placeholdersResolveAgainstTargetAndReader() throws Exception {
        placeholderAPI = true;
        Player admin = join("PapiAdmin+profile.admin+profile.view.show");
        Player reader = join("PapiReader");
        write("lang_EN.yml", "no-permission", "%player_name% may not do that");
        command(admin, "/profile reload");
        command(reader, "/profile PapiAdmin");
        // With the flag on, the no-permission text is filled in for the reader who ran the
        // command, while the menu title and head name are filled in for the target.
        assertEquals(Arrays.asList("[Profile] PapiReader may not do that"), sent(reader));
        command(admin, "/profile PapiReader");
        assertEquals("Profile - PapiReader", open.get(admin).getTitle());
        assertEquals("§aPlayer: §fPapiReader", open.get(admin).getItem(0).getItemMeta().getDisplayName());
        placeholderAPI = false;
    }
}
