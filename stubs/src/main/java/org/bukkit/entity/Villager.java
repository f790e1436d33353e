// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

public class Villager extends Mob {

    public enum Profession {
        NONE,
        FARMER,
        LEATHERWORKER
    }

    private Profession profession = Profession.NONE;
    private int villagerLevel = 1;

    public Villager() {
        super(EntityType.VILLAGER);
    }

    public Profession getProfession() {
        return profession;
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }

    public int getVillagerLevel() {
        return villagerLevel;
    }

    public void setVillagerLevel(int level) {
        this.villagerLevel = level;
    }
}
