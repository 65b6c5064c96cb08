/*
 * Collects a map file path, width, height and type, prefilled from stored settings under gme_save,
 * gme_mapw and gme_maph. Back saves the three text fields and returns to the menu. OK saves them
 * and opens the map editor on a file URL, but only when both sizes are below 256. The sizes are
 * parsed from the fields on each call, so a field with no digits makes parsing throw.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MapSettingsForm extends Form implements CommandListener 
{
    private Main midlet;
    private Command okCommand = new Command(Main.lang(14),
										    Command.OK, 1);
    private Command backCommand = new Command(Main.lang(17),
												Command.BACK, 1);
    private MenuCanvas menu;
    /**
     * This default path is replaced in the constructor by the stored gme_save value.
     */
    private TextField fileField = new TextField(Main.lang(10), 
										"e:/map.lvl",  200,  TextField.ANY);
    /**
     * NUMERIC with a maximum of 3 characters allows up to 999, so the form itself does not enforce
     * the 256 limit.
     */
    private TextField widthField = new TextField(Main.lang(12),  
											"",  3, TextField.NUMERIC);
    private TextField heightField = new TextField(Main.lang(11), 
											"",  3, TextField.NUMERIC);
    private String[] mapTypes = { "Sewers", "Egipet", "Hell" };
    /**
     * Only the text fields are written to settings; the selected type is not.
     */
    ChoiceGroup typeChoice = new ChoiceGroup(Main.lang(13), 
    											Choice.POPUP,  mapTypes, null);

    public MapSettingsForm(Main midlet, MenuCanvas menu) {
        super(Main.lang(15));
        this.midlet = midlet;
        midlet.clear();
        this.menu = menu;
        try {
            fileField.setString(Settings.get("gme_save"));
            widthField.setString(Settings.get("gme_mapw"));
            heightField.setString(Settings.get("gme_maph"));

            append(fileField);
            append(widthField);
            append(heightField);
            append(typeChoice);

            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
        } catch (Exception exception) {}
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty text, which commandAction catches.
     */
    public final int getMapHeight() {
        return Integer.parseInt(heightField.getString());
    }

    public final int getMapWidth() {
        return Integer.parseInt(widthField.getString());
    }

    public final void commandAction(Command com, Displayable dis) {
        try {
            if (com == backCommand) {
                Settings.put("gme_save",fileField.getString());
                Settings.put("gme_maph",heightField.getString());
                Settings.put("gme_mapw",widthField.getString());
                midlet.display.setCurrent(menu);
            }
        
            // Width 300 makes this false, so the editor is not opened and the check below raises
            // the size alert.
            if (com == okCommand && (getMapWidth() < 256 && getMapHeight() < 256)) {
                Settings.put("gme_save",fileField.getString());
                Settings.put("gme_maph",heightField.getString());
                Settings.put("gme_mapw",widthField.getString());
                midlet.display.setCurrent(new MapEditorScreen(midlet, menu, this, 
                											  0, 
                											  "file:///"+fileField.getString()));
            }
        
            // This check runs for every command, so Back with width 300 still shows the alert
            // after switching to the menu.
            if (getMapWidth() >= 256 || getMapHeight() >= 256)
            		midlet.alert(Main.lang(84));
        } catch (NumberFormatException exception) {
            // An empty size field: Back has gone to the menu already, OK stays on the form.
            if (com == okCommand)
                midlet.alert(Main.lang(84));
        }
    }
}
