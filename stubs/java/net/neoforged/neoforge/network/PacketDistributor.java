// Stand-in for NeoForge: sends payloads between the client and the server. Not part of the mod.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Delivers payloads inside one process: each is encoded, decoded and handed straight to its
 * handler on the calling thread, unlike NeoForge, which sends it over the connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = find(payload, true);
        LocalPlayer client = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = client == null || server == null ? null : server.getPlayer(client.getUUID());
        // Without an integrated server holding the local player, the payload is dropped silently.
        if (sender != null) {
            deliver(registration, payload, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = find(payload, false);
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && player.getServer() == ServerLifecycleHooks.getCurrentServer()
                && player.getServer().getPlayer(client.getUUID()) == player) {
            deliver(registration, payload, client);
        }
    }

    private static PayloadRegistrar.Registration<?> find(CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(payload.type().id(), toServer);
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toServer ? "to the server" : "to the client"));
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload,
            Player player) {
        ByteBuf bytes = Unpooled.buffer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes);
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        if (bytes.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        }
        registration.handler().handle(decoded, () -> player);
    }
}
