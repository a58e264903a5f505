package ralvora;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

/** A button drawn with the game's images: normal, under the mouse, pressed and disabled. */
public class GameButton extends JButton {

    protected final Main main;
    private Image normal, over, pressed, disabled;

    public GameButton(Main main, String text, int x, int y, int width, int height, Icon icon) {
        super(text, icon);
        this.main = main;
        setBounds(x, y, width, height);
        setFont(Strings.font);
        setFocusable(false);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    /** images left null fall back to the normal one, or to the plain look when that is null too */
    public final void setImages(Image normal, Image over, Image pressed, Image disabled) {
        this.normal = normal;
        this.over = over;
        this.pressed = pressed;
        this.disabled = disabled;
        // With a normal image, Swing's own background and border are turned off so only the image
        // shows.
        setContentAreaFilled(normal == null);
        setBorderPainted(normal == null);
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        // Disabled takes precedence over pressed, and pressed over rollover.
        Image image = !isEnabled() ? disabled : model.isPressed() ? pressed : model.isRollover() ? over : normal;
        if (image == null) {
            image = normal;
        }
        if (image != null) {
            ((Graphics2D) g).setRenderingHints(main.renderingHints);
            g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
        }
        // super draws the text and icon on top of the image.
        super.paintComponent(g);
    }
}
