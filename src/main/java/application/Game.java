/*
 * Runs one game of a pyramid solitaire: 28 cards sit in a seven-row triangle, the other 24 start
 * in a bank that feeds a preview heap, and a pair whose values sum to 13, or a single 13, is moved
 * to the dump. The constructor builds JavaFX Timelines whose handlers pause, do one step and
 * replay, so dealing, reloading, dumping, hint flashing and game over each advance one card or
 * frame per tick. The cardTo* methods and removeCard keep the heap lists, the rows array, each
 * card's heap letter and position, and cardsLeft in step. Each player move is recorded through
 * addMove so undoMove and redoMove can replay it. Settings and statistics persist in a line-based
 * config file, and a game in progress persists in a separate game file.
 */
package application;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.util.Duration;

/**
 * Holds all board state and is driven by calls from M and by its own timeline handlers; origdeck
 * must hold the 52 cards, indexed by nr, before shuffleDeck or loadGame run.
 */
public class Game
{	
	MainPane M;
	BoardPane B;
	Texts T;
	
	static final String VERSION = "1.5.2";
	static final String DATE = "Feb 2024";
	
	/**
	 * Values of game_state: the deal and reload handlers set PLAYING, renewBank sets LOSS, and
	 * dumpTiming sets WIN.
	 */
	static final int NOT_STARTED = 0;
	static final int PLAYING = 1;
	static final int LOSS = 2;
	static final int WIN = 3;
	static final int QUIT = 4;
	static final int GAMEOVER = 9;
	static final int BLACK = 0;
	static final int RED = 1;
	static final int WHITE = 2;
	
	int game_state = NOT_STARTED;
	
	/**
	 * Both names are relative paths, so the files are read and written in the working directory.
	 */
	static final String cfgFileName = "PyraFX.cfg";
	static final String gameFileName = "PyraFX.game";
	
	/**
	 * loadCardImages pairs these with suit as the outer loop, so fronts index = suit * 13 + value
	 * - 1; for example, suit index 1 with value index 1 gives index 14 and the file name S02.
	 */
	char[] cardsuit = {'H', 'S', 'C', 'D'};
	String[] cardvalue = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13"};
	
	String deckName = "deck_01";
	String backName = "B00";
	
	ArrayList<Image> fronts = new ArrayList<Image>();
	Image backside;
	
	// Deck of cards sorted by original numbers nr (0 - 51):
	ArrayList<Card> origdeck = new ArrayList<Card>();

	// Deck of cards shuffled with card nr position:
	ArrayList<Card> deck = new ArrayList<Card>();
	
	/**
	 * The top card of the bank and of the preview is the last list element; getPreview, renewBank
	 * and findFree all read from the end.
	 */
	ArrayList<Card> bank = new ArrayList<Card>();		// cards reserved
	ArrayList<Card> preview = new ArrayList<Card>();	// cards in preview
	ArrayList<Card> dump = new ArrayList<Card>();			// dumped cards
	
	/**
	 * Row r has r+1 slots; slot (r,c) rests on (r+1,c) and (r+1,c+1), and null marks an empty
	 * slot.
	 */
	Card[][] rows = {			// task board labyrinth 
			new Card[1],
			new Card[2],
			new Card[3],
			new Card[4],
			new Card[5],
			new Card[6],
			new Card[7] };
	
	int lang = 0;				// language ID
	
	boolean soundsw = true;		// use sounds [Y/N]
	boolean showRemoved = true;	// show removed cards
	
	/**
	 * renewBank raises flips before comparing, so with 3 the fourth call ends the game.
	 */
	int maxFlips = 3;			// maximum stock recycles
	boolean config3 = false;
	
	Timeline dealTimer;			// Timer for dealing
	Timeline restartTimer;		// Timer for restarting game
	Timeline eTimer;			// elapsed timer for scores
	Timeline dTimer;			// timer for dumping cards
	Timeline moveTimer;			// timer for moving cards
	Timeline hintTimer;			// timer for showing matching cards
	Timeline goTimer;			// timer for game over

	// For Random Generator with same seed:
 	Random mygenerator = new Random(System.currentTimeMillis());
 	Random generator = new Random();
 	Random rn = new Random(System.nanoTime());
	int gamenr;					// random number for deal
	
	File gameFile;				// file to record ongoing game
	boolean restart = false;	// true if ongoing game should be reloaded
	/**
	 * Phase of restartTiming: 1 dump, 2 preview, 3 bank, 4 rows, 5 finish.
	 */
	int loadSw;
	
	/**
	 * Staging lists filled by loadGame (toBank also by createSolvable) and emptied one card per
	 * timer tick.
	 */
	ArrayList<Card> toDump = new ArrayList<Card>();
	ArrayList<Card> toPreview = new ArrayList<Card>();
	ArrayList<Card> toBank = new ArrayList<Card>();
	ArrayList<Card> toRows = new ArrayList<Card>();
	int timersw;
	
	int cardnr;
	/**
	 * Slot that dealTiming places next, advanced in row-major order.
	 */
	int dealRow;
	int dealCol;
	
	int bgnr = -1;				// current background number
	int newbgnr = 25;			// next background number
	
	int flips;					// Number of flips thru cards
	int cardsLeft;				// Number of cards left in labyrinth
	/**
	 * Selected cards; c2 stays null when a king is dumped alone, and dumpTiming checks for that.
	 */
	Card c1;					// Card selected 1
	Card c2;					// Card selected 2 for pair
	
	// Number of removed cards per value (1 - 6 and king)
	int removed[] = new int[7];
	
	/**
	 * Free slots found by getPossibleRCs while createSolvable builds a layout.
	 */
	ArrayList<Point> pList = new ArrayList<Point>();
	boolean hintsw = false;
	/**
	 * Hint state: freeCards is rebuilt only while hintsw is false, and hix1/hix2 keep the pair
	 * position between showHint calls so repeated hints step through further pairs; hCounter
	 * counts the flash ticks left.
	 */
	ArrayList<Card> freeCards = new ArrayList<Card>();
	int hix1, hix2;
	Card ch1, ch2;
	int hCounter;
	
	// Scores:
	int lastScore = 0;				// last game score
	int highScore = 0;				// best game score
	int wins = 0;					// number of games won
	int losses = 0;					// number of games lost
	int winStreak = 0;				// best winning streak
	int lossStreak = 0;				// worst losing streak
	int currStreak = 0;				// pos: current winning streak, neg: current losing streak
	String wlTrend = "";			// win-loss trend 
	
	int startScore = 1000;			// start score
	int score;						// current score
	int moves;						// number of moves
	int elapsedTime;				// elapsed game time (seconds)
	boolean newHigh;				// flag for new high score
	
	/**
	 * Any nonzero value makes getPreview and renewBank return at once, so the bank cannot change
	 * during a dump animation.
	 */
	int dumpSw = 0;					// for dumping cards (0: idle, 1: flashing, 2: moving)
	int dumpCtr;
	
	/**
	 * State of moveCollTiming: mCount is the number of ticks left, and each card in cardsToMove
	 * heads for its pto point.
	 */
	int mCount;						// For moving one card in several steps
	Card mCard;
	Point mP;
	ArrayList<Card> cardsToMove = new ArrayList<Card>();
	int moveSw = 0;
	boolean spreadSw = false;		// true if moving into spread during newGame
	
	SoundPlayer sound;
	Thread sthread;
 	/**
 	 * Each S_ value indexes sTypes, which is passed to SoundPlayer; for example, S_DUMP = 4
 	 * selects "dump".
 	 */
 	static final int S_TEST =	0;		// soundtypes; used as index in SoundPlayer
 	static final int S_SHUFFLE =	1;	// shuffle deck
 	static final int S_DEAL	=		2;	// deal cards
 	static final int S_CARD =		3;	// put card into labyrinth
  	static final int S_DUMP =		4;	// dumping
 	static final int S_ATTENTION =	5;	// sound for attention
 	static final int S_WIN =		6;	// won the game!
 	static final int S_LOSS =		7;	// start losing
	static final int S_LOSSMORE =	8;	// losing more
	static final int S_LOAD = 		9;	// load a game
	final String sTypes[] = 
		{"T", "S", "D", "C", "dump", "A", "W", "L0", "LM", "load"};
	float volume = -16.5f;
	
	/**
	 * moveNr is the index of the last applied move (-1 when none), markNr is a saved position for
	 * returnMark, and lastMove is the entry that a following part of a combined move links to.
	 */
	ArrayList<Move> moveList = new ArrayList<Move>();
	int moveNr;
	Move lastMove;
	int markNr;
	
	public Game(MainPane mainPane)
	{
		this.M = mainPane;
		this.T = this.M.T;
		
		// Saves the configuration through endCleanup when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(
			new Thread() {
				public void run() { endCleanup();}
			} 
		);
		
		// Timers:
		dealTimer = new Timeline(new KeyFrame
			(Duration.millis(60), dealTiming));
		dealTimer.setCycleCount(Timeline.INDEFINITE);
		dealTimer.setDelay(Duration.millis(300));
		
		restartTimer = new Timeline(new KeyFrame
				(Duration.millis(40), restartTiming));
		restartTimer.setCycleCount(Timeline.INDEFINITE);
		restartTimer.setDelay(Duration.millis(700));

		dTimer = new Timeline(new KeyFrame
				(Duration.millis(60), dumpTiming));
		dTimer.setCycleCount(Timeline.INDEFINITE);

		eTimer = new Timeline(new KeyFrame
				(Duration.millis(1000), elapsedTiming));
		eTimer.setCycleCount(Timeline.INDEFINITE);
		
		moveTimer = new Timeline(new KeyFrame
				(Duration.millis(60), moveCollTiming));
		moveTimer.setCycleCount(Timeline.INDEFINITE);

		goTimer = new Timeline(new KeyFrame
				(Duration.millis(300), gameoverTiming));
		goTimer.setCycleCount(Timeline.INDEFINITE);

		hintTimer = new Timeline(new KeyFrame
				(Duration.millis(300), hintTiming));
		hintTimer.setCycleCount(Timeline.INDEFINITE);
		
				
		// Runs before setLang and the image loads because those use lang, deckName and backName
		// from the file.
		readConfig();
		
		T.setLang(lang);
		loadCardImages();
		loadBackImage();
		
		sound = new SoundPlayer(M.slib, sTypes);
	}

	// Loading card front images:
	public void loadCardImages()
	{
		// Clears first so a deck change replaces the 52 images instead of appending to them.
		fronts.clear();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 13; j++) {
				// A file: URL relative to the working directory, under the deck's folder.
				String filename = "file:res/" + deckName + "/" + cardsuit[i] + cardvalue[j] + ".png";
				Image icon = new Image(filename);
				fronts.add(icon);
			}
	}

	// Back of cards:
	public void loadBackImage()
	{
		String filename = "file:res/backs/" + backName + ".png";
		backside = new Image(filename);
	}

	// Reading config file:
	public void readConfig()
	{
		BufferedReader in;
		String line;
		String[] parts;
		
		try {
			in = new BufferedReader(new FileReader(cfgFileName));
		}
		catch (FileNotFoundException ex) {
			System.out.println("No config file");
			return;
		}
		
		try {
			lang = Integer.parseInt(in.readLine());
			
			line = in.readLine();
			parts = line.split(";");						// Scores
			// The statistics are taken only when all seven fields are present; otherwise the
			// defaults stay.
			if (parts.length == 7) {
				this.lastScore = Integer.parseInt(parts[0]);
				this.highScore = Integer.parseInt(parts[1]);
				this.wins = Integer.parseInt(parts[2]);
				this.losses = Integer.parseInt(parts[3]);
				this.winStreak = Integer.parseInt(parts[4]);
				this.lossStreak = Integer.parseInt(parts[5]);
				this.currStreak = Integer.parseInt(parts[6]);
			}
			
			int i = Integer.parseInt(in.readLine());
			// Only 0 turns sound off; any other number leaves the current setting.
			if (i == 0)
				soundsw = false;
			
			this.volume = Float.parseFloat(in.readLine());

			this.newbgnr = Integer.parseInt(in.readLine());
			
			i = Integer.parseInt(in.readLine());
			if (i == 0)
				showRemoved = false;

			this.maxFlips = Integer.parseInt(in.readLine());
			
			i = Integer.parseInt(in.readLine());
			if (i == 1)
				this.config3 = true;
			
			this.deckName = in.readLine();
			this.backName = in.readLine();
			
			// Window position:
			line = in.readLine();
			parts = line.split(",");
			if (parts.length == 2) {
				M.wPos.x = Integer.parseInt(parts[0]);
				M.wPos.y = Integer.parseInt(parts[1]);
			}

			this.wlTrend = in.readLine();
			in.close();
		}
		catch (IOException ex) {
			highScore = 0;
			wins = 0;
			losses = 0;
			winStreak = 0;
			lossStreak = 0;
			currStreak = 0;
		}
	}
	
	public void writeConfig()
	{
		File sf = new File(cfgFileName);
		// Takes the current window position first, so the position line written below reflects
		// where the stage is now.
		M.wPos.x = (int) M.stage.getX();
		M.wPos.y = (int) M.stage.getY();
		
		try {
			PrintWriter out = new PrintWriter(new FileWriter(sf));

			out.println(Integer.toString(lang));

			// Seven statistics fields separated by ';', the layout readConfig expects on its
			// second line.
			out.println(String.format("%d;%d;%d;%d;%d;%d;%d", 
				lastScore, highScore, wins, losses, winStreak, lossStreak, currStreak));

			if (soundsw)
				out.println("1");
			else
				out.println("0");
			
			out.println(Float.toString(volume)); 
			out.println(Integer.toString(bgnr));
			
			if (showRemoved)
				out.println("1");
			else
				out.println("0");
			
			out.println(Integer.toString(maxFlips));
			
			if (config3)
				out.println("1");
			else
				out.println("0");
			
			out.println(deckName);
			out.println(backName);
			out.println(M.wPos.x + "," + M.wPos.y);
			
			out.println(this.wlTrend);

			out.close();
		}
		catch (IOException ex) {
			System.out.println("Cannot save config file");
		}		
	}

	/**
	 * When the game file exists, the next initGame reloads that game instead of dealing a new one.
	 */
	public void checkSaved()
	{
		gameFile = new File(gameFileName);
		if (gameFile.exists())
			this.restart = true;
	}
	
	/**
	 * Expects the format written by saveGame: four number lines (game number, score, elapsed time,
	 * flips), then the dump, preview and bank lines, then seven row lines.
	 */
	public void loadGame()
	{
		BufferedReader in = null;
		M.showMessage( this.T.get(20));
		
		try {
			in = new BufferedReader(new FileReader( gameFile));

			gamenr = Integer.parseInt(in.readLine());
			score = Integer.parseInt(in.readLine());
			elapsedTime = Integer.parseInt(in.readLine());
			flips = Integer.parseInt(in.readLine());

			String line;
			String sa[];
			int nr;
			Card card;
			
			line = in.readLine();
			sa = line.split(";");
			// Field 0 holds a count or row index and is skipped; for example, "3;12;40;7" queues
			// cards 12, 40 and 7 in that order.
			for (int i = 1; i < sa.length; i++) {
				nr = Integer.parseInt(sa[i]);
				card = origdeck.get(nr);
				toDump.add(card);
			}
			
			line = in.readLine();
			sa = line.split(";");
			for (int i = 1; i < sa.length; i++) {
				nr = Integer.parseInt(sa[i]);
				card = origdeck.get(nr);
				toPreview.add(card);
			}
			
			line = in.readLine();
			sa = line.split(";");
			for (int i = 1; i < sa.length; i++) {
				nr = Integer.parseInt(sa[i]);
				card = origdeck.get(nr);
				toBank.add(card);
			}

			for (int r = 0; r < 7; r++) {
				line = in.readLine();
				sa = line.split(";");
				for (int i = 1; i < sa.length; i++) {
					// Field i is column i-1, and -1 marks an empty slot; for example, "2;5;-1;30"
					// places card 5 at (2,0), leaves (2,1) empty and places card 30 at (2,2).
					int c = i - 1;
					nr = Integer.parseInt(sa[i]);
					if (nr != -1) {
						card = origdeck.get(nr);
						// Stored on the card so that restartTiming can call cardToRow with
						// card.row and card.col.
						card.row = r;
						card.col = c;
						toRows.add(card);
					}
				}
			}

			in.close();
			// Deleting the file means the next checkSaved finds no game unless saveGame writes one
			// again.
			if (!gameFile.delete())
				System.out.println("Delete failed");
		}
		catch (IOException ex) {
			M.showMessage( this.T.get(21));
		}
	}
	
	public void saveGame()
	{
		try {
			File gameFile = new File(gameFileName);
			PrintWriter out = new PrintWriter(new FileWriter( gameFile));
			
			out.println(gamenr);
			out.println(score);
			out.println(elapsedTime);
			out.println(flips);
			
			// Each heap line starts with its size, which loadGame skips, followed by the card
			// numbers from bottom to top.
			String line = Integer.toString(dump.size());
			for (int i = 0; i < dump.size(); i++) {
				Card card = dump.get(i);
				line = line + ";" + card.nr;
			}
			out.println(line);

			line = Integer.toString(preview.size());
			for (int i = 0; i < preview.size(); i++) {
				Card card = preview.get(i);
				line = line + ";" + card.nr;				
			}
			out.println(line);
			
			line = Integer.toString(bank.size());
			for (int i = 0; i < bank.size(); i++) {
				Card card = bank.get(i);
				line = line + ";" + card.nr;
			}
			out.println(line);

			int r, c;
			for (r = 0; r < 7; r++) {
				// Each row line starts with its row index and writes -1 for an empty slot, so
				// column positions survive a reload.
				line = Integer.toString(r);
				for (c = 0; c <= r; c++) {
					Card card = rows[r][c];
					if (card == null)
						line += ";-1";
					else
						line = line + ";" + card.nr ;
				}
				out.println(line);
			}
			
			out.close();
		}
		catch (IOException e) {
			System.out.println("Cannot save game file");
		} 
	}
	
	/**
	 * Clears the move history and board; cardsLeft starts at 0 because cardToRow counts the cards
	 * back in.
	 */
	public void initGame()
	{
		this.moveList.clear();
		this.lastMove = null;
		this.moveNr = -1;
		this.markNr = -1;
		this.moves = 0;
		
		this.c1 = null;
		this.c2 = null;
		
		this.hintsw = false;
		this.flips = 0;
		this.cardsLeft = 0;
		this.elapsedTime = 0;
		
		boardInit();
		
		if (this.restart) {			// ongoing game to be reloaded
			loadGame();				// yes, load the game
			// With restart still true, shuffleDeck keeps the loaded gamenr and only redisplays it;
			// the cards come from the staging lists.
			shuffleDeck();
			this.loadSw = 1;
			restartTimer.play();	// and load all cards
		}
		else {							// start new game
			shuffleDeck();				// yes, start a new game
			// Fills rows and the bank here; dealTimer then lays the already chosen row cards onto
			// the board one by one.
			createSolvable();
			
			playSound(S_SHUFFLE, false);

			this.dealRow = 0;
			this.dealCol = 0;
			dealTimer.play();		// and deal all cards
		}
	}
	
	// Shuffle deck for new game:
	public void shuffleDeck()
	{	
		this.deck.clear();
		// A new game draws a number in 0 to 99999998; a reload keeps the one read from the file.
		if (!this.restart) {
			mygenerator.setSeed(System.currentTimeMillis());
			this.gamenr = mygenerator.nextInt( 99999999);
		}
		
		// Collections.shuffle with a Random seeded this way is deterministic, so gamenr alone
		// fixes the deck order.
		mygenerator.setSeed( gamenr);
		for (int i = 0;i< 52; i++) 
			this.deck.add(this.origdeck.get(i));
		Collections.shuffle( this.deck, mygenerator);
		this.M.scorePanel.gamenr.setText(Integer.toString( gamenr));
	}
	
	// Set labyrinth array, reserve array and preview array to 0, i.e. null:
	public void boardInit()
	{
		// The staging lists are not cleared here.
		this.bank.clear();
		this.preview.clear();
		this.dump.clear();
		
		for (int r = 0; r < 7; r++)
			for (int c = 0; c <= r; c++)
				this.rows[r][c] = null;

		setArrows();
		this.M.navPanel.setButtons();
		for (int i = 0; i < 7; i++)
			this.removed[i] = 0;
		this.M.showRemoved();
	}

	/**
	 * Builds a layout from the shuffled deck: each non-king card takes a free slot, and its
	 * complement (13 - v) is pulled from the deck and either placed in another free slot or sent
	 * to the bank. n counts the 28 slots still to fill.
	 */
	protected void createSolvable()
	{		
		boolean placeRC;
		int n = 28;
		int x1;
		
		while (n > 0) {
			Card card = deck.remove(0);
			int v = card.value;
			
			// A slot is free once both slots above it are filled, so the triangle fills from the
			// top down; pList is computed before either card of the pair is placed.
			getPossibleRCs();
			
			Point p;
			if (pList.size() > 0) {		// possible free cards
				if (pList.size() == 1)
					x1 = 0;
				else
					x1 = rn.nextInt( pList.size());
				p = pList.remove(x1);
			}
			else
				p = null;

			/*
			 *  pList:  collection of free places in labyrinth
			 *  deck:   remaining cards in deck
			 *  
			 *  decide if card goes to place or to bank
			 */
			
			if (v != 13) {
				n--;
				rows[p.x][p.y] = card;
				card = getMatching(v);
				v = card.value;

				x1 = rn.nextInt(100);
				if (x1 < 45)
					placeRC = true;
				else
					placeRC = false;
			}
			else {
				x1 = rn.nextInt(100);
				if (x1 < 55)
					placeRC = true;
				else
					placeRC = false;
			}
			
			// Once all 28 slots are filled, cards go to the bank; once toBank holds 24 cards (52 -
			// 28), cards must go on the board.
			if (n == 0)
				placeRC = false;
			else if (toBank.size() == 24)
				placeRC = true;
			
			if (pList.size() == 0)
				placeRC = false;
			
			if (placeRC) {
				if (pList.size() == 1)
					x1 = 0;
				else
					x1 = rn.nextInt( pList.size());
				p = pList.get(x1);
				rows[p.x][p.y] = card;
				n--;
			}
			else {
				// putting card to bank
				toBank.add(card);
			}
		}
		
		// Cards never drawn go to the bank; the bank is then shuffled with generator, reseeded
		// from rn, and moved in through cardToBank so position and markers are set.
		while (deck.size() > 0) {
			Card card = deck.remove(0);
			toBank.add(card);
		}
		
		x1 = rn.nextInt(99999999);
		generator.setSeed(x1);
		Collections.shuffle( toBank, generator);
		
		while (toBank.size() > 0) {
			Card card = toBank.remove(0);
			cardToBank(card);
		}
	}

	/**
	 * On an empty board only (0,0) qualifies; once it is filled, (1,0) and (1,1) qualify.
	 */
	protected void getPossibleRCs() {
		this.pList.clear();
		for (int r = 0; r < 7; r++) 
			for (int c = 0; c <= r; c++) {
				if ((rows[r][c] == null) && findUL( r, c) && findUR( r, c)) {
					pList.add(new Point(r, c));
				}
			}
	}

	/**
	 * Takes the first deck card with the complementary value out of the deck; returns null when
	 * none is left.
	 */
	protected Card getMatching(int v)
	{
		for (int i = 0; i < deck.size(); i++) {
			Card c = deck.get(i);
			if (c.value == 13 - v) {
				deck.remove(i);
				return c;
			}
		}
		
		return null;
	}
	
	/**
	 * Column 0 has no upper-left neighbour; since c > 0 implies r >= 1 here, rows[r-1] is never
	 * index -1.
	 */
	protected boolean findUL(int r, int c)
	{
		if (c == 0)
			return true;
		if (this.rows[r-1][c-1] != null)
			return true;
		
		return false;
	}
	
	/**
	 * The last column (c == r) has no upper-right neighbour.
	 */
	protected boolean findUR(int r, int c)
	{
		if (c == r)
			return true;
		if (this.rows[r-1][c] != null)
			return true;
		
		return false;
	}
	
	/**
	 * Appends the card on top of the bank and moves its two markers with it; the caller removes
	 * the card from its old heap first.
	 */
	public void cardToBank(Card c)
	{
		this.bank.add(c);
		c.heap = 'B';
		c.turn(true, false);
		c.moveable = true;
		c.setCursor(this.M.hand);
		c.pcc.x = this.B.bankP.x;
		c.pcc.y = this.B.bankP.y;
		c.relocate( c.pcc.x, c.pcc.y);
		c.toFront();
		this.B.markerS[c.nr].relocate(c.pcc.x, c.pcc.y);
		this.B.markerS[c.nr].toFront();
		this.B.markerM[c.nr].relocate(c.pcc.x, c.pcc.y);
		this.B.markerM[c.nr].toFront();

		setArrows();
	}

	public void cardToPreview(Card c)
	{
		this.preview.add(c);
		c.heap = 'P';
		c.pcc.x = this.B.prevP.x;
		c.pcc.y = this.B.prevP.y;
		c.relocate( c.pcc.x, c.pcc.y);
		c.turn(true, false);
		c.moveable = true;
		c.setCursor(this.M.hand);
		c.toFront();
		this.B.markerS[c.nr].relocate(c.pcc.x, c.pcc.y);
		this.B.markerS[c.nr].toFront();
		this.B.markerM[c.nr].relocate(c.pcc.x, c.pcc.y);
		this.B.markerM[c.nr].toFront();

		setArrows();
	}
	
	/**
	 * Every placement raises cardsLeft, including dealing and reloading; the card starts unmovable
	 * until checkRows finds it free.
	 */
	public void cardToRow(Card card, int r, int c)
	{
		this.rows[r][c] = card;
		card.heap = 'R';
		card.row = r;
		card.col = c;
		card.pcc.x = this.B.cardX[r][c];
		card.pcc.y = this.B.cardY[r][c];
		card.relocate( card.pcc.x, card.pcc.y);
		card.turn(true, false);
		card.setCursor(this.M.nohand);
		card.moveable = false;
		card.toFront();
		this.B.markerS[card.nr].relocate(card.pcc.x, card.pcc.y);
		this.B.markerS[card.nr].toFront();
		this.B.markerM[card.nr].relocate(card.pcc.x, card.pcc.y);
		this.B.markerM[card.nr].toFront();
		cardsLeft++;
	}
	
	/**
	 * With msw true (reload and redo), the card jumps straight to the dump point and its markers
	 * go to (0,0); with false, the dump animation has already moved it, so only the score is
	 * recalculated.
	 */
	public void cardToDump(Card c, boolean msw)
	{
		this.dump.add(c);
		c.heap = 'D';
		c.turn(false, true);
		c.setCursor(this.M.nohand);
		c.moveable = false;
		c.toFront();
		if (msw) {
			c.pcc.x = this.B.dumpP.x;
			c.pcc.y = this.B.dumpP.y;
			c.relocate( c.pcc.x, c.pcc.y);
			this.B.markerS[c.nr].relocate(0, 0);
			this.B.markerM[c.nr].relocate(0, 0);
		}
		else
			updateScore();

		countRemoved(c.value);
		setArrows();
	}
	
	/**
	 * A positive value counts a removal and a negative one takes it back; for example, 13 maps to
	 * index 6, -13 lowers index 6, and 8 maps to 7, which is beyond 5, so it is ignored.
	 */
	public void countRemoved(int value)
	{
		int i = value;
		if (i < 0)
			i = -i;
		i--;
		if (i == 12)
			i = 6;
		else if (i > 5)
			return;
		
		if (value > 0)
			this.removed[i]++;
		else
			this.removed[i]--;
	}

	/**
	 * Takes the card off the heap named by c.heap without changing heap, row or col; callers then
	 * place it with a cardTo* method.
	 */
	public void removeCard(Card c)
	{
		switch (c.heap) {
			case 'B' :
				this.bank.remove(c);
				break;
			case 'D' :
				this.dump.remove(c);
				countRemoved(-c.value);
				break;
			case 'P' :
				this.preview.remove(c);
				break;
			case 'R' :
				this.rows[c.row][c.col] = null;
				this.cardsLeft--;
				break;
		}
		
		setArrows();
	}

	/**
	 * Runs the same flash-and-dump animation as a matched pair, with only c1 selected.
	 */
	public void dumpKing()
	{
		this.M.showMessage( "A nice king!");
		hintsw = false;
		dumpSw = 1;
		dumpCtr = 5;					// for flashing
		dTimer.play();
	}
	
	// Activate arrowbuttons:
	protected void setArrows()
	{
		// Moving to the preview is offered only while the bank has cards; turning the preview back
		// into the bank only once the bank is empty and the preview is not.
		if (this.bank.size() > 0) {
			this.B.btnToPrev.setVisible(true);
			this.B.btnToBank.setVisible(false);
		}
		else {
			this.B.btnToPrev.setVisible(false);
			if (this.preview.size() > 0) {
				this.B.btnToBank.setVisible(true);
			}
			else
				this.B.btnToBank.setVisible(false);
		}
	}
	
	// Check cards for movable state:
	protected void checkRows()
	{
		Card card;
		
		for (int r = 0; r < 7; r++) 
			for (int c = 0; c <= r; c++) {
				card = rows[r][c];
				if (card != null) {
					// Only cards that change from movable to blocked get their cursor reset; free
					// cards are set again each time.
					if (card.isFree()) {
						card.moveable = true;
						card.setCursor(this.M.hand);
					}
					else if (card.moveable) {
						card.moveable = false;
						card.setCursor(this.M.nohand);
					}
				}
			}
		M.showRemoved();
	}

	// Card pair selected!
	public void checkPair()
	{
		// For example, 6 and 7 make 13 and start the dump animation; any other sum clears the
		// selection.
		int sum = c1.value + c2.value;
		if ( sum != 13) {
			unselectCards();
			M.showMessage("Not a pair!");
		}
		else {
			M.showMessage("A nice pair!");
			hintsw = false;
			dumpSw = 1;
			dumpCtr = 5;					// for flashing
			dTimer.play();
		}
	}
	
	/**
	 * Moves the bank and preview cards to the dump point and empties both lists, without adding
	 * them to dump or to the removed counts.
	 */
	public void clearBoard()
	{
		Card c;
		
		while (bank.size() > 0) {
			c = bank.remove(0);
			c.relocate(this.B.dumpP.x, this.B.dumpP.y);
			c.turn(false, false);
		}
		while (preview.size() > 0) {
			c = preview.remove(0);
			c.relocate(this.B.dumpP.x, this.B.dumpP.y);
			c.turn(false, false);
		}
		setArrows();
	}
	
	public void unselectCards()
	{
		// The selection frames are hidden and parked next to the dump point.
		B.f1.relocate(this.B.dumpP.x - 6, this.B.dumpP.y - 4);
		B.f1.setVisible(false);
		B.f2.relocate(this.B.dumpP.x - 6, this.B.dumpP.y - 4);
		B.f2.setVisible(false);
		c1 = null;
		c2 = null;
	}
	
	// Move top card from bank to preview:
	public void getPreview()
	{
		if (dumpSw != 0)
			return;

		// Expects a non-empty bank; the top card moves to the preview as a single move.
		Card c = bank.get(bank.size()-1);

		unselectCards();
		removeCard(c);
		cardToPreview(c);
		hintsw = false;
		
		lastMove = addMove('B', 'P', 0, 0, c.nr, 1);
	}
	
	public void renewBank() 		// swap preview and bank
	{
		if (dumpSw != 0)
			return;

		if (game_state != PLAYING)
			return;

		unselectCards();
		hintsw = false;
		// flips is raised before the other checks, so exceeding maxFlips ends the game through
		// goTimer.
		flips++;
		if (flips > maxFlips) {
			game_state = LOSS;
			goTimer.play();
			return;
		}

		if (bank.size() > 0)
			return;

		if (preview.size() == 0)
			return;
		
		// cnr -1 marks a whole-heap flip, and fromRow stores the number of cards flipped.
		lastMove = addMove('P', 'B', preview.size(), 0, -1, 1);
		
		// Popping from the preview's end and appending to the bank reverses the order, so the
		// first card previewed lies on top of the bank again.
		while (preview.size() > 0) {
			Card c = preview.remove(preview.size()-1);
			cardToBank(c);
		}
		
		M.scorePanel.setFlips();
		setArrows();
	}
	
	public void showHint()
	{
		int fSize;
		int cv2 = 0;
		int cv1 = 0;
		
		// Ignored while the previous hint is still flashing.
		if (hCounter > 0)
			return;
		
		// A new scan begins only after a move or a failed hint has reset hintsw; otherwise the
		// search continues from the last pair shown.
		if (!this.hintsw) {
			findFree();
			hintsw = true;
			this.ch1 = null;
			hix1 = 0;
			hix2 = 0;
		}
		
		// Walks index pairs hix1 < hix2 over freeCards; for example, with values [4, 9, ...] the
		// first call tests 0 and 1, and 4 + 9 = 13 shows that pair.
		fSize = freeCards.size();
		while(true) {
			cv1 = 0;
			cv2 = 0;
			ch2 = null;
			hix2++;
			if (hix2 == fSize) {
				hix1++;
				if (hix1 == fSize)
					break;
				hix2 = hix1 +1;
			}

			ch1 = freeCards.get(hix1);
			cv1 = ch1.value;
			// A king is shown alone: cv2 stays 0 so the sum is 13, and hix2 jumps to the end so
			// the next call moves to the next hix1.
			if (cv1 == 13) {
				hix2 = fSize - 1;
				break;
			}
				
			if (hix1 == fSize-1)
				break;

			ch2 = freeCards.get(hix2);
			cv2 = ch2.value;
			
			if ( cv1 + cv2 == 13)
				break;
			if (hix1 >= fSize)
				break;
		}

		if ( cv1 + cv2 == 13) {
			this.hCounter = 6;
			hintTimer.play();
			M.showMessage( T.get(98));
		}
		else {
			// With no pair left, hintsw is cleared so the next call rescans from the start.
			hintsw = false;
			M.showMessage(T.get(99));
		}
	}

	protected void findFree()
	{
		int i;

		freeCards.clear();

		// A row card is free when neither slot below it is filled; the bottom row is always free;
		// the top cards of bank and preview are added last.
		for (int r = 6; r >= 0; r--)
			for (int c = 0; c <= r; c++) {
				if ((rows[r][c] != null) && !findLL( r, c) && !findLR( r, c)) {
					freeCards.add(rows[r][c]);
				}
			}
		
		i = bank.size();
		if (i > 0)
			freeCards.add(bank.get(i-1));
	
		i = preview.size();
		if (i > 0)
			freeCards.add(preview.get(i-1));
	}
	
	protected boolean findLL(int r, int c) {
		// Row 6 has no row below, so its cards are never covered.
		if (r == 6)
			return false;
		if (this.rows[r+1][c] == null)
			return false;
		
		return true;
	}
	
	protected boolean findLR(int r, int c) {
		if (r == 6)
			return false;
		if (this.rows[r+1][c+1] == null)
			return false;
		
		return true;
	}

	/**
	 * Each cleared slot adds 10 and every 5 seconds costs 1; for example, 20 cards left after 125
	 * seconds gives 1000 + 80 - 25 = 1055.
	 */
	public void updateScore()
	{			
		// reducing score by 1 for each 5 seconds:
		this.score = this.startScore + (28 - this.cardsLeft) * 10 - this.elapsedTime / 5;
		this.M.scorePanel.setScore();
	}
	
	public void recordState()
	{
		if (game_state == WIN) {
			wins++;
			wlTrend += "1";
			newHigh = false;
			if (score > highScore) {
				// newHigh is set only when a previous high score existed, so the first win never
				// shows as a new high.
				if (highScore > 0)
					newHigh = true;
				highScore = score;
			}
			// currStreak is positive for wins and negative for losses; for example, a win after -3
			// resets it to 1.
			if (currStreak >= 0)
				currStreak++;
			else
				currStreak = 1;
			if (currStreak > winStreak)
				winStreak = currStreak;
		}
		else {
			// A lost game scores 0, and that is also what lastScore records.
			score = 0;
			losses++;
			wlTrend += "0";
			if (currStreak <= 0)
				currStreak--;
			else
				currStreak = -1;
			if (0-currStreak > lossStreak)
				lossStreak = 0-currStreak;
		}
		// Keeps the trend string at most 100 characters by dropping the oldest result.
		if (wlTrend.length() > 100)
			wlTrend = wlTrend.substring(1);
		lastScore = score;
	}
		
	public void playSound(int type, boolean wait)
	{
		// The thread SoundPlayer returns is kept in sthread.
		if (this.soundsw)
			sthread = this.sound.play(type, wait, volume);
	}

	// Called on shutdown: saves the configuration
	public void endCleanup()
	{
		this.writeConfig();
	}
	
	public void printStatus()
	{
		int row, col;
		int n;
		int tot;
		Card c;
		
		System.out.println("Program status\n--------------");
		
		// tot counts cards in dump, preview, bank and rows; staged cards are not included.
		tot = 0;
		System.out.println("\nDump: " + dump.size());
		tot += dump.size();
		for (n = dump.size()-1; n >= 0; n--) {
			c = dump.get(n);
			System.out.println(String.format("card:%s nr:%d col:%d row:%d", c.cval, c.nr , c.col, c.row));
		}

		System.out.println("\nPreview: " + preview.size());
		tot += preview.size();
		for (n = preview.size()-1; n >= 0; n--) {
			c = preview.get(n);
			System.out.println(String.format("card:%s nr:%d col:%d row:%d", c.cval, c.nr , c.col, c.row));
		}
		
		System.out.println("\nBank: " + bank.size());
		tot += bank.size();
		for (n = bank.size()-1; n >= 0; n--) {
			c = bank.get(n);
			System.out.println(String.format("card:%s nr:%d col:%d row:%d", c.cval, c.nr , c.col, c.row));
		}
		
		System.out.println("\nRows:");
		for (row = 0; row < 7; row++)
			for (col = 0; col <= row; col++) {
				c = rows[row][col];
				if (c != null) {
					tot++;
					System.out.println(String.format("card:%s nr:%d col:%d row:%d", c.cval, c.nr , c.col, c.row));
				}
			}
		
		System.out.println("\nTotal: "+tot);
	}
	
	EventHandler<ActionEvent> dealTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {
	    	Card card;
	    	
	    	// Pausing and replaying each tick means the next card is placed only after this one
	    	// has been handled.
	    	dealTimer.pause();
	
	    	// The slot already holds the card that createSolvable chose; cardToRow lays it out and
	    	// counts it, so cardsLeft reaches 28.
	    	card = rows[dealRow][dealCol];
	    	playSound(S_CARD, false);
	    	cardToRow(card, dealRow, dealCol);

	    	dealCol++;
	    	// For example, after slot (2,2) dealCol becomes 3 > 2, so dealing continues at (3,0);
	    	// it stops when dealRow reaches 7.
	    	if (dealCol > dealRow) {
	    		dealRow++;
	        	dealCol = 0;
	        }
	
	    	if (dealRow < 7)
	    		dealTimer.play();
	    	else {
	    		dealTimer.stop();
		    	M.scorePanel.setFlips();
		        B.btnToPrev.setVisible(true);
		        M.navPanel.setVisible(true);
		        M.hintBtn.setVisible(true);
	    		game_state = PLAYING;
	    		M.showMessage( "");
	    		
	    		checkRows();
	    		updateScore();
	    		M.showRemoved();
	    		eTimer.play();
	    	}
	    }
	};

	EventHandler<ActionEvent> restartTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {
	    	Card card;
	    	
	    	restartTimer.pause();
	    		    	
	    	// Each tick moves one staged card to its heap, or moves to the next phase once that
	    	// list is empty.
	    	switch (loadSw) {
		    	case 1:
			    	if ( toDump.size() == 0)
			    		loadSw++;
			    	else {
				    	playSound(S_LOAD, false);
				    	card = toDump.remove(0);					
				    	cardToDump(card, true);					
			    	}
			    	restartTimer.play();
			    	break;
		    	case 2:		
		    		if (toPreview.size() == 0)
		    			loadSw++;
		    		else {
				    	playSound(S_LOAD, false);
		    			card = toPreview.remove(0);					
		    			cardToPreview(card);					
		    		}
		    		restartTimer.play();
		    		break;
		    	case 3:	
		    		if (toBank.size() == 0) {
		    			// cardsLeft is zeroed before the row cards are placed, because cardToRow
		    			// counts them back in.
		    			cardsLeft = 0;												
		    			loadSw++;
		    		}
		    		else {
				    	playSound(S_LOAD, false);
		    			card = toBank.remove(0);					
		    			cardToBank(card);					
		    		}
		    		restartTimer.play();
		    		break;
		    	case 4:
		    		if (toRows.size() == 0)
		    			loadSw++;
		    		else {
				    	playSound(S_LOAD, false);
		    			card = toRows.remove(0);
		    			cardToRow(card, card.row, card.col);
		    		}
		    		restartTimer.play();
		    		break;
		    	case 5:
		    		restartTimer.stop();
		    		restart = false;
		    		M.showMessage(T.get(95));
		
		    		M.scorePanel.setFlips();
		    		B.btnToPrev.setVisible(true);
		    		M.navPanel.setVisible(true);
		    		M.hintBtn.setVisible(true);
		    		game_state = PLAYING;
		    		M.showMessage( "");
		    		
		    		checkRows();
		    		updateScore();
		    		M.showRemoved();
		    		eTimer.play();
		    		break;
	    	}
	    }
	};

	EventHandler<ActionEvent> dumpTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {	    					
	    	dTimer.pause();
	    	int x;
	    	int y;
	    	
	    	switch (dumpSw) {
	    		case 1:				// Flashing cards
	    			// Five ticks alternate the selection frames between hidden (odd dumpCtr) and
	    			// shown (even), then ten movement ticks follow.
	    			if (dumpCtr % 2 > 0) {
		    			B.f1.setVisible(false);
			    		if (c1 != null)
			    			B.f2.setVisible(false);
		    		}
			    	else {
		    			B.f1.setVisible(true);
		    			if (c2 != null)
		    				B.f2.setVisible(true);
		    		}
		
			    	dumpCtr--;
		    		if (dumpCtr == 0) {
		    			dumpCtr = 10;
		    			dumpSw = 2;
				    	playSound(S_DUMP, false);
		    		}
		    		dTimer.play();
		    		break;
		    		
	    		case 2:				// Dumping cards	    			    		
			    	dumpCtr--;
			    	// Linear path from the card's saved position pcc to the dump point; for
			    	// example, with pcc.x 100, dumpP.x 600 and dumpCtr 5, x = 600 - 500 * 5 / 10 =
			    	// 350, and at 0 it is exactly the dump point.
			    	x = B.dumpP.x - (B.dumpP.x - c1.pcc.x) * dumpCtr / 10;
			    	y = B.dumpP.y - (B.dumpP.y - c1.pcc.y) * dumpCtr / 10;
			    	c1.relocate(x, y);
					if (c2 != null) {
			    		x = B.dumpP.x - (B.dumpP.x - c2.pcc.x) * dumpCtr / 10;
			    		y = B.dumpP.y - (B.dumpP.y - c2.pcc.y) * dumpCtr / 10;
			    		c2.relocate(x, y);
					}
					
					if (dumpCtr == 0) {
		    			dTimer.stop();
					
		    			// The move is recorded before cardToDump changes the card's heap, because
		    			// it reads heap, row and col.
		    			lastMove = addMove(c1.heap, 'D', c1.row, c1.col, c1.nr, 1);
						removeCard(c1);
						cardToDump(c1, false);
						c1 = null;
						
						if (c2 != null) {
	
			    			// Part 2 links to c1's move so undo and redo treat the pair as one
			    			// step.
			    			lastMove = addMove(c2.heap, 'D', c2.row, c2.col, c2.nr, 2);
							removeCard(c2);
							cardToDump(c2, false);
							c2 = null;
						}
						
						M.showRemoved();

						// An empty triangle wins the game; otherwise checkRows updates which cards
						// are now free.
						if (cardsLeft == 0) {
							M.showMessage( "You are a winner!");
							game_state = WIN;
							goTimer.play();
						}
						else
							checkRows();
						dumpSw = 0;
					}
	    			else 
				    	dTimer.play();
			    	break;
	    	}
		}
	};
	
	EventHandler<ActionEvent> hintTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {	    					
	    	// Each tick toggles ch1's markerS and ch2's markerM together; hCounter 6 gives three
	    	// on/off cycles and ends in the starting visibility.
	    	hCounter--;				// Flashing cards	    			    		
	    	if (B.markerS[ch1.nr].isVisible()) {
	    		B.markerS[ch1.nr].setVisible(false);
	    		if (ch2 != null)
	    			B.markerM[ch2.nr].setVisible(false);
	    	}
	    	else {
	    		B.markerS[ch1.nr].setVisible(true);
	    		if (ch2 != null)
	    			B.markerM[ch2.nr].setVisible(true);
	    	}
   		
			if (hCounter == 0)
		    	hintTimer.stop();
		}
	};

	EventHandler<ActionEvent> elapsedTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {	    					
	    	elapsedTime++;	    			    		
	    	M.scorePanel.setTime();
		}
	};

	EventHandler<ActionEvent> moveCollTiming = new EventHandler<ActionEvent>() {		
	   	public void handle(ActionEvent e) {	    					
	    	moveTimer.pause();
	
	    	// mCount must be set with each card's pto before the timer starts; the sound plays
	    	// only when the run starts from 20.
	    	if (mCount == 20)
				playSound(S_SHUFFLE, false);
	
	    	for (int i = 0; i < cardsToMove.size(); i++) {
	    		mCard = cardsToMove.get(i);
	    		// Each tick covers 1/mCount of the remaining distance, so at mCount 1 the card
	    		// lands exactly on pto; for example, 100 pixels over 4 ticks moves 25 each time.
	    		mCard.pcc.x = mCard.pcc.x - (mCard.pcc.x - mCard.pto.x) / mCount;
	    		mCard.pcc.y = mCard.pcc.y - (mCard.pcc.y - mCard.pto.y) / mCount;
	    		mCard.relocate(mCard.pcc.x, mCard.pcc.y);
	    	}
	
	    	mCount--;    			    		
	    	if (mCount == 0) {
	    		moveTimer.stop();
	    		cardsToMove.clear();
	    		if (spreadSw) {
	    			spreadSw = false;
	    			if (restart)
	    				M.newGame();
	    			else {
	    				M.newBtn.setVisible(true);
	    				M.showMessage( T.get(7));
	    			}
	    		}
	    		else if (game_state == WIN)
	    			M.gameOver();
	    	}
	    	else
	    	{
	    		moveTimer.setDelay(Duration.millis(80));
	    		moveTimer.play();
	    	}
	    }
	};

	EventHandler<ActionEvent> gameoverTiming = new EventHandler<ActionEvent>() {
	    public void handle(ActionEvent e) {	    					
	    	// Fires once: it stops itself and the elapsed clock before ending the game.
	    	goTimer.stop();
	    	eTimer.stop();
	    			
	    	switch (game_state) {
    			case LOSS:
	    			M.gameOver();
	    			break;
    			case WIN:
	    			M.gameOver();
	    			break;
	    	}
	    }
	};

	// Move history for undo / redo -----------------------------------------------------------

	public class Move {
		int nr;							// number of the move in moveList
		int cnr;						// nr of the card moved
		char fromHeap;					// where was the card moved from?
		char toHeap;					// where was the card moved to?
		int fromRow;					// row the card was located in if from R
		int fromCol;					// column the card was located in if from R
		boolean next;					// has next move belonging to same move
		boolean prev;					// has previous move belonging to same move
		
		/**
		 * nr takes moveNr, which addMove has already increased, so nr equals the move's index in
		 * moveList; n > 1 requires lastMove to be the earlier part of the same move.
		 */
		public Move(char fh, char th, int fr, int fc, int cnr, int n) {
			nr = moveNr;
			this.cnr = cnr;
			fromHeap = fh;
			toHeap = th;
			fromRow = fr;
			fromCol = fc;
			
			if (n > 1) {				// later part of a combined move: link with the previous one
				prev = true;
				lastMove.next = true;
			}
			else
				prev = false;
			next = false;
		}
	}

	public Move addMove(char fh, char th, int fr, int fc, int cnr, int n) {
		
		// cutting the tail if moving from history
		moveNr++;
		while (moveList.size() > moveNr) {			// moveList.size() > moveNr if back-steps in movelist are made and a new move is appended
			moveList.remove( moveList.size()-1);	// so it is necessary to cut the tail end to prevent wrong results if redoMove is requested
		}
		
		Move move = new Move(fh, th, fr, fc, cnr, n);
		moveList.add(move);
		if (moveList.size() == 1)
			this.M.navPanel.setButtons();
		
		return move;
	}
	
	public void undoAllMoves() {
		while (moveNr >= 0)
			undoMove();
		this.lastMove = null;
	}
	
	public void undoMove() {
		ArrayList<Move> undoList = new ArrayList<Move>();
		Move move;
		Card card;
		
		if (moveNr < 0)
			return;

		// Collects a whole combined move by walking back while prev is set, so the later part is
		// undone first.
		do {
			move = moveList.get( moveNr);
			undoList.add(move);
			moveNr--;
		} while (move.prev);
		
		while (undoList.size() > 0) {
			move = undoList.remove(0);
			card = move.cnr < 0 ? null : origdeck.get( move.cnr);	// -1: a flip of the whole preview
			
			switch (move.toHeap) {
				case 'B':
					// Undoing a flip pops the bank from its end onto the preview, which restores
					// the preview order that renewBank reversed.
					while (bank.size() > 0) {
						card = bank.remove(bank.size()-1);
						cardToPreview(card);
					}
					flips--;
					M.scorePanel.setFlips();
					break;
	
				case 'D':
					removeCard(card);
					break;
	
				case 'P':
					removeCard(card);
					break;
			}

			switch (move.fromHeap) {
				case 'B':
					cardToBank(card);
					break;
	
				case 'P':
					// After a flip, the loop above has already refilled the preview, so nothing is
					// added here.
					if (move.toHeap != 'B')
						cardToPreview(card);
					break;
	
				case 'R':
					// A card returned to the triangle is counted again in cardsLeft; returnMark
					// runs checkRows afterwards to restore movability.
					cardToRow(card, move.fromRow, move.fromCol);
					break;
			}
		}
		
		updateScore();
		hintsw = false;
		setArrows();
	}
	
	public void redoAllMoves() {
		while (moveNr < moveList.size() - 1)
			redoMove();
		this.lastMove = null;
	}
	
	public void redoMove() {
		ArrayList<Move> redoList = new ArrayList<Move>();
		Move move;
		Card card;
		
		if (moveNr == moveList.size() - 1)
			return;
		
		// Collects forward while next is set, then applies the collected parts from the last one
		// back to the first.
		do {
			moveNr++;
			move = moveList.get( moveNr);
			redoList.add(move);
		} while (move.next);
		
		while (redoList.size() > 0) {
			move = redoList.remove( redoList.size() - 1);
			card = move.cnr < 0 ? null : origdeck.get( move.cnr);	// -1: a flip of the whole preview
			
			switch (move.fromHeap) {
				case 'B':
					removeCard(card);
					break;
	
				case 'P':
					if (move.toHeap != 'B')
						removeCard(card);
					break;
	
				case 'R':
					removeCard(card);
					break;
			}
			
			switch (move.toHeap) {
				case 'B':
					while (preview.size() > 0) {
						card = preview.remove(preview.size()-1);
						cardToBank(card);
					}
					flips++;
					M.scorePanel.setFlips();
					break;
	
				case 'D':
					// Redone dumps jump straight to the dump point without animation.
					cardToDump(card, true);
					break;

				case 'P':
					cardToPreview(card);
					break;
			}
		}
		
		updateScore();
		hintsw = false;
		setArrows();
	}
	
	// Return to the marked move by undoing or redoing moves:
	public void returnMark() {
		// Undoes or redoes whole moves until moveNr reaches markNr, then refreshes which row cards
		// are free.
		if (markNr < 0 || markNr >= moveList.size())
			return;
		
		if (markNr < moveNr) {
			while (markNr < moveNr)
				undoMove();
			checkRows();
		}
		else {
			while (moveNr < markNr)
				redoMove();
			checkRows();
		}
	}
	
	public void printMoves() {
		// for debugging purpose
		Move m;
		for (int i = 0; i < moveList.size(); i++) {
			m = moveList.get(i);
			System.out.println( String.format("Move nr %d: card=%s from=%c to=%c fRow=%d fCol=%d next=%b prev=%b",
					m.nr, m.cnr, m.fromHeap, m.toHeap, m.fromRow, m.fromCol, m.next, m.prev));
		}
		System.out.println( String.format("moveList size=%d moveNr=%d", moveList.size(), moveNr));
	}

	public void testVideo() {
		M.showVideo(" ");
	}
}
