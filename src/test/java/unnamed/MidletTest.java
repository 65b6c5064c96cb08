/*
 * Starts MicroEmulator headless in a fresh temporary home, so the e: card folder and the
 * memory-backed RMS begin empty, and keeps the MIDlet and its menu in static fields shared by all
 * tests. Helpers drive screens by calling their listeners and key handlers and by reading private
 * fields through reflection. current waits for the display to settle before reading it. Tests
 * reach screens through open and check the results on screen, in Settings or in the card's files.
 * Settings such as gme_save and gme_grid persist from one test to the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator once and drives its screens as the user would.
 */
public class MidletTest {
	static Main midlet;
	static MenuCanvas menu;
	static File card;

	@BeforeClass
	public static void start() throws Exception {
		// user.home is set before the emulator starts, so its filesystem lands in the temporary
		// directory; card is that filesystem's e: root.
		System.setProperty("user.home", Files.createTempDirectory("gme").toString());
		System.setProperty("java.awt.headless", "true");
		card = new File(System.getProperty("user.home"), ".microemulator/filesystem/e:");
		// maps is made in advance so savedMapsAreListedAndOpened can write files into it.
		new File(card, "maps").mkdirs();
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--impl", "org.microemu.cldc.file.FileSystem", "unnamed.Main" });
		// Headless.main has started the MIDlet by now, and its startApp made the menu current.
		midlet = (Main) MIDletBridge.getCurrentMIDlet();
		menu = (MenuCanvas) current();
	}

	/** The current screen once the events queued so far, and those they queue, are done. */
	static Displayable current() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The nested callSerially waits one more round, so events queued by the first batch, such
		// as an alert from Main.alert, are done too.
		midlet.display.callSerially(() -> midlet.display.callSerially(done::countDown));
		// Waits at most five seconds and reads the display even on timeout.
		done.await(5, TimeUnit.SECONDS);
		return midlet.display.getCurrent();
	}

	static Object field(Object object, String name) throws Exception {
		// OptionsScreen's fields are private to it, so for a SoundScreen they must be looked up on
		// the superclass.
		Class<?> type = object instanceof OptionsScreen ? OptionsScreen.class : object.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static Displayable command(Displayable screen, String name) throws Exception {
		((CommandListener) screen).commandAction((Command) field(screen, name), screen);
		return current();
	}

	static Displayable open(int item) throws Exception {
		midlet.display.setCurrent(menu);
		// Sends key code -2 until the menu's selected field equals item, then -5.
		while (((Integer) field(menu, "selected")).intValue() != item)
			menu.keyPressed(-2);
		menu.keyPressed(-5);
		return current();
	}

	static MapSettingsForm form(String file, String width, String height, int type) throws Exception {
		MapSettingsForm form = (MapSettingsForm) open(0);
		((TextField) form.get(0)).setString(file);
		((TextField) form.get(1)).setString(width);
		((TextField) form.get(2)).setString(height);
		// The three text fields are file, width and height in form order; the type is set on
		// typeChoice directly.
		form.typeChoice.setSelectedIndex(type, true);
		return form;
	}

	static void keys(MapEditorScreen editor, int... actions) {
		for (int action : actions)
			editor.keyPressed(editor.getKeyCode(action));
	}

	/** The colour that the editor paints at x, y of its screen. */
	static int pixel(MapEditorScreen editor, int x, int y) {
		// Paints into an off-screen image of the editor's size and reads one pixel with alpha
		// dropped.
		Image image = Image.createImage(editor.getWidth(), editor.getHeight());
		editor.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void menuSelectionWrapsAndOpensItems() throws Exception {
		open(0);
		midlet.display.setCurrent(menu);
		menu.keyPressed(-1);
		menu.keyPressed(Canvas.KEY_NUM5);
		assertTrue(current() instanceof HelpScreen);
		midlet.display.setCurrent(menu);
		menu.keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(-6);
		assertTrue(current() instanceof MapSettingsForm);
	}

	@Test
	public void settingsKeepTextAndReadUnknownKeysAsEmpty() {
		Settings.put("gme_test", "e:/a.lvl");
		Settings.put("gme_test", "e:/b.lvl");
		assertEquals("e:/b.lvl", Settings.get("gme_test"));
		Settings.put("gme_test", "");
		assertEquals("", Settings.get("gme_test"));
		// A key that was never put reads as "", the same as one put as "".
		assertEquals("", Settings.get("gme_never"));
	}

	@Test
	public void newMapIsEditedAndSaved() throws Exception {
		MapEditorScreen editor = (MapEditorScreen) command(form("e:/one.lvl", "20", "15", 2), "okCommand");
		// The screen centre is the middle of cell 0,0, inside the cursor outline, and kind 0 is
		// not filled, so this pixel is the type-2 background.
		assertEquals(0x78140A, pixel(editor, editor.getWidth() / 2, editor.getHeight() / 2));
		// Moves the cursor to 2,1 and presses FIRE twice, so that cell holds 2.
		keys(editor, Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, Canvas.FIRE);
		assertEquals(Main.lang(86), ((Alert) command(editor, "saveCommand")).getString());
		byte[] expected = new byte[303];
		expected[0] = 20;
		expected[1] = 15;
		expected[2] = 2;
		// The file is 3 header bytes plus 20*15 cells; cell 2,1 is at 3 + 1*20 + 2.
		expected[3 + 20 + 2] = 2;
		assertArrayEquals(expected, Files.readAllBytes(new File(card, "one.lvl").toPath()));
	}

	@Test
	public void emptyOrTooLargeSizeAndUnwritableFileAlert() throws Exception {
		assertEquals(Main.lang(84), ((Alert) command(form("e:/big.lvl", "300", "15", 0), "okCommand")).getString());
		assertEquals(Main.lang(84), ((Alert) command(form("e:/empty.lvl", "", "15", 0), "okCommand")).getString());
		assertSame(menu, command(form("e:/empty.lvl", "20", "", 0), "backCommand"));
		// A new map on x:/ still opens because nothing is read, but saving there alerts with an
		// exception's text instead of text 86.
		MapEditorScreen editor = (MapEditorScreen) command(form("x:/one.lvl", "4", "4", 0), "okCommand");
		assertNotEquals(Main.lang(86), ((Alert) command(editor, "saveCommand")).getString());
	}

	@Test
	public void savedMapsAreListedAndOpened() throws Exception {
		byte[] map = new byte[603];
		map[0] = 30;
		map[1] = 20;
		map[2] = 1;
		// 3 header bytes plus 30*20 cells give 603; cell 7,5 holds kind 3.
		map[3 + 5 * 30 + 7] = 3;
		Files.write(new File(card, "maps/b.lvl").toPath(), map);
		Files.write(new File(card, "maps/a.lvl").toPath(), new byte[] { 1, 1, 0, 0 });
		// a.txt shows that only .lvl names are listed.
		Files.write(new File(card, "maps/a.txt").toPath(), new byte[1]);
		Settings.put("gme_save", "e:/maps/b.lvl");
		LevelListScreen list = (LevelListScreen) open(2);
		assertEquals(2, list.size());
		String[] names = { list.getString(0), list.getString(1) };
		Arrays.sort(names);
		assertArrayEquals(new String[] { "a.lvl", "b.lvl" }, names);
		// The list order is not assumed, so b.lvl is chosen by name.
		list.setSelectedIndex(list.getString(0).equals("b.lvl") ? 0 : 1, true);
		list.commandAction(List.SELECT_COMMAND, list);
		MapEditorScreen editor = (MapEditorScreen) current();
		keys(editor, Canvas.FIRE);
		command(editor, "saveCommand");
		// FIRE at cursor 0,0 turns the first cell from 0 to 1; every other byte must be unchanged.
		map[3] = 1;
		assertArrayEquals(map, Files.readAllBytes(new File(card, "maps/b.lvl").toPath()));
	}

	@Test
	public void unreadableFolderAlertsAndListsNothing() throws Exception {
		Settings.put("gme_save", "x:/none/a.lvl");
		// x:/none/ cannot be listed, so the list is empty and the queued alert becomes current.
		assertEquals(0, new LevelListScreen(midlet, menu).size());
		assertTrue(current() instanceof Alert);
	}

	static void choose(int item, int index) throws Exception {
		OptionsScreen screen = (OptionsScreen) open(item);
		((ChoiceGroup) screen.get(0)).setSelectedIndex(index, true);
		command(screen, "backCommand");
		// Reopening the screen reads the choice back from Settings, which shows it was kept.
		assertEquals(index, ((ChoiceGroup) ((Form) open(item)).get(0)).getSelectedIndex());
	}

	@Test
	public void gridOptionIsKeptAndDrawnByTheEditor() throws Exception {
		choose(1, 1);
		MapEditorScreen editor = (MapEditorScreen) command(form("e:/grid.lvl", "4", "4", 0), "okCommand");
		// x is the left edge of cell column 0 and y = H/2-8+32 is the top of row 2, so the point
		// lies on grid lines inside the 4x4 map.
		int x = editor.getWidth() / 2 - 8, y = editor.getHeight() / 2 + 24;
		assertEquals(0x404040, pixel(editor, x, y));
		choose(1, 0);
		editor = (MapEditorScreen) command(form("e:/grid.lvl", "4", "4", 0), "okCommand");
		// With the grid off, the same pixel shows the type-0 background.
		assertEquals(0x1E3C28, pixel(editor, x, y));
	}

	@Test
	public void soundChoiceIsKept() throws Exception {
		// Item 3 opens the sound screen, which stores its choice under gme_sound.
		choose(3, 1);
		assertEquals("1", Settings.get("gme_sound"));
	}

	@Test
	public void aboutAndHelpShowTheirTexts() throws Exception {
		HelpScreen about = (HelpScreen) open(4);
		assertTrue(((StringItem) about.get(0)).getText().startsWith("Gish MG Map Editor"));
		assertSame(menu, command(about, "backCommand"));
		HelpScreen help = (HelpScreen) open(5);
		assertTrue(((StringItem) help.get(0)).getText().startsWith("Menu:"));
	}
}
