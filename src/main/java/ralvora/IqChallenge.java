/*
 * Runs the IQ challenge. newRound shows a room and four choices of the same size, exactly one of
 * which copies its layout. Each choice gets a random room type, so the type gives nothing away. A
 * click scores when the chosen layout equals the shown one, then always starts a new round, right
 * or wrong. Main's timer calls tick once per 30 ms step, and when timeLeft reaches 0,
 * endIqChallenge takes over.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** The IQ challenge: among four rooms, find the one whose layout is the shown room's, until the time runs out. */
public final class IqChallenge extends JComponent implements ActionListener {

    private final Main game;
    Room shown;
    final Room[] choices = new Room[4];
    final GameButton[] buttons = new GameButton[4];
    int timeLeft = 1500;

    public IqChallenge(Main game) {
        this.game = game;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new GameButton(game, "", 80 + i * 160, 360, 128, 128, null);
            buttons[i].addActionListener(this);
            add(buttons[i]);
        }
        newRound();
    }

    /** a room to match, and four rooms of its size: one with its layout, three with others */
    private void newRound() {
        // Room size is 3, 4 or 5.
        byte size = (byte) (3 + game.random.nextInt(3));
        shown = room(size, null);
        int match = game.random.nextInt(choices.length);
        for (int i = 0; i < choices.length; i++) {
            choices[i] = i == match ? new Room(shown) : room(size, shown.layout);
            choices[i].roomType = game.roomTypes[game.random.nextInt(4)];
            buttons[i].setIcon(new ImageIcon(choices[i].image(28)));
        }
    }

    private Room room(byte size, RoomLayout unlike) {
        RoomLayout layout;
        do {
            layout = RoomLayout.generate(game.random, game.roomTypes[0], size);
        } while (layout.equals(unlike));
        return new Room(game, game.roomTypes[game.random.nextInt(4)], layout, -1, -1, 0);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        for (int i = 0; i < buttons.length; i++) {
            if (event.getSource() == buttons[i] && choices[i].layout.equals(shown.layout)) {
                game.challengeScore++;
                Main.playSound(game.sounds[6]);
            }
        }
        newRound();
    }

    void tick() {
        if (--timeLeft <= 0) {
            game.endIqChallenge();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        g.drawImage(shown.image(32), 336, 80, null);
        g.setColor(Color.black);
        g.setFont(Strings.font);
        g.drawString(Strings.get("STR_MATCHES") + game.challengeScore + "   " + Strings.get("STR_TIMELEFT") + " "
                + timeLeft * 30 / 1000, 80, 40);
    }
}
