/*
 * Lets the player set the number of turns (1 to 15, starting at 6), computer players (1 to 3,
 * starting at 2) and difficulty (0 to 2, starting at 1) before a game. The dialog is modal, so the
 * constructor's setVisible call blocks the caller until a button disposes it. Each slider gets its
 * own change listener; refresh rewrites the computer and difficulty labels from the slider values,
 * and Start passes the turns field with the two slider values to Main.startGame.
 */
package ralvora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** Options of a new game: rounds, computer players and difficulty; Start begins it. */
public final class OptionsDialog extends JDialog implements ActionListener {

    private final Main game;
    public int turns = 6;
    public JSlider turnSlider = new JSlider(1, 15, turns);
    public JLabel turnLabel = new JLabel();
    private final JSlider computerSlider = new JSlider(1, 3, 2), difficultySlider = new JSlider(0, 2, 1);
    private final JLabel computerLabel = new JLabel(), difficultyLabel = new JLabel();
    private final GameButton startButton, cancelButton;

    public OptionsDialog(Main game) {
        super(game, true);
        this.game = game;
        setUndecorated(true);
        setSize(320, 256);
        setLocationRelativeTo(game.contentPanel);
        // With no layout manager every child is placed only by the bounds set below.
        setLayout(null);
        int y = 16;
        // Each row puts a label over its slider; y steps by 60, so the rows start at 16, 76 and
        // 136.
        for (Object[] row : new Object[][] { { turnLabel, turnSlider }, { computerLabel, computerSlider },
                { difficultyLabel, difficultySlider } }) {
            ((JLabel) row[0]).setBounds(20, y, 280, 20);
            ((JSlider) row[1]).setBounds(20, y + 20, 280, 30);
            ((JSlider) row[1]).setOpaque(false);
            add((JLabel) row[0]);
            add((JSlider) row[1]);
            y += 60;
        }
        turnSlider.addChangeListener(new TurnOptionListener(this));
        computerSlider.addChangeListener(new RefreshOnChangeListener(this));
        difficultySlider.addChangeListener(new AltRefreshOnChangeListener(this));
        // The turn label is set once here from the turns field.
        turnLabel.setText(Strings.get("STR_TURNOPTION") + " " + turns + " " + Strings.get("STR_TURNS"));
        // Fills the other two labels before the dialog is shown; it touches only labels, so
        // calling it before the buttons exist works.
        refresh();
        startButton = new GameButton(game, Strings.get("BUTTON_START"), 60, 210, 100, 20, null);
        cancelButton = new GameButton(game, Strings.get("BUTTON_CANCEL"), 170, 210, 80, 20, null);
        for (GameButton button : new GameButton[] { startButton, cancelButton }) {
            button.setImages(game.buttonImages[0], game.buttonImages[1], game.buttonImages[2], null);
            button.addActionListener(this);
            add(button);
        }
        // Added last, so it has the highest index and Swing paints it beneath the sliders and
        // buttons as the dialog's backdrop.
        add(new Overlay(game, 2, 0, 0, getWidth(), getHeight(), game.backgroundImages[0]));
        setVisible(true);
    }

    /** shows the number of computer players and the difficulty as they are set */
    public void refresh() {
        computerLabel.setText(Strings.get("STR_CPUOPTION") + " " + computerSlider.getValue());
        // The value 0, 1 or 2 picks the text key DIFFICULTY0, DIFFICULTY1 or DIFFICULTY2.
        difficultyLabel.setText(Strings.get("STR_DIFFICULTY") + " " + Strings.get("DIFFICULTY" + difficultySlider.getValue()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.playSound(game.sounds[0]);
        // Both buttons close the dialog; only Start then begins a game, while Cancel leaves
        // everything as it was.
        dispose();
        if (event.getSource() == startButton) {
            // Turns come from the turns field rather than from turnSlider directly.
            game.startGame(turns, computerSlider.getValue(), difficultySlider.getValue());
        }
    }
}
