/*
 * Plugin entry point that registers three crafted items, a block-break listener and a repeating
 * fallout task, and handles three player commands. onEnable stores the instance in a static field,
 * which the listener and the task use to build the NamespacedKeys that mark brush and hazmat
 * items. It then adds the filter, brush and hazmat recipes and starts a timer. The bombStart and
 * bombStop commands flip one plugin-wide flag; while it is set, the timer either wears down each
 * player's hazmat mask or applies height-tiered potion effects. Items are recognised by their
 * persistent-data string keys, not by names or lore.
 */
package nuker.nuker;

import Listeners.CustomItems;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Nuker extends JavaPlugin {

    /**
     * Stays null until onEnable assigns it, so getPlugin() and any key built from it are only
     * usable after enabling.
     */
    private static Nuker plugin;
    /**
     * Written by onCommand and read by the timer task, both on the server main thread. Defaults to
     * false, so nothing happens until bombStart.
     */
    private boolean isBombActivated;


    public static Nuker getPlugin() {
        return plugin;
    }
    public void HazmatItemstack() {
        ItemStack hazmat = new ItemStack(Material.IRON_HELMET, 1);
        ItemMeta hazmatmeta = hazmat.getItemMeta();
        hazmatmeta.setDisplayName(ChatColor.YELLOW + "Hazmat Mask");

    }

    public static boolean isNull(ItemStack item) {
        return item == null || isNull(item.getType());
    }

    public static boolean isNull(final Material material) {
        return material == null || material.isAir();
    }
    /**
     * When both stacks exist, compares type and meta but ignores amount; otherwise true only when
     * both are null, e.g. (null, null) gives true and (stack, null) gives false.
     */
    public static boolean isSimilar(ItemStack item1, ItemStack item2) {
        if (item1 != null && item2 != null) {
            return item1.isSimilar(item2);
        }
        return item1 == item2;
    }
    public boolean isBombActivated() {
        return isBombActivated;
    }


    public void onEnable() {
        // Must come first: the hazmat key below and the listener registered later both call
        // getPlugin(), which would return null otherwise.
        plugin = this;
        //Filter recipe
        ItemStack filter = new ItemStack(Material.FIREWORK_STAR);
        ItemMeta FilterMeta = filter.getItemMeta();
        FilterMeta.setDisplayName(ChatColor.YELLOW + "Filter");
        NamespacedKey filterkey = new NamespacedKey(this, "filter");
        FilterMeta.getPersistentDataContainer().set(filterkey, PersistentDataType.STRING, "filter");
        filter.setItemMeta(FilterMeta);
        // The recipe reuses the filter key as its id. Being shapeless, the four ingredients can
        // sit anywhere in the grid.
        ShapelessRecipe filtercraft = new ShapelessRecipe(filterkey, filter);
        filtercraft.addIngredient(Material.CHARCOAL);
        filtercraft.addIngredient(Material.COAL);
        filtercraft.addIngredient(Material.CLAY);
        filtercraft.addIngredient(Material.PAPER);
        //Hazmat mask
        ItemStack hazmat = new ItemStack(Material.IRON_HELMET, 1);
        // Added before getItemMeta so the meta copy already carries the enchantment; if it were
        // added after that call, setItemMeta below would overwrite it.
        hazmat.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
        ItemMeta hazmatmeta = hazmat.getItemMeta();
        hazmatmeta.setDisplayName(ChatColor.AQUA + "Hazmat Mask");
        PersistentDataContainer hazmatdata = hazmatmeta.getPersistentDataContainer();
        // This key is what the timer task tests for; the name and lore play no part in detecting
        // the mask.
        hazmatdata.set(new NamespacedKey(getPlugin(), "hazmat"), PersistentDataType.STRING, "hazmat");
        ArrayList<String> hazmatlore = new ArrayList<>();
        hazmatlore.add(ChatColor.GRAY +"Hazmat protection IV");
        Repairable hazmatrdata = (Repairable) hazmatmeta;
        // Integer.MAX_VALUE pushes the anvil price beyond the survival limit, so the item cannot
        // be repaired or renamed in a survival anvil.
        hazmatrdata.setRepairCost(Integer.MAX_VALUE);
        hazmatmeta.setLore(hazmatlore);
        hazmat.setItemMeta(hazmatmeta);
        NamespacedKey hazmatkey = new NamespacedKey(this, "hazmat");
        ShapedRecipe hazmatcraft = new ShapedRecipe(hazmatkey, hazmat);

        // Registered here, after plugin is set, because CustomItems reads Nuker.getPlugin() on
        // every block break.
        getServer().getPluginManager().registerEvents(new CustomItems(), this);
        // Top row: an iron block and two ingots. Middle: coal, glass pane, ingot. Bottom: clay
        // block, paper and an empty slot, which the space in the shape string stands for.
        hazmatcraft.shape("BII", "CGI", "LP ");
        hazmatcraft.setIngredient('B', Material.IRON_BLOCK);
        hazmatcraft.setIngredient('I', Material.IRON_INGOT);
        hazmatcraft.setIngredient('G', Material.GLASS_PANE);
        hazmatcraft.setIngredient('P', Material.PAPER);
        hazmatcraft.setIngredient('L', Material.CLAY);
        hazmatcraft.setIngredient('C', Material.COAL);

        //Brush creation
        ItemStack brush = new ItemStack(Material.IRON_SHOVEL);
        ItemMeta brushmeta = brush.getItemMeta();
        brushmeta.setDisplayName(ChatColor.YELLOW + "Brush");
        PersistentDataContainer brushdata = brushmeta.getPersistentDataContainer();
        brushdata.set(new NamespacedKey(getPlugin(), "brush"), PersistentDataType.STRING, "brush");
        Repairable brushrdata = (Repairable) brushmeta;
        brushrdata.setRepairCost(Integer.MAX_VALUE);
        brush.setItemMeta(brushmeta);
        NamespacedKey brushkey = new NamespacedKey(this, "brush");
        ShapedRecipe brushcraft = new ShapedRecipe(brushkey, brush);
        // Uses only the middle column: an iron block above two iron ingots.
        brushcraft.shape(" B ", " I ", " I ");
        brushcraft.setIngredient('B', Material.IRON_BLOCK);
        brushcraft.setIngredient('I', Material.IRON_INGOT);


        Bukkit.addRecipe(filtercraft);
        Bukkit.addRecipe(brushcraft);
        Bukkit.addRecipe(hazmatcraft);




        // Runs on the main thread from one tick after enabling and keeps going while the plugin is
        // enabled, but does nothing unless the bomb flag is set.
        new BukkitRunnable() {
            public void run() {
                ItemStack hazmat = new ItemStack(Material.IRON_HELMET, 1);
                ItemMeta hazmatmeta = hazmat.getItemMeta();
                hazmatmeta.setDisplayName(ChatColor.YELLOW + "Hazmat Mask");
                PersistentDataContainer hazmatdata = hazmatmeta.getPersistentDataContainer();
                Repairable hazmatrdata = (Repairable) hazmatmeta;
                hazmatrdata.setRepairCost(Integer.MAX_VALUE);
                hazmatdata.set(new NamespacedKey(Nuker.getPlugin(), "hazmat"), PersistentDataType.STRING, "hazmat");
                hazmat.setItemMeta(hazmatmeta);
                // Read on every run, so bombStart and bombStop take effect at the next cycle.
                if (isBombActivated()){
                    Bukkit.getOnlinePlayers().forEach(p -> {
                        ItemStack helmet = p.getInventory().getHelmet();
                        // A worn hazmat mask wears down instead of the player getting effects
                        if (helmet != null && !helmet.getType().isAir() && helmet.hasItemMeta() && helmet.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(Nuker.getPlugin(), "hazmat"), PersistentDataType.STRING)) {
                            // Below Y 20 the mask is not worn down, and the unmasked effect tiers
                            // also stop at 20.
                            if (p.getLocation().getY() >= 20 ){
                                Damageable meta = (Damageable) helmet.getItemMeta();
                                // One durability point per cycle. An iron helmet's maximum is 165,
                                // so a fresh mask breaks on the 165th run: 165 × 19 = 3135 ticks,
                                // roughly 157 seconds at 20 ticks per second.
                                int newDamage = meta.getDamage() + 1;
                                if (newDamage >= helmet.getType().getMaxDurability()) {
                                    // Reaching the maximum removes the mask, because a null helmet
                                    // empties the slot.
                                    helmet = null;
                                } else {
                                    meta.setDamage(newDamage);
                                    helmet.setItemMeta(meta);
                                }
                                // Writes the changed stack back into the slot so the new damage,
                                // or the removal, reaches the player.
                                p.getInventory().setHelmet(helmet);
                            }
                        } else  {
                                // Tiers are tested from the highest down and only the first match
                                // applies; for example, Y 45 falls into the 40 tier and gets
                                // wither, hunger and nausea. The 80 and 60 tiers give the same
                                // five effects. Effects last 20 ticks against a 19-tick period, so
                                // they overlap and stay continuous while the player stays in a
                                // tier; amplifier 1 means level II.
                                if (p.getLocation().getY() >= 80 ){
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                    // HARM is instant damage, so it hits again on every cycle
                                    // rather than lasting.
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HARM, 20, 1));
                                    // Blindness lasts 60 ticks, so it lingers about three seconds
                                    // after the player drops below Y 60.
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
                                } else if (p.getLocation().getY() >= 60 ){
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HARM, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
                                } else if (p.getLocation().getY() >= 50 ){
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                } else if (p.getLocation().getY() >= 40 ) {
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                } else if (p.getLocation().getY() >= 30 ) {
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20, 1));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                } else if (p.getLocation().getY() >= 20 ) {
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 20, 1));
                                }
                            }
                    });
                }
            }
            }.runTaskTimer(this, 1, 19);
        }

    /**
     * Only prints to standard output. The flag is a plain field, so the bomb starts inactive after
     * every enable.
     */
    public void onDisable() {
        System.out.println("disabled");
    }
    /**
     * Handles all three commands in one method. Each block answers only to its own command, then
     * checks that command's permission.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        // Every block requires a Player sender, so use from the console does nothing yet still
        // returns true. getName gives the registered command name, so aliases match too, and the
        // comparison is case-sensitive.
        if (sender instanceof Player && command.getName().equals("bombStart")) {
            Player player = (Player) sender;
            if (player.hasPermission("nuker.bombstart")) {
                if (command.getName().equals("bombStart")) {
                    //Hazmat mask
                    ItemStack hazmat = new ItemStack(Material.IRON_HELMET, 1);
                    hazmat.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                    ItemMeta hazmatmeta = hazmat.getItemMeta();
                    hazmatmeta.setDisplayName(ChatColor.AQUA + "Hazmat Mask");
                    PersistentDataContainer hazmatdata = hazmatmeta.getPersistentDataContainer();
                    hazmatdata.set(new NamespacedKey(getPlugin(), "hazmat"), PersistentDataType.STRING, "hazmat");
                    ArrayList<String> hazmatlore = new ArrayList<>();
                    hazmatlore.add(ChatColor.GRAY + "Hazmat protection IV");
                    Repairable hazmatrdata = (Repairable) hazmatmeta;
                    hazmatrdata.setRepairCost(Integer.MAX_VALUE);
                    hazmatmeta.setLore(hazmatlore);
                    hazmat.setItemMeta(hazmatmeta);
                    player.sendMessage(ChatColor.DARK_RED + "The nuke was activated!");
                    player.sendMessage(ChatColor.DARK_RED + "You have a hazmat mask for next 165 seconds");
                    player.sendMessage(ChatColor.DARK_RED + "make your way to Y 50 or bellow");
                    player.sendMessage(ChatColor.DARK_RED + "deeper you underground, lesser effects you have");
                    // Turns the fallout on for all online players, but only the sender gets a
                    // mask.
                    isBombActivated = true;
                    // setHelmet replaces whatever the sender had in the head slot.
                    player.getInventory().setHelmet(hazmat);
                }
            } else player.sendMessage(ChatColor.RED + "You don't have permission to run this command");

        }

        if (sender instanceof Player && command.getName().equals("bombStop")) {
            Player player = (Player) sender;
            if (player.hasPermission("nuker.bombstop")) {
                if (command.getName().equals("bombStop")) {
                    player.sendMessage(ChatColor.DARK_GREEN + "The nuke was deactivated!");
                    // Only clears the flag. Masks already handed out stay where they are and stop
                    // losing durability.
                    isBombActivated = false;
                }
            } else player.sendMessage(ChatColor.RED + "You don't have permission to run this command");


        }
        if (sender instanceof Player && command.getName().equals("GiveHazmatMask")) {
            Player player = (Player) sender;
            if (player.hasPermission("nuker.givemask")) {
                if (command.getName().equals("GiveHazmatMask")) {
                    //Hazmat mask
                    ItemStack hazmat = new ItemStack(Material.IRON_HELMET, 1);
                    hazmat.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                    ItemMeta hazmatmeta = hazmat.getItemMeta();
                    hazmatmeta.setDisplayName(ChatColor.AQUA + "Hazmat Mask");
                    PersistentDataContainer hazmatdata = hazmatmeta.getPersistentDataContainer();
                    hazmatdata.set(new NamespacedKey(getPlugin(), "hazmat"), PersistentDataType.STRING, "hazmat");
                    ArrayList<String> hazmatlore = new ArrayList<>();
                    hazmatlore.add(ChatColor.GRAY + "Hazmat protection IV");
                    Repairable hazmatrdata = (Repairable) hazmatmeta;
                    hazmatrdata.setRepairCost(Integer.MAX_VALUE);
                    hazmatmeta.setLore(hazmatlore);
                    hazmat.setItemMeta(hazmatmeta);
                    player.sendMessage(ChatColor.YELLOW + "Gave the hazmat mask!");
                    // Goes into the inventory rather than the head slot, so the player must wear
                    // it for the timer to find it.
                    player.getInventory().addItem(hazmat);
                }
            } else player.sendMessage(ChatColor.RED + "You don't have permission to run this command");
        }

        // Returning true on every path stops Bukkit from showing the command's usage text, even
        // when the sender lacked permission or was not a player.
        return true;
    }
}
