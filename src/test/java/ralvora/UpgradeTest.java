/*
 * Tests of upgrades. Each test begins at the human's first turn of a three-round game against one
 * computer. buy applies an upgrade straight to the human on the event thread, without an auction.
 * One test runs an auction and checks what each bidder pays. The others check the limit on one
 * upgrade, the effect of a set of upgrades on values read during play, and that upgrades survive
 * saving and loading the profile.
 */
package ralvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpgradeTest {

    Main main;

    @BeforeEach
    void start() {
        main = Gui.startGame();
    }

    private void buy(int index) {
        Gui.onEdt(() -> new UpgradeLabel(index, null).applyUpgrade(main.players[0]));
    }

    @Test
    void theHighestBidderGetsTheUpgradeAndPays() {
        // The auction opens after the human's first turn, so that turn is ended through an
        // automatic factory session.
        GameTest.makeRoomsAutomatically(main);
        Gui.click(Gui.dialog(DialogType.ROOMSUMMARY), Strings.get("BUTTON_ENDTURN"));
        Auction auction = Gui.window(Auction.class);
        Player human = main.players[0], computer = main.players[1];
        int humanMoney = human.money, computerMoney = computer.money;
        UpgradeLabel wanted = auction.upgrades.get(0), other = auction.upgrades.get(1);
        Gui.onEdt(() -> {
            // Every label's count at index 1 is zeroed, then set to 500 on the wanted upgrade and
            // 1500 on the other. The computer is later charged 1500, so it takes only the other
            // upgrade.
            for (UpgradeLabel label : auction.upgrades) {
                label.counts[1] = 0;
            }
            wanted.counts[1] = 500;
            other.counts[1] = 1500;
            auction.list.setSelectedIndex(0);
        });
        // Two bids of 500 bring the human's count to 1000, which beats the 500 on the wanted
        // upgrade.
        Gui.click(auction, Strings.get("BUTTON_BID") + " 500");
        Gui.click(auction, Strings.get("BUTTON_BID") + " 500");
        Gui.waitFor(() -> wanted.counts[0] == 1000);
        Component cell = Gui.onEdt(() -> auction.list.getCellRenderer().getListCellRendererComponent(auction.list, wanted, 0, true, false));
        // The selected cell shows title, description and the human's bid of 1000, separated by
        // HTML breaks.
        assertTrue(((JLabel) cell).getText().contains(wanted.title + "<BR>" + wanted.description + "<BR>" + Strings.get("STR_YOUR_BID") + 1000));
        int upgradesLeft = human.getUpgradesLeft();
        Gui.click(auction, Strings.get("BUTTON_CLOSE"));
        Gui.dialog(DialogType.ROUNDBRIEFING);
        assertEquals(humanMoney - 1000, human.money);
        assertEquals(computerMoney - 1500, computer.money);
        // Upgrades left fall by one only when the upgrade's index is below 18.
        assertEquals(upgradesLeft - (wanted.index < 18 ? 1 : 0), human.getUpgradesLeft());
    }

    @Test
    void anUpgradeAtItsMaximumIsRefused() {
        // Index 0 is bought four times, but the slot bonus stays at 3 and a further tryUpgrade(0)
        // is refused.
        for (int i = 0; i < 4; i++) {
            buy(0);
        }
        assertEquals(3, main.players[0].getSlotBonus());
        assertFalse(main.players[0].tryUpgrade(0));
    }

    @Test
    void eachGroupOfUpgradesChangesWhatPlayReads() {
        Player human = main.players[0];
        // Baselines are read before any purchase so each effect can be compared afterwards.
        int range = human.roomSizeRange(), perSession = human.roomsPerSession(), time = human.workerTime();
        int automatic = RoomGenerator.generate(main, human, 0).size();
        HouseBuilder house = new HouseBuilder(human);
        // A house holding one bedroom gives a value to compare once the upgrades are bought.
        house.rooms.add(new Room(main, RoomType.BEDROOM, RoomLayout.generate(main.random, RoomType.BEDROOM, (byte) 4), -1, -1, 0));
        int value = house.value();
        // One upgrade from each of these indices. Each assertion below checks the value one of
        // them changes.
        for (int index : new int[] { 0, 1, 2, 3, 4, 6, 9, 11, 19 }) {
            buy(index);
        }
        assertEquals(range + 1, human.roomSizeRange());
        assertEquals(perSession + 1, human.roomsPerSession());
        assertTrue(human.workerTime() < time);
        assertEquals(automatic + 1, RoomGenerator.generate(main, human, 0).size());
        assertTrue(house.value() > value);
        assertEquals(1, human.thiefEfficiency);
        assertEquals(1, human.roomLevel(2));
        assertEquals(3, human.getItemCounts()[3]);
        Gui.onEdt(() -> main.sideMenu.enableSlots(human));
        // The bonus slot for the current difficulty is enabled only after enableSlots runs with
        // the upgraded player.
        assertTrue(main.sideMenu.slots[Strings.bonusSlots[main.difficulty]].isEnabled());

        Gui.onEdt(() -> main.saveProfile(human, false));
        PlayerProfile saved = new PlayerProfile(main, PlayerType.HUMAN, "", 0);
        saved.load(ProfileFiles.read(Main.profileDir + "Ann.cfg", 0, 8, true));
        assertEquals(human.getUpgradesLeft(), saved.getUpgradesLeft());
        assertEquals(human.roomSizeRange(), saved.roomSizeRange());
        assertEquals(1, saved.roomLevel(2));
    }
}
