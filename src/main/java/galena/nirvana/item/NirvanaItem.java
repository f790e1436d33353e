/*
 * Defines each custom item of the plugin as an enum constant. A constant pairs a lowercase string
 * id with German and English names, a vanilla base material and a custom model data number. create
 * builds a stack of that material with the German name as display name and the id in persistent
 * data, and tries to set an item model through reflection. fromStack reads that id back and maps
 * it to a constant through a lookup table filled once at class load. Items are recognized by
 * stored id, not material, so several constants share one material, such as the spyglass-based
 * pipes and bongs.
 */
package galena.nirvana.item;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public enum NirvanaItem {

    // Raw Plants & Foods
    HEMP("hemp", "Hanf", "Hemp", Material.FERN, 1001),
    HEMP_SEEDS("hemp_seeds", "Hanfsamen", "Hemp Seeds", Material.WHEAT_SEEDS, 1002),
    WEED("weed", "Canabis", "Weed Bud", Material.DRIED_KELP, 1003),
    WEED_BROWNIE("weed_brownie", "Weedbrownies", "Weed Brownie", Material.COOKIE, 1004),

    // Utilities
    BONG("bong", "Bong", "Bong", Material.SPYGLASS, 1005),
    /**
     * Same material and names as BONG; only the id and model number tell the two apart, so any
     * lookup must go through the stored id.
     */
    POTION_BONG("potion_bong", "Bong", "Bong", Material.SPYGLASS, 1006),
    JOINT("joint", "Bubatz", "Joint", Material.SPYGLASS, 1007),
    OLD_PIPE("old_pipe", "Alte Pfeife", "Old Pipe", Material.SPYGLASS, 1008),
    STUFFED_PIPE("stuffed_pipe", "Gestopfte Pfeife", "Stuffed Pipe", Material.SPYGLASS, 1009),
    SUSPICIOUS_PIPE("suspicious_pipe", "Seltsame Pfeife", "Suspicious Pipe", Material.SPYGLASS, 1010),
    /**
     * Uses the BOWL material, the same as the bowl returned after use; only the stored id
     * separates a salve from an empty bowl.
     */
    HERBAL_SALVE("herbal_salve", "Kräutersalbe", "Herbal Salve", Material.BOWL, 1011),
    HEMP_CLOTH("hemp_cloth", "Hanftuch", "Hemp Cloth", Material.LEATHER, 1012),
    DEERSTALKER("deerstalker", "Deerstalker", "Deerstalker", Material.LEATHER_HELMET, 1013),
    PEACE_BANNER_PATTERN("peace_banner_pattern", "Bannervorlage", "Peace Banner Pattern", Material.FLOWER_BANNER_PATTERN, 1014),
    MUSIC_DISC_JAM("music_disc_jam", "Schallplatte", "Music Disc Jam", Material.MUSIC_DISC_13, 1015),
    REEFER_SPAWN_EGG("reefer_spawn_egg", "Reefer-Spawn-Ei", "Reefer Spawn Egg", Material.CREEPER_SPAWN_EGG, 1016),
    REEFER_HEAD("reefer_head", "Reeferkopf", "Reefer Head", Material.CREEPER_HEAD, 1017),
    THC("thc", "THC", "THC", Material.TNT, 1018),
    THC_MINECART("thc_minecart", "THC-Lore", "Minecart with THC", Material.TNT_MINECART, 1019),
    HEMP_CRATE("hemp_crate", "Hanfkiste", "Hemp Crate", Material.BARREL, 1020),
    WEED_CRATE("weed_crate", "Canabiskiste", "Weed Crate", Material.BARREL, 1021),
    BLISS_BLOOM("bliss_bloom", "Wonneblüte", "Bliss Bloom", Material.ROSE_BUSH, 1022),
    WILD_HEMP("wild_hemp", "Wildhanf", "Wild Hemp", Material.FERN, 1023),

    // Building Blocks -> Burlap
    HEMP_BURLAP("hemp_burlap", "Leinen", "Burlap", Material.HAY_BLOCK, 1030),
    /**
     * Each dyed burlap is backed by the terracotta of its colour, numbered 1031 to 1046 in the
     * usual dye colour order.
     */
    WHITE_HEMP_BURLAP("white_hemp_burlap", "Weiße Leinen", "White Burlap", Material.WHITE_TERRACOTTA, 1031),
    ORANGE_HEMP_BURLAP("orange_hemp_burlap", "Orange Leinen", "Orange Burlap", Material.ORANGE_TERRACOTTA, 1032),
    MAGENTA_HEMP_BURLAP("magenta_hemp_burlap", "Magenta Leinen", "Magenta Burlap", Material.MAGENTA_TERRACOTTA, 1033),
    LIGHT_BLUE_HEMP_BURLAP("light_blue_hemp_burlap", "Hellblaue Leinen", "Light Blue Burlap", Material.LIGHT_BLUE_TERRACOTTA, 1034),
    YELLOW_HEMP_BURLAP("yellow_hemp_burlap", "Gelbe Leinen", "Yellow Burlap", Material.YELLOW_TERRACOTTA, 1035),
    LIME_HEMP_BURLAP("lime_hemp_burlap", "Hellgrüne Leinen", "Lime Burlap", Material.LIME_TERRACOTTA, 1036),
    PINK_HEMP_BURLAP("pink_hemp_burlap", "Rosa Leinen", "Pink Burlap", Material.PINK_TERRACOTTA, 1037),
    GRAY_HEMP_BURLAP("gray_hemp_burlap", "Graue Leinen", "Gray Burlap", Material.GRAY_TERRACOTTA, 1038),
    LIGHT_GRAY_HEMP_BURLAP("light_gray_hemp_burlap", "Hellgraue Leinen", "Light Gray Burlap", Material.LIGHT_GRAY_TERRACOTTA, 1039),
    CYAN_HEMP_BURLAP("cyan_hemp_burlap", "Türkise Leinen", "Cyan Burlap", Material.CYAN_TERRACOTTA, 1040),
    PURPLE_HEMP_BURLAP("purple_hemp_burlap", "Violette Leinen", "Purple Burlap", Material.PURPLE_TERRACOTTA, 1041),
    BLUE_HEMP_BURLAP("blue_hemp_burlap", "Blaue Leinen", "Blue Burlap", Material.BLUE_TERRACOTTA, 1042),
    BROWN_HEMP_BURLAP("brown_hemp_burlap", "Braune Leinen", "Brown Burlap", Material.BROWN_TERRACOTTA, 1043),
    GREEN_HEMP_BURLAP("green_hemp_burlap", "Grüne Leinen", "Green Burlap", Material.GREEN_TERRACOTTA, 1044),
    RED_HEMP_BURLAP("red_hemp_burlap", "Rote Leinen", "Red Burlap", Material.RED_TERRACOTTA, 1045),
    BLACK_HEMP_BURLAP("black_hemp_burlap", "Schwarze Leinen", "Black Burlap", Material.BLACK_TERRACOTTA, 1046),

    /**
     * The woven set repeats the scheme on concrete, 1050 to 1066. The numbers 1024 to 1029 and
     * 1047 to 1049 belong to no constant.
     */
    WOVEN_BURLAP("woven_burlap", "Gewobene Leinen", "Woven Burlap", Material.HAY_BLOCK, 1050),
    WHITE_WOVEN_BURLAP("white_woven_burlap", "Weiße Gewobene Leinen", "White Woven Burlap", Material.WHITE_CONCRETE, 1051),
    ORANGE_WOVEN_BURLAP("orange_woven_burlap", "Orange Gewobene Leinen", "Orange Woven Burlap", Material.ORANGE_CONCRETE, 1052),
    MAGENTA_WOVEN_BURLAP("magenta_woven_burlap", "Magenta Gewobene Leinen", "Magenta Woven Burlap", Material.MAGENTA_CONCRETE, 1053),
    LIGHT_BLUE_WOVEN_BURLAP("light_blue_woven_burlap", "Hellblaue Gewobene Leinen", "Light Blue Woven Burlap", Material.LIGHT_BLUE_CONCRETE, 1054),
    YELLOW_WOVEN_BURLAP("yellow_woven_burlap", "Gelbe Gewobene Leinen", "Yellow Woven Burlap", Material.YELLOW_CONCRETE, 1055),
    LIME_WOVEN_BURLAP("lime_woven_burlap", "Hellgrüne Gewobene Leinen", "Lime Woven Burlap", Material.LIME_CONCRETE, 1056),
    PINK_WOVEN_BURLAP("pink_woven_burlap", "Rosa Gewobene Leinen", "Pink Woven Burlap", Material.PINK_CONCRETE, 1057),
    GRAY_WOVEN_BURLAP("gray_woven_burlap", "Graue Gewobene Leinen", "Gray Woven Burlap", Material.GRAY_CONCRETE, 1058),
    LIGHT_GRAY_WOVEN_BURLAP("light_gray_woven_burlap", "Hellgraue Gewobene Leinen", "Light Gray Woven Burlap", Material.LIGHT_GRAY_CONCRETE, 1059),
    CYAN_WOVEN_BURLAP("cyan_woven_burlap", "Türkise Gewobene Leinen", "Cyan Woven Burlap", Material.CYAN_CONCRETE, 1060),
    PURPLE_WOVEN_BURLAP("purple_woven_burlap", "Violette Gewobene Leinen", "Purple Woven Burlap", Material.PURPLE_CONCRETE, 1061),
    BLUE_WOVEN_BURLAP("blue_woven_burlap", "Blaue Gewobene Leinen", "Blue Woven Burlap", Material.BLUE_CONCRETE, 1062),
    BROWN_WOVEN_BURLAP("brown_woven_burlap", "Braune Gewobene Leinen", "Brown Woven Burlap", Material.BROWN_CONCRETE, 1063),
    GREEN_WOVEN_BURLAP("green_woven_burlap", "Grüne Gewobene Leinen", "Green Woven Burlap", Material.GREEN_CONCRETE, 1064),
    RED_WOVEN_BURLAP("red_woven_burlap", "Rote Gewobene Leinen", "Red Woven Burlap", Material.RED_CONCRETE, 1065),
    BLACK_WOVEN_BURLAP("black_woven_burlap", "Schwarze Gewobene Leinen", "Black Woven Burlap", Material.BLACK_CONCRETE, 1066);

    /**
     * Built with a fixed namespace string, so no plugin instance is needed when the class
     * initializes.
     */
    public static final NamespacedKey KEY_ID = new NamespacedKey("nirvana", "id");
    public static final NamespacedKey KEY_DURABILITY = new NamespacedKey("nirvana", "durability");
    public static final NamespacedKey KEY_MAX_DURABILITY = new NamespacedKey("nirvana", "max_durability");
    /**
     * The three effect keys are written by the potion bong crafting code and read by the herbal
     * salve code.
     */
    public static final NamespacedKey KEY_EFFECT_TYPE = new NamespacedKey("nirvana", "effect_type");
    public static final NamespacedKey KEY_EFFECT_DURATION = new NamespacedKey("nirvana", "effect_duration");
    public static final NamespacedKey KEY_EFFECT_AMPLIFIER = new NamespacedKey("nirvana", "effect_amplifier");

    /**
     * Filled by the static block at the end. Enum constructors cannot touch non-constant static
     * fields, so the map cannot be filled from the constructor.
     */
    private static final Map<String, NirvanaItem> BY_ID = new HashMap<>();

    private final String id;
    private final String germanName;
    private final String englishName;
    private final Material material;
    /**
     * Applied as legacy custom model data in create(), beside the reflective item model.
     */
    private final int customModelData;

    NirvanaItem(String id, String germanName, String englishName, Material material, int customModelData) {
        this.id = id;
        this.germanName = germanName;
        this.englishName = englishName;
        this.material = material;
        this.customModelData = customModelData;
    }

    public String getId() {
        return id;
    }

    public String getGermanName() {
        return germanName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public Material getMaterial() {
        return material;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    /**
     * Creates a new ItemStack with the correct material, display-name and PDC id.
     */
    public ItemStack create() {
        return create(1);
    }

    /**
     * Creates a new ItemStack with the specified amount.
     */
    public ItemStack create(int count) {
        // count goes straight to ItemStack; it is not checked against the material's maximum stack
        // size here.
        ItemStack stack = new ItemStack(material, count);
        ItemMeta meta = stack.getItemMeta();
        // With null meta the stack is returned bare, without the id, so fromStack would not
        // recognize it.
        if (meta != null) {
            // Italic is switched off explicitly, because custom names otherwise render italic.
            meta.displayName(Component.text(germanName, NamedTextColor.WHITE)
                    .decoration(TextDecoration.ITALIC, false));
            // The stored id is the only thing fromStack uses to identify the item.
            meta.getPersistentDataContainer().set(KEY_ID, PersistentDataType.STRING, id);

            // Item model is set via reflection, as the method may not exist on the running server
            meta.setCustomModelData(customModelData);
            try {
                // getMethod only finds public methods. Every failure is swallowed, which leaves
                // custom model data as the only model hint.
                Method setItemModelMethod = meta.getClass().getMethod("setItemModel", NamespacedKey.class);
                // The model key reuses the id, e.g. HERBAL_SALVE gets nirvana:herbal_salve.
                setItemModelMethod.invoke(meta, new NamespacedKey("nirvana", id));
            } catch (Exception ignored) {
                // Ignore if API is missing
            }

            // Writes the changed meta copy back; without this none of the changes above apply.
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /**
     * Identifies the NirvanaItem from an ItemStack.
     * @param stack The stack to check.
     * @return The NirvanaItem, or null if not one.
     */
    public static NirvanaItem fromStack(ItemStack stack) {
        // hasItemMeta is checked first, so plain vanilla stacks are rejected before any meta is
        // built.
        if (stack == null || stack.getType() == Material.AIR || !stack.hasItemMeta()) return null;
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return null;
        String itemId = meta.getPersistentDataContainer().get(KEY_ID, PersistentDataType.STRING);
        if (itemId != null) {
            // Lower-cased to match how the table keys are stored, so "Hemp" still resolves; an
            // unknown id yields null.
            return BY_ID.get(itemId.toLowerCase());
        }
        return null;
    }

    /**
     * Gets a NirvanaItem by its ID string.
     * @param id The item ID.
     * @return The NirvanaItem, or null.
     */
    public static NirvanaItem getById(String id) {
        // Null is returned early because toLowerCase would throw on it.
        if (id == null) return null;
        return BY_ID.get(id.toLowerCase());
    }

    /**
     * Check if a stack is a specific NirvanaItem.
     * @param stack The stack to check.
     * @param item  The expected item.
     * @return true if matches.
     */
    public static boolean isItem(ItemStack stack, NirvanaItem item) {
        // Enum constants compare by reference. Passing null as item matches every unrecognized
        // stack, including null and air.
        return fromStack(stack) == item;
    }

    static {
        // Runs once after all constants exist. A duplicate id would overwrite the earlier entry in
        // the map.
        for (NirvanaItem value : values()) {
            BY_ID.put(value.id.toLowerCase(), value);
        }
    }
}
