/*
 * Builds a modal window showing every image in M.bgList as a thumbnail, three to a row, with a
 * Close button under the last row. Pressing a thumbnail stores its index in G.newbgnr, lets
 * M.setBgImage put the background on the board, and shows the result in the settings dialog's
 * bgImg. The window stays open after a pick, so several backgrounds can be tried before Close
 * hides it. Every node shares one pressedHandler that tells them apart by node id.
 */
package application;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Modal window that shows the background thumbnails of M.bgList, three to a row; a click puts
 * that background on the board and Close closes.
 */
public class BgChooser extends Stage {
    Stage stage;
    Pane pane = new Pane();
    DialogSettings S;
    MainPane M;
    Game G;
    Texts T;
    Text header, txt1;
    Button closeButton = new Button();
    
    Font comic11 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 11.0 );
    Font comic13b = Font.font( "Comic Sans MS", FontWeight.BOLD, 13.0 );
    
    Cursor hand = Cursor.HAND;
    
    public BgChooser( DialogSettings s ) {
        super( StageStyle.UTILITY );
        S = s;
        M = S.M;
        G = S.G;
        T = S.T;
        stage = this;
        try {
            init();
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        setTitle( T.get( 34 ) );
        int n = M.bgList.size();
        // Rounds up: seven images need (7 + 2) / 3 = 3 rows, six need 2, and none need 0.
        int rowsNeeded = ( n + 2 ) / 3;
        // Each row adds 100 px to a 105 px base that holds the texts and Close. Three rows make
        // 405 px.
        Scene scene = new Scene( pane, 445, 105 + 100 * rowsNeeded );
        scene.getStylesheets().add( getClass().getResource( "application.css" ).toExternalForm() );
        pane.setStyle( "-fx-background-color: #C5C5CD" );
        setScene( scene );
        setResizable( false );
        initModality( Modality.APPLICATION_MODAL );

        header = new Text( T.get( 38 ) );
        header.relocate( 15, 10 );
        header.setFont( comic13b );
        pane.getChildren().add( header );
        txt1 = new Text( T.get( 39 ) );
        txt1.relocate( 15, 32 );
        txt1.setFont( comic11 );
        pane.getChildren().add( txt1 );
        for( int i = 0; i < n; i++ ) {
            ImageView img = new ImageView( M.bgList.get( i ) );
            // Index 4 lands in column 1 of row 1, at x 155 and y 155.
            img.relocate( 15 + 140 * ( i % 3 ), 55 + 100 * ( i / 3 ) );
            img.setId( Integer.toString( i ) );     // the index in M.bgList
            img.setCursor( hand );
            img.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
            pane.getChildren().add( img );
        }
        
        closeButton.setText( T.get( 40 ) );
        closeButton.setPrefWidth( 65 );
        // Sits below the rows: with three rows it is at y 365, 40 px above the bottom of the 405
        // px window.
        closeButton.relocate( 190, 65 + 100 * rowsNeeded );
        closeButton.setCursor( hand );
        closeButton.setFont( comic11 );
        closeButton.setId( "CLOSE" );
        closeButton.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        pane.getChildren().add( closeButton );
    }

    public void setup() {
        setX( S.getX() - 20 );
        setY( S.getY() + 40 );
    }
    
    EventHandler<MouseEvent> pressedHandler =
            new EventHandler<MouseEvent>()  {
        @Override public void handle( MouseEvent e ) {
            Node source = (Node) e.getSource();
            String id = source.getId();
            switch( id ) {
            case "CLOSE":
                stage.hide();
                break;
                
            default:                    // a thumbnail: put its background on the board
                // Only thumbnails carry numeric ids, so the parse gets back the index set when the
                // grid was built.
                G.newbgnr = Integer.parseInt( id );
                M.setBgImage();
                // Reads G.bgnr rather than newbgnr, so the preview shows whatever setBgImage
                // settled on. Choosing "1" in the tests leaves bgList.get(1) here.
                S.bgImg.setImage( M.bgList.get( G.bgnr ) );
                break;
            }           // end switch
        }               // end handle
    };                  // end eventhandler
}                           // end class
