/*
 * Drives the app's account screens end to end under Robolectric: logging in and out, registering,
 * recovering and changing a password, editing the profile, picking a school, the local input
 * checks and the resend countdown. Each test walks from screen to screen by taking the Intent the
 * current activity started with next and opening it with open, which first asserts the target
 * class, so a wrong navigation fails at that step. The screens share the static Constants.user and
 * the auto_login preferences. Verification codes and reset passwords are read back through server
 * rather than typed from fixed values, and asynchronous work is waited out with waitUntil or by
 * idling the main looper before anything is asserted.
 */
package com.gartenix.diandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.aafoundation.model.SchoolModel;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Builds the activity through setup(), so it has been created, started and resumed before the
	 * test touches its views.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity activity) {
		// peekNextStartedActivity only looks, so the wait leaves the intent in place;
		// getNextStartedActivity then takes it, and a second call waits for the next start.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Sets the text directly, with no key events; text watchers on the field still run.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Runs the view's click listener at once; anything it hands off must be waited for by the
	 * caller.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Returns as soon as the button is clicked; callers wait for the outcome themselves, on a
	 * toast or on the screen finishing.
	 */
	static PersonalActivity logIn(Intent intent, String name, String password) {
		PersonalActivity login = open(PersonalActivity.class, intent);
		type(login, R.id.username_input, name);
		type(login, R.id.password_input, password);
		click(login, R.id.right_button);
		return login;
	}

	/** The school picker, after the home screen has put db.sqlite in place as it does at start. */
	static ActivityController<SchoolSelectActivity> schools(Intent intent) {
		assertEquals(SchoolSelectActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.setupActivity(MainActivity.class);
		ActivityController<SchoolSelectActivity> controller = Robolectric.buildActivity(SchoolSelectActivity.class, intent).setup();
		// The picker fills schoolAdapter asynchronously, so it stays null until the load is done;
		// idling the main looper afterwards runs the list updates it posted.
		waitUntil(() -> controller.get().schoolAdapter != null);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void logInAndOut() throws Exception {
		session();
		logIn(intent(PersonalActivity.class), "13800138000", "654321");
		// The first attempt uses a wrong password and must end on the refusal toast before the
		// right one is tried.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		PersonalActivity login = logIn(intent(PersonalActivity.class), "13800138000", "123456");
		// A successful login finishes the screen.
		waitUntil(login::isFinishing);
		assertEquals("张三", Constants.user.getReal_name());
		assertEquals("13800138000", login.getSharedPreferences("auto_login", 0).getString("name", null));
		assertNull(login.getSharedPreferences("auto_login", 0).getString("pass", null)); // the password is not kept

		// The Intent that a successful login started must open the personal centre, from which the
		// test then logs out.
		PersonalCenterActivity center = open(PersonalCenterActivity.class, next(login));
		click(center, R.id.btn_logout);
		waitUntil(center::isFinishing);
		// Logging out clears the user, wipes every auto_login preference and ends the server
		// session, since a details request now gets the login-required reply.
		assertNull(Constants.user);
		assertTrue(center.getSharedPreferences("auto_login", 0).getAll().isEmpty());
		assertEquals("请先登录", ((UserSelectInfoResponse) call(c -> ApiRequests.getUserDetails(c))).getD());

		// from a booking screen: logged in, back to that screen
		login = logIn(intent(PersonalActivity.class).putExtra("book", "1"), "13800138000", "123456");
		waitUntil(login::isFinishing);
		assertEquals("张三", Constants.user.getReal_name());
		// With the book extra the login starts no other screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void register() throws Exception {
		session();
		// Registration runs through three screens: the phone number, the SMS code, then name, sex,
		// password and school.
		RegisterActivity phone = Robolectric.setupActivity(RegisterActivity.class);
		type(phone, R.id.et_phone, "13700000001");
		click(phone, R.id.right_btn);
		VerificationActivity code = open(VerificationActivity.class, next(phone));
		// The code is the last one sent to this number, read back through server.
		type(code, R.id.codeInput, server.lastCode("13700000001"));
		click(code, R.id.completebutton);

		RegisterMoreActivity more = open(RegisterMoreActivity.class, next(code));
		type(more, R.id.et_username, "李四");
		click(more, R.id.rl_female);
		type(more, R.id.et_password, "abcdef");
		type(more, R.id.et_confirm, "abcdef");
		click(more, R.id.tv_school);
		// The school picker is started for a result; the test opens it itself, picks a row, and
		// hands its result code and Intent to the registration screen by hand, as onActivityResult
		// would receive them.
		Intent pick = next(more);
		SchoolSelectActivity select = schools(pick).get();
		select.listView.performItemClick(select.listView.getChildAt(1), 1, 0); // the first school under B
		shadowOf(more).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("北京师范大学珠海分校", text(more, R.id.tv_school));
		click(more, R.id.right_btn);

		// Finishing registration opens the personal centre with the new user set; the female
		// choice is stored as sex "2" and the picked school as id "101".
		assertEquals(PersonalCenterActivity.class.getName(), next(more).getComponent().getClassName());
		assertEquals("13700000001", Constants.user.getMobile());
		assertEquals("李四", Constants.user.getReal_name());
		assertEquals("2", Constants.user.getSex());
		assertEquals("101", Constants.user.getSchool_id());

		// A name edit that the server refuses (the login has lapsed) leaves the school id alone.
		call(ApiRequests::logout);
		UpdateInfoActivity info = Robolectric.setupActivity(UpdateInfoActivity.class);
		type(info, R.id.realNameInput, "李小四");
		click(info, R.id.completebutton);
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("101", Constants.user.getSchool_id());
	}

	@Test
	public void recoverPassword() throws Exception {
		newUser("13700000002");
		session();
		ForgetPassActivity forget = Robolectric.setupActivity(ForgetPassActivity.class);
		type(forget, R.id.telephone_edittext, "13700000002");
		click(forget, R.id.nav_next_btn);
		Verification2Activity code = open(Verification2Activity.class, next(forget));
		type(code, R.id.codeInput, server.lastCode("13700000002"));
		click(code, R.id.completebutton);

		// Cleared so the wait below can only pass on a fresh login with the password the server
		// reset.
		Constants.user = null;
		// Recovery ends by starting the login screen, which the open call inside logIn checks.
		logIn(next(code), "13700000002", server.lastPassword("13700000002"));
		waitUntil(() -> Constants.user != null);
		assertEquals("13700000002", Constants.user.getMobile());
	}

	@Test
	public void editAccount() throws Exception {
		newUser("13700000003");
		PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
		click(center, R.id.layout_update_info);
		UpdateInfoActivity info = open(UpdateInfoActivity.class, next(center));
		type(info, R.id.realNameInput, "王五");
		click(info, R.id.womanBtn);
		click(info, R.id.completebutton);
		// Once the edit screen has finished, Constants.user must already hold the new name and
		// sex.
		waitUntil(info::isFinishing);
		assertEquals("王五", Constants.user.getReal_name());
		assertEquals("2", Constants.user.getSex());

		click(center, R.id.layout_update_pass);
		UpdatePassActivity pass = open(UpdatePassActivity.class, next(center));
		// Changes the password from 123456 to 654321; the login at the end of the test shows the
		// change took.
		type(pass, R.id.oldPassInput, "123456");
		type(pass, R.id.newPassInput, "654321");
		type(pass, R.id.confirmPassInput, "654321");
		click(pass, R.id.completebutton);
		waitUntil(pass::isFinishing);

		// Before binding, the VIP row opens the binding form; once a card is bound, the same row
		// opens BindingVipActivity2, which shows the card number.
		click(center, R.id.layout_bind_vip);
		BindingVipActivity vip = open(BindingVipActivity.class, next(center));
		type(vip, R.id.card_number, "VIP0001");
		click(vip, R.id.right);
		waitUntil(vip::isFinishing);
		click(center, R.id.layout_bind_vip);
		assertEquals("VIP号:VIP0001", text(open(BindingVipActivity2.class, next(center)), R.id.card_number));
		click(center, R.id.layout_apply_vip);
		assertEquals("如何成为VIP", text(open(BecomeHuiyuanActivity.class, next(center)), R.id.title));

		click(center, R.id.layout_bind_phone);
		BindingPhoneActivity bind = open(BindingPhoneActivity.class, next(center));
		type(bind, R.id.input, "13700000004");
		click(bind, R.id.right);
		Verification3Activity code = open(Verification3Activity.class, next(bind));
		type(code, R.id.codeInput, server.lastCode("13700000004"));
		click(code, R.id.completebutton);
		Intent again = next(code);
		// Cleared so the wait below needs a new login, which must come back with the name and VIP
		// card set earlier in this test.
		Constants.user = null;
		logIn(again, "13700000004", "654321"); // the bound phone and the new password
		waitUntil(() -> Constants.user != null);
		assertEquals("王五", Constants.user.getReal_name());
		assertEquals("VIP0001", Constants.user.getCard_number());
	}

	@Test
	public void pickSchool() throws Exception {
		// The list groups schools under their initial letters; walking the groups gives the
		// letters in order and the total number of schools.
		ActivityController<SchoolSelectActivity> controller = schools(intent(SchoolSelectActivity.class));
		SchoolSelectActivity select = controller.get();
		ExpandableListView list = select.listView;
		String letters = "";
		int rows = 0;
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			letters += list.getExpandableListAdapter().getGroup(i);
			rows += list.getExpandableListAdapter().getChildrenCount(i);
		}
		assertEquals("BGJZ", letters); // 珠海市's ten schools, not 广州市's
		assertEquals(10, rows);

		View bar = select.findViewById(R.id.av);
		// A down event at 9.5 / 27 of the bar's height maps to row 9, "J"; with groups B, G, J, Z
		// the list must then select group 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 9.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("J", text(select, R.id.dialog));
		assertEquals(2, ExpandableListView.getPackedPositionGroup(list.getSelectedPosition()));

		// The typed initials leave one school in the adapter; picking it from the drop-down
		// returns RESULT_OK (-1) with its name and id.
		select.searchInput.setText("bjl");
		waitUntil(() -> select.schoolAdapter.getCount() == 1);
		select.searchInput.showDropDown(); // Robolectric's window counts as hidden, so the filter doesn't show it
		shadowOf(Looper.getMainLooper()).idle();
		ListView offered = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		offered.performItemClick(offered.getChildAt(0), 0, 0);
		assertEquals(-1, shadowOf(select).getResultCode());
		assertEquals("北京理工大学珠海学院", shadowOf(select).getResultIntent().getStringExtra("name"));
		assertEquals("105", shadowOf(select).getResultIntent().getStringExtra("id"));

		// The letter bar touched before the schools have loaded: the letter shows, nothing fails.
		ActivityController<SchoolSelectActivity> early = Robolectric.buildActivity(SchoolSelectActivity.class);
		early.get().handler = new Handler(Looper.getMainLooper()); // holds back the load's message
		View earlyBar = early.setup().get().findViewById(R.id.av);
		earlyBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, earlyBar.getHeight() * 9.5f / 27, 0));
		assertEquals("J", text(early.get(), R.id.dialog));

		// A search intent delivered to the running picker must save its query as a recent
		// suggestion, so querying the provider with the prefix "bj" offers "bjl" first.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bjl"));
		Uri recent = Uri.parse("content://com.gartenix.diandian.SearchSuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		waitUntil(() -> {
			// Polled until it holds, so the cursor is closed on every pass.
			Cursor cursor = select.getContentResolver().query(recent, null, null, new String[] { "bj" }, null);
			boolean saved = cursor.moveToFirst() && "bjl".equals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			cursor.close();
			return saved;
		});
	}

	@Test
	public void phoneChecks() throws Exception {
		session();
		Constants.user = new User();
		// Each row names a screen, its phone field and its send button; all three must apply the
		// same phone rules.
		Object[][] screens = { { RegisterActivity.class, R.id.et_phone, R.id.right_btn },
				{ ForgetPassActivity.class, R.id.telephone_edittext, R.id.nav_next_btn }, { BindingPhoneActivity.class, R.id.input, R.id.right } };
		for (Object[] screen : screens) {
			BaseActivity activity = Robolectric.setupActivity((Class<BaseActivity>) screen[0]);
			// Rejected: a blank entry, a 154 prefix, ten digits, twelve digits, and a letter
			// inside the number.
			for (String phone : new String[] { " ", "15412345678", "1381234567", "138123456789", "13a12345678" }) {
				type(activity, (Integer) screen[1], phone);
				click(activity, (Integer) screen[2]);
				// Only input that is blank after trimming gets the empty-number message; every
				// other rejected entry gets the invalid-number one, and the input is named in any
				// failure.
				assertEquals(phone, phone.trim().isEmpty() ? "手机号不能为空" : "对不起,请输入合法的手机号", ShadowToast.getTextOfLatestToast());
				assertFalse(activity.loadingDialog.isShowing());
			}
			// Accepted, including a trailing space: the loading dialog showing right after the
			// click means the request went out, and the test waits for it to close before the next
			// entry.
			for (String phone : new String[] { "15912345678", "18912345678 ", "14712345678", "17712345678", "18112345678" }) {
				type(activity, (Integer) screen[1], phone);
				click(activity, (Integer) screen[2]);
				assertTrue(phone, activity.loadingDialog.isShowing()); // sent
				waitUntil(() -> !activity.loadingDialog.isShowing());
			}
		}
	}

	@Test
	public void passwordChecks() {
		// These checks stop the request before it is sent, so no session is opened here and, at
		// the end, no screen may be showing its loading dialog.
		PersonalActivity login = Robolectric.setupActivity(PersonalActivity.class);
		type(login, R.id.username_input, "13800138000");
		type(login, R.id.password_input, "");
		click(login, R.id.right_button);
		assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());

		RegisterMoreActivity more = Robolectric.setupActivity(RegisterMoreActivity.class);
		type(more, R.id.et_username, "李四");
		type(more, R.id.tv_school, "北京师范大学珠海分校");
		// Each row gives password, confirmation and the expected toast: five characters are too
		// short, a blank confirmation is refused, and unequal entries are refused.
		String[][] register = { { "12345", "12345", "密码必须6位以上" }, { "123456", " ", "确认密码不能为空" },
				{ "123456", "123457", "请保证两次输入的密码相同" } };
		for (String[] check : register) {
			type(more, R.id.et_password, check[0]);
			type(more, R.id.et_confirm, check[1]);
			click(more, R.id.right_btn);
			assertEquals(check[2], ShadowToast.getTextOfLatestToast());
		}

		UpdatePassActivity update = Robolectric.setupActivity(UpdatePassActivity.class);
		// Each row gives old, new and confirmed password and the expected toast; the rows cover a
		// blank old password, an empty new one and a mismatch.
		String[][] change = { { " ", "abcdef", "abcdef", "旧密码不能为空" }, { "123456", "", "abcdef", "新密码不能为空" },
				{ "123456", "abcdef", "abcdeg", "请保证两次输入的密码一致" } };
		for (String[] check : change) {
			type(update, R.id.oldPassInput, check[0]);
			type(update, R.id.newPassInput, check[1]);
			type(update, R.id.confirmPassInput, check[2]);
			click(update, R.id.completebutton);
			assertEquals(check[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(login.loadingDialog.isShowing() || more.loadingDialog.isShowing() || update.loadingDialog.isShowing());
	}

	/** The countdown's clock: one second at a time, as its handler posts itself. */
	static void seconds(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void countdown() throws Exception {
		session();
		Intent intent = new Intent().putExtra("telephone", "13700000005");
		// All three verification screens get the same countdown checks, with the number passed in
		// the telephone extra.
		for (Class<?> type : new Class<?>[] { VerificationActivity.class, Verification2Activity.class, Verification3Activity.class }) {
			ActivityController<BaseActivity> controller = Robolectric.buildActivity((Class<BaseActivity>) type, intent).setup();
			BaseActivity code = controller.get();
			View resend = code.findViewById(R.id.resendButton), left = code.findViewById(R.id.countdownText);
			seconds(30);
			controller.pause().resume(); // back from reading the SMS: still one countdown
			seconds(29);
			// After 30 + 29 = 59 seconds the text shows one second left, so the countdown spans 60
			// seconds; one more second swaps it for the resend button.
			assertEquals("1秒后重发", text(code, R.id.countdownText));
			assertEquals(View.GONE, resend.getVisibility());
			seconds(1);
			assertEquals(View.VISIBLE, resend.getVisibility());
			assertEquals(View.GONE, left.getVisibility());
			controller.pause().resume(); // and none starts again behind the resend button
			seconds(2);
			assertEquals("59秒后重发", text(code, R.id.countdownText));
			// Only VerificationActivity is made to resend here: a new code must reach the server,
			// the resend button must hide, and two seconds later 58 are left, so the restarted
			// countdown counts from 60.
			if (code instanceof VerificationActivity) {
				resend.performClick();
				waitUntil(() -> !code.loadingDialog.isShowing());
				assertTrue(server.lastCode("13700000005") != null);
				assertEquals(View.GONE, resend.getVisibility());
				seconds(2);
				assertEquals("58秒后重发", text(code, R.id.countdownText));
			}
		}
	}

	@Test
	public void schoolFilter() {
		SchoolSelectActivity select = schools(intent(SchoolSelectActivity.class)).get();
		// Each case gives a query and the matching names, sorted and joined by spaces; an empty
		// string means nothing matches.
		String[][] cases = { { "bj", "北京师范大学珠海分校 北京理工大学珠海学院" }, // initials anywhere in the name
				{ "JZ", "广东科学技术职业学院 珠海城市职业技术学院" }, // 术 reads shu or zhu; either case
				{ "艺术", "珠海艺术职业学院" }, // the name itself
				{ "qq", "" } };
		for (String[] check : cases) {
			select.searchInput.setText(check[0]);
			// Filtering runs asynchronously, so the check is polled; sorting makes the adapter's
			// own order irrelevant.
			waitUntil(() -> {
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < select.schoolAdapter.getCount(); i++)
					names.add(((SchoolModel) select.schoolAdapter.getItem(i)).getName());
				Collections.sort(names);
				return String.join(" ", names).equals(check[1]);
			});
		}
	}
}
