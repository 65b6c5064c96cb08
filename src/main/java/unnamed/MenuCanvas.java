/*
 * Draws a full-screen main menu with a tiled header and floor, a title, six entries and an enemy
 * sprite that walks from right to left. A background thread updates the sprite frame and position
 * and repaints. Key presses move the highlight through the entries, wrapping at both ends, and the
 * select keys open the screen for the highlighted entry, passing this canvas as the place to
 * return to. The map settings form is built once and reused; the other screens are built again on
 * each selection.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {
	private Main midlet;
	/**
	 * Indices 0 to 5 match the case numbers of the switch in keyPressed.
	 */
	private String[] menuItems = new String[6];
	private int selected;
	private Font[] fonts = new Font[3];
	private int[] fontHeights = new int[3];
	private int lineHeight;
	private int width, height;
	private MapSettingsForm mapSettings;
	/**
	 * Index into enemy, cycled 0 to 4 by run.
	 */
	private int frame = 0;
	private Image[] enemy = new Image[5];
	private Image left;
	private Image right;
	private Image ok;
	private Image exit;
	private Image head;
	private Thread anim;
	/**
	 * Starts at width + 5, just off the right edge, and is reset there after leaving the left
	 * side.
	 */
	private int enemyX;
	private Image knafe, tile, bg;
	
	public MenuCanvas(Main midlet){
		try {
			this.midlet = midlet;
			mapSettings = new MapSettingsForm(this.midlet, this);
			new OptionsScreen(this.midlet, this);
			// Full-screen mode is set before width and height are read, so the stored sizes cover
			// the whole display.
			setFullScreenMode(true);
			width = getWidth();
			height = getHeight();
			left = Image.createImage("/res/left.png");
			right = Image.createImage("/res/right.png");
			ok = Image.createImage("/res/ok.png");
			exit = Image.createImage("/res/exit.png");
			head = Image.createImage("/res/head.png");
			knafe = Image.createImage("/res/anim/enemy/knafe.png");
			tile = Image.createImage("/res/anim/enemy/tile.png");
			bg = Image.createImage("/res/anim/enemy/bg.png");
			for (int i=0; i<5; i++)
				enemy[i] = Image.createImage("/res/anim/enemy/"+i+".png");
			System.gc();
			enemyX = width + 5;
			menuItems[0] = Main.lang(0);
			menuItems[1] = Main.lang(1);
			menuItems[2] = Main.lang(73);
			menuItems[3] = Main.lang(2);
			menuItems[4] = Main.lang(3);
			menuItems[5] = Main.lang(4);
			fonts[0] = Font.getFont(
										  Font.FACE_SYSTEM, 
										  Font.STYLE_PLAIN,
										  Font.SIZE_SMALL);
			fonts[1] = Font.getFont(
										  Font.FACE_SYSTEM, 
										  Font.STYLE_PLAIN,
										  Font.SIZE_MEDIUM);
			fonts[2] = Font.getFont(
										  Font.FACE_SYSTEM, 
										  Font.STYLE_PLAIN,
										  Font.SIZE_LARGE);
			fontHeights = new int[fonts.length];
			for (int i = 0; i < fonts.length; i++)
				fontHeights[i] = fonts[i].getHeight();
			// The small font height is used as the y position of the header row, which sits just
			// below the title.
			lineHeight = fonts[0].getHeight(); 
			anim = new Thread(this);
			// The animation runs on its own thread, so painting never waits for it.
			anim.start();
		} catch(Exception e) {}
	}
	
	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		g.setFont(fonts[0]);
		g.setColor(230, 170, 0);
		int a = 0;
		// The header image is repeated across the width one image-width apart. The floor tiles
		// drawn here are spaced by 32 px, and the next loop redraws them across the full width.
		while (a * head.getWidth() < width) {
			g.drawImage(head, a * head.getWidth(), lineHeight+1, Graphics.TOP|Graphics.LEFT);
			g.drawImage(tile, a<<5, height-32, Graphics.TOP|Graphics.LEFT);
			a++;
		}
		a = 0;
		// a<<5 is a*32. For example, with a width of 176, a runs from 0 to 5 and draws tiles at x
		// 0 to 160.
		while (a<<5 < width) {
			g.drawImage(tile, a<<5, height-32, Graphics.TOP|Graphics.LEFT);
			a++;
		}
		// Placed 64 px above the bottom, so it ends on the top edge of the 32 px floor row.
		g.drawImage(bg, 64, height-64, Graphics.TOP|Graphics.LEFT);
		g.drawString("Gish MG Map Editor v"+midlet.getAppProperty("MIDlet-Version"), width/2, 1, Graphics.TOP|Graphics.HCENTER);
		g.setColor(90,70,0);
		g.drawImage(left, 0, height-left.getHeight(), Graphics.TOP|Graphics.LEFT);
		g.drawImage(right, width-right.getWidth(), height-right.getHeight(), Graphics.TOP|Graphics.LEFT);
		g.drawImage(ok, 5, height-5-ok.getHeight(), Graphics.TOP|Graphics.LEFT);
		g.drawImage(exit, width-5-exit.getWidth(), 
											  height-5-exit.getHeight(), 
											  Graphics.TOP|Graphics.LEFT);
		g.setColor(90,70,0);
		g.setFont(fonts[0]);
		// The sprite's bottom rests on the floor row, and the knife is drawn 10 px plus its own
		// width to the right of enemyX.
		g.drawImage(enemy[frame], enemyX, height-enemy[frame].getHeight()-32, Graphics.TOP|Graphics.LEFT);
		g.drawImage(knafe, enemyX+10+knafe.getWidth(), height-knafe.getHeight()-5-32, Graphics.TOP|Graphics.LEFT);
		for (int i = 0; i < menuItems.length; i++) {
			if (i == selected) {
				g.setColor(115, 65, 0);
				// Row i starts at fontHeight + 20 + fontHeight*i. With a font height of 14, entry
				// 2 starts at 62, and the highlight bar fills that row across the full width.
				g.fillRect(0, fontHeights[0] + 20 + fontHeights[0] * i, width, fontHeights[0]);
				g.setColor(230, 190, 0);
			} else {
				g.setColor(200, 150, 0);
			}
			// The x position centres the text: half the width minus half the string width.
			g.drawString(menuItems[i], 
						 width/2 - fonts[0].stringWidth(menuItems[i]) / 2, 
						 fontHeights[0] + 20 +  
						 fontHeights[0] * i, Graphics.TOP | Graphics.LEFT);
			
		}
	}
	
	public final void keyPressed(int key) {
		// the up/down key codes act like keys 2 and 8
		if (key == -1)
			key = Canvas.KEY_NUM2;
		if (key == -2)
			key = Canvas.KEY_NUM8;
		// Moving up from 0 wraps to 5, and moving down from 5 wraps to 0.
		if (key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8) {
			if (key == Canvas.KEY_NUM2) {
				selected--;
				if (selected < 0) {
					selected = menuItems.length - 1;
				}
			}
			if (key == Canvas.KEY_NUM8) {
				selected++;
				if (selected > menuItems.length - 1) {
					selected = 0;
				}
			}
		}
		// Key code -7 exits whatever entry is selected.
		if (key == -7) {
			midlet.destroyApp(false);
		}
		// Codes -5 and -6 and key 5 all open the selected entry.
		if (key == -5 || 
			key == Canvas.KEY_NUM5 ||
			key == -6) {
			switch (selected) {
				case 0: {
					midlet.display.setCurrent(mapSettings);
				} break;
				case 1: {
					midlet.display.setCurrent(new OptionsScreen(midlet, this));
				} break;
				case 2: {
					midlet.display.setCurrent(new LevelListScreen(midlet, this));
				} break;
				case 3: {
					midlet.display.setCurrent(new SoundScreen(midlet, this));
				} break;
				case 4: {
					midlet.display.setCurrent(new HelpScreen(midlet, this, 
													  "/res/about"));
				} break;
				case 5: {
					midlet.display.setCurrent(new HelpScreen(midlet, this, 
													  "/res/help"));
				} break;
			}
		}
	}
	public final void keyReleased(int key) {}
	/**
	 * Advances a frame and repaints every 70 ms: the image index cycles 0..4 over the five enemy
	 * frames and enemyX moves 5 px left, restarting off the right edge once past the threshold.
	 */
	public final void run() {
		try {
			while (true) {
				frame = frame < 4 ? frame + 1 : 0;
				enemyX -= 5;
				// With a knife 20 px wide, the reset happens once enemyX drops below -100, and the
				// sprite starts again at width + 5.
				if (enemyX < -10 - knafe.getWidth() - 70)
					enemyX = width + 5;
				repaint();
				// An interrupt during the sleep ends the loop and stops the animation.
				Thread.sleep(70);
			}
		} catch (InterruptedException e) {e.printStackTrace();}
	}
}
