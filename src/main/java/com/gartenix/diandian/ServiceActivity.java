package com.gartenix.diandian;

import android.os.Bundle;
import android.view.View;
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
    case 2131427330:
    }
    onBackPressed();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(2130903105);
    ((TextView)findViewById(2131427373)).setText("服务协议");
    ImageButton localImageButton = (ImageButton)findViewById(2131427330);
    localImageButton.setVisibility(0);
    localImageButton.setBackgroundResource(2130837542);
    localImageButton.setOnClickListener(this);
  }
}
