/*
 * Draws each entry of an auction list as a label with the matching upgrade's icon, title and
 * description, plus the current player's bid count when that player is human. One JLabel is reused
 * for every row: each call sets colors from the selection state, finds the value in
 * auction.upgrades and returns itself.
 */
package ralvora;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class BidCellRenderer extends JLabel implements ListCellRenderer{

    private Auction auction;

    public BidCellRenderer(Auction auction){
        super();
        this.auction=auction;
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    public final Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){

        // A value not found gives -1; the label then only gets new colors and keeps the icon and
        // text set for the previous row.
        int upgradeIndex = auction.upgrades.indexOf(value);
        if(isSelected){
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else{
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if(upgradeIndex>-1){
            // set text display of the upgrade label
            UpgradeLabel ul = auction.upgrades.get(upgradeIndex);
            ImageIcon icon = ul.icon;
            String text = "<HTML>"+ul.title+"<BR>"+ul.description+"<BR>";

            if(auction.main.currentPlayer.type==PlayerType.HUMAN){
                // The count is read at the current player's m_index, so every row shows the bid of
                // whoever is active now.
                text+=Strings.get("STR_YOUR_BID")+ul.counts[auction.main.currentPlayer.m_index];
            }

            setIcon(icon);
            setHorizontalAlignment(LEFT);
            // Text and font are set only when the upgrade has an icon.
            if(icon != null){
                setText(text);
                setFont(list.getFont());
            }
        }
        return this;
    }
}
