/*
 * Rebuilds a row of player panels each time refresh runs and lets a click on a rival's panel start
 * a theft. steal checks the game state before recording the target on the board and opening either
 * the steal dialog or the lack-of-money dialog.
 */
package ralvora;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** The strip above the board with one PlayerPanel a player; with steal selected a rival's panel picks the target. */
public final class PlayerBar extends JPanel {

    private final Main game;

    public PlayerBar(Main game) {
        this.game = game;
        setBounds(0, 0, 928, game.topOffset);
    }

    public void refresh() {
        removeAll();
        // One row with a column per player and 4 pixels between them; removeAll first keeps
        // earlier panels and their listeners from piling up.
        setLayout(new GridLayout(1, game.players.length, 4, 0));
        for (Player player : game.players) {
            PlayerPanel panel = new PlayerPanel(this, game, this, player);
            panel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    steal(panel.player);
                }
            });
            add(panel);
        }
        // The children changed, so layout and painting have to be redone.
        revalidate();
        repaint();
    }

    void steal(Player target) {
        if (game.board.stealButton.isSelected() && game.state == GameState.OVERVIEW && !game.dialogOpen
                && game.currentPlayer.type == PlayerType.HUMAN && target != game.currentPlayer) {
            game.board.theftTarget = target;
            // The target is recorded either way; with 2999 money the lack-of-money dialog opens,
            // with 3000 the steal dialog.
            game.activeDialog = new MessageDialog(game,
                    game.currentPlayer.money < 3000 ? DialogType.LACKMONEY : DialogType.STEALROOMS);
        }
    }
}
