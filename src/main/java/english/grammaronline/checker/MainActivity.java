/*
 * Runs a grammar or spell check on text handed over through Constant, posting it to a web service
 * and showing the returned HTML as colour-coded words. onCreate puts Constant.checkString in the
 * input field and calls check or checkSpell depending on Constant.isGrammar. Both post the text
 * with Ion, parse the reply with Jsoup and colour each word through gettype. After a grammar
 * check, analysis makes the words in the result field tappable, and a tap opens a stored
 * PointGrammar or fetches one with getdetailgrammar. excute opens a translation sheet backed by
 * TranslateViewModel, and inuseWords links check to analysis: only words that check flagged get
 * fetched.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnDismissedListener;
import com.skydoves.powermenu.OnMenuItemClickListener;

import english.grammaronline.Menu.IconMenuAdapter;
import english.grammaronline.Menu.IconPowerMenuItem;
import english.grammaronline.analysis.SpanUtils;
import english.grammaronline.analysis.TranslateWordListenner;
import english.grammaronline.entities.DaoSession;
import english.grammaronline.entities.PointGrammar;
import english.grammaronline.entities.PointGrammarDao;
import english.grammaronline.tran.Constant;
import english.grammaronline.tran.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    private LinearLayout layoutall;
    private CardView checkgrammar, practice, getCheckSpell;
    private ImageView speak, speaktotext, suggest, search, copy1, translate1, copy2, translate2, back;
    private TextInputEditText you, me;
    private TextToSpeech textToSpeech;
    /**
     * Request code for the speech recognizer started by promptSpeechInput; onActivityResult
     * handles results carrying this code and ignores any other code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Distinct words that check found with the error-text-color class in the corrected output. A
     * tapped word that has no stored point is fetched only if it is in this list.
     */
    private List<String> inuseWords = new ArrayList<>();
    /**
     * Text fields handed to SpanUtils.click; analysis appends the result field each time it runs.
     */
    private List<EditText> words = new ArrayList<>();
    private SpinKitView spin_kit;
    private Helper helper;
    /**
     * The translation sheet opened most recently by excute. Its tap-outside listener reads this
     * field, so it sees the latest sheet.
     */
    private BottomSheetDialog dialog;
    private PointGrammarDao pointGrammarDao;
    private DaoSession dao;
    private TextView name;
    private MaterialIconView menu;
    /**
     * Rebuilt on every menu tap and kept here so the item click listener can dismiss it.
     */
    private CustomPowerMenu powerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar);
        you = findViewById(R.id.you);
        me = findViewById(R.id.me);
        layoutall = findViewById(R.id.layoutall);
        copy2 = findViewById(R.id.copy2);
        translate2 = findViewById(R.id.translate2);
        spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.GONE);
        speak = findViewById(R.id.speak);
        suggest = findViewById(R.id.suggest);
        back = findViewById(R.id.back);
        name = findViewById(R.id.name);
        menu = findViewById(R.id.menu);
        // The overflow button starts hidden, though its click listener is still set below.
        menu.setVisibility(View.GONE);
        helper = new Helper(this);
        // The cast needs the application object to be an App; any other class throws
        // ClassCastException here, before the DAO can be reached.
        dao = ((App) getApplicationContext()).getDaoSession();
        pointGrammarDao = dao.getPointGrammarDao();
        // The checks below read the text back from this field, so it must be set before they run.
        you.setText(Constant.checkString);

        // A check runs once, at creation. Connectivity is tested first, then non-empty input;
        // offline gives an error and empty input a warning, and neither sends a request.
        if (Constant.isGrammar) {
            name.setText("Grammar Check");
            if (helper.isInternetConnected()) {
                // Length is tested before trimming, so whitespace-only input passes and is sent as
                // an empty string.
                if (you.getText().toString().length() > 0) {
                    check("https://www.nounplus.net/grammarcheck/");
                } else
                    helper.warning(getResources().getString(R.string.empty), "info");
            } else
                helper.error(getResources().getString(R.string.connect));
        } else {
            name.setText("Spell Check");
            if (helper.isInternetConnected()) {
                if (you.getText().toString().length() > 0) {
                    checkSpell("https://www.nounplus.net/spellcheck/");
                } else
                    helper.warning(getResources().getString(R.string.empty), "info");
            } else
                helper.error(getResources().getString(R.string.connect));
        }
        // Copy and translate both act on the corrected text in the result field, not on the input.
        copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(me.getText().toString());
            }
        });
        translate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excute(me.getText().toString());
            }
        });

        // The engine starts up asynchronously; English is set only when initialisation reports a
        // status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                }
            }
        });


        // Focusing the input leaves this screen through the back action and forces the keyboard
        // up, so editing goes on in the previous screen.
        you.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onBackPressed();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads every stored point just to learn whether any exist; with none, a warning
                // is shown instead of the list.
                if(pointGrammarDao.loadAll().size()>0)
                    helper.goToActivity(ListGrammarActivity.class);
                else
                    helper.warning(getResources().getString(R.string.point), "info");
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation marks the menu as open; the dismiss listener in createPopupMenu
                // sets it back to 0.
                menu.setRotation(90);
                createPopupMenu();
            }
        });
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texttospeak(me.getText().toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Disables the input and shows the spinner while the request runs. The callback restores both
     * first, whatever the outcome, so the screen can't stay locked after a failed request.
     */
    private void check(String url) {
        spin_kit.setVisibility(View.VISIBLE);
        you.setEnabled(false);
        try {
            // Posts the trimmed text as the form field "text" and reads the whole reply as one
            // string.
            Ion.with(getApplicationContext()).load(url).setBodyParameter("text", you.getText().toString().trim()).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    spin_kit.setVisibility(View.GONE);
                    you.setEnabled(true);
                    if (e == null) {
                        Document doc = Jsoup.parse(result);
                        // Cells are counted from 1 in document order: cell 1 is redrawn into the
                        // input field and cell 3 into the result field, and every other cell is
                        // only counted.
                        Elements cells = doc.select("td");
                        int n = 1;
                        for (Element cell : cells) {
                            // Each cell is parsed again on its own, so the span lookup below finds
                            // only spans inside that cell.
                            Document doc2 = Jsoup.parse(cell.toString());
                            if (n == 1) {
                                Elements spans = doc2.select("span");
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                for (int i = 0; i < spans.size(); i++) {
                                    // The first two spans of cell 1 are left out. Each remaining
                                    // span becomes one coloured word followed by a single space,
                                    // so the original spacing is rebuilt rather than kept.
                                    if(i!=0&&i!=1) {
                                        SpannableString ss2 = new SpannableString(spans.get(i).text());
                                        ss2.setSpan(gettype(spans.get(i).attr("class")), 0, spans.get(i).text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.append(ss2);
                                        ssb.append(" ");
                                    }
                                }
                                // Replaces what the user typed with the coloured version returned
                                // by the service.
                                you.setText(ssb);
                            }
                            if (n == 3) {
                                Elements spans = doc2.select("span");
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                for (int i = 0; i < spans.size(); i++) {
                                    // Only the first span of cell 3 is left out. For example,
                                    // spans [x, "He", "go"] with "go" classed error-text-color
                                    // give "He go " with "go" underlined and in the error colour,
                                    // and "go" is added to inuseWords.
                                    if(i!=0) {
                                        SpannableString ss2 = new SpannableString(spans.get(i).text());
                                        if("error-text-color".equals(spans.get(i).attr("class"))) {
                                            ss2.setSpan(new UnderlineSpan(), 0, spans.get(i).text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            if(!inuseWords.contains(spans.get(i).text()))
                                                inuseWords.add(spans.get(i).text());
                                        }
                                        ss2.setSpan(gettype(spans.get(i).attr("class")), 0, spans.get(i).text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.append(ss2);
                                        ssb.append(" ");
                                    }
                                }
                                me.setText(ssb);
                            }
                            n++;
                        }
                        // Runs after the result field has its final text, so the tap handling sees
                        // the corrected words.
                        analysis();
                    } else
                        helper.warning(getResources().getString(R.string.info), "info");
                }
            });
        } catch (Exception ex) {
            helper.warning(getResources().getString(R.string.info), "info");
        }
    }

    /**
     * Same request flow as check, but only cell 3 is used and inuseWords and analysis are left
     * alone, so spell-check results can't be tapped.
     */
    private void checkSpell(String url) {
        spin_kit.setVisibility(View.VISIBLE);
        you.setEnabled(false);
        try {
            Ion.with(getApplicationContext()).load(url).setBodyParameter("text", you.getText().toString().trim()).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    spin_kit.setVisibility(View.GONE);
                    you.setEnabled(true);
                    if (e == null) {
                        Document doc = Jsoup.parse(result);
                        Elements cells = doc.select("td");
                        int n = 1;
                        for (Element cell : cells) {
                            Document doc2 = Jsoup.parse(cell.toString());
                            if (n == 3) {
                                Elements spans = doc2.select("span");
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                for (int i = 0; i < spans.size(); i++) {
                                    // Spans from index 2 on are kept, each followed by a space and
                                    // a newline, so every word sits on its own line.
                                    if(i>1) {
                                        SpannableString ss2 = new SpannableString(spans.get(i).text());
                                        ss2.setSpan(gettype(spans.get(i).attr("class")), 0, spans.get(i).text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.append(ss2);
                                        ssb.append(" \n");
                                    }
                                }
                                me.setText(ssb);
                            }
                            n++;
                        }
                    } else
                        helper.warning(getResources().getString(R.string.info), "info");
                }
            });
        } catch (Exception ex) {
            helper.warning(getResources().getString(R.string.info), "info");
        }
    }

    /**
     * Maps a span's class attribute to a text colour by exact match. An empty attribute, an
     * unlisted class or a list of several classes falls through to the default colour.
     */
    private ForegroundColorSpan gettype(String span) {
        switch (span) {
            case "error-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.error));
            case "subconjunction-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.conjunction));
            case "misspelling-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.misspelling));
            case "unknown-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.uncertainty));
            case "suggestion-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.suggestion));
            case "fix-text-color":
                return new ForegroundColorSpan(getResources().getColor(R.color.undefined));
            default:
                return new ForegroundColorSpan(getResources().getColor(R.color.de));
        }

    }


    /**
     * Reapplies the tap handling to the result field. This callback only runs for changes the
     * activity handles itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        analysis();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both translation languages are kept in this one private preferences file under separate
     * keys.
     */
    private static final String TRANSLATE_PREFS_NAME = "translate.coder.translate";

    private String getLangSourceGoogle() {
        // Both the source and target language default to "en" until the user picks one in the
        // translate dialog.
        SharedPreferences settings = getSharedPreferences(TRANSLATE_PREFS_NAME, MODE_PRIVATE);
        return settings.getString("langSourceGoogle", "en");
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    private void setLangSourceGoogle(String langValue) {
        SharedPreferences settings = getSharedPreferences(TRANSLATE_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("langSourceGoogle", langValue);
        editor.commit();
    }

    private String getLangTargetGoogle() {
        SharedPreferences settings = getSharedPreferences(TRANSLATE_PREFS_NAME, MODE_PRIVATE);
        return settings.getString("langTargetGoogle", "en");
    }

    private void setLangTargetGoogle(String langValue) {
        SharedPreferences settings = getSharedPreferences(TRANSLATE_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("langTargetGoogle", langValue);
        editor.commit();
    }

    /**
     * Builds a new bottom sheet on every call. The view model is scoped to the activity, so all
     * sheets share its language and text values, and both spinners share one adapter.
     */
    public void excute(String word) {
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.activity_tran);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TranslateViewModel viewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);
        final Spinner src = dialog.findViewById(R.id.sourceLangSelector);
        final Spinner desc = dialog.findViewById(R.id.targetLangSelector);
        final Button btnswitch = dialog.findViewById(R.id.buttonSwitchLang);
        final TextInputEditText sourceText = dialog.findViewById(R.id.sourceText);
        final TextView targetText = dialog.findViewById(R.id.targetText);
        final SpinKitView loading = dialog.findViewById(R.id.loading);
        final ConstraintLayout layout = dialog.findViewById(R.id.translatelayout);
        final ImageView copysrc = dialog.findViewById(R.id.copysource);
        final ImageView copydes = dialog.findViewById(R.id.copydes);
        sourceText.setText(word);
        loading.setVisibility(View.VISIBLE);
        // The list of languages comes from the view model, so both spinners offer the same
        // choices.
        final ArrayAdapter<TranslateViewModel.Language> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, viewModel.getAvailableLanguages());
        src.setAdapter(adapter);
        desc.setAdapter(adapter);

        // The stored codes are wrapped in new Language objects, and getPosition finds the matching
        // entry with equals.
        src.setSelection(adapter.getPosition(new TranslateViewModel.Language(getLangSourceGoogle())));
        desc.setSelection(adapter.getPosition(new TranslateViewModel.Language(getLangTargetGoogle())));
        // The view model gets the stored languages directly, so translation doesn't depend on
        // spinner callbacks to set them.
        viewModel.sourceLang.setValue(new TranslateViewModel.Language(getLangSourceGoogle()));
        viewModel.targetLang.setValue(new TranslateViewModel.Language(getLangTargetGoogle()));
        src.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A choice updates the view model and saves the code, so the next sheet opens with
                // the same language.
                viewModel.sourceLang.setValue(adapter.getItem(position));
                setLangSourceGoogle(adapter.getItem(position).getCode());
                // The spinner is hidden only when a result without an error arrives in the
                // observer below.
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        desc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.targetLang.setValue(adapter.getItem(position));
                setLangTargetGoogle(adapter.getItem(position).getCode());
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source position is saved before it is overwritten. Each setSelection then
                // fires the listeners above, which update the view model and the saved codes.
                final int sel = src.getSelectedItemPosition();

                src.setSelection(desc.getSelectedItemPosition());
                desc.setSelection(sel);
            }
        });

        sourceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                loading.setVisibility(View.VISIBLE);
                // Every edit resubmits the whole text and shows the loading spinner again.
                viewModel.sourceText.postValue(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Seeds the text so the given word is translated without any edit.
        viewModel.sourceText.postValue(word);
        // Only the open sheet is observed; the observer of an earlier, dismissed sheet goes.
        viewModel.translatedText.removeObservers(this);
        viewModel.translatedText.observe(this, new Observer<TranslateViewModel.ResultOrError>() {
            @Override
            public void onChanged(TranslateViewModel.ResultOrError resultOrError) {
                // An error is shown on the source field and the loading spinner stays visible;
                // only a result hides it.
                if (resultOrError.error != null) {
                    sourceText.setError(resultOrError.error.getLocalizedMessage());
                } else {
                    targetText.setText(resultOrError.result);
                    loading.setVisibility(View.GONE);
                }
            }
        });
        // A touch on the sheet's root layout hides the keyboard when a view in the sheet has
        // focus.
        onTapOutsideBehaviourDialog(layout, this);
        copysrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(sourceText.getText().toString());
            }
        });
        // Copies whatever translation the target view currently shows.
        copydes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(targetText.getText().toString());
            }
        });
        dialog.show();

    }

    private void texttospeak(String textspeak) {
        // QUEUE_FLUSH drops anything already queued or being spoken, so only this text is heard.
        textToSpeech.speak(textspeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The speech engine is bound to a service and is released with this screen.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Opens the installed app with this package name, or a store details view when there is no
     * launch intent for it. NEW_TASK is added because the given context need not be an activity.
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
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for free-form dictation in the device's default locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first recognised alternative as the new input. No check runs for
                    // it here.
                    you.setText(result.get(0));
                }
                break;
            }

        }
    }

    private void onTapOutsideBehaviour(View viewObject) {
        // Set up touch listener for non-text box views to hide keyboard.
        if ((!(viewObject instanceof EditText)) || (!(viewObject instanceof Button))) {
            viewObject.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideSoftKeyboard(MainActivity.this);
                    // Returning false lets the touch go on to the view after the keyboard is
                    // hidden.
                    return false;
                }
            });
        }
    }

    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is tied to the focused view's window token; with no focused view there is
        // nothing to hide.
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void onTapOutsideBehaviourDialog(View viewObject, final Activity act) {
        // Set up touch listener for non-text box views to hide keyboard.
        if ((!(viewObject instanceof EditText)) || (!(viewObject instanceof Button))) {
            viewObject.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads focus from the current sheet, not the activity, because the sheet's
                    // fields are in their own window.
                    if (dialog.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
                        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sets up tap handling on the result field. A tap with a stored point opens it; otherwise,
     * when online and the word was flagged by check, the point is fetched.
     */
    private void analysis() {
        TranslateWordListenner translateWordListenner = new TranslateWordListenner() {
            @Override
            public void translateWord(String textWord) {
                // Cleared before either path, so the detail screen opens for a single point and
                // not in the search mode set from the menu.
                Constant.typeSearch=false;
                // A point stored under exactly the tapped word is shown from the store.
                List<PointGrammar> l = pointGrammarDao.queryBuilder().where(PointGrammarDao.Properties.Point.eq(textWord)).list();
                // For example, tapping "go" with no stored row and "go" in inuseWords fetches
                // Constant.urlgrammar + "go". With no stored row and "go" not flagged, nothing
                // happens, and being offline gives an error only in the no-row case.
                if(l.size()==0) {
                    if (helper.isInternetConnected()) {
                        if (inuseWords.contains(textWord))
                            getdetailgrammar(Constant.urlgrammar + textWord, textWord);
                    } else
                        helper.error(getResources().getString(R.string.connect));
                }
                else {
                    // With several stored rows for one word, the first one returned is shown.
                    Constant.pointGrammar = l.get(0).getContent();
                    helper.goToActivity(GrammarDetailActivity.class);
                }
            }
        };

        // The result field is appended on each call, then every field in the list is passed to
        // SpanUtils.click.
        words.add(me);
        SpanUtils.click(words, translateWordListenner);
    }

    /**
     * Fetches a page, keeps elements with the section class, saves the point locally if it is new,
     * posts it to Constant.apiUserInsert and opens the detail screen. When the page has no
     * sections, a warning is shown and nothing is stored.
     */
    private void getdetailgrammar(String urltoPoint, String point) {
        spin_kit.setVisibility(View.VISIBLE);
        try {
            Ion.with(getApplicationContext()).load(urltoPoint).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if (e == null) {
                        Document doc = Jsoup.parse(result);
                        Elements sections = doc.select(".section");
                        StringBuilder stringBuilder = new StringBuilder();
                        if (sections.size() > 0) {
                            // Nav elements are removed from the parsed document first, so they are
                            // missing from the section HTML built below.
                            Elements navs = sections.select(".nav");
                            for (Element nav : navs) {
                                nav.remove();
                            }
                            for (Element section : sections) {
                                // Strips two class attributes by plain string replacement; the
                                // sections are then joined with a break tag after each one.
                                String html = section.html().replace("class=\"p dp\"", "").replace("class=\"ti\"", "");
                                stringBuilder.append(html);
                                stringBuilder.append("</br>");
                            }
                            Constant.pointGrammar = stringBuilder.toString();
                            // The content is stored locally only when no point of this name is
                            // stored yet, so repeated taps don't create duplicate rows.
                            List<PointGrammar> l = pointGrammarDao.queryBuilder().where(PointGrammarDao.Properties.Point.eq(point)).list();
                            if(l.size()==0) {
                                PointGrammar pointGrammar= new PointGrammar();
                                pointGrammar.setPoint(point);
                                pointGrammar.setContent(Constant.pointGrammar);
                                pointGrammarDao.insert(pointGrammar);
                            }
                            // The upload isn't awaited and its result is ignored, so the detail
                            // screen opens whether or not it succeeds.
                            Ion.with(getApplicationContext()).load(Constant.apiUserInsert).setBodyParameter("name", point).setBodyParameter("content", Constant.pointGrammar).asString();
                            helper.goToActivity(GrammarDetailActivity.class);
                        } else
                            helper.warning(getResources().getString(R.string.point), "info");
                    } else {
                        helper.warning(getResources().getString(R.string.info), "info");
                    }
                    // The spinner is hidden at the end of every callback path: success, no
                    // sections or request error.
                    spin_kit.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            helper.warning(getResources().getString(R.string.info), "info");
        }
    }

    private void copy(String value) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Sets a plain-text clip labelled "suggest" as the primary clip, replacing whatever was
        // there, then shows a toast.
        ClipData clip = ClipData.newPlainText("suggest", value);
        clipboard.setPrimaryClip(clip);
        helper.toast("Copied");
    }
    private void createPopupMenu() {
        OnMenuItemClickListener<IconPowerMenuItem> onIconMenuItemClickListener = new OnMenuItemClickListener<IconPowerMenuItem>() {
            @Override
            public void onItemClick(int position, IconPowerMenuItem item) {
                // The positions follow the addItem order below, so reordering the items means
                // changing these cases too.
                switch (position){
                    case 0:
                        // The opposite of a word tap: the search flag is set and the point content
                        // is cleared before the detail screen opens.
                        Constant.typeSearch=true;
                        Constant.pointGrammar="";
                        helper.goToActivity(GrammarDetailActivity.class);
                        break;
                    case 1:
                        if(pointGrammarDao.loadAll().size()>0)
                            helper.goToActivity(ListGrammarActivity.class);
                        else
                            helper.warning(getResources().getString(R.string.point), "info");
                        break;
                    case 2:
                        shareTextUrl();
                        break;
                    case 3:
                        helper.rateUsFinish();
                        break;
                }
                // Every choice dismisses the menu, which fires the listener that resets the
                // button's rotation.
                powerMenu.dismiss();
            }
        };
        powerMenu = new CustomPowerMenu.Builder<>(MainActivity.this, new IconMenuAdapter())
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(MainActivity.this,R.drawable.search),"Grammar Search"))
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(MainActivity.this,R.drawable.search),"My Grammar"))
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(MainActivity.this,R.drawable.search),"Share App"))
                .addItem(new IconPowerMenuItem(ContextCompat.getDrawable(MainActivity.this,R.drawable.search),"Exit"))
                .setOnMenuItemClickListener(onIconMenuItemClickListener)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setWidth(900)
                .build();
        powerMenu.showAsDropDown(menu);
        // The dismiss listener is attached after the menu is shown.
        powerMenu.setOnDismissedListener(new OnDismissedListener() {
            @Override
            public void onDismissed() {
                menu.setRotation(0);
            }
        });
    }

    private void shareTextUrl() {
        // Shares the app's store page, built from the package name, through a chooser.
        // CLEAR_WHEN_TASK_RESET removes the chosen app from this task when the task is reset.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share App!"));
    }





}
