/*
 * Shows the service agreement page with the title set and a back button that returns to the
 * previous screen.
 */
package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class ServiceActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Only the previous2 button reaches onBackPressed; clicks on other views return without action.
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
    setContentView(R.layout.service);
    ((TextView)findViewById(R.id.title)).setText("服务协议");
    ImageButton backButton = (ImageButton)findViewById(R.id.previous2);
    backButton.setVisibility(View.VISIBLE);
    backButton.setBackgroundResource(R.drawable.button);
    backButton.setOnClickListener(this);
  }
}
