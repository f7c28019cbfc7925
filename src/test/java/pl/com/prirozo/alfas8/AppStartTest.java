package pl.com.prirozo.alfas8;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest's launcher: the about screen first, then the main menu. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsToMainMenuAfterAbout() {
		AppRun.ini(1, 7, 5000, 5001);
		Activity menu = AppRun.launch();
		assertTrue(menu instanceof AlfaSActMainMenu);
		Activity about = AppRun.next(menu);
		assertTrue(about instanceof AlfaSActAbout);
		System.out.println(AppRun.dump(about));
		AppRun.click(about, "OK");
		assertTrue(about.isFinishing());
		AppRun.result(menu, about, 10);
		assertTrue(!menu.isFinishing());
		System.out.println(AppRun.dump(menu));
	}
}
