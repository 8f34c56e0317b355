// Stand-in for Minecraft / NeoForge: the console that drives the host from standard input. Not part of the mod.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws IOException {
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        System.out.println("Damage Stats host on " + world + ", player Dev");
        System.out.println("commands: spawn <type> [name] | hit <attacker|-> <victim> <amount> [damage type]"
                + " [direct entity] | wait <seconds> | key | screen | click <text> | op | deop | restart | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try (Host host = new Host(world)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isBlank()) {
                    continue;
                }
                try {
                    System.out.println(host.run(line));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                    e.printStackTrace();
                }
                if (line.trim().equals("quit")) {
                    break;
                }
            }
        }
    }
}
