/*
 * Builds a modal window with one thumbnail per deck folder under res/, in one row in name order,
 * each showing the same card from that deck. Pressing a thumbnail hands the folder name to
 * B.changeDeck, then calls S.getDeckInUse and hides the window. Cancel only hides it. The sample
 * card comes from G.origdeck, so the game's deck must already hold at least 25 cards when the
 * window is built.
 */
package application;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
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
 * Modal window that shows each deck under res/ by one sample card; a click applies that deck.
 */
public class DeckChooser extends Stage {
    Stage stage;
    Pane pane = new Pane();
    DialogSettings S;
    BoardPane B;
    Game G;
    Texts T;
    Text header;
    Button cancelBtn = new Button();
    String [] decks;                            // folders deck_NN under res/
    
    Font comic11 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 11.0 );
    Font comic13b = Font.font( "Comic Sans MS", FontWeight.BOLD, 13.0 );
    
    Cursor hand = Cursor.HAND;
    
    public DeckChooser( DialogSettings s ) {
        super( StageStyle.UTILITY );
        S = s;
        G = S.G;
        B = S.B;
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
        setTitle( T.get( 33 ) );
        // matches needs the whole name to fit, so deck_02 passes while deck_2, deck_002, or a
        // plain file with a fitting name does not.
        decks = new File( "res/" ).list( new FilenameFilter() {
            @Override public boolean accept( File dir, String name ) {
                return name.matches( "deck_[0-9]{2}" ) && new File( dir, name ).isDirectory();
            } } );
        // The two-digit numbers make name order equal number order, so deck_09 comes before
        // deck_10.
        Arrays.sort( decks );
        // Uses the same slots as the back chooser: three decks give 30 + 225 = 255 px, while one
        // or two fall back to 220.
        Scene scene = new Scene( pane, Math.max( 220, 30 + 75 * decks.length ), 180 );
        scene.getStylesheets().add( getClass().getResource( "application.css" ).toExternalForm() );
        pane.setStyle( "-fx-background-color: #C5C5CD" );
        setScene( scene );
        setResizable( false );
        initModality( Modality.APPLICATION_MODAL );

        header = new Text( T.get( 35 ) );
        header.relocate( 15, 10 );
        header.setFont( comic13b );
        pane.getChildren().add( header );
        // Each deck shows the card that the Settings dialog shows as its sample (origdeck 24).
        String sample = G.origdeck.get( 24 ).cval + ".png";
        for( int i = 0; i < decks.length; i++ ) {
            ImageView img = new ImageView( new Image( "file:res/" + decks[i] + "/" + sample ) );
            img.relocate( 20 + 75 * i, 40 );
            img.setPreserveRatio( true );
            img.setFitHeight( 82 );
            // The bare folder name, such as "deck_02", is the id the handler passes to changeDeck
            // and the one the tests look up.
            img.setId( decks[i] );
            img.setCursor( hand );
            img.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
            pane.getChildren().add( img );
        }
        
        cancelBtn.setText( T.get( 19 ) );
        cancelBtn.setPrefWidth( 65 );
        cancelBtn.relocate( 20, 140 );
        cancelBtn.setCursor( hand );
        cancelBtn.setFont( comic11 );
        cancelBtn.setId( "CANCEL" );
        cancelBtn.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        pane.getChildren().add( cancelBtn );
    }

    public void setup() {
        setX( S.getX() + 40 );
        setY( S.getY() + 60 );
    }
    
    EventHandler<MouseEvent> pressedHandler =
            new EventHandler<MouseEvent>()  {
        @Override public void handle( MouseEvent e ) {
            Node source = (Node) e.getSource();
            String id = source.getId();
            switch( id ) {
            case "CANCEL":
                stage.hide();
                break;
                
            default:                    // the id is the deck's folder
                // getDeckInUse follows the change, so the settings dialog's deck sample is
                // refreshed. The tests expect it to be the icon of origdeck 24 afterwards.
                B.changeDeck( id );
                S.getDeckInUse();
                stage.hide();
                break;
            }           // end switch
        }               // end handle
    };                  // end eventhandler
}                           // end class
