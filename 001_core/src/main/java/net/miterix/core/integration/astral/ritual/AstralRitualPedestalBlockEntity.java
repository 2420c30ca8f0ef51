package net.miterix.core.integration.astral.ritual;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.integration.astral.AstralBlocks;
import net.miterix.core.integration.astral.puzzle.AstralSurveyItem;

/**
 * The Ritual Pedestal. A player holding the Astral Wand on it at night channels the stars for 80 ticks; the channel
 * reveals lines of each survey the player carries (and, once every line is known, its favoured moon), and turns one
 * catalyst the player carries into Astral Filament.
 */
public class AstralRitualPedestalBlockEntity extends BlockEntity {

    /** What one catalyst gives: filament dust, or the thread it is worth. */
    public record RitualResult(int filamentCount, int threadAmount) {}

    /** The catalysts a ritual takes, and what each gives. */
    public static final Map<Item, RitualResult> RITUAL_TABLE = new LinkedHashMap<>();

    static {
        RITUAL_TABLE.put(Items.AMETHYST_SHARD, new RitualResult(1, 250));
        RITUAL_TABLE.put(Items.ENDER_PEARL, new RitualResult(4, 1000));
        RITUAL_TABLE.put(Items.NETHER_STAR, new RitualResult(16, 4000));
    }

    /** Lines of each carried survey one channel reveals. */
    private static final int LINES_PER_CHANNEL = 2;

    public AstralRitualPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(AstralBlocks.ASTRAL_RITUAL_PEDESTAL_ENTITY.get(), pos, state);
    }

    /** A channel begins only under the night sky. */
    public boolean canBegin(Player player) {
        if (level != null && level.isNight()) return true;
        player.displayClientMessage(Component.literal("§cThe stars are hidden. Come back at night."), true);
        return false;
    }

    public void channelTick(Player player, int elapsed) {
        if (elapsed % 20 == 0) player.displayClientMessage(Component.literal("§bChannelling the stars... " + elapsed / 20 + " / 4"), true);
    }

    /** The channel is complete: the carried surveys learn, and a carried catalyst becomes filament. */
    public void complete(Player player) {
        Level level = this.level;
        if (level == null || !level.isNight()) {
            player.displayClientMessage(Component.literal("§cDawn breaks the channel."), true);
            return;
        }
        int lines = 0;
        int moons = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (!AstralSurveyItem.isSurvey(stack)) continue;
            if (!AstralSurveyItem.complete(stack)) {
                lines += AstralSurveyItem.reveal(stack, level.random, LINES_PER_CHANNEL);
            } else if (!AstralSurveyItem.phaseKnown(stack)) {
                AstralSurveyItem.revealPhase(stack);
                moons++;
            }
        }
        int filament = 0;
        for (ItemStack stack : player.getInventory().items) {
            RitualResult result = RITUAL_TABLE.get(stack.getItem());
            if (result == null) continue;
            stack.shrink(1);
            filament = result.filamentCount();
            ItemStack dust = ChemicalHelper.get(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, filament);
            if (!player.getInventory().add(dust)) player.drop(dust, false);
            break;
        }
        player.displayClientMessage(Component.literal("§bThe stars answer: " + lines + " lines revealed"
                + (moons > 0 ? ", the favoured moon known" : "") + (filament > 0 ? ", " + filament + " filament" : "") + "."), true);
    }
}
