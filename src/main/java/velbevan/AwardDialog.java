/*
 * Shows the awards as a grid of buttons, with a name and description area below and a close button
 * at the bottom, all over a darkened capture of the screen. The dialog is modal and shown as the
 * constructor's last step, so construction blocks until it closes. Clicking an award fills the two
 * text labels. The close button detaches this dialog from the award buttons and disposes it.
 */
package velbevan;

import ralvora.Main;
import ralvora.GameButton;
import ralvora.ImageUtil;
import ralvora.Overlay;
import ralvora.Strings;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.View;

/** Modal dialog listing all awards.
 * Displays name and description when an award is clicked.
  */
public final class AwardDialog extends JDialog implements ActionListener{

    private AwardButton[] awards;
    private GameButton closeButton;

    private JLabel awardGrid, nameLabel, descriptionLabel, buttonPanel;
    /**
     * One static label shared by every dialog serves only to lay out HTML text for measuring.
     */
    private static final JLabel measureLabel = new JLabel();


    public AwardDialog(Main main, AwardManager manager, AwardButton[] awards) {
        super(main);
        this.awards=awards;
        this.setSize(608, 512);
        this.setUndecorated(true);
        this.setModal(true);
        this.setLayout(null);
        this.setLocationRelativeTo(manager.main.boardPanel);

        awardGrid = new JLabel();                                                              // grid is 9 x 2
        awardGrid.setSize(this.getWidth(), 340);
        awardGrid.setBorder(BorderFactory.createEmptyBorder(10, 50, 10, 50));
        // With rows fixed at 9, GridLayout adds columns as buttons arrive: 24 buttons give
        // (24+8)/9 = 3 columns.
        awardGrid.setLayout(new GridLayout(9, 2, 4, 4));

        for(int i=0; i<awards.length; i++){
            awardGrid.add(awards[i]);
            awards[i].addActionListener(this);
        }

        nameLabel = new JLabel();
        nameLabel.setHorizontalAlignment(JLabel.CENTER);
        // Below the 340-pixel grid the name row starts at y 340, the description at 372 and the
        // button area at 468.
        nameLabel.setBounds(0, awardGrid.getHeight(), this.getWidth(), 32);
        nameLabel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));

        descriptionLabel = new JLabel();
        descriptionLabel.setVerticalAlignment(JLabel.TOP);
        descriptionLabel.setBounds(16, awardGrid.getHeight()+nameLabel.getHeight(), this.getWidth()-32, 96);
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));

        buttonPanel = new JLabel();
        buttonPanel.setBounds(0, awardGrid.getHeight()+nameLabel.getHeight()+descriptionLabel.getHeight(), this.getWidth(), 64);

        // The close button is centered in the 608 by 64 area: x = 304 - 40 = 264, y = 32 - 10 =
        // 22.
        closeButton = new GameButton(main, Strings.get("BUTTON_CLOSE"), buttonPanel.getWidth()/2-40, buttonPanel.getHeight()/2-10, 80, 20, null);
        closeButton.setImages(main.buttonImages[0], main.buttonImages[1], main.buttonImages[2], main.buttonImages[3]);
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        this.add(awardGrid);
        this.add(nameLabel);
        this.add(descriptionLabel);
        this.add(buttonPanel);

        descriptionLabel.setText("<HTML>"+Strings.get("STR_AWARDS_NOSELECTED"));

        // Under a null layout, components added earlier are painted on top, so the overlays added
        // after the labels lie beneath them. This one starts 8 pixels above the name row and spans
        // the name and description heights, 128 pixels in all.
        this.add(new Overlay(manager.main, 1,
                32,
                nameLabel.getY()-8,
                this.getWidth()-64,
                descriptionLabel.getHeight()+nameLabel.getHeight(),
                null));

        // The screen area the dialog will cover is captured and darkened before the dialog is
        // shown, to serve as its backdrop.
        Image backdrop = ImageUtil.darken(
                main.captureScreen(this.getX(), this.getY(), this.getWidth(), this.getHeight()),
                0.2f);
        
        if (backdrop != null)
            this.add(new Overlay(main, 2, 0, 0, this.getWidth(), this.getHeight(), backdrop));
        if (backdrop != null)
            backdrop.flush();

        Main.playSound(main.sounds[2]);
        // Because the dialog is modal, this call returns only after the dialog is disposed.
        this.setVisible(true);

    }

    public final void actionPerformed(ActionEvent evt){

        for(int i=0; i<awards.length; i++){
            if(evt.getSource()==awards[i]){

                nameLabel.setText("<HTML>" + awards[i].m_name);

                descriptionLabel.setText("<HTML>" + awards[i].description);

                // The description's HTML is laid out on the shared label at 200 pixels wide; Swing
                // keeps the rendered View under the "html" client property when text starts with
                // <HTML>.
                int maxWidth = 200;

                View view;
                float prefWidth, prefHeight;

                // measure the HTML text at a fixed width
                measureLabel.setText(descriptionLabel.getText());

                view = (View) measureLabel.getClientProperty("html");
                view.setSize(maxWidth, 0);
                prefWidth=view.getPreferredSpan(View.X_AXIS);
                prefHeight=view.getPreferredSpan(View.Y_AXIS);
                // Spans are rounded up, so a 187.3-pixel height becomes 188.
                descriptionLabel.setPreferredSize(new Dimension((int) Math.ceil(prefWidth), (int) Math.ceil(prefHeight)));

            }
        }
        if(evt.getSource()==closeButton){
            // The award buttons are shared by every award dialog: this one stops listening to them.
            for(int i=0; i<awards.length; i++){
                awards[i].removeActionListener(this);
            }
            this.dispose();
        }
    }

}
