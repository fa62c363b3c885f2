/*
 * Starts the app and checks it lands on 教材课文 with eight grade cells and the start layout hidden,
 * then draws the home window with native graphics and writes it to a PNG for viewing.
 */
package com.privetia.englishprimary;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the app opens on the 教材课文 tab with the grade grid; a picture of it is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
	@Test
	public void startsOnGradeGrid() throws Exception {
		HomeGroupActivity home = startApp();
		GridView grid = (GridView) tab(home, "main").findViewById(R.id.main_grid_view);
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(View.GONE, home.startLayout.getVisibility());

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory of the test run.
		File picture = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + picture.getAbsolutePath());
	}
}
