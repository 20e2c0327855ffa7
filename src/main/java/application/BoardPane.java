/*
 * Lays out the game board and owns every card view on it. Construction computes the pyramid slot
 * coordinates, adds the three base images, the two selection frames, the two move buttons and two
 * hidden markers per card, then builds the 52 cards into G.origdeck and stacks them face down on
 * the dump base. Children are added in that order, so cards draw above everything added earlier
 * unless something is brought to the front. spreadCards queues every card for the move timer.
 * showMatching and hideMarkers toggle the markers. The change methods reapply images or texts
 * after a setting changes.
 */
package application;

import java.awt.Point;
import java.util.ArrayList;

import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class BoardPane extends Pane {
  MainPane M;
  Game G;
  Texts T;

  /**
   * Top-left point of the first card in spreadCards; each following card is placed 10 pixels
   * further right.
   */
  Point spreadPos = new Point(330,325);
  int origX = 575;          // x coordinate for top row of the pyramid
  int origY = 50;           // y coordinate for top row of the pyramid
  int dX = 50;              // lateral offset between rows
  int dY = 50;              // vertical offset between rows
  /**
   * Indexed [row][column]; init fills only entries with column <= row, so the rest of each row
   * stays 0.
   */
  int[][] cardX = {new int[7], new int[7], new int[7], new int[7], new int[7], new int[7], new int[7]};
  int[][] cardY = {new int[7], new int[7], new int[7], new int[7], new int[7], new int[7], new int[7]};
  Point bankP = new Point(500,475);      // upper left corner of bank base
  Point prevP = new Point(660,475);      // upper left corner of preview base
  Point dumpP = new Point(1075,50);     // upper left corner dump base
  ImageView btnToPrev, btnToBank;
  Image picon2;
  ImageView f1,f2;

  boolean[] droppable = new boolean[8];   // true for active boarders on pane

  // declarations for card preview
  int repaint_flag = 0;
  ArrayList<Card> dealHeap;
  boolean faceup;
  int dealcol;
  boolean dealing;

  // declaration for card markers
  ImageView[] markerS = new ImageView[52];  // small marker for cards of same value
  ImageView[] markerM = new ImageView[52];  //  medium marker for cards of sum 13
  int b = 0;                                // stack base number
  int g = 0;                                // column number

  Cursor hand = Cursor.HAND;

  // constructor
  public BoardPane(MainPane m) {
    M = m;
    G = M.G;
    G.B = this;
    T = M.T;

    // M, G and T are assigned and G.B is set before init, because each Card constructor reads B.G
    // and B.M from this pane.
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void init() throws Exception {
    // base images & resting points
    picon2 = new Image(M.glib+"placer2.png");

    // calculate pyramid positions
    int x,y;
    y = origY;
    // Each row starts dX further left and steps 2*dX, so a card sits centred above the two cards
    // below it, which is the pair Card.isFree checks. Row 0 is the single slot (575,50). Row 1 is
    // 525 and 625 at y 100. Row 6 runs from 275 to 875 at y 350.
    for (int r = 0; r < 7; r++) {
      x = origX -dX*r;
      for (int c = 0; c <= r; c++) {
        cardX[r][c] = x;
        cardY[r][c] = y;
        x += 2*dX;
      }
      y += dY;
    }

    // base images
    ImageView m;
    // The -7/-5 offset places each base image slightly up and left of its card point, so it frames
    // the card resting there.
    m = new ImageView(picon2);
    m.relocate(bankP.x -7, bankP.y -5);
    getChildren().add(m);
    m = new ImageView(picon2);
    m.relocate(prevP.x -7, prevP.y -5);
    getChildren().add(m);
    m = new ImageView(picon2);
    m.relocate(dumpP.x -7, dumpP.y -5);
    getChildren().add(m);

    // picked card frames
    Image f = new Image(M.glib+"yFrame.png");
    // f1 and f2 start hidden at the dump. Card's press handler moves them to the first and second
    // picked card and calls toFront, since cards were added later and would cover them.
    f1 = new ImageView(f);
    f1.relocate(dumpP.x -6, dumpP.y -4);
    f1.setVisible(false);
    getChildren().add(f1);
    f2 = new ImageView(f);
    f2.relocate(dumpP.x -6, dumpP.y -4);
    f2.setVisible(false);
    getChildren().add(f2);

    // move bank to preview button
    btnToPrev = new ImageView(new Image(M.glib+"btntoprev.png"));
    // Both move buttons share one spot and start hidden. M.pressedHandler tells them apart by the
    // ids PREV and BANK.
    btnToPrev.relocate(589, 525);
    btnToPrev.setId("PREV");
    btnToPrev.setCursor(hand);
    btnToPrev.setVisible(false);
    btnToPrev.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    Tooltip.install(btnToPrev,new Tooltip(T.get(96)));
    getChildren().add(btnToPrev);

    // move preview to bank button
    btnToBank = new ImageView(new Image(M.glib+"btntobank.png"));
    btnToBank.relocate(589, 525);
    btnToBank.setId("BANK");
    btnToBank.setCursor(hand);
    btnToBank.setVisible(false);
    btnToBank.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    Tooltip.install(btnToBank,new Tooltip(T.get(94)));
    getChildren().add(btnToBank);

    // Marker images
    Image iB=new Image(M.glib+"markerB.png");
    Image iG=new Image(M.glib+"markerG.png");
    // Index i matches the card number assigned below, so markerS[c.nr] and markerM[c.nr] belong to
    // card c. Both are hidden until showMatching.
    for (int i = 0; i < 52; i++) {
      ImageView jm = new ImageView(iB);
      jm.setVisible(false);
      jm.relocate(0.0, 0.0);
      getChildren().add(jm);
      markerS[i] = jm;
      jm = new ImageView(iG);
      jm.setVisible(false);
      jm.relocate(0.0, 0.0);
      getChildren().add(jm);
      markerM[i] = jm;
    }

    // create full card deck
    int nr = 0;
    // Cards are numbered suit by suit: nr = i*13 + j. For example, i=1, j=4 gives card 17, with
    // suit G.cardsuit[1] and value G.cardvalue[4].
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 13; j++) {

        Card card = new Card(this,nr,G.cardsuit[i],G.cardvalue[j]);
        G.origdeck.add(card);
        nr += 1;

      }
    }

    // add to pane as turned, locate at dumpP
    for (int i = 0; i < 52; i++) {
      Card card = G.origdeck.get(i);
      // always=true forces the back image even though the Card constructor already turned it face
      // down. pcc records the dump as the card's current position.
      card.turn(false,true);
      card.pcc.x = dumpP.x;
      card.pcc.y = dumpP.y;
      card.relocate(dumpP.x,dumpP.y);
      getChildren().add(card);
    }
  }

  public void spreadCards() {
    int x = spreadPos.x;
    int y = spreadPos.y;
    // dy is -2 for the steps after cards 0 to 25 and +2 from card 26 on, so the spread forms an
    // arch. Card 0 is at (330,325), card 26 at (590,273) and card 51 at (840,323). toFront keeps
    // later cards on top.
    int dy = -2;
    for (int i = 0; i < 52; i++) {
      Card card = G.origdeck.get(i);
      card.turn(false,false);
      card.pto.x = x;
      card.pto.y = y;
      card.toFront(); 
      G.cardsToMove.add(card);
      if (i == 26) { dy = 2; }
      x += 10; y += dy;
    }
    // With the targets set in pto and the cards queued in G.cardsToMove, the move timer is played
    // with a 70 ms delay.
    G.mCard = null; G.mCount = 20; G.spreadSw = true;
    G.moveTimer.setDelay(Duration.millis(70));
    G.moveTimer.play();
  }

  // display matching card markers
  public void showMatching(int value) {
    // show marker S (same value) and marker M (sum 13)
    Card c;
    g = 0; b = 0;
    // Only cards whose heap is 'R' are checked here. A card with the same value gets the small
    // marker, and one whose value adds to 13 gets the medium one. For value 5, fives get markerS
    // and eights get markerM. For value 13 only other kings can match.
    for (int i = 0; i < 52; i++) {
      c = G.origdeck.get(i);
      if (c.heap == 'R') {
        if (c.value == value) {
          markerS[c.nr].setVisible(true);
        } else if (c.value +value == 13) {
          markerM[c.nr].setVisible(true);
        }
      }
    }
    // Of the preview and bank, only the last card in each list is checked, and only when that list
    // is non-empty.
    if (G.preview.size() > 0) {
      c = G.preview.get(G.preview.size() -1);
      if (c.value == value) {
        markerS[c.nr].setVisible(true);
      } else if (c.value +value == 13) {
        markerM[c.nr].setVisible(true);
      }
    }
    if (G.bank.size() > 0) {
      c = G.bank.get(G.bank.size() -1);
      if (c.value == value) {
        markerS[c.nr].setVisible(true);
      } else if (c.value +value == 13) {
        markerM[c.nr].setVisible(true);
      }
    }
  }
  public void hideMarkers() {
    for (int i = 0; i < 52; i++) {
      markerS[i].setVisible(false);
      markerM[i].setVisible(false);
    }
  }

  // apply chosen deck
  public void changeDeck(String newDeck) {
    G.deckName = newDeck;
    G.loadCardImages();
    for (int i = 0; i < 52; i++) {
      Card card = G.origdeck.get(i);
      card.setFront();
      // setFront swaps in the new face image. Face-up cards are turned again with always=true so
      // the new face shows at once, while face-down cards keep the back.
      if (card.turned) { 
        card.turn(true,true);
      }
    }
  }

  // apply chosen back
  public void changeBack(String newBack) {
    G.backName = newBack;
    G.loadBackImage();
    for (int i = 0; i < 52; i++) {
      Card card = G.origdeck.get(i);
      // Only face-down cards need the new back. always=true makes turn set the image even though
      // the side is unchanged.
      if (! card.turned) {
        card.turn(false,true);
      }
    }
  }

  public void changeLang(int lang) {
    // The language index is applied to T first, so every T.get below returns text in the new
    // language.
    T.setLang(lang);
    G.lang = lang;
    // apply language to icon images
    M.quitBtn.setImage(M.quitImg[lang]);
    // apply language to tooltips
    Tooltip.install(M.newBtn,new Tooltip(T.get(0)));
    Tooltip.install(M.quitBtn,new Tooltip(T.get(1)));
    Tooltip.install(M.statBtn,new Tooltip(T.get(2)));
    Tooltip.install(M.settingsBtn,new Tooltip(T.get(3)));
    Tooltip.install(M.aboutBtn,new Tooltip(T.get(4)));
    Tooltip.install(M.exitBtn,new Tooltip(T.get(5)));
    Tooltip.install(M.navPanel.resetBtn,new Tooltip(T.get(58)));
    Tooltip.install(M.navPanel.backBtn,new Tooltip(T.get(59)));
    Tooltip.install(M.navPanel.markBtn,new Tooltip(T.get(60)));
    Tooltip.install(M.navPanel.gomarkBtn,new Tooltip(T.get(61)));
    Tooltip.install(M.navPanel.forwardBtn,new Tooltip(T.get(62)));
    Tooltip.install(M.navPanel.resumeBtn,new Tooltip(T.get(63)));
    // apply language to language dependent texts
    M.remTxt.setImage(M.remImg[G.lang]);
    M.scorePanel.txt1.setText(M.T.get(69));
    M.scorePanel.txt2.setText(M.T.get(65));
    M.scorePanel.txt3.setText(M.T.get(64));
    M.scorePanel.txt4.setText(M.T.get(66));
    M.scorePanel.txt5.setText(M.T.get(67));
    Tooltip.install(btnToPrev,new Tooltip(T.get(96)));
    Tooltip.install(btnToBank,new Tooltip(T.get(94)));
    // The dialogs and help window are updated only if they already exist. DialogAbout reads its
    // texts from T when it is built, so one created later starts in the current language.
    if (M.statDlg != null) {
      M.statDlg.setTitle(T.get(2));
      M.statDlg.lblA.setText(T.get(44));
      M.statDlg.lblS.setText(T.get(47));
      M.statDlg.lblH.setText(T.get(51));
      M.statDlg.lblT.setText(T.get(55));
      M.statDlg.a1Label.setText(T.get(45));
      M.statDlg.a2Label.setText(T.get(46));
      M.statDlg.s1Label.setText(T.get(48));
      M.statDlg.s2Label.setText(T.get(49));
      M.statDlg.s3Label.setText(T.get(50));
      M.statDlg.h1Label.setText(T.get(52));
      M.statDlg.h2Label.setText(T.get(53));
      M.statDlg.h3Label.setText(T.get(54));
      M.statDlg.resetBtn.setText(T.get(56));
    }
    if (M.aboutDlg != null) {
      M.aboutDlg.label2a.setText(T.get(41));
      M.aboutDlg.label2b.setText(T.get(42));
      M.aboutDlg.helpBtn.setText(T.get(43));
    }
    if (M.help != null) {
      M.help.setTitle("PyraFX "+T.get(43));
    }
  }
}
