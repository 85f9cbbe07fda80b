/*
 * Static helpers for a 128-by-128 game view on Nokia MIDP phones. They build and paint themed
 * backgrounds, draw bordered panels and a scrolling menu, play tone effects and MIDI tracks, run
 * multi-tap text entry, and save and load settings and game state in a record store. All state
 * sits in public static fields shared with GameState and FrameTable. drawMenu reads what setMenu
 * and the scroll methods leave behind, and drawBackground reads the gradient and sprite arrays
 * that initBackground fills for the current theme. Text entry expects resetTextInput first, then
 * onTextKeyPressed per key, getTextWithCursor once per frame and commitPendingChar at the end.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * GameScreenUtil handles rendering helpers, menu drawing, background setup,
 * sound playback, text entry and persistent settings storage.
 */
public final class GameScreenUtil {
	/**
	 * Index of the first menu item in the visible window.
	 */
	public static int scrollIndex = 0;
	/**
	 * Pixel shift inside a 12-pixel menu row, subtracted from every row's y so the list can scroll
	 * smoothly between whole rows.
	 */
	public static int scrollOffset = 0;
	/**
	 * Positions and tile kinds of the 20 decorative sprites that initBackground creates for themes
	 * 2 and 3; a kind indexes GameState.tileImages[theme][0].
	 */
	public static int[] spriteX;
	public static int[] spriteY;
	public static int[] spriteKind;
	/**
	 * Selects the tile set GameState.tileImages[theme] and the colour scheme; themes 0, 1 and 4
	 * paint tiles, themes 2 and 3 paint gradient bands.
	 */
	public static byte theme;
	/**
	 * One colour per 8-pixel horizontal band, sized to GameState.cols; drawBackground indexes them
	 * by yLoc / 8.
	 */
	private static int[] gradientR;
	private static int[] gradientG;
	private static int[] gradientB;
	/**
	 * Panel border pieces: drawPanel tiles index 8 along the top and bottom edges and places
	 * indexes 0 and 1 at the corners and sides.
	 */
	public static Image[] frameImages;
	public static Image[] altImages;
	/**
	 * Menu rows; a row of one character also gets an image from letterKeys, and in dialog mode a
	 * row shorter than 2 characters ends the visible list.
	 */
	public static String[] menuItems;
	public static String[] menuHints;
	/**
	 * Characters matched against one-character menu rows; the position found selects the
	 * letterImages entry, except position 5, which gets symbol images.
	 */
	public static String letterKeys;
	public static int spareCounter = 0;
	public static Image[] letterImages;
	public static boolean sfxEnabled = true;
	public static boolean musicEnabled = true;
	/**
	 * Eight players loaded from /s0.mid to /s7.mid by loadMidiPlayers; slots whose load failed
	 * stay null.
	 */
	private static Player[] midiPlayers;
	private static byte[] sound1Data =
		new byte[] {
			2, 74, 58, 64, 4, 0, 29, 34, -78, 84, 81, -54, 26, -95, 122,
			20, -95, 26, 36, -59, 9, 81, 5, 40, 0
	};
	private static byte[] sound0Data =
		new byte[] {
			2, 74, 58, 64, 4, 0, 23, 40, 102, -123, -22, 90, -91, 104, 82,
			-124, -24, 74, -124, 104, -125, -108, 0
	};
	private static byte[] sound2Data =
		new byte[] {
			2, 74, 58, 64, 4, 0, 29, 28, 70, -120, 35, 68, -111, -94, 8,
			-47, 36, 104, -126, 52, 73, 26, 0, 0
	};
	/**
	 * Played by playSound for track 1; sound0 and sound2 serve tracks 0 and 2.
	 */
	public static Sound sound1 = new Sound(sound1Data, 1);
	public static Sound sound0 = new Sound(sound0Data, 1);
	public static Sound sound2 = new Sound(sound2Data, 1);
	private static byte[] sound3Data =
		new byte[] {
				2, 74, 58, 64, 4, 0, 23, 32, -126, 52, 43, 67, 20, 43, 66,
				52, 45, 67, 84, 45, 66, 48, 0	
				
		};
	/**
	 * Played for track 3; playSound does not stop it among the other tones and starts it only when
	 * it is not already playing.
	 */
	public static Sound sound3 = new Sound(sound3Data, 1);
	
	/**
	 * Index of the MIDI player last prefetched by playSound, or -1 while none is.
	 */
	public static int currentMidi = -1;
	/**
	 * Frames left before the pending character is committed; each key press sets it to 15.
	 */
	public static int blinkCounter;
	/**
	 * Committed characters, at most 5.
	 */
	public static String typedText;
	/**
	 * Holds "_" while no character is pending, otherwise the pending multi-tap character shown
	 * after typedText.
	 */
	public static String cursorText;
	/**
	 * Key of the last press; set to -1 after a commit so the next press of the same key starts a
	 * new character.
	 */
	public static int lastKey;
	/**
	 * Presses of the same key so far, taken modulo the key's character set length.
	 */
	public static int repeatIndex;
	/**
	 * Parallel arrays: keyCharSets[i] is the character cycle for keyCodes[i].
	 */
	public static int[] keyCodes;
	public static String[] keyCharSets;
	
	/** Sets up the background colours and sprites based on the theme. */
	public static final void initBackground() {
		// Arrays are sized by the band count so drawBackground can clamp any band index into
		// 0..cols-1.
		gradientR = new int[GameState.cols];
		gradientG = new int[GameState.cols];
		gradientB = new int[GameState.cols];
		// Tile themes set only entry 0, which drawBackground uses to fill the strip above the view
		// when scrollY is positive.
		if (theme == 0) { 
			gradientR[0] = 67;
			gradientG[0] = 145;
			gradientB[0] = 174;
		} else if (theme == 1) {
			gradientR[0] = 67;
			gradientG[0] = 145;
			gradientB[0] = 174;
		} else if (theme == 4) {
			gradientR[0] = 67;
			gradientG[0] = 145;
			gradientB[0] = 174;
		} else if (theme == 2) {
			// The upper half blends towards the middle in 8.8 fixed point: constant / cols * i * 2
			// >> 8 reaches constant / 256 at i = cols / 2. With cols = 16 and i = 4, 44544 / 16 =
			// 2784, times 8 is 22272, >> 8 is 87, so red is 11 + 87 = 98.
			for (int i = 0; i < GameState.cols / 2 - 3; ++i) { //to middle
				gradientR[i] = 11 + ((44544 / GameState.cols *i*2) >> 8);
				gradientG[i] = 154 + ((18432 / GameState.cols *i*2) >> 8);
				// The blue step constant is 0, so blue stays 254 across the upper half.
				gradientB[i] = 254 + ((0 / GameState.cols *i*2) >> 8);
			}
			// The offset counts from cols / 2, so the first bands of this loop get a negative
			// factor. With cols = 16 and i = 5, -14336 / 16 = -896, times (5 - 8) * 2 = 5376, >> 8
			// is 21, so red is 119. At i = 15 the shift is -49, so red is 49.
			for (int i = GameState.cols / 2 - 3; i < GameState.cols; ++i) {
				gradientR[i] = 98 + ((-14336 / GameState.cols * (i - GameState.cols/2) * 2) >> 8);
				gradientG[i] = 172 + ((-21248 / GameState.cols  * (i - GameState.cols/2) *2) >> 8);
				gradientB[i] = 44 +  ((-8704 / GameState.cols  * (i - GameState.cols/2) *2) >> 8);
			}
			// Twenty sprites are placed. The first ten go in an upper band from screenHeight / 6
			// down by up to another sixth. The other ten start at screenHeight / 8 + screenHeight
			// / 2 and use kind 5 plus GameState.randomInt(2).
			GameScreenUtil.spriteX = new int[20];
			GameScreenUtil.spriteY = new int[20];
			GameScreenUtil.spriteKind = new int[20];
			for (int i = 0; i < 10; ++i) {
				GameScreenUtil.spriteX[i] =
					GameState.randomInt(GameState.screenWidth);
				GameScreenUtil.spriteY[i] =
					GameState.screenHeight / 6
						+ GameState.randomInt(GameState.screenHeight/6);
				GameScreenUtil.spriteKind[i] = 4;
				
				GameScreenUtil.spriteX[i + 10] =
					GameState.randomInt(GameState.screenWidth);
				GameScreenUtil.spriteY[i + 10] =
					GameState.screenHeight / 8 + GameState.screenHeight/2
						+ GameState.randomInt(GameState.screenHeight/6);
				GameScreenUtil.spriteKind[i + 10] = 5 + GameState.randomInt(2);
			}						
		} else if (theme == 3) {
			// Same layout as theme 2 with other start colours and steps.
			for (int i = 0; i < GameState.cols / 2 - 3; ++i) { //to middle
				gradientR[i] = 42 + ((52736 / GameState.cols *i*2) >> 8);
				gradientG[i] = 148 + ((26368 / GameState.cols *i*2) >> 8);
				gradientB[i] = 253 + ((0 / GameState.cols *i*2) >> 8);
			}
			for (int i = GameState.cols / 2 - 3; i < GameState.cols; ++i) {
				// Here the offset is zero at band cols / 2 + 3 rather than at cols / 2.
				gradientR[i] = 248 + ((-59392 / GameState.cols * (i - GameState.cols/2 - 3) * 2) >> 8);
				gradientG[i] = 251 + ((-15616 / GameState.cols  * (i - GameState.cols/2 - 3) *2) >> 8);
				gradientB[i] = 253 + ((512 / GameState.cols  * (i - GameState.cols/2 - 3) *2) >> 8);
			}
			GameScreenUtil.spriteX = new int[20];
			GameScreenUtil.spriteY = new int[20];
			GameScreenUtil.spriteKind = new int[20];
			for (int i = 0; i < 10; ++i) {
				GameScreenUtil.spriteX[i] =
					GameState.randomInt(GameState.screenWidth);
				GameScreenUtil.spriteY[i] =
					GameState.screenHeight / 6
						+ GameState.randomInt(GameState.screenHeight/6);
				GameScreenUtil.spriteKind[i] = 4; 
				
				GameScreenUtil.spriteX[i + 10] =
					GameState.randomInt(GameState.screenWidth);
				GameScreenUtil.spriteY[i + 10] =
					GameState.screenHeight / 8 + GameState.screenHeight/2
						+ GameState.randomInt(GameState.screenHeight/6);
				// In this theme all twenty sprites use kind 4.
				GameScreenUtil.spriteKind[i + 10] = 4;
			}						
		}
	}
	
	/** Paints the background using tiles, or gradient bands with sprite decorations. */
	public static final void drawBackground(Graphics g, int scrollX, int scrollY) {
		int xStart;
		int yStart;
		int yLoc;
		int i;
		if (theme == 0 || theme == 1 || theme == 4) {
			// -scroll / 64 * 64 truncates the start to a multiple of the 64-pixel tile. Each loop
			// stops at 128 - scroll, the far edge of the 128-pixel view.
			for (xStart = -scrollX / 64 * 64; xStart < 128 - scrollX; xStart += 64) {
				for (yStart = -scrollY / 64 * 64; yStart < 128 - scrollY; yStart += 64) {
					g.drawImage(
						GameState.tileImages[theme][0][3],
						xStart,
						yStart,
						Graphics.TOP | Graphics.LEFT);
				}
			}			
		} else {
				for (yLoc = -scrollY / 8 * 8; yLoc < 128 - scrollY; yLoc += 8) {
					// Bands outside the gradient repeat the first or last colour because of the
					// clamping below.
					int colIndex = yLoc / 8;
					if (colIndex < 0) {
						colIndex = 0;
					}
					if (colIndex >= GameState.cols) {
						colIndex = GameState.cols - 1;
					}
					// Bands are skipped in a 64-pixel strip centred on screenHeight / 2, where the
					// tile row is drawn next. With screenHeight 128, bands starting at 32 through
					// 88 are left out, covering pixels 32 to 95.
					if (yLoc < (GameState.screenHeight/2 - 32) || yLoc > (GameState.screenHeight/2 + 32 - 8)){
						g.setColor(
							gradientR[colIndex], gradientG[colIndex], gradientB[colIndex]);
						g.fillRect(-scrollX, yLoc, 128 - scrollX, 8);
					}
				}
				
				for (xStart = -scrollX / 64 * 64; xStart < 128 - scrollX; xStart += 64) {
							g.drawImage(
								GameState.tileImages[theme][0][3],
								xStart,
								GameState.screenHeight/2,
								Graphics.VCENTER | Graphics.LEFT);
				}
				// Sprites are drawn at their fixed initBackground positions, independent of the
				// scroll values.
				for (i = 0; i < 20; ++i) {
					g.drawImage(
						GameState.tileImages[theme][0][GameScreenUtil.spriteKind[i]],
						GameScreenUtil.spriteX[i],
						GameScreenUtil.spriteY[i],
						Graphics.VCENTER | Graphics.LEFT);
				}		
		}
		// With a positive scrollY, the area above row 0 would show nothing, so it is filled with
		// the first gradient colour.
		if (scrollY > 0) {
			g.setColor(gradientR[0], gradientG[0], gradientB[0]);
			g.fillRect(-scrollX, -scrollY, 128 - scrollX, scrollY);
		}
	}
	
	/** Draws a rectangular message panel with ornamental borders. */
	public static final void drawPanel(Graphics g, int height, int width, int yOffset) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int i;
		// tileCount is how many index-8 edge tiles fit in the width after one side piece. With a
		// 10-pixel side piece and an 8-pixel tile, width 70 gives (70 - 10) / 8 = 7 tiles.
		int tileCount = (width - GameScreenUtil.frameImages[1].getWidth()) / GameScreenUtil.frameImages[8].getWidth();
		// y centres the panel on row 64 of the 128-pixel view, shifted by yOffset. x centres the
		// run of edge tiles horizontally.
		int y = 64 - height / 2 + yOffset;
		int x = (128 - (tileCount * GameScreenUtil.frameImages[8].getWidth())) / 2;
		g.setColor(0xffffff);
		// The white body reaches 41 pixels past the tile run on each side and 4 pixels above y,
		// matching the side pieces drawn below.
		g.fillRect(
			x - 41,
			y - 4,
			tileCount * GameScreenUtil.frameImages[8].getWidth() + 82,
			height + 4);
		// Each edge tile is drawn twice: flipped vertically 20 pixels above y for the top edge,
		// and as-is at y + height for the bottom edge.
		for (i = 0; i < tileCount; ++i) {
			dg.drawImage(
				GameScreenUtil.frameImages[8],
				x + i * GameScreenUtil.frameImages[8].getWidth(),
				y - 20,
				Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
			dg.drawImage(
				GameScreenUtil.frameImages[8],
				x + i * GameScreenUtil.frameImages[8].getWidth(),
				y + height,
				Graphics.TOP | Graphics.LEFT, 0);
		}
		// Corners use frameImages[0] and sides use frameImages[1]. The right pieces are mirrored
		// with FLIP_HORIZONTAL, the bottom-left pieces with FLIP_VERTICAL and the bottom-right
		// pieces with ROTATE_180, which flips both ways.
		dg.drawImage(
			GameScreenUtil.frameImages[0],
			x - 46,
			y - 24,
			Graphics.TOP | Graphics.LEFT, 0);
		dg.drawImage(
			GameScreenUtil.frameImages[1],
			x - 44,
			y,
			Graphics.TOP | Graphics.LEFT, 0);
		dg.drawImage(
			GameScreenUtil.frameImages[0],
			x + tileCount * GameScreenUtil.frameImages[8].getWidth(),
			y - 24,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		dg.drawImage(
			GameScreenUtil.frameImages[1],
			x + tileCount * GameScreenUtil.frameImages[8].getWidth() + 12,
			y,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		dg.drawImage(
			GameScreenUtil.frameImages[0],
			x - 46,
			y + height - 2,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
		dg.drawImage(
			GameScreenUtil.frameImages[1],
			x - 44,
			y + height - 11,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
		dg.drawImage(
			GameScreenUtil.frameImages[0],
			x + tileCount * GameScreenUtil.frameImages[8].getWidth(),
			y + height - 2,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
		dg.drawImage(
			GameScreenUtil.frameImages[1],
			x + tileCount * GameScreenUtil.frameImages[8].getWidth() + 12,
			y + height - 11,
			Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
		// Black vertical lines join the upper and lower side pieces on both edges, from y + 9 to y
		// + height - 12.
		g.setColor(0);
		g.drawLine(
			x - 42,
			y + 9,
			x - 42,
			y + height - 12);
		g.drawLine(
			x
				+ tileCount * GameScreenUtil.frameImages[8].getWidth()
				+ 41,
			y + 9,
			x
				+ tileCount * GameScreenUtil.frameImages[8].getWidth()
				+ 41,
			y
				+ height
				- 12
			);
	}
	
	/** Draws the scrollable menu list and its scroll arrows. */
	public static final void drawMenu(Graphics g, int yOffset, boolean isDialog) {
		int i;
		int menuOffsetY;
		int letterIndex;
		int menuHeight = menuItems.length;
		int visibleItems = 0;
		
		//menu panel size
		if (menuHeight - scrollIndex < 6) {
			// When fewer than six rows remain, all of them are shown and the panel height is 12 *
			// (rows + 1) + 6.
			visibleItems = menuHeight - scrollIndex;
			// Dialog mode ends the list at the first row shorter than 2 characters, capped at 3
			// rows. It reads entries scrollIndex + 1 and + 2, so the array must have at least
			// scrollIndex + 3 entries.
			if (isDialog) {
				if (menuItems[scrollIndex + 1].length() < 2) {
					visibleItems = 1;
				} else if (
					menuItems[scrollIndex + 2].length() < 2) {
					visibleItems = 2;
				} else {
					visibleItems = 3;
				}
			}
			//menu position
			drawPanel(
				g, 12 * (visibleItems + 1) + 6, 70, 4 + yOffset);
			// >> binds looser than -, so the whole difference is halved. For 3 rows: (128 - 12) >>
			// 1 = 58, minus 6 gives 52, plus yOffset.
			menuOffsetY = (128 - 12 * (visibleItems - 2) >> 1) - 6 + yOffset;
			// textTop and textBottom bound where FrameTable draws text; the one-character image
			// clip below reuses them.
			FrameTable.textTop = menuOffsetY;
			FrameTable.textBottom = menuOffsetY + 8 + 48;
		} else {
			// A full window shows six rows from y 34. The text range is narrowed by 9 pixels at
			// the top and 6 at the bottom, so rows scrolled partly out of the panel are cut.
			visibleItems = 6;
			menuOffsetY = 34 + yOffset;
			FrameTable.textTop = menuOffsetY
					+ 9;
			FrameTable.textBottom = menuOffsetY
					+ 8 + 48 - 6;
			if (isDialog) {
				if (menuItems[scrollIndex + 1].length() < 2) {
					visibleItems = 1;
				} else if (
					menuItems[scrollIndex + 2].length() < 2) {
					visibleItems = 2;
				} else {
					visibleItems = 3;
				}
				//menu position
				drawPanel(
					g, 12 * (visibleItems + 1) + 6, 70, 4 + yOffset);
				menuOffsetY = (128 - 12 * (visibleItems - 2) >> 1) - 6 + yOffset;
				FrameTable.textTop = menuOffsetY;
				FrameTable.textBottom = menuOffsetY + 8 + 48;
			} else {
				drawPanel(
					g, 54, 70, yOffset);
			}
		}
		
		//draw menu list
		for (i = 0; i < visibleItems; ++i) {
			int xPos;
			// Without hints, each item is centred by its measured width. With hints, row 0 shows
			// its hint centred and the item at the same x; later rows show a number at x 13, the
			// hint at 74 and the item at 25.
			if (menuHints == null) {
				xPos = 128 - FrameTable.measureText(menuItems[i + scrollIndex], 0, 0) >> 1;
			} else {
				xPos = 25;
				if (i == 0) {
					xPos = 128 - FrameTable.measureText(menuHints[i + scrollIndex], 0, 0) >> 1;
					FrameTable.drawText(
						menuHints[i + scrollIndex],
						xPos,
						menuOffsetY + 12 * i - scrollOffset,
						0,0, g);
				} else {
					FrameTable.drawText(
						menuHints[i + scrollIndex],
						74,
						menuOffsetY + 12 * i - scrollOffset,
						0,0, g);
					FrameTable.drawText(
						i + ".",
						13,
						menuOffsetY + 12 * i - scrollOffset,
						0,0, g);
				}
			}
			FrameTable.drawText(
				menuItems[i + scrollIndex],
				xPos,
				menuOffsetY + 12 * i - scrollOffset,
				0,0,
				g);
			if (menuItems[i + scrollIndex].length() == 1) {
				letterIndex = 0;
				char c = menuItems[scrollIndex + i].charAt(0);
				// An unmatched character leaves letterIndex equal to letterKeys.length(), so no
				// image is drawn for it.
				while ((letterIndex < letterKeys.length())
					&& (letterKeys.charAt(letterIndex) != c)) {
					++letterIndex;
				}
				g.setClip(
					0,
					FrameTable.textTop,
					128,
					FrameTable.textBottom - FrameTable.textTop);
				// Position 5 draws symbol 52 on the row and symbol 56 thirty pixels lower, bobbing
				// one pixel on alternate frames.
				if (letterIndex == 5) {
					g.drawImage(
						GameState.symbolImages[52],
						64,
						menuOffsetY + 12 * i - scrollOffset,
						Graphics.TOP | Graphics.HCENTER);
					g.drawImage(
						GameState.symbolImages[56],
						64,
						menuOffsetY + 12 * i - scrollOffset + GameState.frameTick % 2 + 5 * 6,
						Graphics.BOTTOM | Graphics.HCENTER);
				} else if (letterIndex < letterKeys.length()) {
					g.drawImage(
						letterImages[letterIndex],
						64,
						menuOffsetY + 12 * i - scrollOffset,
						Graphics.TOP | Graphics.HCENTER);
				}
				// The full-view clip is restored after each image so the clip does not carry into
				// the next row's text.
				g.setClip(0, 0, 128, 128);
			}
		}
		// The text range is reset so text drawn after the menu is not clipped.
		FrameTable.textTop = 0;
		FrameTable.textBottom = 128;
		g.setClip(0, 0, 128, 128);
		
		//up-down arrows
		if (((scrollIndex != 0) || (scrollOffset != 0)) && !isDialog) {
			// The up arrow appears once the list is scrolled at all, bobbing with frameTick
			// parity. Dialogs never show arrows.
			g.drawImage(
				GameState.symbolImages[55],
				64,
				menuOffsetY - 13 - GameState.frameTick % 2,
				Graphics.TOP | Graphics.HCENTER);
		}

		// The down arrow shows while more than six rows remain from scrollIndex.
		if (scrollIndex < (menuHeight - 6) && !isDialog) {
			g.drawImage(
				GameState.symbolImages[56],
				64,
				menuOffsetY + 48 + 14 + GameState.frameTick % 2,
				Graphics.TOP | Graphics.HCENTER);
		}

	}
	
	/** Activates a new menu dataset and resets scrolling offsets. */
	public static final void setMenu(String[] menu, String[] hints) {
		// Scrolling is reset so a new list always opens at its top. Passing null hints selects the
		// centred layout in drawMenu.
		scrollIndex = 0;
		scrollOffset = 0;
		menuHints = hints;
		menuItems = menu;
	}
	
	/** Advances menu scroll downwards while respecting limits. */
	public static final void scrollDown(boolean isFast) {
		int menuHeight = menuItems.length;
		// Scrolling happens only while more than six rows remain. Steps are 4 pixels, or 6 when
		// fast; past 12 the offset wraps to 4 and the index advances. For example, offset 12 plus
		// 4 gives 16, so the index goes up by 1 and the offset becomes 4.
		if (menuHeight - scrollIndex > 6) {

			scrollOffset += 4;
			if (isFast) {
				scrollOffset += 2;
			}
			if (scrollOffset > 12) {
				scrollOffset = 4;
				scrollIndex += 1;
			}			
		}
	}
	
	/** Advances menu scroll upwards while respecting limits. */
	public static final void scrollUp(boolean isFast) {
		if (scrollIndex >= 0) {
			// The offset falls by 4, or 6 when fast. Below 4 it steps back one row at offset 12,
			// or clamps to 0 at the top. For example, index 2 at offset 6 with a fast step gives
			// 0, which becomes index 1 at offset 12.
			scrollOffset -= 4;
			if (isFast) {
				scrollOffset -= 2;
			}
			if (scrollOffset < 4){
				if (scrollIndex > 0) {
					scrollOffset = 12;
					scrollIndex -= 1;
				} else {
					scrollOffset = 0;
				}
			}
		}	
	}
	
	/** Jumps one page further, returning true when reaching the end. */
	public static final boolean advanceMenuPage() {
		int menuSize = menuItems.length;
		// The list moves 3 rows at a time and leaves scrollOffset alone. For 7 items: 0 goes to 3,
		// 3 goes to 6 since 3 < 4, and at 6 the method returns true without moving.
		if (scrollIndex < menuSize - 3) {
			scrollIndex += 3;
		} else {
			return true;
		}
		return false;
	}
	
	/** Loads the eight MIDI tracks and advances the loading progress. */
	public static final void loadMidiPlayers(GameMIDlet parent) {
		int i;
		midiPlayers = new Player[8];
		for (i = 0; i < 8; ++i) {
			try {
				midiPlayers[i] =
					Manager.createPlayer(
							parent.getClass().getResourceAsStream("/s" + i + ".mid"),
						"audio/midi");
				// realize runs here so playSound only needs prefetch and start later.
				midiPlayers[i].realize();
				// Each loaded track adds 2 to the shared progress counter, and the repaint pair
				// paints the progress at once.
				GameState.loadedCount += 2;
				parent.canvas.repaint();
				parent.canvas.serviceRepaints();
				// Only track 7 is set to loop indefinitely.
				if (i == 7) {
					midiPlayers[i].setLoopCount(-1);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Plays a tone effect (0-3) or a MIDI track, stopping the other sounds first.
	 * Tones need sound effects on and MIDI tracks need music on.
	 */
	public static final void playSound(int track) {
		// Tracks 0 to 3 are tones and need sfxEnabled; higher tracks are MIDI and need
		// musicEnabled.
		if (track < 4 ? !sfxEnabled : !musicEnabled) return;
		try {
			sound1.stop();
			sound0.stop();
			sound2.stop();
			// Players 5, 6 and 7 are stopped unless one of them is the requested track.
			if (track != 5) {
				midiPlayers[5].stop();
			}
			if (track != 6) {
				midiPlayers[6].stop();
			}
			if (track != 7) {
				midiPlayers[7].stop();
			}
			// The player recorded in currentMidi is stopped and deallocated. If that is the
			// requested track, it is no longer STARTED at the next check and is prefetched and
			// started again.
			if (currentMidi != -1) {
				if (midiPlayers[currentMidi].getState()
					== Player.STARTED) {
					midiPlayers[currentMidi].stop();
				}
				midiPlayers[currentMidi].deallocate();
			}
			if (track == 0) {
				sound0.play(1);
			} else if (track == 1) {
				sound1.play(1);
			} else if (track == 2) {
				sound2.play(1);
			} else if (track == 3) {
				if (sound3.getState() != Sound.SOUND_PLAYING) {
					sound3.play(1);
				}
			} else {
				if (midiPlayers[track].getState()
					!= Player.STARTED) {
					if (currentMidi != -1) {
						midiPlayers[currentMidi].deallocate();
					}
					// prefetch comes before start, and currentMidi is updated so the next call can
					// release this player.
					midiPlayers[track].prefetch();
					currentMidi = track;
					midiPlayers[track].start();
				}
			}
		} catch (Exception e) {

		}		
	}
	
	/** Stops every MIDI track currently playing. */
	public static final void stopMidiPlayers() {
		int i;
		// stop MIDI play
		for (i = 0; i < 8; ++i) {
			// Each stop has its own try so one null or failing player does not keep the rest
			// playing. currentMidi is left as it was.
			try {
				midiPlayers[i].stop();
			} catch (Exception e) {
			}
		}
	}
	
	/** Returns the label for an on/off toggle row in the menu. */
	public static final String getToggleLabel(int row) {
		// Rows 9 and 10 show the state of the effects and music flags. messages[76] is used when a
		// flag is on and messages[77] when it is off; any other row gets an empty string.
		if (row == 9) {
			if (sfxEnabled) {
				return FrameTable.messages[76][0];
			} else {
				return FrameTable.messages[77][0];
			}
		} else if (row == 10) {
			if (musicEnabled) {
				return FrameTable.messages[76][0];
			} else {
				return FrameTable.messages[77][0];
			}
		}
		return "";
	}

	/** Prepares the text input buffer before showing the dialog. */
	public static final void resetTextInput() {
		// Multi-tap state goes back to its idle values: nothing typed and no pending character.
		blinkCounter = 0;
		typedText = "";
		cursorText = "_";
		repeatIndex = 0;
		lastKey = 0;
	}

	/** Returns the entered text, committing the pending character once its timer runs out. */
	public static final String getTextWithCursor() {
		// Called once per frame. The counter runs down from 15; at 0 a pending character is
		// committed when fewer than 5 are typed. lastKey becomes -1 so a further press of the same
		// key starts a new character. With 5 typed, the pending character just stays shown.
		if (blinkCounter == 0) {
			if (cursorText != "_") {
				if (typedText.length() < 5) {
					typedText = typedText + cursorText;
					cursorText = "_";
					repeatIndex = 0;
					lastKey = -1;
				}
			}
		} else {
			blinkCounter--;
		}
		return typedText + cursorText;
	}

	/** Removes the last input character or cancels the pending cursor. */
	public static final String deleteLastChar() {
		String result = "";
		// A pending character is dropped first. Otherwise all but the last typed character are
		// copied; on empty text the loop does not run and the text stays empty.
		if (cursorText != "_") {
			cursorText = "_";
		} else {
			for (int i = 0; i < typedText.length() - 1; ++i) {
				result = result + typedText.charAt(i);
			}
			typedText = result;
		}
		repeatIndex = 0;
		lastKey = -1;
		return typedText + cursorText;
	}

	/** Commits the temporary cursor char before leaving text entry. */
	public static final String commitPendingChar() {
		// The pending character is appended without the 5-character check, and cursorText is left
		// as it was.
		if (cursorText != "_") {
			typedText = typedText + cursorText;
		}
		return typedText;
	}

	/** Handles multi-tap keypad entry and returns the current text line. */
	public static final String onTextKeyPressed(int key) {
		int i;
		// A linear search over keyCodes; an unknown key leaves all state unchanged.
		for (i = 0; i < keyCodes.length && key != keyCodes[i]; ++i) {}
		if (i == keyCodes.length) {
			return typedText + cursorText;
		} else {
			// Repeating the same key cycles its character set. With "abc", the third press gives
			// repeatIndex 2, which is 'c', and the fourth wraps to 'a'. The commit timer restarts
			// at 15.
			if (lastKey == key) {
				++repeatIndex;
				cursorText =
					String.valueOf(
						keyCharSets[i].charAt(repeatIndex % keyCharSets[i].length()));
				blinkCounter = 15;
				lastKey = key;
			} else {
				// A different key first commits the previous pending character if fewer than 5 are
				// typed, otherwise that character is lost. It then shows the first character of
				// the new key's set.
				repeatIndex = 0;
				if (cursorText != "_") {
					if (typedText.length() < 5) {
						typedText = typedText + cursorText;
					}
				}
				cursorText =
					String.valueOf(
						keyCharSets[i].charAt(repeatIndex % keyCharSets[i].length()));
				blinkCounter = 15;
				lastKey = key;
			}
		}
		return typedText + cursorText;
	}
	
	/** Persists audio preferences, high scores and current save state. */
	public static final void saveSettings() {
		byte[] data;
		ByteArrayOutputStream buffer;
		DataOutputStream output;
		int i;
		RecordStore store;
		buffer = new ByteArrayOutputStream();
		output = new DataOutputStream(buffer);
		try {
			// control parameters
			output.writeBoolean(sfxEnabled);
			output.writeBoolean(musicEnabled);
			output.writeInt(GameState.difficulty);
			// A game is saved only when actor arrays exist and actorCount is positive. The full
			// array length is written so loadSettings can size its arrays before reading.
			if (GameState.actorX != null && GameState.actorCount > 0) {
				output.writeInt(GameState.actorX.length);
				output.writeInt(GameState.lives);
				output.writeInt(GameState.actorCount);
				output.writeInt(GameState.score);
				output.writeInt(GameState.coins);
				output.writeByte(GameState.playerFacing);
				output.writeBoolean(GameState.onGround);
				output.writeInt(GameState.ammo);
				output.writeInt(GameState.level);
				for (i = 0; i < GameState.actorX.length; ++i) {
					output.writeInt(GameState.actorX[i]);
					output.writeInt(GameState.actorY[i]);
					output.writeInt(GameState.actorVx[i]);
					output.writeInt(GameState.actorVy[i]);
					output.writeByte(GameState.actorKind[i]);
					output.writeInt(GameState.actorState[i]);
					output.writeInt(GameState.actorTimer[i]);
					output.writeInt(GameState.actorHealth[i]);
				}										
			} else {
				output.writeInt(0);
			}
			for (i = 0; i < 6; ++i) {
				output.writeInt(GameState.bestScores[i]);
				output.writeInt(GameState.bestTimes[i]);
				output.writeUTF(GameState.playerNames[i]);
				output.writeUTF(GameState.playerNotes[i]);
			}	
		} catch (IOException e) {
		}
		try {
			// The store is created if absent and keeps one settings record. The record with id
			// getNextRecordID() - 1, the last one added, is deleted before the new one is written.
			store = RecordStore.openRecordStore("Rikki", true);
			if (store.getNumRecords() != 0) {
				store.deleteRecord(store.getNextRecordID() - 1);
			}
			data = buffer.toByteArray();
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
			// Write failures are swallowed, so a failed save leaves no error.
			output.close();
			buffer.close();
		} catch (Exception e) {

		}
	}
	
	/** Loads saved audio flags and persisted gameplay data from storage. */
	public static final void loadSettings() {
		DataInputStream input;
		ByteArrayInputStream buffer;
		byte[] data = null;
		RecordStore store;
		try {
			// It reads the last record added; when the store is empty, data stays null.
			store = RecordStore.openRecordStore("Rikki", true);
			if (store.getNumRecords() != 0) {
				data = store.getRecord(store.getNextRecordID() - 1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		try {
			// A null or short record throws inside this try, and reading stops silently. Fields
			// read before the failure keep their new values; with null data nothing changes.
			buffer = new ByteArrayInputStream(data);
			input = new DataInputStream(buffer);
			sfxEnabled = input.readBoolean();
			musicEnabled = input.readBoolean();
			int i;
			GameState.difficulty = input.readInt();
			// The difficulty is applied as soon as it is read, before any game data.
			GameState.applyDifficulty(GameState.difficulty);
			int actorLen = input.readInt();
			if (actorLen>0) {
				GameState.lives = input.readInt();
				GameState.actorCount = input.readInt();
				GameState.score = input.readInt();
				GameState.coins = input.readInt();
				GameState.playerFacing = input.readByte();
				GameState.onGround = input.readBoolean();
				GameState.ammo = input.readInt();
				GameState.level = input.readInt();
				
				// actorTotal takes the saved array length and all eight actor arrays are
				// reallocated to that size.
				GameState.actorTotal = actorLen;
				GameState.actorX = new int[GameState.actorTotal];
				GameState.actorY = new int[GameState.actorTotal];
				GameState.actorVx = new int[GameState.actorTotal];
				GameState.actorVy = new int[GameState.actorTotal];
				GameState.actorKind = new byte[GameState.actorTotal];
				GameState.actorState = new int[GameState.actorTotal];
				GameState.actorTimer = new int[GameState.actorTotal];
				GameState.actorHealth = new int[GameState.actorTotal];
				for (i = 0; i < actorLen; ++i) {					
					GameState.actorX[i] = input.readInt();
					GameState.actorY[i] = input.readInt();
					GameState.actorVx[i] = input.readInt();
					GameState.actorVy[i] = input.readInt();
					GameState.actorKind[i] = input.readByte();
					GameState.actorState[i] = input.readInt();
					GameState.actorTimer[i] = input.readInt();
					GameState.actorHealth[i] = input.readInt();
				}						 
			}
			// The score table always has six entries and is read into the existing GameState
			// arrays.
			for (i = 0; i < 6; ++i) {
				GameState.bestScores[i] = input.readInt();
				GameState.bestTimes[i] = input.readInt();
				GameState.playerNames[i] = input.readUTF();
				GameState.playerNotes[i] = input.readUTF();
			}			
			input.close();
			buffer.close();
		} catch (Exception e) {

		}		
	}
	
	/** Expands a flat bit mask into a 2D boolean grid for quick lookups. */
	public static final boolean[][] unpackBitGrid(byte[] data) {
		boolean[][] mapInfo = new boolean[GameState.cols][GameState.rows];
		int bitIndex;
		int byteIndex;
		for (int i = 0; i < GameState.cols; ++i) {
			for (int j = 0; j < GameState.rows; ++j) {
				// Bits are packed column by column, lowest bit first. With rows = 10, cell (1, 3)
				// is bit 13: byte 1, bit 5. data needs at least cols * rows / 8 bytes, rounded up.
				bitIndex = i * GameState.rows + j;
				byteIndex = bitIndex / 8;
				int pos = bitIndex % 8;
				mapInfo[i][j] = ((data[byteIndex] >> pos) & 0x1) > 0;
			}
		}
		return mapInfo;
	}
	
	/** Creates a horizontally mirrored copy of the image. */
	public static final Image mirrorImage(Image image) {
		// createImage with ARGB 0 gives a fully transparent mutable image, so the flipped copy
		// keeps its transparent areas.
		Image img = DirectUtils.createImage(image.getWidth(),
				image.getHeight(), 0x0);
		Graphics g = img.getGraphics();
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		dg.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		return img;
	}
	
	/** Creates a brightened grayscale variant with a full blue channel, keeping the alpha. */
	public static final Image makeGrayImage(Image image) {
		int[] rgb = new int[image.getHeight() * image.getWidth()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());
		int currentValue;
		for (int i = 0; i < image.getHeight(); ++i) {
			for (int j = 0; j < image.getWidth(); ++j) {
				currentValue = rgb[i * image.getWidth() + j];
				// R, G and B are averaged, then 0x50 is added and the result is clamped to 255.
				// Pixel 0xFF204060 gives (0x60 + 0x40 + 0x20) / 3 = 64, and 64 + 80 = 144.
				currentValue = ((((currentValue & 0xff)
						+ ((currentValue & 0xff00) >> 8) + ((currentValue & 0xff0000) >> 16)) / 3)
						+ 0x50);
				if (currentValue > 0xff) {
					currentValue = 0xff;
				}
				// Red and green take the value, blue is forced to 0xff and the source alpha is
				// kept, so 0xFF204060 becomes 0xFF9090FF.
				rgb[i * image.getWidth() + j] = (0xff | (currentValue << 8)
						| (currentValue << 16) | (rgb[i * image.getWidth() + j] & 0xff000000));
			}
		}
		return Image.createRGBImage(rgb, image.getWidth(),
				image.getHeight(), true);
	}

	/**
	 * Fills the given arrays with the positions and kinds of the level's frame tiles.
	 *
	 * @param iterationLimit capacity of the arrays; the last tile is only added below it
	 */
	public static final void buildTileLayout(short[] tileMapX, short[] tileMapY, short[] tileMapKind, int iterationLimit) {
		int i = 0;
		int j = 0;

		//left side building info
		for(i=0; i<(GameState.cols - 4)/7+1; ++i) {
			tileMapX[i] = 0;
			tileMapY[i] = (short) (GameState.screenHeight - 32 - ((GameState.cols - 4)/7+1)*8*7 + i*8*7);
			tileMapKind[i] = 0;
		}
		// A kind 2 corner goes at screenHeight - 32 and a kind 14 road piece at the left of the
		// bottom row. j marks where the road run starts.
		tileMapX[i] = 0;
		tileMapY[i] = (short) (GameState.screenHeight - 32);
		tileMapKind[i++] = 2;
		tileMapX[i] = 0;
		tileMapY[i] = (short) (GameState.screenHeight - GameState.blockImages[GameState.stageIndex][14].getHeight());
		tileMapKind[i++] = 14;
		j = i; //save the starting point
		//roadway building info
		for(;i<j+GameState.rows/4; ++i) {
			tileMapX[i] = (short) (32*(i-j+1));
			if (tileMapX[i] > (GameState.screenWidth-GameState.blockImages[GameState.stageIndex][2].getWidth())) {
				break;
			}
			tileMapY[i] = (short) (GameState.screenHeight - GameState.blockImages[GameState.stageIndex][14].getHeight());
			tileMapKind[i] = 14;
		}
		//right side building info
		tileMapX[i] = (short) (GameState.screenWidth-GameState.blockImages[GameState.stageIndex][2].getWidth());
		tileMapY[i] = (short) (GameState.screenHeight - 32);
		tileMapKind[i++] = 3;
		// An extra road piece goes at rows / 4 * 32 when that x lies between the right-edge limits
		// for blocks 2 and 0.
		if ((GameState.rows/4*4*8>GameState.screenWidth-GameState.blockImages[GameState.stageIndex][2].getWidth()) && 
				(GameState.rows/4*4*8<GameState.screenWidth-GameState.blockImages[GameState.stageIndex][0].getWidth())) {
			tileMapX[i] = (short) (GameState.rows/4*4*8);
			tileMapY[i] = (short) (GameState.screenHeight - GameState.blockImages[GameState.stageIndex][14].getHeight());
			tileMapKind[i++] = 14;		
		}
		j = i; //save the starting point
		
		// The right column mirrors the left one with kind 1 at the same heights.
		for(;i<j+(GameState.cols - 4)/7+1; ++i) {
			tileMapX[i] = (short) (GameState.screenWidth-GameState.blockImages[GameState.stageIndex][0].getWidth());
			tileMapY[i] = (short) (GameState.screenHeight - 32 - ((GameState.cols - 4)/7+1)*8*7 + (i-j)*8*7);
			tileMapKind[i] = 1;
		}
		// Only this last piece checks the capacity, so the arrays must hold every entry written
		// above.
		if (i < iterationLimit) {
			tileMapX[i] = (short) (GameState.rows/4*4*8);
			tileMapY[i] = (short) (GameState.screenHeight - GameState.blockImages[GameState.stageIndex][14].getHeight());
			tileMapKind[i] = 14;
		}
	}
	
	/** Formats a numeric value with leading zeros for HUD counters. */
	public static final String formatZeroPadded(int number) {
		// Pads to six digits: 42 becomes "000042". A number of six digits or more gets no padding.
		int padLength = 6 - String.valueOf(number).length();
		String padding = "";
		for (int i = 0; i < padLength; i++) {
			padding = padding + "0";
		}
		return padding + String.valueOf(number);
	}
	
	/** Streams a packed image file into memory and keeps track of progress. */
	public static final int loadImages(GameMIDlet parent, String resourceName, Image[] storage) {
		InputStream resourceStream =
			parent.getClass().getResourceAsStream(resourceName);
		DataInputStream imageStream = new DataInputStream(resourceStream);
		int i;
		byte[] imageData;
		try {
			int len;
			// reads entries until the end of the stream
			while (true) {
				// Each entry is an int length followed by that many bytes. A length of 0 or less
				// leaves its slot empty but still uses an index.
				len = imageStream.readInt();
				if (len > 0) {
					imageData = new byte[len];
					for (i = 0; i < len; ++i) {
						imageData[i] = imageStream.readByte();
					}
					// Slots are indexed by the shared GameState.loadedCount, which is also the
					// progress value, so each call continues after earlier loads.
					storage[GameState.loadedCount] = Image.createImage(imageData, 0, imageData.length);
				}
				// While the count is below 40, each entry is followed by its mirrored copy in the
				// next slot, left null for an empty entry, and the count advances again. For
				// example, from count 10 the image goes in slot 10 and its mirror in slot 11,
				// ending at 12.
				++GameState.loadedCount;
				
				parent.canvas.repaint();
				parent.canvas.serviceRepaints();
	    		// add mirrored copy of the previous image
	    		if (GameState.loadedCount < 40) {
	    			// an empty slot gets an empty mirror
	    			if (storage[GameState.loadedCount - 1] != null) {
	    				storage[GameState.loadedCount] = mirrorImage(storage[GameState.loadedCount - 1]);
	    			}
	    			++GameState.loadedCount;
	        	} 
			}
		} catch (EOFException e) {
			// End of stream is the normal end of the loop. Any other exception also stops loading,
			// leaving the stream open.
			try {
				imageStream.close();
			} catch (Exception ex) {
			}
		}
		catch (Exception e) {
		}
	return GameState.loadedCount;
	}
}
