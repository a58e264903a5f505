/*
 * Holds a room under construction on a tile with a tick countdown. update() lowers the count and
 * stops at zero, and paint() draws an orange figure above the tile.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;

/** Builds a room on a tile; it advances once each time it is drawn. */
public final class Worker {

    private final Main game;
    private final Tile tile;
    public final Room room;
    public final int elevationChange;
    public int ticks;

    public Worker(Main game, Tile tile, Room room, int elevationChange, int ticks) {
        this.game = game;
        this.tile = tile;
        this.room = room;
        this.elevationChange = elevationChange;
        this.ticks = ticks;
    }

    public void update() {
        if (ticks > 0) {
            ticks--;
        }
    }

    public void paint(Graphics g) {
        // 24 px right of and 16 px above the tile's screen position, less the board's scroll.
        int x = tile.screenPosition.x - game.scrollX + 24, y = tile.screenPosition.y - game.scrollY - 16;
        g.setColor(Color.orange);
        g.fillOval(x, y, 12, 12);
        g.fillRect(x + 2, y + 12, 8, 14);
    }
}
