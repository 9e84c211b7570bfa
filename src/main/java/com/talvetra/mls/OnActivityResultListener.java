/*
 * Callback that receives an activity result's request code and data Intent.
 */
package com.talvetra.mls;

import android.content.Intent;

/**
 * activity result listener
 */

public interface OnActivityResultListener {
    boolean onActivityResult(int requestCode, Intent data);
}
