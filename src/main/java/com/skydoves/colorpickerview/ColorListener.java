/*
 * Callbacks a color picker fires on selection and on focusing a color.
 */
package com.skydoves.colorpickerview;

public interface ColorListener {

  void onColorSelected();
  void onColorFocus(int color);
}
