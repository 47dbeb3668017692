package main.org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity on the cocos2d-x engine.
 */
public class AppActivity extends Cocos2dxActivity {
}
