package io.ixlaro.damagestats.stats;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** One hit: who dealt it (or the environment), what struck, who took it, its damage type, amount and game time. */
public record DamageRecord(EntityRef attacker, @Nullable EntityRef direct, EntityRef victim,
                           ResourceLocation damageType, float amount, long gameTime) {
}
