/*
 * Passed to a click callback; willClose starts false, and setting it makes ItemMenu.onClick close
 * the player's inventory after the callback returns.
 */
package cf.kilfre.profile.Menu.Events;

import org.bukkit.entity.Player;

public class ItemClickEvent {

    private final Player player;
    private boolean willClose;

    public ItemClickEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return(player);
    }

    public boolean willClose() {
        return(willClose);
    }

    public void setWillClose(boolean willClose) {
        this.willClose = willClose;
    }
}
