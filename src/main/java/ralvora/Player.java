package ralvora;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/** A player of a running game: money, plots, the rooms at hand, and for the computer its ai. */
public final class Player extends PlayerProfile {

    public int money = 10000;
    public ImageIcon icon;
    public ComputerPlayer ai;
    /** rooms made in the current factory session */
    public ArrayList<Room> hand = new ArrayList<>();
    /** rooms made in the last factory session, shown in the room summary */
    public ArrayList<Room> newRooms = new ArrayList<>();
    /** the plots paid for, by area column and row */
    public boolean[][] ownedPlots;

    public Player(Main game, PlayerType type, String name, int index) {
        super(game, type, name, index);
        // The icon comes from images/player<index>.png on the classpath, so each index needs such
        // an image.
        icon = new ImageIcon(game.getClass().getClassLoader().getResource("images/player" + index + ".png"));
        // The plot grid is Board.SIZE square and starts with every plot unowned.
        ownedPlots = new boolean[Board.SIZE][Board.SIZE];
        if (type == PlayerType.CPU) {
            // Only CPU players get an ai, and a human's ai stays null.
            ai = new ComputerPlayer(game, this);
        }
    }

    /** the rooms held by kind, one item icon a kind */
    public int[] getItemCounts() {
        // The counts are rebuilt from zero into a fresh array that is stored back in roomCounts.
        // Every room.kind() must be below its length.
        roomCounts = new int[roomCounts.length];
        for (Room room : rooms) {
            roomCounts[room.kind()]++;
        }
        return roomCounts;
    }
}
