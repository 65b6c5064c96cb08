/*
 * Lists the .lvl names found in the folder part of the gme_save setting and opens the chosen one
 * in the map editor in mode 1. The constructor fills the list once. commandAction then makes
 * either the menu current or a new editor built on the folder URL plus the selected name. A
 * failure in either step is shown as an alert instead of being thrown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The .lvl files in the folder of the saved map path; selecting one opens it in the editor.
 */
public final class LevelListScreen extends List implements CommandListener {
	private Main midlet;
	private MenuCanvas menu;
	private String folder;
	private Command backCommand = new Command(Main.lang(92), Command.BACK, 1);

	public LevelListScreen(Main midlet, MenuCanvas menu) {
		super(Main.lang(73), List.IMPLICIT);
		this.midlet = midlet;
		this.menu = menu;
		midlet.clear();
		String path = Settings.get("gme_save");
		folder = "file:///" + path.substring(0, path.lastIndexOf('/') + 1);
		addCommand(backCommand);
		setCommandListener(this);
		try {
			Vector names = new Storage().list(folder);
			for (int i = 0; i < names.size(); i++)
				append((String) names.elementAt(i), null);
		} catch (Exception exception) {
			// The list stays empty on failure. Main.alert queues the alert, so it shows over
			// whatever screen the caller makes current.
			midlet.alert(exception.toString());
		}
	}

	public final void commandAction(Command com, Displayable dis) {
		try {
			if (com == backCommand) midlet.display.setCurrent(menu);
			// getSelectedIndex is -1 on an empty list, so selecting then does nothing.
			if (com == SELECT_COMMAND && getSelectedIndex() >= 0)
				midlet.display.setCurrent(new MapEditorScreen(midlet, menu, null, 1,
						folder + getString(getSelectedIndex())));
		} catch (Exception exception) {
			midlet.alert(exception.toString());
		}
	}
}
