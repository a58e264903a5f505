/*
 * Shows one player's portrait, name, money, CPU status text and item icons in a white tile. The
 * tile is sized to an equal share of the parent bar. Each item kind the player holds at
 * construction gets a fade-in animation, and addIcon appends more later. paint draws the texts and
 * a yellow frame around the current player's tile, then draws the current frame of each icon
 * animation on two rows.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLabel;

public final class PlayerPanel extends JLabel{

    public Player player;
    private Main main;
    private ArrayList<Animation> icons;
    private ArrayList<Image> cachedImages;
    private int itemCounts[];

    /**
     * @param owner - the bar that creates this panel
     * @param main - the main program wrapper
     * @param parent - panel container
     * @param profile - player of the PlayerPanel - viewing player's name, money and items
     */
    private PlayerPanel(PlayerBar owner, Main main, PlayerBar parent, Player profile, byte x){

        icons = new ArrayList<>();
        cachedImages = new ArrayList<>();

        this.main=main;
        this.player=profile;

        // Width is the parent width divided by the player count, minus 4: an 800-wide bar with 4
        // players gives 196-pixel tiles.
        this.setBounds(0, 0, parent.getWidth()/main.players.length-4, parent.getHeight());
        this.setOpaque(true);
        this.setBackground(Color.white);
        
        this.setIcon(player.icon);

        itemCounts = player.getItemCounts();
        // i is both the item kind and the index into main.itemImages, so icons follow item order
        // and kinds with a zero count are skipped.
        for(int i=0; i<itemCounts.length; i++){
            if(itemCounts[i]>0){
                addIcon(i);
            }
        }
    }

    PlayerPanel(PlayerBar owner, Main main, PlayerBar parent, Player profile){
        this(owner, main, parent, profile, (byte) 0);
    }

    public final void addIcon(int index){
        // The item image is cast to BufferedImage, scaled to 32x32 and made into 10 fade-in frames
        // played once; the null entry keeps cachedImages as long as icons, since paint walks both
        // by the same index.
        icons.add(new Animation(ImageUtil.fadeIn(
                ImageUtil.scale((BufferedImage) main.itemImages[index], 32, 32, true),
                10), 2, PlayMode.ONCE));
        cachedImages.add(null);
    }

    public final void paint(Graphics g){

        super.paint(g);

        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHints(main.renderingHints);

        g.drawString(""+player.m_name, 70, 15);
        g.drawString(""+Strings.get("STR_MONEY_SIGN")+player.money, 70, 30);
        if(player.type==PlayerType.CPU)
            g.drawString(""+player.ai.statusText, 70, 45);

        g.setColor(Color.yellow);
        if(player==main.currentPlayer)
            g.drawRect(0, 0, getWidth()-1, getHeight()-1);

        for(int i=0; i<cachedImages.size(); i++){

            // get result image (animation frame or cached result)
            Animation ia = icons.get(i);

            Image img = cachedImages.get(i);

            if(ia != null){

                // The image is taken from nextFrame on every paint.
                img = ia.nextFrame();
            }

            // draw at 32x32 grid, one row for second half of items
            if(i<6){
                // Icons 0-5 go on the lower row at x = 72 + 32·i. Icons 6-9 start the upper row at
                // x = 72 + 32·(i-4), so icon 6 lands at 136. Later icons are not drawn.
                g.drawImage(img, 72+(i<<5), 45, null);
            } else if(i<10){
                g.drawImage(img, 72+((i-4)<<5), 8, null);
            }
        }
    }

}
