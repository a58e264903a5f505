package ralvora;

import java.awt.Graphics;
import java.awt.Image;

/** A piece of the pipe that carries a raised room; its height follows its size (1, 2, 4 or 8). */
public final class Pipe {

    private final Main game;
    private final Image image;
    private final int x, y;
    public final byte size;

    public Pipe(Main game, Image image, int x, int y, byte size) {
        this.game = game;
        // Without an image the pipe uses tileImages[21].
        this.image = image != null ? image : game.tileImages[21];
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public void paint(Graphics g) {
        // The pipe is 8 px wide and size*4 high, rising from y. Size 8 gives 32 px, topped at
        // y-32, shifted by the scroll.
        g.drawImage(image, x - game.scrollX, y - game.scrollY - size * 4, 8, size * 4, null);
    }
}
