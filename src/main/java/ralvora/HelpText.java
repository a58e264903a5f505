/*
 * Shows a help or tutorial text, picked by topic, in a modal undecorated window placed over the
 * game. The constructor picks the text, sizes and positions the window, adds the close button and
 * starts a low-priority thread. The thread waits about 25 frames and then hands off to the event
 * thread, which captures the screen behind the window and lays out the header, the text and the
 * frames. Only then does the dialog become visible. The game's dialogOpen flag stays set from
 * construction until the close button clears it.
 */
package ralvora;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Modal, undecorated help dialog; a background thread waits briefly, then the event thread captures
 * the screen behind it and builds and shows the content.
 */
public class HelpText
        extends JDialog
        implements ActionListener, Runnable {

    private Main game;
    private String htmlText = "";
    private Image background;
    private Image headerImage;
    private int textWidth;
    private int textHeight;
    private GameButton closeButton;
    private JLabel textLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    private JLabel headerLabel = new JLabel();
    private Thread thread;
    /**
     * Milliseconds per wait tick, derived from framesPerSecond in the constructor.
     */
    private int delay;
    private int framesPerSecond = 60;
    /**
     * Number of ticks run waits before capturing the screen; at 60 frames per second that is 25 ×
     * 16 = 400 ms.
     */
    private int remainingTicks = 25;
    /**
     * Top-left corner of the text frame inside the dialog; the text frame and the close button are
     * placed relative to it.
     */
    private Point origin = new Point();
    // Off-screen label used to measure the preferred size of the HTML text
    private static final JLabel measureLabel = new JLabel();

    /**
     * The topic argument is used only for TUTORIAL, where it picks the string key and the profile
     * entry. Topics not listed in the switch leave the text empty.
     */
    public HelpText(Main gameContainer, HelpTopic helpTopic, int topic) {
        super(gameContainer);
        this.origin = new Point(160, 116);
        this.setUndecorated(true);
        switch (helpTopic) {
            case MENU:
                this.htmlText = Strings.get("HELP_GAME_DETAIL");
                break;
            case OVERVIEW:
                this.htmlText = Strings.get("HELP_OVERVIEW_DETAIL");
                break;
            case BUILD:
                this.htmlText = Strings.get("HELP_BUILD_DETAIL");
                break;
            case ROOM:
                this.htmlText = Strings.get("HELP_ROOM_DETAIL");
                break;
            case TUTORIAL:
                // Builds the key from the topic number, so topic 3 reads "TUTORIAL3".
                this.htmlText = Strings.get("TUTORIAL" + topic);
                if (gameContainer.profile != null) {
                    // Marks this tutorial step in the profile with value 1 when a profile exists,
                    // so the step is recorded as soon as the dialog is built.
                    gameContainer.profile.setProgress(topic, 1);
                }
                break;
            case TUTORIALDEMO:
                this.htmlText = Strings.get("TUTORIALDEMO");
                break;
            case DEMOEND:
                this.htmlText = Strings.get("STR_DEMO_END");
        }
        this.setLayout(null);
        this.setBackground(Color.black);
        this.game = gameContainer;
        this.game.dialogOpen = true;
        this.textWidth = 416;
        this.textHeight = 224;
        // Text area 416 × 224 plus margins gives a 608 × 392 window.
        this.setSize(new Dimension(this.textWidth + 192, this.textHeight + 168));
        Point point = this.game.getLocationOnScreen();
        // Clamps a negative screen origin to 0 so the dialog, offset by 32 pixels, does not start
        // off screen.
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        this.setLocation(point.x + 32, point.y + 32);
        // Modal is set now, but the window is shown only later from run, so the constructor itself
        // returns without blocking.
        this.setModal(true);
        this.headerImage = this.game.helpImage;
        this.headerLabel.setBounds(16, 0, this.headerImage.getWidth(null), this.headerImage.getHeight(null));
        this.headerLabel.setIcon(new ImageIcon(this.headerImage));
        this.closeButton = new GameButton(this.game, Strings.get("BUTTON_CLOSE"), this.getWidth() / 2 + 48,
                this.origin.y + this.textHeight + 24, 70, 25, null);
        this.closeButton.setImages(this.game.buttonImages[0], this.game.buttonImages[1], this.game.buttonImages[2], null);
        this.closeButton.setBackground(Color.WHITE);
        this.closeButton.addActionListener(this);
        this.add(this.closeButton);
        // 1000 / 60 gives 16 ms, and integer division drops the remainder. The 100 ms fallback
        // covers a rate of zero or less.
        this.delay = this.framesPerSecond > 0 ? 1000 / this.framesPerSecond : 100;
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override
    public void run() {
        // Minimum priority keeps the wait from competing with the game's own threads.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        long time = System.currentTimeMillis();
        // Wait a short while before capturing the screen behind the dialog
        while (this.remainingTicks > 0) {
            --this.remainingTicks;
            try {
                // Deadlines are added to a fixed start time, so oversleeping in one tick shortens
                // the next one instead of adding up.
                time += this.delay;
                // Math.max keeps the argument at zero or more, because Thread.sleep rejects
                // negative times.
                Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
            } catch (InterruptedException interruptedException) {
            }
        }
        // The capture and the content are built and shown on the event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            this.background = this.game.captureScreen(this.getX(), this.getY(), this.getWidth(), this.getHeight());
            // When no capture is returned, nothing else is added and the dialog never becomes
            // visible, although dialogOpen stays true.
            if (this.background != null) {
                // Index -1 appends the backdrop last; Swing paints lower indexes on top, so the
                // capture lies beneath every other child.
                this.add(new Overlay(this.game, 6, 0, 0, this.getWidth(), this.getHeight(), this.background), -1);
                Main.playSound(this.game.sounds[2]);
                this.scrollPane.setBounds(this.origin.x + 16, this.origin.y + 24, this.textWidth - 16, this.textHeight - 16);
                this.scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
                this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                this.textLabel.setLocation(16, 16);
                // The leading "<HTML>" makes Swing render the label as HTML and stores a view
                // under BasicHTML.propertyKey, which the shared measuring label relies on.
                this.textLabel.setText("<HTML>" + this.htmlText + "<BR>");
                this.textLabel.setForeground(Color.black);
                int wrapWidth = 300;
                measureLabel.setText(this.textLabel.getText());
                View view = (View) measureLabel.getClientProperty(BasicHTML.propertyKey);
                // A width of 300 with height 0 makes the view wrap lines at 300 pixels, so the Y
                // span is the wrapped height and the scroll pane can scroll vertically.
                view.setSize(wrapWidth, 0);
                float width = view.getPreferredSpan(View.X_AXIS);
                float height = view.getPreferredSpan(View.Y_AXIS);
                // Rounding up stops the last partial pixel of wrapped text from being clipped.
                this.textLabel.setPreferredSize(new Dimension((int) Math.ceil(width), (int) Math.ceil(height)));
                this.textLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                this.textLabel.setBackground(Color.white);
                this.textLabel.setOpaque(true);
                this.scrollPane.setViewportView(this.textLabel);
                this.scrollPane.setBackground(Color.white);
                this.scrollPane.setForeground(Color.black);
                this.scrollPane.setOpaque(true);
                this.scrollPane.setVisible(true);
                // Inserting at 0, 1 and 2 puts the text frame, the header and the scroll pane at
                // the top of the stacking order, above the close button and the backdrop.
                this.add(
                        new Overlay(this.game, 0, this.origin.x, this.origin.y, this.textWidth + 32, this.textHeight + 32,
                                null), 0);
                this.add(this.headerLabel, 1);
                this.add(this.scrollPane, 2);
                this.game.dialogOpen = true;
                // Being modal, this call blocks inside the event-thread task until dispose, while
                // Swing keeps handling events.
                this.setVisible(true);
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Disposes first and then plays the close sound. The tutorial advances only when closing
        // in TUTORIAL3 mode while in the OVERVIEW state.
        if (actionEvent.getSource() == this.closeButton) {
            this.dispose();
            Main.playSound(this.game.sounds[0]);
            if (this.game.mode == GameMode.TUTORIAL3 && this.game.state == GameState.OVERVIEW) {
                this.game.advanceTutorial();
            }
            // Cleared last, after any tutorial step has run.
            this.game.dialogOpen = false;
        }
    }

}
