/*
 * Enables the message dialog's primary button once the user has settled on a list selection.
 */
package ralvora;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionEnabler implements ListSelectionListener {

   private MessageDialog dialog;

   ListSelectionEnabler(MessageDialog dialog) {
      this.dialog = dialog;

   }

   @Override
   public final void valueChanged(ListSelectionEvent event) {
      // Adjusting events arrive during a drag, so the button is enabled only on the final event;
      // it is never disabled here.
      if(!event.getValueIsAdjusting()) {
         this.dialog.primaryButton.setEnabled(true);
      }

   }
}
