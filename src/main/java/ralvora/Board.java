/*
 * Draws the board as a SIZE by SIZE grid of areas, each in a CELL square after a 20 pixel margin.
 * Each cell shows its owner's icon, price and house count, a question mark when hidden and a
 * picture while protesters are there. Clicks on a cell and on the factory and warehouse buttons
 * act only on a human's turn in the overview with no dialog open. A cell click goes to
 * game.areaClicked, and a button opens a MessageDialog.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/** The overview: the areas of the town, with the factory, warehouse and steal buttons. */
public final class Board extends JComponent {

    static final int CELL = 150;
    private final Main game;
    static final int SIZE = 4;
    public final int size = SIZE;
    public final Area[][] areas = new Area[size][size];
    public Player theftTarget;
    public final JToggleButton stealButton = new JToggleButton(Strings.get("BUTTON_STEAL"));
    private final GameButton factoryButton, warehouseButton;

    public Board(Main game) {
        this.game = game;
        for (int column = 0; column < size; column++) {
            for (int row = 0; row < size; row++) {
                areas[column][row] = new Area(game, column, row);
            }
        }
        factoryButton = new GameButton(game, Strings.get("BUTTON_FACTORY"), 640, 40, 140, 30, null);
        warehouseButton = new GameButton(game, Strings.get("BUTTON_WAREHOUSE"), 640, 80, 140, 30, null);
        stealButton.setBounds(640, 120, 140, 30);
        stealButton.setFocusable(false);
        add(stealButton);
        for (GameButton button : new GameButton[] { factoryButton, warehouseButton }) {
            button.setImages(game.buttonImages[0], game.buttonImages[1], game.buttonImages[2], game.buttonImages[3]);
            // One listener serves both buttons and picks the dialog by which one fired.
            button.addActionListener(event -> open(event.getSource() == factoryButton ? DialogType.ROOMBRIEFING : DialogType.WAREHOUSE));
            add(button);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                // Integer division truncates toward zero, so points in the 20 pixel margin would
                // land in cell 0, hence the checks below; x = 190 gives column (190 - 20) / 150 =
                // 1, and the 8 pixel gap after a drawn cell counts as that cell.
                int column = (event.getX() - 20) / CELL, row = (event.getY() - 20) / CELL;
                if (event.getX() >= 20 && event.getY() >= 20 && column < size && row < size && humanTurn()) {
                    game.areaClicked(areas[column][row]);
                }
            }
        });
    }

    private boolean humanTurn() {
        return game.gameRunning && game.state == GameState.OVERVIEW && !game.dialogOpen
                && game.currentPlayer.type == PlayerType.HUMAN;
    }

    private void open(DialogType type) {
        if (humanTurn()) {
            game.currentPlayer.getItemCounts();
            game.activeDialog = new MessageDialog(game, type);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(game.backgroundImages[0], 0, 0, getWidth(), getHeight(), null);
        for (Area[] column : areas) {
            for (Area area : column) {
                int x = 20 + area.column * CELL, y = 20 + area.row * CELL;
                // Cells are drawn 8 pixels smaller than CELL, leaving a gap between areas.
                g.drawImage(game.tileImages[0], x, y, CELL - 8, CELL - 8, null);
                if (area.owner != null) {
                    g.drawImage(area.owner.icon.getImage(), x + 4, y + 4, 32, 32, null);
                }
                g.setColor(Color.black);
                g.drawString(Strings.get("STR_MONEY_SIGN") + area.price, x + 44, y + 20);
                g.drawString(area.houses.size() + Strings.get("STR_HOUSES"), x + 44, y + 36);
                if (area.hidden) {
                    g.drawString("?", x + 120, y + 20);
                }
                // The picture shows only while the protest's countdown is above 0; finishTurn
                // lowers it once per turn.
                if (area.protest.getDuration() > 0) {
                    g.drawImage(game.featureImages[0], x + 4, y + 60, 64, 32, null);
                }
            }
        }
    }
}
