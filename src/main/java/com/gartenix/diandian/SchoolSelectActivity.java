package com.gartenix.diandian;

import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.aafoundation.model.SchoolModel;
import com.gartenix.diandian.view.SideBar;
import org.pingyin.PinyinIndexAdapter;

import java.util.ArrayList;

/**
 * Lets the user pick a school and returns its name and id as the activity result. The list is
 * filled by SchoolLoadThread, started in onCreate.
 */
public class SchoolSelectActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener
{
  ArrayList schools;
  Handler handler = new SchoolLoadHandler(this);
  ExpandableListView listView;
  PinyinIndexAdapter pinyinHelper;
  private String query;
  private SideBar sideBar;
  SchoolFilterAdapter schoolAdapter;
  AutoCompleteTextView searchInput;
  private TextView letterHint;

  // Reads the schools of Zhuhai from the local database into the activity's list.
  static void loadSchools(SchoolSelectActivity activity)
  {
    // openOrCreateDatabase creates an empty file if db.sqlite is absent. MainActivity copies it
    // from assets into the app's data directory at start.
    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(activity.getApplicationInfo().dataDir + "/db.sqlite", null);
    // This runs on every load, before the query, and removes that row from the file for good.
    database.execSQL("DELETE FROM SCHOOL WHERE ID='116'");
    Cursor cursor = database.rawQuery("SELECT DISTINCT ID,NAME,CITY FROM SCHOOL", null);
    while (cursor.moveToNext())
    {
      // The city filter runs in Java, so every row is read first.
      if (cursor.getString(cursor.getColumnIndex("city")).equalsIgnoreCase("珠海市"))
      {
        SchoolModel model = new SchoolModel();
        model.setId(cursor.getString(cursor.getColumnIndex("id")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        // Results are appended without clearing, so each call adds to whatever schools already
        // holds.
        activity.schools.add(model);
      }
    }
    cursor.close();
    database.close();
  }

  /**
   * Name and id come from the row's first and second TextView children, so the row layout must
   * keep that order.
   */
  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    Intent localIntent = new Intent();
    TextView localTextView1 = (TextView)((LinearLayout)paramView).getChildAt(0);
    TextView localTextView2 = (TextView)((LinearLayout)paramView).getChildAt(1);
    localIntent.putExtra("name", localTextView1.getText());
    localIntent.putExtra("id", localTextView2.getText());
    setResult(RESULT_OK, localIntent);
    finish();
    return false;
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.previous2:
    }
    onBackPressed();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.select);
    ((TextView)findViewById(R.id.title)).setText("选择学校");
    this.sideBar = ((SideBar)findViewById(R.id.av));
    this.letterHint = ((TextView)findViewById(R.id.dialog));
    this.sideBar.setTextView(this.letterHint);
    this.searchInput = ((AutoCompleteTextView)findViewById(R.id.search_city));
    ImageButton localImageButton = (ImageButton)findViewById(R.id.previous2);
    localImageButton.setVisibility(View.VISIBLE);
    localImageButton.setBackgroundResource(R.drawable.button);
    localImageButton.setOnClickListener(this);
    this.listView = ((ExpandableListView)findViewById(R.id.personal_list));
    this.listView.setOnGroupClickListener(new SchoolGroupClickListener(this));
    this.schools = new ArrayList();
    this.searchInput.setOnItemClickListener(new SchoolItemClickListener(this));
    this.sideBar.setOnLetterChangedListener(new SchoolLetterListener(this));
    this.listView.setOnChildClickListener(this);
    new SchoolLoadThread(this).start();
  }

  public void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    this.query = paramIntent.getStringExtra("query");
    System.out.println(this.query);
    // The authority and mode must match those in SearchSuggestionProvider.
    new SearchRecentSuggestions(this, "com.gartenix.diandian.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery(this.query, null);
    System.out.println("保存成功");
  }

  public boolean onSearchRequested()
  {
    // Returning true reports that a search was started.
    startSearch(null, false, null, false);
    return true;
  }
}
