package velbevan;

import javax.swing.Icon;
import javax.swing.JButton;

/** One award in the award dialog: its icon shows whether it is unlocked. */
public final class AwardButton extends JButton {

    public String m_name;
    public String description;
    public boolean unlocked;

    public AwardButton(String name, Icon icon, String description) {
        super(icon);
        this.m_name = name;
        this.description = description;
        // The tooltip shows the name alone; description is only stored.
        setToolTipText(name);
    }
}
