/*
 * Tests of the factory. Each test begins at the human's first turn of a three-round game against
 * one computer. roomTiles counts the RoomTile cells inside a dialog's gridPanel, a JLabel used as
 * a container. openEditor goes from the factory button through the room briefing and waits for the
 * ROOMDESIGN state, then returns the side menu's editor. Rooms are checked in the summary, the
 * player's list, the side menu's slots and the warehouse.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoomTest {

    Main main;

    @BeforeEach
    void start() {
        main = Gui.startGame();
    }

    private static long roomTiles(MessageDialog dialog) {
        Component[] cells = Gui.field(dialog, "gridPanel", JLabel.class).getComponents();
        return java.util.Arrays.stream(cells).filter(cell -> cell instanceof RoomTile).count();
    }

    private RoomEditor openEditor() {
        Gui.click(main.board, Strings.get("BUTTON_FACTORY"));
        Gui.click(Gui.dialog(DialogType.ROOMBRIEFING), Strings.get("BUTTON_START"));
        return Gui.waitFor(() -> main.state == GameState.ROOMDESIGN ? main.sideMenu.roomEditor : null);
    }

    @Test
    void automaticRoomsReachTheSummaryAndTheWarehouse() {
        Player human = main.players[0];
        Gui.onEdt(() -> human.rooms.addAll(RoomGenerator.generate(main, human, 58)));
        GameTest.makeRoomsAutomatically(main);
        MessageDialog summary = Gui.dialog(DialogType.ROOMSUMMARY);
        // The automatic session adds 2 + 2 - difficulty rooms, which is also the count shown in
        // the summary; the rooms from the earlier generate call account for the other 60.
        assertEquals(60 + 2 + 2 - main.difficulty, human.rooms.size());
        assertEquals(2 + 2 - main.difficulty, roomTiles(summary));
        Component[] cells = Gui.field(summary, "gridPanel", JLabel.class).getComponents();
        // Cells 0 and 2 share a y position, so the summary's grid puts at least three cells on a
        // row.
        assertEquals(cells[0].getY(), cells[2].getY());
        Gui.click(summary, Strings.get("BUTTON_ENDTURN"));
        // The auction and the next round's briefing must be closed before the human's next turn
        // allows the warehouse.
        Gui.click(Gui.window(Auction.class), Strings.get("BUTTON_CLOSE"));
        Gui.click(Gui.dialog(DialogType.ROUNDBRIEFING), Strings.get("BUTTON_START"));
        Gui.waitFor(() -> !main.dialogOpen);
        Gui.click(main.board, Strings.get("BUTTON_WAREHOUSE"));
        // The warehouse shows one tile for each room the human owns.
        assertEquals(human.rooms.size(), roomTiles(Gui.dialog(DialogType.WAREHOUSE)));
    }

    @Test
    void roomsMadeStoredAndTakenBackAreDeliveredByEndSession() {
        RoomEditor editor = openEditor();
        SlotButton slot = main.sideMenu.slots[0];
        // ROOMTYPE2 picks the bedroom type and "+" enlarges the room; both are asserted on the
        // room made.
        Gui.click(editor, Strings.get("ROOMTYPE2"));
        Gui.click(editor, "+");
        Gui.click(editor, Strings.get("BUTTON_MAKEROOM"));
        Room made = Gui.waitFor(() -> editor.room);
        assertEquals(RoomType.BEDROOM, made.roomType);
        assertEquals(3, made.layout.size);
        Gui.click(editor, Strings.get("BUTTON_STORE"));
        // Storing moves the room into slot 0, which shows a preview and empties the editor.
        Gui.waitFor(() -> slot.room == made && editor.room == null);
        assertNotNull(slot.preview);
        // Clicking the slot gives the editor a different Room object with an equal layout and
        // empties the slot.
        Gui.later(slot::doClick);
        Room back = Gui.waitFor(() -> editor.room);
        assertNotSame(made, back);
        assertEquals(made.layout, back.layout);
        assertNull(slot.room);
        // The room taken back is stored again into slot 0, and a second room is made and stored
        // into slot 1.
        Gui.click(editor, Strings.get("BUTTON_STORE"));
        Gui.click(editor, Strings.get("BUTTON_MAKEROOM"));
        Gui.waitFor(() -> editor.room != null && editor.room != back);
        Gui.click(editor, Strings.get("BUTTON_STORE"));
        Gui.waitFor(() -> main.sideMenu.slots[1].room != null);

        // Ending the session delivers both stored rooms: the summary and the player's list hold 2,
        // item count 2 reads 2, and slot 0 is emptied.
        Gui.click(main.sideMenu, Strings.get("BUTTON_END_SESSION"));
        MessageDialog summary = Gui.dialog(DialogType.ROOMSUMMARY);
        assertEquals(2, roomTiles(summary));
        assertEquals(2, main.players[0].rooms.size());
        assertEquals(2, main.players[0].getItemCounts()[2]);
        assertNull(slot.room);
    }

    @Test
    void aFactorySessionMakesAtMostItsBound() {
        RoomEditor editor = openEditor();
        // roomsPerSession sets the bound on makes in one session.
        int bound = main.players[0].roomsPerSession();
        for (int i = 0; i < bound; i++) {
            Gui.click(editor, Strings.get("BUTTON_MAKEROOM"));
            Gui.waitFor(() -> editor.room != null);
            // editor.room is cleared after each make, so the wait in the next pass sees only the
            // new room.
            Gui.onEdt(() -> editor.room = null);
        }
        Gui.click(editor, Strings.get("BUTTON_MAKEROOM"));
        // One make past the bound leaves the editor empty after 300 ms.
        Gui.pause(300);
        assertNull(editor.room);
    }
}
