/*
 * Checks, under Robolectric, which ad provider the first screen and the detail screen show for
 * each value of Constant.adstype, and how check presses on the first screen lead to full-screen ad
 * requests. open sets the static ad type and search flag before each activity is built, so the
 * values are in place during setup. Full-screen requests are counted through the log entries the
 * managers write when a load fails.
 */
package english.grammaronline.checker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;

import english.grammaronline.ads.AdmodManager;
import english.grammaronline.tran.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static <T extends Activity> T open(Class<T> screen, String adstype) {
        Constant.adstype = adstype;
        Constant.typeSearch = true;
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String facebookPlacement(LinearLayout container) {
        // The container's first child is taken to be the Audience Network AdView; any other view
        // there makes the cast throw.
        return ((com.facebook.ads.AdView) container.getChildAt(0)).getPlacementId();
    }

    @Test
    public void admodPathShowsAdMobBannerAndNativeTemplate() {
        FirstActivity first = open(FirstActivity.class, "admod");
        assertTrue(((AdView) first.findViewById(R.id.adView)).isLoading());
        assertEquals(View.GONE, first.findViewById(R.id.banner_container).getVisibility());

        GrammarDetailActivity detail = open(GrammarDetailActivity.class, "admod");
        assertTrue(((LinearLayout) detail.findViewById(R.id.all)).getChildAt(0) instanceof TemplateView);
        assertTrue(((AdView) detail.findViewById(R.id.adView)).isLoading());
        assertEquals(View.GONE, detail.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void otherPathShowsFacebookBannersAndAFullAdEachPress() {
        FirstActivity first = open(FirstActivity.class, "facebook");
        LinearLayout container = first.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(first.getString(R.string.facebookbanner), facebookPlacement(container));
        assertEquals(View.GONE, first.findViewById(R.id.adView).getVisibility());

        GrammarDetailActivity detail = open(GrammarDetailActivity.class, "facebook");
        LinearLayout bottom = detail.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(first.getString(R.string.facebookbanner), facebookPlacement(bottom));
        assertFalse(((LinearLayout) detail.findViewById(R.id.all)).getChildAt(0) instanceof TemplateView);

        first.you.setText("Some text.");
        for (int press = 1; press <= 2; press++) {
            // adstype is set again before every press so each one runs on the facebook path; after
            // press n the FaceBookManager log holds n entries, one failed full-screen load per
            // press.
            Constant.adstype = "facebook";
            first.findViewById(press == 1 ? R.id.checkgrammar : R.id.checkspell).performClick();
            assertEquals(press, ShadowLog.getLogsForTag("FaceBookManager").size());
        }
    }

    @Test
    public void sixthCheckPressOnEitherCardAsksForAFullScreenAdAndRestartsTheCount() {
        FirstActivity first = open(FirstActivity.class, "admod");
        // The counter is static, so a throwaway manager resets it for every screen, starting this
        // test at 1 whatever earlier tests left.
        new AdmodManager(first).setcountads(1);
        first.you.setText("Some text.");
        for (int press = 1; press <= 5; press++) {
            Constant.adstype = "admod";
            // Odd presses hit the grammar card and even ones the spell card, showing both feed one
            // count: 1 plus 5 presses gives 6, still with no full-screen request.
            first.findViewById(press % 2 == 0 ? R.id.checkspell : R.id.checkgrammar).performClick();
        }
        assertEquals(6, new AdmodManager(first).getcountads());
        assertTrue(ShadowLog.getLogsForTag("AdmodManager").isEmpty());

        Constant.adstype = "admod";
        // The sixth press asks for a full-screen ad, whose failed load logs once, and restarts the
        // count at 1.
        first.findViewById(R.id.checkspell).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("AdmodManager").size());
        assertEquals(1, new AdmodManager(first).getcountads());
    }
}
