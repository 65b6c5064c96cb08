/*
 * Shows a text resource in a form with a Back command that returns to the menu canvas; only the
 * about resource also gets a second command, which asks the platform to open a web page.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HelpScreen extends Form implements CommandListener {
	private Main midlet;
	private MenuCanvas menu;
	private Command backCommand = new Command(Main.lang(8), Command.BACK, 1);
	private Command siteCommand = new Command(Main.lang(66),Command.OK, 2);
	private ResourceReader loader;
	
	public HelpScreen(Main midlet, MenuCanvas menu, String path) {
		super(Main.lang(7));
		this.midlet = midlet;
		this.menu = menu;
		this.midlet.clear();
		loader = new ResourceReader();
		try {
			// If reading the resource throws, no commands or listener are added, and the exception
			// goes to the Settings constructor.
			append(loader.read(path));
			addCommand(backCommand);
			if (path.equals("/res/about"))
				addCommand(siteCommand);
			setCommandListener(this);
		} catch (Exception exception) {
			System.out.println("Error: file "+path+" not found or dont readeble");
			new Settings(exception);
		}
	}
	
	public final void commandAction(Command com, Displayable dis) {
		try {
			// Back returns to the menu canvas passed to the constructor.
			if (com == backCommand) midlet.display.setCurrent(menu);
			if (com == siteCommand) midlet.platformRequest("http://site.example");
		} catch(Exception exception) {
		}
	}
}
