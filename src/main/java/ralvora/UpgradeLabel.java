/*
 * Shows one upgrade choice as a labelled component with a localized title and tooltip, and applies
 * it to a player profile. Both text tables have 22 entries and are filled once, when the class
 * loads; the constructor copies the entry at its index. Entries 0 to 17 are paid upgrades that
 * first go through the profile's tryUpgrade. Entries 18 to 21 add three new rooms of one type
 * straight to the profile.
 */
package ralvora;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class UpgradeLabel extends JLabel {

   /**
    * getCounts returns this array itself, so changes made by the caller show up here.
    */
   int[] counts;
   int index;
   ImageIcon icon;
   String title;
   String description;
   private static String[] titles;
   private static String[] descriptions;

   /**
    * The index must be in 0 to 21, the size of the text tables, or the constructor throws.
    */
   public UpgradeLabel(int index, ImageIcon icon) {
      this.counts = new int[4];
      this.setSize(256, 64);
      this.index = index;
      this.icon = icon;
      this.setText(titles[index]);
      this.title = titles[index];
      this.description = descriptions[index];
      this.setFont(Strings.defaultFont);
      this.setToolTipText(this.description);
   }

   public final void applyUpgrade(PlayerProfile playerProfile) {
      // Short-circuit evaluation means tryUpgrade is never called for indexes of 18 and above. For
      // a lower index whose tryUpgrade fails, the else branch is also skipped, so nothing changes.
      if (this.index < 18 && playerProfile.tryUpgrade(this.index)) {
         if (this.index == 0) {
            playerProfile.upgradeSlots();
         } else if (this.index == 1) {
            playerProfile.upgradeConveyorWidth(1);
         } else if (this.index == 2) {
            playerProfile.upgradeConveyorLength(1);
         } else if (this.index == 3) {
            playerProfile.upgradeBuildTime(1);
         } else if (this.index == 4) {
            playerProfile.upgradeRoomMode(1);
         } else if (this.index == 5) {
            // Indexes 5 to 8 pass efficiency slots 0, 2, 1 and 3 in that order.
            playerProfile.upgradeEfficiency(0, 1);
         } else if (this.index == 6) {
            playerProfile.upgradeEfficiency(2, 1);
         } else if (this.index == 7) {
            playerProfile.upgradeEfficiency(1, 1);
         } else if (this.index == 8) {
            playerProfile.upgradeEfficiency(3, 1);
         } else if (this.index == 9) {
            playerProfile.upgradeThiefEfficiency(1);
         } else if (this.index == 10) {
            // Indexes 10 to 13 and 14 to 17 both pass quality slots 0, 2, 1 and 3 in that order.
            playerProfile.upgradeRoomQuality(0);
         } else if (this.index == 11) {
            playerProfile.upgradeRoomQuality(2);
         } else if (this.index == 12) {
            playerProfile.upgradeRoomQuality(1);
         } else if (this.index == 13) {
            playerProfile.upgradeRoomQuality(3);
         } else if (this.index == 14) {
            playerProfile.upgradeRoomQuality(0);
         } else if (this.index == 15) {
            playerProfile.upgradeRoomQuality(2);
         } else if (this.index == 16) {
            playerProfile.upgradeRoomQuality(1);
         } else if (this.index == 17) {
            playerProfile.upgradeRoomQuality(3);
         }
      } else if (this.index > 17) {
         // Entries from 18 on grant three extra rooms of the type their title names
         int roomType = new int[] { 0, 3, 1, 2 }[this.index - 18];

         // Each of the three rooms raises the type count and gets its own random layout. Its size
         // is 2 plus a random fraction of roomSizeRange, truncated to a byte, so a range of 3
         // gives sizes 2 to 4. Position -1, -1 and the profile's level for that type are passed to
         // the new room.
         for (int i = 0; i < 3; ++i) {
            ++playerProfile.roomCounts[roomType];
            playerProfile.rooms.add(
                  new Room(playerProfile.game, playerProfile.game.roomTypes[roomType],
                        RoomLayout.generate(playerProfile.game.random, playerProfile.game.roomTypes[roomType],
                              (byte) (Math.random() * playerProfile.roomSizeRange() + 2.0D)),
                        -1, -1, playerProfile.roomLevel(roomType)));
         }
      }

   }

   public final int[] getCounts() {
      return this.counts;
   }

   static {
      // The tables run in parallel: index 0 to 4 are general upgrades, 5 to 9 efficiencies, 10 to
      // 17 two tiers of room quality, and 18 to 21 room bundles. The bundles use the room name
      // plus " x 3" as both title and description.
      String[] texts = new String[22];
      texts[0] = Strings.get("UPGRADE_SLOTS");
      texts[1] = Strings.get("UPGRADE_CONVEYOR_WIDTH");
      texts[2] = Strings.get("UPGRADE_CONVEYOR_LENGTH");
      texts[3] = Strings.get("UPGRADE_BUILD_TIME");
      texts[4] = Strings.get("UPGRADE_ROOM_MODE");
      texts[5] = Strings.get("UPGRADE_EFFICENCY_LIVING");
      texts[6] = Strings.get("UPGRADE_EFFICENCY_BED");
      texts[7] = Strings.get("UPGRADE_EFFICENCY_KITCHEN");
      texts[8] = Strings.get("UPGRADE_EFFICENCY_BATH");
      texts[9] = Strings.get("UPGRADE_EFFICENCY_THIEF");
      texts[10] = Strings.get("UPGRADE_ROOM_QUALITY_LIVING1");
      texts[11] = Strings.get("UPGRADE_ROOM_QUALITY_BED1");
      texts[12] = Strings.get("UPGRADE_ROOM_QUALITY_KITCHEN1");
      texts[13] = Strings.get("UPGRADE_ROOM_QUALITY_BATHROOM1");
      texts[14] = Strings.get("UPGRADE_ROOM_QUALITY_LIVING2");
      texts[15] = Strings.get("UPGRADE_ROOM_QUALITY_BED2");
      texts[16] = Strings.get("UPGRADE_ROOM_QUALITY_KITCHEN2");
      texts[17] = Strings.get("UPGRADE_ROOM_QUALITY_BATHROOM2");
      texts[18] = Strings.get("ROOMTYPE0") + " x 3";
      texts[19] = Strings.get("ROOMTYPE3") + " x 3";
      texts[20] = Strings.get("ROOMTYPE1") + " x 3";
      texts[21] = Strings.get("ROOMTYPE2") + " x 3";
      titles = texts;
      texts = new String[22];
      texts[0] = Strings.get("UPGRADE_SLOTS_DESC");
      texts[1] = Strings.get("UPGRADE_CONVEYOR_WIDTH_DESC");
      texts[2] = Strings.get("UPGRADE_CONVEYOR_LENGTH_DESC");
      texts[3] = Strings.get("UPGRADE_BUILD_TIME_DESC");
      texts[4] = Strings.get("UPGRADE_ROOM_MODE_DESC");
      texts[5] = Strings.get("UPGRADE_EFFICENCY_LIVING_DESC");
      texts[6] = Strings.get("UPGRADE_EFFICENCY_BED_DESC");
      texts[7] = Strings.get("UPGRADE_EFFICENCY_KITCHEN_DESC");
      texts[8] = Strings.get("UPGRADE_EFFICENCY_BATH_DESC");
      texts[9] = Strings.get("UPGRADE_EFFICENCY_THIEF_DESC");
      texts[10] = Strings.get("UPGRADE_ROOM_QUALITY_LIVING1_DESC");
      texts[11] = Strings.get("UPGRADE_ROOM_QUALITY_BED1_DESC");
      texts[12] = Strings.get("UPGRADE_ROOM_QUALITY_KITCHEN1_DESC");
      texts[13] = Strings.get("UPGRADE_ROOM_QUALITY_BATHROOM1_DESC");
      texts[14] = Strings.get("UPGRADE_ROOM_QUALITY_LIVING1_DESC");
      texts[15] = Strings.get("UPGRADE_ROOM_QUALITY_BED1_DESC");
      texts[16] = Strings.get("UPGRADE_ROOM_QUALITY_KITCHEN1_DESC");
      texts[17] = Strings.get("UPGRADE_ROOM_QUALITY_BATHROOM1_DESC");
      texts[18] = Strings.get("ROOMTYPE0") + " x 3";
      texts[19] = Strings.get("ROOMTYPE3") + " x 3";
      texts[20] = Strings.get("ROOMTYPE1") + " x 3";
      texts[21] = Strings.get("ROOMTYPE2") + " x 3";
      descriptions = texts;
   }
}
