// Stand-in for Minecraft's Player: an entity with a profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    private final GameProfile profile;

    public Player(GameProfile profile) {
        super(profile.getId());
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
