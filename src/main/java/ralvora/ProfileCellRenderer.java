/*
 * Draws each PlayerProfile in a JList with one reused label. Its HTML text holds the name in bold,
 * then the rank name with experience, then both records, and its colours follow the row's
 * selection state.
 */
package ralvora;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** A profile in the list of profiles: its name, rank and records. */
final class ProfileCellRenderer extends JLabel implements ListCellRenderer {

    ProfileCellRenderer(MessageDialog dialog) {
        // The label must be opaque, or the selection background set for each row would never be
        // painted.
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Every list element is cast to PlayerProfile.
        PlayerProfile profile = (PlayerProfile) value;
        setText("<HTML><B>" + profile.m_name + "</B><BR>" + Strings.rankNames[Main.rankIndex(profile.experience)]
                + " (" + profile.experience + ")<BR>" + Strings.get("STR_IQRECORD") + " " + profile.iqRecord + ", "
                + Strings.get("STR_ORDERRECORD") + " " + profile.orderRecord);
        setFont(list.getFont());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        // Every row gets this same label back, so each call has to set all of its text, font and
        // colours again.
        return this;
    }
}
