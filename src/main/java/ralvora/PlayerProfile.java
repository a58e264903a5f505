package ralvora;

import java.util.ArrayList;

/**
 * What a profile keeps: name, experience, records, awards, tutorial progress and the upgrades,
 * each of which changes one number that play reads.
 */
public class PlayerProfile {

    /** how often each of the upgrades 0 to 17 (UpgradeLabel) may be bought */
    static final int[] MAX_UPGRADES = { 3, 2, 2, 3, 2, 3, 3, 3, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1 };

    public Main game;
    public String m_name;
    public int m_index;
    public PlayerType type;
    public int experience, iqRecord, orderRecord;
    /** rooms by kind, as Main.roomTypes orders them */
    public int[] roomCounts = new int[4];
    public ArrayList<Room> rooms = new ArrayList<>();

    private int[] awards = new int[24];
    private int[] progress = new int[25];
    /**
     * The upgrade counts are indexed like MAX_UPGRADES, and tryUpgrade and getUpgradesLeft rely on
     * both having the same length.
     */
    private int[] upgrades = new int[MAX_UPGRADES.length];
    int slotBonus, conveyorWidth, conveyorLength, buildTime, roomMode, thiefEfficiency;
    int[] efficiency = new int[4], quality = new int[4];

    public PlayerProfile(Main game, PlayerType type, String name, int index) {
        this.game = game;
        this.type = type;
        this.m_name = name;
        this.m_index = index;
    }

    public final int[] getAwards() {
        return awards;
    }

    public final void setAward(int index, int value) {
        awards[index] = value;
        // Every award change writes the profile at once, and setProgress does the same.
        game.saveProfile(this, false);
    }

    /** marks a tutorial topic as seen */
    public final void setProgress(int topic, int value) {
        progress[topic] = value;
        game.saveProfile(this, false);
    }

    /** counts one more purchase of an upgrade; false when it is at its maximum */
    public final boolean tryUpgrade(int index) {
        // This only counts purchases. The effect of an upgrade comes from the separate upgrade
        // methods below.
        if (upgrades[index] >= MAX_UPGRADES[index]) {
            return false;
        }
        upgrades[index]++;
        return true;
    }

    public final int getUpgradesLeft() {
        int left = 0;
        for (int i = 0; i < upgrades.length; i++) {
            // MAX_UPGRADES sums to 34, so a fresh profile has 34 purchases left.
            left += MAX_UPGRADES[i] - upgrades[i];
        }
        return left;
    }

    public final void upgradeSlots() {
        slotBonus++;
    }

    public final void upgradeConveyorWidth(int n) {
        conveyorWidth += n;
    }

    public final void upgradeConveyorLength(int n) {
        conveyorLength += n;
    }

    public final void upgradeBuildTime(int n) {
        buildTime += n;
    }

    public final void upgradeRoomMode(int n) {
        roomMode += n;
    }

    public final void upgradeEfficiency(int kind, int n) {
        efficiency[kind] += n;
    }

    public final void upgradeThiefEfficiency(int n) {
        thiefEfficiency += n;
    }

    public final void upgradeRoomQuality(int kind) {
        quality[kind]++;
    }

    /** extra slots in the side menu */
    public final int getSlotBonus() {
        return slotBonus;
    }

    /** how many sizes a room may have: sizes run from 2 to roomSizeRange() + 1 */
    public final int roomSizeRange() {
        // A fresh profile returns 3, which means sizes 2 to 4. Each conveyorWidth step adds one
        // larger size.
        return 3 + conveyorWidth;
    }

    /** how many rooms one factory session makes */
    public final int roomsPerSession() {
        // A fresh profile makes 4 rooms per session.
        return 4 + conveyorLength;
    }

    /** how long a worker takes to build a room, in paints */
    public final int workerTime() {
        // The time starts at 60 and drops 15 per step, giving 45, 30 and 15 after one, two and
        // three steps.
        return 60 - 15 * buildTime;
    }

    public final int roomLevel(int kind) {
        return quality[kind];
    }

    /** the profile file's lines: 0 name, 1 experience, 2 awards, 3 tutorial, 4-6 upgrades, 7 IQ record, 8 order record */
    public final String[] lines() {
        return new String[] { m_name, "" + experience, join(awards), join(progress), join(upgrades),
                join(new int[] { slotBonus, conveyorWidth, conveyorLength, buildTime, roomMode, thiefEfficiency }),
                join(efficiency) + " " + join(quality), "" + iqRecord, "" + orderRecord };
    }

    public final void load(String[] lines) {
        m_name = lines[0];
        experience = Integer.parseInt(lines[1]);
        // Each array takes the length of its line. The upgrades line needs MAX_UPGRADES.length
        // values or the upgrade methods index past it.
        awards = ints(lines[2]);
        progress = ints(lines[3]);
        upgrades = ints(lines[4]);
        int[] values = ints(lines[5]);
        slotBonus = values[0];
        conveyorWidth = values[1];
        conveyorLength = values[2];
        buildTime = values[3];
        roomMode = values[4];
        thiefEfficiency = values[5];
        values = ints(lines[6]);
        System.arraycopy(values, 0, efficiency, 0, 4);
        System.arraycopy(values, 4, quality, 0, 4);
        iqRecord = Integer.parseInt(lines[7]);
        orderRecord = Integer.parseInt(lines[8]);
    }

    private static String join(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // A space goes only between values, so {1, 2, 3} becomes "1 2 3".
            text.append(text.length() > 0 ? " " : "").append(value);
        }
        return text.toString();
    }

    private static int[] ints(String line) {
        // Values must be separated by single spaces. A double space or an empty line leaves an
        // empty part, and parseInt throws NumberFormatException on it.
        String[] parts = line.trim().split(" ");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }
}
