/*
 * Shows a map as 16-pixel cells over a background image and lets the keys move a yellow cursor and
 * cycle the cell under it through four kinds. The constructor fills levelData in one of two ways:
 * mode 0 makes a new map from the form, and any other mode reads the file at url. It then builds
 * the background from the map's size and type and reads the grid and sound settings once. paint
 * draws from levelData and the cursor, keyPressed changes them and repaints, and the save command
 * writes levelData back to url.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Edits a map cell by cell; mode 0 makes a new map from the form, mode 1 reads the map at url.
 */
public final class MapEditorScreen extends Canvas implements CommandListener {
	/**
	 * Fill colours indexed by cell kind 1 to 3. Kind 0 is never filled, so the background shows
	 * through.
	 */
	private static final int[] colors = { 0, 0x808080, 0xC06000, 0x30A0FF };
	private Main midlet;
	private MenuCanvas menu;
	private String url;
	private LevelData levelData = new LevelData();
	private Image background;
	/**
	 * Cell coordinates of the cursor, starting at 0,0. keyPressed keeps them inside the map.
	 */
	private int cursorX, cursorY;
	private boolean grid, sound;
	private Command saveCommand = new Command(Main.lang(85), Command.SCREEN, 1);
	private Command backCommand = new Command(Main.lang(92), Command.BACK, 1);

	public MapEditorScreen(Main midlet, MenuCanvas menu, MapSettingsForm form, int mode, String url) {
		this.midlet = midlet;
		this.menu = menu;
		this.url = url;
		midlet.clear();
		try {
			if (mode == 0)
				levelData.create(form.getMapWidth(), form.getMapHeight(), form.typeChoice.getSelectedIndex());
			else
				levelData.load(new Storage().read(url));
		} catch (IOException exception) {
			// A read failure becomes unchecked, so no editor is made. LevelListScreen's catch
			// turns it into an alert.
			throw new RuntimeException(exception.toString());
		}
		// TileBackground receives the height before the width, then the type.
		background = new TileBackground(levelData.height, levelData.width, levelData.type).background;
		// Settings.get gives "" for an unset key, so an option that was never set reads as off.
		grid = Settings.get("gme_grid").equals("1");
		sound = Settings.get("gme_sound").equals("1");
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	protected final void paint(Graphics g) {
		// The view keeps the cursor cell in its middle.
		int viewX = (cursorX << 4) + 8 - getWidth() / 2;
		int viewY = (cursorY << 4) + 8 - getHeight() / 2;
		// Clearing first covers the screen area outside the map, which shows when the view goes
		// past the map's edges. For example, cursor 2,1 on a 240x320 screen gives viewX = 32+8-120
		// = -80 and viewY = 16+8-160 = -136, so cell 0,0 is drawn at 80,136.
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(background, -viewX, -viewY, Graphics.TOP|Graphics.LEFT);
		for (int y = 0; y < levelData.height; y++)
			for (int x = 0; x < levelData.width; x++) {
				// Cells are stored row by row, so cell x,y is at y*width+x.
				int kind = levelData.cells[y * levelData.width + x];
				if (kind != 0) {
					g.setColor(colors[kind]);
					g.fillRect((x << 4) - viewX, (y << 4) - viewY, 16, 16);
				}
			}
		if (grid) {
			g.setColor(0x404040);
			// Draws width+1 vertical and height+1 horizontal lines, so the map's outer border is
			// included.
			for (int x = 0; x <= levelData.width; x++)
				g.drawLine((x << 4) - viewX, -viewY, (x << 4) - viewX, (levelData.height << 4) - viewY);
			for (int y = 0; y <= levelData.height; y++)
				g.drawLine(-viewX, (y << 4) - viewY, (levelData.width << 4) - viewX, (y << 4) - viewY);
		}
		g.setColor(0xFFFF00);
		// drawRect spans width+1 pixels, so a 15x15 outline covers exactly the 16 pixels of the
		// cell.
		g.drawRect((cursorX << 4) - viewX, (cursorY << 4) - viewY, 15, 15);
	}

	protected final void keyPressed(int key) {
		// Keys with no matching game action change nothing but still cause a repaint.
		switch (getGameAction(key)) {
			case UP: if (cursorY > 0) cursorY--; break;
			case DOWN: if (cursorY < levelData.height - 1) cursorY++; break;
			case LEFT: if (cursorX > 0) cursorX--; break;
			case RIGHT: if (cursorX < levelData.width - 1) cursorX++; break;
			case FIRE: {
				int cell = cursorY * levelData.width + cursorX;
				// Cycles the cell 0, 1, 2, 3, then back to 0; two presses on a 0 cell leave 2.
				levelData.cells[cell] = (byte) ((levelData.cells[cell] + 1) % 4);
				if (sound)
					AlertType.INFO.playSound(midlet.display);
			} break;
		}
		repaint();
	}

	public final void commandAction(Command com, Displayable dis) {
		if (com == saveCommand) {
			try {
				// Writes the whole map to url, replacing the file's old content. The confirmation
				// text 86 appears only if the write succeeded.
				new Storage().write(url, levelData.save());
				midlet.alert(Main.lang(86));
			} catch (Exception exception) {
				midlet.alert(exception.toString());
			}
		}
		if (com == backCommand) midlet.display.setCurrent(menu);
	}
}
