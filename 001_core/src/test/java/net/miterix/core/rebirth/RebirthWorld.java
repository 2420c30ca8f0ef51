package net.miterix.core.rebirth;

import java.util.List;
import java.util.UUID;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.miterix.conflux.common.research.ResearchTeamHelper;

/** The rebirth played as the game does: players on Conflux teams, machines they place and form, right-clicks. */
public final class RebirthWorld {
    private RebirthWorld() {}

    /** A player joining the server, on the given team. */
    public static ServerPlayer join(MinecraftServer server, UUID team) {
        // Each join makes a distinct player under a fresh random UUID; only the name is shared.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "player"));
        server.getPlayerList().placeNewPlayer(player);
        // Teams are keyed by the player's UUID.
        ResearchTeamHelper.setTeam(player.getUUID(), team);
        return player;
    }

    /** The player places the machine's block at the position. */
    public static MetaMachine place(ServerPlayer player, ResourceLocation machine, BlockPos pos) {
        // Placing is a plain right-click with the machine's item. The item is looked up under the
        // machine's id.
        use(player, new ItemStack(BuiltInRegistries.ITEM.get(machine)), pos, false);
        return MetaMachine.getMachine(player.level(), pos);
    }

    /** The player places the multiblock's controller, and its structure forms around it. */
    public static MetaMachine build(ServerPlayer player, ResourceLocation machine, BlockPos pos) {
        MetaMachine controller = place(player, machine, pos);
        ((MultiblockControllerMachine) controller).formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        return controller;
    }

    /** A right-click on the top of the block at the position, with the stack in the main hand, standing by it. */
    public static InteractionResult use(ServerPlayer player, ItemStack stack, BlockPos pos, boolean sneaking) {
        // The player stands one block up and two blocks along z from the block's centre. For (40,
        // 70, 40) that is (40.5, 71, 42.5).
        player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.setShiftKeyDown(sneaking);
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    public static ItemStack binder() {
        return new ItemStack(RebirthRegistry.REBIRTH_BINDER.get());
    }

    /** The last message over the player's hotbar. */
    public static String actionBar(ServerPlayer player) {
        List<Component> messages = player.getActionBarMessages();
        // With no message yet this returns an empty string, never null.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    /** Every capstone bound for the team at its Forge, as thirteen won rites leave it. */
    public static RebirthData.Team allBound(MinecraftServer server, UUID team, BlockPos forge) {
        RebirthData.Team t = RebirthData.get(server.overworld()).team(team);
        t.forgePos = forge.asLong();
        // This only binds capstones and sets the Forge; the ring's closed flag is left as it was.
        for (int i = 0; i < Capstone.COUNT; i++) t.bound[i] = true;
        return t;
    }
}
