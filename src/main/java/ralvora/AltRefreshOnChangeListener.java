/*
 * Forwards every change event from a watched component to the options dialog so it refreshes its
 * display.
 */
package ralvora;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AltRefreshOnChangeListener implements ChangeListener {

   private OptionsDialog dialog;

   AltRefreshOnChangeListener(OptionsDialog dialog) {
      this.dialog = dialog;

   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      // Calls refresh on every event, including intermediate ones while a control is still moving.
      this.dialog.refresh();
   }
}
