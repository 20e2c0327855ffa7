/*
 * Checks that a language choice relabels the settings dialog at once but the board only on OK. It
 * also checks that Cancel returns the dialog to the language in force, and that the chosen flips
 * reach the next deal.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DialogSettingsTest {
	@Test
	void languageRemovedPanelAndFlipsTakeEffect() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> {
			Fx.click(m.settingsBtn);
			DialogSettings s = m.settingsDlg;
			s.radios.fire();										// svenska: the dialog at once
			assertEquals(m.T.ts[3], s.getTitle());
			assertEquals(m.T.ts[19], s.cancelBtn.getText());
			// Before OK the score panel keeps its English text.
			assertEquals(m.T.te[69], m.scorePanel.txt1.getText());
			s.check1.setSelected(false);
			s.radio5.setSelected(true);
			Fx.click(s.OKBtn);										// the board on OK
			assertFalse(s.isShowing());
			assertEquals(m.T.ts[69], m.scorePanel.txt1.getText());
			assertSame(m.quitImg[1], m.quitBtn.getImage());
			assertFalse(m.removedPanel.isVisible());

			Fx.click(m.settingsBtn);
			s.radioe.fire();
			assertEquals(m.T.te[3], s.getTitle());
			Fx.click(s.cancelBtn);									// Cancel switches back
			assertEquals(m.T.ts[3], s.getTitle());
			// Cancel leaves lang at Swedish, and T answers in it.
			assertEquals(1, m.G.lang);
			assertEquals(m.T.ts[2], m.T.get(2));

			Fx.deal(m);
			assertEquals("5", m.scorePanel.flips.getText());
		});
	}
}
