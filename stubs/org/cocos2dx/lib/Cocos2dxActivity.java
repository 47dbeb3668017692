// Stand-in for the cocos2d-x engine and its renderer, which no registry serves: a plain
// activity that shows one solid view where the game would be drawn.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.rgb(33, 150, 243));
        setContentView(view);
    }
}
