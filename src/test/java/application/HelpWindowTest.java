/*
 * Checks that the help button in the about dialog closes that dialog and opens the help window,
 * whose page title is English first and Swedish after the flag is clicked.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HelpWindowTest {
	@Test
	void helpOpensTheGamesLanguageAndTheFlagSwitches() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> {
			Fx.click(m.aboutBtn);
			Fx.click(m.aboutDlg.helpBtn);
			assertFalse(m.aboutDlg.isShowing());
			assertTrue(m.help.isShowing());
		});
		// The page loads asynchronously, so the test waits for the title instead of checking it at
		// once.
		Fx.await(() -> "Pyramid solitaire - help".equals(m.help.engine.getTitle()));
		Fx.run(() -> Fx.click(m.help.hFlag));
		Fx.await(() -> "Pyramidpatiens - hjälp".equals(m.help.engine.getTitle()));
		Fx.run(() -> assertTrue(m.help.hFlag.getImage().getUrl().endsWith("flag_us.png")));
	}
}
