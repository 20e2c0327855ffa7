/*
 * Shows the HTML help in a non-modal WebView window, with a flag image in one corner that switches
 * between English and Swedish help. setup(l) places the window over the main stage and reloads the
 * page and flag only when the language changes. The flag shows the language not on display, and
 * clicking it calls setup with the other language.
 */
package application;

import java.awt.Dimension;
import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class HelpWindow extends Stage {
    MainPane M;
    Texts T;
    String helpDir = "res/help/";
    Stage stage;
    Pane pane = new Pane();
    Dimension hSize = new Dimension( 700, 700 );
    WebView browser = new WebView();
    WebEngine engine = browser.getEngine();

    ImageView hFlag = new ImageView();
    
    Cursor hand = Cursor.HAND;
    /**
     * -1 matches neither language, so the first setup always loads a page.
     */
    int lang = -1;
    
    public HelpWindow( MainPane m ) {
        super( StageStyle.UTILITY );
        M = m;
        T = M.T;
        stage = this;
        try {
            init();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() throws Exception {
        setTitle( "PyraFX " + T.get( 43 ) );
        Scene scene = new Scene( pane, hSize.width, hSize.height);
        scene.getStylesheets().add( getClass().getResource( "application.css" ).toExternalForm() );
        setScene( scene );
        initModality( Modality.NONE );
        setResizable( false );
        
        pane.getChildren().add( browser );
        
        browser.setPrefSize( hSize.width, hSize.height );

        hFlag.relocate( 630, 13 );
        hFlag.setId( "LANG" );
        hFlag.setCursor( hand );
        hFlag.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        pane.getChildren().add( hFlag );

    }                       // end init()
    
    /**
     * l == 0 picks English and any other value picks Swedish. The files are given as relative
     * paths, so they resolve against the working directory. lang is updated even when loading
     * threw, so asking again for the same language will not retry.
     */
    public void setup( int l ) {
        String helpName;
        String flagName;
        
        setX( M.stage.getX() + 260 );
        setY( M.stage.getY() +  65 );
        if( lang != l ) {           // have to reload file
            if( l == 0 ) {     // english
                helpName = helpDir + "help_us.html";
                flagName = helpDir + "flag_sv.png";
            }
            else {
                helpName = helpDir + "help_sv.html";
                flagName = helpDir + "flag_us.png";
           }
            try {
                hFlag.setImage( new Image( "file:" + flagName ) );
                engine.load( new File(helpName).toURI().toURL().toString());
            }
            catch( Exception exp ) {
                System.err.println( String.format( "Couldn't find file: %s or %s", helpName, flagName ) );
                exp.printStackTrace();
            }
            lang = l;
        }
    }
        
    /**
     * A flag click goes from Swedish (1) to English and from anything else to Swedish; it also
     * reruns the positioning in setup.
     */
    EventHandler<MouseEvent> pressedHandler =
            new EventHandler<MouseEvent>()  {
        @Override public void handle( MouseEvent e ) {
            if( lang == 1 )   setup( 0 );
            else              setup( 1 );
        }
    };

}                           // end class
