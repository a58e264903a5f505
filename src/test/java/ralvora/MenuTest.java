/*
 * Tests of the start-up menu, profiles, awards, help, music and file reading, run outside a game.
 * Before each test Gui.reset closes every window and deletes the data directory, so each start is
 * a first start. The tests click menu entries by their string keys, wait for the resulting dialog
 * or window, and check both what is on screen and what the program wrote to game.cfg and the
 * profile files.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import audio.AudioStreamPlayer;
import velbevan.AwardDialog;

class MenuTest {

    @BeforeEach
    void reset() {
        Gui.reset();
    }

    @Test
    void firstStartMakesAProfileThatTheNextStartLoads() throws Exception {
        // A profile file named Bo is written before the start so that "Bo" is already taken when
        // the creation dialog asks for a name.
        new File(Main.profileDir).mkdirs();
        java.nio.file.Files.write(new File(Main.profileDir + "Bo.cfg").toPath(), "Bo\n0\n\n\n\n\n\n0\n0\n".getBytes());
        Main main = Gui.start();
        HelpText helpWindow = Gui.window(HelpText.class);
        // A first start opens the help window on the first tutorial text, wrapped in HTML and
        // ending in a line break.
        JLabel help = Gui.waitFor(() -> Gui.find(helpWindow, JLabel.class, "<HTML>" + Strings.get("TUTORIAL0") + "<BR>"));
        Gui.closeHelp();
        MessageDialog dialog = Gui.dialog(DialogType.PROFILECREATION);
        JTextField name = Gui.field(dialog, "nameField", JTextField.class);
        // An empty name and the taken "Bo" are both refused: 300 ms after each click the dialog is
        // still showing.
        for (String refused : new String[] { "", "Bo" }) {
            Gui.onEdt(() -> name.setText(refused));
            Gui.click(dialog, Strings.get("BUTTON_START"));
            Gui.pause(300);
            assertTrue(dialog.isShowing());
        }
        // The message left after the last attempt is the taken-name text.
        assertEquals(Strings.get("STR_NAMETAKEN"), Gui.field(dialog, "messageLabel", JLabel.class).getText());
        Gui.onEdt(() -> name.setText("Ann"));
        Gui.click(dialog, Strings.get("BUTTON_START"));
        Gui.waitFor(() -> !dialog.isShowing());
        assertTrue(new File(Main.profileDir + "Ann.cfg").exists());
        assertEquals("Ann", ProfileFiles.read(Main.dataPath + "game.cfg", 0, 0, true)[0]);
        Gui.onEdt(main::exit);

        // The second start finds Ann in game.cfg and loads her without the creation dialog.
        Main again = Gui.start();
        Gui.pause(600);
        assertEquals("Ann", again.profile.m_name);
        assertFalse(help.isShowing());
    }

    @Test
    void changeProfileListsProfilesAndLoadsTheSelectedOne() throws Exception {
        Main main = Gui.startWithProfile("Ann");
        // MENU5 opens profile changing, and its new-profile button leads to the creation dialog;
        // the new profile Cy becomes current.
        Gui.click(main.menu, Strings.get("MENU5"));
        Gui.click(Gui.dialog(DialogType.CHANGEPROFILE), Strings.get("BUTTON_NEWPROFILE"));
        MessageDialog creation = Gui.dialog(DialogType.PROFILECREATION);
        Gui.onEdt(() -> Gui.field(creation, "nameField", JTextField.class).setText("Cy"));
        Gui.click(creation, Strings.get("BUTTON_START"));
        Gui.waitFor(() -> "Cy".equals(main.profile.m_name));

        Gui.click(main.menu, Strings.get("MENU5"));
        MessageDialog change = Gui.dialog(DialogType.CHANGEPROFILE);
        JList list = Gui.field(change, "profileList", JList.class);
        // Both profiles are listed. Entry 0 renders with Ann's name and the first rank name.
        assertEquals(2, list.getModel().getSize());
        JLabel cell = (JLabel) Gui.onEdt(() -> list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false));
        assertTrue(cell.getText().contains("Ann") && cell.getText().contains(Strings.rankNames[0]));
        Gui.onEdt(() -> list.setSelectedIndex(0));
        // Closing with entry 0 selected loads Ann and updates the rank label.
        Gui.click(change, Strings.get("BUTTON_CLOSE"));
        Gui.waitFor(() -> "Ann".equals(main.profile.m_name));
        assertTrue(Gui.onEdt(() -> main.rankLabel.getText()).contains(Strings.rankNames[0]));
    }

    @Test
    void awardsHelpMusicAndExitFromTheMenu() throws Exception {
        Main main = Gui.startWithProfile("Ann");
        Gui.click(main.menu, Strings.get("MENU6"));
        AwardDialog awards = Gui.window(AwardDialog.class);
        // awards is a private array of 24 buttons. Clicking button 3 puts its name, with an HTML
        // prefix, into the private nameLabel.
        velbevan.AwardButton[] buttons = Gui.field(awards, "awards", velbevan.AwardButton[].class);
        assertEquals(24, buttons.length);
        Gui.later(buttons[3]::doClick);
        JLabel title = Gui.field(awards, "nameLabel", JLabel.class);
        Gui.waitFor(() -> ("<HTML>" + buttons[3].m_name).equals(title.getText()));
        Gui.click(awards, Strings.get("BUTTON_CLOSE"));
        Gui.waitFor(() -> !awards.isShowing());

        // MENU9 opens help on the game detail text.
        Gui.click(main.menu, Strings.get("MENU9"));
        HelpText helpWindow = Gui.window(HelpText.class);
        Gui.waitFor(() -> Gui.find(helpWindow, JLabel.class, "<HTML>" + Strings.get("HELP_GAME_DETAIL") + "<BR>"));
        Gui.closeHelp();

        assertTrue(main.musicEnabled);
        // MENU7 turns music off.
        Gui.click(main.menu, Strings.get("MENU7"));
        Gui.waitFor(() -> !main.musicEnabled);
        // The player is taken after the switch so the wait checks that the current player's line
        // has closed.
        AudioStreamPlayer closed = main.musicPlayer;
        Gui.waitFor(() -> !closed.isLineOpen());
        assertEquals("0", ProfileFiles.read(Main.dataPath + "game.cfg", 2, 2, true)[0]);

        // MENU10 exits, after which the frame is no longer displayable.
        Gui.click(main.menu, Strings.get("MENU10"));
        Gui.waitFor(() -> !main.isDisplayable());
    }

    @Test
    void missingFilesAndLinesReadAsNull() throws Exception {
        assertArrayEquals(new String[] { null, null }, ProfileFiles.read(Main.dataPath + "none.cfg", 0, 1, true));
        new File(Main.dataPath).mkdirs();
        java.nio.file.Files.write(new File(Main.dataPath + "one.cfg").toPath(), " Ann \n".getBytes());
        // A one-line file gives its line trimmed, " Ann " read as "Ann", and null for the line
        // past its end.
        assertArrayEquals(new String[] { "Ann", null }, ProfileFiles.read(Main.dataPath + "one.cfg", 0, 1, true));
    }

    @Test
    void rankIndexKeepsANextRank() {
        assertEquals(0, Main.rankIndex(0));
        // Even for the largest int the index stops at the second-to-last entry, so one rank always
        // remains above it.
        assertEquals(Strings.rankNames.length - 2, Main.rankIndex(Integer.MAX_VALUE));
    }

    @Test
    void aLoopingPlayerPlaysOnUntilClosed() {
        // After 1.5 seconds a looping player still has its line open. close ends it, and so does a
        // close made right after construction.
        AudioStreamPlayer player = new AudioStreamPlayer("music/musicTitle.au", true);
        Gui.pause(1500);
        assertTrue(player.isLineOpen());
        player.close();
        Gui.waitFor(() -> !player.isLineOpen());
        AudioStreamPlayer closedAtOnce = new AudioStreamPlayer("music/musicTitle.au", true);
        closedAtOnce.close();
        Gui.waitFor(() -> !closedAtOnce.isLineOpen());
    }
}
