package application;

import java.awt.Point;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class Card extends ImageView {
  MainPane M;
  Game G;
  BoardPane B;
  Image icon;
  Card card = this;

  int nr,si;
  char suit;
  int color = Game.BLACK;      // 0 = black, 1 = red
  int value;
  String cval;                   // suit and value string
  int col,row;                   // position on board
  char heap;                    // '_' = pyramid board, 'D' = dump, 'P' = preview, 'B' = bank, R=remaining
  boolean turned;
  boolean moveable = true;
  boolean selected;

  Point pcc = new Point(0,0);   // current card screen position on either pyramid field or dump field
  Point pcd = new Point(0,0);   // point to calculate distance to next dropping point
  Point pcs = new Point(0,0);   // starting card point (x,y for upper left corner)
  Point pmo = new Point(0,0);   // mouse offset to left upper corner of card
  Point pto = new Point(0,0);   // temporary target point

  // constructor
  public Card(BoardPane b, int nr, char cs, String cv) {
    B = b; G = B.G; M = B.M;
    this.nr = nr;
    suit = cs;
    si = 0;
    // si is the suit's index in G.cardsuit; it ends at 4 if the suit is not listed, and setFront
    // would then read past the fronts.
    while (si < 4 && suit != G.cardsuit[si]) {
      si++;
    }
    if (suit == 'H' || suit == 'D') { color = Game.RED; }
    // cv must be a plain integer string, since parseInt throws otherwise; value 13 is the king.
    value = Integer.parseInt(cv);
    cval = cs +cv;
    setFront();
    heap = '_';
    // turned is still false here, so always=true is needed to set the back image.
    turn(false,true);   // set backside

    // add eventhandlers for mouse press and release
    addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
    addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
  }

  public void setFront() {
    // Fronts are ordered suit by suit, 13 per suit; suit index 1, value 5 gives index 1*13+5-1 =
    // 17.
    icon = G.fronts.get(si*13 +value-1);
  }

  public void turn(boolean up, boolean always) {
    // Without always, a card already showing the wanted side is left unchanged.
    if (up == turned && !always) { return; }
    if (up) {
      setImage(icon);
      turned = true;
    } else {
      setImage(G.backside);
      turned = false;
    }
  }

  public boolean isFree() {
    if (heap == 'B' || heap == 'P') {
      return true;
    } else if (heap == 'D') {
      return false;
    } else if (row == 6) {
      return true;
    } else if (G.rows[row +1][col] == null && G.rows[row +1][col +1] == null) {
      return true;
    } else {
      return false;
    }
  }


//  +++++++++++++   handlers ++++++++++++++++
  EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent e) {
      if (G.game_state != Game.PLAYING) { return; }     // do nothing unless in dumping state

      // A right press only shows markers, and the matching release hides them.
      if (e.getButton() == MouseButton.SECONDARY) {
        B.showMatching(value);
        return;
      }
      selected = false;

      if (G.dumpSw != 0) { return; }
      if (! isFree()) { return; }

      // mark first or second card selected
      if (G.c1 == null) {
        G.c1 = card;
        B.f1.relocate(pcc.x -5,pcc.y -4);
        B.f1.setVisible(true);
        B.f1.toFront();
      } else {
        G.c2 = card;
        B.f2.relocate(pcc.x -5,pcc.y -4);
        B.f2.setVisible(true);
        B.f2.toFront();
      }
      selected = true;
    }
  };

  EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent e) {
      if (G.game_state != Game.PLAYING) { return; }     // do nothing unless in dumping state

      if (e.getButton() == MouseButton.SECONDARY) {
        B.hideMarkers();
        return;
      }

      // The release acts only if this card's own press made it selected.
      if (! selected) { return; }

      // do the dump
      if (G.c1.value == 13) {
        G.dumpKing();  // dump only King
        return;
      }
      if (G.c2 == null) { return; } // need 2nd card
      G.checkPair();
    }
  };
}
