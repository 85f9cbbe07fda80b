/*
 * The game's canvas and its one loop thread: run loads settings, images, the map and music, then
 * ticks and repaints every 80 ms or so. Nearly all state is static and shared with EntitySystem
 * and GameScreenUtil: the entity table of parallel arrays indexed by slot, with slot 0 the player,
 * the level counters, the map, the saved game block and the high score table. screen picks what
 * tick, paint and keyPressed do; the menu leads through newGame or continueGame into startGame and
 * startLevel, and nextLevel or endGame leave a level. tick and the key handlers are synchronized
 * on the canvas, so a key event never lands inside a frame's update.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

/**
 * GameState is the game's canvas and thread: loading, the menu and lists, play, name entry, and
 * the shared state that EntitySystem and GameScreenUtil work on.
 */
public final class GameState extends Canvas implements Runnable {
	// screens
	public static final int LOADING = 0;
	public static final int MENU = 1;
	public static final int LIST = 2;
	public static final int PLAY = 3;
	public static final int NAME = 4;
	/**
	 * Starts at LOADING, which paint shows as a progress bar until load ends by calling openMenu.
	 */
	public static int screen = LOADING;
	public static GameMIDlet midlet;
	/**
	 * Checked once per pass of run's loop; the Exit row and destroyApp clear it.
	 */
	public static boolean running = true;

	// entity table; slot 0 is the player and a slot is free while its state is 0
	public static final int SLOTS = 20;
	/**
	 * Given to slot 0 by startLevel; drawEntity draws slot 0 by playerFacing, whatever its kind.
	 */
	public static final int PLAYER_KIND = 180;
	/**
	 * The entity arrays run in parallel by slot; findFreeSlot fills a slot and startLevel,
	 * continueGame and leaveGame copy whole rows.
	 */
	public static int[] entityX = new int[SLOTS];
	public static int[] entityY = new int[SLOTS];
	public static int[] entityKind = new int[SLOTS];
	public static int[] entityTimer = new int[SLOTS];
	/**
	 * Half the entity's width: canMoveTo, blockedLeft and blockedRight test the map this far left
	 * and right of entityX.
	 */
	public static int[] animSpeed = new int[SLOTS];
	/**
	 * Half the entity's height, as findFreeSlot stores it.
	 */
	public static int[] variant = new int[SLOTS];
	/**
	 * 0 marks a free slot; moveEntity reads the walking states from it and startLevel uses 7 for a
	 * standing entity.
	 */
	public static byte[] entityState = new byte[SLOTS];
	/**
	 * A per-frame countdown; tickPlay calls EntitySystem.updateEntity once it falls below 0.
	 */
	public static byte[] entityParam = new byte[SLOTS];
	/**
	 * One past the highest slot claimed since startLevel; removeEntity leaves it as it is, so
	 * loops still visit freed slots and skip them by state.
	 */
	public static int entityCount;

	// level and play counters
	public static int level;
	/**
	 * On levels 51 to 57 the value 6 opens the end-of-stage dialog and keyPressed sets 7 after its
	 * last page.
	 */
	public static int repeatIndex;
	/**
	 * startLevel sets 30; tickPlay counts it down to -1 and keeps it there, and the music only
	 * starts once it is below 0.
	 */
	public static int spawnDelay;
	public static int scrollOffset;
	/**
	 * While above 0 it counts down one a frame, and reaching 0 moves on to the next level.
	 */
	public static int transition;
	/**
	 * Set by applyDifficulty to 60, 40 or 20, then counted down to 0 in play.
	 */
	public static int aiCooldown;
	public static boolean frozen;
	public static int invulnerable;
	public static int flashTimer;
	/**
	 * While above 0, tickPlay plays tone 3 every frame.
	 */
	public static int sfxTimer;
	/**
	 * Counts play frames only, while frameTick counts every tick on any screen.
	 */
	public static int frame;
	public static int frameTick;
	/**
	 * Progress of loading; paint scales it against 77, the 61 images plus 16 for the music.
	 */
	public static int loadedCount;
	/**
	 * Left edge of the 128-pixel view in level pixels, kept by tickPlay between 0 and screenWidth
	 * - 128, which is 192.
	 */
	public static int cameraX;
	public static int stage;
	public static int stageFlag;
	public static int stageIndex;
	public static int playerMode;
	public static int playerFrame;
	public static int playerLeft;
	public static int playerTop;
	public static byte playerFacing;
	public static boolean onGround = true;
	public static boolean musicActive;
	public static int bossTargetX;
	public static int spawnCenterY;
	public static int difficulty;
	public static int lives;
	public static int score;
	public static int coins;
	public static int ammo;
	public static long playStart;

	// the map: cols x rows cells of 8 pixels, cols counting down the screen and rows across
	public static int cols = 16;
	public static int rows = 40;
	public static int tileWidth = 16;
	public static int tileHeight = 16;
	public static int screenWidth = 320;
	public static int screenHeight = 128;
	/**
	 * The y at which startLevel puts the player and the level's three entities.
	 */
	public static int groundY = 104;
	/**
	 * Filled by load from /map.bin; startLevel unpacks it into map again at the start of every
	 * level.
	 */
	public static byte[] mapData = new byte[80];
	public static boolean[][] map;
	/**
	 * Up to 20 tiles; the first tileKind of -1 ends the list paintPlay draws.
	 */
	public static short[] tileX = new short[20];
	public static short[] tileY = new short[20];
	public static short[] tileKind = new short[20];

	// animation tables
	public static int[] walkCycle = {1, 1, 2, 2};
	public static int[] longWalkCycle = {3, 4, 5, 6, 3, 4, 5, 6};
	public static int[] bodyOffsetY = {0, -1, 0, 1};
	public static int[] handOffsetX = {3, 4, 3, 2};
	public static int[] armOffsetX = {-4, -3, -4, -6};
	public static int[] armOffsetY = {-2, -3, -2, 0};

	// images; the placeholder rows all share the one loaded array
	public static Image[] images = new Image[61];
	public static Image[][] sprites = new Image[77][];
	public static Image[][][] tileImages = new Image[5][1][];
	/**
	 * A single row, so paintPlay's blockImages[stageIndex] needs stageIndex 0.
	 */
	public static Image[][] blockImages = {images};
	public static Image[] symbolImages = images;
	public static Image[] overlayImages = images;

	// saved game and high scores
	public static int[] actorX;
	public static int[] actorY;
	public static int[] actorVx;
	public static int[] actorVy;
	public static byte[] actorKind;
	public static int[] actorState;
	public static int[] actorTimer;
	public static int[] actorHealth;
	public static int actorCount;
	public static int actorTotal;
	/**
	 * Six places with the highest score first; a score must beat bestScores[5] to enter.
	 */
	public static int[] bestScores = new int[6];
	public static int[] bestTimes = new int[6];
	public static String[] playerNames = {"", "", "", "", "", ""};
	public static String[] playerNotes = {"", "", "", "", "", ""};

	/** Kinds placed by levels up to 50, three a level, cycling. */
	public static final int[] LEVEL_KINDS = {
		0x80, 0x82, 0x84, 0x86, 0x88, 0x8a, 0x8c, 0x8e, 0x90, 0x92, 0x94, 0x96, 0x98,
		0x9a, 0x9c, 0x9e, 0xa0, 0xa2, 0xa4, 0xa6, 0xa7, 0xa8, 170, 172, 0xae, 0xb0,
		0xb1, 178, 190, 193, 194, 195, 199, 200, 201, 202, 203, 204
	};
	/** Kinds of slots 1 to 3 on levels 51 to 57. */
	public static final int[] SEQUENCE_KINDS = {0x80, 0x98, 0x9e};

	private static Random random = new Random();
	/**
	 * Game action of the last key pressed, cleared on any release; tickPlay and scrollList read it
	 * every frame, so a held key keeps acting.
	 */
	private static int heldAction;

	/**
	 * Fills every image row with the shared loaded array and sets the key tables used for name
	 * entry.
	 */
	public GameState(GameMIDlet parent) {
		midlet = parent;
		setFullScreenMode(true);
		for (int i = 0; i < sprites.length; ++i) {
			sprites[i] = images;
		}
		for (int i = 0; i < tileImages.length; ++i) {
			tileImages[i][0] = images;
		}
		GameScreenUtil.frameImages = images;
		GameScreenUtil.letterImages = images;
		GameScreenUtil.letterKeys = "0123456789*#";
		GameScreenUtil.keyCodes = new int[] {KEY_NUM0, KEY_NUM1, KEY_NUM2, KEY_NUM3, KEY_NUM4,
			KEY_NUM5, KEY_NUM6, KEY_NUM7, KEY_NUM8, KEY_NUM9};
		// keyCharSets[i] belongs to keyCodes[i]; pressing a key again steps through its string and
		// wraps, so 2 pressed five times goes A, B, C, 2 and back to A.
		GameScreenUtil.keyCharSets = new String[] {" 0", "1", "ABC2", "DEF3", "GHI4", "JKL5",
			"MNO6", "PQRS7", "TUV8", "WXYZ9"};
	}

	/** Loads settings, images, the map and the music, then opens the menu. */
	public static final void load() {
		// Settings are read first, and loadedCount is reset so the loading bar starts empty before
		// loadImages and loadMidiPlayers advance it.
		GameScreenUtil.loadSettings();
		loadedCount = 0;
		GameScreenUtil.loadImages(midlet, "/i.bin", images);
		try {
			// A failed read is ignored and mapData keeps the bytes it had.
			new DataInputStream(midlet.getClass().getResourceAsStream("/map.bin")).readFully(mapData);
		} catch (Exception e) {
		}
		GameScreenUtil.loadMidiPlayers(midlet);
		// Leaves the LOADING screen, so the menu appears on the next paint.
		openMenu();
	}

	public void run() {
		load();
		while (running) {
			long start = System.currentTimeMillis();
			tick();
			repaint();
			serviceRepaints();
			// Aims at 80 ms a frame and always sleeps at least 10 ms: a frame taking 30 ms sleeps
			// 50, one taking 75 ms sleeps 10.
			long rest = 80 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 10 ? rest : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** 0 to n - 1. */
	public static final int randomInt(int n) {
		// n must be above 0, since Random.nextInt throws for 0 or less.
		return random.nextInt(n);
	}

	/** Claims the first free slot from 1 on, or answers -1 when the table is full. */
	public static final int findFreeSlot(int x, int y, int kind, int width, int height) {
		for (int i = 1; i < SLOTS; ++i) {
			if (entityState[i] == 0) {
				entityX[i] = x;
				entityY[i] = y;
				entityKind[i] = kind;
				animSpeed[i] = width / 2;
				variant[i] = height / 2;
				entityParam[i] = 0;
				entityTimer[i] = 0;
				if (entityCount <= i) {
					entityCount = i + 1;
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only frees the slot; the other arrays and entityCount keep their values.
	 */
	public static final void removeEntity(int i) {
		entityState[i] = 0;
	}

	/** A solid cell, or outside the map. */
	public static final boolean solid(int x, int y) {
		// Anything off the map counts as solid, so x = 320 or y = -1 blocks movement just like a
		// wall.
		if (x < 0 || y < 0 || x >= rows * 8 || y >= cols * 8) {
			return true;
		}
		return map[y >> 3][x >> 3];
	}

	/** The entity's box, animSpeed to each side of x, fits at x, y. */
	public static final boolean canMoveTo(int i, int x, int y) {
		// Tests only two points on the entity's row, its left and right edge: with animSpeed 8 at
		// x = 24 those are x = 16 and x = 32.
		return !solid(x - animSpeed[i], y) && !solid(x + animSpeed[i], y);
	}

	public static final boolean canSpawnAt(int x, int y) {
		return !solid(x, y);
	}

	public static final boolean blockedLeft(int i) {
		return solid(entityX[i] - animSpeed[i], entityY[i]);
	}

	public static final boolean blockedRight(int i) {
		return solid(entityX[i] + animSpeed[i], entityY[i]);
	}

	/** Keeps the difficulty and sets the chasers' start delay from it. */
	public static final void applyDifficulty(int d) {
		difficulty = d;
		// Difficulty 0, 1 and 2 give 60, 40 and 20 frames.
		aiCooldown = 60 - 20 * d;
	}

	/** Sets up the level: background, map, tiles, the player and the level's kinds. */
	public static final void startLevel() {
		// The theme cycles with the level, so levels 1 and 6 share theme 0.
		GameScreenUtil.theme = (byte) ((level - 1) % 5);
		GameScreenUtil.initBackground();
		map = GameScreenUtil.unpackBitGrid(mapData);
		// Marks every tile unused first, so the entries buildTileLayout leaves untouched end
		// paintPlay's loop.
		for (int i = 0; i < tileKind.length; ++i) {
			tileKind[i] = -1;
		}
		GameScreenUtil.buildTileLayout(tileX, tileY, tileKind, tileKind.length);
		// Frees all slots, so findFreeSlot below hands out slots 1, 2 and 3 in order and never
		// returns -1 here.
		for (int i = 0; i < SLOTS; ++i) {
			entityState[i] = 0;
		}
		entityCount = 1;
		entityX[0] = 24;
		entityY[0] = groundY;
		entityKind[0] = PLAYER_KIND;
		entityState[0] = 7;
		animSpeed[0] = 8;
		variant[0] = 8;
		playerFacing = 0;
		// Places three entities at x = 120, 190 and 260; levels 51 to 57 always use
		// SEQUENCE_KINDS.
		for (int k = 0; k < 3; ++k) {
			int kind = level > 50 ? SEQUENCE_KINDS[k]
				: LEVEL_KINDS[(3 * (level - 1) + k) % LEVEL_KINDS.length];
			int slot = findFreeSlot(120 + 70 * k, groundY, kind, 16, 16);
			entityState[slot] = 7;
			// Each first update comes after 5 to 14 frames, at random.
			entityParam[slot] = (byte) (5 + randomInt(10));
		}
		repeatIndex = 0;
		scrollOffset = 0;
		transition = 0;
		sfxTimer = 0;
		spawnDelay = 30;
		// Resets aiCooldown, so every level starts with the full delay for the difficulty.
		applyDifficulty(difficulty);
		musicActive = false;
	}

	/** Score bonus for the level, then the next level; after the last one the game is won. */
	public static final void nextLevel() {
		// Uses the level just finished, so leaving level 1 adds 100 and finishing level 57 adds
		// 5700.
		score += 100 * level;
		GameScreenUtil.playSound(2);
		if (level >= 57) {
			endGame(true);
		} else {
			++level;
			startLevel();
		}
	}

	public static final void newGame() {
		level = 1;
		score = 0;
		startGame();
	}

	public static final void startGame() {
		// The time the high score table records is measured from here.
		playStart = System.currentTimeMillis();
		startLevel();
		GameScreenUtil.playSound(4);
		screen = PLAY;
	}

	/** Copies the saved block back and resumes its level; with none it does nothing. */
	public static final void continueGame() {
		// endGame sets actorCount to 0, so a finished game cannot be continued.
		if (actorCount == 0) {
			return;
		}
		// startGame builds a fresh level for the current level number, and the saved rows then
		// overwrite all SLOTS slots of it.
		startGame();
		for (int i = 0; i < SLOTS; ++i) {
			entityX[i] = actorX[i];
			entityY[i] = actorY[i];
			// Kinds go above 127 and are saved as bytes, so & 0xff gets them back: 0xa2 is stored
			// as -94 and read back as 162.
			entityKind[i] = actorKind[i] & 0xff;
			entityState[i] = (byte) actorState[i];
			entityTimer[i] = actorTimer[i];
			entityParam[i] = (byte) actorHealth[i];
			animSpeed[i] = actorVx[i];
			variant[i] = actorVy[i];
		}
		entityCount = actorCount;
	}

	/** Leaving the app during play keeps the game in the saved block; the settings are saved. */
	public static final void leaveGame() {
		// Only a game in play replaces the saved block; from other screens the old block stays.
		if (screen == PLAY) {
			actorTotal = SLOTS;
			actorX = new int[SLOTS];
			actorY = new int[SLOTS];
			actorVx = new int[SLOTS];
			actorVy = new int[SLOTS];
			actorKind = new byte[SLOTS];
			actorState = new int[SLOTS];
			actorTimer = new int[SLOTS];
			actorHealth = new int[SLOTS];
			for (int i = 0; i < SLOTS; ++i) {
				actorX[i] = entityX[i];
				actorY[i] = entityY[i];
				actorKind[i] = (byte) entityKind[i];
				actorState[i] = entityState[i];
				actorTimer[i] = entityTimer[i];
				actorHealth[i] = entityParam[i];
				actorVx[i] = animSpeed[i];
				actorVy[i] = variant[i];
			}
			actorCount = entityCount;
		}
		// Settings are saved on every call, also when no game is in play.
		GameScreenUtil.saveSettings();
	}

	/** Ends the game: name entry when the score makes the table, else the menu. */
	public static final void endGame(boolean won) {
		// Drops the saved game before anything else, whether won or lost.
		actorCount = 0;
		musicActive = false;
		GameScreenUtil.playSound(won ? 6 : 5);
		// The score must beat the sixth place strictly, so a tie with it goes back to the menu.
		if (score > bestScores[5]) {
			GameScreenUtil.resetTextInput();
			screen = NAME;
		} else {
			GameScreenUtil.saveSettings();
			openMenu();
		}
	}

	/** Puts the row into its sorted place and saves the table. */
	public static final void addBestScore(String name, int points, int seconds, String note) {
		// Starts at the last place and moves rows down while the new score beats the one above,
		// dropping the old sixth. With 60, 50, 40, 30, 20, 10 and 45 the loop stops at i = 2,
		// third place; an equal score goes below the existing one.
		int i = 5;
		for (; i > 0 && points > bestScores[i - 1]; --i) {
			bestScores[i] = bestScores[i - 1];
			bestTimes[i] = bestTimes[i - 1];
			playerNames[i] = playerNames[i - 1];
			playerNotes[i] = playerNotes[i - 1];
		}
		bestScores[i] = points;
		bestTimes[i] = seconds;
		playerNames[i] = name;
		playerNotes[i] = note;
		GameScreenUtil.saveSettings();
	}

	/** The long lists end in two empty rows, so that drawMenu can scroll their last rows into view. */
	public static final void openMenu() {
		// Row 0 is the title, whose hint holds the heading; rows 1 to 8 take messages 3 to 10 and
		// rows 9 and 10 stay empty.
		String[] items = {"", "", "", "", "", "", "", "", "", "", ""};
		String[] hints = {FrameTable.messages[2][0], "", "", "", "", "", "", "", "", "", ""};
		for (int i = 1; i < 9; ++i) {
			items[i] = FrameTable.messages[i + 2][0];
			// getToggleLabel gets the messages row, so Sound on row 7 asks for 9 and Music on row
			// 8 for 10; other rows get an empty hint.
			hints[i] = GameScreenUtil.getToggleLabel(i + 2);
		}
		// Shows the difficulty from 1, so 0 appears as "1".
		hints[3] = String.valueOf(difficulty + 1);
		GameScreenUtil.setMenu(items, hints);
		screen = MENU;
	}

	public static final void openScores() {
		// The title, six score rows and two empty rows.
		String[] items = {"", "", "", "", "", "", "", "", ""};
		String[] hints = {FrameTable.messages[6][0], "", "", "", "", "", "", "", ""};
		for (int i = 0; i < 6; ++i) {
			items[i + 1] = playerNames[i];
			hints[i + 1] = GameScreenUtil.formatZeroPadded(bestScores[i]);
		}
		GameScreenUtil.setMenu(items, hints);
		screen = LIST;
	}

	/** Carries out a main menu row. */
	public static final void chooseRow(int row) {
		// Tone 0 plays for every row, also those with no action.
		GameScreenUtil.playSound(0);
		// Rows 1 to 8 are New game, Continue, Difficulty, High scores, Help, Exit, Sound and
		// Music.
		if (row == 1) {
			newGame();
		} else if (row == 2) {
			continueGame();
		} else if (row == 3) {
			applyDifficulty((difficulty + 1) % 3);
			// Changes the shown hint directly and leaves the other rows as they are.
			GameScreenUtil.menuHints[3] = String.valueOf(difficulty + 1);
			GameScreenUtil.saveSettings();
		} else if (row == 4) {
			openScores();
		} else if (row == 5) {
			// The help list has no hints.
			GameScreenUtil.setMenu(FrameTable.menuTexts[0], null);
			screen = LIST;
		} else if (row == 6) {
			running = false;
			// destroyApp saves first, keeping a game in play, before the MIDlet is reported
			// destroyed.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		} else if (row == 7 || row == 8) {
			if (row == 7) {
				GameScreenUtil.sfxEnabled = !GameScreenUtil.sfxEnabled;
			} else {
				GameScreenUtil.musicEnabled = !GameScreenUtil.musicEnabled;
			}
			GameScreenUtil.stopMidiPlayers();
			// row + 2 is the messages row getToggleLabel expects for Sound and Music.
			GameScreenUtil.menuHints[row] = GameScreenUtil.getToggleLabel(row + 2);
			GameScreenUtil.saveSettings();
		}
	}

	/** One frame of the current screen. */
	public synchronized void tick() {
		++frameTick;
		if (screen == MENU || screen == LIST) {
			scrollList();
		} else if (screen == NAME) {
			// Called every tick so a pending letter is committed after its time runs out; paint
			// reads typedText and cursorText.
			GameScreenUtil.getTextWithCursor();
		} else if (screen == PLAY) {
			tickPlay();
		}
	}

	/** UP and DOWN scroll a list while they are held. */
	public static final void scrollList() {
		if (heldAction == UP) {
			GameScreenUtil.scrollUp(false);
		} else if (heldAction == DOWN) {
			GameScreenUtil.scrollDown(false);
		}
	}

	public static final void tickPlay() {
		++frame;
		// Stops at -1, so the music check below stays true for the rest of the level.
		if (spawnDelay >= 0) {
			--spawnDelay;
		}
		if (aiCooldown > 0) {
			--aiCooldown;
		}
		// tone 3 stops the music loop, which starts again once the tone is over
		if (sfxTimer > 0) {
			// Once the timer reaches 0, musicActive is cleared, so the check below starts tone 7
			// again in the same frame.
			GameScreenUtil.playSound(3);
			if (--sfxTimer == 0) {
				musicActive = false;
			}
		}
		// With spawnDelay starting at 30, the music first starts on the 31st frame of a level.
		if (!musicActive && spawnDelay < 0) {
			GameScreenUtil.playSound(7);
			musicActive = true;
		}
		if (transition > 0 && --transition == 0) {
			// The level has been rebuilt, so the rest of this frame is skipped.
			nextLevel();
			return;
		}
		// The player stands unless LEFT or RIGHT is held, and nothing moves it while the dialog is
		// open.
		entityState[0] = 7;
		if (!dialogOpen() && (heldAction == LEFT || heldAction == RIGHT)) {
			playerFacing = (byte) (heldAction == LEFT ? 1 : 0);
			entityState[0] = (byte) (heldAction == LEFT ? 3 : 4);
			// The player moves 4 pixels here because the entity loop below starts at slot 1 and so
			// never calls moveEntity for it.
			int x = entityX[0] + (heldAction == LEFT ? -4 : 4);
			if (canMoveTo(0, x, entityY[0])) {
				entityX[0] = x;
			}
			// On levels up to 50, reaching x = 300 finishes the level.
			if (level <= 50 && entityX[0] >= screenWidth - 20) {
				nextLevel();
				return;
			}
		}
		for (int i = 1; i < entityCount; ++i) {
			if (entityState[i] != 0) {
				moveEntity(i);
				// a param that has run out stays at -1 until the behaviour sets a new one
				if (entityParam[i] >= 0) {
					// A param of p runs out on the frame p + 1 after it was set: 5 counts down to
					// 0 and the sixth frame brings -1 and an update.
					--entityParam[i];
				}
				if (entityParam[i] < 0) {
					EntitySystem.updateEntity(i);
				}
			}
		}
		// Centres the player in the 128-pixel view: x = 24 gives -40, kept at 0, and x = 300 gives
		// 236, kept at 192.
		cameraX = entityX[0] - 64;
		if (cameraX > screenWidth - 128) {
			cameraX = screenWidth - 128;
		}
		if (cameraX < 0) {
			cameraX = 0;
		}
	}

	/** Walking states move their entity a step where the map lets it. */
	public static final void moveEntity(int i) {
		// Walking states step 2 pixels a frame; any other state leaves the entity where it is.
		int dx = 0;
		int dy = 0;
		switch (entityState[i]) {
			case 3: case 6: case 27: case 32: case 38: case 42: case 44: case 49:
				dx = -2;
				break;
			case 4: case 5: case 28: case 31: case 37: case 43: case 45: case 50:
				dx = 2;
				break;
			case 33:
				dy = -2;
				break;
			case 34: case 48:
				dy = 2;
				break;
			default:
				return;
		}
		// The step is taken only when both side points are free at the new place, else the entity
		// stays for this frame.
		if (canMoveTo(i, entityX[i] + dx, entityY[i] + dy)) {
			entityX[i] += dx;
			entityY[i] += dy;
		}
	}

	/** The end-of-stage dialog of levels 51 to 57 is open at step 6. */
	public static final boolean dialogOpen() {
		return level > 50 && repeatIndex == 6;
	}

	protected synchronized void keyPressed(int keyCode) {
		int action = 0;
		try {
			// An invalid key code makes getGameAction throw, and the key then counts as no action.
			action = getGameAction(keyCode);
		} catch (Exception e) {
		}
		boolean number = keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9;
		if (screen == MENU && number) {
			// Rows are numbered from the top of the scrolled list: with scrollIndex 3, key 4 picks
			// row 7, Sound. Key 0 and rows past the end do nothing.
			int row = GameScreenUtil.scrollIndex + keyCode - KEY_NUM0;
			if (keyCode > KEY_NUM0 && row < GameScreenUtil.menuItems.length) {
				chooseRow(row);
			}
			return;
		}
		// Any key but UP and DOWN leaves the help and high score lists for the main menu.
		if (screen == LIST && action != UP && action != DOWN) {
			GameScreenUtil.playSound(1);
			openMenu();
			return;
		}
		if (screen == NAME) {
			GameScreenUtil.playSound(1);
			if (number) {
				GameScreenUtil.onTextKeyPressed(keyCode);
			} else if (keyCode == KEY_STAR) {
				GameScreenUtil.deleteLastChar();
			} else if (action == FIRE) {
				// The name is what commitPendingChar returns with the last letter committed; the
				// time is whole seconds since playStart and the note the level reached.
				addBestScore(GameScreenUtil.commitPendingChar(), score,
					(int) ((System.currentTimeMillis() - playStart) / 1000), String.valueOf(level));
				openScores();
			}
			return;
		}
		if (screen == PLAY && dialogOpen()) {
			GameScreenUtil.playSound(1);
			// While the dialog is open, every key turns a page; after the last page, repeatIndex 7
			// closes it.
			if (GameScreenUtil.advanceMenuPage()) {
				repeatIndex = 7;
			}
			return;
		}
		// Pound and the key codes -6 and -7 give up the game.
		if (screen == PLAY && (keyCode == KEY_POUND || keyCode == -6 || keyCode == -7)) {
			endGame(false);
			return;
		}
		heldAction = action;
		if (screen != PLAY) {
			// Outside play, a list scrolls once at the press itself, so a short press still moves
			// it a step.
			scrollList();
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		// Any release clears the held action, also the release of a different key.
		heldAction = 0;
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, 128, 128);
		g.setColor(0x406080);
		g.fillRect(0, 0, 128, 128);
		if (screen == LOADING) {
			// the images fill 61 places and the music adds 16
			g.setColor(0xffffff);
			// loadedCount 0 gives an empty bar and 77 the full 100 pixels; 61 gives 79.
			g.fillRect(14, 60, loadedCount * 100 / 77, 8);
			g.drawRect(13, 59, 101, 9);
		} else if (screen == PLAY) {
			paintPlay(g);
		} else if (screen == NAME) {
			GameScreenUtil.drawPanel(g, 30, 70, 0);
			FrameTable.drawText(FrameTable.messages[11][0], 30, 50, 0, 0, g);
			FrameTable.drawText(GameScreenUtil.typedText + GameScreenUtil.cursorText, 30, 64, 0, 0, g);
		} else {
			// MENU and LIST are drawn the same way.
			GameScreenUtil.drawMenu(g, 0, false);
		}
	}

	public static final void paintPlay(Graphics g) {
		int sx = -cameraX;
		int sy = -scrollOffset;
		// Shifts drawing so the background, tiles and entities are placed in level coordinates.
		g.translate(sx, sy);
		GameScreenUtil.drawBackground(g, sx, sy);
		// Tiles stop at the first kind of -1 that startLevel left.
		for (int i = 0; i < tileKind.length && tileKind[i] >= 0; ++i) {
			g.drawImage(blockImages[stageIndex][tileKind[i]], tileX[i], tileY[i],
				Graphics.TOP | Graphics.LEFT);
		}
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		for (int i = 0; i < entityCount; ++i) {
			if (entityState[i] != 0) {
				drawEntity(g, dg, i, sx, sy);
			}
		}
		// Undoes the shift before the score is drawn in screen coordinates.
		g.translate(-sx, -sy);
		g.setClip(0, 0, 128, 128);
		FrameTable.drawText(GameScreenUtil.formatZeroPadded(score), 2, 2, 0, 0, g);
		// The dialog is drawn over play, after everything else.
		if (dialogOpen()) {
			GameScreenUtil.drawMenu(g, 0, true);
		}
	}

	/** Draws a slot with the method of its kind. */
	public static final void drawEntity(Graphics g, DirectGraphics dg, int i, int sx, int sy) {
		if (i == 0) {
			if (playerFacing == 0) {
				EntitySystem.drawFacingRight(dg, i);
			} else {
				EntitySystem.drawFacingLeft(dg, i);
			}
			return;
		}
		// Most kinds come in even and odd pairs that share one method; any kind not listed, such
		// as 190 and 199 from LEVEL_KINDS, goes to drawLowShadow.
		switch (entityKind[i]) {
			case 0x80: case 0x81:
				EntitySystem.drawWalker(dg, i);
				break;
			case 0x82: case 0x83:
				EntitySystem.drawStandActor(dg, i);
				break;
			case 0x84: case 0x85:
				EntitySystem.drawHeavy(dg, i);
				break;
			case 0x86: case 0x87:
				EntitySystem.drawSpriteVariant(dg, i);
				break;
			case 0x88: case 0x89:
				EntitySystem.drawFlyer(dg, i);
				break;
			case 0x8a: case 0x8b:
				EntitySystem.drawSmallActor(dg, i);
				break;
			case 0x8c: case 0x8d: case 0xa0: case 0xa1:
				EntitySystem.drawHeadActor(dg, i);
				break;
			case 0x8e: case 0x8f:
				EntitySystem.drawThrowerActor(dg, i);
				break;
			case 0x90: case 0x91:
				EntitySystem.drawToggleActor(dg, i);
				EntitySystem.drawToggleItem(dg, i);
				break;
			case 0x92: case 0x93:
				EntitySystem.drawMountedActor(dg, i);
				break;
			case 0x94: case 0x95:
				EntitySystem.drawWalkCycleActor(dg, i);
				break;
			case 0x96: case 0x97:
				EntitySystem.drawEffectFx(g, dg, i, sx, sy);
				break;
			case 0x98: case 0x99:
				EntitySystem.drawActor(dg, i);
				break;
			case 0x9a: case 0x9b:
				EntitySystem.drawSwinger(dg, i);
				break;
			case 0x9c: case 0x9d:
				EntitySystem.drawShooter(dg, i);
				break;
			case 0x9e: case 0x9f:
				EntitySystem.drawBasicActor(dg, i);
				break;
			case 0xa2: case 0xa3:
				EntitySystem.drawLargeActor(dg, i);
				break;
			case 0xa4: case 0xa5:
				EntitySystem.drawRingActor(dg, i);
				break;
			case 0xa6:
				EntitySystem.drawFullSkeleton(dg, i);
				break;
			case 0xa7:
				EntitySystem.drawLimbSet(dg, i);
				break;
			case 0xa8: case 0xa9:
				EntitySystem.drawHelmeted(dg, i);
				break;
			case 170: case 171: case 172: case 173:
				EntitySystem.drawWalkerHelm(dg, i);
				break;
			case 0xae: case 0xaf:
				EntitySystem.drawGuardPair(dg, i);
				break;
			case 0xb0:
				EntitySystem.drawTower(dg, i);
				break;
			case 0xb1:
				EntitySystem.drawPillar(dg, i);
				break;
			case 178:
				EntitySystem.drawBossParts(g, i);
				break;
			case 193: case 194:
				EntitySystem.drawSpikeLeft(g, dg, i);
				break;
			case 195:
				EntitySystem.drawSpikeRight(g, dg, i);
				break;
			case 200: case 201: case 202: case 203: case 204:
				EntitySystem.drawCycleActor(dg, i);
				break;
			default:
				EntitySystem.drawLowShadow(dg, i);
		}
	}
}
