/*
 * Drives the Nuker plugin end to end through StandInServer. Each test gets a fresh server, the
 * plugin enabled from plugin.yml, and an op player Alex, with standard output captured so chat
 * lines can be compared. Crafting checks the recipes, breaking blocks checks the brush, commands
 * plus ticks check the bomb timer, and revoking op checks the permission checks. The static
 * helpers isNull and isSimilar are called directly.
 */
package nuker.nuker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.bukkit.Material.*;
import static org.bukkit.potion.PotionEffectType.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Loads the plugin from the test class path on the stand-in server, as a server loads its jar. */
class NukerTest {
    /**
     * The exact line Player.sendMessage prints when the plugin refuses a non-op, with Alex's name
     * as its prefix.
     */
    private static final String DENIAL = "[Alex] §cYou don't have permission to run this command";
    /**
     * Each brushed dirt block must yield exactly one of these.
     */
    private static final Set<Material> COMMON = EnumSet.of(SAND, CLAY_BALL, GRAVEL, SUGAR_CANE, WHEAT_SEEDS,
            MELON_SEEDS, PUMPKIN_SEEDS, POTATO, OAK_LEAVES, CARROT, GRASS_BLOCK, BROWN_MUSHROOM, RED_MUSHROOM,
            STICK, GOLD_NUGGET, IRON_NUGGET, KELP, COBBLESTONE, COBWEB, APPLE, OAK_SAPLING);
    /**
     * Optional extras beside the one common drop; any type outside COMMON and RARE fails the brush
     * test.
     */
    private static final Set<Material> RARE = EnumSet.of(IRON_INGOT, GOLD_INGOT, DIAMOND, ANCIENT_DEBRIS,
            NETHERITE_INGOT);

    /**
     * Chat is read from here, because Player.sendMessage prints to System.out.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private StandInServer server;
    private Nuker plugin;
    private Player alex;

    @BeforeEach
    void load() throws Exception {
        // Autoflush writes each line at once, and UTF-8 here and in messages() keeps the § colour
        // codes intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new StandInServer();
        // The cast fails unless plugin.yml names Nuker as its main class.
        plugin = (Nuker) server.load(getClass().getClassLoader());
        alex = server.join("Alex");
        // As op, Alex gets true from hasPermission for every name, so commands pass the plugin's
        // checks.
        alex.setOp(true);
    }

    @AfterEach
    void restore() {
        System.setOut(console);
    }

    private List<String> messages() throws Exception {
        // lines() drops line endings, so each entry is one printed line, comparable to DENIAL.
        return out.toString("UTF-8").lines().toList();
    }

    private ItemStack craft(String cells) {
        // Nine Material names separated by single spaces, row by row, with AIR for empty cells; a
        // match also puts the result in Alex's first free slot.
        return server.craft(alex, Arrays.stream(cells.split(" ")).map(Material::valueOf).toList());
    }

    private boolean tagged(ItemStack item, String key) {
        // getItemMeta gives a copy; has is true only for a String value under the plugin's
        // lowercased name and this key.
        return item.getItemMeta().getPersistentDataContainer()
                .has(new NamespacedKey(plugin, key), PersistentDataType.STRING);
    }

    private void assertMask(ItemStack item) {
        Repairable meta = (Repairable) item.getItemMeta();
        assertEquals(IRON_HELMET, item.getType());
        assertTrue(tagged(item, "hazmat"));
        assertEquals(List.of("§7Hazmat protection IV"), meta.getLore());
        // Map.of equality means exactly one enchantment, at level 1.
        assertEquals(Map.of(Enchantment.PROTECTION_ENVIRONMENTAL, 1), meta.getEnchants());
        assertEquals(Integer.MAX_VALUE, meta.getRepairCost());
    }

    private static Set<PotionEffectType> types(Player player) {
        return player.getActivePotionEffects().stream().map(PotionEffect::getType).collect(Collectors.toSet());
    }

    @Test
    void eachRecipeGivesItsTaggedItem() {
        // Rows: AIR PAPER AIR, CLAY AIR COAL, CHARCOAL AIR AIR.
        ItemStack filter = craft("AIR PAPER AIR CLAY AIR COAL CHARCOAL AIR AIR");
        assertEquals(FIREWORK_STAR, filter.getType());
        assertTrue(tagged(filter, "filter"));
        assertMask(craft("IRON_BLOCK IRON_INGOT IRON_INGOT COAL GLASS_PANE IRON_INGOT CLAY PAPER AIR"));
        ItemStack brush = craft("AIR IRON_BLOCK AIR AIR IRON_INGOT AIR AIR IRON_INGOT AIR");
        assertEquals(IRON_SHOVEL, brush.getType());
        assertTrue(tagged(brush, "brush"));
        // These are the filter's ingredients without PAPER, so no recipe matches, null comes back
        // and nothing is added.
        assertNull(craft("CHARCOAL COAL CLAY AIR AIR AIR AIR AIR AIR"));
    }

    @Test
    void brushTurnsDirtAloneIntoOneCommonDropAndMaybeRareOnes() throws Exception {
        // The brush lands in slot 0, the held slot by default, so the breaks below are made with
        // it.
        craft("AIR IRON_BLOCK AIR AIR IRON_INGOT AIR AIR IRON_INGOT AIR");
        for (int i = 0; i < 300; i++) {
            List<Material> drops = server.breakBlock(alex, DIRT).stream().map(ItemStack::getType).toList();
            assertEquals(1, drops.stream().filter(COMMON::contains).count(), drops::toString);
            assertTrue(drops.stream().allMatch(type -> COMMON.contains(type) || RARE.contains(type)), drops::toString);
        }
        // Only dirt changes: clay drops just itself.
        assertEquals(List.of(CLAY), server.breakBlock(alex, CLAY).stream().map(ItemStack::getType).toList());
        // Slot 1 is empty, so without the brush in hand, dirt drops itself.
        alex.getInventory().setHeldItemSlot(1);
        assertEquals(List.of(DIRT), server.breakBlock(alex, DIRT).stream().map(ItemStack::getType).toList());
    }

    @Test
    void bombStartWarnsAndPutsAMaskOnInPlaceOfTheHelmet() throws Exception {
        alex.getInventory().setHelmet(new ItemStack(IRON_HELMET));
        server.command(alex, "bombStart");
        assertEquals(List.of("[Alex] §4The nuke was activated!", "[Alex] §4You have a hazmat mask for next 165 seconds",
                "[Alex] §4make your way to Y 50 or bellow", "[Alex] §4deeper you underground, lesser effects you have"),
                messages());
        assertTrue(plugin.isBombActivated());
        assertMask(alex.getInventory().getHelmet());
    }

    @Test
    void timerHurtsUnmaskedPlayersByHeightAndWearsMasksDown() {
        Player bo = server.join("Bo");
        Set<PotionEffectType> top = EnumSet.of(WITHER, HUNGER, CONFUSION, HARM, BLINDNESS);
        Map<Integer, Set<PotionEffectType>> bands = Map.of(80, top, 60, top,
                50, EnumSet.of(WITHER, POISON, HUNGER, CONFUSION), 40, EnumSet.of(WITHER, HUNGER, CONFUSION),
                30, EnumSet.of(HUNGER, CONFUSION), 20, EnumSet.of(CONFUSION), 19, Set.of());
        server.command(alex, "bombStart");
        // Map.of has no fixed order, which does no harm because each round resets Bo's helmet and
        // effects first.
        bands.forEach((y, expected) -> {
            bo.getLocation().setY(y);
            // Y 80, 60, 40 and 20 get a plain iron helmet and the others none, so an untagged
            // helmet must give no protection.
            bo.getInventory().setHelmet(y % 20 == 0 ? new ItemStack(IRON_HELMET) : null);
            // Clearing first leaves only the effects from this round's timer run.
            types(bo).forEach(bo::removePotionEffect);
            // Within these 19 ticks the timer must have applied the band's effects, and they must
            // still be running.
            server.tick(19);
            assertEquals(expected, types(bo), "Y " + y);
        });
        // Alex wears the mask from bombStart, so no effects reach him.
        assertEquals(Set.of(), types(alex));
        ItemStack mask = alex.getInventory().getHelmet();
        // With 7 bands the mask took one point of damage per timer run, 7 in all.
        assertEquals(bands.size(), ((Damageable) mask.getItemMeta()).getDamage());
        alex.getLocation().setY(19);
        // At Y 19, below every band, one more run leaves the damage at 7.
        server.tick(19);
        assertEquals(bands.size(), ((Damageable) alex.getInventory().getHelmet().getItemMeta()).getDamage());
        Damageable worn = (Damageable) mask.getItemMeta();
        // One point short of the 165 limit, so the next run at Y 20 must break the mask and empty
        // the helmet slot.
        worn.setDamage(IRON_HELMET.getMaxDurability() - 1);
        // The meta was a copy, so the wear counts only once it is written back and the helmet is
        // set again.
        mask.setItemMeta(worn);
        alex.getInventory().setHelmet(mask);
        alex.getLocation().setY(20);
        server.tick(19);
        assertNull(alex.getInventory().getHelmet());
    }

    @Test
    void bombStopTurnsTheTimerOff() throws Exception {
        Player bo = server.join("Bo");
        bo.getLocation().setY(80);
        server.command(alex, "bombStart");
        out.reset();
        server.command(alex, "bombStop");
        // If the timer were still running, Bo at Y 80 would gain effects within these ticks.
        server.tick(19);
        assertEquals(List.of("[Alex] §2The nuke was deactivated!"), messages());
        assertFalse(plugin.isBombActivated());
        assertEquals(Set.of(), types(bo));
    }

    @Test
    void giveHazmatMaskPutsOneInTheInventory() throws Exception {
        server.command(alex, "GiveHazmatMask");
        assertEquals(List.of("[Alex] §eGave the hazmat mask!"), messages());
        // The mask goes into the first free slot, 0, and is not worn.
        assertMask(alex.getInventory().getContents()[0]);
        assertNull(alex.getInventory().getHelmet());
    }

    @Test
    void playerWhoIsNotOpIsDeniedOnceForEachCommand() throws Exception {
        server.command(alex, "bombStart");
        ItemStack mask = alex.getInventory().getHelmet();
        alex.setOp(false);
        out.reset();
        for (String command : List.of("bombStart", "bombStop", "GiveHazmatMask")) {
            server.command(alex, command);
        }
        assertEquals(List.of(DENIAL, DENIAL, DENIAL), messages());
        // Each denial left the state alone: the bomb is still on, the helmet is still the mask,
        // and slot 0 holds no new mask.
        assertTrue(plugin.isBombActivated());
        assertTrue(mask.isSimilar(alex.getInventory().getHelmet()));
        assertNull(alex.getInventory().getContents()[0]);
    }

    @Test
    void isNullTakesAirAsEmptyAndIsSimilarIgnoresAmountButNotMeta() {
        assertTrue(Nuker.isNull((ItemStack) null));
        assertTrue(Nuker.isNull(new ItemStack(AIR)));
        assertTrue(Nuker.isNull((Material) null));
        assertFalse(Nuker.isNull(new ItemStack(DIRT)));
        server.command(alex, "GiveHazmatMask");
        ItemStack mask = alex.getInventory().getContents()[0];
        assertTrue(Nuker.isSimilar(new ItemStack(IRON_HELMET, 2), new ItemStack(IRON_HELMET)));
        // A plain iron helmet differs from the mask by its meta.
        assertFalse(Nuker.isSimilar(mask, new ItemStack(IRON_HELMET)));
        assertTrue(Nuker.isSimilar(null, null));
        assertFalse(Nuker.isSimilar(mask, null));
        assertFalse(Nuker.isSimilar(null, mask));
    }
}
