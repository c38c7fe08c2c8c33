package com.garvavia.educa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvavia.educa.view.ui.MainTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the replacement server, then the launcher under Robolectric, and a
 * picture of the screen in target/start.png. (Not a test: its name keeps it out of the suite.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		MainTabActivity main = startApp();
		settle();
		Thread.sleep(500);
		settle();
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
