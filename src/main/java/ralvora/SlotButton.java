package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A slot of the side menu. In the factory it stores a finished room; in the build view it offers
 * one of the player's rooms (its index and layout). The bar below shows the time it has been held.
 */
public final class SlotButton extends GameButton {

    /**
     * The bar is full at timer 0 and empty at 600.
     */
    static final int TIME = 600;
    public Room room;
    public int roomIndex = -1;
    public RoomLayout layout;
    public int timer;
    public Image preview;
    public Room firstLink, secondLink;
    private final int border;

    public SlotButton(Main main, int border, int x, int y, boolean enabled) {
        super(main, "", x, y, 80, 72, null);
        this.border = border;
        setImages(main.buttonImages[0], main.buttonImages[1], main.buttonImages[2], main.buttonImages[3]);
        setEnabled(enabled);
    }

    /**
     * The room, index and layout are kept.
     */
    public void reset() {
        timer = 0;
        preview = null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (preview != null) {
            // Leaves space below the preview for the 4-pixel bar. With height 72 and border 4 the
            // side is 58.
            int side = getHeight() - 2 * border - 6;
            g.drawImage(preview, (getWidth() - side) / 2, border, side, side, null);
            g.setColor(Color.red);
            // Multiplying before dividing keeps the integer width exact. Width 80 and border 4
            // give 72 at timer 0 and 36 at timer 300.
            g.fillRect(border, getHeight() - border - 4, (getWidth() - 2 * border) * (TIME - timer) / TIME, 4);
        }
    }
}
