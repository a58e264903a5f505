/*
 * Shows the main menu: a background with the title, the profile name and rank, and eleven buttons
 * in one column, all handled by actionPerformed on this panel. refreshProfile has to run again
 * whenever the profile or its experience changes, and setGameRunning switches which buttons
 * respond depending on whether a game is under way. Button 0 hides the panel and hands the game
 * the state kept in returnState, which starts as OVERVIEW.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import audio.MusicScene;
import audio.MusicSelector;

/** The main menu over the whole window: the profile, its rank and the eleven menu buttons. */
public final class MenuPanel extends JLabel implements ActionListener {

    /** a rank and the experience it stands on, with the rank that comes next */
    public static final class RankLabel extends JLabel {
        /**
         * The HTML text with its BR tag splits the label into two lines, the rank with its points
         * and then the next rank, which is why the label is 40 pixels high.
         */
        public void setRank(String rank, int experience, String nextRank) {
            setText("<HTML>" + rank + " (" + experience + " " + Strings.get("STR_POINTS") + ")<BR>"
                    + Strings.get("STR_NEXTRANK") + " " + nextRank);
        }
    }

    public Main game;
    /**
     * Eleven buttons; a button's index decides its action in actionPerformed and whether
     * setGameRunning enables it.
     */
    public GameButton[] buttons = new GameButton[11];
    public GameState returnState = GameState.OVERVIEW;
    public RankLabel rankLabel = new RankLabel();
    private JLabel profileLabel = new JLabel();

    public MenuPanel(Main game) {
        this.game = game;
        // Covers the whole 928 by 760 window, so the menu hides everything under it while shown.
        setBounds(0, 0, 928, 760);
        setOpaque(true);
        setFont(Strings.font);
        profileLabel.setBounds(364, 80, 300, 20);
        rankLabel.setBounds(364, 100, 300, 40);
        add(profileLabel);
        add(rankLabel);
        for (int i = 0; i < buttons.length; i++) {
            // Buttons are stacked 40 pixels apart from y 160, so button 10 sits at y 560; the
            // captions come from the keys MENU0 to MENU10.
            buttons[i] = new GameButton(game, Strings.get("MENU" + i), 364, 160 + i * 40, 200, 30, null);
            buttons[i].setImages(game.buttonImages[0], game.buttonImages[1], game.buttonImages[2], game.buttonImages[3]);
            buttons[i].addActionListener(this);
            add(buttons[i]);
        }
    }

    /** while a game runs only going back to it (0) and quitting it (8) are open */
    void setGameRunning(boolean running) {
        for (int i = 0; i < buttons.length; i++) {
            // The test is an equality: with running true only buttons 0 and 8 are enabled, with it
            // false those two are disabled and the other nine enabled.
            buttons[i].setEnabled(running == (i == 0 || i == 8));
        }
    }

    public void refreshProfile() {
        // Without a profile the labels keep their previous text.
        if (game.profile != null) {
            profileLabel.setText(game.profile.m_name);
            // The next rank is the entry after the current one in Strings.rankNames.
            rankLabel.setRank(Strings.rankNames[Main.rankIndex(game.profile.experience)], game.profile.experience,
                    Strings.rankNames[Main.rankIndex(game.profile.experience) + 1]);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Every click plays the button sound first, whichever button it came from.
        Main.playSound(game.sounds[0]);
        Object source = event.getSource();
        if (source == buttons[0]) {
            // Hiding the panel and setting the state together hand control back to the game.
            setVisible(false);
            game.state = returnState;
        } else if (source == buttons[1]) {
            new OptionsDialog(game);
        } else if (source == buttons[2]) {
            game.startTutorial();
        } else if (source == buttons[3]) {
            game.startIqChallenge();
        } else if (source == buttons[4]) {
            game.startRoomChallenge();
        } else if (source == buttons[5]) {
            game.activeDialog = new MessageDialog(game, DialogType.CHANGEPROFILE);
        } else if (source == buttons[6]) {
            game.awards.showDialog();
        } else if (source == buttons[7]) {
            // Toggles the music, stores the settings, then creates a MusicSelector for the menu
            // scene.
            game.musicEnabled = !game.musicEnabled;
            game.saveSettings(null);
            new MusicSelector(game, MusicScene.MENU);
        } else if (source == buttons[8]) {
            new QuitConfirmDialog(this, game, this);
        } else if (source == buttons[9]) {
            game.helpText = new HelpText(game, HelpTopic.MENU, -1);
        } else if (source == buttons[10]) {
            game.exit();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Background and title are drawn here; Swing paints the labels and buttons after this
        // method, so they appear on top.
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        g.setColor(Color.black);
        g.setFont(Strings.font.deriveFont(28f));
        g.drawString(Strings.get("STR_TITLE"), 364, 60);
    }
}
