/*
 * Registers the /pftfx command on the client, whose branches look up a render in FxRegistry by its
 * render argument and then list, tune, reset or preview it. Tuning calls the render's set,
 * setTheme or setColour and then echoes its describe() text back. A shared render() helper builds
 * the suggested render argument and, when a command runs, turns an unknown name into a failure
 * message plus a null that each handler answers with result 0. The word auto passes null to the
 * setter in place of a value.
 */
package net.miterix.core.client.fx;

import java.util.List;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Tunes the machine renders from chat, and puts a test one down.
 *
 * <pre>
 *   /pftfx [list]                              every render and what its numbers read
 *   /pftfx set &lt;render&gt; &lt;param&gt; &lt;value|auto&gt;
 *   /pftfx theme &lt;render&gt; &lt;theme|auto&gt;
 *   /pftfx colour &lt;render&gt; &lt;rrggbb|auto&gt;
 *   /pftfx reset [&lt;render&gt;]                   one render, or all, back to their own look
 *   /pftfx preview &lt;render&gt; [seconds]
 *   /pftfx clear                               takes the test blocks away
 * </pre>
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class FxCommand {

    private FxCommand() {}

    /**
     * Registered through RegisterClientCommandsEvent, so the command is handled on the client and
     * works on the client's FxRegistry and FxPreview.
     */
    @SubscribeEvent
    public static void register(RegisterClientCommandsEvent event) {
        // Bare /pftfx and /pftfx list both run list().
        event.getDispatcher().register(Commands.literal("pftfx")
                .executes(ctx -> list(ctx.getSource()))
                .then(Commands.literal("list").executes(ctx -> list(ctx.getSource())))
                .then(Commands.literal("set").then(render().then(Commands.argument("param", StringArgumentType.word())
                        .suggests((ctx, b) -> {
                            // The param suggestions read the render already typed; an unknown
                            // render yields no suggestions rather than an error.
                            FxRender r = FxRegistry.get(StringArgumentType.getString(ctx, "render"));
                            return SharedSuggestionProvider.suggest(r == null ? List.of()
                                    : r.params().stream().map(FxRender.Param::name).toList(), b);
                        })
                        .then(Commands.argument("value", StringArgumentType.word()).executes(FxCommand::set)))))
                .then(Commands.literal("theme").then(render().then(Commands.argument("theme", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(FxThemes.ids(), b))
                        .executes(FxCommand::theme))))
                .then(Commands.literal("colour").then(render().then(Commands.argument("colour", StringArgumentType.word())
                        .executes(FxCommand::colour))))
                .then(Commands.literal("reset")
                        .executes(ctx -> {
                            // Reset with no render resets every render and reports result 1, even
                            // when the registry is empty.
                            FxRegistry.resetAll();
                            ctx.getSource().sendSuccess(() -> Component.literal("Every render is back to its own look."), false);
                            return 1;
                        })
                        .then(render().executes(ctx -> {
                            // An unknown render has already been refused inside render(ctx); tuned
                            // then returns 0 for the null.
                            FxRender r = render(ctx);
                            if (r != null) r.reset();
                            return tuned(ctx, r);
                        })))
                .then(Commands.literal("preview").then(render().executes(ctx -> preview(ctx, 30))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1))
                                .executes(ctx -> preview(ctx, IntegerArgumentType.getInteger(ctx, "seconds"))))))
                .then(Commands.literal("clear").executes(ctx -> {
                    // The result is the number of test fx removed, so clearing with none down
                    // gives 0.
                    int n = FxPreview.clear();
                    ctx.getSource().sendSuccess(() -> Component.literal("Cleared " + n + " test fx."), false);
                    return n;
                })));
    }

    /**
     * word() accepts only letters, digits and _ - . +, so render ids, params and values cannot
     * contain spaces, while values such as 0.5 or -2 still fit.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> render() {
        return Commands.argument("render", StringArgumentType.word())
                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(FxRegistry.ids(), b));
    }

    /** The render the command names, or null once the source is told which there are. */
    private static FxRender render(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "render");
        FxRender render = FxRegistry.get(id);
        if (render == null) refuse(ctx, "There is no render " + id + ". Renders: " + String.join(", ", FxRegistry.ids()));
        return render;
    }

    private static void refuse(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().sendFailure(Component.literal(message));
    }

    /** Tells the source what the tuned render reads now. */
    private static int tuned(CommandContext<CommandSourceStack> ctx, FxRender render) {
        if (render == null) return 0;
        ctx.getSource().sendSuccess(() -> Component.literal(render.id() + ": " + render.describe()), false);
        return 1;
    }

    private static int list(CommandSourceStack source) {
        List<FxRender> renders = FxRegistry.all();
        // One line per render; with no renders nothing is sent and the result is 0.
        for (FxRender r : renders) source.sendSuccess(() -> Component.literal(r.id() + ": " + r.describe()), false);
        return renders.size();
    }

    private static int set(CommandContext<CommandSourceStack> ctx) {
        FxRender render = render(ctx);
        if (render == null) return 0;
        String param = StringArgumentType.getString(ctx, "param");
        // The param is checked before the value, so a bad name is refused with the list of valid
        // settings even when the value is fine.
        if (render.param(param) == null) {
            refuse(ctx, render.id() + " has no setting " + param + ". Settings: "
                    + String.join(", ", render.params().stream().map(FxRender.Param::name).toList()));
            return 0;
        }
        String value = StringArgumentType.getString(ctx, "value");
        try {
            // auto maps to null; anything else must parse as a float, such as 0.5 or -2, or the
            // command is refused.
            render.set(param, value.equals("auto") ? null : Float.valueOf(value));
        } catch (NumberFormatException e) {
            refuse(ctx, value + " is not a number or auto");
            return 0;
        }
        return tuned(ctx, render);
    }

    private static int theme(CommandContext<CommandSourceStack> ctx) {
        FxRender render = render(ctx);
        if (render == null) return 0;
        String id = StringArgumentType.getString(ctx, "theme");
        FxTheme theme = FxThemes.get(id);
        // auto is accepted only when no theme of that id exists, in which case null goes to
        // setTheme; a theme registered as auto would be used instead.
        if (theme == null && !id.equals("auto")) {
            refuse(ctx, "There is no theme " + id + ". Themes: " + String.join(", ", FxThemes.ids()));
            return 0;
        }
        render.setTheme(theme);
        return tuned(ctx, render);
    }

    private static int colour(CommandContext<CommandSourceStack> ctx) {
        FxRender render = render(ctx);
        if (render == null) return 0;
        String text = StringArgumentType.getString(ctx, "colour");
        // parse returns null for text it can't read as a colour; only auto may pass that null on
        // to setColour.
        float[] colour = FxTheme.parse(text);
        if (colour == null && !text.equals("auto")) {
            refuse(ctx, text + " is not a colour: rrggbb, or auto");
            return 0;
        }
        render.setColour(colour);
        return tuned(ctx, render);
    }

    private static int preview(CommandContext<CommandSourceStack> ctx, int seconds) {
        FxRender render = render(ctx);
        if (render == null) return 0;
        // preview arrives with 30 seconds when none is typed, or with at least 1, the floor of the
        // seconds argument; the text spawn returns is shown as it is.
        String message = FxPreview.spawn(render, seconds);
        ctx.getSource().sendSuccess(() -> Component.literal(message), false);
        return 1;
    }
}
