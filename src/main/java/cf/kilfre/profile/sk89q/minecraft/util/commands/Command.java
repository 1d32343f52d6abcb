/*
 * Marks static command methods for CommandsManager, which reads it at run time; max -1 means no
 * upper limit.
 */
package cf.kilfre.profile.sk89q.minecraft.util.commands;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String[] aliases();

    String desc();

    String usage() default "";

    int min() default 0;

    int max() default -1;
}
