/*
 * Checks award 0 for the profile Ann. The first house built in area 3,3 starts the name and icon
 * animations, writes 1 at the start of Ann.cfg's line index 2 and gives the award button its
 * unlocked icon. A second unlock starts no animation. After exit and restart, the award dialog
 * still shows award 0 unlocked and award 12 locked.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import velbevan.AwardButton;
import velbevan.AwardDialog;

class AwardTest {

    Main main;

    @BeforeEach
    void start() {
        main = Gui.startWithProfile("Ann");
    }

    @Test
    void theFirstHouseUnlocksItsAwardOnceAndTheProfileKeepsIt() {
        Gui.newGame(main, 3, 1);
        Area area = main.board.areas[3][3];
        Gui.onEdt(() -> {
            area.hidden = false;
            // Adds 2 + roomMode generated rooms, so the build has rooms to place.
            main.currentPlayer.rooms.addAll(RoomGenerator.generate(main, main.currentPlayer, 0));
        });
        GameTest.clickArea(main, area);
        MessageDialog briefing = Gui.dialog(DialogType.AREABRIEFING);
        GameTest.tick(briefing);
        Gui.click(briefing, Strings.get("BUTTON_START"));
        Gui.dialog(DialogType.BUILDSUMMARY);
        assertNotNull(main.awardNameAnimation);
        assertNotNull(main.awardIconAnimation);
        // The first character of the line at index 2 must be '1' once the award is unlocked.
        assertEquals('1', ProfileFiles.read(Main.profileDir + "Ann.cfg", 2, 2, true)[0].charAt(0));
        // icons[0] is the unlocked picture and icons[1] the locked one, as the checks after
        // restart also show.
        assertEquals(Gui.field(main.awards, "icons", ImageIcon[].class)[0], Gui.field(main.awards, "awards", AwardButton[].class)[0].getIcon());
        // Both animations must end first, so the null check below shows that the repeated unlock
        // did not start new ones.
        Gui.waitFor(() -> main.awardNameAnimation == null && main.awardIconAnimation == null);
        Gui.onEdt(() -> main.awards.unlockAward(0));
        assertNull(main.awardNameAnimation);

        Gui.onEdt(() -> {
            main.gameRunning = false;
            main.exit();
        });
        // No profile is passed here, so the unlocked award must come back from what was saved.
        Main again = Gui.start();
        Gui.later(again.awards::showDialog);
        AwardDialog dialog = Gui.window(AwardDialog.class);
        AwardButton[] buttons = Gui.field(dialog, "awards", AwardButton[].class);
        ImageIcon[] icons = Gui.field(again.awards, "icons", ImageIcon[].class);
        assertTrue(buttons[0].unlocked);
        assertEquals(icons[0], buttons[0].getIcon());
        assertFalse(buttons[12].unlocked);
        assertEquals(icons[1], buttons[12].getIcon());
    }
}
