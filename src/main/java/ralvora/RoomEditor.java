/*
 * The factory view: kind buttons pick one of four room kinds, and + and - step the size between 2
 * and roomSizeRange() + 1. Make builds a random layout of that kind and size at the player's level
 * for that kind. Store puts the room in the first free enabled side-menu slot. In the room
 * challenge, making has no limit, and storing scores a point only when kind and size match the
 * current order, which then is redrawn. tick() counts the challenge time down and ends it at zero.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * The factory: the player picks a kind and a size, makes a room and stores it in a free slot. In
 * the room challenge a stored room that fills the order counts instead, until the time runs out.
 */
public final class RoomEditor extends JComponent implements ActionListener {

    private final Main game;
    public Room room;
    private int kind;
    /**
     * The size never goes below 2, the smallest room.
     */
    private byte size = 2;
    /**
     * Counts Make presses. Outside the challenge it is capped by roomsPerSession().
     */
    private int made;
    /** the challenge's time left, in ticks, and its order */
    int timeLeft = 2000;
    int orderKind;
    byte orderSize;
    private final GameButton[] kindButtons = new GameButton[4];
    private final GameButton smallerButton, largerButton, makeButton, storeButton;

    public RoomEditor(Main game) {
        this.game = game;
        for (int i = 0; i < kindButtons.length; i++) {
            // Laid out side by side at x = 40, 170, 300 and 430, each 120 wide.
            kindButtons[i] = button(Strings.get("ROOMTYPE" + i), 40 + i * 130, 40, 120);
        }
        smallerButton = button("-", 40, 90, 40);
        largerButton = button("+", 130, 90, 40);
        makeButton = button(Strings.get("BUTTON_MAKEROOM"), 240, 90, 120);
        storeButton = button(Strings.get("BUTTON_STORE"), 380, 90, 120);
        newOrder();
    }

    private GameButton button(String text, int x, int y, int width) {
        GameButton button = new GameButton(game, text, x, y, width, 30, null);
        button.setImages(game.buttonImages[0], game.buttonImages[1], game.buttonImages[2], game.buttonImages[3]);
        button.addActionListener(this);
        add(button);
        return button;
    }

    private boolean challenge() {
        return game.mode == GameMode.ROOMCHALLENGE;
    }

    private void newOrder() {
        orderKind = game.random.nextInt(4);
        // nextInt(range) gives 0 to range - 1, so the order size is 2 to range + 1, the same span
        // the + and - buttons allow; e.g. range 3 gives 2, 3 or 4.
        orderSize = (byte) (2 + game.random.nextInt(game.currentPlayer.roomSizeRange()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The sound plays on every click, even one that changes nothing.
        Main.playSound(game.sounds[0]);
        Object source = event.getSource();
        // A kind button only selects the kind and then matches none of the branches below.
        for (int i = 0; i < kindButtons.length; i++) {
            if (source == kindButtons[i]) {
                kind = i;
            }
        }
        if (source == smallerButton && size > 2) {
            size--;
        } else if (source == largerButton && size < game.currentPlayer.roomSizeRange() + 1) {
            size++;
        } else if (source == makeButton && (challenge() || made < game.currentPlayer.roomsPerSession())) {
            made++;
            // -1, -1: the room has no place on the board yet.
            room = new Room(game, game.roomTypes[kind], RoomLayout.generate(game.random, game.roomTypes[kind], size),
                    -1, -1, game.currentPlayer.roomLevel(kind));
            room.active = true;
        } else if (source == storeButton && room != null) {
            store();
        }
    }

    /** the room goes to the first free enabled slot; in the challenge it counts when it fills the order */
    private void store() {
        if (challenge()) {
            // Only an exact match of kind and cell count scores.
            if (room.kind() == orderKind && room.layout.size == orderSize) {
                game.challengeScore++;
                Main.playSound(game.sounds[6]);
                newOrder();
            }
            // In the challenge the room is dropped whether or not it matched; nothing reaches the
            // slots.
            room = null;
            return;
        }
        for (SlotButton slot : game.sideMenu.slots) {
            // When no enabled slot is empty, the loop ends and the room stays in the editor.
            if (slot.isEnabled() && slot.room == null) {
                room.active = false;
                slot.room = room;
                slot.preview = room.image(16);
                // The slot gets a preview at 16 px a cell, and timer 0 gives a full bar.
                slot.timer = 0;
                room = null;
                Main.playSound(game.sounds[20]);
                // The award needs every enabled slot to hold a room after this store.
                if (java.util.Arrays.stream(game.sideMenu.slots).allMatch(full -> !full.isEnabled() || full.room != null)) {
                    game.awards.unlockAward(23);
                }
                return;
            }
        }
    }

    void tick() {
        // Pre-decrement: from 2000, the challenge ends on the 2000th call. Outside the challenge,
        // timeLeft is left alone.
        if (challenge() && --timeLeft <= 0) {
            game.endRoomChallenge();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        g.setColor(Color.black);
        g.setFont(Strings.font);
        g.drawString(Strings.get("ROOMTYPE" + kind) + ", " + size, 40, 150);
        if (challenge()) {
            g.drawString(Strings.get("STR_ORDER") + " " + Strings.get("ROOMTYPE" + orderKind) + ", " + orderSize + "   "
                    + Strings.get("STR_TIMELEFT") + " " + timeLeft * 30 / 1000 + "   " + game.challengeScore, 40, 170);
        } else {
            g.drawString(Strings.get("STR_ROOMSLEFT") + " " + (game.currentPlayer.roomsPerSession() - made), 40, 170);
        }
        if (room != null) {
            // The unstored room at 64 px a cell, 256 px square.
            g.drawImage(room.image(64), 240, 200, null);
        }
    }
}
