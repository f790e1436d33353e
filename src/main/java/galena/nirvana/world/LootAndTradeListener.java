/*
 * Adds custom items to three parts of vanilla play, each a separate Bukkit event handler: chest
 * and sniffer loot, leatherworker trades, and grass or fern breaking. All three handlers share one
 * Random instance, so every roll comes from the same stream. Nothing is kept between events. Items
 * come from NirvanaItem.create, and the grass handler asks CustomBlockManager first so custom
 * blocks are left alone.
 */
package galena.nirvana.world;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.block.CustomBlockManager;
import galena.nirvana.item.NirvanaItem;

import java.util.Random;

/**
 * Handles dynamic loot placement, botanical farming drops, and Leatherworker trade mutations.
 */
public class LootAndTradeListener implements org.bukkit.event.Listener {

    private final NirvanaPlugin plugin;
    /**
     * Each handler draws one nextDouble per decision and compares it with cumulative thresholds,
     * so its outcomes never overlap.
     */
    private final Random random = new Random();

    public LootAndTradeListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @org.bukkit.event.EventHandler
    public void onLootGenerate(org.bukkit.event.world.LootGenerateEvent event) {
        // The key renders as namespace:path, so the contains checks below match the path whatever
        // the namespace.
        String lootTableId = event.getLootTable().getKey().toString();

        // 1. Igloos & Woodland Mansions: 15% spawn chance for Old Pipe
        if (lootTableId.contains("chests/igloo_chest") || lootTableId.contains("chests/woodland_mansion")) {
            if (random.nextDouble() < 0.15) {
                event.getLoot().add(NirvanaItem.OLD_PIPE.create(1));
            }
        }

        // 2. Sniffer digging: Bliss Bloom or Hemp Seeds
        if (lootTableId.contains("gameplay/sniffer_digging")) {
            // One roll covers both outcomes: below 0.40 gives Bliss Bloom, 0.40 to under 0.80
            // gives Hemp Seeds, and the remaining 20% adds nothing.
            double diceRoll = random.nextDouble();
            if (diceRoll < 0.40) {
                event.getLoot().add(NirvanaItem.BLISS_BLOOM.create(1));
            } else if (diceRoll < 0.80) {
                // nextInt(2) returns 0 or 1, so the stack holds 1 or 2 seeds.
                event.getLoot().add(NirvanaItem.HEMP_SEEDS.create(1 + random.nextInt(2)));
            }
        }
    }

    @org.bukkit.event.EventHandler
    public void onTradeAcquire(org.bukkit.event.entity.VillagerAcquireTradeEvent event) {
        if (event.getEntity() instanceof org.bukkit.entity.Villager villager) {
            // Only levels 2 to 4 are handled, so trades at levels 1 and 5 keep their vanilla
            // recipe.
            if (villager.getProfession() == org.bukkit.entity.Villager.Profession.LEATHERWORKER) {
                int villagerLevel = villager.getVillagerLevel();

                // Level 2 (Apprentice): 4 Hemp Cloth for 5 Emeralds
                if (villagerLevel == 2) {
                    // The second argument, 12, is the maximum number of uses before the trade
                    // locks.
                    org.bukkit.inventory.MerchantRecipe recipe = new org.bukkit.inventory.MerchantRecipe(
                            NirvanaItem.HEMP_CLOTH.create(4), 12);
                    recipe.addIngredient(new org.bukkit.inventory.ItemStack(org.bukkit.Material.EMERALD, 5));
                    // setRecipe replaces the trade the villager was about to gain, so every trade
                    // added at this level becomes this recipe.
                    event.setRecipe(recipe);
                }
                // Level 3 (Journeyman): 4 Hemp Burlap for 5 Emeralds
                else if (villagerLevel == 3) {
                    org.bukkit.inventory.MerchantRecipe recipe = new org.bukkit.inventory.MerchantRecipe(
                            NirvanaItem.HEMP_BURLAP.create(4), 12);
                    recipe.addIngredient(new org.bukkit.inventory.ItemStack(org.bukkit.Material.EMERALD, 5));
                    event.setRecipe(recipe);
                }
                // Level 4 (Expert): 1 Deerstalker for 8 Emeralds
                else if (villagerLevel == 4) {
                    org.bukkit.inventory.MerchantRecipe recipe = new org.bukkit.inventory.MerchantRecipe(
                            NirvanaItem.DEERSTALKER.create(1), 12);
                    recipe.addIngredient(new org.bukkit.inventory.ItemStack(org.bukkit.Material.EMERALD, 8));
                    event.setRecipe(recipe);
                }
            }
        }
    }

    @org.bukkit.event.EventHandler(priority = org.bukkit.event.EventPriority.NORMAL, ignoreCancelled = true)
    public void onBreakGrass(org.bukkit.event.block.BlockBreakEvent event) {
        org.bukkit.block.Block block = event.getBlock();

        // Custom blocks get no extra grass drops
        if (CustomBlockManager.getCustomBlock(block) != null) {
            return;
        }

        org.bukkit.Material type = block.getType();
        if (type == org.bukkit.Material.SHORT_GRASS || type == org.bukkit.Material.TALL_GRASS ||
                type == org.bukkit.Material.FERN || type == org.bukkit.Material.LARGE_FERN) {

            org.bukkit.block.Biome biome = block.getBiome();
            // Lowercasing the key path lets any biome whose name contains jungle, including
            // variants, use the higher rates.
            String biomeKey = biome.getKey().getKey().toLowerCase();

            double seedChance = 0.20;
            double wildHempChance = 0.08;

            if (biomeKey.contains("jungle")) {
                seedChance = 0.40;
                wildHempChance = 0.20;
            }

            double diceRoll = random.nextDouble();
            // Default trace: roll 0.25 is at least 0.20 but under 0.28, so it drops Wild Hemp. In
            // a jungle, 0.25 is under 0.40, so it drops seeds instead.
            if (diceRoll < seedChance) {
                // The 0.5 offsets center the drop in the block, and the vanilla drops of the break
                // are left unchanged.
                block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.2, 0.5),
                        NirvanaItem.HEMP_SEEDS.create(1));
            } else if (diceRoll < (seedChance + wildHempChance)) {
                block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.2, 0.5),
                        NirvanaItem.WILD_HEMP.create(1));
            }
        }
    }
}
