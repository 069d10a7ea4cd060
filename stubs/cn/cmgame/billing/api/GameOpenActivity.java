package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the And-Game opening screen (no registry serves the SDK): it starts the app's
 * MainActivity and finishes.
 */
public class GameOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivity(new Intent(this, Class.forName(getPackageName() + ".MainActivity")));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
