/*
 * Main.onCommand shows its message in red to the sender.
 */
package cf.kilfre.profile.sk89q.minecraft.util.commands;

public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }
}
