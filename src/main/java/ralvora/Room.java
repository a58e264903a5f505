package ralvora;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

/** A room made in the factory: a kind, a layout and a quality level. */
public final class Room {

    public Main game;
    public RoomType roomType;
    public RoomLayout layout;
    public int x, y, level;
    /** held in the room editor */
    public boolean active;
    /** the house it was built into, if any */
    public HouseBuilder house;
    public SlotButton slot;

    public Room(Main game, RoomType roomType, RoomLayout layout, int x, int y, int level) {
        this.game = game;
        this.roomType = roomType;
        this.layout = layout;
        this.x = x;
        this.y = y;
        this.level = level;
    }

    /**
     * Copies the layout's cells; game and roomType are shared. active, house and slot keep their
     * defaults.
     */
    public Room(Room room) {
        this(room.game, room.roomType, new RoomLayout(room.layout), room.x, room.y, room.level);
    }

    /** its index in Main.roomTypes */
    public int kind() {
        // -1 when roomType is not among them.
        return Arrays.asList(game.roomTypes).indexOf(roomType);
    }

    public int value() {
        // Size 3 at level 1 is worth 3 * 100 * 2 = 600.
        return layout.size * 100 * (level + 1);
    }

    /** the layout drawn with the kind's item image in each cell */
    public BufferedImage image(int cell) {
        // At 16 pixels a cell the image is 64 by 64.
        BufferedImage image = new BufferedImage(cell * RoomLayout.GRID, cell * RoomLayout.GRID, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        for (int cx = 0; cx < RoomLayout.GRID; cx++) {
            for (int cy = 0; cy < RoomLayout.GRID; cy++) {
                if (layout.cells[cx][cy]) {
                    // Drawn one pixel smaller than the cell, which leaves a gap between cells.
                    g.drawImage(game.itemImages[kind()], cx * cell, cy * cell, cell - 1, cell - 1, null);
                }
            }
        }
        g.dispose();
        return image;
    }
}
