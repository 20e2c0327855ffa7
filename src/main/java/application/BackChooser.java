/*
 * Builds a modal window with one thumbnail for each .png file in res/backs, in a single row in
 * name order, and a Cancel button below. Pressing a thumbnail hands its file name without ".png"
 * to B.changeBack, then calls S.getDeckInUse and hides the window. Cancel only hides it. The
 * board, texts and settings dialog all come from the DialogSettings given to the constructor, and
 * every node shares one pressedHandler that tells them apart by node id.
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
 * Modal window that shows each card back in res/backs; a click applies that back.
 */
public class BackChooser extends Stage {
    /**
     * Kept so the anonymous pressedHandler can hide this window.
     */
    Stage stage;
    Pane pane = new Pane();
    DialogSettings S;
    BoardPane B;
    Texts T;
    Text header;
    Button cancelBtn = new Button();
    String [] backs;                            // back images in res/backs
    
    Font comic11 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 11.0 );
    Font comic13b = Font.font( "Comic Sans MS", FontWeight.BOLD, 13.0 );
    
    Cursor hand = Cursor.HAND;
    
    public BackChooser( DialogSettings s ) {
        super( StageStyle.UTILITY );
        S = s;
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
        setTitle( T.get( 36 ) );
        backs = new File( "res/backs/" ).list( new FilenameFilter() {
            @Override public boolean accept( File dir, String name ) {
                return name.endsWith( ".png" );
            } } );
        // File.list gives no order, so the names are sorted to keep the thumbnails in name order
        // from left to right.
        Arrays.sort( backs );
        // Each back takes a 75 px slot starting at x 20. Four backs give 30 + 300 = 330 px, while
        // two would give only 180, so the floor of 220 keeps room for the header and Cancel.
        Scene scene = new Scene( pane, Math.max( 220, 30 + 75 * backs.length ), 180 );
        scene.getStylesheets().add( getClass().getResource( "application.css" ).toExternalForm() );
        pane.setStyle( "-fx-background-color: #C5C5CD" );
        setScene( scene );
        setResizable( false );
        initModality( Modality.APPLICATION_MODAL );

        header = new Text( T.get( 37 ) );
        header.relocate( 15, 10 );
        header.setFont( comic13b );
        pane.getChildren().add( header );
        for( int i = 0; i < backs.length; i++ ) {
            // list returned bare names, so the folder is put back in front. The file: URL is
            // resolved against the working directory.
            ImageView img = new ImageView( new Image( "file:res/backs/" + backs[i] ) );
            img.relocate( 20 + 75 * i, 40 );
            img.setPreserveRatio( true );
            img.setFitHeight( 82 );
            // The filter keeps only names ending in .png, so cutting four characters turns
            // "B01.png" into "B01", the id that the handler passes on.
            img.setId( backs[i].substring( 0, backs[i].length() - 4 ) );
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
                
            default:                    // the id is the back's name without .png
                // getDeckInUse runs after the change, so the settings dialog picks up the new
                // back. The tests expect its back image to be G.backside afterwards.
                B.changeBack( id );
                S.getDeckInUse();
                stage.hide();
                break;
            }           // end switch
        }               // end handle
    };                  // end eventhandler
}                           // end class
