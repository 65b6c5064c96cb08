package unnamed;

/**
 * Sound, off or on, kept under gme_sound.
 */
public final class SoundScreen extends OptionsScreen {
	public SoundScreen(Main midlet, MenuCanvas menu) {
		super(midlet, menu, Main.lang(89), Main.lang(89), "gme_sound");
	}
}
