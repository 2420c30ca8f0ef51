/*
 * Registers the /phoenixending command tree for sources with permission level 2 when commands are
 * registered. list reports every ending id. play, animatic and hall all call run with two flags
 * that decide whether to start the cinematic through RebirthReplay and whether to schedule the
 * hall arrival through EpilogueService. leave passes the executing player to
 * EpilogueService.leave. Every ending argument takes its tab suggestions from Ending.ALL.
 */
package net.miterix.core.rebirth;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.miterix.conflux.common.ending.Ending;
import net.miterix.conflux.common.ending.EpilogueService;

/**
 * Admin playback for every ending: watch the cinematic and/or visit the hall.
 *
 * <pre>
 *   /phoenixending list                list the endings
 *   /phoenixending play &lt;id&gt;           the cinematic, then the hall after 30s
 *   /phoenixending hall &lt;id&gt;           arrive immediately, no cinematic
 *   /phoenixending animatic &lt;id&gt;       the cinematic by itself
 *   /phoenixending leave               back where you stood
 * </pre>
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class EndingCommand {

    /**
     * At 20 ticks per second this is the 30 seconds the play subcommand waits before the hall.
     */
    private static final int HALL_DELAY_TICKS = 600;

    private EndingCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // A single word argument suggested from the ending ids; this node is attached only under
        // play, while animatic and hall build equivalent nodes of their own.
        var ending = Commands.argument("ending", StringArgumentType.word()).suggests(
                (ctx, builder) -> SharedSuggestionProvider.suggest(
                        Ending.ALL.stream().map(Ending::id).toList(), builder));

        event.getDispatcher().register(
                Commands.literal("phoenixending")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.literal("list")
                                .executes(ctx -> list(ctx.getSource())))
                        .then(Commands.literal("play")
                                .then(ending.executes(ctx -> run(ctx, true, true))))
                        .then(Commands.literal("animatic")
                                .then(Commands.argument("ending", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                                Ending.ALL.stream().map(Ending::id).toList(), b))
                                        .executes(ctx -> run(ctx, true, false))))
                        .then(Commands.literal("hall")
                                .then(Commands.argument("ending", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                                Ending.ALL.stream().map(Ending::id).toList(), b))
                                        .executes(ctx -> run(ctx, false, true))))
                        .then(Commands.literal("leave")
                                .executes(ctx -> {
                                    // getPlayerOrException throws a CommandSyntaxException when
                                    // the source is not a player, and Brigadier reports that as a
                                    // command failure.
                                    EpilogueService.leave(
                                            ctx.getSource().getPlayerOrException());
                                    return 1;
                                })));
    }

    /**
     * Returns the number of endings as the command result, so it is 0 when Ending.ALL is empty.
     */
    private static int list(CommandSourceStack source) {
        var ids = Ending.ALL.stream().map(Ending::id).toList();
        source.sendSuccess(() -> Component.literal(
                "Endings (" + ids.size() + "): " + String.join(", ", ids)), false);
        return ids.size();
    }

    private static int run(CommandContext<CommandSourceStack> ctx,
                           boolean animatic, boolean hall)
            throws CommandSyntaxException {
        String id = StringArgumentType.getString(ctx, "ending");
        // Exact, case-sensitive match on the id; the first match wins, and an unknown id sends a
        // failure and returns 0 before any player is required.
        Ending chosen = Ending.ALL.stream().filter(e -> e.id().equals(id)).findFirst().orElse(null);
        if (chosen == null) {
            ctx.getSource().sendFailure(
                    Component.literal("There is no ending called " + id + ". Try /phoenixending list."));
            return 0;
        }

        // Resolved only after the id is valid, so a console source gets the unknown-ending message
        // rather than a player error.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        if (animatic) {
            RebirthReplay.play(player, chosen);
        }
        // With hall alone the arrival is scheduled one tick out, not zero.
        if (hall) {
            // After a cinematic the arrival waits for it to finish.
            EpilogueService.scheduleArrival(player, animatic ? HALL_DELAY_TICKS : 1, chosen);
        }
        // Builds the confirmation from the flags: play gives "Ending x: animatic then hall",
        // animatic gives "animatic", and hall gives "hall".
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Ending " + id + ": "
                        + (animatic ? "animatic" : "") + (animatic && hall ? " then " : "")
                        + (hall ? "hall" : "")), false);
        return 1;
    }
}
