package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start (README: the start command): Activity_Splash is launched, the main
 * looper runs until the next screen is asked for, and that screen is started. Each screen reached
 * prints its visible texts and leaves a PNG of itself under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void firstRunGoesFromSplashToTheIntro() throws Exception {
		Activity splash = open(Activity_Splash.class);
		show(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity intro = follow(Activity_YinDaoYe.class);
		show(intro);
		assertEquals(Activity_YinDaoYe.class, intro.getClass());
	}

	static void show(Activity screen) throws Exception {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(texts(screen));
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screen: " + png + ")");
	}
}
