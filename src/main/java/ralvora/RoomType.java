package ralvora;

/** Ground, house parts and the four room kinds (Main.roomTypes: living room, kitchen, bedroom, bathroom). */
public enum RoomType {
    /**
     * Texts and item images go by index in Main.roomTypes, not by ordinal.
     */
    EMPTY, ROAD, ROCK, MUD, TREE, CONNECT, MACHINERY, PIPE, FLOOR, CONVEYOR, LIVING, KITCHEN, BEDROOM, BATHROOM
}
