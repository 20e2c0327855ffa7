/*
 * An undecorated modal window that shows a logo, translated labels and three card images bouncing
 * inside a bordered panel. The constructor builds all controls. setup places the window relative
 * to the main stage and starts a 25 ms timeline that calls moveCards on each tick. The OK and help
 * buttons both stop that timeline and hide the window, and help then opens the help view through
 * M.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class DialogAbout extends Stage {
  MainPane M;
  Texts T;
  Stage stage;
  Pane pane = new Pane();
  Dimension wSize = new Dimension(280,425);
  Pane cardPanel = new Pane();
  ImageView logo;
  Label label2a = new Label();
  Label label2b =  new Label();
  Label label3 = new Label("Programmer: A. Nordvik");
  Label label4 = new Label("Version " + Game.VERSION);
  Label label5 = new Label(Game.DATE);
  Button helpBtn = new Button();
  Button OKBtn = new Button("OK");
  Font comic12 = Font.font("Comic Sans MS",FontWeight.NORMAL,12);
  Font comic15b = Font.font("Comic Sans MS",FontWeight.BOLD,15);
  Font comic11 = Font.font("Comic Sans MS",FontWeight.NORMAL,11);
  Cursor hand = Cursor.HAND;
  Color bgcolor = Color.web("#B0C0E8");     // regular light blue background
  Timeline cardLine;
  Image icon;

  // types for animation
  ImageView[] cards = new ImageView[3];
  /**
   * Seeded from the clock, so start positions and speeds differ each time the dialog is built.
   */
  Random generator = new Random(System.currentTimeMillis());
  Point[] p = new Point[3];
  String[] cardnames =  {"MC05","MH01","MS12"};
  int[] dx = new int[3];
  int[] dy = new int[3];
  /**
   * Largest allowed top-left x and y for a bouncing card, set in init to 214 and 152.
   */
  int maxx,maxy;

  // constructor
  public DialogAbout(MainPane m) {
    super(StageStyle.UNDECORATED);
    M = m;
    T = M.T;
    stage = this;
    try {
      init();
    } catch (Exception ex) { ex.printStackTrace(); }
  }


  private void init() throws Exception {
    pane.setStyle("-fx-border-color: black");
    Scene scene = new Scene(pane,wSize.width,wSize.height);
    scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
    setScene(scene);
    setResizable(false);
    // Application-modal, so other windows of the application take no input while this one is
    // showing.
    initModality(Modality.APPLICATION_MODAL);

    logo = new ImageView(new Image(M.glib+"name.png"));
    logo.relocate(15,12);
    pane.getChildren().add(logo);

    label2a.setText(T.get(41));
    label2a.relocate(110,85);
    label2a.setFont(comic12);
    pane.getChildren().add(label2a);

    label2b.setText(T.get(42));
    label2b.relocate(110,100);
    label2b.setFont(comic12);
    pane.getChildren().add(label2b);

    label3.relocate(65,340);
    label3.setFont(comic12);
    pane.getChildren().add(label3);

    label4.relocate(65,358);
    label4.setFont(comic12);
    pane.getChildren().add(label4);

    label5.relocate(160,358);
    label5.setFont(comic12);
    pane.getChildren().add(label5);

    cardPanel.setPrefSize(250,200);
    cardPanel.relocate(13,125);
    cardPanel.setStyle("-fx-border-color: black; -fx-background-color: #B0C0E8");
    pane.getChildren().add(cardPanel);
    for (int i = 0; i < 3; i++) {
      icon = new Image(M.glib+cardnames[i]+".jpg");
      cards[i] = new ImageView(icon);
      cardPanel.getChildren().add(cards[i]);
      // Each card starts at a random top-left point from 0 to 149 on both axes inside the 250x200
      // panel.
      p[i] = new Point(generator.nextInt(150),generator.nextInt(150));
      cards[i].relocate(p[i].x,p[i].y);
      // nextInt(5)-2 yields -2 to 2. A zero is replaced, by 1 for dx and by -1 for dy, so every
      // card moves on both axes, and for dx the value 1 is twice as likely as the others.
      dx[i] = generator.nextInt(5) -2;              // -2,-1,1,2     NOTE, NOT 0
      if (dx[i] == 0) { dx[i] = 1; }
      dy[i] = generator.nextInt(5) -2;              // -2,-1,1,2
      if (dy[i] == 0) { dy[i] = -1; }
    }
    maxx = 250 -36;
    maxy = 200 -48;
 

    helpBtn.setText(T.get(43));
    helpBtn.setPrefWidth(61);
    helpBtn.relocate(72,390);
    helpBtn.setCursor(hand);
    helpBtn.setFont(comic11);
    helpBtn.setId("HELP");
    helpBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,  pressedHandler);
    pane.getChildren().add(helpBtn);

    OKBtn.setPrefWidth(50);
    OKBtn.relocate(152,390);
    OKBtn.setCursor(hand);
    OKBtn.setFont(comic11);
    OKBtn.setId("OK");
    OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,  pressedHandler);
    pane.getChildren().add(OKBtn);
  }


  public void setup() {
    // set dialog stage xy - relative to main stage
    setX(M.stage.getX() +485);
    setY(M.stage.getY() +245);

    // The timeline is created only here, so setup must run before either button is pressed; the
    // handler calls cardLine.stop.
    cardLine = new Timeline(
      new KeyFrame(
        Duration.millis(25),
        cardHandler
      )
    );
    cardLine.setCycleCount(Timeline.INDEFINITE);
    cardLine.play();
  }

  public void moveCards() {
    for (int i = 0; i < 3; i++) {
      p[i].x += dx[i];
      // Crossing the left edge resets x to 1 and picks a new rightward speed of 1 or 2. With about
      // one chance in four, the vertical direction also flips. For example, x=1 with dx=-2 becomes
      // -1, so it triggers this reset.
      if (p[i].x < 0) { 
        p[i].x = 1;
        dx[i] = generator.nextInt(2) +1;  // 1,2
        if (generator.nextInt(4) < 1) {   // approx 25%
          dy[i] *= -1;                    // change sign
        }
      } else if (p[i].x > maxx) {
        p[i].x = maxx -1;
        dx[i] = generator.nextInt(2) -2;  // -2,-1
      }
      p[i].y += dy[i];
      if (p[i].y < 0) { 
        p[i].y = 1;
        dy[i] = generator.nextInt(2) +1;  // 1,2
        if (generator.nextInt(4) < 1) {   // approx 25%
          dx[i] *= -1;                    // change sign
        }
      } else if (p[i].y > maxy) {
        p[i].y = maxy -1;
        dy[i] = generator.nextInt(2) -2;  // -2,-1
      }
      cards[i].relocate(p[i].x,p[i].y);
    }
  }

  // callbacks ++++++++++
  EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent e) {
      Node source = (Node) e.getSource();
      String id = source.getId();
      // The buttons are told apart by the ids set in init. Each one stops the animation before
      // hiding the window, so no timeline keeps running while the dialog is hidden.
      switch (id) {
        case "OK" :
          cardLine.stop();
          stage.hide();
          break;
        case "HELP" :
          cardLine.stop();
          stage.hide();
          // Help is shown only after this dialog is hidden.
          M.showHelp();
          break;
      }
    }
  };
  EventHandler<ActionEvent> cardHandler = new EventHandler<ActionEvent>() {
    @Override
    public void handle(ActionEvent e) {
      moveCards();
    }
  };
}
