package ralvora;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Reads the profile and settings files, which keep one value a line. */
public final class ProfileFiles {

    private ProfileFiles() {
    }

    /** the names of the profiles (NAME.cfg) in a folder, sorted */
    public static String[] listProfiles(String dir) {
        // File.list gives null when the folder is missing or cannot be read.
        String[] files = new File(dir).list((folder, name) -> name.endsWith(".cfg"));
        if (files == null) {
            return new String[0];
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            // Cuts the four characters of ".cfg".
            files[i] = files[i].substring(0, files[i].length() - 4);
        }
        return files;
    }

    /** lines first to last of a file; a missing file or line gives null in its place */
    public static String[] read(String path, int first, int last, boolean trim) {
        String[] result = new String[last - first + 1];
        List<String> lines;
        try {
            // Bytes that are not valid UTF-8 throw an IOException here, so the whole result stays
            // null.
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return result;
        }
        for (int i = first; i <= last && i < lines.size(); i++) {
            result[i - first] = trim ? lines.get(i).trim() : lines.get(i);
        }
        return result;
    }
}
