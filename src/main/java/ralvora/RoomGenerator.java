package ralvora;

import java.util.ArrayList;

/**
 * Makes rooms automatically. An instance is the hand of the build view: the index of the room
 * taken from a slot, in the player's rooms, and its layout.
 */
public final class RoomGenerator {

    /**
     * -1 while nothing is taken.
     */
    public int roomIndex = -1;
    public RoomLayout layout;

    /** 2 + extra + the player's room mode rooms of random kinds and sizes, at the player's levels */
    public static ArrayList<Room> generate(Main game, Player player, int extra) {
        ArrayList<Room> rooms = new ArrayList<>();
        for (int i = 0; i < 2 + extra + player.roomMode; i++) {
            int kind = game.random.nextInt(game.roomTypes.length);
            // Sizes run from 2 to roomSizeRange() + 1.
            byte size = (byte) (2 + game.random.nextInt(player.roomSizeRange()));
            rooms.add(new Room(game, game.roomTypes[kind], RoomLayout.generate(game.random, game.roomTypes[kind], size),
                    -1, -1, player.roomLevel(kind)));
        }
        return rooms;
    }
}
