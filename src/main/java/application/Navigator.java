/*
 * Draws a 260 by 40 grey bar of six image buttons that move through the game's move history:
 * restart, back, mark, return to mark, forward and go to end. Every press goes to one shared
 * handler, which picks the action by the pressed node's id. Each action except marking changes the
 * Game's position, then setButtons shows only the buttons that can still act, then G.checkRows
 * runs.
 */
package application;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class Navigator extends Pane {
	Game G;
	MainPane M;
	BoardPane B;
	
	ImageView resetBtn, backBtn, forwardBtn,  markBtn, gomarkBtn, resumeBtn;

	Cursor hand = Cursor.HAND;
	
	Region rect = new Region();
	
	public Navigator(MainPane m, Game g){
		M = m;  G = g;
		init();
	}

	/**
	 * Builds the bar once, from the constructor. Icons load from the M.glib path prefix, and
	 * tooltips come from M.T at indices 58 to 63. Each id set here must equal a case label in
	 * pressedHandler, or pressing that button does nothing.
	 */
	private void init() {
		
		setWidth(260);  setHeight(40);
		relocate(190, 10);
		
		rect.setStyle("-fx-background-color: LIGHTGRAY; -fx-border-style: solid; -fx-border-width: 1; "+
		                       "-fx-border-color: black; -fx-min-width: 260; -fx-min-height:40; "+
		                       "-fx-max-width:260; -fx-max-height: 40;");
		getChildren().add(rect);

		resetBtn = new ImageView(new Image(M.glib+"navrestart1.png"));
		resetBtn.relocate(20, 4);
		resetBtn.setId("RESTART");
		Tooltip.install(resetBtn, new Tooltip(M.T.get(58)));
		resetBtn.setCursor(hand);
		// pressedHandler is a field initializer, so it is already assigned when the constructor
		// calls init. The filter fires on mouse press, not on release.
		resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(resetBtn);

		backBtn=new ImageView(new Image(M.glib+"navbackward1.png"));
		backBtn.relocate(56, 4);
		backBtn.setId("BACK");
		Tooltip.install(backBtn, new Tooltip(M.T.get(59)));
		backBtn.setCursor(hand);
		backBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(backBtn);

		markBtn=new ImageView(new Image(M.glib+"navmark1.png"));
		markBtn.relocate(96, 4);
		markBtn.setId("MARK");
		Tooltip.install(markBtn, new Tooltip(M.T.get(60)));
		markBtn.setCursor(hand);
		markBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(markBtn);	

		gomarkBtn=new ImageView(new Image(M.glib+"navreturn1.png"));
		gomarkBtn.relocate(136, 4);
		gomarkBtn.setId("RETURN");
		Tooltip.install(gomarkBtn, new Tooltip(M.T.get(61)));
		gomarkBtn.setCursor(hand);
		gomarkBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(gomarkBtn);

		forwardBtn=new ImageView(new Image(M.glib+"navforward1.png"));
		forwardBtn.relocate(178, 4);
		forwardBtn.setId("FORWARD");
		Tooltip.install(forwardBtn, new Tooltip(M.T.get(62)));
		forwardBtn.setCursor(hand);
		forwardBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(forwardBtn);

		resumeBtn=new ImageView(new Image(M.glib+"navresume1.png"));
		resumeBtn.relocate(210, 4);
		resumeBtn.setId("GOEND");
		Tooltip.install(resumeBtn, new Tooltip(M.T.get(63)));
		resumeBtn.setCursor(hand);
		resumeBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(resumeBtn);
	}
	
	public void goRestart(){
		G.undoAllMoves();
		setButtons();
		G.checkRows();
	}	
	
	public void goBackward(){
		G.undoMove();
		setButtons();
		G.checkRows();
	}	
	
	/**
	 * Only records the current move number as the mark and shows the return button; setButtons is
	 * not needed because the position has not changed.
	 */
	public void setMark(){
		G.markNr = G.moveNr;
		gomarkBtn.setVisible(true);
	}
	
	public void goMark(){
		G.returnMark();
		setButtons();
		G.checkRows();
	}		
		
	public void goForward(){
		G.redoMove();
		setButtons();
		G.checkRows();
	}	
	
	public void goEnd(){
		
		// Already at the last move, so the redo and the refresh are skipped.
		if (G.moveNr == G.moveList.size()-1) return;
		G.redoAllMoves();
		setButtons();
		G.checkRows();
	}	
	
	/**
	 * A moveNr of -1 means no move has been made, so restart and back are hidden. Forward and
	 * to-end show only while moves remain to redo: with five entries in moveList and moveNr 2, all
	 * four show, but at moveNr 4 forward and to-end hide. A markNr of -1 means no mark is set.
	 */
	public void setButtons(){
		
		if (G.moveNr >= 0){
			resetBtn.setVisible(true);
			backBtn.setVisible(true);
		}else{
			resetBtn.setVisible(false);
			backBtn.setVisible(false);
		}
		
		if (G.moveNr < G.moveList.size()-1){
			forwardBtn.setVisible(true);
			resumeBtn.setVisible(true);
		}else{
			forwardBtn.setVisible(false);
			resumeBtn.setVisible(false);
		}
		
		if (G.markNr == -1)
			gomarkBtn.setVisible(false);
		else
			gomarkBtn.setVisible(true);
	
	}

	EventHandler <MouseEvent> pressedHandler = new EventHandler<MouseEvent>(){
		
		@Override
		public void handle(MouseEvent e) {
			
			Node source = (Node)e.getSource(); 
			
			switch (source.getId()){
			
			case "RESTART":
				goRestart();
				break;

			case "BACK":
				goBackward();
				break;

			case "MARK":
				setMark();
				break;

			case "RETURN":
				goMark();
				break;

			case "FORWARD":
				goForward();
				break;

			case "GOEND":
				goEnd();
				break;

			}
		}
	};
	
}
