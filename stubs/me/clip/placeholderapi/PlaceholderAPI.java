/*
 * Stand-in for the PlaceholderAPI plug-in, which no registry serves; kept out of the jar. It fills
 * %player_name% and %player_displayname% and turns & codes into colours.
 */
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text) {
        if (player != null) {
            text = text.replace("%player_name%", player.getName()).replace("%player_displayname%", player.getDisplayName());
        }
        return(ChatColor.translateAlternateColorCodes('&', text));
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> result = new ArrayList<String>();
        for (String line : text) {
            result.add(setPlaceholders(player, line));
        }
        return(result);
    }
}
