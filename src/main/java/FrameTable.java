import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * FrameTable holds the program's lines and draws them in the phone's font, inside the text band
 * from textTop to textBottom.
 */
public final class FrameTable {
	/**
	 * The band starts at the top of the screen and covers its full 128 pixel height; drawText
	 * clips to it.
	 */
	public static int textTop = 0;
	public static int textBottom = 128;
	/** The program's lines, one per row; the menu rows are 2 to 10. */
	public static String[][] messages = new String[78][1];
	/** Lists: 0 is the help, 45 to 51 the end-of-stage texts of levels 51 to 57. */
	public static String[][] menuTexts = new String[52][];

	static {
		String[] lines = {
			"Loading", "Level", "Main menu", "New game", "Continue", "Difficulty",
			"High scores", "Help", "Exit", "Sound", "Music", "Enter name", "Game over"
		};
		// Row i gets lines[i], so "Main menu" is row 2 and "Music" row 10.
		for (int i = 0; i < lines.length; ++i) {
			messages[i][0] = lines[i];
		}
		// Rows 13 to 75 stay null; rows 76 and 77 hold the two toggle words.
		messages[76][0] = "On";
		messages[77][0] = "Off";
		// Single-character rows are keys, drawn as the key's image.
		menuTexts[0] = new String[] {
			"Help", "Arrows: walk", "and scroll.", "Number keys", "pick rows.", "End the game:", "#",
			"Name: 2 to 9,", "clear:", "*", "save: fire.", "Next page:", "5", "", ""
		};
		// Each text is padded with empty rows to whole 3-line dialog pages.
		menuTexts[45] = new String[] {"The first street", "is quiet again.", "", "Walk on east.", "", ""};
		menuTexts[46] = new String[] {"The market is", "behind you.", "", "Walk on east.", "", ""};
		menuTexts[47] = new String[] {"The bridge", "still stands.", "", "Walk on east.", "", ""};
		menuTexts[48] = new String[] {"Three of them", "ran away.", "", "Walk on east.", "", ""};
		menuTexts[49] = new String[] {"The harbour", "is calm.", "", "Walk on east.", "", ""};
		menuTexts[50] = new String[] {"The old town", "is yours.", "", "One more street.", "", ""};
		menuTexts[51] = new String[] {"The last street", "is quiet.", "", "Well done!", "", ""};
	}

	/** Width of the line in the phone's small font of the given face and style. */
	public static final int measureText(String text, int face, int style) {
		// Uses the same small font as drawText, so a measured width matches the drawn one.
		return Font.getFont(face, style, Font.SIZE_SMALL).stringWidth(text);
	}

	/** Draws the line with its top left at x, y, clipped to the text band. */
	public static final void drawText(String text, int x, int y, int face, int style, Graphics g) {
		// Only text inside the band shows.
		g.setClip(0, textTop, 128, textBottom - textTop);
		g.setFont(Font.getFont(face, style, Font.SIZE_SMALL));
		g.setColor(0);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		// Resets the clip to the whole 128 x 128 screen so later drawing is not cut to the band.
		g.setClip(0, 0, 128, 128);
	}
}
