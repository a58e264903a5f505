package ralvora;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** The picture of what a hidden area held. */
final class FeatureImage extends JLabel {

    FeatureImage(MessageDialog dialog, Image image, int x, int y) {
        super(new ImageIcon(image));
        // The bounds take the image's own size, so it is shown unscaled.
        setBounds(x, y, image.getWidth(null), image.getHeight(null));
    }
}
