/*
 * Holds one isometric map cell: its grid position, ground type, image, elevation, and an optional
 * building, worker, pipe stack and overlay animations. The constructor picks the image and
 * elevation from the ground type. attach turns the cell into part of a building and stacks pipes
 * for raised elevation, while clear resets it to plain mud. paint draws the base image, the worker
 * and the pipes, and drawOverlay draws the animated top and bottom images later, advancing both
 * animations by one frame per call.
 */
package ralvora;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public final class Tile {

   public Main game;
   /**
    * Grid coordinates are stored as bytes, so positions outside -128 to 127 wrap when cast in the
    * constructor.
    */
   public byte tileX;
   public byte tileY;
   public Point screenPosition;
   public HouseBuilder building;
   /**
    * Elevation stays -1 for road, rock and any type the constructor does not match. attach adds to
    * it, and clear resets it to 0.
    */
   int elevation;
   public int tileSize;
   public Worker worker;
   public RoomType tileType;
   public Image image;
   public Image topImage;
   public Image bottomImage;
   /**
    * Four slots hold pipe pieces of size 1, 2, 4 and 8, at indexes 0 to 3.
    */
   public Pipe[] pipes;
   /**
    * When set, these drive the top and bottom overlay images frame by frame in drawOverlay.
    */
   Animation firstAnimation;
   Animation secondAnimation;

   public Tile(Main gameContainer, int xPosition, int yPosition, RoomType roomType) {
      this.elevation = -1;
      this.tileSize = 32;
      this.pipes = new Pipe[4];
      this.game = gameContainer;
      this.tileX = (byte) xPosition;
      this.tileY = (byte) yPosition;
      this.tileType = roomType;
      // Isometric projection: the cell at x 3, y 1 gets (3 − 1) × 32 = 64 across and (1 + 3) × 32
      // / 2 = 64 down.
      this.screenPosition = new Point((this.tileX - this.tileY) * this.tileSize,
            (this.tileY + this.tileX) * this.tileSize / 2);
      if (this.tileType == RoomType.EMPTY) {
         this.image = gameContainer.tileImages[0];
         this.elevation = 0;
      } else if (this.tileType == RoomType.ROAD) {
         this.image = gameContainer.tileImages[16];
         this.elevation = -1;
      } else if (this.tileType == RoomType.ROCK) {
         this.image = gameContainer.tileImages[18];
         this.elevation = -1;
      } else {
         int variant;
         if (this.tileType == RoomType.MUD) {
            // Picks a random variant: image 19 or 20 for mud, 23 to 25 for trees.
            variant = (int) (Math.random() * 2.0D) + 19;
            this.image = gameContainer.tileImages[variant];
            this.elevation = 0;
         } else if (this.tileType == RoomType.TREE) {
            variant = (int) (Math.random() * 3.0D) + 23;
            this.image = gameContainer.tileImages[variant];
            this.elevation = 0;
         }
      }

   }

   /**
    * A non-null room sets the building and type. A null image switches the cell to the CONNECT
    * type with image 17. The building must be set, either by this call or earlier, because the
    * cell is added to its tile list.
    */
   public final void attach(Room room, int elevationChange, Image image) {
      if (room != null) {
         this.building = room.house;
         this.tileType = room.roomType;
      }

      if (image != null) {
         this.image = image;
      } else {
         this.image = this.game.tileImages[17];
         this.tileType = RoomType.CONNECT;
      }

      // The elevation change is added even when it is zero or negative, but pipes are only added
      // for a positive change.
      this.elevation += elevationChange;
      // The tile is added again on each call, so repeated attaches list it more than once.
      this.building.tiles.add(this);
      // Any worker on the cell is removed when it becomes part of a building.
      if (this.worker != null) {
         this.worker = null;
      }

      if (elevationChange > 0) {
         if (this.elevation > 0) {
            // Split the elevation into pipe pieces of size 8, 4, 2 and 1
            int remaining = this.elevation;
            while (remaining > 0) {
               // Each pass takes every size that still fits: elevation 5 takes 4, then 1, leaving
               // 0. Each slot is filled only while it is empty, but the size is subtracted either
               // way.
               for (int size = 8; size > 0; size /= 2) {
                  // The test "remaining - size > -1" means the size is at most what remains.
                  if (remaining - size > -1) {
                     if (size == 8 && this.pipes[3] == null) {
                        this.pipes[3] = new Pipe(this.game, null, this.tileX + this.tileSize, this.tileY + this.tileSize,
                              (byte) size);
                     } else if (size == 4 && this.pipes[2] == null) {
                        this.pipes[2] = new Pipe(this.game, null, this.tileX + this.tileSize, this.tileY + this.tileSize,
                              (byte) size);
                     } else if (size == 2 && this.pipes[1] == null) {
                        this.pipes[1] = new Pipe(this.game, null, this.tileX + this.tileSize, this.tileY + this.tileSize,
                              (byte) size);
                     } else if (size == 1 && this.pipes[0] == null) {
                        this.pipes[0] = new Pipe(this.game, null, this.tileX + this.tileSize, this.tileY + this.tileSize,
                              (byte) size);
                     }
                     remaining -= size;
                  }
               }
            }
         }
      }

   }

   /**
    * Drops the building, the pipes and the worker and turns the cell into mud with image 19. The
    * animations and the bottom image are kept.
    */
   public final void clear() {
      this.building = null;

      for (int i = 0; i < this.pipes.length; ++i) {
         this.pipes[i] = null;
      }

      this.tileType = RoomType.MUD;
      this.image = this.game.tileImages[19];
      this.elevation = 0;
      this.worker = null;
      this.topImage = null;
   }

   /**
    * Recomputes the same projection as screenPosition and subtracts the game's scroll offsets.
    * Each type group has its own offset, so taller images such as machinery, raised by 2.25 tile
    * heights, line up with the cell.
    */
   public final void paint(Graphics graphics) {
      int screenX = this.tileX * this.tileSize - this.tileY * this.tileSize;
      int screenY = this.tileY * this.tileSize / 2 + this.tileX * this.tileSize / 2;
      if (this.tileType == RoomType.MACHINERY) {
         graphics.drawImage(this.image,
               screenX - this.game.scrollX - this.tileSize / 4 - this.tileSize,
               (int) (screenY - this.game.scrollY - this.tileSize * 2.25F),
               null);
      } else if (this.tileType == RoomType.PIPE) {
         graphics.drawImage(this.image,
               screenX - this.game.scrollX - this.tileSize - this.tileSize / 4,
               (int) (screenY - this.game.scrollY - this.tileSize * 2.0F),
               null);
      } else if (this.tileType == RoomType.FLOOR || this.tileType == RoomType.CONVEYOR) {
         graphics.drawImage(this.image,
               screenX - this.game.scrollX - this.tileSize / 2, screenY - this.game.scrollY - this.tileSize / 2,
               null);
      } else {
         graphics.drawImage(this.image,
               screenX - this.game.scrollX - this.tileSize / 4, screenY - this.game.scrollY - this.tileSize / 4,
               null);
      }

      graphics.setColor(Color.darkGray);
      // The worker is updated during painting, so it moves one step for each frame in which this
      // tile is painted.
      if (this.worker != null) {
          this.worker.update();
          this.worker.paint(graphics);
      }

      for (int i = 0; i < 4; ++i) {
         if (this.pipes[i] != null) {
            this.pipes[i].paint(graphics);
         }
      }

   }

   /**
    * Advances the animations once per call. When the first one shows its last frame, both
    * animations are dropped and the base image is cleared. The last top and bottom frames are kept
    * and drawn again on later calls.
    */
   public final void drawOverlay(Graphics graphics) {
      int screenX;
      int screenY;
      if (this.firstAnimation != null) {
         this.topImage = this.firstAnimation.nextFrame();
         if (this.secondAnimation != null) {
            this.bottomImage = this.secondAnimation.nextFrame();
         }

         if (this.firstAnimation.frame == this.firstAnimation.m_length - 1) {
            this.firstAnimation.frames = null;
            this.firstAnimation = null;
            if (this.secondAnimation != null) {
               this.secondAnimation.frames = null;
            }
            this.secondAnimation = null;
            this.image = null;
         }
      }

      screenX = this.tileX * this.tileSize - this.tileY * this.tileSize;
      screenY = this.tileY * this.tileSize / 2 + this.tileX * this.tileSize / 2;
      // Normal cells draw the bottom frame and then the top frame 8 pixels higher. Machinery and
      // conveyor cells draw only the top frame, raised like machinery in paint.
      if (this.tileType != RoomType.MACHINERY && this.tileType != RoomType.CONVEYOR) {
         graphics.drawImage(this.bottomImage, screenX - this.game.scrollX - this.tileSize / 4 - 1,
               screenY - this.game.scrollY - this.tileSize / 4 - 6, null);
         graphics.drawImage(this.topImage, screenX - this.game.scrollX - this.tileSize / 4 - 1,
               screenY - this.game.scrollY - 8 - this.tileSize / 4 - 6, null);
      } else {
         graphics.drawImage(this.topImage, screenX - this.game.scrollX - this.tileSize / 4 - this.tileSize,
               (int) (screenY - this.game.scrollY - this.tileSize * 2.25F),
               null);
      }

   }
}
