/*
 * End-to-end tests of turns in a running game. Before each test the program starts with a fresh
 * profile named "Ann". Each test then drives the windows through Gui: it starts a game, sets
 * money, rooms or area state directly on the event thread, clicks through the dialogs in the order
 * the game shows them, and waits for the next state before asserting. The static helpers
 * clickArea, makeRoomsAutomatically and tick are shared with RoomTest, TheftTest and UpgradeTest.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest {

    Main main;

    @BeforeEach
    void start() throws Exception {
        // startWithProfile resets windows and the data directory first, so no game or profile
        // carries over from an earlier test.
        main = Gui.startWithProfile("Ann");
    }

    /** clicks an area of the board as a player would */
    static void clickArea(Main main, Area area) {
        // The press is queued with later, not onEdt, because its handler may open a modal dialog,
        // and onEdt would then block until that dialog closed. The x coordinate grows with the
        // column and y with the row, in steps of Board.CELL, so column 2 on row 1 gives x = 30 + 2
        // * CELL and y = 30 + CELL.
        Gui.later(() -> main.board.dispatchEvent(new MouseEvent(main.board, MouseEvent.MOUSE_PRESSED, 0, 0,
                30 + area.column * Board.CELL, 30 + area.row * Board.CELL, 1, false)));
    }

    /** a plain area, the rooms to build with and the money to buy it */
    Area readyArea() {
        // The area is changed and the player funded on the event thread, which is the thread that
        // reads this state during play.
        Area area = main.board.areas[1][2];
        Gui.onEdt(() -> {
            area.hidden = false;
            main.currentPlayer.money = 10000;
            main.currentPlayer.rooms.addAll(RoomGenerator.generate(main, main.currentPlayer, 4));
        });
        return area;
    }

    /** the factory's rooms made automatically, up to the room summary */
    static void makeRoomsAutomatically(Main main) {
        // Ticking the briefing's automatic box makes the session run without the room editor;
        // callers then wait for the ROOMSUMMARY dialog themselves.
        Gui.click(main.board, Strings.get("BUTTON_FACTORY"));
        MessageDialog briefing = Gui.dialog(DialogType.ROOMBRIEFING);
        tick(briefing);
        Gui.click(briefing, Strings.get("BUTTON_START"));
    }

    static void tick(MessageDialog dialog) {
        // autoCheckBox is private, so it is reached by reflection and selected on the event
        // thread.
        Gui.onEdt(() -> Gui.field(dialog, "autoCheckBox", JCheckBox.class).setSelected(true));
    }

    @Test
    void optionsStartAGameWithTheChosenTurnsAndPlayers() {
        // Three turns and two computer players give three players: the profile is seat 0, seat 2
        // is a CPU, and the player bar holds one component for each seat.
        Gui.newGame(main, 3, 2);
        assertEquals(3, main.players.length);
        assertEquals(main.profile, main.players[0]);
        assertEquals(PlayerType.CPU, main.players[2].type);
        assertEquals(GameState.OVERVIEW, main.state);
        // turns is private and is read by reflection.
        assertEquals(3, (int) Gui.field(main, "turns", Integer.class));
        assertEquals(3, main.playerBar.getComponentCount());
    }

    @Test
    void anAreaBoughtAndBuiltAutomaticallyIsOwned() {
        Gui.newGame(main, 3, 1);
        Area area = readyArea();
        // The room count is taken before the build, because building uses up every room (asserted
        // below).
        int rooms = main.currentPlayer.rooms.size();
        clickArea(main, area);
        MessageDialog briefing = Gui.dialog(DialogType.AREABRIEFING);
        tick(briefing);
        Gui.click(briefing, Strings.get("BUTTON_START"));
        MessageDialog summary = Gui.dialog(DialogType.BUILDSUMMARY);
        Player human = main.players[0];
        // The human was funded with 10000 by readyArea, so only the area's price has been taken.
        assertEquals(10000 - area.price, human.money);
        assertTrue(human.ownedPlots[1][2]);
        // (rooms + 2) / 3 is rooms divided by three and rounded up: 4 rooms give 6 / 3 = 2 houses,
        // and 3 rooms give 5 / 3 = 1.
        assertEquals((rooms + 2) / 3, area.countHouses(human));
        assertEquals(human, area.owner);
        assertTrue(human.rooms.isEmpty());
        Gui.click(summary, Strings.get("BUTTON_ENDTURN"));
        // Ending the turn passes play to seat 1, the computer.
        Gui.waitFor(() -> main.currentPlayer == main.players[1]);
    }

    @Test
    void hiddenAreasHoldBonesTreasureOrAHouse() throws Exception {
        // Turns are raised to 100 through reflection after the game starts. The loop runs as many
        // rounds as it needs to see three different features, and the game must not end before
        // then.
        Gui.newGame(main, 15, 1);
        java.lang.reflect.Field turns = Main.class.getDeclaredField("turns");
        turns.setAccessible(true);
        turns.setInt(main, 100);
        Set<HiddenFeature> seen = EnumSet.noneOf(HiddenFeature.class);
        // Each pass is one full round, because with one computer the loop waits until play is back
        // at the human.
        for (int i = 0; seen.size() < 3; i++) {
            // i % 4 and i / 4 % 4 walk a 4 by 4 block of areas, with the first index changing
            // fastest and the walk wrapping after 16 passes: i = 5 gives areas[1][1], and i = 6
            // gives areas[2][1].
            Area area = main.board.areas[i % 4][i / 4 % 4];
            Gui.onEdt(() -> {
                // An area bought earlier may still have a protest running, and a protest blocks
                // buying (see the DEMONSTRATORS refusal), so it is ticked down to zero.
                while (area.protest.getDuration() > 0) {
                    area.protest.tick();
                }
                // The area is hidden again so that buying it produces the HIDDENFEATURE dialog.
                area.hidden = true;
                main.currentPlayer.money = 10000;
                main.currentPlayer.rooms.addAll(RoomGenerator.generate(main, main.currentPlayer, 0));
            });
            clickArea(main, area);
            Gui.click(Gui.dialog(DialogType.AREABRIEFING), Strings.get("BUTTON_START"));
            MessageDialog dialog = Gui.dialog(DialogType.HIDDENFEATURE);
            HiddenFeature feature = Gui.field(dialog, "hiddenFeature", HiddenFeature.class);
            seen.add(feature);
            // Bones start a protest of 12 and end the turn at once; the other features go on to an
            // automatic build and its summary.
            if (feature == HiddenFeature.BONES) {
                assertEquals(12, area.protest.getDuration());
                Gui.click(dialog, Strings.get("BUTTON_ENDTURN"));
            } else {
                // A house is found only with HOUSE, and money above 10000 minus the price only
                // with TREASURE.
                assertEquals(feature == HiddenFeature.HOUSE, area.countHouses(main.players[0]) > 0);
                assertEquals(feature == HiddenFeature.TREASURE, main.players[0].money > 10000 - area.price);
                tick(dialog);
                Gui.click(dialog, Strings.get("BUTTON_START"));
                Gui.click(Gui.dialog(DialogType.BUILDSUMMARY), Strings.get("BUTTON_ENDTURN"));
            }
            Gui.waitFor(() -> !area.hidden);
            // The round closes with the auction window and the next round's briefing, then play
            // returns to the human with no dialog open.
            Gui.click(Gui.window(Auction.class), Strings.get("BUTTON_CLOSE"));
            Gui.click(Gui.dialog(DialogType.ROUNDBRIEFING), Strings.get("BUTTON_START"));
            Gui.waitFor(() -> !main.dialogOpen && main.currentPlayer == main.players[0]);
        }
    }

    @Test
    void refusalsFollowTheirConditions() {
        // Area [0][0] is unhidden with a protest running, so the first click meets demonstrators.
        Gui.newGame(main, 3, 1);
        Area area = main.board.areas[0][0];
        Gui.onEdt(() -> {
            area.hidden = false;
            area.protest.start(null);
        });
        // Each pass removes only the cause of the refusal just seen, so the test expects the next
        // click to give the next refusal in this list.
        for (DialogType refusal : new DialogType[] { DialogType.DEMONSTRATORS, DialogType.LACKPLOT, DialogType.LACKMONEY,
                DialogType.LACKROOMS }) {
            clickArea(main, area);
            Gui.click(Gui.dialog(refusal), Strings.get("BUTTON_CLOSE"));
            Gui.waitFor(() -> !main.dialogOpen);
            Gui.onEdt(() -> {
                if (refusal == DialogType.DEMONSTRATORS) {
                    while (area.protest.getDuration() > 0) {
                        area.protest.tick();
                    }
                    // Tile [0][0] and every tile already empty are given one house owned by seat
                    // 1, so no free plot is left for the human.
                    area.tiles[0][0].tileType = RoomType.EMPTY;
                    area.tiles[0][0].building = new HouseBuilder(main.players[1]);
                    for (Tile[] line : area.tiles) {
                        for (Tile tile : line) {
                            if (tile.tileType == RoomType.EMPTY) {
                                tile.building = area.tiles[0][0].building;
                            }
                        }
                    }
                } else if (refusal == DialogType.LACKPLOT) {
                    // Clearing that one building frees a plot, and money one short of the price
                    // gives LACKMONEY.
                    area.tiles[0][0].building = null;
                    main.currentPlayer.money = area.price - 1;
                } else {
                    // With the plot marked owned, the next click is expected to report missing
                    // rooms rather than money. The LACKROOMS pass sets the same flag again, which
                    // changes nothing.
                    main.currentPlayer.ownedPlots[0][0] = true;
                }
            });
        }
        // Once rooms are given, every check passes and the area briefing opens; it is cancelled.
        Gui.onEdt(() -> main.currentPlayer.rooms.addAll(RoomGenerator.generate(main, main.currentPlayer, 0)));
        clickArea(main, area);
        Gui.click(Gui.dialog(DialogType.AREABRIEFING), Strings.get("BUTTON_CANCEL"));
    }

    @Test
    void computerPlayersPlayTheirTurns() {
        Gui.newGame(main, 5, 1);
        Player computer = main.players[1];
        // The human's turn ends through an automatic factory session, so the computer plays before
        // the round briefing appears.
        makeRoomsAutomatically(main);
        Gui.click(Gui.dialog(DialogType.ROOMSUMMARY), Strings.get("BUTTON_ENDTURN"));
        Gui.click(Gui.window(Auction.class), Strings.get("BUTTON_CLOSE"));
        Gui.dialog(DialogType.ROUNDBRIEFING);
        assertNotEquals("", computer.ai.statusText);
        assertTrue(computer.rooms.size() > 0);
    }

    @Test
    void theLastRoundEndsTheGameAndSavesExperience() {
        // With one turn, ending the first build also ends the game.
        Gui.newGame(main, 1, 1);
        assertEquals(1, (int) Gui.field(main, "turns", Integer.class));
        Area area = readyArea();
        clickArea(main, area);
        MessageDialog briefing = Gui.dialog(DialogType.AREABRIEFING);
        tick(briefing);
        Gui.click(briefing, Strings.get("BUTTON_START"));
        Gui.click(Gui.dialog(DialogType.BUILDSUMMARY), Strings.get("BUTTON_ENDTURN"));
        Gui.waitFor(() -> main.state == GameState.MENU);
        assertFalse(main.gameRunning);
        // buttons[1] is disabled while a game runs (see quittingEndsARunningGame) and enabled
        // again here.
        assertTrue(main.menu.isVisible() && main.menu.buttons[1].isEnabled());
        int expected = area.owner == main.players[0] ? 10 : 0;
        // ProfileFiles.read takes a first and a last line, both inclusive, so 1, 1 returns that
        // single line.
        assertEquals("" + expected, ProfileFiles.read(Main.profileDir + "Ann.cfg", 1, 1, true)[0]);
    }

    @Test
    void quittingEndsARunningGame() {
        Gui.newGame(main, 5, 1);
        Gui.click(main.sideMenu, Strings.get("BUTTON_MENU"));
        Gui.waitFor(() -> main.menu.isVisible());
        // While a game runs, buttons[1] of the menu is disabled.
        assertFalse(main.menu.buttons[1].isEnabled());
        Gui.click(main.menu, Strings.get("MENU8"));
        QuitConfirmDialog quit = Gui.window(QuitConfirmDialog.class);
        // Press and release events are posted to the system event queue instead of calling
        // doClick, so they go through normal input dispatch, which withholds input from other
        // windows while the modal confirm dialog is showing.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(main.menu.buttons[0], id, 0,
                    MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
        Gui.pause(500);
        // After the pause the menu is still visible, because the click on buttons[0] had no effect
        // behind the dialog.
        assertTrue(main.menu.isVisible());
        Gui.click(quit, Strings.get("BUTTON_CANCEL"));
        // MENU0 leaves the menu and returns to the running game's overview.
        Gui.click(main.menu, Strings.get("MENU0"));
        Gui.waitFor(() -> main.state == GameState.OVERVIEW && !main.menu.isVisible());
        Gui.click(main.sideMenu, Strings.get("BUTTON_MENU"));
        Gui.click(main.menu, Strings.get("MENU8"));
        // BUTTON_CLOSE in the quit dialog ends the game, which re-enables buttons[1] and leaves
        // the state at MENU.
        Gui.click(Gui.window(QuitConfirmDialog.class), Strings.get("BUTTON_CLOSE"));
        Gui.waitFor(() -> !main.gameRunning && main.menu.buttons[1].isEnabled());
        assertEquals(GameState.MENU, main.state);
    }
}
