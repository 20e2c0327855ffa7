/*
 * Shows the game's figures over a background image: four labelled values for flips left, score,
 * cards left and elapsed time, plus a game number line. init lays out the captions once, taking
 * them from M.T at indices 64 to 67 and 69. The Game is read through G, which the constructor
 * takes from M.G, and each set method copies its current numbers into a value label when called.
 */
package application;

import java.awt.Point;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ScorePanel extends Pane{
	MainPane M;
	Game G;
	
	ImageView panel;
	
	Label txt1=new Label();
	Label txt2=new Label();
	Label txt3=new Label();
	Label txt4=new Label();
	Label txt5=new Label("Game nr:");
	
	Label score=new Label("0");
	Label flips=new Label("0");
	Label cleft=new Label("0");
	Label etime=new Label("0:00");
	Label gamenr=new Label(" ");
	
	Font font10=Font.font("Comic Sans MS", FontWeight.NORMAL, 10);
	Font font14=Font.font("Comic Sans MS", FontWeight.NORMAL, 14);
	
	Color colTxt = Color.web("#404040");
	Color colVal = Color.BLUE;

	int width, height;
	
	Point pcc = new Point();
	int mox;
	
	public ScorePanel(MainPane m){
		M = m;
		G = M.G;
		
		init();
	}
	
	void init(){
		
		panel=new ImageView(new Image(M.glib+"scorepanel.png"));
		getChildren().add(panel);
		
		// Each caption is right-aligned in a fixed width so it ends just left of its value label.
		// For example, txt1 spans x 30 to 105 and flips starts at 110.
		txt1.setText(M.T.get(69));
		txt1.relocate(30, 30);
		txt1.setPrefWidth(75);
		txt1.setAlignment(Pos.CENTER_RIGHT);
		txt1.setFont(font14);
		txt1.setTextFill(colTxt);
		getChildren().add(txt1);
		
		txt2.setText(M.T.get(65));
		txt2.relocate(145, 30);
		txt2.setPrefWidth(45);
		txt2.setAlignment(Pos.CENTER_RIGHT);
		txt2.setFont(font14);
		txt2.setTextFill(colTxt);
		getChildren().add(txt2);
		
		txt3.setText(M.T.get(64));
		txt3.relocate(30, 55);
		txt3.setPrefWidth(75);
		txt3.setAlignment(Pos.CENTER_RIGHT);
		txt3.setFont(font14);
		txt3.setTextFill(colTxt);
		getChildren().add(txt3);
		
		txt4.setText(M.T.get(66));
		txt4.relocate(145, 55);
		txt4.setPrefWidth(45);
		txt4.setAlignment(Pos.CENTER_RIGHT);
		txt4.setFont(font14);
		txt4.setTextFill(colTxt);
		getChildren().add(txt4);
		
		txt5.setText(M.T.get(67));
		txt5.relocate(30, 80);
		txt5.setPrefWidth(100);
		txt5.setAlignment(Pos.CENTER_RIGHT);
		txt5.setFont(font10);
		txt5.setTextFill(colTxt);
		getChildren().add(txt5);

		flips.setFont(font14);
		flips.setTextFill(colVal);
		flips.relocate(110, 30);
		getChildren().add(flips);
		
		score.setFont(font14);
		score.setTextFill(colVal);
		score.relocate(193, 30);
		getChildren().add(score);

		cleft.setFont(font14);
		cleft.setTextFill(colVal);
		cleft.relocate(110, 55);
		getChildren().add(cleft);

		etime.setFont(font14);
		etime.setTextFill(colVal);
		etime.relocate(193, 55);
		getChildren().add(etime);
		
		gamenr.relocate(130, 80);
		gamenr.setFont(font10);
		gamenr.setTextFill(colVal);
		getChildren().add(gamenr);
	}	
	
	public void setFlips(){
		// Shows the flips remaining rather than those used: maxFlips 3 with flips 1 displays 2.
		flips.setText(Integer.toString(G.maxFlips-G.flips));
	}
	
	public void setScore(){
		score.setText(Integer.toString(G.score));
		cleft.setText(Integer.toString(G.cardsLeft));
	}
	
	public void setTime(){
		// elapsedTime is in seconds, so 125 becomes 2 minutes and 5 seconds, shown as 2:05 with
		// the seconds zero-padded.
		int secs = G.elapsedTime;
		int mins = secs/60;
		secs = secs%60;
		etime.setText(String.format("%d:%02d", mins, secs));
	}
}
