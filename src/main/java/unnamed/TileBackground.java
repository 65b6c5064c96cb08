/*
 * Builds an image of W*16 by H*16 pixels filled with a background tile chosen by type 0, 1 or 2,
 * and keeps it in the public background field.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileBackground {
	private Image tile;
	public Image background;
	public TileBackground(int H, int W, int type) {
		try {
			switch (type) {
				case 0:
					tile = Image.createImage("/res/bg/sewers.png");
				break;
				case 1:
					tile = Image.createImage("/res/bg/egipet.png");
				break;
				case 2:
					tile = Image.createImage("/res/bg/hell.png");
				break;
			}
			// <<4 multiplies by 16, so W=20 gives 320 px.
			background = Image.createImage(W<<4, H<<4);
			Graphics g = background.getGraphics();
				int x = 0;
				int y = 0;
				int inc = 0;
				// fill the background with the tile, row by row
				while (inc < 1000) {
					inc++;
					g.drawImage(tile, x, y, Graphics.TOP|Graphics.LEFT);
					x = x + tile.getWidth();
					if (x > W<<4) {
						x = 0;
						y = y + tile.getHeight();
					}
					if (y > H<<4) break;
				}
		} catch (IOException exception) {exception.printStackTrace();}
	}
	public TileBackground() {}
}
