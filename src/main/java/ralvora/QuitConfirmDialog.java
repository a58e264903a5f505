/*
 * Asks the player to confirm quitting, in a small modal window with Close and Cancel buttons. The
 * constructor builds the message, a framed overlay, a button bar and a faded capture of the screen
 * as backdrop, then shows the window and blocks until it is disposed. Close ends the running game
 * and resets the menu panel's buttons; Cancel just disposes the window. The menu panel passed
 * first supplies both the game reference and the buttons to update.
 */
package ralvora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class QuitConfirmDialog extends JDialog implements ActionListener {

   private GameButton closeButton;
   private GameButton cancelButton;
   private JLabel messageLabel;
   private JLabel buttonBar;
   private MenuPanel owner;

   public QuitConfirmDialog(MenuPanel quitPanel, Main gameContainer, MenuPanel quitPanel1) {
      super(gameContainer);
      this.messageLabel = new JLabel();
      this.buttonBar = new JLabel();
      this.owner = quitPanel;
      this.setUndecorated(true);
      // At 224 × 160 the message label gets bounds 0,16,224,112, its frame overlay 16,32,192,80,
      // and the button bar sits at y 128 with height 40.
      this.setSize(224, 160);
      this.setLocationRelativeTo(gameContainer.boardPanel);
      this.setLayout(null);
      this.closeButton = new GameButton(this.owner.game,
            Strings.get("BUTTON_CLOSE"), 20, 10, 100, 20, null);
      this.closeButton.setImages(this.owner.game.buttonImages[0], this.owner.game.buttonImages[1],
            this.owner.game.buttonImages[2], null);
      this.closeButton.addActionListener(this);
      this.cancelButton = new GameButton(this.owner.game,
            Strings.get("BUTTON_CANCEL"),
            this.closeButton.getX() + this.closeButton.getWidth() + 10,
            this.closeButton.getY(), 80, 20, null);
      this.cancelButton.setImages(this.owner.game.buttonImages[0], this.owner.game.buttonImages[1],
            this.owner.game.buttonImages[2], null);
      this.cancelButton.addActionListener(this);
      this.messageLabel.setBounds(0, 16, this.getWidth(), this.getHeight() - 48);
      this.messageLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      this.messageLabel.setText("<HTML>" + Strings.get("STR_CONFIRMQUIT"));
      this.messageLabel.setVerticalTextPosition(SwingConstants.TOP);
      this.add(this.messageLabel);
      this.add(new Overlay(gameContainer, 1, this.messageLabel.getX() + 16,
            this.messageLabel.getY() + 16, this.messageLabel.getWidth() - 32,
            this.messageLabel.getHeight() - 32, null));
      this.buttonBar.setBounds(0, this.messageLabel.getY() + this.messageLabel.getHeight(), this.getWidth(), 40);
      // JLabel has no layout manager by default, so the buttons keep the positions they were built
      // with, relative to the bar.
      this.buttonBar.add(this.cancelButton);
      this.buttonBar.add(this.closeButton);
      this.add(this.buttonBar);
      // Captures the area the window will cover, at the location just set, before it is shown, and
      // fades it by the 0.2 factor.
      BufferedImage backdrop = ImageUtil.fade(this.owner.game.captureScreen(this.getX(), this.getY(),
            this.getWidth(), this.getHeight()), 0.2F);
      // Falls back to the game's first background image when no capture is returned. Either
      // backdrop is added last, so it is painted beneath the other children.
      if (backdrop != null) {
         this.add(
               new Overlay(gameContainer, 2, 0, 0, this.getWidth(),
                     this.getHeight(), backdrop));
      } else {
         this.add(new Overlay(gameContainer, 2, 0, 0, this.getWidth(),
               this.getHeight(), gameContainer.backgroundImages[0]));
      }

      // Shown once built and modal, so the game under it takes no input; being modal, this call
      // blocks until the dialog is disposed.
      this.setModal(true);
      this.setVisible(true);
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.closeButton) {
         // Close does nothing while no game is running, and the window then stays open.
         if (this.owner.game.gameRunning) {
            this.dispose();
            // Disables menu button 0 and enables 1 to 7, 9 and 10; button 8 is left as it is. Then
            // the game ends.
            this.owner.buttons[0].setEnabled(false);
            this.owner.buttons[1].setEnabled(true);
            this.owner.buttons[2].setEnabled(true);
            this.owner.buttons[3].setEnabled(true);
            this.owner.buttons[4].setEnabled(true);
            this.owner.buttons[5].setEnabled(true);
            this.owner.buttons[6].setEnabled(true);
            this.owner.buttons[7].setEnabled(true);
            this.owner.buttons[9].setEnabled(true);
            this.owner.buttons[10].setEnabled(true);
            this.owner.game.endGame();
         }
      } else if (event.getSource() == this.cancelButton) {
         this.dispose();
      }
   }
}
