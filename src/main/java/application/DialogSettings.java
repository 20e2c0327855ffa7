/*
 * Builds a modal settings dialog whose four panels edit the shared game state G: language, showing
 * removed cards, maximum flips, sound on/off and volume, card deck, card back and background.
 * setup() must run before each showing, because it records the starting language that Cancel
 * returns to and places the dialog over the main stage. All controls go through three handlers
 * that dispatch on node ids set in init(). Language switches relabel this dialog at once but reach
 * the board only on OK, while the sound switch and volume are written to G as soon as they change.
 */
package application;

import java.awt.Dimension;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogSettings extends Stage {
    Stage stage;
    Pane pane = new Pane();
    MainPane M;
    Game G;
    BoardPane B;
    Texts T;
    /**
     * Chooser dialogs stay null until first requested; once built they are reused, and langPressed
     * relabels those that exist.
     */
    BgChooser bgDlg = null;
    DeckChooser deckDlg = null;
    BackChooser backDlg = null;
    
    Dimension wSize = new Dimension( 448, 345 );
    Pane optionPane = new Pane();
    Text oTxt, txt1;
    RadioButton radioe = new RadioButton( "english" );
    RadioButton radios = new RadioButton( "svenska" );
    ToggleGroup tg = new ToggleGroup();
    CheckBox check1;
    Text txt2;
    ToggleGroup tg2 = new ToggleGroup();
    RadioButton radio1 = new RadioButton( "1" );
    RadioButton radio2 = new RadioButton( "2" );
    RadioButton radio3 = new RadioButton( "3" );
    RadioButton radio5 = new RadioButton( "5" );
    RadioButton radion = new RadioButton( "~" );
    Pane soundPane = new Pane();
    Text sTxt;
    CheckBox soundCheck;
    Slider slider = new Slider();
    Button testBtn = new Button( "Test" );
    Pane deckPane = new Pane();
    Text dTxt;
    ImageView deckImg = new ImageView(), backImg = new ImageView();
    Pane bgPane = new Pane();
    Text bTxt;
    ImageView bgImg;
    /**
     * Cancel's label comes from T so it can be translated, while OK keeps a fixed label.
     */
    Button OKBtn = new Button( "OK" ), cancelBtn = new Button();
    
    Font comic9 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 9.0 );
    Font comic11 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 11.0 );
    Font comic13b = Font.font( "Comic Sans MS", FontWeight.BOLD, 13.0 );
    
    Cursor hand = Cursor.HAND;
    
    Card card;
    String [] dlist;
    
    /**
     * Slider position (0 to 100), linear gain (0 to 1) and level in decibels, used in converting
     * G.volume to and from the slider.
     */
    double volume, gain;
    float dB;
    /**
     * lang is the language currently shown and slang the one taken in setup(); OK and Cancel
     * compare them to see whether an odd number of switches happened.
     */
    int lang, slang;                            // language: 0 = english, 1 = svenska
    
    /**
     * Takes game, board and texts from the main pane; T is the same object as M.T, so a language
     * switch here affects everything that reads it.
     */
    public DialogSettings( MainPane m ) {
        super( StageStyle.UTILITY );
        M = m;
        G = M.G;
        B = M.B;
        T = M.T;
        stage = this;
        // Failures in init() are printed and swallowed, leaving the stage with whatever was built
        // before the exception; for example, a missing application.css makes getResource return
        // null and stops the build at the stylesheet.
        try {
            init();
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the four panels at fixed pixel positions inside a 448x345 scene and preloads the
     * controls from G; the language radios are selected in setup(), not here.
     */
    private void init() throws Exception {
        setTitle( T.get( 3 ) );
        Scene scene = new Scene( pane, wSize.width, wSize.height );
        scene.getStylesheets().add( getClass().getResource( "application.css" ).toExternalForm() );
        pane.setStyle( "-fx-background-color: #C5C5CD" );
        setScene( scene );
        setResizable( false );
        // Application modality blocks the main window while the settings are open.
        initModality( Modality.APPLICATION_MODAL );

        // options panel
        optionPane.setPrefSize( 235, 160 );
        optionPane.relocate( 14,  18 );
        optionPane.getStyleClass().add( "setupPane" );
        pane.getChildren().add( optionPane );

        oTxt = new Text( T.get( 26 ) );
        oTxt.relocate( 8, 3 );
        oTxt.setFont( comic13b );
        optionPane.getChildren().add( oTxt );
        txt1 = new Text( T.get( 27 ) );
        txt1.relocate( 12, 29 );
        txt1.setFont( comic11 );
        optionPane.getChildren().add( txt1 );
        radioe.relocate( 80, 29 );
        radioe.setFont( comic11 );
        radioe.setCursor( Cursor.HAND );
        radioe.setToggleGroup( tg );
        radioe.setId( "LANG" );
        // Both language radios share the id LANG, and langPressed toggles the language rather than
        // reading which radio was chosen.
        radioe.addEventFilter( ActionEvent.ACTION, actionHandler );
        optionPane.getChildren().add( radioe );
        radios.relocate( 145, 29 );
        radios.setFont( comic11 );
        radios.setCursor( Cursor.HAND );
        radios.setToggleGroup( tg );
        radios.setId( "LANG" );
        radios.addEventFilter( ActionEvent.ACTION, actionHandler );
        optionPane.getChildren().add( radios );
        check1 = new CheckBox( T.get( 28 ) );   // show.. cards
        check1.relocate( 12, 61 );
        check1.setFont( comic11 );
        check1.setSelected( G.showRemoved );
        check1.setCursor( hand );
        optionPane.getChildren().add( check1 );
        txt2 = new Text( T.get( 30 ) );         // max flips
        txt2.relocate( 12, 95 );
        txt2.setFont( comic11 );
        optionPane.getChildren().add( txt2 );
        radio1.relocate( 23, 117 );
        radio1.setFont( comic11 );
        radio1.setCursor( hand );
        radio1.setToggleGroup( tg2 );
        optionPane.getChildren().add( radio1 );
        radio2.relocate( 63, 117 );
        radio2.setFont( comic11 );
        radio2.setCursor( hand );
        radio2.setToggleGroup( tg2 );
        optionPane.getChildren().add( radio2 );
        radio3.relocate( 103, 117 );
        radio3.setFont( comic11 );
        radio3.setCursor( hand );
        radio3.setToggleGroup( tg2 );
        optionPane.getChildren().add( radio3 );
        radio5.relocate( 143, 117 );
        radio5.setFont( comic11 );
        radio5.setCursor( hand );
        radio5.setToggleGroup( tg2 );
        optionPane.getChildren().add( radio5 );
        radion.relocate( 183, 117 );
        radion.setFont( comic11 );
        radion.setCursor( hand );
        radion.setToggleGroup( tg2 );
        optionPane.getChildren().add( radion );
        // Only the values 1, 2, 3, 5 and 99 preselect a radio; any other value leaves the group
        // empty, and OK would then store 99 unless the user picks one.
        switch( G.maxFlips ) {
        case 1:     radio1.setSelected( true ); break;
        case 2:     radio2.setSelected( true ); break;
        case 3:     radio3.setSelected( true ); break;
        case 5:     radio5.setSelected( true ); break;
        case 99:    radion.setSelected( true ); break;
        default:    break;
        }

        // sound options panel
        soundPane.setPrefSize( 235, 105 );
        soundPane.relocate( 14,  195 );
        soundPane.getStyleClass().add( "setupPane" );
        pane.getChildren().add( soundPane );
        sTxt = new Text( T.get( 31 ) ); // sound
        sTxt.relocate( 8, 3 );
        sTxt.setFont( comic13b );
        soundPane.getChildren().add( sTxt );
        soundCheck = new CheckBox( T.get( 32 ) );   // use sounds
        soundCheck.relocate( 12, 34 );
        soundCheck.setFont( comic11 );
        soundCheck.setSelected( G.soundsw );
        soundCheck.setCursor( M.hand );
        soundCheck.setId( "SOUND" );
        soundCheck.addEventFilter( ActionEvent.ACTION, actionHandler );
        soundPane.getChildren().add( soundCheck );
        testBtn.setPrefWidth( 50 );
        testBtn.relocate( 150, 31 );
        testBtn.setCursor( hand );
        testBtn.setFont( comic11 );
        testBtn.setId( "TEST" );
        testBtn.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        soundPane.getChildren().add( testBtn );
        slider.relocate( 10, 70 );
        slider.setPrefWidth( 210 );
        slider.setShowTickMarks( true );
        slider.setMajorTickUnit( 25 );
        slider.setMinorTickCount( 5 );
        // Volume is committed to G on mouse release, so dragging does not update it continuously,
        // and value changes made without the mouse never reach G.
        slider.addEventFilter( MouseEvent.MOUSE_RELEASED, releasedHandler );
        slider.setId( "VOL" );
        slider.setCursor( M.hand );
        soundPane.getChildren().add( slider );
        // G.volume holds decibels, shown on the slider as 100 * 10^(dB/20). For example, -6 dB
        // gives -6/20*ln10 ≈ -0.691, exp gives ≈ 0.501, and the slider is set to ≈ 50.1, while 0
        // dB gives 100.
        dB = G.volume;  // db
        dB /= 20.0; // db / 20.0
        dB *= Math.log( 10 );   // db / 20.0 * log( 10 )
        gain = Math.exp( dB );  // gain = exp( db / 20.0 * log( 10 ) );
        volume = gain * 100.0;
        slider.setValue( volume );  // set initial position
        // The slider and test button can be used only while sounds are on; the SOUND action keeps
        // them in step.
        slider.setDisable( !soundCheck.isSelected() );
        testBtn.setDisable( !soundCheck.isSelected() );
        
        // deck choosing panel
        deckPane.setMinSize( 170, 130 );
        deckPane.relocate( 264,  18 );
        deckPane.getStyleClass().add( "setupPane" );
        pane.getChildren().add( deckPane );
        dTxt = new Text( T.get( 33 ) );
        dTxt.relocate( 8, 3 );
        dTxt.setFont( comic13b );
        deckPane.getChildren().add( dTxt );
        // Shows the current deck face and back as clickable samples that open the choosers.
        getDeckInUse();
        deckImg.relocate( 20, 35 );
        deckImg.setPreserveRatio( true );
        deckImg.setFitHeight( 82 );
        deckImg.setId( "DECK" );
        deckImg.setCursor( hand );
        deckImg.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        deckPane.getChildren().add( deckImg );
        backImg.relocate( 95, 35 );
        backImg.setPreserveRatio( true );
        backImg.setFitHeight( 82 );
        backImg.setId( "BACK" );
        backImg.setCursor( hand );
        backImg.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        deckPane.getChildren().add( backImg );
        
        // background choosing panel
        bgPane.setMinSize( 170, 135 );
        bgPane.relocate( 264,  165 );
        bgPane.getStyleClass().add( "setupPane" );
        pane.getChildren().add( bgPane );
        bTxt = new Text( T.get( 34 ) );
        bTxt.setFont( comic13b );
        bTxt.relocate(  8, 3 );
        bgPane.getChildren().add( bTxt );
        // Thumbnail of the current background; G.bgnr must be a valid index into M.bgList.
        bgImg = new ImageView( M.bgList.get( G.bgnr ) );
        bgImg.relocate( 20, 30 );
        bgImg.setCursor( hand );
        bgImg.setId( "BG" );
        Tooltip.install( bgImg, new Tooltip( T.get( 39 ) ) );
        bgImg.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        bgPane.getChildren().add( bgImg );
        
        // shared buttons
        OKBtn.setPrefWidth( 55 );
        OKBtn.relocate( 160, 310 );
        OKBtn.setCursor( hand );
        OKBtn.setFont( comic11 );
        OKBtn.setId( "OK" );
        // OK and Cancel react on mouse press through the shared pressedHandler, not through button
        // action events.
        OKBtn.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        pane.getChildren().add( OKBtn );
        cancelBtn.setText( T.get( 19 ) );
        cancelBtn.setPrefWidth( 65 );
        cancelBtn.relocate( 235, 310 );
        cancelBtn.setCursor( hand );
        cancelBtn.setFont( comic11 );
        cancelBtn.setId( "CANCEL" );
        cancelBtn.addEventFilter( MouseEvent.MOUSE_PRESSED, pressedHandler );
        pane.getChildren().add( cancelBtn );
    }

    /**
     * Call before every showing. It places the dialog at a fixed offset from the main stage, takes
     * G.lang as both the current and starting language, and reselects the matching radio, which
     * also resets a radio left on the other language after a Cancel. Any lang other than 0 selects
     * svenska.
     */
    public void setup() {
        setX( M.stage.getX() + 390 );
        setY( M.stage.getY() + 250 );
        lang = G.lang;
        slang = lang;
        if( lang == 0 )   radioe.setSelected( true );
        else              radios.setSelected( true );
    }
    
    /**
     * The sample face is card 24 of G.origdeck, so the deck must hold at least 25 cards; both
     * images are read fresh from G on each call.
     */
    public void getDeckInUse() {
        deckImg.setImage( G.origdeck.get( 24 ).icon );
        backImg.setImage( G.backside );
    }

    /**
     * Creates the chooser once, passing this dialog, and reuses it; setup() refreshes it before
     * each showAndWait, which blocks until it closes.
     */
    public void chooseDeck() {
        if( deckDlg == null )
            deckDlg = new DeckChooser( this );
        deckDlg.setup();
        deckDlg.showAndWait();
    }
    
    public void chooseBack() {
        if( backDlg == null )
            backDlg = new BackChooser( this );
        backDlg.setup();
        backDlg.showAndWait();
    }

    public void chooseBg() {
        if( bgDlg == null )
            bgDlg = new BgChooser( this );
        bgDlg.setup();
        bgDlg.showAndWait();
    }
    
    /**
     * Inverse of the conversion in init: dB = 20*log10(slider/100). A slider at 0 gives log(0) =
     * -Infinity, stored as float -Infinity, which init maps back to 0 because exp(-Infinity) is 0.
     */
    public void setVolume() {
        volume = slider.getValue();  // [ 0, 100 ]
        gain = volume / 100.0;             // [ 0, 1 ]
        //    0   ->  -inf db
        //    0.25 ->   -12 db
        //    0.5  ->   - 6 db
        //    0.75 ->   -2.5 db
        //    1    ->    0 db
        dB = ( float )(Math.log( gain ) / Math.log( 10 ) * 20.0);   // [ -inf,  0 ]
        G.volume = dB;
    }
   
    /**
     * Flips between the two languages instead of setting one, so calling it twice restores the
     * start; Cancel relies on this. It relabels every translated control here and in any chooser
     * dialog already built, and skips choosers that are still null.
     */
    public void langPressed() {
        if( lang == 0 )   lang = 1;
        else              lang = 0;
        T.setLang( lang );
        setTitle( T.get( 3 ) );
        oTxt.setText( T.get( 26 ) );
        txt1.setText( T.get( 27 ) );
        check1.setText( T.get( 28 ) );        // show discarded
        txt2.setText( T.get( 30 ) );          // max flips
        sTxt.setText( T.get( 31 ) );
        soundCheck.setText( T.get( 32 ) );
        dTxt.setText( T.get( 33 ) );
        bTxt.setText( T.get( 34 ) );
        Tooltip.install( bgImg, new Tooltip( T.get( 39 ) ) );
        cancelBtn.setText( T.get( 19 ) );
        if( deckDlg != null ) {
            deckDlg.setTitle( T.get( 33 ) );
            deckDlg.header.setText( T.get( 35 ) );
            deckDlg.cancelBtn.setText( T.get( 19 ) );
        }
        if( backDlg != null ) {
            backDlg.setTitle( T.get( 36 ) );
            backDlg.header.setText( T.get( 37 ) );
            backDlg.cancelBtn.setText( T.get( 19 ) );
        }
        if( bgDlg != null ) {
            bgDlg.setTitle( T.get( 34 ) );
            bgDlg.header.setText( T.get( 38 ) );
            bgDlg.txt1.setText( T.get( 39 ) );
            bgDlg.closeButton.setText( T.get( 40 ) );
        }
    }
    
    /**
     * Dispatches mouse presses by node id; every node this is registered on gets an id in init,
     * because a null id would throw in the string switch.
     */
    EventHandler<MouseEvent> pressedHandler =
            new EventHandler<MouseEvent>()  {
        @Override public void handle( MouseEvent e ) {
            Node source = (Node) e.getSource();
            String id = source.getId();
            switch( id ) {
            case "BG":
                chooseBg();
                break;

            case "DECK":
                chooseDeck();
                break;
                
            case "BACK":
                chooseBack();
                break;
                
            case "TEST":
                G.playSound( Game.S_TEST, false );
                break;
                
            // OK copies the remaining controls into G. showRemoved is set before showRemPanel so
            // the main pane uses the new value. The flip radios map to 1, 2, 3 and 5, and anything
            // else, including no selection, maps to 99.
            case "OK":
                G.soundsw = soundCheck.isSelected();
                G.showRemoved = check1.isSelected();
                M.showRemPanel();
                if(      radio1.isSelected() )  G.maxFlips = 1;
                else if( radio2.isSelected() )  G.maxFlips = 2;
                else if( radio3.isSelected() )  G.maxFlips = 3;
                else if( radio5.isSelected() )  G.maxFlips = 5;
                else                            G.maxFlips = 99;
                // The board text is switched only when the net number of toggles is odd.
                if( lang != slang ) // lang has been changed at least once
                    M.B.changeLang( lang );
                stage.hide();
                break;
                
            // Cancel undoes a net language change by toggling once more and does not copy the
            // checkbox or flip radios; the sound switch and volume values already written to G
            // stay as they are.
            case "CANCEL":
                if( lang != slang )
                    langPressed();
                stage.hide();
                break;
            }           // end switch
        }               // end handle
    };                  // end eventhandler

    /**
     * Used only by the volume slider, whose id is VOL.
     */
    EventHandler<MouseEvent> releasedHandler =
        new EventHandler<MouseEvent>() {
            
            @Override public void handle( MouseEvent e ) {
                Node source = ( Node )e.getSource();
                String id = source.getId();
                
                switch( id ) {
                    case "VOL":
                        setVolume();
                        break;
                    default: break;
                }// end switch
            }// end handle
    };// end handler

    /**
     * Handles ACTION events for the sound checkbox and the two language radios.
     */
    EventHandler<ActionEvent> actionHandler =
        new EventHandler<ActionEvent>() {
            
            @Override public void handle( ActionEvent e ) {
                Node source = ( Node )e.getSource();
                String id = source.getId();

                switch( id ) {
                    case "SOUND":
                        // The sound switch is written to G straight away, as well as enabling or
                        // disabling the volume controls.
                        slider.setDisable( !soundCheck.isSelected() );
                        testBtn.setDisable( !soundCheck.isSelected() );
                        G.soundsw = soundCheck.isSelected();
                        break;
                    case "LANG":
                        langPressed();
                        break;
                    default: break;
                }// end switch
            }// end handle
    };// end handler

}                           // end class
