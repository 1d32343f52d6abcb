/*
 * Stand-in for a CraftBukkit 1.8.8 server, which can't run here: a mock of the real CraftServer
 * with the real plugin manager, command map and item factory. It enables the plug-in that
 * plugin.yml names and runs typed lines: "NAME /profile ...", "NAME click SLOT", "NAME give SLOT
 * MATERIAL". Arguments: players as NAME+permission+..., and --placeholderapi.
 */
package standin;

import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.server.v1_8_R3.DispenserRegistry;
import net.minecraft.server.v1_8_R3.PlayerInventory;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer {

    public static boolean placeholderAPI;
    public static final Map<Player, Inventory> open = new HashMap<Player, Inventory>();
    static final Map<String, Player> players = new HashMap<String, Player>();
    static SimpleCommandMap commandMap;
    static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        for (String arg : args) {
            if (arg.equals("--placeholderapi")) {
                placeholderAPI = true;
            } else {
                join(arg);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            try {
                Player player = players.get(words[0].toLowerCase());
                String[] rest = words[1].split(" ");
                if (rest[0].equals("click")) {
                    click(player, Integer.parseInt(rest[1]));
                } else if (rest[0].equals("give")) {
                    give(player, Integer.parseInt(rest[1]), Material.valueOf(rest[2]));
                } else {
                    command(player, words[1]);
                }
            } catch (Exception e) {
                System.out.println("Not run: " + e);
            }
        }
    }

    /** Starts the one server of this JVM, with the plug-in's folder in the given plugins folder. */
    public static JavaPlugin start(File plugins) throws Exception {
        if (plugin != null) {
            return(plugin);
        }
        DispenserRegistry.c();
        CraftServer server = mock(CraftServer.class);
        when(server.getLogger()).thenReturn(Logger.getLogger("Minecraft"));
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        when(server.createInventory(any(), anyInt(), anyString())).thenCallRealMethod();
        // Finds a player only by exact name, ignoring case; the real CraftServer also falls back
        // to an online player whose name starts with the given text.
        when(server.getPlayer(anyString())).thenAnswer(i -> players.get(i.<String>getArgument(0).toLowerCase()));
        Bukkit.setServer(server);
        commandMap = new SimpleCommandMap(server);
        SimplePluginManager manager = spy(new SimplePluginManager(server, commandMap));
        // Returns the static flag whatever plug-ins are loaded, where the real manager looks for
        // an enabled plug-in of that name.
        doAnswer(i -> placeholderAPI).when(manager).isPluginEnabled("PlaceholderAPI");
        when(server.getPluginManager()).thenReturn(manager);

        PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
        Constructor<?> init = Class.forName(description.getMain()).getDeclaredConstructor(JavaPluginLoader.class, PluginDescriptionFile.class, File.class, File.class);
        init.setAccessible(true);
        File folder = new File(plugins, description.getName());
        plugin = (JavaPlugin) init.newInstance(new JavaPluginLoader(server), description, folder, new File(folder + ".jar"));
        Method setEnabled = JavaPlugin.class.getDeclaredMethod("setEnabled", boolean.class);
        setEnabled.setAccessible(true);
        // Calls setEnabled directly instead of going through PluginManager.enablePlugin, so no
        // PluginEnableEvent fires, unlike on a real server.
        setEnabled.invoke(plugin, true);
        commandMap.registerAll(description.getName(), PluginCommandYamlParser.parse(plugin));
        System.out.println(description.getFullName() + " enabled");
        return(plugin);
    }

    public static Player join(String spec) {
        String[] parts = spec.split("\\+");
        String name = parts[0];
        Set<String> permissions = new HashSet<String>(Arrays.asList(parts).subList(1, parts.length));
        Player player = mock(Player.class);
        when(player.getName()).thenReturn(name);
        when(player.getDisplayName()).thenReturn(name);
        when(player.isOnline()).thenReturn(true);
        when(player.hasPermission(anyString())).thenAnswer(i -> permissions.contains(i.<String>getArgument(0)));
        CraftInventoryPlayer inventory = spy(new CraftInventoryPlayer(new PlayerInventory(null)));
        doReturn(player).when(inventory).getHolder();
        when(player.getInventory()).thenReturn(inventory);
        doAnswer(i -> say(name, ChatColor.stripColor(i.getArgument(0)))).when(player).sendMessage(anyString());
        doAnswer(i -> {
            Inventory opened = i.getArgument(0);
            open.put(player, opened);
            say(name, "opens " + opened.getTitle());
            for (int slot = 0; slot < opened.getSize(); slot++) {
                ItemStack item = opened.getItem(slot);
                if (item != null) {
                    ItemMeta meta = item.getItemMeta();
                    System.out.println(ChatColor.stripColor("  " + slot + " " + item.getType() + ":" + item.getDurability() + (meta.hasDisplayName() ? " " + meta.getDisplayName() : "") + (meta.hasLore() ? " " + meta.getLore() : "")));
                }
            }
            return(null);
        }).when(player).openInventory(any(Inventory.class));
        // Only forgets and prints the open inventory; a real server also fires an
        // InventoryCloseEvent, which no listener sees here.
        doAnswer(i -> say(name, "closes " + open.remove(player).getTitle())).when(player).closeInventory();
        players.put(name.toLowerCase(), player);
        return(player);
    }

    /** Puts an item into the player's inventory; slots 36 to 39 are boots to helmet. */
    public static void give(Player player, int slot, Material material) {
        ((CraftInventoryPlayer) player.getInventory()).getInventory().setItem(slot, CraftItemStack.asNMSCopy(new ItemStack(material)));
    }

    /** Runs a typed command line, such as "/profile Alex", as the sender. */
    public static void command(CommandSender sender, String line) {
        commandMap.dispatch(sender, line.substring(1));
    }

    /** Clicks a slot of the inventory that the player has open, as a left click. */
    public static InventoryClickEvent click(Player player, int slot) {
        Inventory top = open.get(player);
        InventoryView view = mock(InventoryView.class, CALLS_REAL_METHODS);
        doReturn(top).when(view).getTopInventory();
        doReturn(player).when(view).getPlayer();
        doReturn(top.getType()).when(view).getType();
        // Every click is a left pick-up-all; a real server reports the click type and action the
        // player actually made.
        InventoryClickEvent event = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        say(player.getName(), "click " + slot + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return(event);
    }

    private static Object say(String name, String text) {
        System.out.println("[" + name + "] " + text);
        return(null);
    }
}
