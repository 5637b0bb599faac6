// Stand-in for the NewbieGuide library (com.app.hubert.guide): the app only declares a field of this type and never uses it.
package com.app.hubert.guide.core;

/**
 * Controller of a guide overlay.
 */
public class Controller {
}
