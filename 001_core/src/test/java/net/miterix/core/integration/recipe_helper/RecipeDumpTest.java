package net.miterix.core.integration.recipe_helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.TestHost;

/**
 * {@code /phoenixrecipes dump}, typed in chat: an operator gets the CSV of every recipe under the game folder, with
 * its tiers, research gate and the quest that unlocks it; a player without permission level 2 is refused.
 */
class RecipeDumpTest {
    /** The CSV's rows by recipe id, each a map of column to value. */
    private static Map<String, Map<String, String>> rows(Path csv) throws IOException {
        // The first line is the header and every later line is one row; a row with fewer cells
        // than the header fails here with an index error.
        List<String> lines = Files.readAllLines(csv);
        List<String> header = cells(lines.get(0));
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            List<String> cells = cells(line);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.size(); i++) row.put(header.get(i), cells.get(i));
            // Rows are keyed by their "id" cell, so a repeated id keeps only its last row, at its
            // first row's position.
            rows.put(row.get("id"), row);
        }
        return rows;
    }

    /**
     * Splits one CSV line. A comma inside quotes stays in the cell, and a cell can't span lines
     * because each line is split alone.
     */
    private static List<String> cells(String line) {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Inside quotes, a doubled quote is one literal quote; ++i skips its second half. For
            // example, "a""b" gives a"b.
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') cell.append(line.charAt(++i));
            else if (c == '"') quoted = !quoted;
            else if (c == ',' && !quoted) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else cell.append(c);
        }
        // The last cell is always added, even when empty, so "a," gives two cells: a and an empty
        // one.
        cells.add(cell.toString());
        return cells;
    }

    private static String lastMessage(ServerPlayer player) {
        List<Component> messages = player.getSystemMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    @Test
    void anOperatorGetsTheCsvAndAPlayerWithoutPermissionIsRefused() throws IOException {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/phoenixrecipes dump");
        // Without permission level 2 the command isn't offered to the player, so the dispatcher
        // answers as if it didn't exist.
        assertTrue(lastMessage(player).startsWith("Unknown or incomplete command"), lastMessage(player));

        ServerPlayer op = TestHost.player();
        server.getPlayerList().op(op.getGameProfile());
        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/phoenixrecipes dump");
        // Group 1 is the total recipe count and group 2 is the file path, up to and including
        // ".csv".
        Matcher wrote = Pattern.compile("Wrote (\\d+) recipes \\(\\d+ machine\\) to (.+\\.csv)\\.").matcher(op.getSystemMessages().get(0).getString());
        assertTrue(wrote.find(), op.getSystemMessages().get(0).getString());
        Map<String, Map<String, String>> rows = rows(Path.of(wrote.group(2)));
        // There must be exactly one row per loaded recipe, and the count in the message must
        // agree.
        assertEquals(server.getRecipeManager().getRecipes().size(), rows.size());
        assertEquals(Integer.parseInt(wrote.group(1)), rows.size());

        // A machine recipe's tier is its voltage's: 960 EU/t is EV.
        Map<String, String> sculk = rows.get("phoenixcore:aether_crucible/crucible/sculk/common_ores");
        assertEquals("machine", sculk.get("kind"));
        assertEquals("EV", sculk.get("possible_tier"));
        assertEquals("960", sculk.get("eut"));
        assertEquals("6000", sculk.get("duration_ticks"));

        // Gated by a Conflux rule on what it makes, unlocked by a research node and by a Chronicles quest.
        Map<String, String> greenhouse = rows.get("phoenixcore:greenhouse_pftmachinerecipes");
        assertEquals("crafting", greenhouse.get("kind"));
        assertEquals("greenhouses (only phoenix)", greenhouse.get("gate_flag"));
        assertEquals("greenhouses: Phoenix > Greenhouses", greenhouse.get("gate_unlocked_by"));
        assertEquals("greenhouses: phoenix_machines", greenhouse.get("gate_quest"));
        // Gated by a node's recipe unlock; and the greenhouse's own recipes wait on the gated multiblock.
        assertEquals("Phoenix > Construction", rows.get("phoenixcore:construction_core_pftmachinerecipes").get("gate_unlocked_by")
                .replaceFirst("^.*: ", ""));
        assertEquals("phoenixcore:greenhouse", rows.get("minecraft:greenhouse/oak_sapling").get("machine_gated_by"));
    }
}
