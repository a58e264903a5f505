/*
 * Forwards every change event from a watched component to the options dialog so it refreshes its
 * display.
 */
package ralvora;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshOnChangeListener implements ChangeListener {

   private OptionsDialog dialog;

   RefreshOnChangeListener(OptionsDialog dialog) {
      this.dialog = dialog;

   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      // Runs on each change event, so the dialog is refreshed repeatedly while a slider is
      // dragged.
      this.dialog.refresh();
   }
}
