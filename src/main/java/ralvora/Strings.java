package ralvora;

import java.awt.Font;
import java.util.ResourceBundle;

/** The game's texts (ralvora/Strings.properties), fonts and the tables that texts and slots follow. */
public final class Strings {

    /**
     * A missing bundle throws when the class loads.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("ralvora.Strings");

    public static final Font font = new Font(Font.SANS_SERIF, Font.BOLD, 12);
    public static final Font defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    public static final Font listFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    /** the side menu's slots: those open to every player, and those that bonuses open */
    public static final int[] slotCounts = { 3, 4 };
    /** slots added for each difficulty, easiest first */
    public static final int[] bonusSlots = { 4, 3, 2 };
    /** one a rank, lowest first; Main.rankIndex never gives the last, so a next rank exists */
    public static final String[] rankNames = get("STR_RANKS").split(",");

    private Strings() {
    }

    /**
     * Throws MissingResourceException for a key the bundle lacks.
     */
    public static String get(String key) {
        return BUNDLE.getString(key);
    }
}
