/*
 * Keeps the options dialog's turn count and its label in step with the turn slider.
 */
package ralvora;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TurnOptionListener implements ChangeListener {

   private OptionsDialog dialog;

   TurnOptionListener(OptionsDialog dialog) {
     this.dialog = dialog;
   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      this.dialog.turns = this.dialog.turnSlider.getValue();
      // Rebuilds the label from the two localized strings around the number, so a slider value of
      // 12 shows as the option text, then 12, then the turns word.
      this.dialog.turnLabel.setText(Strings.get("STR_TURNOPTION") + " " + this.dialog.turns + " " + Strings.get("STR_TURNS"));
   }
}
