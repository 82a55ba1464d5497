/*
 * Second registration step: collects a name, a password typed twice, an optional short number, a
 * gender chosen from two tappable rows and a school returned by SchoolSelectActivity. The register
 * button runs a fixed chain of checks and shows the toast of the first check that fails. If all
 * pass, it sends registerUser with type "0", the "code" extra and a User built from the form and
 * the "telephone" extra. A successful register response leads to a user-details request. A
 * successful details response stores the user in Constants.user and opens PersonalCenterActivity.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.Constants;
import com.gartenix.aafoundation.packet.UserRegisterResponse;
import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.api.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterMoreActivity extends BaseActivity implements OnClickListener {
	
	private EditText nameInput,passwordInput,confirmInput,schoolInput,codeInput;
	/**
	 * gender is "1" or "2", set by the male and female rows, and starts as "1". schoolId is set
	 * only by onActivityResult, so it stays null unless the school picker returns a result.
	 */
	private String gender = "1",schoolId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_more);
        
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("快速注册");
        
        ImageButton leftBtn = (ImageButton) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.back);
        leftBtn.setOnClickListener(this);
        
        ImageButton rightBtn = (ImageButton) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.register);
        rightBtn.setOnClickListener(this);
        
		RelativeLayout male = (RelativeLayout)findViewById(R.id.rl_male);
		male.setOnClickListener(this);
		RelativeLayout female = (RelativeLayout)findViewById(R.id.rl_female);
		female.setOnClickListener(this);
		
		nameInput = (EditText)findViewById(R.id.et_username);
		passwordInput = (EditText)findViewById(R.id.et_password);
		confirmInput = (EditText)findViewById(R.id.et_confirm);
		schoolInput = (EditText)findViewById(R.id.tv_school);
		schoolInput.setOnClickListener(this);
		codeInput = (EditText)findViewById(R.id.et_code);
    }
	
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
		case R.id.rl_male:
			// Each gender row recolours itself and its first child as selected and resets the
			// other row to deselected, so only one row shows as selected.
			v.setBackgroundResource(R.drawable.container_selected);
			((RelativeLayout)v).getChildAt(0).setBackgroundResource(R.drawable.male_selected);
			
			findViewById(R.id.rl_female).setBackgroundResource(R.drawable.container_deselected);
			((RelativeLayout)findViewById(R.id.rl_female)).getChildAt(0).setBackgroundResource(R.drawable.female_deselected);
			gender = "1";
			break;
		case R.id.rl_female:
			v.setBackgroundResource(R.drawable.container_selected);
			((RelativeLayout)v).getChildAt(0).setBackgroundResource(R.drawable.female_selected);
			
			findViewById(R.id.rl_male).setBackgroundResource(R.drawable.container_deselected);
			((RelativeLayout)findViewById(R.id.rl_male)).getChildAt(0).setBackgroundResource(R.drawable.male_deselected);
			gender = "2";
			break;
		case R.id.right_btn://注册
			// The checks run in this order: name present, name length, password present,
			// confirmation present, both passwords long enough, short number empty or valid,
			// school present, passwords equal.
			if(!isEmpty(nameInput)){
				// The trimmed name must be 2 to 15 characters long: "Li" passes and a single
				// character fails.
				if(nameInput.getText().toString().trim().length()>1&&nameInput.getText().toString().trim().length()<16){
					if(!isEmpty(passwordInput)){
						if(!isEmpty(confirmInput)){
							// Lengths count the trimmed text, as the password is stored trimmed.
							if(passwordInput.getText().toString().trim().length()>=6&&confirmInput.getText().toString().trim().length()>=6){
								// An empty short number is allowed, and it is sent as an empty
								// string.
								if(isEmpty(codeInput)||isValidCode(codeInput.getText().toString().trim())){
									if(!isEmpty(schoolInput)){
										// The comparison is case-sensitive, so "Abc123" and "abc123"
										// do not match.
										if(passwordInput.getText().toString().equals(confirmInput.getText().toString())){
											User u = new User();
											u.setReal_name(nameInput.getText().toString().trim());
											u.setSex(gender);
											// The channel is always sent as "3", whatever the form
											// holds.
											u.setChannel("3");//channel写死是3
											u.setPassword(passwordInput.getText().toString().trim());
											u.setMobile_short(codeInput.getText().toString().trim());
											u.setSchool_name(schoolInput.getText().toString().trim());
											u.setSchool_id(schoolId);
											// The mobile number is not typed on this screen; it
											// comes from the "telephone" extra of the intent that
											// opened it.
											u.setMobile(getIntent().getStringExtra("telephone"));
											try {
												loadingDialog.show();
												// Type "0" and the "code" extra distinguish this
												// call from the first step's registerUser("1", null,
												// ...).
												ApiRequests.registerUser("0",getIntent().getStringExtra("code"), u, this);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											Toast.makeText(this, "请保证两次输入的密码相同", Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(this, "学校不能为空", Toast.LENGTH_SHORT).show();
									}
								}else{
									//code非空且不符合规则
									Toast.makeText(this, "短号必须为4-6位", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(this, "密码必须6位以上", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "姓名长度必须在2~15位之间", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_school:
			i = new Intent();
			i.setClass(this, SchoolSelectActivity.class);
			// Request code 1 is the one onActivityResult handles to fill the school name and id.
			startActivityForResult(i, 1);
			break;
		}
	}
	
	/**
	 * Text made only of spaces counts as empty, because it is trimmed before the test.
	 */
	private static boolean isEmpty(EditText editText){
		return TextUtils.isEmpty(editText.getText().toString().trim());
	}
	
	private static boolean isValidCode(String code) {
        boolean isValid = false;
        try {
            // matches() checks the whole string, so "1234" and "123456" pass while "123",
            // "1234567" and "12a4" fail.
            String expression = "\\d{4,6}";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(code);
            if (matcher.matches()) {
                isValid = true;
            }
        } catch (Exception ignored) { }
        return isValid;
    }
	
	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		// Registration takes two responses: a successful register response triggers
		// getUserDetails, and only the details response ends the flow.
		if(object instanceof UserRegisterResponse){
			UserRegisterResponse rsp = (UserRegisterResponse)object;
			if(rsp.getStatus().equalsIgnoreCase("0")){
				try {
					ApiRequests.getUserDetails(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}else if(object instanceof UserSelectInfoResponse){
			UserSelectInfoResponse rsp = (UserSelectInfoResponse)object;
			if(rsp.getStatus().equalsIgnoreCase("0")){
				// Constants.user is shared state; RoundDetailsActivity, for example, reads it to
				// decide login and price tier.
				Constants.user = rsp.getUser();
				Toast.makeText(this, "恭喜你,注册成功", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.setClass(this, PersonalCenterActivity.class);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(this, rsp.getD(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the earlier school name and id unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				schoolInput.setText(data.getStringExtra("name"));
				schoolId = data.getStringExtra("id");
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
