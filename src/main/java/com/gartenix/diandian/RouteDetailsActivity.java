/*
 * Shows the schedules in Constants.selected as an expandable list, with every group expanded and a
 * footer reading that there is no more data. Tapping a child stores the chosen schedule and its
 * detail in Constants.scheduling and Constants.schedulingdetails. If tickets remain, it then opens
 * SchedulingDetailsActivity and passes on the title, week, date and stop extras from its own
 * intent. The title bar has a back button and a home button that returns to MainActivity.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.Scheduling;
import com.gartenix.aafoundation.model.Schedulingdetails;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Constants;

import java.util.ArrayList;

public final class RouteDetailsActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {
	private View footerView;
	private TextView emptyText;
	private ProgressBar loadingBar;
	private RouteDetailsAdapter adapter;
	/**
	 * Holds the same list object as Constants.selected, not a copy; onChildClick indexes it by
	 * group position, so its order must match the adapter's groups.
	 */
	ArrayList schedulings;

	/**
	 * Stores the selection in Constants before checking stock, so a sold-out tap still overwrites
	 * the shared fields. Remain_number is parsed with parseInt: "0" or "-1" shows the sold-out
	 * toast, "3" opens the details page, and non-numeric text throws NumberFormatException.
	 */
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		Constants.schedulingdetails = ((Scheduling) this.schedulings.get(groupPosition)).getSchedulingdetails().get(childPosition);
		Constants.scheduling = (Scheduling) this.schedulings.get(groupPosition);
		if (Integer.parseInt(Constants.schedulingdetails.getRemain_number()) <= 0) {
			Toast.makeText(this, "对不起，已经没票啦，下次再订吧", Toast.LENGTH_SHORT).show();
		} else {
			// SchedulingDetailsActivity reads these seven extras, plus the two Constants fields
			// set above.
			Intent intent = new Intent();
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("week", getIntent().getStringExtra("week"));
			intent.putExtra("date", getIntent().getStringExtra("date"));
			intent.putExtra("start_up_id", getIntent().getStringExtra("start_up_id"));
			intent.putExtra("start_down_id", getIntent().getStringExtra("start_down_id"));
			intent.putExtra("start_up_name", getIntent().getStringExtra("start_up_name"));
			intent.putExtra("start_down_name", getIntent().getStringExtra("start_down_name"));
			intent.setClass(this, SchedulingDetailsActivity.class);
			startActivity(intent);
		}
		// Returns false whether or not a page was opened.
		return false;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_home:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Closes this page through the shared activity stack after MainActivity has been
			// started.
			ComomnUtil.finishActivity(this, this.activityStack);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_route_details);
		// Inflated with no parent; the list attaches it as a footer below.
		this.footerView = getLayoutInflater().inflate(R.layout.list_footer,
				null);
		this.emptyText = ((TextView) this.footerView
				.findViewById(R.id.empty_text));
		this.loadingBar = ((ProgressBar) this.footerView
				.findViewById(R.id.loading));
		this.emptyText.setText("亲，没有更多数据了哦");
		this.loadingBar.setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_text)).setText(getIntent()
				.getStringExtra("title"));
		ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
		backButton.setOnClickListener(this);
		ImageButton imageButton = (ImageButton) findViewById(R.id.title_home);
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setBackgroundResource(R.drawable.home);
		imageButton.setOnClickListener(this);
		this.schedulings = Constants.selected;
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		adapter = new RouteDetailsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new RouteDetailsGroupClickListener(
				this));
		listView.setOnChildClickListener(this);
		// The group count is read only after the adapter is set, so every group is expanded on
		// entry.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

}
