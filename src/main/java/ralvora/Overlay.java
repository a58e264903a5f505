package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Drawn with a dialog's content: a frame in front of the text (kind 0), a framed panel behind it
 * (kind 1), or a backdrop image stretched over the whole component (kinds 2 and 6).
 */
public final class Overlay extends JComponent {

    private final Main main;
    private final int kind;
    private final Image image;

    public Overlay(Main main, int kind, int x, int y, int width, int height, Image image) {
        this.main = main;
        this.kind = kind;
        this.image = image;
        setBounds(x, y, width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        ((Graphics2D) g).setRenderingHints(main.renderingHints);
        // Kind 1 first fills a translucent white panel (alpha 200 of 255), then both kinds draw
        // the dark rounded border.
        if (kind == 0 || kind == 1) {
            if (kind == 1) {
                g.setColor(new Color(255, 255, 255, 200));
                // Width-1 and height-1 keep the right and bottom edges inside the component.
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
            }
            g.setColor(Color.darkGray);
            g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
        } else if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
        }
    }
}
