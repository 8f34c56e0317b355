// Stand-in for Minecraft / NeoForge: the host that loads the mod, runs a client and a server. Not part of the mod.
package host;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.InputType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.Nullable;

public class Host implements AutoCloseable {
    private static final UUID DEV = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
    private static final List<String> DAMAGE_TYPES = List.of(("in_fire campfire lightning_bolt on_fire lava"
            + " hot_floor in_wall cramming drown starve cactus fall ender_pearl fly_into_wall out_of_world generic"
            + " magic wither dragon_breath dry_out sweet_berry_bush freeze stalagmite falling_block falling_anvil"
            + " falling_stalactite sting mob_attack mob_attack_no_aggro player_attack arrow trident mob_projectile"
            + " spit wind_charge fireworks fireball unattributed_fireball wither_skull thrown indirect_magic thorns"
            + " explosion player_explosion sonic_boom bad_respawn_point outside_border generic_kill mace_smash")
            .split(" "));
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static long clock;
    private static boolean loaded;

    static {
        System.getProperties().putIfAbsent("log4j2.loggerContextFactory",
                "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.getProperties().putIfAbsent("io.netty.noUnsafe", "true");
    }

    private final Path worldDir;
    private final Minecraft minecraft = new Minecraft(640, 360);
    private final Map<String, Entity> entities = new HashMap<>();
    private final Map<EntityType<?>, Integer> counts = new HashMap<>();
    private MinecraftServer server;
    private int permissionLevel;

    public Host(Path worldDir) {
        // In this stub, time comes from a counter that advances 50 ms per host tick or rendered
        // frame, unlike Minecraft, whose Util.timeSource reads System.nanoTime.
        Util.timeSource = () -> clock;
        loadMods();
        this.worldDir = worldDir;
        startServer();
    }

    private static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        IEventBus modBus = BusBuilder.builder().build();
        try {
            for (URL toml : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                String uri = toml.toURI().toString();
                if (uri.startsWith("jar:")) {
                    Path jar = Path.of(URI.create(uri.substring(4, uri.indexOf("!/"))));
                    try (FileSystem zip = FileSystems.newFileSystem(jar)) {
                        constructMods(zip.getPath("/"), modBus);
                    }
                } else {
                    constructMods(Path.of(toml.toURI()).getParent().getParent(), modBus);
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("cannot load the mod", e);
        }
        // Only these two registration events reach the mod bus, right after construction; NeoForge
        // also fires setup and other lifecycle events.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(KEYS));
        loaded = true;
    }

    private static void constructMods(Path root, IEventBus modBus) throws IOException, ReflectiveOperationException {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .sorted().toList();
        }
        for (String name : names) {
            Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
            if (type.isAnnotationPresent(Mod.class)) {
                Constructor<?> constructor = type.getConstructors()[0];
                Object[] args = Stream.of(constructor.getParameterTypes())
                        .map(param -> param == IEventBus.class ? modBus : param == Dist.class ? Dist.CLIENT : param)
                        .toArray();
                try {
                    constructor.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("mod " + name + " failed to construct", e.getCause());
                }
            }
        }
    }

    private void startServer() {
        server = new MinecraftServer(worldDir);
        // The client player is built separately on its own Level, and its game time is copied from
        // the server's overworld; no network links the two as in Minecraft.
        minecraft.player = new LocalPlayer(new Level(), DEV, "Dev");
        minecraft.player.level().setGameTime(server.overworld().getGameTime());
        entities.clear();
        entities.put("Dev", server.addPlayer(DEV, "Dev"));
        setPermissionLevel(permissionLevel);
        server.start();
    }

    public String run(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            return switch (args[0]) {
                case "spawn" -> spawn(args);
                case "hit" -> hit(args);
                case "wait" -> waitTicks(args);
                case "key" -> key();
                case "screen" -> screen();
                case "click" -> click(line.trim().substring(5).trim());
                case "op", "deop" -> setPermissionLevel(args[0].equals("op") ? 2 : 0);
                case "restart" -> restart();
                case "quit" -> "bye";
                default -> "unknown command: " + line;
            };
        } catch (Failure failure) {
            return failure.getMessage();
        }
    }

    private String spawn(String[] args) {
        check(args.length == 2 || args.length == 3, "usage: spawn <type> [name]");
        ResourceLocation id = ResourceLocation.tryParse(args[1]);
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
        check(type != null, "unknown entity type: " + args[1]);
        String handle = args.length == 3 ? args[2] : null;
        check(!entities.containsKey(handle), "name in use: " + handle);
        // Another player (not connected) needs a name; other entities may take one as their custom name.
        Entity entity = type == EntityType.PLAYER && handle != null
                ? new Player(server.overworld(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + handle).getBytes(StandardCharsets.UTF_8)), handle)
                : type.create(server.overworld());
        check(entity != null, "cannot spawn " + id + " without a name");
        if (handle != null && !(entity instanceof Player)) {
            entity.setCustomName(Component.literal(handle));
        }
        while (handle == null || entities.containsKey(handle)) {
            handle = id.getPath() + counts.merge(type, 1, Integer::sum);
        }
        entities.put(handle, entity);
        return "spawned " + handle + " (" + id + ")";
    }

    private String hit(String[] args) {
        check(args.length >= 4 && args.length <= 6,
                "usage: hit <attacker|-> <victim> <amount> [damage type] [direct entity]");
        Entity attacker = find(args[1]);
        Entity victim = find(args[2]);
        check(victim instanceof LivingEntity, "not a living entity: " + args[2]);
        float amount = parse(args[3], "bad amount: " + args[3]);
        String typeName = args.length > 4 && !args[4].equals("-") ? args[4]
                : attacker == null ? "generic" : attacker instanceof Player ? "player_attack" : "mob_attack";
        ResourceLocation typeId = ResourceLocation.tryParse(typeName);
        check(typeId != null && typeId.getNamespace().equals("minecraft") && DAMAGE_TYPES.contains(typeId.getPath()),
                "unknown damage type: " + typeName);
        Holder<DamageType> type = new Holder.Reference<>(ResourceKey.create(Registries.DAMAGE_TYPE, typeId),
                new DamageType(typeId.getPath()));
        Entity direct = args.length > 5 ? find(args[5]) : attacker;
        DamageSource source = new DamageSource(type, direct, attacker);
        // The event is posted with the given amount, and nothing here calls hurt or fires
        // LivingDamageEvent.Pre. In NeoForge, Post follows damage actually applied to the victim.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post((LivingEntity) victim, source, amount));
        return args[1] + " hit " + args[2] + " for " + args[3] + " (" + typeId + ")";
    }

    private String waitTicks(String[] args) {
        check(args.length == 2, "usage: wait <seconds>");
        // Each tick adds exactly 50 ms and runs one server tick and one client tick event, so
        // seconds become ticks at Minecraft's 20 a second with no real waiting.
        for (long tick = Math.round(parse(args[1], "bad seconds: " + args[1]) * 20); tick > 0; tick--) {
            clock += 50_000_000L;
            server.tickServer();
            minecraft.player.level().setGameTime(server.overworld().getGameTime());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        return "game time " + server.overworld().getGameTime();
    }

    private String key() {
        // Each bound key is clicked once per key command, without real input, and a single client
        // tick then lets the handlers see the press.
        KEYS.stream().map(KeyMapping::getKey).distinct().forEach(KeyMapping::click);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return ("pressed " + KEYS.stream().map(KeyMapping::getName).collect(Collectors.joining(" "))).trim() + "\n"
                + (minecraft.screen == null ? "no screen" : minecraft.screen.getClass().getSimpleName());
    }

    private String screen() {
        return texts().stream().map(text -> text.x() + "," + text.y() + " " + text.text())
                .collect(Collectors.joining("\n"));
    }

    private String click(String wanted) {
        check(!wanted.isEmpty(), "usage: click <text>");
        List<GuiGraphics.DrawnText> texts = texts();
        GuiGraphics.DrawnText target = texts.stream().filter(text -> text.text().equals(wanted)).findFirst()
                .or(() -> texts.stream().filter(text -> text.text().contains(wanted)).findFirst()).orElse(null);
        check(target != null, "no text: " + wanted);
        double x = target.x() + target.width() / 2.0;
        double y = target.y() + minecraft.font.lineHeight / 2.0;
        render((int) x, (int) y);
        minecraft.setLastInputType(InputType.MOUSE);
        if (minecraft.screen != null) {
            minecraft.screen.mouseClicked(x, y, 0);
        }
        if (minecraft.screen != null) {
            minecraft.screen.mouseReleased(x, y, 0);
        }
        return "clicked " + wanted;
    }

    private String setPermissionLevel(int level) {
        permissionLevel = level;
        ((Player) entities.get("Dev")).setPermissionLevel(level);
        minecraft.player.setPermissionLevel(level);
        return level >= 2 ? "Dev is op" : "Dev is not op";
    }

    private String restart() {
        try {
            server.stopServer();
        } finally {
            minecraft.setScreen(null);
            startServer();
        }
        return "server restarted";
    }

    @Nullable
    private GuiGraphics renderScreen() {
        GuiGraphics frame = null;
        for (int i = 0; i < 10 && minecraft.screen != null; i++) {
            frame = render(-1, -1);
        }
        return frame;
    }

    private List<GuiGraphics.DrawnText> texts() {
        GuiGraphics frame = renderScreen();
        check(frame != null, "no screen");
        return frame.texts();
    }

    private GuiGraphics render(int mouseX, int mouseY) {
        clock += 50_000_000L;
        GuiGraphics graphics = new GuiGraphics(minecraft.font, 640, 360);
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    @Override
    public void close() {
        MinecraftServer running = server;
        server = null;
        if (running != null) {
            running.stopServer();
        }
    }

    @Nullable
    private Entity find(String handle) {
        check(handle.equals("-") || entities.containsKey(handle), "unknown entity: " + handle);
        return entities.get(handle);
    }

    private static float parse(String number, String error) {
        float value = -1;
        try {
            value = Float.parseFloat(number);
        } catch (NumberFormatException ignored) {
        }
        check(value >= 0 && value < 1e6F, error);
        return value;
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new Failure(message);
        }
    }

    private static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message, null, false, false);
        }
    }
}
