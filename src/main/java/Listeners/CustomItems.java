/*
 * Turns dirt broken with the brush tool into a loot roll. On every block break the handler builds
 * one-item stacks for each possible reward, then checks that the main-hand item carries the
 * "brush" persistent-data key that the plugin's brush recipe writes and that the block is dirt.
 * When both hold, the normal dirt drop is cancelled and one common item always drops from a 40-way
 * roll. Four independent rare rolls may each add an ingot, a diamond or ancient debris, with a
 * server-wide announcement. The key is built from the instance returned by Nuker.getPlugin(), so
 * the handler relies on that being set before the listener is registered.
 */
package Listeners;

import java.util.Random;

import nuker.nuker.Nuker;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Registered once in Nuker.onEnable and holds no state, so every block break is handled on its
 * own.
 */
public class CustomItems implements Listener {
    /**
     * Runs for every BlockBreakEvent on the server, not only brush breaks; the filtering happens
     * in the condition further down.
     */
    @EventHandler
    public void Brush(BlockBreakEvent e) {


        //Brush items
            ItemStack wseeds = new ItemStack(Material.WHEAT_SEEDS);
            // Each stack holds a single item, so every drop below spawns exactly one item; the
            // stacks are rebuilt on every break, including breaks that drop nothing.
            ItemStack mseeds = new ItemStack(Material.MELON_SEEDS);
            ItemStack pseeds = new ItemStack(Material.PUMPKIN_SEEDS);
            ItemStack leafs = new ItemStack(Material.OAK_LEAVES);
            ItemStack potato = new ItemStack(Material.POTATO);
            ItemStack carrot = new ItemStack(Material.CARROT);
            ItemStack grass = new ItemStack(Material.GRASS_BLOCK);
            ItemStack sand = new ItemStack(Material.SAND);
            ItemStack clay = new ItemStack(Material.CLAY_BALL);
            ItemStack gravel  = new ItemStack(Material.GRAVEL);
            ItemStack cane = new ItemStack(Material.SUGAR_CANE);
            ItemStack brush = new ItemStack(Material.IRON_SHOVEL);
            ItemStack bshroom = new ItemStack(Material.BROWN_MUSHROOM);
            ItemStack rshroom = new ItemStack(Material.RED_MUSHROOM);
            ItemStack apple = new ItemStack(Material.APPLE);
            ItemStack sapling = new ItemStack(Material.OAK_SAPLING);
            ItemStack cobweb = new ItemStack(Material.COBWEB);
            ItemStack kelp = new ItemStack(Material.KELP);
            ItemStack gnugget = new ItemStack(Material.GOLD_NUGGET);
            ItemStack inugget = new ItemStack(Material.IRON_NUGGET);
            ItemStack cobble = new ItemStack(Material.COBBLESTONE);
            ItemStack stick = new ItemStack(Material.STICK);
            ItemStack iingot = new ItemStack(Material.IRON_INGOT);
            ItemStack gingot = new ItemStack(Material.GOLD_INGOT);
            ItemStack ningot = new ItemStack(Material.NETHERITE_INGOT);
            ItemStack diamond = new ItemStack(Material.DIAMOND);
            ItemStack adebree = new ItemStack(Material.ANCIENT_DEBRIS);

            //Brush metas
            ItemMeta brushmeta = brush.getItemMeta();
            brushmeta.setDisplayName(ChatColor.YELLOW + "Brush");
            PersistentDataContainer brushdata = brushmeta.getPersistentDataContainer();
            brushdata.set(new NamespacedKey(Nuker.getPlugin(), "brush"), PersistentDataType.STRING, "brush");
            Repairable brushrdata = (Repairable) brushmeta;
            brushrdata.setRepairCost(Integer.MAX_VALUE);
            brush.setItemMeta(brushmeta);


            Player p = e.getPlayer();
            Block b  = e.getBlock();
            // hasItemMeta is checked first so getItemMeta is only read when meta exists. The brush
            // is recognised by its persistent-data key rather than its name or material, so
            // renaming it does not matter and a plain iron shovel never qualifies; every block
            // other than DIRT breaks normally.
            if (p.getInventory().getItemInMainHand().hasItemMeta() && p.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().has(new NamespacedKey(Nuker.getPlugin(), "brush"), PersistentDataType.STRING) && b.getType() == Material.DIRT) {
                // Suppresses the dirt's own drop so only the rolled items below come out of the
                // block.
                e.setDropItems(false);
                // One generator per qualifying break. The five rolls are independent, so a single
                // break can yield a common item plus several rare ones.
                Random drop = new Random();
                // Bounds are exclusive: rdrop is 0..39, idrop 0..79, ddrop 0..199, addrop 0..999
                // and ndrop 0..9999.
                int rdrop = drop.nextInt(40);
                int idrop = drop.nextInt(80);
                int ddrop = drop.nextInt(200);
                int addrop = drop.nextInt(1000);
                int ndrop = drop.nextInt(10000);

                // Values 1 to 20 each map to one item, a 1 in 40 (2.5%) chance apiece; exactly one
                // branch of this chain runs, so some common item always drops.
                if (rdrop == 1) {
                    b.getWorld().dropItemNaturally(b.getLocation(), clay);
                } else if (rdrop == 2) {
                    b.getWorld().dropItemNaturally(b.getLocation(), gravel);
                }
                else if (rdrop == 3) {
                    b.getWorld().dropItemNaturally(b.getLocation(), cane);
                }
                else if (rdrop == 4) {
                    b.getWorld().dropItemNaturally(b.getLocation(), wseeds);
                }
                else if (rdrop == 5) {
                    b.getWorld().dropItemNaturally(b.getLocation(), mseeds);
                }
                else if (rdrop == 6) {
                    b.getWorld().dropItemNaturally(b.getLocation(), pseeds);
                }
                else if (rdrop == 7) {
                    b.getWorld().dropItemNaturally(b.getLocation(), potato);
                }
                else if (rdrop == 8) {
                    b.getWorld().dropItemNaturally(b.getLocation(), leafs);
                }
                else if (rdrop == 9) {
                    b.getWorld().dropItemNaturally(b.getLocation(), carrot);
                }
                else if (rdrop == 10) {
                    b.getWorld().dropItemNaturally(b.getLocation(), grass);
                }
                else if (rdrop == 11) {
                    b.getWorld().dropItemNaturally(b.getLocation(), bshroom);
                }
                else if (rdrop == 12) {
                    b.getWorld().dropItemNaturally(b.getLocation(), rshroom);
                }
                else if (rdrop == 13) {
                    b.getWorld().dropItemNaturally(b.getLocation(), stick);
                }
                else if (rdrop == 14) {
                    b.getWorld().dropItemNaturally(b.getLocation(), gnugget);
                }
                else if (rdrop == 15) {
                    b.getWorld().dropItemNaturally(b.getLocation(), inugget);
                }
                else if (rdrop == 16) {
                    b.getWorld().dropItemNaturally(b.getLocation(), kelp);
                }
                else if (rdrop == 17) {
                    b.getWorld().dropItemNaturally(b.getLocation(), cobble);
                }
                else if (rdrop == 18) {
                    b.getWorld().dropItemNaturally(b.getLocation(), cobweb);
                }
                else if (rdrop == 19) {
                    b.getWorld().dropItemNaturally(b.getLocation(), apple);
                }
                else if (rdrop == 20) {
                    b.getWorld().dropItemNaturally(b.getLocation(), sapling);
                }
                else {
                    // Catches 0 and 21..39, twenty of the forty values, so sand comes out half the
                    // time; for example rdrop 27 lands here.
                    b.getWorld().dropItemNaturally(b.getLocation(), sand);
                }

                // idrop 1 gives iron and 2 gives gold, each 1 in 80, and any other value adds
                // nothing. The broadcast goes to every online player and names the breaker by
                // display name, with § colour codes in the text.
                if (idrop == 1) {
                    b.getWorld().dropItemNaturally(b.getLocation(), iingot);
                    e.getPlayer().getServer().broadcastMessage("§8[§7RARE DROP!§8]§8 " + e.getPlayer().getDisplayName() + " §7found an iron ingot!");
                } else if (idrop == 2) {
                    b.getWorld().dropItemNaturally(b.getLocation(), gingot);
                    e.getPlayer().getServer().broadcastMessage("§6[§eRARE DROP!§6]§6 " + e.getPlayer().getDisplayName() + " §efound a gold ingot!");
                }

                // Only value 3 of 0..199 matches, so a diamond comes with a 1 in 200 chance per
                // break, whatever the rolls above gave.
                if (ddrop == 3) {
                    b.getWorld().dropItemNaturally(b.getLocation(), diamond);
                    e.getPlayer().getServer().broadcastMessage("§3[§bVERY RARE DROP!§3]§3 " + e.getPlayer().getDisplayName() + " §bfound an diamond!");
                }

                // 1 in 1000: only addrop 33 drops ancient debris.
                if (addrop == 33) {
                    b.getWorld().dropItemNaturally(b.getLocation(), adebree);
                    e.getPlayer().getServer().broadcastMessage("§5[§dEXTREMELY RARE DROP!§5]§5 " + e.getPlayer().getDisplayName() + " §dfound ancient debris!");
                }
                // 1 in 10000: only ndrop 3333 drops a netherite ingot.
                if (ndrop == 3333) {
                    b.getWorld().dropItemNaturally(b.getLocation(), ningot);
                    e.getPlayer().getServer().broadcastMessage("§0[§5INCREDIBLY RARE DROP!§0]§0 " + e.getPlayer().getDisplayName() + " §5found a netherite ingot!");
                }

            }
            }

        }
