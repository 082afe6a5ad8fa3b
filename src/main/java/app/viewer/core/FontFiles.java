package app.viewer.core;

import app.image.codec.FontFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the font files installed on the system by family and style and keeps each one read.
 * A family "DejaVu Sans" with style bold is looked for as DejaVuSans-Bold.ttf (then .otf) in the
 * font folders; italic adds "Italic" or "Oblique".
 */
public class FontFiles {
    private static final FontFiles INSTANCE = new FontFiles();
    private static final String[] FOLDERS = {
        "/usr/share/fonts", "/usr/local/share/fonts", System.getProperty("user.home") + "/.fonts"};
    private final Map<String, FontFile> loaded = new HashMap<>();

    public static FontFiles getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the font of the family in the style (1 bold, 2 italic), or null when none is
     * installed; with substitute, the family's regular font stands in for a missing style.
     */
    public synchronized FontFile find(String family, int style, boolean substitute) {
        String base = family.replace(" ", "");
        String[] suffixes = switch (style & 3) {
            case 1 -> new String[] {"-Bold"};
            case 2 -> new String[] {"-Italic", "-Oblique"};
            case 3 -> new String[] {"-BoldItalic", "-BoldOblique"};
            default -> new String[] {"", "-Regular"};
        };
        for (String suffix : suffixes) {
            FontFile font = load(base + suffix);
            if (font != null) {
                return font;
            }
        }
        return substitute && (style & 3) != 0 ? find(family, 0, false) : null;
    }

    private FontFile load(String name) {
        if (loaded.containsKey(name)) {
            return loaded.get(name);
        }
        FontFile font = null;
        for (String folder : FOLDERS) {
            File file = search(new File(folder), name);
            if (file != null) {
                try {
                    font = new FontFile(Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    font = null;
                }
                break;
            }
        }
        loaded.put(name, font);
        return font;
    }

    private static File search(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String n = f.getName();
            if (f.isFile() && (n.equalsIgnoreCase(name + ".ttf") || n.equalsIgnoreCase(name + ".otf"))) {
                return f;
            }
        }
        for (File f : files) {
            File found = f.isDirectory() ? search(f, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
