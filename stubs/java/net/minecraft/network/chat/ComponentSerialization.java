// Stand-in for Minecraft: the network codec of chat text. Not part of the mod.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Carries only the literal text or translation key with arguments, the bold flag and siblings,
 * while the game's codec carries the full style; arguments that are not components come back as
 * strings.
 */
public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.ofMember(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {
    }

    private static void write(Component value, RegistryFriendlyByteBuf buf) {
        MutableComponent component = (MutableComponent) value;
        buf.writeBoolean(component.key != null);
        if (component.key == null) {
            buf.writeUtf(component.text);
        } else {
            buf.writeUtf(component.key);
            buf.writeVarInt(component.args.length);
            for (Object arg : component.args) {
                buf.writeBoolean(arg instanceof Component);
                if (arg instanceof Component argument) {
                    write(argument, buf);
                } else {
                    buf.writeUtf(String.valueOf(arg));
                }
            }
        }
        buf.writeBoolean(component.bold);
        buf.writeVarInt(component.siblings.size());
        component.siblings.forEach(sibling -> write(sibling, buf));
    }

    private static Component read(RegistryFriendlyByteBuf buf) {
        MutableComponent component;
        if (buf.readBoolean()) {
            String key = buf.readUtf();
            Object[] args = new Object[buf.readVarInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = buf.readBoolean() ? read(buf) : buf.readUtf();
            }
            component = Component.translatable(key, args);
        } else {
            component = Component.literal(buf.readUtf());
        }
        component.bold = buf.readBoolean();
        for (int count = buf.readVarInt(); count > 0; count--) {
            component.append(read(buf));
        }
        return component;
    }
}
