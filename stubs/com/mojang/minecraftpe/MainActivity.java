// Stand-in for the game's main activity, which belongs to the game's host program: a blank screen.
package com.mojang.minecraftpe;

import android.app.Activity;

public class MainActivity extends Activity {
}
