/*
 * Tests of stealing rooms from the computer. Each test starts a three-round game against one
 * computer, gives the computer generated rooms and sets the human's thiefEfficiency to 1.
 * stealFromComputer selects the steal button and clicks the computer's panel in the player bar,
 * which opens the STEALROOMS dialog. With these settings a theft is expected to cost 3000 of the
 * human's 10000 and to move two rooms, whether taken by hand or automatically.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TheftTest {

    Main main;
    Player human, computer;

    @BeforeEach
    void start() {
        main = Gui.startGame();
        human = main.players[0];
        computer = main.players[1];
        Gui.onEdt(() -> {
            computer.rooms.addAll(RoomGenerator.generate(main, computer, 3));
            human.thiefEfficiency = 1;
        });
    }

    private MessageDialog stealFromComputer() {
        // Both steps are queued with later because the panel click opens a modal dialog. The wait
        // between them makes sure the steal button is selected before the panel is clicked.
        Gui.later(main.board.stealButton::doClick);
        Gui.waitFor(main.board.stealButton::isSelected);
        Gui.later(() -> {
            // Index 1 of the player bar is the computer's panel, matching seat 1.
            PlayerPanel panel = (PlayerPanel) main.playerBar.getComponent(1);
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        return Gui.dialog(DialogType.STEALROOMS);
    }

    @Test
    void aTheftByHandTakesExactlyTheAllowance() {
        int rooms = computer.rooms.size();
        Gui.click(stealFromComputer(), Strings.get("BUTTON_START"));
        TheftScreen screen = Gui.waitFor(() -> main.theftScreen != null && main.theftScreen.isShowing() ? main.theftScreen : null);
        assertEquals(human.money, 10000 - 3000);
        // Component 1 of the theft screen takes one room per click; the screen stays open after
        // the first room.
        Gui.later(() -> ((GameButton) screen.getComponent(1)).doClick());
        Gui.waitFor(() -> human.rooms.size() == 1);
        assertTrue(screen.isShowing());
        Gui.later(() -> ((GameButton) screen.getComponent(1)).doClick());
        // The second room ends the theft: the screen closes, the turn passes to the computer and
        // theftTarget is cleared.
        Gui.waitFor(() -> !screen.isShowing() && main.currentPlayer == computer);
        assertEquals(2, human.rooms.size());
        assertEquals(rooms - 2, computer.rooms.size());
        assertNull(main.board.theftTarget);
    }

    @Test
    void anAutomaticTheftMovesRoomsAndMoney() {
        int rooms = computer.rooms.size();
        MessageDialog dialog = stealFromComputer();
        GameTest.tick(dialog);
        Gui.click(dialog, Strings.get("BUTTON_START"));
        Gui.waitFor(() -> main.currentPlayer == computer);
        assertEquals(2, human.rooms.size());
        assertEquals(rooms - 2, computer.rooms.size());
        assertEquals(7000, human.money);
    }

    @Test
    void cancelChangesNothingAndTooLittleMoneyIsRefused() {
        // Cancelling leaves money, rooms and the turn unchanged.
        Gui.click(stealFromComputer(), Strings.get("BUTTON_CANCEL"));
        Gui.waitFor(() -> !main.dialogOpen);
        assertEquals(10000, human.money);
        assertTrue(human.rooms.isEmpty());
        assertEquals(human, main.currentPlayer);
        // 2999 is one short of the 3000 a theft costs, so clicking the panel again brings
        // LACKMONEY.
        Gui.onEdt(() -> human.money = 2999);
        Gui.later(() -> {
            PlayerPanel panel = (PlayerPanel) main.playerBar.getComponent(1);
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        Gui.click(Gui.dialog(DialogType.LACKMONEY), Strings.get("BUTTON_CLOSE"));
    }
}
