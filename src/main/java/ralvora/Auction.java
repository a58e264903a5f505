/*
 * Runs the between-rounds auction as a modal dialog. The constructor draws three distinct upgrades
 * and puts each computer player's random bid on one of them. It then builds the list with its bid
 * and close buttons and blocks in setVisible until the dialog is disposed. The human, always
 * players[0], bids through actionPerformed in steps of STEP, and closing settles every upgrade at
 * once. main.dialogOpen stays true while the dialog is up, which holds back the board's clicks and
 * the computer turns.
 */
package ralvora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The auction after each round: players bid on a few upgrades; on closing, each goes to its
 * highest bidder, who pays the bid.
 */
public final class Auction extends JDialog implements ActionListener {

    static final int STEP = 500;
    public final Main main;
    public final ArrayList<UpgradeLabel> upgrades = new ArrayList<>();
    final JList<UpgradeLabel> list;
    private final GameButton bidButton, closeButton;

    public Auction(Main main) {
        super(main, true);
        this.main = main;
        main.currentPlayer = main.players[0];
        // Redraws until three different indices out of 22 are held; the image is picked by index
        // modulo 4, so index 13 shows item image 1.
        while (upgrades.size() < 3) {
            int index = main.random.nextInt(22);
            if (upgrades.stream().noneMatch(label -> label.index == index)) {
                upgrades.add(new UpgradeLabel(index, new ImageIcon(main.itemImages[index % 4])));
            }
        }
        for (Player player : main.players) {
            if (player.type == PlayerType.CPU) {
                // A random multiple of STEP up to a quarter of the money: with 5000, 5000 / 4 /
                // 500 is 2, so the bid is 0, 500 or 1000.
                upgrades.get(main.random.nextInt(upgrades.size())).counts[player.m_index] =
                        STEP * main.random.nextInt(1 + player.money / 4 / STEP);
            }
        }
        setUndecorated(true);
        setSize(400, 320);
        setLocationRelativeTo(main.contentPanel);
        setLayout(null);
        list = new JList<>(upgrades.toArray(new UpgradeLabel[0]));
        list.setCellRenderer(new BidCellRenderer(this));
        list.setFixedCellHeight(72);
        list.setSelectedIndex(0);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBounds(16, 16, 368, 240);
        add(scroll);
        bidButton = new GameButton(main, Strings.get("BUTTON_BID") + " " + STEP, 80, 272, 110, 25, null);
        closeButton = new GameButton(main, Strings.get("BUTTON_CLOSE"), 210, 272, 110, 25, null);
        for (GameButton button : new GameButton[] { bidButton, closeButton }) {
            button.setImages(main.buttonImages[0], main.buttonImages[1], main.buttonImages[2], null);
            button.addActionListener(this);
            add(button);
        }
        add(new Overlay(main, 2, 0, 0, getWidth(), getHeight(), main.backgroundImages[0]));
        main.dialogOpen = true;
        setVisible(true);
    }

    /** what the human player has bid in all */
    private int bidTotal() {
        return upgrades.stream().mapToInt(label -> label.counts[0]).sum();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.playSound(main.sounds[0]);
        // The human's total over all upgrades may not pass its money: with 1200, bids go to 500
        // then 1000, and a third is refused because 1500 is more than 1200.
        if (event.getSource() == bidButton && list.getSelectedValue() != null
                && bidTotal() + STEP <= main.players[0].money) {
            list.getSelectedValue().counts[0] += STEP;
            list.repaint();
        } else if (event.getSource() == closeButton) {
            for (UpgradeLabel label : upgrades) {
                // indexOfMax keeps the first on a tie, so the human wins a tie with a computer;
                // when every count is 0 the check below leaves the upgrade unsold.
                int winner = IndexUtil.indexOfMax(label.counts);
                if (label.counts[winner] > 0) {
                    main.players[winner].money -= label.counts[winner];
                    label.applyUpgrade(main.players[winner]);
                    if (winner == 0) {
                        main.awards.unlockAward(label.index >= 10 && label.index < 18 ? 22 : 7);
                    }
                }
            }
            dispose();
            main.dialogOpen = false;
        }
    }
}
