package com.lanrodex.yzytx;

import com.peldario.sdk.activity.main.BXActivity;

/**
 * The game activity: the consent and splash screens open it by this name.
 */
public class BXAPActivity extends BXActivity {
}
