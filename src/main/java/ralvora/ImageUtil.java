/*
 * Static image helpers: load wraps read failures in UncheckedIOException, split cuts a sheet into
 * scaled pieces, and the fade and text helpers build frame arrays for Animation. withAlpha draws
 * an image into a fresh ARGB copy at a given opacity, and blend builds on it to tint an image
 * toward black or white.
 */
package ralvora;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Loading, cutting, scaling and fading of images. */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static BufferedImage load(URL url) {
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** cuts an image into cols x rows equal pieces, left to right then top to bottom, each scaled */
    public static BufferedImage[] split(BufferedImage image, int cols, int rows, float scale, boolean smooth) {
        // Pixels past an even share are dropped: a 100 pixel wide sheet in 3 columns gives pieces
        // 33 wide and leaves the last pixel column unused.
        int w = image.getWidth() / cols;
        int h = image.getHeight() / rows;
        BufferedImage[] pieces = new BufferedImage[cols * rows];
        for (int i = 0; i < pieces.length; i++) {
            // Piece i sits at column i % cols and row i / cols: with 3 columns, piece 5 is column
            // 2 of row 1.
            BufferedImage piece = image.getSubimage(i % cols * w, i / cols * h, w, h);
            pieces[i] = scale(piece, Math.round(w * scale), Math.round(h * scale), smooth);
        }
        return pieces;
    }

    public static Image[] concat(Image[] first, Image[] second) {
        Image[] all = new Image[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** n frames from transparent to opaque */
    public static Image[] fadeIn(Image image, int n) {
        Image[] frames = new Image[n];
        for (int i = 0; i < n; i++) {
            // Opacity is (i + 1) / n: for n = 4 it is 0.25, 0.5, 0.75 and 1, so the last frame is
            // fully opaque and the first is not empty.
            frames[i] = withAlpha(image, (i + 1) / (float) n);
        }
        return frames;
    }

    /** n frames from opaque to transparent */
    public static Image[] fadeOut(Image image, int n) {
        Image[] frames = new Image[n];
        for (int i = 0; i < n; i++) {
            // For n = 4 the opacities are 0.75, 0.5, 0.25 and 0: the last frame is empty and the
            // first is already faded.
            frames[i] = withAlpha(image, (n - 1 - i) / (float) n);
        }
        return frames;
    }

    /** the text drawn in n frames fading in */
    public static Image[] textFrames(String text, Font font, Color color, int n) {
        Font f = font != null ? font : Strings.font;
        // A throwaway 1 by 1 image only supplies font metrics, because the text's size must be
        // known before the real image can be made.
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(f);
        // One spare pixel on each side, which is why the text is drawn at x 1 and one pixel below
        // the ascent.
        BufferedImage image = new BufferedImage(metrics.stringWidth(text) + 2, metrics.getHeight() + 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(f);
        g.setColor(color);
        g.drawString(text, 1, metrics.getAscent() + 1);
        g.dispose();
        return fadeIn(image, n);
    }

    /** the image blended toward black by the factor; null stays null */
    public static Image darken(Image image, float factor) {
        return blend(image, Color.black, factor);
    }

    /** the image blended toward white by the factor; null stays null */
    public static BufferedImage fade(Image image, float factor) {
        return blend(image, Color.white, factor);
    }

    public static BufferedImage scale(BufferedImage image, int width, int height, boolean smooth) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        if (smooth) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }

    private static BufferedImage withAlpha(Image image, float alpha) {
        BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        // SRC_OVER onto a transparent canvas scales every pixel's alpha by the factor.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    private static BufferedImage blend(Image image, Color color, float factor) {
        if (image == null) {
            return null;
        }
        BufferedImage result = withAlpha(image, 1f);
        Graphics2D g = result.createGraphics();
        // SRC_ATOP keeps the copy's own alpha, so only visible pixels take the colour: a factor of
        // 0.3 mixes 30 percent of it in, and transparent parts stay transparent.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, factor));
        g.setColor(color);
        g.fillRect(0, 0, result.getWidth(), result.getHeight());
        g.dispose();
        return result;
    }
}
