package application;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {
	@Override
	public void start(Stage primaryStage) {
		// MainPane compares the first argument with "TEST"; without one it gets "".
		String arg=getParameters().getRaw().isEmpty() ? "" : getParameters().getRaw().get(0);
		MainPane root=new MainPane(arg,primaryStage);
		// The window takes its size from the pane's pSize; Fx.start builds it the same way.
		primaryStage.setScene(new Scene(root,root.pSize.width,root.pSize.height));
		primaryStage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
