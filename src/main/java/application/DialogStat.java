package application;

import java.awt.Dimension;
import java.util.Optional;
import java.util.Random;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

/**
 * Statistics window: the scores, streaks, totals and trend that Game records. Opened at a game's
 * end it also shows a remark on the result, and closing it brings the cards back for a new deal.
 */
public class DialogStat extends Stage {
  MainPane M;
  Game G;
  Texts T;
  Stage stage;
  Pane pane = new Pane();
  Dimension wSize = new Dimension(300,400);
  Label lblA = new Label(), lblS = new Label(), lblH = new Label(), lblT = new Label();
  Label a1Label = new Label(), a2Label = new Label();
  Label s1Label = new Label(), s2Label = new Label(), s3Label = new Label();
  Label h1Label = new Label(), h2Label = new Label(), h3Label = new Label();
  // values: last score, high score, winning, losing and present streak, wins, losses, win ratio
  Label[] values = new Label[8];
  Label trend = new Label();
  Label remark = new Label();
  Button resetBtn = new Button();
  Button OKBtn = new Button("OK");
  Font comic12 = Font.font("Comic Sans MS",FontWeight.NORMAL,12);
  Font comic13b = Font.font("Comic Sans MS",FontWeight.BOLD,13);
  Font comic11 = Font.font("Comic Sans MS",FontWeight.NORMAL,11);
  Font mono10 = Font.font("Monospaced",FontWeight.NORMAL,10);
  Cursor hand = Cursor.HAND;
  Random generator = new Random(System.currentTimeMillis());
  boolean newDeal = false;            // true while opened at a game's end and not yet closed

  // constructor
  public DialogStat(MainPane m) {
    super(StageStyle.UTILITY);
    M = m;
    G = M.G;
    T = M.T;
    stage = this;
    try {
      init();
    } catch (Exception ex) { ex.printStackTrace(); }
  }


  private void init() throws Exception {
    setTitle(T.get(2));
    Scene scene = new Scene(pane,wSize.width,wSize.height);
    scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
    pane.setStyle("-fx-background-color: #C5C5CD");
    setScene(scene);
    setResizable(false);
    initModality(Modality.APPLICATION_MODAL);
    // Set on hiding rather than on OK, so closing the window by its frame also starts the new
    // deal.
    setOnHidden(hiddenHandler);

    Label[] heads = {lblA, lblS, lblH, lblT};
    // The headings' text numbers and their y positions run parallel to heads; all three arrays
    // keep four entries.
    int[] headTexts = {44, 47, 51, 55};
    int[] headY = {10, 85, 180, 275};
    for (int i = 0; i < 4; i++) {
      heads[i].setText(T.get(headTexts[i]));
      place(heads[i], 15, headY[i], comic13b);
    }
    Label[] names = {a1Label, a2Label, s1Label, s2Label, s3Label, h1Label, h2Label, h3Label};
    // These run parallel to names; values[i] shares row nameY[i], so value i stands beside name i
    // in the order given above values.
    int[] texts = {45, 46, 48, 49, 50, 52, 53, 54};
    int[] nameY = {35, 55, 110, 130, 150, 205, 225, 245};
    for (int i = 0; i < 8; i++) {
      names[i].setText(T.get(texts[i]));
      place(names[i], 30, nameY[i], comic12);
      values[i] = new Label();
      values[i].setTextFill(Color.BLUE);
      place(values[i], 150, nameY[i], comic12);
    }
    trend.setWrapText(true);
    trend.setPrefWidth(250);
    place(trend, 30, 300, mono10);
    place(remark, 15, 335, comic12);

    resetBtn.setText(T.get(56));
    resetBtn.setPrefWidth(80);
    resetBtn.relocate(60,360);
    resetBtn.setCursor(hand);
    resetBtn.setFont(comic11);
    resetBtn.setId("RESET");
    resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
    pane.getChildren().add(resetBtn);

    OKBtn.setPrefWidth(50);
    OKBtn.relocate(170,360);
    OKBtn.setCursor(hand);
    OKBtn.setFont(comic11);
    OKBtn.setId("OK");
    OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
    pane.getChildren().add(OKBtn);
  }

  private void place(Label label, int x, int y, Font font) {
    label.relocate(x,y);
    label.setFont(font);
    pane.getChildren().add(label);
  }

  // gameOver: opened at a game's end, id "W" a win, "L" a loss
  public void setup(boolean gameOver, String id) {
    // set dialog stage xy - relative to main stage
    setX(M.stage.getX() +460);
    setY(M.stage.getY() +180);
    // Only hiddenHandler clears this, so a later setup(false) does not cancel a pending deal.
    if (gameOver) { newDeal = true; }
    showFigures();
    if (gameOver && id.equals("W") && G.newHigh) {
      // Appended after showFigures has written the number, because showFigures would overwrite it:
      // "1280" becomes "1280 - new record!".
      values[1].setText(values[1].getText() +T.get(57));
    }
    // a remark on the result: a win one of T 70-79, a loss one of T 80-92
    if (! gameOver) {
      // Emptied so a remark from a game's end does not linger when the figures are opened later.
      remark.setText("");
    } else if (id.equals("W")) {
      remark.setText(T.get(70 +generator.nextInt(10)));
    } else {
      remark.setText(T.get(80 +generator.nextInt(13)));
    }
  }

  public void showFigures() {
    int games = G.wins +G.losses;
    // The order must match values 0 to 6.
    int[] figures = {G.lastScore, G.highScore, G.winStreak, G.lossStreak, G.currStreak, G.wins, G.losses};
    for (int i = 0; i < 7; i++) {
      values[i].setText(Integer.toString(figures[i]));
    }
    // A whole-number percentage, truncated: 2 wins in 3 games give 66 %, and no games give 0
    // instead of a division by zero.
    values[7].setText((games == 0 ? 0 : G.wins *100 /games) +" %");
    trend.setText(G.wlTrend);
  }

  public void resetStat() {
    Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
    alert.setContentText(T.get(68));
    // The confirmation opens over this dialog.
    alert.setX(getX() +20);
    alert.setY(getY() +150);
    Optional<ButtonType> result = alert.showAndWait();
    // Anything but OK leaves the figures as they are.
    if ((result.isPresent()) && (result.get() == ButtonType.OK)) {
      G.lastScore = 0; G.highScore = 0;
      G.wins = 0; G.losses = 0;
      G.winStreak = 0; G.lossStreak = 0; G.currStreak = 0;
      G.wlTrend = "";
      showFigures();
    }
  }

  // callbacks ++++++++++
  EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent e) {
      Node source = (Node) e.getSource();
      String id = source.getId();
      // Other ids are ignored.
      switch (id) {
        case "OK" :
          stage.hide();
          break;
        case "RESET" :
          resetStat();
          break;
      }
    }
  };
  // Closed after a game's end, however it is closed: the cards are gathered for the next deal,
  // which ends with the New button shown.
  EventHandler<WindowEvent> hiddenHandler = new EventHandler<WindowEvent>() {
    @Override
    public void handle(WindowEvent e) {
      if (newDeal) {
        // Cleared first, so a later hide of the same dialog does not gather the cards again.
        newDeal = false;
        G.clearBoard();
        M.B.spreadCards();
      }
    }
  };
}
