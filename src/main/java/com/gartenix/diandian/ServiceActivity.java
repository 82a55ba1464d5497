package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Static page titled "服务协议" whose only action is going back.
 */
public class ServiceActivity extends BaseActivity
  implements View.OnClickListener
{
  public void onClick(View paramView)
  {
    // Only the id registered in onCreate triggers onBackPressed; every other id returns without
    // effect.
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
    setContentView(R.layout.service);
    ((TextView)findViewById(R.id.title)).setText("服务协议");
    ImageButton localImageButton = (ImageButton)findViewById(R.id.previous2);
    localImageButton.setVisibility(View.VISIBLE);
    localImageButton.setBackgroundResource(R.drawable.button);
    localImageButton.setOnClickListener(this);
  }
}
