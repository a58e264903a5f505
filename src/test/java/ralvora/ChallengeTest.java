/*
 * Plays the challenges for the profile Ann through the menus. In IQ rounds only the choice whose
 * layout equals the shown room's layout scores. In the room challenge, a room made to the order
 * scores. The tutorial runs through its three steps. Each test checks the profile's experience and
 * records, and what was written to Ann.cfg.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChallengeTest {

    Main main;

    @BeforeEach
    void start() {
        main = Gui.startWithProfile("Ann");
    }

    private static int match(IqChallenge iq) {
        // The search has no bound of its own; one choice must have the shown layout.
        return Gui.onEdt(() -> {
            for (int c = 0; ; c++) {
                if (iq.choices[c].layout.equals(iq.shown.layout)) {
                    return c;
                }
            }
        });
    }

    private void playIq(int matches) {
        Gui.click(main.menu, Strings.get("MENU3"));
        IqChallenge iq = Gui.waitFor(() -> main.state == GameState.IQ ? main.iqChallenge : null);
        // During the IQ round the player bar holds only the profile.
        assertEquals(List.of(main.profile), Gui.onEdt(() -> Arrays.stream(main.playerBar.getComponents()).map(panel -> ((PlayerPanel) panel).player).toList()));
        for (int i = 0; i < matches; i++) {
            int score = main.challengeScore;
            Room shown = iq.shown;
            // Picks the choice after the matching one, wrapping 3 to 0. A wrong pick brings a new
            // room but leaves the score as it was.
            Gui.later(iq.buttons[(match(iq) + 1) % 4]::doClick);
            Gui.waitFor(() -> iq.shown != shown);
            assertEquals(score, main.challengeScore);
            Gui.later(iq.buttons[match(iq)]::doClick);
            // The matching pick adds exactly one point.
            Gui.waitFor(() -> main.challengeScore == score + 1);
        }
        // timeLeft 1 ends the round, which opens the summary.
        Gui.onEdt(() -> iq.timeLeft = 1);
        Gui.click(Gui.dialog(DialogType.IQSUMMARY), Strings.get("BUTTON_CLOSE"));
        Gui.waitFor(() -> main.state == GameState.MENU && main.menu.isVisible());
    }

    @Test
    void iqRoundsScoreAndKeepTheBestRecord() {
        playIq(4);
        // Four matches give experience 2 and a record of 4.
        assertEquals(2, main.profile.experience);
        assertEquals(4, main.profile.iqRecord);
        playIq(1);
        // A later round of 1 changes neither; index 7 of Ann.cfg still holds the record of 4.
        assertEquals(2, main.profile.experience);
        assertEquals("4", ProfileFiles.read(Main.profileDir + "Ann.cfg", 7, 7, true)[0]);
    }

    @Test
    void roomChallengeOrdersFilledCountDouble() {
        Gui.click(main.menu, Strings.get("MENU4"));
        RoomEditor editor = Gui.waitFor(() -> main.state == GameState.ROOMDESIGN ? main.sideMenu.roomEditor : null);
        assertEquals(GameMode.ROOMCHALLENGE, main.mode);
        Gui.click(main.sideMenu, Strings.get("BUTTON_HELP"));
        HelpText help = Gui.window(HelpText.class);
        Gui.waitFor(() -> Gui.find(help, JLabel.class, "<HTML>" + Strings.get("TUTORIAL20") + "<BR>"));
        Gui.closeHelp();
        // Selects the ordered kind, then presses + from size 2 up to the order; e.g. an order of 4
        // needs two presses.
        Gui.click(editor, Strings.get("ROOMTYPE" + editor.orderKind));
        for (int size = 2; size < editor.orderSize; size++) {
            Gui.click(editor, "+");
        }
        Gui.click(editor, Strings.get("BUTTON_MAKEROOM"));
        Gui.waitFor(() -> editor.room != null);
        Gui.click(editor, Strings.get("BUTTON_STORE"));
        Gui.waitFor(() -> main.challengeScore == 1);
        Gui.click(main.sideMenu, Strings.get("BUTTON_END_SESSION"));
        MessageDialog summary = Gui.dialog(DialogType.ROOMCHALLENGESUMMARY);
        // The summary must show the points and the personal record line one after the other.
        assertTrue(Gui.field(summary, "messageLabel", JLabel.class).getText().contains(Strings.get("STR_POINTS") + "<BR>" + Strings.get("STR_RECORDPERSONAL")));
        Gui.click(summary, Strings.get("BUTTON_CLOSE"));
        Gui.waitFor(() -> main.state == GameState.MENU);
        // One filled order gives experience 2 and an order record of 1.
        assertEquals(2, main.profile.experience);
        assertEquals(1, main.profile.orderRecord);
    }

    @Test
    void theTutorialLeadsThroughItsThreeSteps() {
        Gui.click(main.menu, Strings.get("MENU2"));
        Gui.closeHelp();
        assertEquals(GameMode.TUTORIAL1, main.mode);
        Gui.click(Gui.dialog(DialogType.ROUNDBRIEFING), Strings.get("BUTTON_START"));
        Area area = main.board.areas[0][3];
        Gui.onEdt(() -> area.hidden = false);
        GameTest.clickArea(main, area);
        MessageDialog briefing = Gui.dialog(DialogType.AREABRIEFING);
        // In the tutorial the briefing's auto check box is not shown.
        assertFalse(Gui.field(briefing, "autoCheckBox", JCheckBox.class).isShowing());
        Gui.click(briefing, Strings.get("BUTTON_START"));
        Gui.waitFor(() -> main.state == GameState.BUILD);
        Gui.click(main.sideMenu, Strings.get("BUTTON_END_SESSION"));
        Gui.closeHelp();
        assertEquals(GameMode.TUTORIAL2, main.mode);
        Gui.click(Gui.dialog(DialogType.BUILDSUMMARY), Strings.get("BUTTON_ENDTURN"));
        Gui.click(Gui.window(Auction.class), Strings.get("BUTTON_CLOSE"));
        Gui.click(Gui.dialog(DialogType.ROUNDBRIEFING), Strings.get("BUTTON_START"));
        // The board's factory button is clicked only after the dialog flag clears.
        Gui.waitFor(() -> !main.dialogOpen);
        Gui.click(main.board, Strings.get("BUTTON_FACTORY"));
        Gui.click(Gui.dialog(DialogType.ROOMBRIEFING), Strings.get("BUTTON_START"));
        Gui.waitFor(() -> main.state == GameState.ROOMDESIGN);
        Gui.click(main.sideMenu, Strings.get("BUTTON_END_SESSION"));
        Gui.window(HelpText.class);
        assertEquals(GameMode.TUTORIAL3, main.mode);
        Gui.closeHelp();
        // The tutorial ends the game and returns to the menu while the room summary is still open.
        Gui.waitFor(() -> main.state == GameState.MENU && !main.gameRunning);
        Gui.click(Gui.dialog(DialogType.ROOMSUMMARY), Strings.get("BUTTON_ENDTURN"));
        // The first seven characters of Ann.cfg's line index 3 must read "0 1 1 1".
        assertEquals("0 1 1 1", ProfileFiles.read(Main.profileDir + "Ann.cfg", 3, 3, true)[0].substring(0, 7));
    }
}
