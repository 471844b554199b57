/*
 * Runs the start screen of a grammar checker, where the user types or dictates English text and
 * then sends it to MainActivity for a grammar or spelling check, translates it in a bottom sheet,
 * or copies it. The text and the chosen check mode reach MainActivity through static fields on
 * Constant. Constant.adstype is refreshed from a remote config in onResume and decides which of
 * two ad managers shows banners and full-screen ads. The translation sheet drives a
 * TranslateViewModel scoped to the activity and keeps the chosen languages in shared preferences.
 * A popup menu opens grammar search, the saved grammar list, app sharing and the exit prompt.
 */
package english.grammaronline.checker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnDismissedListener;
import com.skydoves.powermenu.OnMenuItemClickListener;

import english.grammaronline.Menu.IconMenuAdapter;
import english.grammaronline.Menu.IconPowerMenuItem;
import english.grammaronline.ads.AdmodManager;
import english.grammaronline.ads.FaceBookManager;
import english.grammaronline.entities.DaoSession;
import english.grammaronline.entities.PointGrammarDao;
import english.grammaronline.tran.Constant;
import english.grammaronline.tran.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view lookup and listener is wired in onCreate, so the fields below are null until it has
 * run. The ad managers and the helper are also created there and used by later callbacks such as
 * onResume.
 */
public class FirstActivity extends AppCompatActivity {
    private CardView checkgrammar,practice,getCheckSpell;
    public TextInputEditText you;
     private ImageView copy1 ,copy2;
     private SpinKitView spin_kit;
     private ImageView translate1,translate2;
    private BottomSheetDialog dialog;
     private PointGrammarDao pointGrammarDao;
     private DaoSession dao;
     private  Helper helper;
     private ImageView search ,speak,speaktotext,suggest;
    private TextToSpeech textToSpeech;
    /**
     * Request code passed to startActivityForResult in promptSpeechInput and matched in
     * onActivityResult to recognise the dictation result.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
     private LinearLayout layoutall;
     private TextInputEditText me;
    private MaterialIconView menu;
     private List<String> inuseWords =new ArrayList<>();
    private List<EditText> words = new ArrayList<>();
    private CustomPowerMenu powerMenu;
    private AdView mAdView;
    private FaceBookManager faceBookManager;
    private LinearLayout adContainer;
    private AdmodManager admodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);

        // The ad manager is initialised before the buttons are wired, since their click handlers
        // call it.
        admodManager = new AdmodManager(this);
        admodManager.init();

        you =findViewById(R.id.you);
        me =findViewById(R.id.me);
        checkgrammar =findViewById(R.id.checkgrammar);
        getCheckSpell =findViewById(R.id.checkspell);
        speaktotext=findViewById(R.id.speaktotext);
        layoutall=findViewById(R.id.layoutall);
        copy1=findViewById(R.id.copy1);
        translate1=findViewById(R.id.translate1);
        menu = findViewById(R.id.menu);
        helper=new Helper(this);
        // The database session comes from the App application object. The grammar point DAO is
        // kept to count saved entries for the My Grammar menu item.
        dao=((App) getApplicationContext()).getDaoSession();
        pointGrammarDao = dao.getPointGrammarDao();
        mAdView = findViewById(R.id.adView);
        faceBookManager=new FaceBookManager(this);
        adContainer =  findViewById(R.id.banner_container);


        checkgrammar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then non-empty text. An empty field shows a
                // warning and a missing connection shows an error, and neither case opens
                // MainActivity or counts toward an ad.
                if(helper.isInternetConnected()) {
                    if (you.getText().toString().length() > 0) {
                        // The text and isGrammar=true go to MainActivity through static Constant
                        // fields, so they must be set before goToActivity is called.
                        Constant.checkString = you.getText().toString();
                        Constant.isGrammar=true;
                        helper.goToActivity(MainActivity.class);
                        // Constant.adstype is read at click time. Any value but "admod" falls to
                        // the other manager, which is asked for a full-screen ad on every check.
                        // For "admod" a counter spaces ads out: at 6 a full-screen ad is set up
                        // and the counter goes back to 1, otherwise it rises by one. So from 1,
                        // five checks reach 6 and the sixth shows the ad.
                        if("admod".equals(Constant.adstype)){
                            if(admodManager.getcountads()==6){
                                admodManager.settingFullAds();
                                admodManager.setcountads(1);
                            }else{
                                admodManager.setcountads(admodManager.getcountads()+1);
                            }
                        }else{
                            faceBookManager.facebookFull(getResources().getString(R.string.facebookfull));
                        }
                    } else {
                        helper.warning(getResources().getString(R.string.empty),"info");
                    }
                }else{
                    helper.error(getResources().getString(R.string.connect));
                }
            }
        });
        getCheckSpell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the grammar button, with isGrammar=false so MainActivity receives
                // the text for a spelling check. The connectivity, empty-text and ad-counter rules
                // are identical.
                if(helper.isInternetConnected()) {
                    if (you.getText().toString().length() > 0) {
                        Constant.checkString = you.getText().toString();
                        Constant.isGrammar=false;
                        helper.goToActivity(MainActivity.class);
                        if("admod".equals(Constant.adstype)){
                            if(admodManager.getcountads()==6){
                                admodManager.settingFullAds();
                                admodManager.setcountads(1);
                            }else{
                                admodManager.setcountads(admodManager.getcountads()+1);
                            }
                        }else{
                            faceBookManager.facebookFull(getResources().getString(R.string.facebookfull));
                        }
                    } else {
                        helper.warning(getResources().getString(R.string.empty),"info");
                    }
                }else{
                    helper.error(getResources().getString(R.string.connect));
                }
            }
        });
        copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(you.getText().toString());
            }
        });
        translate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the translation sheet with the current input as its source text.
                excute(you.getText().toString());
            }
        });

        // The engine initialises asynchronously, and English is set only when onInit reports a
        // status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                }
            }
        });
        speaktotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });


        // Touching the root layout hides the keyboard without consuming the touch.
        onTapOutsideBehaviour(layoutall);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is turned 90 degrees while the menu is open, and the menu's dismiss
                // listener turns it back to 0.
                menu.setRotation(90);
                createPopupMenu();

            }
        });


    }

    /**
     * Source and target language codes live in the private preferences file
     * translate.coder.translate. Both fall back to "en" when nothing has been stored.
     */
    private String getLangSourceGoogle() {
        SharedPreferences pre = getSharedPreferences("translate.coder.translate", MODE_PRIVATE);
        return pre.getString("langSourceGoogle", "en");
    }

    private void setLangSourceGoogle(String langSourceGoogle) {
        SharedPreferences settings = getSharedPreferences("translate.coder.translate", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("langSourceGoogle", langSourceGoogle);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not read here.
        editor.commit();
    }

    private String getLangTargetGoogle() {
        SharedPreferences pre = getSharedPreferences("translate.coder.translate", MODE_PRIVATE);
        return pre.getString("langTargetGoogle", "en");
    }

    private void setLangTargetGoogle(String langTargetGoogle) {
        SharedPreferences settings = getSharedPreferences("translate.coder.translate", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("langTargetGoogle", langTargetGoogle);
        editor.commit();
    }

    /**
     * Builds a fresh bottom sheet on every call and assigns it to the dialog field, which the
     * tap-outside handler reads, so the field always points at the latest sheet. The
     * TranslateViewModel comes from the activity scope, so the same instance and its LiveData
     * values carry over between sheets.
     */
    public void excute(String text) {
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.activity_tran);
        // A transparent window background lets the sheet layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TranslateViewModel viewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);
        Spinner sourceLangSelector = dialog.findViewById(R.id.sourceLangSelector);
        Spinner targetLangSelector = dialog.findViewById(R.id.targetLangSelector);
        Button button = dialog.findViewById(R.id.buttonSwitchLang);
        TextInputEditText srcTextView = dialog.findViewById(R.id.sourceText);
        TextView targetTextView = dialog.findViewById(R.id.targetText);
        SpinKitView loading = dialog.findViewById(R.id.loading);
        ConstraintLayout layout = dialog.findViewById(R.id.translatelayout);
        ImageView copysource = dialog.findViewById(R.id.copysource);
        ImageView copydes = dialog.findViewById(R.id.copydes);

        // The text is set before the TextWatcher is attached, so this does not post to the view
        // model. The explicit postValue further down does that instead.
        srcTextView.setText(text);
        loading.setVisibility(View.VISIBLE);

        // One adapter backs both spinners, so a position means the same language in each. The swap
        // button depends on this.
        ArrayAdapter<TranslateViewModel.Language> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, viewModel.getAvailableLanguages());

        sourceLangSelector.setAdapter(adapter);
        targetLangSelector.setAdapter(adapter);

        // Positions are found by building a Language from the stored code, and
        // ArrayAdapter.getPosition returns -1 when no item equals it. The view model is also
        // seeded directly, so translation can start before any selection callback fires.
        sourceLangSelector.setSelection(adapter.getPosition(new TranslateViewModel.Language(getLangSourceGoogle())));
        targetLangSelector.setSelection(adapter.getPosition(new TranslateViewModel.Language(getLangTargetGoogle())));
        viewModel.sourceLang.setValue(new TranslateViewModel.Language(getLangSourceGoogle()));
        viewModel.targetLang.setValue(new TranslateViewModel.Language(getLangTargetGoogle()));

        sourceLangSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Each selection updates the view model, saves the code for the next sheet and
                // shows the loading indicator until the observer receives a result.
                viewModel.sourceLang.setValue(adapter.getItem(pos));
                setLangSourceGoogle(adapter.getItem(pos).getCode());
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Always will have something selected
            }
        });

        targetLangSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                viewModel.targetLang.setValue(adapter.getItem(pos));
                setLangTargetGoogle(adapter.getItem(pos).getCode());
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the two positions. When they differ, each setSelection reaches that
                // spinner's selection listener, which updates the view model and the stored code
                // for that side.
                int sourceIdx = sourceLangSelector.getSelectedItemPosition();
                int targetIdx = targetLangSelector.getSelectedItemPosition();
                sourceLangSelector.setSelection(targetIdx);
                targetLangSelector.setSelection(sourceIdx);
            }
        });

        srcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                loading.setVisibility(View.VISIBLE);
                // Uses postValue rather than setValue. The value is delivered on the main thread,
                // and rapid edits posted before delivery collapse into the latest one.
                viewModel.sourceText.postValue(editable.toString());
            }
        });

        viewModel.sourceText.postValue(text);

        // Only the open sheet is observed; the observer of an earlier, dismissed sheet goes.
        viewModel.translatedText.removeObservers(this);
        viewModel.translatedText.observe(this, new Observer<TranslateViewModel.ResultOrError>() {
            @Override
            public void onChanged(TranslateViewModel.ResultOrError resultOrError) {
                // On an error, the message is shown on the source field and the loading indicator
                // stays visible. Only a successful result fills the target text and hides the
                // indicator.
                if (resultOrError.error != null) {
                    srcTextView.setError(resultOrError.error.getLocalizedMessage());
                } else {
                    targetTextView.setText(resultOrError.result);
                    loading.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the sheet's layout hides the keyboard for whichever view has focus inside the
        // sheet.
        onTapOutsideBehaviourDialog(layout, this);

        copysource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(srcTextView.getText().toString());

            }
        });
        copydes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(targetTextView.getText().toString());
            }
        });

        // The sheet is shown only after every listener and the observer are in place.
        dialog.show();

    }

    private void texttospeak(String value) {
        // QUEUE_FLUSH drops any utterance still queued or playing and speaks this one at once.
        textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onBackPressed() {
        // Back is routed to the helper's rate-us routine instead of the default finish.
        helper.rateUsFinish();
    }

    @Override
    protected void onDestroy() {
        // The speech engine is bound to a service and is released with this screen.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Opens the named package when it is installed. Otherwise getLaunchIntentForPackage returns
     * null and a market URI for the package is viewed instead. FLAG_ACTIVITY_NEW_TASK lets the
     * intent start from a context that is not an activity.
     */
    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void promptSpeechInput() {
        // Uses the free-form model with the device's default locale as the recognition language.
        // The result arrives in onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // On a device without a speech recognizer, startActivityForResult throws
            // ActivityNotFoundException, which becomes a short toast instead of a crash.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:{
                // A cancelled recognition or a null data intent leaves the input untouched.
                // Otherwise the first recognised candidate replaces the whole input text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    you.setText( result.get(0));
                }
                break;
            }
        }

    }
    /**
     * Installs a touch listener that hides the keyboard and returns false, so the touch is not
     * consumed.
     */
    private void onTapOutsideBehaviour(View view) {
        if ((view instanceof EditText == false) ||(view instanceof Button==false) ) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(FirstActivity.this);
                    return false;
                }
            });
        }
    }
    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View con = activity.getCurrentFocus();
        if (con != null) {
            inputMethodManager.hideSoftInputFromWindow(con.getWindowToken(), 0);
        }
    }

    private void onTapOutsideBehaviourDialog(View view, Activity act) {
        if ((view instanceof EditText == false) ||(view instanceof Button==false) ) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the dialog field, which points at the most recently built sheet.
                    if (dialog.getCurrentFocus() != null) {
                        InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // The focus lookup is on the dialog's window, not the activity's.
                        inputManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Puts the text on the clipboard as plain text under the label "suggest", replacing the
     * previous primary clip, then confirms with a toast.
     */
    private void copy(String value){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("suggest",value);
        clipboard.setPrimaryClip(clip);
        helper.toast("Copied");
    }

    /**
     * Builds a new menu on each tap of the menu icon and stores it in powerMenu so the item
     * handler can dismiss it.
     */
    private void createPopupMenu(){
        OnMenuItemClickListener<IconPowerMenuItem> onIconMenuItemClickListener = new OnMenuItemClickListener<IconPowerMenuItem>() {
            @Override public void onItemClick(int position, IconPowerMenuItem item) {
                // Positions follow the addItem order below: 0 grammar search, 1 saved grammar, 2
                // share, 3 exit prompt. Reordering the items means changing these cases.
                switch (position){
                    case 0:
                        // Sets search mode and clears the selected grammar point in Constant
                        // before opening GrammarDetailActivity.
                        Constant.typeSearch=true;
                        Constant.pointGrammar="";
                        helper.goToActivity(GrammarDetailActivity.class);
                        break;
                    case 1:
                        // The list opens only if the DAO holds at least one saved grammar point.
                        // loadAll reads every row to get this count.
                        if(pointGrammarDao.loadAll().size() >0){
                            helper.goToActivity(ListGrammarActivity.class);
                        }else{
                            helper.warning(getResources().getString(R.string.empty),"empty");
                        }

                        break;
                    case 2:
                        shareTextUrl();
                        break;
                    case 3:
                        helper.rateUsFinish();
                        break;
                }
                // Dismissing after any item triggers the dismiss listener, which resets the icon
                // rotation.
                powerMenu.dismiss();
            }
        };
        powerMenu = new CustomPowerMenu.Builder<>(this, new IconMenuAdapter())
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(this, R.drawable.search), "Grammar Search")) // add an item.
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(this, R.drawable.search), "My Grammar"))
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(this, R.drawable.search), "Share App"))
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(this, R.drawable.search), "Exit"))
                .setOnMenuItemClickListener(onIconMenuItemClickListener)
                .setAnimation(MenuAnimation.SHOW_UP_CENTER)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setWidth(900) // sets the width of the popup menu.
                .build();
        powerMenu.showAsDropDown(menu);

        // The listener is attached right after showing and resets the icon whenever the menu
        // closes.
        powerMenu.setOnDismissedListener(new OnDismissedListener() {
            @Override
            public void onDismissed() {

                menu.setRotation(0);
            }
        });
            }

    private void shareTextUrl() {
        // Shares a plain-text store page address built from this app's package name through the
        // system chooser. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the share target out of the
        // task when it is reset from the launcher.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());
        startActivity(Intent.createChooser(share, "Share App!"));
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner choice uses the adstype value from before this resume's config request
        // completes. A newly fetched value applies from the next resume and to later check-button
        // clicks. Only the banner container for the chosen manager is made visible.
        if(!"admod".equals(Constant.adstype)){
            faceBookManager.banner(adContainer, getResources().getString(R.string.facebookbanner));
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.GONE);
        }else{
            adContainer.setVisibility(View.GONE);
            mAdView.setVisibility(View.VISIBLE);
            admodManager.banner(mAdView);
        }
        // Fetches the remote ad config asynchronously with Ion, and the callback runs after
        // onResume has returned.
        Ion.with(this)
                .load("https://config.example/ads/ads.php")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Any failure falls back to "admod": a null response, a status other than
                        // 200, or a body that is not JSON or has no "type" key. A 200 with a valid
                        // type stores that value as is.
                        if(result!=null){
                            if(result.getHeaders().code()==200){
                                String response= result.getResult();
                                try {
                                    JSONObject config= new JSONObject(response);
                                    Constant.adstype=config.getString("type");

                                } catch (JSONException a) {
                                    Constant.adstype="admod";

                                }

                            }else{
                                Constant.adstype="admod";
                            }
                        }else{
                            Constant.adstype="admod";
                        }
                    }
                });

    }


}
