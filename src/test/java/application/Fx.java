package application;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.animation.Animation;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the JavaFX toolkit once, runs jobs on its thread, and plays as a player would: mouse events
 * on the nodes whose handlers start a job, and the Timelines' handlers run to their end.
 */
class Fx {
	interface Job { void run() throws Exception; }

	static boolean started;

	static <T> T call(Callable<T> job) throws Exception {
		// Synchronized so two threads cannot both start the toolkit, which can be started only
		// once.
		synchronized (Fx.class) {
			if (!started) {
				Platform.startup(() -> {});
				// Keeps the toolkit alive when a test closes its last window.
				Platform.setImplicitExit(false);
				started = true;
			}
		}
		FutureTask<T> task = new FutureTask<T>(job);
		Platform.runLater(task);
		try {
			// A job that never ends fails the test after 60 s instead of hanging it.
			return task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// A failed assertion is an Error and not an Exception, so it arrives wrapped, with the
			// failure as its cause.
			throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : new Exception(e.getCause());
		}
	}

	static void run(Job job) throws Exception {
		call(() -> { job.run(); return null; });
	}

	// waits, off the JavaFX thread, until the condition holds there
	static void await(BooleanSupplier condition) throws Exception {
		// About 200 × 50 ms, so roughly 10 s plus the jobs' own time.
		for (int i = 0; i < 200; i++) {
			if (call(condition::getAsBoolean)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	// answers the Alert that a job started with runLater is showing
	static void answer(ButtonType type) throws Exception {
		await(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
					((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(type)).fire();
					return true;
				}
			return false;
		});
	}

	static void clean() {
		new File(Game.cfgFileName).delete();
		new File(Game.gameFileName).delete();
	}

	// builds the game as Main does, and spreads the cards (a saved game is then restored)
	static MainPane start() throws Exception {
		return call(() -> {
			Stage stage = new Stage();
			MainPane m = new MainPane("", stage);
			stage.setScene(new Scene(m, m.pSize.width, m.pSize.height));
			stage.show();
			// The timers are run by hand to their end, so no real time has to pass.
			finish(m.G.moveTimer, m.G.moveCollTiming);
			finish(m.G.restartTimer, m.G.restartTiming);
			m.G.eTimer.stop();		// no seconds pass, so the score stays put
			return m;
		});
	}

	static MainPane fresh() throws Exception {
		clean();
		return start();
	}

	// The pyramid of the saved game, top row first: every row holds kings and pairs, so it can be
	// cleared once the row below it is gone. The other 24 cards are in the bank.
	static final int[][] PYRAMID = {{13}, {6, 7}, {5, 13, 8}, {3, 4, 9, 10}, {1, 2, 13, 11, 12},
		{4, 5, 6, 7, 8, 9}, {1, 2, 3, 13, 10, 11, 12}};

	static MainPane startSaved() throws Exception {
		clean();
		// Value v becomes card v - 1 in the first unused suit: the four kings become 12, 25, 38
		// and 51.
		boolean[] used = new boolean[52];
		String rows = "";
		for (int r = 0; r < 7; r++) {
			rows += r;
			for (int v : PYRAMID[r]) {
				int nr = v - 1;
				while (used[nr]) nr += 13;
				used[nr] = true;
				rows += ";" + nr;
			}
			rows += "\n";
		}
		// The count 24, then the cards left out of the pyramid, since 28 + 24 = 52.
		String bank = "24";
		for (int nr = 0; nr < 52; nr++)
			if (!used[nr]) bank += ";" + nr;
		// Each row follows the bank as its number, then its cards: the top row is "0;12".
		Files.writeString(Path.of(Game.gameFileName), "4711\n1000\n0\n0\n0\n0\n" + bank + "\n" + rows);
		return start();
	}

	static void finish(Timeline timer, EventHandler<ActionEvent> handler) {
		// The handlers get null, so they must not use the event; the cap of 1000 ends the loop if
		// a timer never stops.
		for (int i = 0; i < 1000 && timer.getStatus() != Animation.Status.STOPPED; i++)
			handler.handle(null);
	}

	static void mouse(Node node, EventType<MouseEvent> type, MouseButton button) {
		// Button-down flags follow the button, the click count is 1 and there is no pick result.
		Event.fireEvent(node, new MouseEvent(type, 0, 0, 0, 0, button, 1, false, false, false, false,
			button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY, false, false, false, null));
	}

	static void click(Node node) {
		mouse(node, MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY);
		mouse(node, MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY);
	}

	static void deal(MainPane m) {
		click(m.newBtn);
		finish(m.G.dealTimer, m.G.dealTiming);
		m.G.eTimer.stop();
	}

	// picks the cards, then lets the dump and a game's end run
	static void pick(MainPane m, Card... cards) {
		for (Card c : cards) click(c);
		finish(m.G.dTimer, m.G.dumpTiming);
		finish(m.G.goTimer, m.G.gameoverTiming);
	}

	static List<Card> row(Game G, int r) {
		List<Card> cards = new ArrayList<Card>();
		for (Card c : G.rows[r])
			if (c != null) cards.add(c);
		return cards;
	}

	static Card inRow(Game G, int r, int value) {
		// Throws if that row holds no card of the value; PYRAMID ensures it always does.
		return row(G, r).stream().filter(c -> c.value == value).findFirst().get();
	}

	// clears the pyramid of the saved game row by row, kings alone and pairs together
	static void clearPyramid(MainPane m) {
		// Bottom row first, because a row can be cleared only once the row below it is gone.
		for (int r = 6; r >= 0; r--) {
			List<Card> cards = row(m.G, r);
			while (!cards.isEmpty()) {
				Card a = cards.remove(0);
				if (a.value == 13) {
					pick(m, a);
					continue;
				}
				// A pair adds up to 13, so a 6 is taken with the 7 of the same row.
				Card b = inRow(m.G, r, 13 - a.value);
				cards.remove(b);
				pick(m, a, b);
			}
		}
	}

	// where every card lies, with the flips, the score and the cards left
	static String layout(Game G) {
		String s = G.flips + " " + G.score + " " + G.cardsLeft;
		for (Card c : G.origdeck)
			s += " " + c.heap + G.bank.indexOf(c) + G.preview.indexOf(c)
				+ c.getLayoutX() + "," + c.getLayoutY() + c.turned;
		return s;
	}
}
