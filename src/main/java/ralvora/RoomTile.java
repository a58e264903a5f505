package ralvora;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** A room shown in a dialog's grid of rooms. */
final class RoomTile extends JLabel {

    RoomTile(MessageDialog dialog, Room room) {
        // At 8 pixels a cell the icon is 32 by 32.
        super(new ImageIcon(room.image(8)));
        setToolTipText(Strings.get("ROOMTYPE" + room.kind()) + ", " + room.layout.size);
    }
}
