/*
 * Builds the game's main window and turns mouse presses on its parts into game actions. init
 * stacks a background image, an icon toolbar with a navigator, the BoardPane, a score panel, a
 * panel of removed-card counts, a status line, a logo and a hidden video view, and loads the lists
 * of background images and win and lose clips. pressedHandler reads the id of the pressed node and
 * calls the matching method here or on Game G. MainPane and Game share state: G supplies the
 * language index, game state, background numbers, removed counts, timers and random generator, and
 * gets the board through G.B. When a game ends, gameOver records the result, hides the play
 * controls and runs the end video and statistics dialog.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

public class MainPane extends Pane {
	/**
	 * Accepts thumbnail names that start with tbg, go on with any number of digits and end in jpg,
	 * such as tbg3.jpg; matches() must match the whole name.
	 */
	public class BgFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return name.matches("tbg[0-9]*.jpg");
		} }
	/**
	 * Accepts names with exactly two digits, so win07.mp4 passes and win7.mp4 does not.
	 */
	public class WinFilter implements FilenameFilter {
		   @Override
		   public boolean accept(File dir, String name) {
		      return name.matches("win[0-9]{2}.mp4");
	   } }
	public class LoseFilter implements FilenameFilter {
		   @Override
		   public boolean accept(File dir, String name) {
		      return name.matches("lose[0-9]{2}.mp4");
	   } }
	
	Stage stage;
	Pane root;
	/**
	 * Only this prefix carries the file: scheme because it is joined straight into Image URLs; the
	 * other folders are plain paths handed to File or given a scheme where they are used.
	 */
	final String glib="file:res/images/";
	final String vlib="res/video/";
	final String bglib="res/bg/";
	final String slib="res/sounds/";
	Point wPos=new Point(100,100);
	/**
	 * pSize is the layout size of the pane and wSize a slightly larger size, both in pixels.
	 */
	Dimension pSize=new Dimension(1225,835);
	Dimension wSize=new Dimension(1241,874);
	Point scorePos=new Point(310,675);
	/**
	 * Height of the toolbar strip; the board is placed just below it at this y offset.
	 */
	int iconsHeight=74;
	int boardHeight=725;
	
	BoardPane B;
	Game G;
	Texts T=new Texts();
	
	Navigator 	navPanel;
	ScorePanel 	scorePanel;
	DialogSettings settingsDlg=null;
	DialogStat statDlg=null;
	DialogAbout aboutDlg;

	Pane 		iconPanel;  // menu panel
	ImageView 	newBtn;		// image buttons
	Image[]		quitImg=new Image[2];
	ImageView 	quitBtn;
	ImageView 	statBtn;
	ImageView 	settingsBtn;
	ImageView 	aboutBtn;
	ImageView 	exitBtn;
	ImageView 	hintBtn;

	Pane 		removedPanel;
	ImageView 	removedBoard;
	Image[]		remImg=new Image[2];
	ImageView 	remTxt;
	Label[]   	rems=new Label[7]; // removed count (labels)
	/**
	 * Positions of the seven count labels inside the removed panel: indexes 0 to 5 form two rows
	 * of three at x 91, 155 and 220, and index 6 sits above the third column at y 27.
	 */
	int[]	rx={91,155,220,91,155,220,220};
	int[]	ry={51, 51, 51, 76,76, 76,27};
	
	Label   message;	// status message
	ImageView logo;		// name of game
	
	Image	 bgi;
	ImageView bgImage=new ImageView();
	String[] bgThumbs;
	ArrayList<Image> bgList=new ArrayList<Image>();

	HelpWindow	help;
	Cursor hand=Cursor.HAND;
	Cursor nohand=Cursor.DEFAULT;
	Color bgColor=Color.web("#c0c0c0");
	Color toolColor=Color.web("#e0e0e0");
	Color textColor=Color.web("#505050");
	Color textBgColor=Color.web("#f0f0f0");
	Color colTxt =Color.web("#404040");
	Color colVal=Color.BLUE;
	
	Font font10=Font.font("Comic Sans MS",FontWeight.NORMAL,10);
	Font font13=Font.font("Comic Sans MS",FontWeight.NORMAL,13);
	Font textFont=Font.font("Trebuchet MS",FontWeight.NORMAL,14); 	
	
	Boolean videoSw=false;
	MediaPlayer mediaPlayer;
	MediaView mediaView ;
	Media video;
	String[]  winClips;
	String[]  loseClips;
	/**
	 * viw and vil are the last played win and lose clip indexes; vt alternates the clip kind when
	 * the score panel is clicked.
	 */
	int viw=0;
	int vil=0;
	int vt=1;
	int verr;
	boolean testSw=false;
	
	/**
	 * arg must not be null because equals is called on it. Any exception from init is printed and
	 * swallowed, so the pane can be left only partly built.
	 */
	public MainPane(String arg, Stage primaryStage) {
		 	if (arg.equals("TEST")) {
		 		testSw=true;
			    System.out.println("arg[0]: "+arg); }
			stage=primaryStage;
			try {
				init();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
	}
	void init() throws Exception {
		root=this;
		this.setStyle("-fx-background-color: #808080;");
		// Game is created before the controls because they read G.lang and the random generator;
		// it gets a reference back to this pane.
		G=new Game(this);
		stage.setX(wPos.x);
		stage.setY(wPos.y);
		
		getBackgrounds();
		bgImage=new ImageView();
		bgImage.relocate(0, 0);
		bgImage.setId("BG");
		// Every clickable node gets its own id and the shared pressedHandler, which dispatches on
		// that id.
		bgImage.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		this.getChildren().add(bgImage);
		setBgImage();
		
		iconPanel=new Pane();
		iconPanel.setPrefSize(pSize.width,iconsHeight);
		iconPanel.relocate(0,0);
		this.getChildren().add(iconPanel);

		newBtn=new ImageView(new Image(glib+"btnnew.png"));
		newBtn.relocate(15,14);
		newBtn.setId("NEW");
		Tooltip.install(newBtn,new Tooltip(T.get(0)));
		newBtn.setCursor(hand);
		newBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		// New, quit and hint buttons start hidden; newGame shows quit, and gameOver hides quit and
		// hint again.
		newBtn.setVisible(false);
		iconPanel.getChildren().add(newBtn);

		quitImg[0]=new Image(glib+"btnquitE.png") ;
		quitImg[1]=new Image(glib+"btnquitS.png") ;
		// G.lang indexes the two-element image arrays, so it must be 0 or 1.
		quitBtn=new ImageView(quitImg[G.lang]);
		quitBtn.relocate(90,15);
		quitBtn.setId("QUIT");
		Tooltip.install(quitBtn,new Tooltip(T.get(1)));
		quitBtn.setCursor(hand);
		quitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		quitBtn.setVisible(false);
		iconPanel.getChildren().add(quitBtn);

		hintBtn=new ImageView(new Image(glib+"btnhint.png"));
		hintBtn.relocate(160,15);
		hintBtn.setId("HINT");
		Tooltip.install(hintBtn,new Tooltip("Get hint"));
		hintBtn.setCursor(hand);
		hintBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		hintBtn.setVisible(false);
		iconPanel.getChildren().add(hintBtn);
		
		statBtn=new ImageView(new Image(glib+"btnstat.png"));
		statBtn.relocate(pSize.width-350,16);
		statBtn.setId("STAT");
		Tooltip.install(statBtn,new Tooltip(T.get(2)));
		statBtn.setCursor(hand);
		statBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		iconPanel.getChildren().add(statBtn);

		settingsBtn=new ImageView(new Image(glib+"btnsettings.png"));
		settingsBtn.relocate(pSize.width-280,15);
		settingsBtn.setId("SETTINGS");
		Tooltip.install(settingsBtn,new Tooltip(T.get(3)));
		settingsBtn.setCursor(hand);
		settingsBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		iconPanel.getChildren().add(settingsBtn);

		aboutBtn=new ImageView(new Image(glib+"btnhelp.png"));
		aboutBtn.relocate(pSize.width-210,15);
		aboutBtn.setId("ABOUT");
		Tooltip.install(aboutBtn,new Tooltip(T.get(4)));
		aboutBtn.setCursor(hand);
		aboutBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		iconPanel.getChildren().add(aboutBtn);
		
		exitBtn=new ImageView(new Image(glib+"btnexit.png"));
		exitBtn.relocate(pSize.width-80,15);
		exitBtn.setId("EXIT");
		Tooltip.install(exitBtn,new Tooltip(T.get(5)));
		exitBtn.setCursor(hand);
		exitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		iconPanel.getChildren().add(exitBtn);

		navPanel=new Navigator(this,G);
		navPanel.relocate(480,20);
		navPanel.setVisible(false);
		iconPanel.getChildren().add(navPanel);

		B=new BoardPane(this);
		B.relocate(0,iconsHeight);
		this.getChildren().add(B);
		// G.B must be set before checkSaved and spreadCards at the end of init use the game with
		// its board.
		G.B=B;
		
		scorePanel=new ScorePanel(this);
		scorePanel.relocate(scorePos.x,scorePos.y);
		scorePanel.setId("SCORE");
		scorePanel.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		this.getChildren().add(scorePanel);

		removedPanel=new Pane();
		removedPanel.relocate(660,675);
		this.getChildren().add(removedPanel);
		removedBoard=new ImageView(new Image(glib+"scorepanel.png"));
		removedPanel.getChildren().add(removedBoard);
		remImg[0]=new Image(glib+"remtextE.png");
		remImg[1]=new Image(glib+"remtextS.png");
		remTxt=new ImageView(remImg[G.lang]);
		remTxt.relocate(40,31);
		removedPanel.getChildren().add(remTxt);

		// One label per removed count, starting at 0 and placed from the rx and ry tables;
		// showRemoved later fills them from G.removed.
		for(int i=0;i<7;i++) {
		   	 Label label=new Label("0");
		   	 label.setFont(font13);
		   	 label.setTextFill(colVal);
		   	 label.relocate(rx[i], ry[i]);
		   	 removedPanel.getChildren().add(label);
		   	 rems[i]=label; }
		showRemPanel();
		
		message=new Label();
		message.setPrefSize(pSize.width-260,25);
		message.relocate(10,pSize.height-35);
		message.setStyle("-fx-border-color: black");
		// setStyle replaces the whole inline style, so the background is appended to the border
		// style instead of set on its own.
		message.setStyle(message.getStyle()+"; -fx-background-color: white");
		message.setFont(textFont);
		message.setPadding(new Insets(0, 0, 0, 10));
		this.getChildren().add(message);
		
		logo=new ImageView(new Image(glib+"name.png"));
		logo.relocate(1035,715);
		this.getChildren().add(logo);
		
		mediaView=new MediaView() ;
		// The video view is offset from the score panel's position so it plays over that panel.
		mediaView.relocate(scorePos.x+22 , scorePos.y+15) ;
		mediaView.setVisible(false) ;
		mediaView.setId("VIDEO");
		mediaView.setCursor(hand) ;
		mediaView.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		this.getChildren().add(mediaView) ;
	
		File f = new File(vlib);
		// File.list returns null if the folder cannot be read, so both clip arrays are
		// null-checked before use.
		winClips = f.list(new WinFilter());  // may return null
		if ((winClips!=null) && (winClips.length>0))
			viw=G.mygenerator.nextInt(winClips.length);  // random start
		
		loseClips = f.list(new LoseFilter()); // may return null
		if ((loseClips!=null) && (loseClips.length>0))
			vil=G.mygenerator.nextInt(loseClips.length); // random start
		
	   G.checkSaved();
	   B.spreadCards();
	}
	/**
	 * Fills bgThumbs with matching thumbnail names and bgList with their images; loading stops at
	 * the first image that fails, so bgList can hold fewer entries than bgThumbs.
	 */
	public void getBackgrounds() {
		File f=new File(bglib);
		bgThumbs=f.list(new BgFilter()); // returns filenames 
		for (int i=0; i<bgThumbs.length;i++) {
			String tbName="file:"+bglib+bgThumbs[i];
			Image ibgt=new Image(tbName);
			if (ibgt.isError()) break;
			bgList.add(ibgt); }
	}
	public void setBgImage() {
		// Does nothing while the requested background is already shown; an index past the end of
		// bgThumbs falls back to 0.
		if (G.newbgnr==G.bgnr) return;
		if (G.newbgnr> (bgThumbs.length-1)) G.newbgnr=0;
		// Dropping the first character turns a thumbnail name into the full image name, so
		// tbg3.jpg loads bg3.jpg from the same folder.
		String sbg=bgThumbs[G.newbgnr].substring(1);
		bgi=new Image("file:"+bglib+sbg);
		bgImage.setImage(bgi);
		bgImage.setVisible(true);
		// bgnr is updated only after the new image is set, so the early-return check matches what
		// is on screen.
		G.bgnr=G.newbgnr;
	}
	
	/**
	 * LOSS is a loss or an aborted game and WIN a win; any other state leaves id empty, so no end
	 * message is shown.
	 */
	public void gameOver() { // id: "W" win, "L" loss
		String id="";
		G.updateScore();
		switch(G.game_state) {
		case Game.LOSS:
			id="L";
			// ln runs from 1 to 100, so values 1 to 80 give the usual loss sound and message in 80
			// of 100 cases and 81 to 100 give the other one.
			int ln=G.mygenerator.nextInt(100)+1; // random 1-100
			if (ln<=80) {
		   		G.playSound(Game.S_LOSS,false);
		   		showMessage(T.get(9));   }
			else {
		   		G.playSound(Game.S_LOSSMORE,false);
		   		showMessage(T.get(10)); }
			break;
		case Game.WIN:
			id="W";
	   		G.playSound(Game.S_WIN,false);
	   		showMessage(T.get(8));
	   		break; }
		// The state is recorded before being set to GAMEOVER, so the recorded state is still the
		// win or loss.
		G.recordState();
		G.game_state=Game.GAMEOVER;
		
		navPanel.setVisible(false);
		B.btnToPrev.setVisible(false);
		quitBtn.setVisible(false);
		hintBtn.setVisible(false);
		// The empty id of any state other than WIN or LOSS still reaches fadeComplete, which then
		// plays a lose clip and leaves the status message as it is.
		fadeComplete(id);	 // run the end dialogs
	}
	public void fadeComplete(String id) {
		// The video starts first and the statistics dialog opens after it, then the status line is
		// replaced with the final win or loss message.
		showVideo(id);
		showStat(true,id);
		switch(id) {
		  case "W":
				showMessage(T.get(11));
			   break;
		  case "L":
					showMessage(T.get(12));
				break;
		  default:
	     
		}
	}
	
	/**
	 * With the removed panel hidden, the score panel moves from x 310 to x 485 on the same row.
	 */
	public void showRemPanel() {
		removedPanel.setVisible(G.showRemoved);
		if (G.showRemoved) {
			scorePanel.relocate(scorePos.x,scorePos.y);
		} else {
			scorePanel.relocate(485,675);
		}
	}
	/**
	 * Copies the seven counters of G.removed into the labels in the same order, so G.removed needs
	 * at least seven entries.
	 */
	public void showRemoved() {
		for (int i=0;i<7;i++) {
			rems[i].setText(Integer.toString(G.removed[i]));
		}
	}
	/**
	 * The help window is created once and reused; each call sets it up again for the current
	 * language.
	 */
	public void showHelp() {
		if (help==null)
			help=new HelpWindow(this);
		help.setup(G.lang);
		help.show();
	}
	public void showMessage(String s) {
		message.setText(s);
	}

// handlers for menu buttons
	public void newGame() {
		// Clearing markNr before initGame resets the marked card index to -1.
		newBtn.setVisible(false);
		quitBtn.setVisible(true);
		G.markNr=-1;
		G.initGame();
	}
	public void quitGame() {
		Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
		alert.setContentText(T.get(13));
		// The dialog is placed at a fixed offset from the stage so it appears over the window and
		// not at the screen's default place.
		alert.setX(stage.getX()+475);
		alert.setY(stage.getY()+335);
		Optional<ButtonType> result=alert.showAndWait();
		if ((result.isPresent()) && (result.get()==ButtonType.OK)) {
			// The timer is stopped and goTimer then ends the game with state LOSS, which gameOver
			// treats as a loss.
			G.eTimer.stop();
			G.game_state=Game.LOSS; // game aborted
			G.goTimer.play();
		}
	}
	public void showStat(boolean gameOver,String id) {
		if (statDlg==null)
			statDlg=new DialogStat(this);
		statDlg.setup(gameOver,id);
		statDlg.show();
		
	}
	private void showSettings() {
		if (settingsDlg==null)
			settingsDlg=new DialogSettings(this);
		settingsDlg.setup();
		settingsDlg.show();
	}
	private void showAbout() {
		if (aboutDlg==null)
			aboutDlg=new DialogAbout(this);
		aboutDlg.setup();
		aboutDlg.show();
	}

// asks whether to save a running game before closing (uses Alert)
	public void gameExit() {
		// Only a running game (PLAYING) asks about saving; in any other state the config is
		// written and the program exits at once.
		if (G.game_state!=Game.PLAYING) {
		  G.writeConfig(); // writes current state
		  System.exit(0); }
		
		G.updateScore(); 
	   Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
	   alert.setHeaderText(T.get(14));
	   alert.setTitle(T.get(15));
	   alert.setContentText(T.get(16));

	   alert.setX(stage.getX()+475);
	   alert.setY(stage.getY()+335);
	   
	   ButtonType yesButton=new ButtonType(T.get(17), ButtonBar.ButtonData.YES);
	   ButtonType noButton=new ButtonType(T.get(18), ButtonBar.ButtonData.NO);
	   ButtonType cancelButton=new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);
	   alert.getButtonTypes().setAll(yesButton, noButton, cancelButton);

	   Optional<ButtonType> result=alert.showAndWait();
	   if (result.isPresent()) {
		   if (result.get()==yesButton) { // Yes: save state and exit
			  // The elapsed-time timer is stopped before saving so the saved game holds a fixed
			  // time.
			  G.eTimer.stop();
			  G.saveGame();
			  G.writeConfig();
			  System.exit(0);
		   } else if (result.get()==noButton) { // No: exit without saving
			  G.writeConfig();
			  System.exit(0);
		   } // Cancel: does nothing
	   }
	}
    public void gameTest() {
	}
	/**
	 * Plays a win clip for id W, otherwise a lose clip; id " " comes from the score panel and
	 * chooses the kind in turn.
	 */
	public void showVideo(String id) {
	    String name=vlib;
	    // Videos play only when both clip lists hold clips, even if only one kind is requested.
	    if ((winClips==null) || (loseClips==null) || (winClips.length==0) || (loseClips.length==0)) {
	    	System.out.println("No videos");
	    	return;
	    }
	    
	    // A call during playback only stops the current clip and does not start another, so a
	    // second click works as a stop.
	    if ((mediaPlayer!=null) && 
	    	 (mediaPlayer.getStatus()==MediaPlayer.Status.PLAYING)) {
	    		 mediaPlayer.stop(); // stop the video
	    		 return;
	    }
	    // vt starts at 1, so the first score-panel click plays a win clip, the next a lose clip,
	    // and so on.
	    if (id.equals(" ")) { // called from scorepanel: alternate win/loss clips
	    	if (vt==0) {
	    		vt=1;
	    		id="L";  }
	    	else {
	    		vt=0;
	    		id="W";  }
	    }
	    if (id.equals("W")) {
	    	// The index is advanced before use and wraps: with three clips and viw at 2, viw
	    	// becomes 3, then 0, and the first clip plays.
	    	viw++;
	    	// Wraps the index at the end of the list.
	    	if (viw>=winClips.length) viw=0;
		    name=name+winClips[viw]; }
	    else {
	    	vil++;
	    	if (vil>=loseClips.length) vil=0;
	        name=name+loseClips[vil]; }

	    try {
	    	File vfile=new File(name);
	    	String url=vfile.toURI().toURL().toString();
	    	video=new Media(url);  }
	    catch(Exception e) {
		    System.err.println(e.toString()); }
	    // The previous player is released before a new one replaces it in mediaPlayer.
	    if (mediaPlayer!=null) mediaPlayer.dispose(); // a player not playing any more
	    mediaPlayer=new MediaPlayer(video);
	    mediaPlayer.setAutoPlay(true);
	    // The clip repeats up to five times; videoHandler checks the same count to hide the view.
	    mediaPlayer.setCycleCount(5); // 5 times
	    mediaPlayer.setOnError(videoError);
	    mediaPlayer.setOnStopped(videoHandler);
	    mediaPlayer.setOnEndOfMedia(videoHandler);

	    mediaView.setVisible(true);
	    mediaView.setMediaPlayer(mediaPlayer);
	    mediaView.toFront();
	}
	/**
	 * Reports the player's error type on the console.
	 */
	Runnable videoError=new Runnable() {
		public void run() {
			MediaException mex=mediaPlayer.getError();
			System.out.println(String.format("%d Video error: %s ",verr,mex.getType().toString()));
		}};
	/**
	 * When the player stops or has reached its fifth cycle, the view is hidden and the player
	 * released; mediaPlayer becomes null so showVideo creates a fresh one.
	 */
	Runnable videoHandler=new Runnable() { // when finished or if hiding
		public void run() {
		    if ((mediaPlayer.getStatus()==MediaPlayer.Status.STOPPED)
		    	|| (mediaPlayer.getCurrentCount()==5)) { // 5 times
		    	mediaView.setVisible(false);
		    	mediaPlayer.dispose(); // frees its native resources
		    	mediaPlayer=null; }
		}};

// ------------------- Mouse handler
	EventHandler<MouseEvent> pressedHandler=new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent e) {
			Node source=(Node) e.getSource();
			String id=source.getId();
			
			// A right press does only the few extra actions listed here and returns; any other
			// button falls through to the main actions below.
			if (e.getButton()==MouseButton.SECONDARY) { // rightbutton
				switch(id) {
				  // Right-clicking exit brings the background in front of everything, and
				  // right-clicking the background sends it back behind the other nodes.
				  case "EXIT": bgImage.toFront();
					  break;
				  case "BG": bgImage.toBack();
					  break;
				  case "ABOUT": G.testVideo();
					  break;
				  case "STAT": G.printStatus();
					  break; }
			    return; }
			switch(id) {
				case "NEW": newGame();
					break;
				case "QUIT": quitGame();
					break;
				case "EXIT": gameExit();
					break;
				case "STAT": showStat(false," ");
					break;
				case "ABOUT": showAbout();
					break;
				case "SETTINGS": showSettings();
					break;	
				case "SCORE": showVideo(" ");
					break;	
				// Stopping the player fires onStopped, so videoHandler hides and releases it.
				case "VIDEO": mediaPlayer.stop();
					break;
				case "BANK": G.renewBank();
				    break;
				case "PREV": G.getPreview();
	                break;
				case "HINT": 
					// A hint is given only while a game is being played; in any other state the
					// press is ignored.
					if (G.game_state==Game.PLAYING) 	
						G.showHint();
                    break;
			}
		}
	};
	/**
	 * On release, only a right-button release on the background acts, sending the background
	 * behind the other nodes.
	 */
	EventHandler<MouseEvent> releasedHandler=new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent e) {
			Node source=(Node) e.getSource();
 			String id=source.getId();
 			if (e.getButton()==MouseButton.SECONDARY) {
				switch(id) {
					case "BG": bgImage.toBack();
						break;
					 }
			}
		}
	};
}
