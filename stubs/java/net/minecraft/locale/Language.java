// Stand-in for Minecraft: the English translations found on the classpath. Not part of the mod.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

/**
 * Reads every lang/en_us.json found up to three levels under each classpath assets folder, with
 * later sorted files overriding earlier keys, and never changes language; the game can replace the
 * instance when a language is chosen.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Language language = new Language();
            try {
                for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    String uri = assets.toURI().toString();
                    if (uri.startsWith("jar:")) {
                        Path jar = Path.of(URI.create(uri.substring(4, uri.indexOf("!/"))));
                        try (FileSystem zip = FileSystems.newFileSystem(jar)) {
                            language.read(zip.getPath("/assets"));
                        }
                    } else {
                        language.read(Path.of(assets.toURI()));
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("cannot read the translations", e);
            }
            instance = language;
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    private void read(Path assets) throws IOException {
        try (Stream<Path> files = Files.walk(assets, 3)) {
            for (Path file : files.filter(path -> path.endsWith("lang/en_us.json")).sorted().toList()) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().asMap()
                            .forEach((key, value) -> entries.put(key, value.getAsString()));
                }
            }
        }
    }
}
