/*
 * Shows one exclusive choice between two texts and stores the selection under key through Settings
 * when Back is pressed. The public constructor binds it to gme_grid, while the package constructor
 * lets subclasses choose the title, label and key. The stored value is the selected index as text,
 * so "0" or "1".
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * One option, off or on, kept through Settings as "0" or "1"; this one is the editor's grid.
 */
public class OptionsScreen extends Form implements CommandListener {
	private Main midlet;
	private MenuCanvas menu;
	private String key;
	private ChoiceGroup choice;
	private Command backCommand = new Command(Main.lang(92), Command.BACK, 1);

	public OptionsScreen(Main midlet, MenuCanvas menu) {
		this(midlet, menu, Main.lang(87), Main.lang(88), "gme_grid");
	}

	OptionsScreen(Main midlet, MenuCanvas menu, String title, String label, String key) {
		super(title);
		this.midlet = midlet;
		this.menu = menu;
		this.key = key;
		midlet.clear();
		choice = new ChoiceGroup(label, Choice.EXCLUSIVE,
				new String[] { Main.lang(90), Main.lang(91) }, null);
		// Any stored value other than "1", including "" for an unset key, selects the first entry.
		choice.setSelectedIndex(Settings.get(key).equals("1") ? 1 : 0, true);
		append(choice);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command com, Displayable dis) {
		if (com == backCommand) {
			// The value is stored only on Back, and it is 0 or 1 because the group has two
			// entries.
			Settings.put(key, String.valueOf(choice.getSelectedIndex()));
			midlet.display.setCurrent(menu);
		}
	}
}
