/*
 * Holds the user-facing messages in two parallel arrays, one English and one Swedish, and returns
 * them by index from whichever array setLang last chose. Callers use fixed numbers, so an index
 * must mean the same message in both arrays.
 */
package application;

public class Texts {
	
	/**
	 * Order matters because other classes fetch by position: 58 to 63 are the navigator tooltips
	 * and 64 to 69 the score panel captions. Inserting or removing an entry shifts every later
	 * index in that language only, which would pair the wrong texts.
	 */
	String[] te = {"Start a new game", "Quit game", "Statistics", "Settings", "Help and about", "I've had emough",
		"Error reading config file ", "Click Play button to start a new game", "You are a winner!",
		"You lose this game!", "You're pathetic!", "OK - well done!", "Sorry - try again!",
		"Hmm - another loss, I'm afraid. Quit?", "Confirmation",
		"Closing program", "Wanna save the game?", "Yes", "No", "Cancel",
		"Loading saved game...", "Cannot read saved game file!",
		"Not a legal move!",  "Bank pile has been emptied now!",
		"If no moves - click bank pile",  "New game started",
		"Game settings", "Language:", "  Show removed cards info", "", 
		"Allowed bank flips:", "Sound effects", "  Activate", "Card decks", "Background",
		"Choose a card deck", "Cardbacks", "Choose cardbacks", "Choose background", "Click image to select", "Close",
		"When time seems to be","standing still...",
		"Help", "Scoring", "Last score:","High score:", "In a row", "Winning streak:", "Losing streak:",
		"Present:", "Totals", "Wins:", "Losses:", "Win ratio:", "Trend", "Reset", " - new record!", "Reset puzzle", "Backward", "Mark position",
		"Return to mark", "Forward", "To last position", "Cards left:", "Score:", "Time:", "Game nr: ", "Want to discard your lousy record?", "Flips left:",  
		"Go buy a lottery ticket!", "What incredible luck!!!", "Not exactly fast, are we?", "Nice going!", "That was soo good!",
		"Sheer luck!!!", "Get a life!!!", "Not too bad!", "Piece of cake!", "Why don't you quit now!",
		"Sorry, but you're a loser!", "That was really lousy!", "Consider this as time lost!", "Hmmm, you know the rules?",
		"You're a joke!", "Bad luck, maybe?", "Get a life!", "My grandma plays better!", "It's not that easy!",
		"You'd better quit now!", "Your record sucks!", "Aren't you ashamed?", "Nothing to brag about!", "Click to remove cards", "Flip cards to bank",
		"Saved game loaded", "Click to turn up a new card", "No moves!", "A possible pair",
		"No more pair available", ""
	};
	
	/**
	 * Kept in step with te entry by entry. Index 59 is "Backward" there and "Bakåt" here, and
	 * index 29 is an empty string in both.
	 */
	String[] ts = {"Starta ett nytt spel", "Avsluta spelet", "Statistik", "Inställningar", "Hjälp och Om",
			"Jag har fått nog", "Fel vid inläsning av config-filen ",
			"Klicka på Spela-knappen för att starta ett nytt spel", "Du är en vinnare!", "Det här spelet förlorar du!",
			"Du är patetisk!", "OK - bra gjort!", "Sorry - försök igen!",
			"Hmm - en ny förlust är jag rädd. Avsluta?", "Bekräftelse",
			"Avslutar programmet", "Vill du spara spelet?", "Ja", "Nej", "Avbryt",
			"Laddar sparat spel...", "Kan inte läsa in sparat spel!",
			"Felaktigt drag!", "Banken är tömd nu!",
			"Om inget drag - klicka på bank-högen", "Nytt spel startat",
			"Spelet", "Språk:", "  Visa borttagna kort info", "",
			"Max bank-vändningar:", 
			"Ljudeffekter", "  Aktivera", "Spelkort", "Bakgrund", "Välj en kortlek", "Baksidor", "Välj baksida",
			"Välj bakgrund", "Klicka på bilden för att välja", "Stäng",
			"När tiden verkar", "stå still...",
			"Hjälp", "Poäng", "Senaste:", "Högsta:", "I rad", "Vinster:", "Förluster:",
			"Senast:", "Totalt","Vinster:", "Förluster:", "Vinstandel:", "Trend", "Nollställ", " - rekord!", "Återställ pusslet", "Bakåt", "Markera läge",
			"Åter markerat läge", "Framåt", "Åter sista läge", "Kort kvar:", "Poäng:", "Tid:", "Spel nr: ", "Vill du rensa din usla historia?", "Flips kvar:",
			"Köp en lott!", "Snacka om tur!!!", "Du är inte snabb, direkt", "Snyggt jobbat!", "Det där var såå bra!",
			"Ren tur!!!", "Skaffa ett liv!!!", "Inte så dåligt!", "Lätt som en plätt!", "Varför inte lägga av nu?",
			"Sorry, men du är en loser!", "Det där var riktigt uselt!", "Se det här som förlorad tid!", "Hmmm, kan du reglerna?",
			"Du är ett skämt!", "Ren otur, kanske?", "Skaffa ett liv!", "Min mormor spelar bättre!", "Inte så lätt - tydligen!",
			"Varför inte lägga av nu?", "Ditt rekord suger!", "Borde du inte skämmas?", "Inget att skryta om!", "Klicka för att ta bort kort",
			"Vänd tillbaka korten", "Sparat spel inläst",
			"Klicka för att vända upp ett nytt kort", "Inget drag!", "Ett möjligt par",
			"Inga fler par finns", ""
	};
	
	/**
	 * Points at te or ts once setLang has run. It stays null until then, so a call to get made
	 * first throws a NullPointerException.
	 */
	String[] t;
	
	public Texts() { }
	
	/**
	 * Only 0 selects English; any other value, negative ones included, selects Swedish.
	 */
	public void setLang(int lang){
		if (lang == 0)
			t = te;
		else
			t = ts;		
	}
	
	/**
	 * Has no range check: a number outside the chosen array throws ArrayIndexOutOfBoundsException.
	 */
	public String get(int tnr){
		return t[tnr];
	}
}
