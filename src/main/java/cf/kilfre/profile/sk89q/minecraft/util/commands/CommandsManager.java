/*
 * Maps each lowercased alias of each public static @Command method of a registered class to that
 * method, and runs the method by name after checking the argument count.
 */
package cf.kilfre.profile.sk89q.minecraft.util.commands;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class CommandsManager {

    private final Map<String, Method> commands = new HashMap<String, Method>();

    public void register(Class<?> cls) {
        for (Method method : cls.getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command != null && Modifier.isStatic(method.getModifiers())) {
                for (String alias : command.aliases()) {
                    commands.put(alias.toLowerCase(), method);
                }
            }
        }
    }

    public void execute(String name, String[] args, CommandSender sender) throws CommandException {
        Method method = commands.get(name.toLowerCase());
        Command command = method.getAnnotation(Command.class);
        // With min 1 and max 1, three arguments fail here with the usage text.
        if (args.length < command.min() || (command.max() != -1 && args.length > command.max())) {
            throw new CommandException("Usage: /" + name + " " + command.usage());
        }
        try {
            // The receiver is null because only static methods are stored; the parameters must be
            // a CommandContext, then a CommandSender.
            method.invoke(null, new CommandContext(args), sender);
        } catch (ReflectiveOperationException e) {
            // invoke wraps a CommandException thrown by the command; unwrapping it lets its
            // message reach the sender.
            if (e.getCause() instanceof CommandException) {
                throw (CommandException) e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
}
