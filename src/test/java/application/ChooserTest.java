/*
 * Picks a deck, a back and a background through the settings dialog's choosers and changes the
 * other settings. It then sets figures and the window position and writes the config. Finally it
 * starts a second game to check that all of it is read back.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import javafx.application.Platform;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ChooserTest {
	// clicks the image with that id in a chooser that showAndWait keeps open
	static void choose(Stage chooser, String id) throws Exception {
		Fx.await(() -> chooser.isShowing());
		Fx.run(() -> Fx.click(chooser.getScene().lookup("#" + id)));
	}

	@Test
	void chosenDeckBackBackgroundAndSettingsComeBackOnTheNextStart() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> Fx.click(m.settingsBtn));
		DialogSettings s = m.settingsDlg;
		// Posted without waiting, because Fx.run would block on the job until the chooser it opens
		// is closed. The test thread polls with await instead.
		Platform.runLater(() -> Fx.click(s.deckImg));
		Fx.await(() -> s.deckDlg != null);
		choose(s.deckDlg, "deck_02");
		Platform.runLater(() -> Fx.click(s.backImg));
		Fx.await(() -> s.backDlg != null);
		choose(s.backDlg, "B01");
		Platform.runLater(() -> Fx.click(s.bgImg));
		Fx.await(() -> s.bgDlg != null);
		choose(s.bgDlg, "1");
		Fx.run(() -> {
			// Picking a background leaves its chooser open, so Close is pressed here.
			Fx.click(s.bgDlg.closeButton);
			Game G = m.G;
			assertFalse(s.deckDlg.isShowing() || s.backDlg.isShowing() || s.bgDlg.isShowing());
			assertTrue(G.origdeck.get(0).icon.getUrl().endsWith("res/deck_02/H01.png"));
			assertTrue(G.origdeck.get(0).getImage().getUrl().endsWith("res/backs/B01.png"));
			assertSame(G.origdeck.get(24).icon, s.deckImg.getImage());
			assertSame(G.backside, s.backImg.getImage());
			assertTrue(m.bgImage.getImage().getUrl().endsWith("res/bg/" + m.bgThumbs[1].substring(1)));
			assertSame(m.bgList.get(1), s.bgImg.getImage());

			s.radios.fire();										// svenska
			s.check1.setSelected(false);
			s.radio5.setSelected(true);
			s.soundCheck.fire();
			s.slider.setValue(50);
			Fx.mouse(s.slider, MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY);
			Fx.click(s.OKBtn);
			G.lastScore = 1210; G.highScore = 1250; G.wins = 3; G.losses = 2;
			G.winStreak = 2; G.lossStreak = 1; G.currStreak = 1; G.wlTrend = "10101";
			m.stage.setX(140);
			m.stage.setY(60);
			G.writeConfig();
		});
		// No clean this time, so the new game reads the config just written.
		MainPane n = Fx.start();
		Fx.run(() -> {
			Game G = n.G;
			// Expects lang 1 after the Swedish radio, sound off after its box was toggled, the
			// removed panel off, and five flips from radio5.
			assertEquals("deck_02 B01 1 1 false false 5", G.deckName + " " + G.backName + " " + G.bgnr + " "
				+ G.lang + " " + G.soundsw + " " + G.showRemoved + " " + G.maxFlips);
			assertEquals(-6.02f, G.volume, 0.01f);
			assertEquals("1210 1250 3 2 2 1 1 10101", G.lastScore + " " + G.highScore + " " + G.wins + " "
				+ G.losses + " " + G.winStreak + " " + G.lossStreak + " " + G.currStreak + " " + G.wlTrend);
			assertEquals(140, n.stage.getX());
			assertEquals(60, n.stage.getY());
			assertTrue(G.origdeck.get(0).icon.getUrl().endsWith("res/deck_02/H01.png"));
			assertTrue(G.origdeck.get(0).getImage().getUrl().endsWith("res/backs/B01.png"));
			assertTrue(n.bgImage.getImage().getUrl().endsWith("res/bg/" + n.bgThumbs[1].substring(1)));
			assertFalse(n.removedPanel.isVisible());
			assertEquals(n.T.ts[7], n.message.getText());
		});
	}
}
