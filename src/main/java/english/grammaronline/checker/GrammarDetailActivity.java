/*
 * Shows one grammar point: either saved HTML handed in through Constant.pointGrammar, or HTML
 * fetched live as the user types in the search bar. Constant.typeSearch picks the mode in
 * onCreate. When it is false, the stored content is shown and the search bar and save button are
 * hidden; when it is true, the content stays hidden until a search returns. Each text change calls
 * getdetailgrammar, which downloads a page, keeps the HTML of its ".section" elements, stores it
 * in Constant.pointGrammar, sends it to Constant.apiUserInsert and renders it through
 * WebViewControll. The save button writes point and Constant.pointGrammar through PointGrammarDao,
 * so it acts only after a search has filled that shared field.
 */
package english.grammaronline.checker;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mancj.materialsearchbar.MaterialSearchBar;

import english.grammaronline.ads.AdmodManager;
import english.grammaronline.ads.FaceBookManager;
import english.grammaronline.entities.DaoSession;
import english.grammaronline.entities.PointGrammar;
import english.grammaronline.entities.PointGrammarDao;
import english.grammaronline.tran.Constant;
import english.grammaronline.tran.Helper;
import english.grammaronline.tran.WebViewControll;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GrammarDetailActivity extends AppCompatActivity {
    private WebView content;
    private ImageView back, download;
    private Helper helper;
    private SpinKitView loading;
    private MaterialSearchBar searchBar;
    /**
     * Last text typed into the search bar. The save button uses it as the row's key, and
     * getdetailgrammar compares each response's text against it.
     */
    private String point;
    private TextView name;
    private List<String> lastSearches;
    private AdView mAdView;
    private WebViewControll webviewctrl;
    private LinearLayout adsbottom;
    /**
     * Replaced in onCreate by the template from the separately inflated native_ads layout, so the
     * one found in the main layout is never used afterwards.
     */
    private TemplateView template;
    private DaoSession dao;
    private PointGrammarDao pointGrammarDao;
    private AdmodManager admodManager;
    private FaceBookManager faceBookManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        helper = new Helper(this);
        back = findViewById(R.id.back);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        searchBar = findViewById(R.id.searchBar);
        download = findViewById(R.id.download);
        name = findViewById(R.id.name);
        mAdView = findViewById(R.id.adView);
        adsbottom = findViewById(R.id.ads);
        template = findViewById(R.id.my_template);
        LinearLayout all = findViewById(R.id.all);
        // Inflated without a parent; it is attached to "all" further down, after the native ad
        // view, so the ad sits above the content.
        View viewmain = LayoutInflater.from(this).inflate(R.layout.nativexml, null);
        content = viewmain.findViewById(R.id.content);
        // The native ad template comes from its own inflated layout
        View viewnative = LayoutInflater.from(this).inflate(R.layout.native_ads, null);
        template = viewnative.findViewById(R.id.my_template);
        admodManager = new AdmodManager(this);
        faceBookManager = new FaceBookManager(this);
        // Any value other than "admod" falls to the Facebook banner in adsbottom, and the AdMob
        // native view is then never added to the layout.
        if ("admod".equals(Constant.adstype)) {
            admodManager.init();
            admodManager.setNativeAds(template);
            all.addView(viewnative);
            admodManager.banner(mAdView);
            adsbottom.setVisibility(View.GONE);
        } else {
            adsbottom.setVisibility(View.VISIBLE);
            faceBookManager.banner(adsbottom, getResources().getString(R.string.facebookbanner));
        }

        all.addView(viewmain);
        searchBar.setSpeechMode(false);
        searchBar.setHint("Point Grammar Search");
        searchBar.openSearch();
        searchBar.clearSuggestions();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchBar.setVisibility(View.VISIBLE);
        download.setVisibility(View.VISIBLE);
        // False means the screen was opened from the saved list with Constant.pointGrammar already
        // set, so only the content and title are shown. The native template appears only when
        // online.
        if (Constant.typeSearch == false) {
            searchBar.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            if (helper.isInternetConnected()) {
                template.setVisibility(View.VISIBLE);
            } else {
                template.setVisibility(View.GONE);
            }

        } else {
            content.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            template.setVisibility(View.GONE);
        }
        searchBar.setCardViewElevation(10);
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept for the save button, which stores the last typed text once its content
                // has loaded. Until then there is no content to save.
                point = s.toString();
                // Clearing this makes the save button's non-empty check fail from this edit until
                // a matching response arrives, so older content is never stored under the new
                // text.
                Constant.pointGrammar = "";
                if (helper.isInternetConnected()) {
                    // Every edit starts its own request, with the text encoded into the URL.
                    // Requests can finish out of order; only the one for the current text is shown.
                    getdetailgrammar(Constant.urlgrammar + Uri.encode(s.toString()), s.toString());
                } else {
                    helper.toast(getResources().getString(R.string.connect));
                }
            }
        });
        // One session serves both the save button and the already-saved lookup in
        // getdetailgrammar.
        dao = ((App) getApplicationContext()).getDaoSession();
        pointGrammarDao = dao.getPointGrammarDao();
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty means nothing has loaded since the last edit and nothing was passed in.
                if (!"".equals(Constant.pointGrammar)) {
                    // A point already saved under this exact name is not saved again.
                    List<PointGrammar> grammars = pointGrammarDao.queryBuilder().where(PointGrammarDao.Properties.Point.eq(point)).list();
                    if (grammars.size() == 0) {
                        PointGrammar pointGrammar = new PointGrammar();
                        pointGrammar.setPoint(point);
                        pointGrammar.setContent(Constant.pointGrammar);
                        pointGrammarDao.insert(pointGrammar);
                        helper.toast("This Grammar was saved. You can review it at the \"My Grammar\" part in the menu");
                    }
                }
            }
        });
        webviewctrl = new WebViewControll(this, content);
        // Renders whatever Constant.pointGrammar holds at start. In list mode this is the saved
        // HTML set by ListGrammarActivity.
        webviewctrl.setting(Constant.pointGrammar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * url is the request and s is the text it was made for. On return, s is compared with point so
     * that late replies are dropped. For example, typing "ab" fires requests for "a" and "ab". If
     * the "a" reply arrives after point became "ab", it is ignored.
     */
    private void getdetailgrammar(String url, String s) {
        // Each request shows the spinner and its callback hides it, so with several in flight the
        // first completion hides it while others are still loading.
        loading.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        try {
            Ion.with(getApplicationContext()).load(url).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if (e == null) {
                        Document doc = Jsoup.parse(result);
                        Elements sections = doc.select(".section");
                        StringBuilder stringBuilder = new StringBuilder();
                        // With no sections, or for a text that is no longer the current one, the
                        // shown content and the save button stay as they were, and only the
                        // spinner is hidden.
                        if (sections.size() > 0 && s.equals(point)) {
                            // Removing these from the parsed tree keeps them out of section.html()
                            // below.
                            Elements navs = sections.select(".nav");
                            for (Element nav : navs) {
                                nav.remove();
                            }
                            for (Element section : sections) {
                                // Removes only these two exact attribute strings. Any other class
                                // attribute, or the same one written differently, stays in the
                                // HTML.
                                String html = section.html().replace("class=\"p dp\"", "").replace("class=\"ti\"", "");
                                stringBuilder.append(html);
                                // Appended after every section, including the last, as a separator
                                // in the rendered page.
                                stringBuilder.append("</br>");
                            }
                            Constant.pointGrammar = stringBuilder.toString();
                            // No callback is attached, so the result or any failure of this upload
                            // is ignored and does not affect the screen.
                            Ion.with(getApplicationContext()).load(Constant.apiUserInsert).setBodyParameter("name", s).setBodyParameter("content", Constant.pointGrammar).asString();
                            webviewctrl.setting(Constant.pointGrammar);
                            // Same exact match as the save button. A match hides the button below.
                            List<PointGrammar> grammars = pointGrammarDao.queryBuilder().where(PointGrammarDao.Properties.Point.eq(s)).list();
                            // Ads are reloaded on every accepted result, not on dropped or failed
                            // ones.
                            if ("admod".equals(Constant.adstype)) {
                                admodManager.setNativeAds(template);
                                admodManager.banner(mAdView);
                            } else {
                                faceBookManager.banner(adsbottom, getResources().getString(R.string.facebookbanner));
                            }
                            if (helper.isInternetConnected()) {
                                template.setVisibility(View.VISIBLE);
                            } else {
                                template.setVisibility(View.GONE);
                            }
                            // The button is first shown and then hidden again when the lookup
                            // above found a row with this exact text.
                            download.setVisibility(View.VISIBLE);
                            if (grammars.size() > 0) {
                                download.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        helper.toast("An error occurred, please try again");
                    }
                    loading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            helper.toast("An error occurred, please try again");
        }
    }

    /**
     * Set while a text-selection action mode is open, so that only the first mode since the last
     * finish has its menu cleared.
     */
    private ActionMode mActionMode = null;

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mActionMode == null) {
            mActionMode = mode;
            Menu menu = mode.getMenu();
            // Clearing the menu leaves text selection in the WebView with no actions such as copy.
            menu.clear();
        }
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Reset so that the next selection starts with a cleared menu again.
        mActionMode = null;
        super.onActionModeFinished(mode);
    }
}
