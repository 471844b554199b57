/*
 * Confirms that the manifest launches FirstActivity and that, after its setup, the application's
 * DAO session is open on a file named pointgrammar.sqlite holding no points, and the text field,
 * check cards, tool buttons, menu and AdMob banner are all visible.
 */
package english.grammaronline.checker;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensFirstScreenOverTheOpenPointDatabase() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        // The file name is checked through the raw SQLiteDatabase's toString, which includes the
        // database path.
        assertTrue(app.getDaoSession().getDatabase().getRawDatabase().toString().contains("pointgrammar.sqlite"));
        assertEquals(0, app.getDaoSession().getPointGrammarDao().count());
        for (int id : new int[] {R.id.you, R.id.checkgrammar, R.id.checkspell, R.id.copy1, R.id.translate1,
                R.id.speaktotext, R.id.menu, R.id.adView}) {
            assertEquals(View.VISIBLE, first.findViewById(id).getVisibility());
        }
        assertNotNull(first.findViewById(R.id.banner_container));
    }
}
