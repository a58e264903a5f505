/*
 * Moves up to 1 + thiefEfficiency rooms from the target's list to the current player's. In
 * automatic mode the constructor takes random rooms and finishes at once. In manual mode each
 * target room gets a button, 12 to a row; a click takes that room, removes the button and finishes
 * once the count reaches zero. End turn finishes at any point, and finishing returns to the board
 * and passes the turn.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import audio.MusicScene;
import audio.MusicSelector;

/**
 * A theft of rooms from a rival: the thief takes 1 + its thief efficiency of them, by hand from
 * the rival's rooms shown here, or at random at once. The turn then ends.
 */
public final class TheftScreen extends JComponent implements ActionListener {

    private final Main game;
    private final Player thief, target;
    private int left;
    private final GameButton doneButton;

    public TheftScreen(Main game, Player target, boolean manual) {
        this.game = game;
        this.target = target;
        this.thief = game.currentPlayer;
        // E.g. thiefEfficiency 2 allows 3 rooms.
        left = 1 + thief.thiefEfficiency;
        setBounds(0, 0, 928, 760);
        doneButton = new GameButton(game, Strings.get("BUTTON_ENDTURN"), 414, 700, 100, 25, null);
        doneButton.setImages(game.buttonImages[0], game.buttonImages[1], game.buttonImages[2], null);
        doneButton.addActionListener(this);
        add(doneButton);
        if (!manual) {
            // Stops early when the target runs out, so left can stay above zero.
            while (left > 0 && !target.rooms.isEmpty()) {
                take(target.rooms.get(game.random.nextInt(target.rooms.size())));
            }
            finish();
            // In automatic mode finish() runs inside the constructor, and no buttons or music are
            // set up.
            return;
        }
        for (int i = 0; i < target.rooms.size(); i++) {
            Room room = target.rooms.get(i);
            // Column i % 12 and row i / 12, 72 px apart; e.g. room 13 sits at (112, 152).
            GameButton button = new GameButton(game, "", 40 + i % 12 * 72, 80 + i / 12 * 72, 64, 64, new ImageIcon(room.image(14)));
            button.addActionListener(event -> {
                // The lambda holds the room itself, not its index, so rooms taken earlier do not
                // change which room this button takes.
                take(room);
                remove(button);
                repaint();
                // Only reaching exactly zero finishes here; with fewer rooms than the count, End
                // turn is the way out.
                if (left == 0) {
                    finish();
                }
            });
            add(button);
        }
        new MusicSelector(game, MusicScene.THIEF);
    }

    private void take(Room room) {
        target.rooms.remove(room);
        thief.rooms.add(room);
        left--;
        Main.playSound(game.sounds[20]);
    }

    private void finish() {
        // The award goes only to players[0].
        if (thief == game.players[0]) {
            game.awards.unlockAward(6);
        }
        // Shows the board, then closes this turn, then starts the next one.
        game.showBoard();
        game.finishTurn();
        game.nextTurn();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        finish();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        g.setColor(Color.black);
        g.setFont(Strings.font);
        g.drawString(Strings.get("STR_THEFT") + " " + target.m_name + ": " + left, 40, 50);
    }
}
