/*
 * Lists every grammar point saved in the POINT_GRAMMAR table and opens the tapped one in
 * GrammarDetailActivity. All rows are loaded once in onCreate and handed to ListGrammarAdapter. A
 * tap passes its data through the shared Constant fields, which the detail screen reads in its own
 * onCreate.
 */
package english.grammaronline.checker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import english.grammaronline.adapter.ListGrammarAdapter;
import english.grammaronline.adapter.RecyclerViewClickListener;
import english.grammaronline.entities.DaoSession;
import english.grammaronline.entities.PointGrammar;
import english.grammaronline.entities.PointGrammarDao;
import english.grammaronline.tran.Constant;
import english.grammaronline.tran.Helper;

import java.util.List;

public class ListGrammarActivity extends AppCompatActivity {
    private RecyclerView lesson;
    private ImageView back;
    private DaoSession dao;
    private PointGrammarDao pointGrammarDao;
    private Helper helper;
    private ListGrammarAdapter bindingData;
    private RecyclerViewClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_grammar);
        lesson = findViewById(R.id.list);
        back = findViewById(R.id.back);
        dao = ((App) getApplicationContext()).getDaoSession();
        pointGrammarDao = dao.getPointGrammarDao();
        helper = new Helper(this);
        // Loaded only here, so points saved while this screen is open appear only when it is
        // created again.
        List<PointGrammar> points = pointGrammarDao.loadAll();
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Both fields must be set before the activity starts: false puts the detail screen
                // in show-only mode, and the content is what it renders. position indexes the same
                // list given to the adapter.
                Constant.typeSearch = false;
                Constant.pointGrammar = points.get(position).getContent();
                helper.goToActivity(GrammarDetailActivity.class);
            }
        };

        bindingData = new ListGrammarAdapter(this, points, listener);
        lesson.setAdapter(bindingData);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
