/*
 * Dialog fragment subclass that adds no fields or methods of its own.
 */
package com.jaldavel.zeussdk.view;

import android.app.DialogFragment;

public class MCLoading extends DialogFragment {

}
