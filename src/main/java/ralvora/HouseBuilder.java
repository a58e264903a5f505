package ralvora;

import java.util.ArrayList;

/** One house on an area: its owner, the tiles it stands on and the rooms built into it. */
public final class HouseBuilder {

    public final Player owner;
    public final ArrayList<Tile> tiles = new ArrayList<>();
    public final ArrayList<Room> rooms = new ArrayList<>();

    public HouseBuilder(Player owner) {
        this.owner = owner;
    }

    /** 500 and each room's value, raised by the owner's efficiency for its kind */
    public int value() {
        int value = 500;
        for (Room room : rooms) {
            // Each efficiency point adds a quarter. A room worth 200 with efficiency 2 adds 200 *
            // 6 / 4 = 300.
            value += room.value() * (4 + owner.efficiency[room.kind()]) / 4;
        }
        return value;
    }

    /** adds one house, with no rooms yet, on a free plot of the area */
    public static HouseBuilder buildHouse(Player player, Area area, Main game) {
        HouseBuilder house = new HouseBuilder(player);
        // The caller must make sure a free plot exists; buildAutomatically checks freeTile first.
        Tile tile = area.freeTile();
        tile.building = house;
        tile.attach(null, 0, game.tileImages[5]);
        area.houses.add(house);
        return house;
    }
}
