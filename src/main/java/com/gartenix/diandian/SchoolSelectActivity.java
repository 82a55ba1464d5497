/*
 * Lets the user pick a school and returns its name and id to the caller as the activity result.
 * onCreate sets up the list, side letter bar and search box, creates an empty schools list, then
 * starts a background load thread. loadSchools reads the local SQLite file and appends each school
 * whose city matches. A search query that arrives through onNewIntent is saved as a recent
 * suggestion under SearchSuggestionProvider's authority.
 */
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

public class SchoolSelectActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener
{
  /**
   * Must exist before loadSchools runs, which is why onCreate creates it before starting the load
   * thread.
   */
  ArrayList schools;
  Handler handler = new SchoolLoadHandler(this);
  ExpandableListView listView;
  PinyinIndexAdapter pinyinAdapter;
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
    // Deletes that row from the database file itself on every load, before the query runs.
    database.execSQL("DELETE FROM SCHOOL WHERE ID='116'");
    // DISTINCT applies to all three columns, so the city is filtered in Java with a
    // case-insensitive match; a NULL city makes equalsIgnoreCase throw NullPointerException.
    Cursor cursor = database.rawQuery("SELECT DISTINCT ID,NAME,CITY FROM SCHOOL", null);
    while (cursor.moveToNext())
    {
      if (cursor.getString(cursor.getColumnIndex("city")).equalsIgnoreCase("珠海市"))
      {
        SchoolModel model = new SchoolModel();
        model.setId(cursor.getString(cursor.getColumnIndex("id")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        activity.schools.add(model);
      }
    }
    // The cursor is closed before the database it reads from.
    cursor.close();
    database.close();
  }

  /**
   * Expects each child row to be a LinearLayout whose first TextView holds the name and second the
   * id. Both are returned as extras with RESULT_OK, and the picker closes.
   */
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    Intent intent = new Intent();
    TextView nameView = (TextView)((LinearLayout)v).getChildAt(0);
    TextView idView = (TextView)((LinearLayout)v).getChildAt(1);
    intent.putExtra("name", nameView.getText());
    intent.putExtra("id", idView.getText());
    setResult(RESULT_OK, intent);
    finish();
    return false;
  }

  /**
   * Only the previous2 button falls through to onBackPressed; every other id returns at once.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.previous2:
    }
    onBackPressed();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.select);
    ((TextView)findViewById(R.id.title)).setText("选择学校");
    this.sideBar = ((SideBar)findViewById(R.id.av));
    this.letterHint = ((TextView)findViewById(R.id.dialog));
    this.sideBar.setTextView(this.letterHint);
    this.searchInput = ((AutoCompleteTextView)findViewById(R.id.search_city));
    ImageButton backButton = (ImageButton)findViewById(R.id.previous2);
    backButton.setVisibility(View.VISIBLE);
    backButton.setBackgroundResource(R.drawable.button);
    backButton.setOnClickListener(this);
    this.listView = ((ExpandableListView)findViewById(R.id.personal_list));
    this.listView.setOnGroupClickListener(new SchoolGroupClickListener(this));
    this.schools = new ArrayList();
    this.searchInput.setOnItemClickListener(new SchoolItemClickListener(this));
    this.sideBar.setOnLetterChangedListener(new SchoolLetterListener(this));
    this.listView.setOnChildClickListener(this);
    // Started last, after the list, listeners and schools list are ready for the loaded data.
    new SchoolLoadThread(this).start();
  }

  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    this.query = intent.getStringExtra("query");
    System.out.println(this.query);
    // The authority and mode must match those in SearchSuggestionProvider.
    new SearchRecentSuggestions(this, "com.gartenix.diandian.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery(this.query, null);
    System.out.println("保存成功");
  }

  /**
   * Opens the system search UI with no initial query and returns true to mark the request handled.
   */
  public boolean onSearchRequested()
  {
    startSearch(null, false, null, false);
    return true;
  }
}
