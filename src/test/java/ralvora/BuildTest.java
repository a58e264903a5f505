/*
 * Drives the build view through the Gui helpers. Two rooms placed on one tile must make one house
 * with a pipe, and ending the session must give the area an owner and use up those rooms. attach()
 * with 13 must make one pipe piece per binary 1 digit. A slot's room must move to the hand after
 * exactly 600 ticks.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildTest {

    Main main;

    @BeforeEach
    void start() {
        main = Gui.startGame();
    }

    private void clickTile(Tile tile) {
        // A press 24 px right of and 8 px below the tile's screen position, less the scroll, lands
        // on that tile.
        Gui.later(() -> main.house.dispatchEvent(new MouseEvent(main.house, MouseEvent.MOUSE_PRESSED, 0, 0,
                tile.screenPosition.x - main.scrollX + 24, tile.screenPosition.y - main.scrollY + 8, 1, false)));
    }

    private void placeFromFirstSlot(Tile tile) {
        SlotButton slot = main.sideMenu.slots[0];
        // The slot must offer a room and show its preview before it can be clicked.
        Gui.waitFor(() -> slot.roomIndex != -1 && slot.preview != null);
        Gui.later(slot::doClick);
        // Clicking the slot puts its room in the hand state.
        Gui.waitFor(() -> main.sideMenu.handState.roomIndex != -1);
        clickTile(tile);
        // Waits for the worker to appear and then to finish, so the room is in place before the
        // next check.
        Gui.waitFor(() -> tile.worker != null);
        Gui.waitFor(() -> tile.worker == null);
    }

    @Test
    void roomsSetOnTilesByHandMakeAHouseThatEndSessionCounts() {
        Area area = main.board.areas[2][1];
        Gui.onEdt(() -> {
            area.hidden = false;
            // Extra 2 gives 4 + roomMode rooms, enough for two placements.
            main.currentPlayer.rooms.addAll(RoomGenerator.generate(main, main.currentPlayer, 2));
        });
        GameTest.clickArea(main, area);
        Gui.click(Gui.dialog(DialogType.AREABRIEFING), Strings.get("BUTTON_START"));
        Gui.waitFor(() -> main.state == GameState.BUILD && main.house == area);
        // Exactly the first slotBonus + bonusSlots[difficulty] slots are enabled; e.g. bonus 0 on
        // the easiest difficulty enables 4.
        int slots = main.currentPlayer.getSlotBonus() + Strings.bonusSlots[main.difficulty];
        for (int i = 0; i < main.sideMenu.slots.length; i++) {
            assertEquals(i < slots, main.sideMenu.slots[i].isEnabled());
        }
        Tile tile = area.freeTile();
        int rooms = main.currentPlayer.rooms.size();
        placeFromFirstSlot(tile);
        assertNotNull(tile.building);
        assertEquals(0, tile.elevation);
        // A second room on the same tile stacks: elevation goes to 1 and pipe index 0 gets a
        // piece.
        placeFromFirstSlot(tile);
        assertEquals(1, tile.elevation);
        assertNotNull(tile.pipes[0]);
        assertEquals(2, tile.building.rooms.size());

        Gui.click(main.sideMenu, Strings.get("BUTTON_END_SESSION"));
        Gui.dialog(DialogType.BUILDSUMMARY);
        assertEquals(1, area.countHouses(main.players[0]));
        assertEquals(main.players[0], area.owner);
        // The area's value is that of its one house.
        assertEquals(tile.building.value(), area.getTotalValue());
        assertEquals(rooms - 2, main.players[0].rooms.size());
        // The two placed rooms are gone, and none of the rooms left belongs to a house.
        assertTrue(main.players[0].rooms.stream().allMatch(room -> room.house == null));
    }

    @Test
    void aStackedRoomGetsOnePipePieceForEachBinaryDigit() {
        Tile tile = new Tile(main, 1, 1, RoomType.EMPTY);
        tile.building = new HouseBuilder(main.players[0]);
        Gui.onEdt(() -> tile.attach(null, 13, null));
        // 13 is binary 1101: the 8, 4 and 1 digits give pieces of those sizes at indexes 3, 2 and
        // 0, and the 0 digit at index 1 gives none.
        assertEquals(8, tile.pipes[3].size);
        assertEquals(4, tile.pipes[2].size);
        assertNull(tile.pipes[1]);
        assertEquals(1, tile.pipes[0].size);
    }

    @Test
    void aRoomLeftInASlotGoesToTheHandAfter600Ticks() {
        SlotButton slot = main.sideMenu.slots[0];
        Room room = RoomGenerator.generate(main, main.players[0], 0).get(0);
        Gui.onEdt(() -> {
            slot.setEnabled(true);
            slot.room = room;
            // 599 ticks keep the room in its slot; the 600th, SlotButton.TIME, moves it to the
            // hand.
            for (int i = 0; i < 599; i++) {
                main.sideMenu.tickSlots();
            }
        });
        assertTrue(main.players[0].hand.isEmpty());
        Gui.onEdt(() -> main.sideMenu.tickSlots());
        assertEquals(room, main.players[0].hand.get(0));
        assertNull(slot.room);
    }
}
