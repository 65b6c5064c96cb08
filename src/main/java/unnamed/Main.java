package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: opens the menu and holds the program's strings from /res/lang.
 */
public final class Main extends MIDlet {
	Display display;
	private static Hashtable strings;

	public static String lang(int index) {
		if (strings == null) {
			strings = new Hashtable();
			try {
				String text = new ResourceReader().read("/res/lang");
				int start = 0;
				while (start < text.length()) {
					int end = text.indexOf('\n', start);
					if (end < 0) end = text.length();
					int equals = text.indexOf('=', start);
					if (equals > start && equals < end)
						strings.put(text.substring(start, equals), text.substring(equals + 1, end));
					start = end + 1;
				}
			} catch (Exception exception) {
				new Settings(exception);
			}
		}
		return (String) strings.get(String.valueOf(index));
	}

	public final void clear() {
		System.gc();
	}

	/**
	 * Shows the text in an alert over the screen that is current once the events queued so far,
	 * such as a setCurrent by the caller of a screen's constructor, are done.
	 */
	public final void alert(String text) {
		final Alert alert = new Alert(null, text, null, null);
		display.callSerially(new Runnable() {
			public void run() {
				display.setCurrent(alert);
			}
		});
	}

	public final void startApp() {
		if (display == null) {
			display = Display.getDisplay(this);
			display.setCurrent(new MenuCanvas(this));
		}
	}

	public final void pauseApp() {}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
