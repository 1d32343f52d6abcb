package cf.kilfre.profile.sk89q.minecraft.util.commands;

/**
 * Holds the arguments typed after the command's name.
 */
public class CommandContext {

    private final String[] args;

    public CommandContext(String[] args) {
        this.args = args;
    }

    /**
     * index must be below the argument count, or the array access throws.
     */
    public String getString(int index) {
        return(args[index]);
    }

    public String[] getOriginalArgs() {
        return(args);
    }
}
